package sama.framework.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import sama.framework.utils.xml.SamaXmlNode;

public class TableXMLUtilsTest {

    @Test
    public void tableTextGivesSamaNodesWithCellText() {
        SamaXmlNode table = TableXMLUtils.parseXMLFromString(
                "<table width=\"200\"><thead><tr><td>Name</td></tr></thead>"
                + "<tbody>\n <tr><td colspan=\"2\">a<b>b</b>c</td></tr>\n</tbody></table>");
        assertEquals("200", table.getAttribute("width"));
        assertEquals("Name", table.getChildNodeByTag("thead").getChildNodeByTag("tr")
                .getChildNodeByTag("td").children.elementAt(0).toString());
        SamaXmlNode body = table.getChildNodeByTag("tbody");
        assertEquals(1, body.children.size());
        SamaXmlNode td = body.children.elementAt(0).getChildNodeByTag("td");
        assertEquals("2", td.getAttribute("colspan"));
        assertEquals("abc", td.toString());

        assertNull(TableXMLUtils.parseXMLFromString("<table><tbody></table>"));
    }
}
