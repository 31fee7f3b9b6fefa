/*
 * Builds data source managers backed by an Android SQLite manager for a module, loaded either from
 * a package and location through loadAllAndFields or from raw bytes through load.
 */
package com.ralvivik.mobile.portal.engine;

import exir.datasourceManager.ExirAndroidSqliteManager;
import exir.datasourceManager.ExirDataSourceManager;
import exir.module.ModuleItem;

public class MobileDataSourceProvider extends ExirDataSourceManager
{

	public MobileDataSourceProvider(ModuleItem module)
	{
		// Each instance gets its own ExirAndroidSqliteManager for the same module.
		super(module, new ExirAndroidSqliteManager(module));
	}

	
	public static ExirDataSourceManager createInstance(String dataSourceModulePkg, String dataSourceLocation, ModuleItem module)
	{
		MobileDataSourceProvider dataSourceManager = new MobileDataSourceProvider(module);
		dataSourceManager.loadAllAndFields(dataSourceModulePkg, dataSourceLocation);
		
		return dataSourceManager;
	}


	public static ExirDataSourceManager createInstance(byte[] dataSourceData, String dataSourceLocation, ModuleItem module)
	{
		MobileDataSourceProvider dataSourceManager = new MobileDataSourceProvider(module);
		dataSourceManager.load(dataSourceData, dataSourceLocation);
		
		return dataSourceManager;
	}


}
