package sama.framework.xml;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds a node tree from a kXML pull parser: elements keep their attributes, text becomes a
 * child node of type 0 holding the text in nodeValue.
 */
public class GenericXmlParser {

	/**
	 * @param ignoreWhitespaces when true, text made only of whitespace is not added to the tree.
	 * @return the root element, or null if the document has none.
	 */
	public XmlNodeBase parseXML(KXmlParser parser, boolean ignoreWhitespaces)
			throws XmlPullParserException, IOException {
		int type;
		while ((type = parser.next()) != XmlPullParser.START_TAG) {
			if (type == XmlPullParser.END_DOCUMENT)
				return null;
		}
		return parseElement(parser, ignoreWhitespaces);
	}

	/** Makes the nodes of the tree; subclasses give their own node class. */
	protected XmlNodeBase createNode(int nodeType) {
		return new XmlNodeBase(nodeType);
	}

	/** Reads the element the parser stands on, up to and including its end tag. */
	private XmlNodeBase parseElement(KXmlParser parser, boolean ignoreWhitespaces)
			throws XmlPullParserException, IOException {
		XmlNodeBase node = createNode(1);
		node.nodeName = parser.getName();
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++)
			node.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));

		int type;
		while ((type = parser.next()) != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.START_TAG) {
				node.addChild(parseElement(parser, ignoreWhitespaces));
			} else if (type == XmlPullParser.TEXT) {
				if (ignoreWhitespaces && parser.isWhitespace())
					continue;
				XmlNodeBase text = createNode(0);
				text.nodeValue = parser.getText();
				node.addChild(text);
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document", parser, null);
			}
		}
		return node;
	}
}
