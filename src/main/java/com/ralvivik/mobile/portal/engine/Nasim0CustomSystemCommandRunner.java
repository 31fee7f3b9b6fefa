/*
 * Handles the city database commands and the web service command for a command runner, and passes
 * every other command to ParentCustomSystemCommandRunner. The two city commands start activities
 * through DefaultApp. webServiceCall first checks the shared MobileSettings: if membership is
 * required but not activated, it opens the Membership2 screen instead of calling the service.
 */
package com.ralvivik.mobile.portal.engine;

import android.content.Intent;

import com.garrinix.DefaultApp;
import com.ralvivik.mobile.portal.citydb.CityDBListPage;
import com.ralvivik.mobile.portal.citydb.CityDBSearchPage;
import com.ralvivik.mobile.portal.membership.Membership2;

import exir.commandRunner.ExirCommandRunner;
import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;

public class Nasim0CustomSystemCommandRunner extends ParentCustomSystemCommandRunner {
	
	/**
	 * A single shared runner, created lazily by getInstance.
	 */
	static Nasim0CustomSystemCommandRunner instance = null;

	public static Nasim0CustomSystemCommandRunner getInstance() {
		if(instance == null)
			instance = new Nasim0CustomSystemCommandRunner();
		return instance;
	}
	

	public void runSystemCommand(String commandName, ExirLocalVariableProvidor localVariableProvidor, ExirCommandRunner commandRunner, ModuleItem moduleItem) {
        if(commandName.equals("showCityDBSearch")) {
            Intent intent = new Intent(DefaultApp.myContext, CityDBSearchPage.class);
            DefaultApp.getInstance().startActivity(intent);
        }
         else  if(commandName.equals("showCityDB")) {
            // The list page is opened with an id of -1 and a fixed title, both passed as extras.
            Intent intent = new Intent(DefaultApp.myContext, CityDBListPage.class).putExtra("id", -1).putExtra("title","\u0627\u0645\u0627\u06a9\u0646 \u0634\u0647\u0631\u064a");
            DefaultApp.getInstance().startActivity(intent);
        }

//CallWebservice check for memberShip
        else  if(commandName.equals("webServiceCall")) {
            MobileSettings se = MobileSettings.getInstance();
            if (se.hasMem && !se.activate) {
                Intent intent = new Intent(DefaultApp.myContext, Membership2.class);
                DefaultApp.getInstance().startActivity(intent);
            }
            else {
                // A new Nasim0WebRequestManager is built for each call, bound to the current
                // command runner and given the local variables.
                Nasim0WebRequestManager webserviceManager = new Nasim0WebRequestManager(commandRunner);
                webserviceManager.callWebServiceFromXML(localVariableProvidor);
            }
        }
        else {
            super.runSystemCommand(commandName, localVariableProvidor, commandRunner,moduleItem);
        }
    }
}
