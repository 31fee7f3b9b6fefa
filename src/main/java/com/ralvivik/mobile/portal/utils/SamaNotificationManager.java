package com.ralvivik.mobile.portal.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;

import sama.framework.app.Application;

public class SamaNotificationManager {
	NotificationManager notificationManager;

	public void createNotification(String title, String msg) {
		Activity activeActivity = Application.appViewer.getActivePortlet();
		Class<?> activeActivityClass;
		if (activeActivity != null) {
			activeActivityClass = activeActivity.getClass();
		} else {
			activeActivityClass = SplashPage.class;
		}
		createNotification(title, msg, activeActivityClass);
	}

	public void createNotification(String title, String msg,
			Class<?> activeActivityClass)
	{
		Context appContext = FirstPage.getInstance().getApplicationContext();
		Intent appIntent = new Intent(appContext, SplashPage.class);
		appIntent.setAction(Intent.ACTION_MAIN);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		appIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		appIntent.addFlags(0x00020000);
		if (notificationID == 0) {
			cancelAll();
		}
		notificationID++;
		appIntent.putExtra("select", 1);

		PendingIntent gotoActivity1 = PendingIntent.getActivity(appContext,
				notificationID, appIntent, PendingIntent.FLAG_ONE_SHOT
						| PendingIntent.FLAG_UPDATE_CURRENT);

		Notification noti = new Notification(R.drawable.ic_launcher, title,
				System.currentTimeMillis());
		noti.setLatestEventInfo(appContext, appContext
				.getString(appContext.getApplicationInfo().labelRes), msg,
				gotoActivity1);
		notificationManager = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(notificationID, noti);
	}

	public void createUpdateNotification(String message) {
		createNotification("به‌روز‌رسانی شهروند الکترونیک", message,
				NewOrUpdatedServicesPage.class);
	}
	private static int notificationID = 0;

	public void cancelAll() {
		notificationManager = (NotificationManager) FirstPage.getInstance()
				.getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}
}
