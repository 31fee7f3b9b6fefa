package com.ralvivik.mobile.portal.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.Start;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import portalserver.CaptchaService;
import portalserver.PortalServer;

/**
 * The portal's webServiceCall system command (Nasim0/Nasim1WebRequestManager) against the stand-in
 * server: programType 1 passes a captcha for the licence token, errors show the code's messages.
 */
@RunWith(PortTestRunner.class)
public class PortalWebServiceTest {

	private PortalServer server;
	private FirstPage desk;

	private void start(int programType) throws Exception {
		Start.reset();
		if (programType != 0)
			Start.programType(programType);
		desk = (FirstPage) Start.run(FirstPage.class, null);
		server = Start.serve();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Types the code into the captcha page that the wait page's answer opened and confirms it. */
	private static Activity typeCaptcha(Activity wait, String code) throws Exception {
		Activity page = Start.opened(wait);
		assertTrue(page instanceof CaptchaPage);
		ImageView picture = (ImageView) page.findViewById(R.id.imageView1);
		assertEquals(page.getWindowManager().getDefaultDisplay().getWidth(),
				((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		((EditText) page.findViewById(R.id.editText1)).setText(code);
		RoboMenu menu = new RoboMenu(page);
		page.onCreateOptionsMenu(menu);
		page.onOptionsItemSelected(menu.findItem(1));
		return page;
	}

	@Test
	public void programType1PassesTheCaptchaAndSendsTheCallAgainWithTheToken() throws Exception {
		start(1);
		Activity captcha = typeCaptcha(Start.service(desk, 731), CaptchaService.shown);
		String fines = Start.texts(Start.opened(Start.opened(captcha))).toString();
		assertTrue(fines, fines.contains("<GetCarFinesResult><ErrorMessage /></GetCarFinesResult>"));
		assertEquals(32, MobileSettings.getInstance().licenseKey.length());
	}

	@Test
	public void aWrongCaptchaCodeGivesTheErrorAndTheServiceANewCaptcha() throws Exception {
		start(1);
		Activity wait = Start.service(desk, 731);
		String code = CaptchaService.shown;
		typeCaptcha(wait, code.equals("00000") ? "11111" : "00000");
		assertEquals("کد امنيتي نادرست است", Start.toast());
		assertEquals("", MobileSettings.getInstance().licenseKey);
		assertTrue(Start.opened(Start.service(desk, 731)) instanceof CaptchaPage);
	}

	@Test
	public void aServerErrorOrNoServerShowsTheCodesMessageAndNoSignal() throws Exception {
		start(0);
		Start.activateMember(desk, "R5817,09151234567");
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", ex -> {
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		failing.start();
		Start.point("http://127.0.0.1:" + failing.getAddress().getPort() + "/");
		ShadowToast.reset();
		Activity wait = Start.service(desk, 730);
		assertEquals("عدم دسترسي به سرويس", Start.toast());
		assertNull(Start.nextStarted(wait, 500));

		failing.stop(0);
		ShadowToast.reset();
		Start.service(desk, 730);
		assertEquals("خطای اتصال به شبکه", Start.toast());
	}
}
