package exir.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvivik.mobile.portal.engine.MobilePortalWorkflowEngine;
import com.ralvivik.mobile.portal.services.MobileServiceItem;

import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowEngine;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Expressions of a module's <set> command, run by the workflow as the program runs a state. */
@RunWith(PortTestRunner.class)
public class ExirEvaluatorTest {

    /** Runs state 0: $a = 4, $r = expression, $done = yes; returns the module's globals. */
    private static ExirLocalVariableProvidor run(String expression) {
        ExirWorkflowEngine engine = MobilePortalWorkflowEngine.createInstance("<workflow><globalVars>"
                + "<var name=\"$a\" type=\"int\"/><var name=\"$r\" type=\"int\"/><var name=\"$done\" type=\"string\"/>"
                + "</globalVars><workflowActions><action stateId=\"0\"><doCommand>"
                + "<set variable=\"$a\" value=\"4\"/>"
                + "<set variable=\"$r\" expression=\"" + expression + "\"/>"
                + "<set variable=\"$done\" value=\"yes\"/>"
                + "</doCommand></action></workflowActions></workflow>", new MobileServiceItem(7));
        engine.runState(0, null, "none");
        return engine.getLocalVariableProvidor();
    }

    private static String result(String expression) {
        return run(expression).getVariable("$r").getStringValue();
    }

    @Test
    public void setComputesAnExpressionWithAVariable() {
        assertEquals("98", result("2*($a+3)^2"));
    }

    @Test
    public void operatorsBindByPrecedenceAndAVariableMayCloseAGroup() {
        assertEquals("9", result("2^3+1"));
        assertEquals("-1", result("1-2*3+4"));
        assertEquals("14", result("2*(3+$a)"));
    }

    @Test
    public void theRemainderBindsLikeMultiplication() {
        assertEquals("2", result("$a%3+1"));
    }

    @Test
    public void aMinusAtTheStartOrAfterAnOperatorNegates() {
        assertEquals("-11", result("-3+$a*-2"));
        assertEquals("-2", result("$a/-($a-2)"));
    }

    @Test
    public void aFractionalPowerIsARoot() {
        assertEquals("2", result("$a^0.5"));
    }

    @Test
    public void unknownVariableOrSyntaxErrorStopsTheCommandBlock() {
        for (String expression : new String[] {"$zz*2", "2+*3"}) {
            ExirLocalVariableProvidor vars = run(expression);
            assertNull(expression, vars.getVariable("$r").getStringValue());
            assertNull(expression, vars.getVariable("$done").getStringValue());
        }
    }
}
