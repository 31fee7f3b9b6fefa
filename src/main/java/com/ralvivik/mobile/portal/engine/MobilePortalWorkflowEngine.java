/*
 * Loads a module's workflow XML and maps each page to the master-page controller that displays it.
 * load parses the string through a UTF-8 reader, builds the states with prepareStates and then
 * initializes variables from the globalVars child. getAndroidMasterPage reads the action's pageId,
 * fetches that page node from the module's page provider and picks a controller class by the
 * node's tag name. Several tags share a class. The chosen controller is given this engine, the
 * page node and the local variables, and its animation id is set.
 */
package com.ralvivik.mobile.portal.engine;

import android.AndroidMasterPageController;

import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterForm;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterGallery;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterList;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterMultiContent;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterSearch;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterTreeView;

import exir.module.ModuleItem;
import exir.utils.ExirXMLUtils;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowEngine;
import exir.xml.XmlNode;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class MobilePortalWorkflowEngine extends ExirWorkflowEngine {

    public MobilePortalWorkflowEngine(ModuleItem moduleItem) {
        super(moduleItem);
    }

    /**
     * A MobileServiceItem is passed where the constructor takes a ModuleItem, so the service item
     * serves as this engine's module.
     */
    public static ExirWorkflowEngine createInstance(String content, MobileServiceItem softItem) {
        MobilePortalWorkflowEngine workflowEngine = new MobilePortalWorkflowEngine(softItem);
        workflowEngine.load(content);
        return workflowEngine;
    }

    @Override
    public AndroidMasterPageController getAndroidMasterPage(XmlNode xmlAction, ExirLocalVariableProvidor curLVP, String animationId) {


        AndroidMasterPageController masterPageController = null;

        // Although named actionType, this holds the pageId attribute, the key used to look up the
        // page node.
        String actionType = xmlAction.getAttribute(this, "pageId");
        // Precondition: pageId must name a page known to the module's page provider, because
        // nodeName is read from the result directly.
        XmlNode xmlMasterPage = this._Module.getPageProvider().getPage(actionType);
        // The page node's tag name selects the controller class in the chain below; for example, a
        // gallery element gives "gallery".
        String pageType = xmlMasterPage.nodeName;
        // textPage and multiContentPage both use MobilePortalMasterMultiContent. menu, listview
        // and multiLanguageList use MobilePortalMasterList. form, imagePage and tablePage use
        // MobilePortalMasterForm.
        if ("textPage".equals(pageType)) {
            MobilePortalMasterMultiContent masterPage = new MobilePortalMasterMultiContent();
            masterPageController = masterPage;
            masterPage.setXmlPage(this, xmlMasterPage, curLVP);
            masterPage.animationId = animationId;

        } else if ("menu".equals(pageType)) {
            MobilePortalMasterList masterPage = new MobilePortalMasterList();
            masterPageController = masterPage;
            masterPage.setXmlPage(this, xmlMasterPage, curLVP);
            masterPage.animationId = animationId;

        } else if ("gallery".equals(pageType)) {
            MobilePortalMasterGallery masterPage = new MobilePortalMasterGallery();
            masterPageController = masterPage;
            masterPage.setXmlPage(this, xmlMasterPage, curLVP);
            masterPage.animationId = animationId;

        } else if ("listview".equals(pageType)) {
            MobilePortalMasterList masterPage = new MobilePortalMasterList();
            masterPageController = masterPage;
            masterPage.setXmlPage(this, xmlMasterPage, curLVP);
            masterPage.animationId = animationId;

        } else if ("treeview".equals(pageType)) {
            MobilePortalMasterTreeView masterPage = new MobilePortalMasterTreeView();
            masterPageController = masterPage;
            masterPage.setXmlPage(this, xmlMasterPage, curLVP);
            masterPage.animationId = animationId;
        } else if ("form".equals(pageType)) {
            MobilePortalMasterForm masterPage = new MobilePortalMasterForm();
            masterPageController = masterPage;
            masterPage.setXmlPage(this, xmlMasterPage, curLVP);
            masterPage.animationId = animationId;
        } else if ("imagePage".equals(pageType)) {
            MobilePortalMasterForm masterPage = new MobilePortalMasterForm();
            masterPageController = masterPage;
            masterPage.setXmlPage(this, xmlMasterPage, curLVP);
            masterPage.animationId = animationId;

        } else if ("multiContentPage".equals(pageType)) {
            MobilePortalMasterMultiContent masterPage = new MobilePortalMasterMultiContent();
            masterPageController = masterPage;
            // Unlike the other branches, animationId is assigned here before setXmlPage runs.
            masterPage.animationId = animationId;
            masterPage.setXmlPage(this, xmlMasterPage, curLVP);

        } else if ("tablePage".equals(pageType)) {
            MobilePortalMasterForm masterPage = new MobilePortalMasterForm();
            masterPageController = masterPage;
            masterPage.setXmlPage(this, xmlMasterPage, curLVP);
            masterPage.animationId = animationId;

        } else if ("mapPage".equals(pageType)) {
            // map pages have no master page

        } else if ("multiLanguageList".equals(pageType)) {
            MobilePortalMasterList masterPage = new MobilePortalMasterList();
            masterPageController = masterPage;
            masterPage.setXmlPage(this, xmlMasterPage, curLVP);
            masterPage.animationId = animationId;

        } else if ("search".equals(pageType)) {
            MobilePortalMasterSearch masterPage = new MobilePortalMasterSearch();
            masterPageController = masterPage;
            masterPage.setXmlPage(this, xmlMasterPage, curLVP);
            masterPage.animationId = animationId;
        }
        // Null is returned for mapPage and for any tag not matched above, so callers get no
        // controller in those cases.
        return masterPageController;

    }

    @Override
    public void load(String workflows) {
        InputStreamReader insReader = null;
        try {
            byte[] bContent = workflows.getBytes("UTF-8");
            ByteArrayInputStream stream = new ByteArrayInputStream(bContent);
            insReader = new InputStreamReader(stream, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The parsed root is used twice: its states go to prepareStates, then its globalVars child
        // goes to initVariables. States are therefore prepared before global variables are
        // initialized.
        XmlNode xmlWorkflow = ExirXMLUtils.parseXML(insReader);
        prepareStates(xmlWorkflow);

        XmlNode xmlVars = xmlWorkflow.getChildNodeByTag("globalVars");
        initVariables(xmlVars);

    }
}
