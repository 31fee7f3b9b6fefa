/*
 * Static helpers that load XML into XmlNode trees and let workflow commands read parts of those
 * trees into variables. Text XML from a file, an asset, a decoded file or a string all ends up in
 * parseXML(Reader), which runs a KXmlParser through GenericXmlParser and returns null on any
 * failure. The get*FromXML command handlers share one pattern: they read "toVariable" and
 * "fromXML" from the command node and walk its "path" child with findPathFromXML. They then write
 * a result into the named variable of the command runner, using an empty string or zero when the
 * path does not resolve.
 */
package exir.utils;

import com.dalvilia.EncodeFileManager;

import exir.commandRunner.ExirCommandRunner;
import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.xml.GenericXmlParser;
import exir.xml.XmlNode;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import sama.framework.app.Application;
import sama.framework.graphics.ImageUtils;
import sama.framework.io.File;
import sama.framework.io.FileReader;
import sama.framework.utils.IO;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

/**
 * Has only static members, so callers use it without an instance.
 */
public class ExirXMLUtils 
{public ExirXMLUtils(){}
	/**
	 * Same as the four-argument overload with addGlobalParams set to true.
	 */
	public static ExirLocalVariableProvidor prepareOutputParams(XmlNode xmlOutputs, ExirLocalVariableProvidor fromLocalVariableProvidor, final ModuleItem module)
	{return prepareOutputParams(xmlOutputs, fromLocalVariableProvidor, true, module);}

	public static XmlNode parseXML(String filePath)
	{
		XmlNode xmlNode = null;
		// Assets are read as classpath resources, and other paths as files. On Android the asset
		// path gets "/assets" in front so that getResourceAsStream can find it.
		if(!SamaUtils.fileIsInAssets(filePath, ImageUtils._AssetManager))
		{
			ExirDebugger.println("parse : '" + filePath + "'");
			xmlNode = parseAsFile(SamaUtils.removeFileStartWith(filePath), xmlNode);
		}
		else
			xmlNode = parseAsAssets((Application.isAndroid? ("/assets" + filePath): filePath), xmlNode);

		// Null when parsing failed, because both helpers return the null they were given unless
		// parseXML succeeds.
		return xmlNode;
	}

	/**for file in assets*/
	public static XmlNode parseXMLFromText(final String filePath)
	{
		String text = SamaUtils.readAllText(ImageUtils._AssetManager, filePath);
		// U+FEFF is the Unicode byte order mark. Every occurrence is removed from the text, not
		// only a leading one, before it is parsed.
		final char c = (char) 0xFEFF;
		text = StringUtils.replaceString(text, (""+c), "");

		InputStreamReader reader = null;
		try {
			// The string is turned back into UTF-8 bytes so that parseXML can take it as a Reader.
			// UTF-8 is always supported in Java, so the catch below is not reached in practice.
			final byte[] bContent = text.getBytes("UTF-8");
			ByteArrayInputStream stream = new ByteArrayInputStream(bContent);

			reader = new InputStreamReader(stream, "UTF-8");
		} 
		catch (final UnsupportedEncodingException e) {e.printStackTrace();}

		return parseXML(reader);
	}

	/**
	 * decode and parse file content<br>
	 * */
	public static XmlNode parseEncodeXML(final String filePath)
	{
		// The decoded text takes the same in-memory UTF-8 path as parseXMLFromText, but without
		// stripping byte order marks.
		final String content = EncodeFileManager.readEncodedPath(filePath);

		InputStreamReader reader = null;
		try 
		{
			final byte[] bContent = content.getBytes("UTF-8");
			ByteArrayInputStream stream = new ByteArrayInputStream(bContent);

			reader = new InputStreamReader(stream, "UTF-8");
		} 
		catch (UnsupportedEncodingException e) 
		{e.printStackTrace();}

		return parseXML(reader);
	}

	private static XmlNode parseAsAssets(final String filePath, XmlNode xmlNode) 
	{
		try
		{
			// Any failure is printed and swallowed, and this also covers a missing resource. The
			// caller then gets back the xmlNode it passed in, which is null from parseXML(String).
			InputStreamReader reader = new InputStreamReader(ExirXMLUtils.class.getResourceAsStream(filePath), "UTF-8");
			xmlNode = parseXML(reader);
		}
		catch(UnsupportedEncodingException e){e.printStackTrace();}
		catch (Exception e) {e.printStackTrace();}

		return xmlNode;
	}

	private static XmlNode parseAsFile(final String filePath, XmlNode xmlNode) 
	{
		try
		{
			FileReader reader = new FileReader(new File(filePath));
			xmlNode = parseXML(reader);
		}
		catch (Exception e) {e.printStackTrace();}

		return xmlNode;
	}

	/**parse binary xml file<br>
	 * */
	private static XmlNode parseBinaryXml(final String filePath)
	{
		// The resource is read as a tree in pre-order, starting from one root record.
		DataInputStream dis = new DataInputStream(ExirXMLUtils.class.getResourceAsStream(filePath));
		XmlNode node = new XmlNode(1);
		try 
		{
			parseBinaryXml(dis, node);
		} 
		catch (IOException e) {e.printStackTrace();}

		return node;
	}

	/**
	 * Record layout, read in this order: the element name, an int attribute count followed by that
	 * many name/value string pairs, the element value, then an int child count followed by that
	 * many child records. Each child is read recursively and appended, so siblings keep their
	 * stream order. A short stream throws IOException, which the caller prints.
	 */
	private static void parseBinaryXml(final DataInputStream dis, XmlNode node) throws IOException {
		StringBuffer elementName = IO.readString(dis);
		node.nodeName = elementName.toString();

		final int attribCount = IO.readInt(dis);
		StringBuffer atName = null, atValue = null;

		int i;
		for(i = 0; i < attribCount; i++)
		{
			atName = IO.readString(dis);
			atValue = IO.readString(dis);
			node.setAttribute(atName.toString(), atValue.toString());
		}

		StringBuffer elementValue = IO.readString(dis); 
		node.nodeValue = elementValue.toString();

		int childsCount = IO.readInt(dis);
		for(i = 0; i < childsCount; i++)
		{
			XmlNode childNode = new XmlNode(1);
			parseBinaryXml(dis, childNode);
			node.children.addElement(childNode);
		}
	}	

	/**parse xml content
	 * @param reader 
	 * reader of the xml content<br>
	 * @return document 
	 * */
	public static XmlNode parseXML(Reader reader)
	{
		XmlNode xmlNode = null;
		KXmlParser parser = new KXmlParser();
		try 
		{
			parser.setInput(reader);
			xmlNode = new GenericXmlParser().parseXML(parser, true);
			// The reader is closed only after a successful parse. On an exception it is left open,
			// and null is returned.
			reader.close();
		} 
		catch (XmlPullParserException e) 
		{e.printStackTrace();}
		catch (Exception e) 
		{e.printStackTrace();}

		return xmlNode;
	}

	/**
	 * @return a temp <code>ExirLocalVariableProvidor</code> instance with parameters to return
	 * @param addGlobalParams if true all global parameters will be add to tempLvp<br>
	 * */
	public static ExirLocalVariableProvidor prepareOutputParams(XmlNode xmlOutputs, ExirLocalVariableProvidor fromLocalVariableProvidor, boolean addGlobalParams, final ModuleItem module)
	{
		// A fresh provider is always returned. The caller's provider is only read from.
		ExirLocalVariableProvidor lvp = new ExirLocalVariableProvidor();
		if(addGlobalParams)
			lvp.copyVariables(module.getWorkflowEngine().getLocalVariableProvidor());

		if(xmlOutputs == null)
			return lvp;

		int count = xmlOutputs.children.size();
		for (int i = 0; i < count; i++) 
		{
			XmlNode xmlParam = (XmlNode) xmlOutputs.children.elementAt(i);//node: param
			String paramName = xmlParam.getAttribute(null, "name");
			// Each param's "value" attribute is used twice. It is resolved in the source provider
			// as an XML variable name, and the same text is then passed to setVariableValue on the
			// returned object before it is stored under the param's "name".
			ExirVariableValue value = fromLocalVariableProvidor.getValueByXMLName(xmlParam.getAttribute(null, "value"));
			value.setVariableValue(xmlParam.getAttribute(null, "value"));
			lvp.setVariable(paramName, value);
		}
		return lvp;
	}

	public static void getChildCountFromXML(ExirCommandRunner commandRunner, XmlNode node)
	{
		String toVariableName = node.getAttribute(null, "toVariable");
		String fromXML = node.getAttribute(null, "fromXML");
		XmlNode baseNode = commandRunner.getParamValue(fromXML).getXmlValue();
		XmlNode xmlPath = node.getChildNodeByTag("path");

		// When the path does not resolve, count is set to 0. The exception is thrown and caught
		// here only to print a stack trace, so it never reaches the caller.
		XmlNode selectedNode = findPathFromXML(commandRunner, baseNode, xmlPath);
		final int count;
		if(selectedNode == null){
			try {
				throw new Exception("xml node count = 0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			count = 0;
		}
		else
			count = selectedNode.children.size();

		ExirVariableValue ev = commandRunner.getParamValue(toVariableName);
		ev.setIntValue(count);
	}

	public static void getNodeValueFromXML(ExirCommandRunner commandRunner, XmlNode node)
	{
		String toVariableName = node.getAttribute(null, "toVariable");
		String fromXML = node.getAttribute(null, "fromXML");
		XmlNode baseNode = commandRunner.getParamValue(fromXML).getXmlValue();
		XmlNode xmlPath = node.getChildNodeByTag("path");

		// The variable is fetched before the null check, so it is always written: with "" on
		// failure, or with text from the node.
		XmlNode selectedNode = findPathFromXML(commandRunner, baseNode, xmlPath);
		ExirVariableValue ev = commandRunner.getParamValue(toVariableName);

		if(selectedNode == null)
		{
			ev.setStringValue("");
			try {
				throw new Exception("path for variable is invalid: " + toVariableName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			// The result comes from the selected node's first child. A node with no children gives
			// "".
			if(selectedNode.children.size() == 0)
				ev.setStringValue("");
			else
			{
				XmlNode firstChild = (XmlNode) selectedNode.children.elementAt(0);
				if(firstChild.nodeValue == null)
				{
					try {
						throw new Exception("path for variable is empty: " + toVariableName);
					} catch (Exception e) {
						e.printStackTrace();
						ev.setStringValue("");
					}
				}
				// This line runs after the catch block too. When the first child's nodeValue is
				// null, the variable is first set to "" and then to that null.
				ev.setStringValue(firstChild.nodeValue);
			}
		}
	}

	public static void getNodeAttributeValueFromXML(ExirCommandRunner commandRunner, XmlNode node)
	{
		String toVariableName = node.getAttribute(null, "toVariable");
		String attributeName = node.getAttribute(null, "attributeName");
		String fromXML = node.getAttribute(null, "fromXML");
		XmlNode baseNode = commandRunner.getParamValue(fromXML).getXmlValue();
		XmlNode xmlPath = node.getChildNodeByTag("path");

		// A missing attribute stores whatever getAttribute returns for it. Only an unresolved path
		// gives "".
		XmlNode selectedNode = findPathFromXML(commandRunner, baseNode, xmlPath);
		ExirVariableValue ev = commandRunner.getParamValue(toVariableName);

		if(selectedNode == null)
		{
			ev.setStringValue("");
			try {
				throw new Exception("path for variable is invalid: " + toVariableName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
			ev.setStringValue(selectedNode.getAttribute(null, attributeName));
	}

	public static void getNodeNameFromXML(ExirCommandRunner commandRunner, XmlNode node)
	{
		String toVariableName = node.getAttribute(null, "toVariable");
		String fromXML = node.getAttribute(null, "fromXML");
		XmlNode baseNode = commandRunner.getParamValue(fromXML).getXmlValue();
		XmlNode xmlPath = node.getChildNodeByTag("path");

		XmlNode selectedNode = findPathFromXML(commandRunner, baseNode, xmlPath);
		ExirVariableValue ev = commandRunner.getParamValue(toVariableName);

		if(selectedNode == null)
		{
			ev.setStringValue("");
			try {
				throw new Exception("path for variable is invalid: " + toVariableName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			// The checks on the first child match getNodeValueFromXML, but the value stored below
			// is selectedNode.nodeName.
			if(selectedNode.children.size() == 0)
				ev.setStringValue("");
			else
			{
				XmlNode firstChild = (XmlNode) selectedNode.children.elementAt(0);
				if(firstChild.nodeValue == null)
				{
					try {
						throw new Exception("path for variable is empty: " + toVariableName);
					} catch (Exception e) {
						e.printStackTrace();
						ev.setStringValue("");
					}
				}
				// Stores selectedNode's own name; the null-value check above only prints a trace.
				ev.setStringValue(selectedNode.nodeName);
			}
		}

	}

	public static void getNodeFromXML(ExirCommandRunner commandRunner, XmlNode node)
	{
		String toVariableName = node.getAttribute(null, "toVariable");
		String fromXML = node.getAttribute(null, "fromXML");
		XmlNode baseNode = commandRunner.getParamValue(fromXML).getXmlValue();
		XmlNode xmlPath = node.getChildNodeByTag("path");

		XmlNode selectedNode = findPathFromXML(commandRunner, baseNode, xmlPath);
		// Unlike the other handlers, a failed lookup does not skip the write. The variable's XML
		// value is set to null.
		if(selectedNode == null)
		{
			try {
				throw new Exception("path for variable is invalid: " + toVariableName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ExirVariableValue ev = commandRunner.getParamValue(toVariableName);
		ev.setXmlValue(selectedNode);
	}

	/**
	 * Child 0 of xmlPath stands for baseNode itself and is skipped, so a path of one or zero parts
	 * returns baseNode. Each later part steps from the current node. "node" picks the child with
	 * the given tag name, "child" picks the child at the given zero-based index, and "path" reads
	 * a stored path from the variable named by "pathVariable" and applies it recursively from the
	 * current node. Unknown part names are ignored. For example, parts [root, node name="items",
	 * child index="2"] return the third child of baseNode's "items" child.
	 */
	public static XmlNode findPathFromXML(ExirCommandRunner commandRunner, XmlNode baseNode, XmlNode xmlPath)
	{
		try
		{
			XmlNode targetNode = baseNode;
			final int count = xmlPath.children.size();
			if(count == 1 /*root node*/)
				return baseNode;

			for(int i = 1; i < count; i++)
			{
				XmlNode xmlPathPart = (XmlNode) xmlPath.children.elementAt(i);
				if("node".equals(xmlPathPart.nodeName))
				{
					String targetName = xmlPathPart.getAttribute(commandRunner, "name");
					targetNode = targetNode.getChildNodeByTag(targetName);
				}
				else if("child".equals(xmlPathPart.nodeName))
				{
					// A non-numeric index or one out of range throws here. The exception is caught
					// below, so the whole lookup returns null.
					int index = Integer.parseInt(xmlPathPart.getAttribute(commandRunner, "index"));
					targetNode = (XmlNode) targetNode.children.elementAt(index);
				}
				else if("path".equals(xmlPathPart.nodeName))
				{//variable path!
					String pathVariableName = xmlPathPart.getAttribute(null, "pathVariable");
					XmlNode pathValue = commandRunner.getParamValue(pathVariableName).getXmlPathValue();
					// The stored path also starts with a root part that is skipped, so it is
					// applied from targetNode rather than from baseNode.
					targetNode = findPathFromXML(commandRunner, targetNode, pathValue);
				}
			}
			return targetNode;
		}
		catch (Exception e) 
		{e.printStackTrace();}

		// Reached only through the catch. This also covers a null xmlPath or baseNode, and a step
		// that found no node and left targetNode null.
		return null;
	}
}
