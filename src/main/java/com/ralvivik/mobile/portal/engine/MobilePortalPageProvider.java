/*
 * Loads a module's page definitions from an XML string. createInstance constructs the provider and
 * calls load, which decodes the string through a UTF-8 reader, parses it with ExirXMLUtils and
 * passes the root to the inherited prepare.
 */
package com.ralvivik.mobile.portal.engine;

import exir.module.ModuleItem;
import exir.pageProvider.ExirPageProvider;
import exir.utils.ExirXMLUtils;
import exir.xml.XmlNode;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class MobilePortalPageProvider extends ExirPageProvider {


    public MobilePortalPageProvider(ModuleItem moduleItem) {
        super(moduleItem);
    }

    /**
     * load runs before the provider is returned, so the pages are ready as soon as the caller gets
     * it.
     */
    public static ExirPageProvider createInstance(String content, ModuleItem _ModuleItem) {
        MobilePortalPageProvider workflowEngine = new MobilePortalPageProvider(_ModuleItem);
        workflowEngine.load(content);
        return workflowEngine;
    }

    @Override
    public void load(String pages) {
        InputStreamReader insReader = null;
        try {
            byte[] bContent = pages.getBytes("UTF-8");
            ByteArrayInputStream stream = new ByteArrayInputStream(bContent);
            insReader = new InputStreamReader(stream, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        XmlNode xmlPages = ExirXMLUtils.parseXML(insReader);
        prepare(xmlPages);
    }
}
