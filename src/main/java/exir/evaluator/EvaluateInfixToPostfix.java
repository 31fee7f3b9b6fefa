/*
 * Converts an infix expression string into a postfix list of EvaluateCalcItem tokens using an
 * operator stack. toPostfix strips spaces outside double quotes, then repeatedly calls getItem,
 * which tries getOperand, a single operator or parenthesis, getVariable and getFunction in that
 * order. All readers share expression, qLength and position: each starts at position and leaves it
 * on its token's last character, so the for loop's increment lands on the next token.
 */
package exir.evaluator;

import java.util.Stack;
import java.util.Vector;

public class EvaluateInfixToPostfix {
   String expression = "";
   int qLength = 0;
   char multiplyOperator = '*';
   char divideOperator = '/';
   char addOperator = '+';
   char subtractOperator = '-';
   int position = 0;  

public Vector toPostfix(String S){
	Vector P=new Vector();
	Stack stack=new Stack();
	StringBuffer sb=new StringBuffer();

	boolean bln = false;
	// pCount is 1 inside a double-quoted section and 0 outside; each quote flips it and is itself
	// kept, so a + "x y" becomes a+"x y".
	int pCount = 0;
	for(int k = 0 ; k < S.length() ; k++){
		if(S.charAt(k) == '"'){
			if(pCount == 0)
				pCount++;
			else pCount--;							
		}
		if(S.charAt(k) != ' ' && pCount == 0)
			sb.append(S.charAt(k));
		else if(pCount > 0)
			sb.append(S.charAt(k));
	}
	// The extra ")" pairs with the "(" pushed at the stack bottom next, so reading it pops the
	// operators still waiting.
	expression=sb.toString()+")";
	qLength = expression.length();
	
	stack.push(new EvaluateCalcItem(EvaluateCalcItem.TYPE_PARANTEZOPEN,"("));
	// Example: 2*(3+4) becomes 2*(3+4)) and yields 2 3 4 + *, the inner ")" emitting + and the
	// final one *.
	for(position = 0 ; position < qLength ; position++) {
		EvaluateCalcItem ch = getItem();
		
		if(ch != null)	{
			if(ch.type == EvaluateCalcItem.TYPE_OPERAND || ch.type == EvaluateCalcItem.TYPE_VARIABLE || ch.type == EvaluateCalcItem.TYPE_FUNCTION)
				P.addElement(ch);	
			else
			if(ch.type == EvaluateCalcItem.TYPE_OPERATOR){
				// A minus with no operand before it (at the start, after an operator or "(") negates
				// what follows: -1 goes to P and a "*" is pushed without popping, so it binds first.
				if(ch.value.equals("-") && (position == 0 || "+-*/^%(".indexOf(expression.charAt(position - 1)) >= 0)) {
					// For 2*-3 the minus follows "*", so P gets 2 -1 3 and the stack * *, ending
					// as 2 -1 3 * * which evaluates to -6.
					P.addElement(new EvaluateCalcItem(EvaluateCalcItem.TYPE_OPERAND, "-1"));
					stack.push(new EvaluateCalcItem(EvaluateCalcItem.TYPE_OPERATOR, "*"));
					continue;
				}
				// + - * / % first emit every operator above them that binds at least as tightly.
				while(!stack.empty() && "+-*/%".indexOf(ch.value) >= 0 && rank(stack.peek().toString()) >= rank(ch.value))
					P.addElement(stack.pop());
				// ^ pops nothing, so 2^3^2 groups to the right as 2 3 2 ^ ^, that is 2^9 = 512.
				if(ch.value.compareTo("^") == 0 || ch.value.compareTo("%") == 0)
					stack.push(ch);
				else
				if(ch.value.compareTo("*") == 0)	{
					if(stack.empty())
						stack.push(ch);
					else
					if(stack.peek().toString().compareTo(String.valueOf(multiplyOperator)) == 0) {
						P.addElement(stack.pop());
						stack.push(ch);
					} else
					if(stack.peek().toString().compareTo(String.valueOf(divideOperator)) == 0) {
						P.addElement(stack.pop());
						stack.push(ch);
					} else
						stack.push(ch);
				}	else
				if(ch.value.compareTo("/") == 0)	{
					if(stack.empty())
						stack.push(ch);
					else
					if(stack.peek().toString().compareTo(String.valueOf(multiplyOperator)) == 0) {
						P.addElement(stack.pop());
						stack.push(ch);
					} else
					if(stack.peek().toString().compareTo(String.valueOf(divideOperator)) == 0) {
						P.addElement(stack.pop());
						stack.push(ch);
					} else
						stack.push(ch);
				}					 	
				else
					if(ch.value.compareTo("+") == 0)		{
						if(stack.empty())
							stack.push(ch);
						else
						if(stack.peek().toString().compareTo(String.valueOf(multiplyOperator)) == 0) {
							P.addElement(stack.pop());
							stack.push(ch);
						} else
						if(stack.peek().toString().compareTo(String.valueOf(divideOperator)) == 0) {
							P.addElement(stack.pop());
							stack.push(ch);
						} else
						if(stack.peek().toString().compareTo(String.valueOf(addOperator)) == 0) {
							P.addElement(stack.pop());
							stack.push(ch);
						} else
						if(stack.peek().toString().compareTo(String.valueOf(subtractOperator)) == 0) {
							P.addElement(stack.pop());
							stack.push(ch);
						} else
							stack.push(ch);
					}	else
				if(ch.value.compareTo("-") == 0)	{
					if(stack.empty())
						stack.push(ch);
					else
					if(stack.peek().toString().compareTo(String.valueOf(multiplyOperator)) == 0) {
						P.addElement(stack.pop());
						stack.push(ch);
					} else
					if(stack.peek().toString().compareTo(String.valueOf(divideOperator)) == 0) {
						P.addElement(stack.pop());
						stack.push(ch);
					} else
					if(stack.peek().toString().compareTo(String.valueOf(addOperator)) == 0) {
						P.addElement(stack.pop());
						stack.push(ch);
					} else
					if(stack.peek().toString().compareTo(String.valueOf(subtractOperator)) == 0) {
						P.addElement(stack.pop());
						stack.push(ch);
					} else
						stack.push(ch);
				}
			}
			else
			if(ch.type == EvaluateCalcItem.TYPE_PARANTEZOPEN){
				stack.push(ch);
			}
			else
			if(ch.type == EvaluateCalcItem.TYPE_PARANTEZCLOSE){
								
				String str =   stack.firstElement().toString(); // it is parantezOpen
				bln = false;
				EvaluateCalcItem item ; 
				// Pops up to and including the nearest "(", whose text matches the bottom entry;
				// peek comes before pop so the loop ends right after removing it, and parentheses
				// never reach P.
				while(!bln){
					bln = stack.peek().toString().equals(str); 
					item = (EvaluateCalcItem)stack.pop();				
					if(item.type != EvaluateCalcItem.TYPE_PARANTEZCLOSE && item.type != EvaluateCalcItem.TYPE_PARANTEZOPEN)
						P.addElement(item);									
				}									
				
			}
		}
	}	
	return(P);
}

/**
 * Digits are tried first, then a single operator, "(" or ")", then a "$" variable, and last any
 * other run as a function; toPostfix skips a null result.
 */
private EvaluateCalcItem getItem() {
	EvaluateCalcItem item = new EvaluateCalcItem();

	StringBuffer sb = getOperand();
	if(sb.length() > 0){
		item.type = EvaluateCalcItem.TYPE_OPERAND;
		item.value = sb.toString();
	} else
	if(qLength > position && isOperator(expression.charAt(position))){
		item.type = EvaluateCalcItem.TYPE_OPERATOR;
		item.value = String.valueOf(expression.charAt(position));
	} else
	if(qLength > position && expression.charAt(position) == '('){
		item.type = EvaluateCalcItem.TYPE_PARANTEZOPEN;
		item.value = String.valueOf(expression.charAt(position));
	} else
	if(qLength > position && expression.charAt(position) == ')'){
		item.type = EvaluateCalcItem.TYPE_PARANTEZCLOSE;
		item.value = String.valueOf(expression.charAt(position));
	} else {
		sb = getVariable();
		if(sb.length() > 0){
			item.type = EvaluateCalcItem.TYPE_VARIABLE;
			item.value = sb.toString();		
		} else {
		
			sb = getFunction();
			if(sb.length() > 0){
				item.type = EvaluateCalcItem.TYPE_FUNCTION;
				item.value = sb.toString();		
			} else {
				item = null;
			}
		}
	}
	return item;
}

private StringBuffer getVariable() {
	StringBuffer sb = new StringBuffer();    
	int openCount = 0 ;
	int preI = position;
	// Only text starting with "$" counts as a variable. If a "(" turns up before an operator,
	// position is restored and the empty result lets getFunction read the token; a ")" ends the name.
	if(expression.charAt(position) == '$' ){
		// Stops before index qLength-1, the appended ")", so a name at the end never takes it in.
		while(position < qLength-1 && !isOperator(expression.charAt(position)) || openCount > 0){		
			sb.append(expression.charAt(position));
			if(expression.charAt(position) == '('){
				position = preI ; 
				sb = new StringBuffer();
				return sb;
			}else 
			if(expression.charAt(position) == ')'){
				// Drops the ")" just appended; the step back below leaves position on the name's
				// end, so the ")" is read next as its own token.
				sb.setLength(sb.length() - 1);
				break;
			}
			position++;    		  	
		}    	     
		// Steps back onto the name's last character: for $a+1 the loop stops on "+" and position
		// returns to "a".
		if(position <= qLength)
			position--;            
	}
	return sb;
}

/**
 * Reads a name with its parenthesized arguments as one token, keeping operators inside the
 * parentheses; the ")" that brings the depth back to 0 ends it, so f(1+2)*3 gives f(1+2) with
 * position left on that ")".
 */
private StringBuffer getFunction() {
	StringBuffer sb = new StringBuffer();    
	int openCount = 0 ;
	while((position < qLength && !isOperator(expression.charAt(position)) || openCount > 0)){
		sb.append(expression.charAt(position));
		if(expression.charAt(position) == '(')
			openCount++;
		else
			if(expression.charAt(position) == ')'){
				openCount--;
				if(openCount == 0){
					position++;
		    		break;
		    	}
			}
		position++;
	}
	if(sb.length() > 0)	
		position--;
	else sb = new StringBuffer();
	return sb;
}

/**
 * Reads a run of digits and dots, such as 12.5 in 12.5*2, leaving position on the 5; signs and
 * exponents are not part of it.
 */
private StringBuffer getOperand() {
	StringBuffer sb = new StringBuffer();    
	while(position < qLength && isOperand(expression.charAt(position))){
		sb.append(expression.charAt(position));
		position++;
	}
   	if(sb.length() > 0)	
   		position--;
   	return sb;
}

/** 0 for + and -, 1 for *, / and %, 2 for ^, -1 for anything else. */
private int rank(String op) {
	int i = "+-*/^".indexOf("%".equals(op) ? "*" : op);
	return i < 0 ? -1 : i / 2;
}

private boolean isOperand(char charAtqPtr) {
    return (charAtqPtr >= '0' && charAtqPtr <= '9') || charAtqPtr == '.';
}

/**
 * Tests the character at position rather than its argument; every caller here passes
 * expression.charAt(position), so the two agree.
 */
private boolean isOperator(char charAtqPtr) {		
	return expression.charAt(position) == '+' 
	|| expression.charAt(position) == '-' 
	|| expression.charAt(position) == '*' 
	|| expression.charAt(position) == '/' 
	|| expression.charAt(position) == '^'
	|| expression.charAt(position) == '%';	
}
}
