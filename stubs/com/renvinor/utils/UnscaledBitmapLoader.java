/*
 * Stand-in for com.renvinor.utils.UnscaledBitmapLoader of the 3D map SDK (not served by a
 * registry): decodes a bitmap resource at its own size, without density scaling.
 */
package com.renvinor.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UnscaledBitmapLoader {

	public static Bitmap decodeResource(Resources resources, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(resources, resId, options);
	}
}
