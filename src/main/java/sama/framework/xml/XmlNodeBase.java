package sama.framework.xml;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A node of a parsed XML tree: an element (nodeType 1) with its name, attributes and children,
 * or a text node (nodeType 0) whose text is nodeValue. N is the node class of the tree, so the
 * children read back as that class.
 */
public class XmlNodeBase<N extends XmlNodeBase<N>> {
	public Vector<N> children = new Vector<N>();
	public String nodeName;
	public String nodeValue;
	public Hashtable<String, String> attributes = new Hashtable<String, String>();
	public int nodeType;

	public XmlNodeBase(int nodeType) {
		this.nodeType = nodeType;
	}

	/**
	 * @return the attribute value, or null if the node has no such attribute.
	 */
	public String getAttribute(String key) {
		return attributes.get(key);
	}

	/**
	 * A null value removes the attribute.
	 */
	public void setAttribute(String key, String value) {
		if (value == null)
			attributes.remove(key);
		else
			attributes.put(key, value);
	}

	public void addChild(N node) {
		children.addElement(node);
	}

	/**
	 * @return the first child with the given name, or null if there is none.
	 */
	public N getChildNodeByTag(String tagName) {
		int count = children.size();
		for (int i = 0; i < count; i++) {
			N node = children.elementAt(i);
			if (tagName.equals(node.nodeName))
				return node;
		}
		return null;
	}
}
