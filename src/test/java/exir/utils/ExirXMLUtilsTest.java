package exir.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvivik.mobile.portal.engine.MobilePortalPageProvider;
import com.ralvivik.mobile.portal.services.MobileServiceItem;

import exir.pageProvider.ExirPageProvider;
import exir.xml.XmlNode;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Module text read through ExirXMLUtils, as MobileServiceItem hands it to the page provider. */
@RunWith(RobolectricTestRunner.class)
public class ExirXMLUtilsTest {

    @Test
    public void modulePagesGiveTheTreeThePageProviderReads() {
        ExirPageProvider pages = MobilePortalPageProvider.createInstance("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<pages>\n"
                + "  <form id=\"p1\" caption=\"Home\">\n"
                + "    <commands defaultCommandId=\"c1\">\n"
                + "      <command id=\"c1\" caption=\"Go\">\n"
                + "        <doCommand><set variable=\"$r\" expression=\"2*($a+3)^2\"/></doCommand>\n"
                + "      </command>\n"
                + "    </commands>\n"
                + "    <content>Tom &amp; Jerry <![CDATA[<b>]]></content>\n"
                + "  </form>\n"
                + "  <menu id=\"p2\"/>\n"
                + "</pages>", new MobileServiceItem(7));
        assertEquals("menu", pages.getPage("p2").nodeName);
        XmlNode form = pages.getPage("p1");
        assertEquals("form", form.nodeName);
        assertEquals("Home", form.getAttribute(null, "caption"));
        assertNull(form.getAttribute(null, "hidden"));
        assertEquals(2, form.children.size());

        XmlNode commands = form.getChildNodeByTag("commands");
        assertEquals("c1", commands.getAttribute(null, "defaultCommandId"));
        XmlNode set = commands.findInChild("id", "c1").getChildNodeByTag("doCommand").children.elementAt(0);
        assertEquals("set", set.nodeName);
        assertEquals("2*($a+3)^2", set.getAttribute(null, "expression"));
        assertEquals(0, set.children.size());

        XmlNode content = form.getChildNodeByTag("content");
        assertEquals(1, content.children.size());
        assertEquals(0, content.children.elementAt(0).nodeType);
        assertEquals("Tom & Jerry <b>", content.children.elementAt(0).nodeValue);
    }

    @Test
    public void brokenTextGivesNull() {
        assertNull(ExirXMLUtils.parseXML(new StringReader("<pages><form id=\"p1\"></pages>")));
        assertNull(ExirXMLUtils.parseXML(new StringReader("<pages><form id=\"p1\">")));
    }
}
