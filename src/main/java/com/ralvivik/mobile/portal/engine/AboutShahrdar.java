/*
 * Shows one of three fixed text pages inside the portal master page. onCreate resolves an integer
 * selector through the shared object repository, setCurrentItem maps it to a title and body string
 * pair, the title becomes the page header, and initContent puts the body into the about_text view
 * once the layout is inflated.
 */
package com.ralvivik.mobile.portal.engine;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterForm;

import sama.framework.app.Portlet;

import utils.android.SabaObjectRepository;

public class AboutShahrdar extends Portlet
{
	private ImageView img;
	private AboutItem currentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		this.setMasterPage(new MobilePortalMasterForm());
		super.onCreate(savedInstanceState);
		// The "id" extra is a repository key, not the selector itself; the object stored under it
		// is an Integer, e.g. a key holding 2 selects the about_mayor strings.
		int id = (Integer) SabaObjectRepository.getInstance().getObject(this.getIntent().getExtras().getInt("id"));
		setCurrentItem(id);
		this.setPageTitle(currentItem.title);
		setContentView(R.layout.about);
		initContent();
	}
	
	private void initContent()
	{
		StringBuffer infoContent = new StringBuffer();
		infoContent.append(currentItem.text);
		
		TextView textview = (TextView)this.findViewById(R.id.about_text);
		textview.setText(infoContent);
	}

	/**
	 * Selectors 1, 2 and 3 pick the about_city, about_mayor and about_contact title and text
	 * pairs; the image link is null in each case.
	 */
	private void setCurrentItem(int id)
	{
		switch (id)
		{
		case 1:
			currentItem = new AboutItem(getString(com.dalvilia.R.string.about_city_title), getString(com.dalvilia.R.string.about_city_text), null);
			break;
		case 2:
			currentItem = new AboutItem(getString(com.dalvilia.R.string.about_mayor_title), getString(com.dalvilia.R.string.about_mayor_text), null);
			break;
		case 3:
			currentItem = new AboutItem(getString(com.dalvilia.R.string.about_contact_title), getString(com.dalvilia.R.string.about_contact_text), null);
			break;
		}
	}

	public void gotResponse(StringBuffer result)
	{
	}

	private class AboutItem
	{
		private String title;
		private String text;
		private String imgLink;

		public AboutItem(String title, String text, String imgLink)
		{
			this.title = title;
			this.text = text;
			this.imgLink = imgLink;
		}
	}
}
