/*
 * Loads lookup indexes for each table and field from a binary index file into memory, and hands
 * them out by table and field name. createInstance and reload both call load. load resolves the
 * path and opens the file from the file system or, failing that, from Android assets or the
 * classpath; initIndex then parses it into indexTable. getIndexArray only reads indexTable, so it
 * returns an empty vector until a load has succeeded.
 */
package exir.datasourceManager;

import exir.module.ModuleItem;
import exir.utils.ExirDebugger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import sama.framework.app.Application;
import sama.framework.graphics.ImageUtils;
import sama.framework.io.File;
import sama.framework.io.FileInputStream;
import sama.framework.utils.IO;
import sama.framework.utils.string.StringUtils;

public class ExirIndexManager {

  
    /**
     * Key type codes as stored in the index file. A primary row holds an id and an offset; a
     * foreign row adds a count.
     */
    public static final int PRIMARY_KEY = 1;
    public static final int FORIGEN_KEY = 2;

   


    /**
     * Set by getInputStream: true when the index came from the file system, false when it came
     * from assets or the classpath.
     */
    public boolean loadFromSdcard = false;
    public String namePrefix;
    public String databaseFilePath;
    private String indexFilePath;
   
    public final ModuleItem _Module;
    /**
     * Replaced wholesale by every initIndex call. It also holds ExirForeignIndex values, which fit
     * because that class extends ExirPrimaryIndex.
     */
    private Hashtable indexTable; // key = tableName_fieldName, value = ExirPrimaryIndex

    public ExirIndexManager(ModuleItem module) {
        _Module = module;
    }

  

    /**
     * Stores the path and prefix before loading, so that reload can repeat the load with the same
     * arguments.
     */
    public static ExirIndexManager createInstance(String databaseFilePath, String namePrefix, ModuleItem module) {
        ExirIndexManager instance = new ExirIndexManager(module);
        instance.namePrefix = namePrefix;
        instance.databaseFilePath = databaseFilePath;
        instance.load(databaseFilePath, namePrefix);
        return instance;
    }

    public void reload() {
        load(this.databaseFilePath, this.namePrefix);
    }

    /**
     * Errors are only logged. If the stream cannot be opened, or is null, indexTable keeps
     * whatever the previous load left in it.
     */
    public void load(String databaseFilePath, String namePrefix) {
        ExirDebugger.println("load index from '" + databaseFilePath + "'");

        // A leading "!" is dropped, so "!/db/main" and "/db/main" load the same index.
        if (databaseFilePath.startsWith("!"))
            databaseFilePath = databaseFilePath.substring(1);

        this.indexFilePath = databaseFilePath;
        try {
            InputStream is = getInputStream();

            if (is != null) {
                initIndex(is, namePrefix);
                is.close();
            }

        } catch (Exception e) {
            ExirDebugger.println(">>>> ExirIndexManager : Error in load \'" + databaseFilePath + "\'");
        }
    }

    /**
     * Checks the file system first, using getPath. Only when no such file exists does it fall back
     * to an Android asset or, elsewhere, a classpath resource. On Android a missing asset raises
     * IOException, which load logs; elsewhere a missing resource gives null, which load skips.
     */
    private InputStream getInputStream() throws IOException {
        String path = getPath();
        File file = new File(path);
        InputStream stream = null;
        if (file.exists()) {
            loadFromSdcard = true;
            stream = new FileInputStream(file);
        } else {
            stream = Application.isAndroid ? ImageUtils._AssetManager.open(path) : this.getClass().getResourceAsStream(path);
            loadFromSdcard = false;
        }
        return stream;
    }

    private String getPath() {
        // On Android the first character is dropped and ".idx" is appended, so "/db/main" becomes
        // "db/main.idx"; elsewhere the path is used unchanged.
        return Application.isAndroid ? indexFilePath.substring(1) + ".idx" : indexFilePath;
    }


    /**
     * File layout: an int table count; then, for each table, a name and an int key count; then,
     * for each key, a field name, an int key type, an int row count and the row block. "^"
     * characters are removed from both names.
     */
    private void initIndex(InputStream is, String namePrefix) {
        try {
            DataInputStream dis = new DataInputStream(is);
            int countIndex = IO.readInt(dis);

            indexTable = new Hashtable();

            for (int tableIndex = 0; tableIndex < countIndex; tableIndex++) {
                String dataSourceName = StringUtils.replaceString(IO.readString(dis).toString(), "^", "");
                int keyCount = IO.readInt(dis);
                for (int keyIndex = 0; keyIndex < keyCount; keyIndex++) {
                    String filedName = StringUtils.replaceString(IO.readString(dis).toString(), "^", "");
                    int keyType = IO.readInt(dis);
                    int indexRowCount = IO.readInt(dis);

                    String indexName = indexName(dataSourceName, filedName);
                    ExirDebugger.println("load index : " + indexName);

                    // read index data as array in memory
                    int bufLen = indexRowCount * ((keyType == PRIMARY_KEY) ? 12 : 16);
                    byte[] buf = new byte[bufLen];
                    // The whole block is read before it is parsed.
                    dis.readFully(buf);
                    ByteArrayInputStream bisBuf = new ByteArrayInputStream(buf);
                    DataInputStream disBuf = new DataInputStream(bisBuf);

                    if (keyType == PRIMARY_KEY) {
                        ExirPrimaryIndex index = new ExirPrimaryIndex();
                        index.tableName = dataSourceName;
                        index.fieldName = filedName;
                        index.array_id = new int[indexRowCount];
                        index.array_offset = new long[indexRowCount];

                        // Rows keep their file order. The binary search in findOffset therefore
                        // needs the file to list ids in ascending order.
                        for (int indexRow = 0; indexRow < indexRowCount; indexRow++) {
                            index.array_id[indexRow] = IO.readInt(disBuf);
                            index.array_offset[indexRow] = IO.readLong(disBuf);
                        }

                        // Any earlier entry for the same table and field is dropped, so the last
                        // definition in the file wins.
                        if (indexTable.get(indexName) != null)
                            indexTable.remove(indexName);
                        indexTable.put(indexName, index);
                    } else if (keyType == FORIGEN_KEY) {
                        ExirForeignIndex index = new ExirForeignIndex();
                        index.tableName = dataSourceName;
                        index.fieldName = filedName;
                        index.array_id = new int[indexRowCount];
                        index.array_offset = new long[indexRowCount];
                        index.array_count = new int[indexRowCount];
                        for (int indexRow = 0; indexRow < indexRowCount; indexRow++) {
                            index.array_id[indexRow] = IO.readInt(disBuf);
                            index.array_offset[indexRow] = IO.readLong(disBuf);
                            index.array_count[indexRow] = IO.readInt(disBuf);
                        }

                        if (indexTable.get(indexName) != null)
                            indexTable.remove(indexName);

                        indexTable.put(indexName, index);
                    }

                    bisBuf.close();
                    disBuf.close();
                }
            }

            dis.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

 

    /**
     * Builds the lookup key; for example, table "orders" and field "customer" give
     * "orders_customer".
     */
    private String indexName(String dataSourceName, String filedName) {
        return dataSourceName + "_" + filedName;
    }



    /**
     * Collects, in sampleRow order, the index of each field that has both an index and a non-null
     * value. A field listed twice adds its index twice. Returns an empty vector when no index has
     * been loaded.
     */
    public Vector getIndexArray(String fromDataSourceName, ExirDataSourceNameValue[] sampleRow) {
        Vector result = new Vector();
        if (indexTable != null) {
            for (int i = 0; i < sampleRow.length; i++) {
                String indexName = indexName(fromDataSourceName, sampleRow[i].fieldName);
                ExirPrimaryIndex idx = (ExirPrimaryIndex) indexTable.get(indexName);
                if (idx != null && sampleRow[i].value != null)
                    result.addElement(idx);
            }
        }
        return result;
    }

  

}
