/*
 * Stand-in for com.parse.ParseAnalytics of the Parse analytics SDK. It records nothing and sends
 * nothing: the app-open event that the splash reports is dropped here.
 */
package com.parse;

import android.content.Intent;

public class ParseAnalytics {

	public static void trackAppOpenedInBackground(Intent intent) {
	}
}
