/*
 * Evaluates an XML condition tree to a single boolean. checkXMLCondition passes the first child of
 * the given node to checkCondition, which picks simple, complex, AND or OR handling by node name.
 * AND and OR call checkCondition again for each child, so conditions can nest to any depth. Simple
 * conditions read their attributes through the command runner and compare param with value either
 * as integers or as strings. An unknown node name or comparison type prints a stack trace and
 * evaluates to false instead of throwing.
 */
package exir.conditonManager;

import exir.commandRunner.ExirCommandRunner;
import exir.utils.ExirDebugger;
import exir.xml.XmlNode;

public class ExirConditionManager
{
	public boolean checkXMLCondition(ExirCommandRunner _ExirCommandRunner, XmlNode xmlCondition)
	{
		boolean result = true;
		// Only the first child is evaluated; any further siblings under the condition node are
		// ignored.
		XmlNode xmlConditionItem = (XmlNode) xmlCondition.children.firstElement();

		result = checkCondition(_ExirCommandRunner, xmlConditionItem); 
		return result;
	}

	private boolean checkCondition(ExirCommandRunner _ExirCommandRunner, XmlNode xmlCondition)
	{
		boolean result = true;
		String conditionName = xmlCondition.nodeName;
		if ("simpleCondition".equals(conditionName))
		{
			result = validateSimpleCondition(_ExirCommandRunner, xmlCondition);
		}
		else if ("complexCondition".equals(conditionName))
		{
			result = validateComplexCondition(_ExirCommandRunner, xmlCondition);
		}
		else if ("conditionAnd".equals(conditionName))
		{
			result = validateConditionAND(_ExirCommandRunner, xmlCondition);
		}
		else if ("conditionOr".equals(conditionName))
		{
			result = validateConditionOR(_ExirCommandRunner, xmlCondition);
		}
		else
		{
			// The exception is thrown only to print a stack trace; the caller just sees false.
			try
			{
				throw new Exception("No condition error.");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	private boolean validateSimpleCondition(ExirCommandRunner _ExirCommandRunner, XmlNode xmlSimpleCondition)
	{
		boolean result = true;
		
		String param = xmlSimpleCondition.getAttribute(_ExirCommandRunner, "param");
		String value = xmlSimpleCondition.getAttribute(_ExirCommandRunner, "value");
		String type = xmlSimpleCondition.getAttribute(_ExirCommandRunner, "type");

		String num = xmlSimpleCondition.getAttribute(_ExirCommandRunner, "num");
		
		// num="true" sends the already-resolved strings to the integer-only overload, bypassing
		// the string comparisons below.
		if (num!=null && num.equals("true"))
		{
			result = validateSimpleCondition(param, value, type);
		}
		else
		{
			ExirDebugger.println("simpleCondition=>"+param+"::"+type+"::"+value);
			// With no param, the condition holds only for type "equal" with the value written as
			// the text "null"; every other type fails.
			if(param==null)
			{
				if ("equal".equals(type)==false||value.compareTo("null")!=0)
				{
					result = false;
				}				
			}
			else
			{
				if ("equal".equals(type))
				{
					// Plain string equality, so "01" and "1" are not equal on this path.
					result = (param.equals(value));
				}
				else if ("not_equal".equals(type))
				{
					if (param.equals(value))
					{
						result = false;
					}
				}
				else if ("less".equals(type))
				{
					// The attribute is read again with a null runner, and this s is the text
					// checked for a leading '$'. When s starts with '$' and either its value's
					// type is not 1 or s contains "int", both sides are parsed as integers;
					// otherwise they are compared as strings. As strings "10" sorts before "9",
					// but as integers 10 is greater than 9.
					String s = xmlSimpleCondition.getAttribute(null, "param");
					if (s.charAt(0)=='$' && (_ExirCommandRunner.getParamValue(s).getType()!=1 || s.contains("int")))
					{
						// Integer.parseInt throws NumberFormatException here if either resolved
						// string is not a whole number.
						if (Integer.parseInt(param) >= Integer.parseInt(value))
							result = false;
					}
					else
					{
						if (param.compareTo(value) >= 0)
							result = false;
					}
				}
				else if ("large".equals(type))
				{
					String s = xmlSimpleCondition.getAttribute(null, "param");
					// As in less and equal_less, a type-1 value named with "int" also compares
					// numerically.
					if (s.charAt(0)=='$' && (_ExirCommandRunner.getParamValue(s).getType()!=1 || s.contains("int")))
					{
						if (Integer.parseInt(param) <= Integer.parseInt(value))
							result = false;
					}
					else
					{
						if (param.compareTo(value) <= 0)
							result = false;
					}
				}
				else if ("equal_less".equals(type))
				{
					String s = xmlSimpleCondition.getAttribute(null, "param");
					// The condition fails only when param is greater than value, so equal values
					// pass.
					if (s.charAt(0)=='$' && (_ExirCommandRunner.getParamValue(s).getType()!=1 || s.contains("int")))
					{
						if (Integer.parseInt(param) > Integer.parseInt(value))
							result = false;
					}
					else
					{
						if (param.compareTo(value) > 0)
							result = false;
					}
				}
				else if ("equal_large".equals(type))
				{
					String s = xmlSimpleCondition.getAttribute(null, "param");
					// The condition fails only when param is below value, so equal values pass.
					if (s.charAt(0)=='$' && (_ExirCommandRunner.getParamValue(s).getType()!=1 || s.contains("int")))
					{
						if (Integer.parseInt(param) < Integer.parseInt(value))
							result = false;
					}
					else
					{
						if (param.compareTo(value) < 0)
							result = false;
					}
				}
				else
				{
					try
					{
						throw new Exception("Condition not defined: " + type);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						result = false;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Both strings are parsed only when param is not null; a non-numeric param or value throws
	 * NumberFormatException.
	 */
	private boolean validateSimpleCondition(String param, String value, String type)
	{
		boolean result = true;
		
		ExirDebugger.println("simpleCondition=>"+param+"::"+type+"::"+value);
		// A null param leaves both numbers at 0 and never parses value.
		int paramNumber = param==null ? 0 : Integer.parseInt(param);
		int valueNumber = param==null ? 0 : Integer.parseInt(value);
		if(param==null)
		{
			// Unlike the string path, a null param passes here for any type, provided value is the
			// text "null".
			if (value.compareTo("null")!=0)
			{
				result = false;
			}				
		}
		else
		{
			if ("equal".equals(type))
			{
				if(paramNumber!=valueNumber)
				{
					result = false;
				}
			}
			else if ("not_equal".equals(type))
			{
				if(paramNumber==valueNumber)
				{
					result = false;
				}
			}
			else if ("less".equals(type))
			{
				if(paramNumber>=valueNumber)
				{
					result = false;
				}
			}
			else if ("large".equals(type))
			{
				if(paramNumber<=valueNumber)
				{
					result = false;
				}
			}
			else if ("equal_less".equals(type))
			{
				if(paramNumber>valueNumber)
				{
					result = false;
				}
			}
			else if ("equal_large".equals(type))
			{
				if(paramNumber<valueNumber)
				{
					result = false;
				}
			}
			else
			{
				try
				{
					throw new Exception("Condition not defined: " + type);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					result = false;
				}
			}
		}
		return result;
	}

	private boolean validateComplexCondition(ExirCommandRunner _ExirCommandRunner, XmlNode xmlComplexCondition)
	{
		boolean result = true;
		// If both children are present, the AND child wins. If neither is present, the result is
		// false.
		XmlNode xmlConditionAnd = xmlComplexCondition.getChildNodeByTag("conditionAnd");
		if (xmlConditionAnd != null)
		{
			result = validateConditionAND(_ExirCommandRunner, xmlConditionAnd);
		}
		else
		{
			XmlNode xmlConditionOr = xmlComplexCondition.getChildNodeByTag("conditionOr");
			if (xmlConditionOr != null)
			{
				result = validateConditionOR(_ExirCommandRunner, xmlConditionOr);
			}
			else
			{
				result = false;
			}
		}
		return result;
	}

	private boolean validateConditionAND(ExirCommandRunner _ExirCommandRunner, XmlNode xmlConditionAnd)
	{
		// An AND with no children is true, and the loop stops at the first false child.
		boolean result = true;
		int count = xmlConditionAnd.children.size();
		for (int i = 0; i < count; i++)
		{
			XmlNode xmlCondition = (XmlNode) xmlConditionAnd.children.elementAt(i);
			result = checkCondition(_ExirCommandRunner, xmlCondition);
			if (!result)
			{
				break;
			}
		}

		return result;
	}

	private boolean validateConditionOR(ExirCommandRunner _ExirCommandRunner, XmlNode xmlConditionOr)
	{
		// An OR with no children is false, and the loop stops at the first true child.
		boolean result = false;
		int count = xmlConditionOr.children.size();
		for (int i = 0; i < count; i++)
		{
			XmlNode xmlCondition = (XmlNode) xmlConditionOr.children.elementAt(i);
			result = checkCondition(_ExirCommandRunner, xmlCondition);
			if (result)
			{
				break;
			}
		}
		return result;
	}
}
