/*
 * Holds the stored record for one module and the engines that run it, as an abstract
 * StorableObject whose subclasses supply the factory methods and build the workflow engine. A
 * static table shared by every module maps each module's key to its entry, and removeModule takes
 * entries out of it. The icon comes from inline Base64 text when present; otherwise it is loaded
 * from a resource path built from the server id. The five collaborator references start null and
 * are filled only through their setters.
 */
package exir.module;

import exir.datasourceManager.ExirDataSourceManager;
import exir.datasourceManager.ExirIndexManager;
import exir.functionManager.ExirFunctionProvidor;
import exir.pageProvider.ExirPageProvider;
import exir.workflowManager.ExirWorkflowEngine;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.db.StorableObject;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.string.StringUtils;

public abstract class ModuleItem extends StorableObject {
	/**
	 * Shared across all modules and keyed by _KEY; as a Hashtable it is synchronized and rejects
	 * null keys and values.
	 */
	public static Hashtable _AllModules = new Hashtable();
	public static final int SERVICE_INTERNET = 1;
    public static final int SERVICE_TEST = 2;
    public static final int SERVICE_INTERNAL = 3;  
    
	public String _KEY;
	public int serverId;
    public int type;
    public int order;
    public String version;
    public String description;
    public int showPlace;
    public String info;
    public int contentType;
    public String pageContent;
    public String workflowContent;
    public String base64Icon;
    public boolean hasIcon;
    public String dataCPath;
    public byte[] dataSContent;
    public int dataSLen;

    protected ExirWorkflowEngine _WorkflowEngine;
    protected ExirPageProvider _PageProvider;
    protected ExirDataSourceManager _DataSourceManager;
    protected ExirIndexManager _IndexManager;
    protected ExirFunctionProvidor _FunctionProvidor;
	
    public ModuleItem(int _id){
        super(_id);
    }
	
    public abstract ModuleItem createModule(int id);
    public abstract ModuleItem createModule(int id,String key);
    public abstract ExirWorkflowEngine makeWorkFlow();

    /**
     * A null item or a null key is ignored, since Hashtable.remove would throw on a null key; any
     * other exception is printed rather than passed on.
     */
    public static void removeModule(ModuleItem item){
        try{
            if (item != null && item._KEY != null){
                _AllModules.remove(item._KEY);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns an empty string rather than null when no path is set; otherwise returns the stored
     * path passed through StringUtils.removeChar with '^'.
     */
    public String getDataCPath(){
        if (dataCPath != null){
            return StringUtils.removeChar(dataCPath,'^');
        }else{
            return "";
        }
    }

    /**
     * A non-empty base64Icon wins, and an empty string counts as no icon; otherwise the path is
     * built from serverId, so serverId 42 gives s/i/42.bon.
     */
    public Image getImage(){
        Image tempImage = null;
        if (base64Icon != null && base64Icon.length() > 0){
            tempImage = ImageUtils.base64ToImage(base64Icon);
        }else{
        	String path = "s/i/" + serverId + ".bon";
            tempImage = ImageUtils.createImage(path);
        }
        return tempImage;
    }

    public ExirDataSourceManager getDataSourceManager() {
        return _DataSourceManager;
    }

    public void setDataSourceManager(ExirDataSourceManager _DataSourceManager) {
        this._DataSourceManager = _DataSourceManager;
    }


    public ExirWorkflowEngine getWorkflowEngine() {
        return _WorkflowEngine;
    }

    public void setWorkflowEngine(ExirWorkflowEngine _WorkflowEngine) {
        this._WorkflowEngine = _WorkflowEngine;
    }


    public ExirPageProvider getPageProvider() {
        return _PageProvider;
    }

    public void setPageProvider(ExirPageProvider _PageProvider) {
        this._PageProvider = _PageProvider;
    }

    public ExirIndexManager getIndexManager() {
        return _IndexManager;
    }

    public void setIndexManager(ExirIndexManager _IndexManager) {
        this._IndexManager = _IndexManager;
    }

    public ExirFunctionProvidor getFunctionProvidor() {
        return _FunctionProvidor;
    }

    public void setFunctionProvidor(ExirFunctionProvidor _FunctionProvidor) {
        this._FunctionProvidor = _FunctionProvidor;
    }



    
	
}
