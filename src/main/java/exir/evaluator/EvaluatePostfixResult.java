/*
 * Evaluates a postfix token list to a double with a stack of operand items whose text is parsed by
 * Double.parseDouble when popped. Variables are looked up in the list given to the constructor and
 * functions are handed to the ExirEvaluator, both pushed as text; each operator pops the right
 * then the left operand and pushes its result text. A ")" marker appended to the input makes its
 * final pop the result.
 */
package exir.evaluator;

import exir.utils.ExirEvaluator;

import java.util.Stack;
import java.util.Vector;

public class EvaluatePostfixResult {
   private final ExirEvaluator exirEvaluator;
   /**
    * Scratch values rewritten by every operator; result keeps what the last marker popped.
    */
   double leftOperand;
   double rightOperand;
   private final Vector variables;
   double result;

   public EvaluatePostfixResult(ExirEvaluator exirEvaluator, Vector variables){
      this.exirEvaluator = exirEvaluator;
      this.variables = variables;
   }


   
public double solvePostfix(Vector postfixResult) {
    Stack stack=new Stack();
    // The marker is added to the caller's Vector itself and stays there after the call; with an
    // empty list nothing is on the stack at the marker, and Stack.pop throws EmptyStackException.
    postfixResult.addElement(new EvaluateCalcItem(EvaluateCalcItem.TYPE_PARANTEZCLOSE,")"));
    for(int i=0;i<postfixResult.size() ; i++){
    	 EvaluateCalcItem ch=(EvaluateCalcItem)postfixResult.elementAt(i);
    	 if(ch.type == EvaluateCalcItem.TYPE_OPERAND){
    	 	stack.push(ch);
	     } else 
	     if(ch.type == EvaluateCalcItem.TYPE_OPERATOR){
			if(ch.value.compareTo("^") == 0)
	        {	                					
	        	rightOperand=Double.parseDouble(String.valueOf(stack.pop()));
	    	    leftOperand=Double.parseDouble(String.valueOf(stack.pop()));
	        	// 2 ^ 4
	    	    double c = pow(leftOperand, rightOperand);
	  	  	    EvaluateCalcItem item = new EvaluateCalcItem(EvaluateCalcItem.TYPE_OPERAND,Double.toString(c));	  	  		
	  	  	    stack.push(item);
	        }      	  						
	        else
	        if(ch.value.compareTo("*") == 0)
	        {
	        	rightOperand=Double.parseDouble(String.valueOf(stack.pop()));
	    	    leftOperand=Double.parseDouble(String.valueOf(stack.pop()));
	        	
	    	    EvaluateCalcItem item = new EvaluateCalcItem(EvaluateCalcItem.TYPE_OPERAND,Double.toString(leftOperand * rightOperand));
	  	  	    stack.push(item);
	        }      	  
	        else
	        if(ch.value.compareTo("/") == 0)
	        {
	        	// Right operand pops first, so 7 2 / gives 3.5; a zero divisor yields Infinity or
	        	// NaN, as double division does not throw.
	        	rightOperand=Double.parseDouble(String.valueOf(stack.pop()));
	    	    leftOperand=Double.parseDouble(String.valueOf(stack.pop()));
	        	
	    	    EvaluateCalcItem item = new EvaluateCalcItem(EvaluateCalcItem.TYPE_OPERAND,Double.toString(leftOperand / rightOperand));
	  	  	    stack.push(item);
	        }      	                               
	        else
	        if(ch.value.compareTo("%") == 0)
	        {
	        	// Double remainder takes the left operand's sign: 7.5 % 2 gives 1.5 and -7 % 3
	        	// gives -1.0.
	        	rightOperand=Double.parseDouble(String.valueOf(stack.pop()));
	    	    leftOperand=Double.parseDouble(String.valueOf(stack.pop()));

	    	    EvaluateCalcItem item = new EvaluateCalcItem(EvaluateCalcItem.TYPE_OPERAND,Double.toString(leftOperand % rightOperand));
	  	  	    stack.push(item);
	        }
	        else
	        if(ch.value.compareTo("+") == 0)
	        {
	        	rightOperand=Double.parseDouble(String.valueOf(stack.pop()));
	    	    leftOperand=Double.parseDouble(String.valueOf(stack.pop()));
	        	
	    	    EvaluateCalcItem item = new EvaluateCalcItem(EvaluateCalcItem.TYPE_OPERAND,Double.toString(leftOperand + rightOperand));
	  	  	    stack.push(item);
	        }      		
	        else
		    if(ch.value.compareTo("-") == 0)
	        {
	        	rightOperand=Double.parseDouble(String.valueOf(stack.pop()));
	    	    leftOperand=Double.parseDouble(String.valueOf(stack.pop()));
	        	
	    	    EvaluateCalcItem item = new EvaluateCalcItem(EvaluateCalcItem.TYPE_OPERAND,Double.toString(leftOperand - rightOperand));				    	    
	  	  	    stack.push(item);
		    }    
	     } else
	     if(ch.type == EvaluateCalcItem.TYPE_PARANTEZCLOSE){
			 String str1=stack.pop().toString();
	   		 result = Double.parseDouble(str1);											
		} else
		if(ch.type == EvaluateCalcItem.TYPE_FUNCTION){
			
			// The returned text is pushed as is and only parsed as a double when an operator or
			// the marker pops it.
			stack.push(new EvaluateCalcItem(EvaluateCalcItem.TYPE_OPERAND, getFunctionValue(ch.value)));
		} else
		if(ch.type == EvaluateCalcItem.TYPE_VARIABLE){
			stack.push(new EvaluateCalcItem(EvaluateCalcItem.TYPE_OPERAND, getVariableValue(ch.value)));
		}
    }	
   	return result;
} 
 
private String getFunctionValue(String function){
	System.out.println(">>>function :"+function);
	return exirEvaluator.doEvaluateFunction(function);
}

/**
 * Linear search by exact name where the first match wins; variable tokens keep their leading "$",
 * so only a stored name with the "$" matches. A missing name or a null list prints a stack trace
 * and returns null.
 */
private String getVariableValue(String name){
	EvaluateVariableItem vi;
	if(variables != null)
		for(int i = 0 ; i < variables.size() ; i++){
			vi = (EvaluateVariableItem)variables.elementAt(i);
			if(name.compareTo(vi.name) == 0)
				return vi.value;
		}
		
		try {
			throw new Exception("Variable not found: "+name); 			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

/**
 * Repeated multiplication for whole exponents of zero or more; a fractional or negative exponent
 * goes to Math.pow, so 4^0.5 gives 2 and 2^-1 gives 0.5.
 */
private double pow(double number, double times) {
	if (times < 0 || times != Math.floor(times))
		return Math.pow(number, times);
	// Whole exponent: 2^4 multiplies four times, 1, 2, 4, 8, 16; exponent 0 skips the loop and
	// gives 1, even for 0^0.
	double p = 1;	
    for (int i=0;i<times;i++)
        p *= number;
    return p;
}

}
