package com.ralvivik.mobile.portal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.pages.Start;

import exir.module.ModuleItem;

import sama.framework.app.AppViewer;

import java.io.File;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widget: an update broadcast runs the settings' widget module (tools/make_data.py
 * writes it: it saves the next prayer time to widget.txt) and shows that text and widget.png.
 */
@RunWith(PortTestRunner.class)
public class MainWidgetProviderTest {

	private Context app;
	private ShadowAppWidgetManager widgets;
	private int id;

	@Before
	public void addWidget() throws Exception {
		Start.reset();
		ModuleItem._AllModules.clear();
		// No activity of an earlier test stands in for the app (the widget runs without one).
		AppViewer.firstActivity = null;
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		id = widgets.createWidget(MainWidgetProvider.class, R.layout.widget_main);
	}

	private View update() {
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setComponent(new ComponentName(app, MainWidgetProvider.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id });
		new MainWidgetProvider().onReceive(app, update);
		return widgets.getViewFor(id);
	}

	@Test
	public void anUpdateShowsTheModulesTextAndTheImageAndATapStartsTheSplash() throws Exception {
		View view = update();
		TextView label = (TextView) view.findViewById(R.id.widget1label);
		File file = new File(app.getApplicationInfo().dataDir + "/portal_downloads/widget.txt");
		String text = label.getText().toString();
		assertTrue(text, text.startsWith("اذان") || text.startsWith("طلوع"));
		assertEquals(text, new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
		assertNotNull(((BitmapDrawable) ((ImageView) view.findViewById(R.id.widgetImage)).getDrawable()).getBitmap());
		label.performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SplashPage.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void withoutTheTextFileTheLabelIsCleared() throws Exception {
		MobileSettings.getInstance().widgetTextFileName = "none.txt";
		assertEquals("", ((TextView) update().findViewById(R.id.widget1label)).getText().toString());
	}
}
