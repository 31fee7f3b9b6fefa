/*
 * Handles webServiceCall by creating a Nasim1WebRequestManager for the calling command runner and
 * passing it the local variables, which starts the captcha-protected request. Every other command
 * goes to ParentCustomSystemCommandRunner. A single lazily created instance is shared through
 * getInstance.
 */
package com.ralvivik.mobile.portal.engine;

import com.ralvivik.mobile.portal.services.ServicesListPage;

import exir.commandRunner.ExirCommandRunner;
import exir.module.ModuleItem;
import exir.systemCommand.ExirFinishModuleInterface;
import exir.variableManager.ExirLocalVariableProvidor;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class Nasim1PortalCustomSystemCommandRunner extends ParentCustomSystemCommandRunner {
    public static ServicesListPage backToPortalPage;
    public static ExirFinishModuleInterface _ModuleFinished;
    static Nasim1PortalCustomSystemCommandRunner instance = null;
    Hashtable<String, Image> imgTable = new Hashtable<String, Image>();

    public static Nasim1PortalCustomSystemCommandRunner getInstance() {
        if(instance == null)
            instance = new Nasim1PortalCustomSystemCommandRunner();
        return instance;
    }


    public void runSystemCommand(String commandName, ExirLocalVariableProvidor localVariableProvidor, ExirCommandRunner commandRunner, ModuleItem moduleItem) {
        // Unlike the Nasim0 runner, this one makes no membership check before the call.
        if(commandName.equals("webServiceCall")) {
            Nasim1WebRequestManager webserviceManager = new Nasim1WebRequestManager(commandRunner);
            webserviceManager.callWebServiceFromXML(localVariableProvidor);
        }
        else {
            super.runSystemCommand(commandName, localVariableProvidor, commandRunner, moduleItem);
        }
    }


}
