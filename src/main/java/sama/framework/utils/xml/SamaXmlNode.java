package sama.framework.utils.xml;

import sama.framework.xml.XmlNodeBase;

/**
 * Node of the table XML read by sama.framework.table.
 */
public class SamaXmlNode extends XmlNodeBase<SamaXmlNode> {

	public SamaXmlNode(int nodeType) {
		super(nodeType);
	}

	/**
	 * @return the node's text: a text node's value, or the text of an element's children joined.
	 */
	public String toString() {
		if (nodeValue != null)
			return nodeValue;
		StringBuffer sb = new StringBuffer();
		int count = children.size();
		for (int i = 0; i < count; i++)
			sb.append(children.elementAt(i).toString());
		return sb.toString();
	}
}
