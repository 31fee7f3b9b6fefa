/*
 * Parses XML into an XmlNodeBase tree by feeding a KXmlParser to GenericXmlParser, reading from a
 * classpath resource, a Reader or a string; each entry point prints any error and returns null
 * instead of throwing.
 */
package sama.framework.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import sama.framework.app.Application;

public class SamaXMLUtils {

    public static XmlNodeBase parseXML(String filePath) {
        InputStreamReader reader = null;
        XmlNodeBase xmlNode = null;
        String s;
        if (Application.isAndroid) {
            // On Android the resource is looked up under /assets, so filePath should start with a
            // slash.
            s = "/assets" + filePath;
        } else {
            s = filePath;
        }
        try {
            // A missing resource gives a null stream; the reader constructor then throws, and the
            // generic catch leaves the result null.
            reader = new InputStreamReader(SamaXMLUtils.class.getResourceAsStream(s), "UTF-8");
            xmlNode = SamaXMLUtils.parseXML(reader);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return xmlNode;
    }

    public static XmlNodeBase parseXML(Reader reader) {
        KXmlParser parser = null;
        XmlNodeBase xmlNode = null;
        GenericXmlParser ps = null;
        parser = new KXmlParser();
        try {
            parser.setInput(reader);
            ps = new GenericXmlParser();
            xmlNode = ps.parseXML(parser, true);
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return xmlNode;
    }

    public static XmlNodeBase parsString(String fromString) {
        XmlNodeBase xml = null;
        try {
            // The string is encoded and decoded as UTF-8 only to obtain a Reader; the text
            // reaching the parser is unchanged.
            byte[] buff = fromString.getBytes("UTF-8");
            ByteArrayInputStream writer = new ByteArrayInputStream(buff);
            InputStreamReader reader = new InputStreamReader(writer, "UTF-8");
            xml = parseXML(reader);
            if (xml == null) {
                xml = null;
            }
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            xml = null;
        }
        return xml;
    }
}
