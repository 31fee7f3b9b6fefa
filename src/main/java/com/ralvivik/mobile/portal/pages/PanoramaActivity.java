package com.ralvivik.mobile.portal.pages;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.ralvivik.mobile.portal.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Shows a panorama from the images named in the intent (files, or assets when no such file).
 * With "sphericalImage", the one wide picture fills the height and dragging sideways pans it all
 * the way round. Otherwise the six faces of a cube ("forwardImage", "rightImage", "backImage",
 * "leftImage", "upImage", "downImage"): a sideways drag turns to the next face round, a drag
 * down looks up and a drag up looks down.
 */
public class PanoramaActivity extends Activity implements View.OnTouchListener {

	private static final String[] RING = { "forwardImage", "rightImage", "backImage", "leftImage" };

	private ImageView view;
	private final HashMap<String, Bitmap> faces = new HashMap<String, Bitmap>();
	private int face;
	private int pitch;
	private Bitmap sphere;
	private float offset;
	private float downX, downY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.panorama_activity);
		view = (ImageView) findViewById(R.id.imageView1);
		view.setOnTouchListener(this);
		Bitmap spherical = load(getIntent().getStringExtra("sphericalImage"));
		if (spherical != null) {
			// Twice side by side, so that a window of one turn is always inside the picture.
			int w = spherical.getWidth();
			sphere = Bitmap.createBitmap(w * 2, spherical.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(sphere);
			c.drawBitmap(spherical, 0, 0, null);
			c.drawBitmap(spherical, w, 0, null);
			view.setScaleType(ImageView.ScaleType.MATRIX);
			view.setImageBitmap(sphere);
			view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
					pan();
				}
			});
		} else {
			for (String name : new String[] { "forwardImage", "rightImage", "backImage", "leftImage", "upImage", "downImage" })
				faces.put(name, load(getIntent().getStringExtra(name)));
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			showFace();
		}
	}

	private Bitmap load(String path) {
		if (path == null || path.length() == 0)
			return null;
		if (path.startsWith("file://"))
			path = path.substring(7);
		try {
			InputStream in = new File(path).isFile() ? new FileInputStream(path)
					: getAssets().open(path.startsWith("/") ? path.substring(1) : path);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private void showFace() {
		view.setImageBitmap(faces.get(pitch > 0 ? "upImage" : pitch < 0 ? "downImage" : RING[face]));
	}

	private void pan() {
		if (view.getHeight() == 0)
			return;
		float scale = (float) view.getHeight() / sphere.getHeight();
		float turn = sphere.getWidth() / 2f * scale;
		float x = (offset % turn + turn) % turn;
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		m.postTranslate(-x, 0);
		view.setImageMatrix(m);
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (sphere != null) {
				offset += downX - event.getX();
				downX = event.getX();
				pan();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (sphere == null) {
				float dx = event.getX() - downX, dy = event.getY() - downY;
				int slop = ViewConfiguration.get(this).getScaledTouchSlop();
				if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > slop) {
					face = (face + (dx < 0 ? 1 : RING.length - 1)) % RING.length;
					pitch = 0;
				} else if (Math.abs(dy) > slop)
					pitch = Math.max(-1, Math.min(1, pitch + (dy > 0 ? 1 : -1)));
				showFace();
			}
			return true;
		}
		return false;
	}
}
