/*
 * Builds a function provider for a module from an XML string. createInstance returns null for null
 * input; otherwise it constructs the provider and calls load. load wraps the string's UTF-8 bytes
 * in a reader, parses it with ExirXMLUtils and hands the root node to the inherited prepare.
 */
package com.ralvivik.mobile.portal.engine;

import exir.functionManager.ExirFunctionProvidor;
import exir.module.ModuleItem;
import exir.utils.ExirXMLUtils;
import exir.xml.XmlNode;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class MobilePortalFunctionProvider extends ExirFunctionProvidor {


    public MobilePortalFunctionProvider(ModuleItem module) {
        super(module);
    }

    /**
     * A null definition string gives null instead of an empty provider, so a null result means no
     * functions were supplied.
     */
    public static ExirFunctionProvidor createInstance(String functions, ModuleItem module) {
        if (functions == null)
            return null;

        MobilePortalFunctionProvider functionProvidor = new MobilePortalFunctionProvider(module);
        functionProvidor.load(functions);
        return functionProvidor;
    }

    @Override
    public void load(String functions) {
        InputStreamReader insReader = null;
        try {
            // Encoding to UTF-8 and decoding with the same charset gives the parser a Reader over
            // exactly the original characters.
            byte[] bContent = functions.getBytes("UTF-8");
            ByteArrayInputStream stream = new ByteArrayInputStream(bContent);
            insReader = new InputStreamReader(stream, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        XmlNode xmlFuctions = ExirXMLUtils.parseXML(insReader);

        prepare(xmlFuctions);
    }


}
