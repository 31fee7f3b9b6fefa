package com.ralvivik.mobile.portal.pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.ralvivik.mobile.portal.R;

import java.util.ArrayList;
import java.util.List;

import sama.framework.app.Portlet;
import sama.framework.graphics.ImageUtils;

/**
 * Shows a panorama that turns under a horizontal drag: either the four side faces of a cube
 * (extras leftImage, forwardImage, rightImage, backImage; upImage and downImage are not shown in
 * this flat view) or one spherical (equirectangular) picture (extra sphericalImage). When both are
 * given, the spinner switches between them. An image is a file path or an asset name.
 */
public class PanoramaActivity extends Portlet {
	private PanoramaView view;
	private Bitmap[] cube;
	private Bitmap[] sphere;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.panorama_activity);
		cube = load("leftImage", "forwardImage", "rightImage", "backImage");
		sphere = load("sphericalImage");
		view = new PanoramaView(this);
		((FrameLayout) findViewById(R.id.fullscreen)).addView(view);
		List<String> types = new ArrayList<String>();
		if (cube.length > 0)
			types.add("cube");
		if (sphere.length > 0)
			types.add("spherical");
		Spinner spinner = (Spinner) findViewById(R.id.spinner_panorama_type);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, types));
		spinner.setVisibility(types.size() > 1 ? View.VISIBLE : View.GONE);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				view.setStrip("cube".equals(parent.getItemAtPosition(position)) ? cube : sphere);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		view.setStrip(cube.length > 0 ? cube : sphere);
	}

	private Bitmap[] load(String... extras) {
		List<Bitmap> list = new ArrayList<Bitmap>();
		for (String extra : extras) {
			String path = getIntent().getStringExtra(extra);
			if (path == null || path.length() == 0)
				continue;
			Bitmap b = BitmapFactory.decodeFile(path);
			if (b == null)
				b = ImageUtils.getBitmapFromAsset(path, getAssets());
			if (b != null)
				list.add(b);
		}
		return list.toArray(new Bitmap[list.size()]);
	}

	/**
	 * Draws the pictures side by side, scaled to the view's height, from the turned offset on,
	 * wrapping round at the end of the strip.
	 */
	static class PanoramaView extends View {
		private Bitmap[] strip = new Bitmap[0];
		private float offset;
		private float lastX;

		PanoramaView(Context context) {
			super(context);
		}

		void setStrip(Bitmap[] strip) {
			this.strip = strip;
			offset = 0;
			invalidate();
		}

		private float scaledWidth(Bitmap b) {
			return b.getWidth() * (float) getHeight() / b.getHeight();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float total = 0;
			for (Bitmap b : strip)
				total += scaledWidth(b);
			if (total <= 0)
				return;
			float x = -(((offset % total) + total) % total);
			while (x < getWidth()) {
				for (Bitmap b : strip) {
					float w = scaledWidth(b);
					canvas.drawBitmap(b, null, new Rect((int) x, 0, (int) (x + w), getHeight()), null);
					x += w;
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				offset += lastX - event.getX();
				invalidate();
			}
			lastX = event.getX();
			return true;
		}
	}
}
