/*
 * Wraps a SQLite poem database file and copies query results into static lists and fields that
 * callers read afterwards. open must run first, because every query uses the static handle it
 * sets, and closeDB closes that shared handle for all instances. Some fetch methods clear their
 * target list first, while others append to it. Bookmarks and the continue-reading marker are
 * written back into tables in the same file.
 */
package com.ralvivik.mobile.portal.dataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;

public class DBAdapterGhazal {

    private final String tableName1 = "poem";  // database tables
    private final String tableName2 = "poet";  // database tables
    private final String tableName3 = "verse";

    private String[] columnPoems = {"_id","poet_id", "poem_name"};
    private String[] columnVerses = {"versr_text", "_id", "postion", "order", "poem_id"};
    private String[] columnPoet= {"_id", "name", "description"};

    private final String databaseName = "ghazal.s3db";
    private final String databasePath = "sdcard/" + DataBaseHelper.DB_NAME + "/"+ databaseName;

    /**
     * Shared by all instances and set only by open; every query method throws NullPointerException
     * until open has run.
     */
    public static SQLiteDatabase ghazalDB;
    public static LinkedList<String> poemNameList = new LinkedList<String>();
    public static LinkedList<String> verseList = new LinkedList<String>();
    public static LinkedList<Integer> poem_idList = new LinkedList<Integer>();
    public static LinkedList<String> firstPhraseList = new LinkedList<String>();
    public static LinkedList<Integer> bookmarkedGhazalList = new LinkedList<Integer>();
    public static int continueReading;
    public final static String ghazal_number= "position";

    public DBAdapterGhazal() {

    }

    public DBAdapterGhazal  open(){

        // CREATE_IF_NECESSARY makes an empty database file if none exists at the path.
        ghazalDB = SQLiteDatabase.openDatabase(databasePath,null,SQLiteDatabase.CREATE_IF_NECESSARY);
        return this;
    }

    public void fetchPoemNames() {
        // Distinct query over every poem row with no filter and no ORDER BY.
        Cursor cursorPoem = ghazalDB.query(true, getTableName1(), this.columnPoems,null,null, null, null, null, null);
        int iRow1 = cursorPoem.getColumnIndex("_id");
        int iRow2 = cursorPoem.getColumnIndex("poem_name");
        int iRow3 = cursorPoem.getColumnIndex("poet_id");

        // Row values go into a local array, so the column names queried above stay for a later call.
        String[] columnPoems = new String[3];
        while(cursorPoem.moveToNext()){
            columnPoems[0]= Integer.toString(cursorPoem.getInt(iRow1));
            columnPoems[1]= cursorPoem.getString(iRow2);
            columnPoems[2]= cursorPoem.getString(iRow3);

            // The list is not cleared first, so a second call appends every name again; only the
            // name is kept.
            poemNameList.add(columnPoems[1]);
        }
    }

    public void fetchSearchedPoem(String searchingPhrase){
        // The phrase gets % on both sides and is bound as a parameter, so it matches anywhere in
        // the verse text, and % or _ inside it still act as wildcards.
        Cursor cursorPoemSearched = ghazalDB.rawQuery("Select distinct poem_id from verse where versr_text like ?", new String[]{"%" + searchingPhrase + "%"});
        int iRow = cursorPoemSearched.getColumnIndex("poem_id");
        poem_idList.clear();
        while(cursorPoemSearched.moveToNext()){
            poem_idList.add(Integer.parseInt(cursorPoemSearched.getString(iRow)));
        }
    }

    public void fetchFirstPhrasePoem(String searchingPhrase){
        // Verses are grouped by `order` and poem, and group_concat joins each group's texts with
        // commas. Only groups whose joined text starts with the phrase are kept; for example,
        // phrase "a" matches the joined text "ab,cd". order is in backticks because it is an SQL
        // keyword.
        Cursor cursorFirstPoemSeardched = ghazalDB.rawQuery("select *,group_concat(versr_text) as aa from verse group by `order`,poem_id having  group_concat(versr_text) like ? order by poem_id", new String[]{searchingPhrase + "%"} );
        int iRow = cursorFirstPoemSeardched.getColumnIndex("aa");
        firstPhraseList.clear();
        while(cursorFirstPoemSeardched.moveToNext()){
            firstPhraseList.add(cursorFirstPoemSeardched.getString(iRow));
        }
    }

    public void fetchVerses(int poem_id)
    {
        String id = Integer.toString(poem_id);
        // The id comes from an int, so only digits and a minus sign can enter the SQL string.
        Cursor cursorVerse = ghazalDB.rawQuery("Select versr_text from verse where poem_id = " + id, null);
        int iRow = cursorVerse.getColumnIndex("versr_text");
        // verseList is not cleared, so verses from earlier calls stay ahead of this poem's verses.
        while(cursorVerse.moveToNext()){
            // Overwrites the column-name array, which no query here reads.
            columnVerses[0]= cursorVerse.getString(iRow);
            verseList.add(columnVerses[0]);
        }
    }

    public boolean setBookmark(int poem_id){
        Cursor check = ghazalDB.rawQuery("select * from bookmark where poem_id = " + poem_id, null );
        // An existing row for this poem means it is already bookmarked: the method returns false
        // and inserts nothing, so no duplicates are stored.
        if(check.getCount() > 0 ){
            return false;
        }
        String str = "غزل شماره "+ poem_id;
        ContentValues initialValues = new ContentValues();
        initialValues.put("text", str);
        initialValues.put("poem_id", poem_id);
        // The row id that insert returns is not checked, so true is returned whatever it is.
        ghazalDB.insert("bookmark", null, initialValues);
        return true;
    }

    public void getBookmark(){
        Cursor bookmarkCursor = ghazalDB.rawQuery("select poem_id from bookmark", null);
        int iRow = bookmarkCursor.getColumnIndex("poem_id");
        bookmarkedGhazalList.clear();
        while(bookmarkCursor.moveToNext()){
            bookmarkedGhazalList.add(Integer.parseInt(bookmarkCursor.getString(iRow)));
        }

    }

    public void setContinueReading(int poem_id){
        String str = "غزل شماره "+ poem_id;
        ContentValues initValues = new ContentValues();
        initValues.put("text", str);
        initValues.put("poem_id",poem_id);
        // With no where clause every row of continueReading is rewritten; an empty table stays
        // empty, because nothing is inserted.
        ghazalDB.update("continueReading", initValues, null, null);
    }

    public void getContinueReading(){
        Cursor continueReadingCursor = ghazalDB.rawQuery("select poem_id from continueReading", null);
        int iRow = continueReadingCursor.getColumnIndex("poem_id");
        // The last row read wins; with no rows the static field keeps its previous value, which is
        // 0 at start.
        while (continueReadingCursor.moveToNext()){
            continueReading = Integer.parseInt(continueReadingCursor.getString(iRow));
        }
    }

    public void closeDB(){
        ghazalDB.close();
    }

    public String getTableName2() {
        return tableName2;
    }

    public String getTableName3() {
        return tableName3;
    }

    public String getTableName1() {
        return tableName1;
    }

    public LinkedList<String> getPoemNameList() {
        return poemNameList;
    }

    /**
     * Replaces the static list itself, so every instance and later fetchPoemNames calls use the
     * new list.
     */
    public void setPoemNameList(LinkedList<String> poemNameList) {
        DBAdapterGhazal.poemNameList = poemNameList;
    }

    public String[] getColumnPoet() {
        return columnPoet;
    }

    public void setColumnPoet(String[] columnPoet) {
        this.columnPoet = columnPoet;
    }

    public boolean isOpen() {
        // Throws NullPointerException if open has never run, since ghazalDB is still null.
        return ghazalDB.isOpen();
    }
}
