/*
 * Represents one portal module and turns its stored page, workflow and data descriptions into
 * running engine objects. createModule looks a module up by id through DBAdapterPortal, falls back
 * to fixed /s/sN paths when the lookup returns null, and caches the result in the shared
 * _AllModules map. showService records the cache key, builds the engine through makeWorkFlow, and
 * starts the workflow at state 0. makeWorkFlow loads the content or passes it through according to
 * contentType, then hands it to createObjects. dispose clears the built objects and removes the
 * cache entry under the key that showService recorded.
 */
package com.ralvivik.mobile.portal.services;

import android.os.Environment;

import com.dalvilia.EncodeFileManager;
import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.engine.MobileDataSourceProvider;
import com.ralvivik.mobile.portal.engine.MobilePortalFunctionProvider;
import com.ralvivik.mobile.portal.engine.MobilePortalPageProvider;
import com.ralvivik.mobile.portal.engine.MobilePortalWorkflowEngine;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.pages.SplashPage;

import exir.datasourceManager.ExirDataSourceManager;
import exir.datasourceManager.ExirIndexManager;
import exir.module.ModuleItem;
import exir.workflowManager.ExirWorkflowEngine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sama.framework.db.StorableObject;

public class MobileServiceItem extends ModuleItem {

	public MobileServiceItem(int inServerId) {
		super(inServerId);
	}
	
	public static ExirDataSourceManager createDataSourceInstance(
			String inDataCPath, MobileServiceItem softItem) {
		return MobileDataSourceProvider.createInstance(inDataCPath,
				String.valueOf(softItem.serverId), softItem);
	}

	/**
	 * Looks up the stored module for sId and drops its data-source tables through a manager built
	 * from that module's data path.
	 */
	public static void dropTables(int sId) {
		DBAdapterPortal db = new DBAdapterPortal();
		MobileServiceItem item = db.getServiceItem(sId);
		ExirDataSourceManager dm = createDataSourceInstance(item.getDataCPath(), item);
		dm.dropTables();
	}
	
	/**
	 * Builds an unsaved module with fixed paths; for module 7 these are /s/s7/p7.x, /s/s7/w7.x and
	 * /s/s7/d7.x. contentType 3 makes makeWorkFlow read the page and workflow through
	 * EncodeFileManager.
	 */
	public static MobileServiceItem getSimpleModuleItem(int defaultModule) {
		MobileServiceItem service = new MobileServiceItem(0);
		service.serverId = defaultModule;
		service.pageContent = "/s/s" + defaultModule + "/p" + defaultModule
				+ ".x";
		service.workflowContent = "/s/s" + defaultModule + "/w"
				+ defaultModule + ".x";
		service.dataCPath = "/s/s" + defaultModule + "/d" + defaultModule
				+ ".x";
		service.contentType = 3;
		return service;
	}
	
	/**
	 * Fills the inherited provider fields in this order: page, data source, index and function
	 * objects first, and the workflow engine last.
	 */
	public void createObjects(String workflowContent, String pagesContent,
			String functionsContent, String dataCPath) {
		_PageProvider = MobilePortalPageProvider.createInstance(pagesContent,
				this);

		_DataSourceManager = createDataSourceInstance(dataCPath, this);
		_IndexManager = ExirIndexManager.createInstance(dataCPath, String
				.valueOf(serverId), this);
		_FunctionProvidor = MobilePortalFunctionProvider.createInstance(functionsContent, this);

		_WorkflowEngine = (MobilePortalWorkflowEngine) MobilePortalWorkflowEngine
				.createInstance(workflowContent, this);

	}


	@Override
	public ExirWorkflowEngine makeWorkFlow() {
		String dataCPath = "";
		String pageContent = "";
		String workflowContent = "";

		// Type 2 passes the stored strings straight through, with no function block, and skips the
		// markup trimming below.
		if (contentType == 2) {

			createObjects(this.workflowContent, this.pageContent, null, this.dataCPath);

			return _WorkflowEngine;
		}

		// Type 3 treats page and workflow as paths to encoded files, and type 1 holds the text
		// itself; any other type leaves all three strings empty.
		if (contentType == 3) {
			dataCPath = this.dataCPath;
			pageContent = EncodeFileManager.readEncodedPath(this.pageContent);
			workflowContent = EncodeFileManager
					.readEncodedPath(this.workflowContent);
		} else if (contentType == 1) {
			dataCPath = this.dataCPath;
			pageContent = this.pageContent;
			workflowContent = this.workflowContent;
		}

		// drop anything in front of the first markup tag
		int i = dataCPath.indexOf("<");
		// Only a positive index trims, so text that already starts with '<' or holds no '<' at all
		// is kept as it is.
		if (i > 0) {
			dataCPath = dataCPath.substring(i);
		}

		i = pageContent.indexOf("<");
		if (i > 0) {
			pageContent = pageContent.substring(i);
		}

		i = workflowContent.indexOf("<");
		if (i > 0) {
			workflowContent = workflowContent.substring(i);
		}

		// The module's functions are the <functions> element of its workflow.
		int f = workflowContent.indexOf("<functions>");
		// The end index adds 12, the length of </functions>, so the closing tag is kept; with
		// <functions> at 20 and </functions> at 50, the slice runs from 20 to 62.
		createObjects(workflowContent, pageContent, f < 0 ? null
				: workflowContent.substring(f, workflowContent.indexOf("</functions>") + 12), dataCPath);

		return _WorkflowEngine;
	}

	@Override
	public ModuleItem createModule(int aServerId) {
		return createModule(aServerId, "");
	}

	@Override
	public ModuleItem createModule(int defaultModule, String mainControllerName) {
		// The cache key joins the id and the controller name, so module 5 with no controller is
		// stored under "5".
		String key = "" + defaultModule + mainControllerName;
		ModuleItem result = (ModuleItem) _AllModules.get(key);
		if (result == null) {
			DBAdapterPortal dbPortal = new DBAdapterPortal();
			MobileServiceItem service = dbPortal.getServiceItem(defaultModule);
			if (service == null) {
				service = getSimpleModuleItem(defaultModule);
			}

			// In console-debug mode the default module is redirected to absolute files under
			// external storage and the package name, which replaces whatever paths the database
			// gave.
			if (MobileSettings.getInstance().consoleDebug
					&& defaultModule == MobileSettings.getInstance()
							.defaultModule) {

				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				String pkgName = SplashPage.getInstance().getPackageName();

				service.pageContent = path + "/" + pkgName + "/s/s"
						+ defaultModule + "/p" + defaultModule + ".x";
				service.workflowContent = path + "/" + pkgName + "/s/s"
						+ defaultModule + "/w" + defaultModule + ".x";
				service.dataCPath = path + "/" + pkgName + "/s/s" + defaultModule
						+ "/d" + defaultModule + ".x";
			}
			
			_AllModules.put(key, service);
			result = service;
		}

		return result;
	}

	public void showService() {

		// dispose later removes the _AllModules entry stored under this key.
		_KEY = String.valueOf(serverId);

		ExirWorkflowEngine myWorkflowEngine = makeWorkFlow();
		myWorkflowEngine.runState(0, null, "none");
	}

	public void dispose() {
		_DataSourceManager = null;
		_FunctionProvidor = null;
		_IndexManager = null;
		_PageProvider = null;
		_WorkflowEngine = null;
		

		_AllModules.remove(_KEY);
	}

	@Override
	public StorableObject loadObject(DataInputStream dis) throws IOException {
		return null;
	}

	@Override
	public void saveObject(DataOutputStream dos) throws IOException, Exception {
	}

}
