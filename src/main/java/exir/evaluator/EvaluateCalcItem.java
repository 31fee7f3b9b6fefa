/*
 * Holds one expression token: a kind code from the six constants beside its source text.
 */
package exir.evaluator;

public class EvaluateCalcItem {
	public static int TYPE_OPERATOR = 0;
	public static int TYPE_OPERAND = 1;  
	public static int TYPE_FUNCTION = 2;
	public static int TYPE_VARIABLE = 3;
	public static int TYPE_PARANTEZOPEN = 4;
	public static int TYPE_PARANTEZCLOSE = 5;
	
	public int type = 0;
	public String value ="";
	
	public EvaluateCalcItem(){
	}
	
	public EvaluateCalcItem(int type,String value){
		this.value = value;
		this.type = type;
	}
	
	
	/**
	 * Returns only the text, so stack entries can be compared or parsed as numbers directly.
	 */
	public String toString(){
		return value;
	}

}
