package exir.webserviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvivik.mobile.portal.engine.MobilePortalWorkflowEngine;
import com.ralvivik.mobile.portal.services.MobileServiceItem;

import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowEngine;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import portalserver.PortalServer;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Portlet;

/** A module's webRequestCall with a fileUpload, as a workflow state runs it, to the stand-in server. */
@RunWith(PortTestRunner.class)
public class ExirMultipartRequestTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PortalServer server;
    private boolean wasAndroid;

    @Before
    public void setUp() throws Exception {
        server = PortalServer.start(0);
        // the page the command runs from, as on the device
        wasAndroid = Application.isAndroid;
        Application.isAndroid = true;
        AppViewer.setInstance(new AppViewer());
        AppViewer.getInstance().setActivePortlet(Robolectric.buildActivity(Portlet.class).get());
    }

    @After
    public void tearDown() {
        server.stop();
        AppViewer.setInstance(null);
        Application.isAndroid = wasAndroid;
    }

    /** Runs the upload state and waits for its result signal; returns the module's globals. */
    private ExirLocalVariableProvidor upload(String path, File file) throws Exception {
        ExirWorkflowEngine engine = MobilePortalWorkflowEngine.createInstance("<workflow><globalVars>"
                + "<var name=\"$answer\" type=\"string\"/><var name=\"$done\" type=\"string\"/><var name=\"$user\" type=\"string\"/>"
                + "</globalVars><workflowActions><action stateId=\"0\"><doCommand>"
                + "<set variable=\"$user\" value=\"ali\"/>"
                + "<webRequestCall url=\"" + server.base() + path + "\" serviceName=\"up\""
                + " resultVariable=\"$answer\" resultSignalName=\"uploaded\">"
                + "<outputParams><param name=\"user\" value=\"$user\"/><param name=\"city\" value=\"Tehran\"/></outputParams>"
                + "<fileUpload name=\"photo\" path=\"" + file.toURI().toString().replace("file:/", "file:///") + "\"/>"
                + "</webRequestCall></doCommand>"
                + "<onSignals><signal name=\"uploaded\"><doCommand><set variable=\"$done\" value=\"yes\"/></doCommand></signal></onSignals>"
                + "</action></workflowActions></workflow>", new MobileServiceItem(7));
        engine.runState(0, null, "none");
        ExirLocalVariableProvidor vars = engine.getLocalVariableProvidor();
        for (int i = 0; i < 500 && vars.getVariable("$done").getStringValue() == null; i++)
            Thread.sleep(10);
        assertEquals("yes", vars.getVariable("$done").getStringValue());
        return vars;
    }

    @Test
    public void fieldsAndFileArriveAndTheAnswerLandsInTheResultVariable() throws Exception {
        File file = tmp.newFile("photo.jpg");
        Files.write(file.toPath(), new byte[] {0, (byte) 0xff, '\r', '\n', '-', '-', 'x', (byte) 0x80});
        String answer = upload("portal/upload", file).getVariable("$answer").getStringValue();
        assertTrue(answer, answer.contains("<field name=\"user\">ali</field>"));
        assertTrue(answer, answer.contains("<field name=\"city\">Tehran</field>"));
        assertTrue(answer, answer.contains("<file name=\"photo\" filename=\"photo.jpg\" size=\"8\"/>"));
    }

    @Test
    public void serverErrorStillSignalsButLeavesTheResultVariable() throws Exception {
        File file = tmp.newFile("a.txt");
        Files.write(file.toPath(), new byte[] {'a'});
        // the SOAP endpoint answers a form upload with 500
        assertNull(upload("portal/soap", file).getVariable("$answer").getStringValue());
    }
}
