package exir.evaluator;

/**
 * A variable of an expression: its name as written in the expression and its value as text.
 */
public class EvaluateVariableItem {
	public String name;
	public String value;

	public EvaluateVariableItem(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
