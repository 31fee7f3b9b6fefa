package com.ralvivik.mobile.portal.pages;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ralvivik.mobile.portal.R;

import java.io.File;
import java.io.FileOutputStream;

import exir.module.ModuleItem;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** Dragging over a cube panorama turns between its faces; a spherical one pans all the way round. */
@RunWith(PortTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanoramaActivityTest {
    private static final int FORWARD = 0xffc03030, RIGHT = 0xff30a030, LEFT = 0xffc0a020, UP = 0xff20a0c0, DOWN = 0xff805030;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private String png(String name, int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = dir.newFile(name + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f.getPath();
    }

    private static void drag(ImageView v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    private static int shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void cubeDragsTurnRoundAndLookUpAndDown() throws Exception {
        // Service 764's playPanorama command: the shipped faces (tools/make_media_art.py).
        Start.reset();
        ModuleItem._AllModules.clear();
        ImageView v = Start.service((FirstPage) Start.run(FirstPage.class, null), 764).findViewById(R.id.imageView1);
        assertEquals(FORWARD, shown(v));
        drag(v, -80, 0);
        assertEquals(RIGHT, shown(v));
        drag(v, -80, 0);
        drag(v, -80, 0);
        assertEquals(LEFT, shown(v));
        drag(v, -80, 0);
        assertEquals(FORWARD, shown(v));
        drag(v, 80, 0);
        assertEquals(LEFT, shown(v));
        drag(v, 0, 80);
        assertEquals(UP, shown(v));
        drag(v, 0, 80);
        assertEquals(UP, shown(v));
        drag(v, 0, -80);
        assertEquals(LEFT, shown(v));
        drag(v, 0, -80);
        assertEquals(DOWN, shown(v));
        drag(v, 2, 1);
        assertEquals(DOWN, shown(v));
    }

    @Test
    public void sphericalPanWrapsAfterAFullTurn() throws Exception {
        Intent intent = new Intent().putExtra("sphericalImage", png("s", 40, 10, Color.GRAY));
        ImageView v = Robolectric.buildActivity(PanoramaActivity.class, intent).setup().get().findViewById(R.id.imageView1);
        float scale = v.getHeight() / 10f, turn = 40 * scale;
        drag(v, -(turn + 30), 0);
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        assertEquals(scale, m[Matrix.MSCALE_X], 0.001f);
        assertEquals(-30f, m[Matrix.MTRANS_X], 0.01f);
        drag(v, 60, 0);
        v.getImageMatrix().getValues(m);
        assertEquals(-(turn - 30), m[Matrix.MTRANS_X], 0.01f);
    }
}
