/*
 * Evaluates plain values, infix expressions and function calls for a command runner. Names
 * starting with '$' are read from the runner and other text becomes a literal. Expressions are
 * converted to postfix and solved with each local parameter's string value available as a
 * variable, and the result is stored as a double. A function call is rewritten into a call node
 * whose arguments are evaluated as expressions, run by the runner, and its result read back from a
 * variable named '$' plus the function name.
 */
package exir.utils;

import exir.commandRunner.ExirCommandRunner;
import exir.evaluator.EvaluateInfixToPostfix;
import exir.evaluator.EvaluatePostfixResult;
import exir.evaluator.EvaluateVariableItem;
import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.xml.XmlNode;

import java.util.Vector;

public class ExirEvaluator {
	private final ModuleItem _Module;

	public ExirEvaluator(ModuleItem module) {
		this._Module = module;
	}

	public ExirVariableValue doEvaluate(ExirCommandRunner commandRunner,
			String variableName) {
		ExirVariableValue ev;
		// Any text not starting with '$', including an empty string, is kept as a literal string
		// value.
		if (variableName.length() > 0 && variableName.charAt(0) == '$') {
			ev = commandRunner.getParamValue(variableName);
		} else {
			ev = new ExirVariableValue(1);
			ev.setStringValue(variableName);
		}
		return ev;

	}

	/**
	 * Set by doEvaluateExpression and reused by doEvaluateFunction, so an expression must have
	 * been evaluated before a function call is resolved.
	 */
	private ExirCommandRunner commandRunner;
	
	public ExirVariableValue doEvaluateExpression(
			ExirCommandRunner commandRunner, String expressionString) {
		this.commandRunner = commandRunner;
		EvaluateInfixToPostfix convert = new EvaluateInfixToPostfix();
		Vector postfixResult = convert.toPostfix(expressionString);
		ExirDebugger.println("evaluating expression:" + expressionString);
		// evaluate postfix expression
		Vector variables = prepareVariablesForEvaluate(commandRunner);
		// This evaluator is handed to the postfix solver together with one variable item per local
		// parameter.
		EvaluatePostfixResult result = new EvaluatePostfixResult(this, variables);
		double retResult = result.solvePostfix(postfixResult);
		ExirVariableValue ev = new ExirVariableValue(1);
		ev.setDoubleValue(retResult);
		ExirDebugger.println("result=" + ev.getStringValue());
		return ev;
	}

	/**
	 * Pairs every local parameter name with its current string value.
	 */
	private Vector prepareVariablesForEvaluate(ExirCommandRunner commandRunner) {
		Vector result = new Vector();
		ExirLocalVariableProvidor lvp = commandRunner
				.getLocalVariableProvidor();
		String[] paramNames = lvp.getParamNames();
		for (int i = 0; i < paramNames.length; i++) {
			String paramName = paramNames[i];
			EvaluateVariableItem vi = new EvaluateVariableItem(paramName, lvp
					.getValueByXMLName(paramName).getStringValue());
			result.addElement(vi);
		}
		return result;
	}

	
	/**
	 * Builds a call node for the named function with an outputParams child holding one evaluated
	 * argument per parameter, runs it, and returns the '$'-prefixed variable of that name; a
	 * failing call is only printed before the read.
	 */
	public String doEvaluateFunction(String functionString) {
			
		XmlNode xmlCall = new XmlNode(1);
		xmlCall.nodeName="call";
		
		String functionName=extractFunctionName(functionString);		
		xmlCall.setAttribute("function", functionName);
		
		XmlNode xmlParams = new XmlNode(1);
		xmlParams.nodeName="outputParams";
		xmlCall.addChild(xmlParams);
		
		XmlNode xmlInputParams = getFunctionXmlInputParams(functionName);
		prepareFunctionArguments(xmlParams, functionString, xmlInputParams);
		
		try {
			commandRunner.executeCommand("call", xmlCall);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commandRunner.getLocalVariableProvidor().getValueByXMLName("$"+functionName).getStringValue();
	}
		
	private XmlNode getFunctionXmlInputParams(String functionName){
		return _Module.getFunctionProvidor().getFunctionXmlInputParams(functionName);		
	}

	private String extractFunctionName(String functionString){
		// Everything before the first '(' is the name, so "max(a,b)" gives "max"; text with no '('
		// makes substring throw.
		return functionString.substring(0,functionString.indexOf("("));
	}
	
	/**
	 * Splits at commas outside nested parentheses. For "max(a,(b+1))" the first argument is "a",
	 * then the text collected is "(b+1))", and cutting its last character leaves "(b+1)". For
	 * "f()" only ")" is collected, so no argument is added.
	 */
	private void prepareFunctionArguments(XmlNode xmlParams, String functionString, XmlNode xmlInputParams){
		int parseIndex=functionString.indexOf("(");
		int parenthesisCount=0;
		int argumentIndex=0;
		int length=functionString.length();
		StringBuffer argument=new StringBuffer();
		
		while(++parseIndex< length){
			char ch=functionString.charAt(parseIndex);
			if (ch=='('){
				parenthesisCount++;
				argument.append(ch);
			}else if(ch==')'){
				parenthesisCount--;
				argument.append(ch);
			}else if (ch==',' && parenthesisCount==0){
				String argumentValue=argument.toString();
				addFunctionArgument(xmlParams,argumentValue,getArgumentName(xmlInputParams,argumentIndex++));
				argument.setLength(0);
			}else{
				argument.append(ch);
			}
		
		}
		
		// drop the closing parenthesis of the call from the last argument
		if (argument.length()>1){
			argument.setLength(argument.length()-1);
			addFunctionArgument(xmlParams,argument.toString(),getArgumentName(xmlInputParams,argumentIndex));
		}
		
	}
	
	/**
	 * Arguments are matched to the function's declared input parameters by position; more
	 * arguments than parameters makes elementAt throw.
	 */
	private String getArgumentName(XmlNode xmlInputParams, int argumentIndex){
		XmlNode xmlParam=(XmlNode)xmlInputParams.children.elementAt(argumentIndex);

		return xmlParam.getAttribute(null, "name");		
	}
	
	
	private void addFunctionArgument(XmlNode xmlParams, String argumentValue, String argumentName){
		// Each argument is evaluated as an expression and passed to the call as a string value.
		ExirVariableValue ev = doEvaluateExpression(commandRunner, argumentValue);
		
		XmlNode xmlParam1 = new XmlNode(1);
		xmlParam1.setAttribute("name",argumentName);
		xmlParam1.setAttribute("value",ev.getStringValue());
		xmlParams.addChild(xmlParam1);
	}
}
