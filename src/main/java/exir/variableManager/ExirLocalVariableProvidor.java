package exir.variableManager;

import exir.utils.ExirDebugger;
import exir.xml.XmlNode;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds variables of one scope, keyed by name as written in XML, so lookups by "$name" only match
 * if the key was stored with the "$" prefix.
 */
public class ExirLocalVariableProvidor {

	private Hashtable variables;

	public ExirLocalVariableProvidor() {

		variables = new Hashtable();
	}

	/**
	 * Stores the value, or copies it into the existing variable of that name.
	 * 
	 * @param variableName
	 * @param value
	 */
	public void setVariable(String variableName, ExirVariableValue value) {

		// An existing entry keeps its object and type; only its contents are overwritten, so other
		// holders of that object see the new value.
		ExirVariableValue ev = (ExirVariableValue) this.variables
				.get(variableName);
		if (ev == null) {
			this.variables.put(variableName, value);
		}
		else
			ev.setValue(value);
	}

	/**
	 * Copies references, not values: both providers share the same ExirVariableValue objects
	 * afterwards, and names already here are replaced.
	 */
	public void copyVariables(ExirLocalVariableProvidor fromLocalVariableProvidor) {

		if (fromLocalVariableProvidor != null) {
			Hashtable fromVars = fromLocalVariableProvidor.variables;
			Enumeration en = fromVars.keys();
			while (en.hasMoreElements()) {
				String variableName = (String) en.nextElement();
				this.variables.put(variableName, fromVars.get(variableName));
			}
		}
	}

	/**
	 * Each child declares one variable by "name" and "type"; a bad child is logged and skipped, so
	 * the remaining declarations still load.
	 */
	public void initVariablesFromXML(XmlNode xmlVars) {

		if (xmlVars != null) {
			int count = xmlVars.children.size();
			for (int i = 0; i < count; i++) {
				try {
					XmlNode xmlVar = (XmlNode) xmlVars.children.elementAt(i);
					// A missing name attribute makes the put fail on a null key, which lands in
					// the catch below.
					String variableName = xmlVar.getAttribute(null, "name");
					String variableType = xmlVar.getAttribute(null, "type");

					ExirVariableValue ev = new ExirVariableValue(
							ExirVariableValue.getTypeFromString(variableType));

					this.setVariable(variableName, ev);
				}
				catch (Exception e) {

					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * this method handle two case:<br>
	 * <b>1- </b>xmlVariableName is variable name. for example <code>$myvariable</code>
	 * variable definition must be in this provider.<br>
	 * <b>2- </b>xmlVariableName is regular string. for example <code>my string</code>
	 * the parser return ExirVariableValue with type=string and value=my string
	 * 
	 * @param xmlVariableName
	 * @return the value, or null if it can not be resolved
	 */
	public ExirVariableValue getValueByXMLName(String xmlVariableName) {

		ExirVariableValue ev = null;

		/*
		 * try to parse xmlVariableName for find variable name or type kind of.
		 */
		try {

			/*
			 * check if is variable?
			 */
			if (xmlVariableName.charAt(0) == '$') {

				// A name starting with "$" must already be declared here; an undeclared one yields
				// null instead of a literal string.
				Object variable = this.variables.get(xmlVariableName);

				if (variable == null)
					throw new Exception("erorr variable definition: "
							+ xmlVariableName);

				ev = (ExirVariableValue) variable;
			}

			/*
			 * is regular string
			 */
			else {

				ev = new ExirVariableValue(ExirVariableValue._STRING);
				ev.setStringValue(xmlVariableName);

			}

		}
		catch (Exception e) {
			// An empty input also lands here, since charAt(0) throws on it, so "" resolves to
			// null.
			ExirDebugger
					.println("erorr variable definition: " + xmlVariableName);
			e.printStackTrace();
			ev = null;
		}

		return ev;
	}

	/**
	 * @return the variable names, or null if there is none
	 */
	public String[] getParamNames() {

		String[] result;
		// Callers must handle null rather than an empty array when no variable exists.
		if (this.variables.size() == 0) {
			result = null;
		}
		else {
			result = new String[this.variables.size()];
			int i = 0;

			Enumeration en = this.variables.keys();
			while (en.hasMoreElements()) {
				String variableName = (String) en.nextElement();
				result[i++] = variableName;
			}
		}
		return result;
	}

	public ExirVariableValue getVariable(String variableName) {

		return (ExirVariableValue) this.variables.get(variableName);
	}

	/**
	 * Replacing the table means copies made earlier by copyVariables keep their own table
	 * untouched.
	 */
	public void clear() {

		this.variables.clear();
		this.variables = null;
		this.variables = new Hashtable();
	}

}
