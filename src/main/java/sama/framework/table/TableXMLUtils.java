package sama.framework.table;

import java.io.StringReader;

import org.kxml2.io.KXmlParser;

import sama.framework.utils.xml.SamaXmlNode;
import sama.framework.xml.GenericXmlParser;
import sama.framework.xml.XmlNodeBase;

public class TableXMLUtils {

    /**
     * @return the root node of the table XML, every node a SamaXmlNode; null if the text does
     * not parse.
     */
    public static SamaXmlNode parseXMLFromString(String content) {
        KXmlParser parser = new KXmlParser();
        try {
            parser.setInput(new StringReader(content));
            return (SamaXmlNode) new GenericXmlParser() {
                protected XmlNodeBase createNode(int nodeType) {
                    return new SamaXmlNode(nodeType);
                }
            }.parseXML(parser, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
