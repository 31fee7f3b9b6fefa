/*
 * Shows the details of one city info record: it takes an int key from the launching intent, looks
 * up the CityInfoItem stored under that key in SabaObjectRepository, uses its name as page title,
 * and writes name, phone and address as right-aligned lines, leaving out any field equal to the
 * empty string.
 */
package com.ralvivik.mobile.portal.citydb;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.citydb.utils.CityInfoItem;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterText;

import sama.framework.app.Portlet;

import utils.android.SabaObjectRepository;

public class CityDBContentPage extends Portlet{

	/*****************************************************
	 ************************life cycle*******************
	 ******************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMasterPage(new MobilePortalMasterText());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citydb_content);
		initContent();
	}
	
	/*****************************************************
	 ************************Logic************************
	 ******************************************************/	

	private void initContent(){
		StringBuffer infoContent = new StringBuffer();

		// The "selectedInfo" extra is a repository key returned by addObject on the calling page,
		// not a list position; if the intent has no extras bundle this line throws.
		CityInfoItem info = (CityInfoItem) SabaObjectRepository.getInstance().getObject(getIntent().getExtras().getInt("selectedInfo"));
		setPageTitle(info.UnitName);

		// Each field is compared with the empty string before its labelled line is added, so an
		// empty phone gives just name and address; a null field would throw here instead of being
		// skipped.
		if(info.UnitName.compareTo("") != 0){
			infoContent.append("نام : ");
			infoContent.append(info.UnitName + "\n");			
		}

		if(info.Phone.compareTo("") != 0){
			infoContent.append("شماره تماس : ");
			infoContent.append(info.Phone + "\n");			
		}

		if(info.ADDR.compareTo("") != 0){
			infoContent.append("آدرس : ");
			infoContent.append(info.ADDR + "\n");			
		}

		TextView textview = (TextView) findViewById(R.id.citydb_textcontent);
		// Right gravity aligns the Persian labels and values to the right edge.
		textview.setGravity(Gravity.RIGHT);
		textview.setText(infoContent);
	}


}
