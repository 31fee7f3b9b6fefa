/*
 * Splash screen that shows a book cover and then opens the book named by the "bookName" extra.
 * onCreate maps each of four names to a cover asset. It then starts a thread that waits and hands
 * off to NahjBook, SahifeBook or HafezBook, or, for quran, to a MobileServiceItem fetched from
 * SabaObjectRepository by the "intObj" key. The cover screen finishes itself after each handoff.
 */
package com.ralvivik.mobile.portal.books;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.services.MobileServiceItem;

import sama.framework.graphics.ImageUtils;

import utils.android.SabaObjectRepository;

public class ShowCover extends Activity {
	/**
	 * Delay in milliseconds before the handoff. It is set to 0 when the cover bitmap cannot be
	 * loaded, so a missing cover skips the wait.
	 */
	int sleep = 3000;
	ImageView img;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_splash);

		img = (ImageView) findViewById(R.id.img_book_splash);

		final String bookName = getIntent().getExtras().getString("bookName");

		if (bookName.equals("nahj")) {
			Bitmap bmp = ImageUtils.getBitmapFromAsset("co_na.jpg",
					ImageUtils._AssetManager);
			// With no bitmap, the ImageView keeps its layout background and the handoff happens
			// without waiting.
			if (bmp != null)
			{
				img.setBackgroundDrawable(new BitmapDrawable(bmp));
			}
			else
				sleep = 0;
		} else if (bookName.equals("sahife")) {
			Bitmap bmp = ImageUtils.getBitmapFromAsset("co_sa.jpg",
					ImageUtils._AssetManager);
			if (bmp != null)
			{
				img.setBackgroundDrawable(new BitmapDrawable(bmp));
			}
			else
				sleep = 0;
		} else if (bookName.equals("hafez")) {
			Bitmap bmp = ImageUtils.getBitmapFromAsset("co_ha.jpg",
					ImageUtils._AssetManager);
			if (bmp != null)
			{
				img.setBackgroundDrawable(new BitmapDrawable(bmp));
			}
			else
				sleep = 0;
		}else if (bookName.equals("quran")) {
			Bitmap bmp = ImageUtils.getBitmapFromAsset("co_qu.jpg",
					ImageUtils._AssetManager);
			if (bmp != null)
			{
				img.setBackgroundDrawable(new BitmapDrawable(bmp));
			}
			else
				sleep = 0;
		}

		// The wait runs on its own thread so that onCreate returns and the cover is drawn during
		// the delay.
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					try {
						if (sleep > 0) {
							// Inside this Thread subclass, sleep(sleep) calls Thread.sleep with
							// the activity's sleep field.
							sleep(sleep);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				} finally {

					// This is in finally, so the next screen opens even if the wait is
					// interrupted. Each branch finishes the cover screen so that back does not
					// return to it.
					if (bookName.equals("nahj")) {
						Intent intent = new Intent(ShowCover.this,
								NahjBook.class);
						startActivity(intent);
						ShowCover.this.finish();
					} else if (bookName.equals("sahife")) {
						Intent intent = new Intent(ShowCover.this,
								SahifeBook.class);
						startActivity(intent);
						ShowCover.this.finish();
					} else if (bookName.equals("hafez")) {
						Intent intent = new Intent(ShowCover.this,
								HafezBook.class);
						startActivity(intent);
						ShowCover.this.finish();
					} else if (bookName.equals("quran")) {
						// For quran, no activity is started here. The stored service item is
						// looked up by its key and showService is called on it.
						int intObj=getIntent().getExtras().getInt("intObj");
						MobileServiceItem service = (MobileServiceItem) SabaObjectRepository.getInstance().getObject(intObj);
						service.showService();
						ShowCover.this.finish();
					}

				}
			}
		};
		splashThread.start();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the cover is shown.
	}

}
