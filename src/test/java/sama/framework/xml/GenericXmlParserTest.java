package sama.framework.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The parse under every module read (exir.xml.GenericXmlParser only changes the node class).
 */
public class GenericXmlParserTest {

    private static XmlNodeBase parse(String text) throws Exception {
        KXmlParser parser = new KXmlParser();
        parser.setInput(new StringReader(text));
        return new GenericXmlParser().parseXML(parser, true);
    }

    @Test
    public void modulePagesGiveTheTreeThePageProviderReads() throws Exception {
        XmlNodeBase root = parse("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<pages>\n"
                + "  <form id=\"p1\" caption=\"Home\">\n"
                + "    <commands defaultCommandId=\"c1\">\n"
                + "      <command id=\"c1\" caption=\"Go\">\n"
                + "        <set variable=\"$a\" expression=\"2*($b+3)^2\"/>\n"
                + "      </command>\n"
                + "    </commands>\n"
                + "    <content>Tom &amp; Jerry <![CDATA[<b>]]></content>\n"
                + "  </form>\n"
                + "  <menu id=\"p2\"/>\n"
                + "</pages>");
        assertEquals("pages", root.nodeName);
        assertEquals(2, root.children.size());
        XmlNodeBase form = (XmlNodeBase) root.children.elementAt(0);
        assertEquals(1, form.nodeType);
        assertEquals("form", form.nodeName);
        assertEquals("p1", form.getAttribute("id"));
        assertEquals("Home", form.getAttribute("caption"));
        assertNull(form.getAttribute("hidden"));
        assertEquals("p2", ((XmlNodeBase) root.children.elementAt(1)).getAttribute("id"));

        XmlNodeBase commands = form.getChildNodeByTag("commands");
        assertEquals("c1", commands.getAttribute("defaultCommandId"));
        assertEquals(1, commands.children.size());
        XmlNodeBase set = (XmlNodeBase) ((XmlNodeBase) commands.children.elementAt(0)).children.elementAt(0);
        assertEquals("set", set.nodeName);
        assertEquals("2*($b+3)^2", set.getAttribute("expression"));
        assertEquals(0, set.children.size());

        XmlNodeBase content = form.getChildNodeByTag("content");
        assertEquals(1, content.children.size());
        XmlNodeBase text = (XmlNodeBase) content.children.elementAt(0);
        assertEquals(0, text.nodeType);
        assertEquals("Tom & Jerry <b>", text.nodeValue);
    }

    @Test
    public void brokenTextThrowsForTheCallersCatch() throws Exception {
        for (String text : new String[] {"<pages><form id=\"p1\"></pages>", "<pages><form id=\"p1\">"}) {
            try {
                parse(text);
                fail(text);
            } catch (XmlPullParserException expected) {
            }
        }
    }
}
