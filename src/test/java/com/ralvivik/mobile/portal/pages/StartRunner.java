package com.ralvivik.mobile.portal.pages;

import javax.microedition.lcdui.PortTestRunner;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of the README: runs the app from its launcher activity to the home desk,
 * printing each screen, and writes the last one to target/start.png. With -Dmenu=N the desk is
 * the menu type N of a settings file made for it (Start.menuType).
 */
@RunWith(PortTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

	@Test
	public void start() throws Exception {
		if (System.getProperty("menu") != null)
			Start.menuType(Integer.parseInt(System.getProperty("menu")));
		Activity last = Start.run(FirstPage.class, System.out);
		Start.shot(last, "target/start.png");
		System.out.println("picture of the last screen: target/start.png");
	}
}
