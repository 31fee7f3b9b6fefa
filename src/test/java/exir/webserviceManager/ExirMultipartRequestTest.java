package exir.webserviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.Start;

import exir.pageManager.ExirFormPage;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import portalserver.PortalServer;

import sama.framework.utils.SamaUtils;

/**
 * The building plan form of the desk (service 733): its send command posts the form's fields and
 * the plan the module saved as multipart/form-data to the stand-in's upload service.
 */
@RunWith(PortTestRunner.class)
public class ExirMultipartRequestTest {

	private FirstPage desk;
	private PortalServer server;

	@Before
	public void start() throws Exception {
		Start.reset();
		desk = (FirstPage) Start.run(FirstPage.class, null);
		server = Start.serve();
	}

	@After
	public void stop() {
		server.stop();
	}

	private ExirFormPage form;

	/** Sends the form; returns the wait page it shows. */
	private Activity send() throws Exception {
		form = (ExirFormPage) Start.service(desk, 733);
		AbsListView commands = (AbsListView) form.findViewById(R.id.master_menu_holder);
		// the command bar runs right to left: ارسال, the first command, is the last item
		int send = commands.getCount() - 1;
		commands.performItemClick(commands.getAdapter().getView(send, null, commands), send, send);
		Activity wait = Start.opened(form);
		assertTrue(wait instanceof ExirWebServiceWaitPage);
		return wait;
	}

	@Test
	public void theFieldsAndThePlanArriveAndTheAnswerIsShown() throws Exception {
		String answer = Start.texts(Start.opened(send())).toString();
		byte[] plan = Files.readAllBytes(
				new File(SamaUtils.getDataStorageDefaultPath(SamaUtils.SAMA_DOWNLOADS_PATH), "plan.png").toPath());
		assertTrue(answer, answer.contains("<field name=\"owner\">رضا احمدی</field>"));
		assertTrue(answer, answer.contains("<field name=\"fileNo\">1402-583</field>"));
		assertTrue(answer, answer.contains("<file name=\"plan\" filename=\"plan.png\" size=\"" + plan.length + "\" md5=\""
				+ String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plan))) + "\"/>"));
	}

	/** Sends the form to a failing server: the wait page's message, and no answer page opens. */
	private String failed() throws Exception {
		ShadowToast.reset();
		Activity wait = send();
		String message = Start.toast();
		assertNull(Start.nextStarted(wait, 500));
		assertNull(form.getPageHolder().getParamValue("$answer").getStringValue());
		return message;
	}

	@Test
	public void aServerErrorOrNoServerShowsTheMessageAndOpensNoAnswer() throws Exception {
		// the SOAP endpoint answers a form upload with 500
		Start.point(server.base() + "portal/soap/");
		assertEquals("خطای اتصال به شبکه", failed());
		server.stop();
		assertEquals("خطای اتصال به شبکه", failed());
	}
}
