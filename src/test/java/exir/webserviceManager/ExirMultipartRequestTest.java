package exir.webserviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvivik.mobile.portal.engine.MobilePortalWorkflowEngine;
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.sun.net.httpserver.HttpServer;

import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowEngine;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Portlet;

/** A module's webRequestCall with a fileUpload, as a workflow state runs it. */
@RunWith(PortTestRunner.class)
public class ExirMultipartRequestTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private volatile int status;
    private volatile String method, contentType, body;
    private boolean wasAndroid;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", ex -> {
            method = ex.getRequestMethod();
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            byte[] answer = "saved:17".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, answer.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // the page the command runs from, as on the device
        wasAndroid = Application.isAndroid;
        Application.isAndroid = true;
        AppViewer.setInstance(new AppViewer());
        AppViewer.getInstance().setActivePortlet(Robolectric.buildActivity(Portlet.class).get());
    }

    @After
    public void tearDown() {
        server.stop(0);
        AppViewer.setInstance(null);
        Application.isAndroid = wasAndroid;
    }

    /** Runs the upload state and waits for its result signal; returns the module's globals. */
    private ExirLocalVariableProvidor upload(File file) throws Exception {
        ExirWorkflowEngine engine = MobilePortalWorkflowEngine.createInstance("<workflow><globalVars>"
                + "<var name=\"$answer\" type=\"string\"/><var name=\"$done\" type=\"string\"/><var name=\"$user\" type=\"string\"/>"
                + "</globalVars><workflowActions><action stateId=\"0\"><doCommand>"
                + "<set variable=\"$user\" value=\"ali\"/>"
                + "<webRequestCall url=\"http://127.0.0.1:" + server.getAddress().getPort() + "/upload\" serviceName=\"up\""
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
        byte[] data = {0, (byte) 0xff, '\r', '\n', '-', '-', 'x', (byte) 0x80};
        File file = tmp.newFile("photo.jpg");
        Files.write(file.toPath(), data);
        status = 200;

        ExirLocalVariableProvidor vars = upload(file);
        assertEquals("saved:17", vars.getVariable("$answer").getStringValue());

        assertEquals("POST", method);
        Matcher b = Pattern.compile("multipart/form-data; boundary=(.+)").matcher(contentType);
        b.matches();
        Map<String, String> parts = new HashMap<>();
        for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0)
                continue;
            Matcher m = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part.substring(0, h));
            m.find();
            parts.put(m.group(1), part.substring(h + 4, part.length() - 2));
            if (m.group(3) != null)
                parts.put("filename", m.group(3));
        }
        assertEquals("ali", parts.get("user"));
        assertEquals("Tehran", parts.get("city"));
        assertEquals("photo.jpg", parts.get("filename"));
        assertEquals(new String(data, StandardCharsets.ISO_8859_1), parts.get("photo"));
    }

    @Test
    public void serverErrorStillSignalsButLeavesTheResultVariable() throws Exception {
        File file = tmp.newFile("a.txt");
        Files.write(file.toPath(), new byte[] {'a'});
        status = 500;
        assertNull(upload(file).getVariable("$answer").getStringValue());
    }
}
