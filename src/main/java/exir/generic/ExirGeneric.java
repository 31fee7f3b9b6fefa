/*
 * Base class holding a module and a local variable provider. Attribute values that start with '$'
 * are resolved to variable values through that provider. This class never assigns
 * localVariableProvidor, so subclasses must set it before any resolving call.
 */
package exir.generic;

import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;

public class ExirGeneric
{
	protected ExirLocalVariableProvidor localVariableProvidor;
    public final ModuleItem _Module;
    public ExirGeneric(ModuleItem module)
	{
		_Module = module;
	}
	
	public void setPageAttribute(String attribName, String value) {
	}
	
	public String prepareXMLAttributeValue(String value) 
	{
		// An empty string throws StringIndexOutOfBoundsException here. "$x" is replaced by the
		// string value of variable $x, and "abc" is returned unchanged.
		if(value.charAt(0) == '$' )
		{
			ExirVariableValue valueByXMLName = localVariableProvidor.getValueByXMLName(value);
			value = valueByXMLName.getStringValue();
		}
		return value;
	}
	
	public String prepareXMLAttributeValueAsImage(String value){
		if(value.charAt(0) == '$' )
		{
			ExirVariableValue valueByXMLName = localVariableProvidor.getValueByXMLName(value);
			// type 9 values are kept as the raw reference
			if(valueByXMLName.getType() != 9)
			{
				String stringValue = valueByXMLName.getStringValue();
				value = stringValue;
			}			
		}
		return value;
	}
	
	//local variable providor
public ExirLocalVariableProvidor getLocalVariableProvidor()
{
	return localVariableProvidor;
}

//--paramName is xmlname(start with '$')
public ExirVariableValue getParamValue(String paramName)
{
	return localVariableProvidor.getValueByXMLName(paramName);
}
}
