/*
 * Launcher screen that initialises shared state, then after an optional delay opens either a
 * default module or FirstPage, and finishes itself. onCreate wires up assets and the database
 * helper, reads MobileSettings, and lets a "defaultModule" extra override the module, enable
 * console debug and zero the delay. A background thread sleeps, applies defaults, then shows the
 * module service or starts FirstPage. finishModulePress opens FirstPage when a module reports it
 * is done.
 */
package com.ralvivik.mobile.portal.pages;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.parse.ParseAnalytics;
import com.garrinix.DefaultApp;
import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.engine.Nasim0CustomSystemCommandRunner;
import com.ralvivik.mobile.portal.engine.Nasim1PortalCustomSystemCommandRunner;
import com.ralvivik.mobile.portal.services.MobileServiceItem;

import exir.systemCommand.ExirFinishModuleInterface;
import exir.utils.ExirDebugger;

import sama.framework.controls.transparent.cotainer.GalleryArrayAdapter;
import sama.framework.graphics.ImageUtils;

public class SplashPage extends DefaultApp implements ExirFinishModuleInterface {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash_page);
		// Static asset manager used by ImageUtils; it is set before any later page loads assets
		// through it.
		ImageUtils._AssetManager = getAssets();
		DataBaseHelper.databaseHelper(this);
		final MobileSettings se = MobileSettings.getInstance();
		TextView lblVersion = (TextView) findViewById(R.id.lblVersion);
		// The build-date label is filled for every package name except one specific name.
		if (!getPackageName().equals(
				"com.ralvivik.hamrahRazavi")) {
			lblVersion.setText(se.buildDate);
		}
		ParseAnalytics.trackAppOpenedInBackground(getIntent());
		GalleryArrayAdapter._EachItemPercent = 1.3;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("defaultModule")) {
				// 1000000 is only getInt's fallback, since containsKey has already confirmed the
				// key is present.
				se.defaultModule = extras.getInt("defaultModule", 1000000);
				se.consoleDebug = true;
				se.splashDilayTime = 0;
				Log.d("defaultModule", Integer.toString(extras.getInt("defaultModule")));
			} else
				Log.d("defaultModule", "no defaultModule here");
		}

		// Project setup runs on the UI thread, only when a module is configured and before the
		// delay thread starts.
		if (se.defaultModule > 0)
			FirstPage.initProject(getWindowManager(), se, this);

		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					if (se.splashDilayTime > 0)
						sleep(se.splashDilayTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					if (se.hasMem) {
						// With hasMem set and an empty mobile number, activation is turned off
						// before setDefaults runs.
						if (se.mobileNo.compareTo("") == 0) {
							se.activate = false;
						}
					}
					se.setDefaults(SplashPage.this);

					int defaultModule = se.defaultModule;
					if (defaultModule > 0) {
						ExirDebugger.println("load default module : " + defaultModule);
						MobileServiceItem service = new MobileServiceItem(0);
						MobileServiceItem service1 = (MobileServiceItem) service.createModule(defaultModule);
						// Both command runners receive this activity as their static finish
						// callback, so they can call finishModulePress.
						Nasim0CustomSystemCommandRunner._ModuleFinished = SplashPage.this;
						Nasim1PortalCustomSystemCommandRunner._ModuleFinished = SplashPage.this;
						service1.showService();
					} else {
						startManagerActivity();
					}

					// Called right after navigation starts, removing the splash screen from the
					// back stack.
					finish();
				}
			}
		};
		splashThread.start();
	}

	private void startManagerActivity() {

		Intent intent = new Intent(SplashPage.this, FirstPage.class);
		SplashPage.this.startActivity(intent);
	}

	@Override
	public void finishModulePress() {
		startManagerActivity();

	}
}
