package com.ralvivik.mobile.portal.pages;

import javax.microedition.lcdui.PortTestRunner;

import android.app.Activity;

import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import portalserver.PortalServer;

/**
 * The start command of the README: runs the app from its launcher activity to the home desk,
 * printing each screen, and writes the last one to target/start.png. With -Dmenu=N the desk is
 * the menu type N of a settings file made for it (Start.menuType). The stand-in server answers on
 * the shipped defURL's port (8765) meanwhile, so the desk's marquee shows its news.
 */
@RunWith(PortTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

	@Test
	public void start() throws Exception {
		if (System.getProperty("menu") != null)
			Start.menuType(Integer.parseInt(System.getProperty("menu")));
		PortalServer server = null;
		try {
			server = PortalServer.start(8765);
		} catch (BindException e) {
			System.out.println("port 8765 is taken (another run?): the desk starts without the stand-in server");
		}
		try {
			Activity last = Start.run(FirstPage.class, System.out);
			Thread.sleep(500);
			Start.shot(last, "target/start.png");
		} finally {
			if (server != null)
				server.stop();
		}
		System.out.println("picture of the last screen: target/start.png");
	}
}
