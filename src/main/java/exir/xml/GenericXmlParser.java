package exir.xml;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import sama.framework.xml.XmlNodeBase;

/**
 * The generic parser for exir modules: every node of the tree is an exir XmlNode.
 */
public class GenericXmlParser extends sama.framework.xml.GenericXmlParser {

	public XmlNode parseXML(KXmlParser parser, boolean ignoreWhitespaces)
			throws XmlPullParserException, IOException {
		return (XmlNode) super.parseXML(parser, ignoreWhitespaces);
	}

	protected XmlNodeBase createNode(int nodeType) {
		return new XmlNode(nodeType);
	}
}
