// Stands in for the 3D map SDK's com.renvinor.utils.UnscaledBitmapLoader (not served by any
// registry): decodes a bitmap resource at its own pixel size, without density scaling.
package com.renvinor.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UnscaledBitmapLoader {

    public static Bitmap decodeResource(Resources resources, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(resources, id, options);
    }
}
