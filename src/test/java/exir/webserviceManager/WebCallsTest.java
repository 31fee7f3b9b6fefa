package exir.webserviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.Start;
import com.sun.net.httpserver.HttpServer;

import exir.generic.ExirGeneric;
import exir.pageManager.ExirMultiContentPage;

import java.net.InetSocketAddress;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import portalserver.PortalServer;

/**
 * The engine's web commands from the e-services desk (service 732) against the stand-in server:
 * each option's call shows the wait page, then the answer.
 */
@RunWith(PortTestRunner.class)
public class WebCallsTest {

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

	/** Picks the option of the e-services menu; returns the page its answer's signal opens. */
	private Activity option(int position) throws Exception {
		Activity menu = Start.service(desk, 732);
		AbsListView list = (AbsListView) menu.findViewById(R.id.listView1);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Activity wait = Start.opened(menu);
		assertTrue(wait instanceof ExirWebServiceWaitPage);
		return Start.opened(wait);
	}

	@Test
	public void aSoapCallSendsTheEnvelopeAndTheAnswerFillsTheResultVariable() throws Exception {
		String answer = Start.texts(option(0)).toString();
		assertTrue(answer, answer.contains("<GetBuildingFileResponse xmlns=\"urn:city-portal\"><GetBuildingFileResult>"
				+ "<SOAPAction>urn:city-portal/GetBuildingFile</SOAPAction><Header><client>android</client></Header>"
				+ "<fileNo>1402-583</fileNo><owner><name>رضا احمدی</name><nationalCode>0923456781</nationalCode></owner>"
				+ "<builder>احمدی &amp; پسران</builder>"));
		assertTrue(answer, answer.matches("(?s).*نشست: session=[0-9a-f]+; path=/.*"));
	}

	@Test
	public void webRequestsSendTheirParametersByGetAndPost() throws Exception {
		String get = Start.texts(option(1)).toString();
		assertTrue(get, get.contains("<answer method=\"GET\"><param name=\"trackingNo\">58213</param><param name=\"type\">permit</param>"
				+ "<param name=\"owner\">رضا احمدی</param></answer>"));
		String post = Start.texts(option(2)).toString();
		assertTrue(post, post.contains("<answer method=\"POST\"><param name=\"subject\">چراغ معیوب</param>"));
	}

	@Test
	public void anImageRequestFillsTheImageVariable() throws Exception {
		Activity page = option(3);
		assertEquals("نقشه منطقه", page.getTitle().toString());
		java.lang.reflect.Field field = ExirMultiContentPage.class.getDeclaredField("holder");
		field.setAccessible(true);
		ExirGeneric holder = (ExirGeneric) field.get(page);
		Bitmap map = holder.getParamValue("$pic").getImageValue().getBitmap();
		assertEquals(120 + "x" + 80 + " " + Integer.toHexString(map.getPixel(5, 5)), map.getWidth() + "x" + map.getHeight()
				+ " ff2e7d32");
	}

	@Test
	public void aListAnswerFillsTheDataSourceRows() throws Exception {
		Activity page = option(4);
		assertTrue(Start.texts(page).contains("داروخانه شبانه روزی 9-1"));
		java.lang.reflect.Field field = ExirMultiContentPage.class.getDeclaredField("holder");
		field.setAccessible(true);
		assertEquals(3, ((ExirGeneric) field.get(page)).getParamValue("$count").getIntValue());
	}

	@Test
	public void aListAnswerThatIsNoXmlClosesTheWaitPage() throws Exception {
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", ex -> {
			byte[] body = "no list today".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		broken.start();
		Start.point("http://127.0.0.1:" + broken.getAddress().getPort() + "/");
		Activity menu = Start.service(desk, 732);
		AbsListView list = (AbsListView) menu.findViewById(R.id.listView1);
		list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
		Activity wait = Start.opened(menu);
		for (int i = 0; i < 250 && !wait.isFinishing(); i++) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		broken.stop(0);
		assertTrue(wait.isFinishing());
	}

	@Test
	public void theDeskMarqueeShowsTheServersNews() throws Exception {
		MobileSettings.getInstance().marqueeNewsUrl = server.base() + "news";
		FirstPage again = Robolectric.buildActivity(FirstPage.class).setup().get();
		TextView marquee = (TextView) again.findViewById(R.id.tvMarquee);
		for (int i = 0; i < 200 && !marquee.getText().toString().startsWith("اخبار "); i++) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(marquee.getText().toString(), marquee.getText().toString().contains(java.time.LocalDate.now().toString()));
	}
}
