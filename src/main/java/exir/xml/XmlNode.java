package exir.xml;

import exir.generic.ExirGeneric;
import exir.language.LanguageManager;

import sama.framework.app.Application;
import sama.framework.utils.string.StringUtils;
import sama.framework.xml.XmlNodeBase;

public class XmlNode extends XmlNodeBase<XmlNode>
{
	public XmlNode(int nodeType)
	{
		super(nodeType);
	}
	
	/**
	* Return string attribute associated with the node, prepared by the given generic.
	* Values starting with "@" are resolved through the language manager.
	* @param exirGeneric Prepares the attribute value; may be null.
	* @param key Attribute name.
	* @return String attribute value associated with specified attribute name, or null if the
	* attribute is not present.
	*/
	public String getAttribute(ExirGeneric exirGeneric, String key)
	{
		// Reads the raw attribute first; every later step works on this value and leaves the
		// node's stored attribute unchanged.
		String value = getAttribute(key);
		if (Application.isAndroid && value != null) {
			// On Android, Farsi yeh is replaced by Arabic yeh
			StringBuffer s = new StringBuffer(value);
			StringUtils.replaceString(s, "\u06CC", "\u064A");
			value = s.toString();
		}
		// An empty or missing value, or a null generic, skips preparation and language lookup, so
		// "" comes back as "" and a missing attribute as null.
		if(exirGeneric != null && value != null && value.length() != 0){
		String strVal = exirGeneric.prepareXMLAttributeValue(value);
		
				// Only a prepared value that begins with "@" is treated as a language key; any
				// other value is returned as prepared.
				if(strVal != null && strVal.startsWith("@"))
					strVal = LanguageManager.getInstance().getKeyValue(strVal);
				return strVal;
		}
		return value;
		
	}
	
	/**
	* Return string attribute associated with the node, prepared as an image value by the given generic.
	* Values starting with "@" are resolved through the language manager.
	* @param exirGeneric Prepares the attribute value; may be null.
	* @param key Attribute name.
	* @return String attribute value associated with specified attribute name, or null if the
	* attribute is not present.
	*/
	public String getAttributeAsImage(ExirGeneric exirGeneric, String key)
	{
		String value = getAttribute(key);
		if (Application.isAndroid && value != null) {
			// On Android, Farsi yeh is replaced by Arabic yeh
			StringBuffer s = new StringBuffer(value);
			StringUtils.replaceString(s, "\u06CC", "\u064A");
			value = s.toString();
		}
		if(exirGeneric != null && value != null && value.length() != 0){
			String strVal = exirGeneric.prepareXMLAttributeValueAsImage(value);
			// Unlike getAttribute, this has no null check on the prepared value, so a null result
			// from prepareXMLAttributeValueAsImage throws here.
			if(strVal.startsWith("@"))
				strVal = LanguageManager.getInstance().getKeyValue(strVal);
			return strVal;
		}
		return value;
	}
	
	/**
	* Get child node with given tag name.
	* @param tagName ChildNode name.
	* @return child node with given name. Return null if no child exists with given name.
	*/
	@Override
	public XmlNode getChildNodeByTag(String tagName)
	{
		int count = children.size();
		for (int i = 0; i < count; i++)
		{
			XmlNode node = (XmlNode) children.elementAt(i);
			// Returns the first child in insertion order whose name matches; later children with
			// the same name are never reached.
			if (tagName.equals(node.nodeName))
				return node;
		}
		return null;
	}	

	/**
	* Get the first node, this one or a descendant, with specified attribute name and attribute value.
	* @param attributName Attribute name.
	* @param attributValue Attribute value.
	* @return the first node with specified attribute name and attribute value. Return null if no such node exists.
	*/
	public XmlNode findInChild(String attributName, String attributValue)
	{
		String attr = getAttribute(attributName);
		// A match needs a non-empty attribute equal to attributValue, so an empty attributValue
		// never matches any node.
		if(attr != null && attr.length() > 0 && attr.compareTo(attributValue) == 0)
			return this;
		
		// The result field is shared by the whole search, so it is cleared before every new
		// search.
		findedItem = null;
		if(children == null)
			return null;
		int size = children.size();
		for(int i=0;i<size;i++)
		{
			XmlNode xmlNode = (XmlNode)children.elementAt(i);
			findInChild(xmlNode, attributName, attributValue);
		}
		return findedItem;
	}

	
	/**
	 * Holds the match of the search in progress; once set, the recursive helper returns at once,
	 * so the first match in depth-first order wins.
	 */
	private XmlNode findedItem;
	/**
	 * Depth-first, pre-order search of xmlNode and its subtree that stops once findedItem is set.
	 */
	private void findInChild(XmlNode xmlNode, String attributName, String attributValue)
	{
		if(findedItem != null)
			return;
		String attr = xmlNode.getAttribute(attributName);
		if(attr != null && attr.length() > 0 && attr.compareTo(attributValue) == 0)
		{
			findedItem = xmlNode;
			return;
		}
		if(xmlNode.children == null)
			return;
		
		int size = xmlNode.children.size();
		for(int i=0;i<size;i++)
		{
			XmlNode xN = (XmlNode)xmlNode.children.elementAt(i);
			findInChild(xN, attributName, attributValue);
		}
	}
}
