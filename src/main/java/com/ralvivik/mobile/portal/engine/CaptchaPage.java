/*
 * Shows a captcha bitmap with a text field and passes the user's answer to a request manager. Both
 * the manager and the bitmap arrive as repository keys in the intent extras, and the options menu
 * offers confirm and new-image items that call back into the manager with this page.
 */
package com.ralvivik.mobile.portal.engine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterForm;

import sama.framework.app.Portlet;

import utils.android.SabaObjectRepository;

public class CaptchaPage extends Portlet
{
	public boolean forceStop;
	private ImageView img;
	private Nasim0WebRequestManager nasim0WebRequestManager;
	private EditText captchaTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setMasterPage(new MobilePortalMasterForm());
		super.onCreate(savedInstanceState);
		this.setPageTitle("کد امنيتي");
		setContentView(R.layout.captcha);
		// Each extra is an int key resolved through SabaObjectRepository, not the object itself.
		nasim0WebRequestManager = (Nasim0WebRequestManager) SabaObjectRepository.getInstance().getObject(
				this.getIntent().getExtras().getInt("webRequestObject"));

		Bitmap bmpImg = (Bitmap) SabaObjectRepository.getInstance().getObject(
				this.getIntent().getExtras().getInt("imageObject"));

		img = (ImageView) findViewById(R.id.imageView1);
		img.setImageBitmap(bmpImg);

		captchaTxt = (EditText) findViewById(R.id.editText1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		populate(menu);
		return super.onCreateOptionsMenu(menu);
	}

	private void populate(Menu menu)
	{
		menu.add(0, 1, 0, "تاييد");
		menu.add(0, 2, 0, "تغيير تصوير");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		applyMenu(item);
		return super.onOptionsItemSelected(item);
	}

	private void applyMenu(MenuItem item)
	{
		// Item 1 passes a non-empty answer to checkCaptch and ignores an empty one; item 2 asks
		// getCaptcha for a new image; other ids do nothing here.
		switch (item.getItemId()) {
		case 1:
			captchaTxt.getText().toString();
			if (captchaTxt.getText().toString().compareTo("") != 0)
				nasim0WebRequestManager.checkCaptch(this, captchaTxt.getText().toString());
			break;
		case 2:
			nasim0WebRequestManager.getCaptcha(this);
			break;
		default:
			break;
		}
	}
}
