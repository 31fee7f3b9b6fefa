/*
 * Loads function definitions from an XML file into a table keyed by their "name" attribute, and
 * hands them out wrapped in ExirFunctionRunner objects. createInstance returns null for a null
 * path and otherwise loads at once. Lookups need load to have run first, because the table is
 * created only in prepare.
 */
package exir.functionManager;

import exir.commandRunner.ExirCommandRunner;
import exir.module.ModuleItem;
import exir.utils.ExirXMLUtils;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.xml.XmlNode;

import java.util.Hashtable;

public class ExirFunctionProvidor
{
    private Hashtable xmlFunctions;
    private final ModuleItem _Module;
    
    public ExirFunctionProvidor(ModuleItem module)
    {
    	_Module = module;
    }
    
    public static ExirFunctionProvidor createInstance(String functionsFilePath, ModuleItem module) {
    	if(functionsFilePath == null)
    		return null;
    	
    	ExirFunctionProvidor instance = new ExirFunctionProvidor(module);
		instance.load(functionsFilePath);
		return instance;
	}

	public void load(String functionsFilePath)
    {
        XmlNode node = ExirXMLUtils.parseXML(functionsFilePath);
        prepare(node);
	}
    
    protected void prepare(XmlNode parentNode)
    {
        int count = parentNode.children.size();
        // The table is rebuilt on every prepare, so reloading drops all earlier definitions.
        xmlFunctions = new Hashtable();
        for(int i=0 ; i<count ; i++)
        {
            XmlNode node = (XmlNode)parentNode.children.elementAt(i);
            String functionName = node.getAttribute(null, "name");
            // A duplicate name only prints a stack trace, and the put below still replaces the
            // earlier definition with the later one.
            if(xmlFunctions.get(functionName) != null)
            {
                try
                {
                    throw new Exception("Duplicate function definition: " + functionName);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            xmlFunctions.put(functionName , node);
        }
    }
    
    public ExirFunctionRunner getFunction(XmlNode xmlCommand, ExirLocalVariableProvidor localVariableProvidor, ExirCommandRunner commandRunner)
    {
    	// The function name is resolved through the caller's runner. An unknown name gives a null
    	// node, and the ExirFunctionRunner constructor then fails when it reads that node's name.
    	String functionName = xmlCommand.getAttribute(commandRunner, "function");
        XmlNode xmlFunction = getFunction(functionName);
        ExirFunctionRunner functionRunner = new ExirFunctionRunner(xmlFunction , localVariableProvidor, _Module);
        return functionRunner;
    }

    private XmlNode getFunction(String functionName)
    {
        return (XmlNode)xmlFunctions.get(functionName);
    }

    public XmlNode getFunctionXmlInputParams(String functionName)
    {
        // An unknown name throws NullPointerException here, because getFunction returns null.
        return getFunction(functionName).getChildNodeByTag("inputParams");
    }
}
