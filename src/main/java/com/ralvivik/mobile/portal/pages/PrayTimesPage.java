/*
 * Shows the six daily prayer-related times for one date as right-aligned text. The date comes from
 * a shared object repository keyed by the "date" int extra. When that lookup yields null, today's
 * Persian date is used instead, and PrayTimes computes the times that are appended as labelled
 * lines.
 */
package com.ralvivik.mobile.portal.pages;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterText;
import com.ralvivik.mobile.portal.utils.calendar.PrayTimes;

import sama.framework.app.Portlet;
import sama.framework.calendar.Date;
import sama.framework.calendar.PersianCalendar;

import utils.android.SabaObjectRepository;

public class PrayTimesPage extends Portlet {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMasterPage(new MobilePortalMasterText());		 
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lay_oghate_sharee);	
		setPageTitle("اوقات شرعي");
	
		TextView txtContent = (TextView) findViewById(R.id.txt_oghate_sharee_content);
		// Right gravity lines up the right-to-left labels built below.
		txtContent.setGravity(Gravity.RIGHT);
		// The int extra is a key into SabaObjectRepository, not the date itself; a null result
		// from the repository falls back to today.
		Date date = (Date) SabaObjectRepository.getInstance().getObject(this.getIntent().getExtras().getInt("date"));
		if(date ==null)
			date=PersianCalendar.getToday();
		StringBuffer result = new StringBuffer();
		
		result.append("تاريخ: "+date.toString()+"\n");
		// Fields time1 to time6 are read in the same order as the labels, and each line ends with
		// a newline so the TextView shows one time per row.
		result.append("اذان صبح: "+PrayTimes.getInstance().getTimes(date).time1.toString()+"\n");
		result.append("طلوع آفتاب: "+PrayTimes.getInstance().getTimes(date).time2.toString()+"\n");
		result.append("اذان ظهر: "+PrayTimes.getInstance().getTimes(date).time3.toString()+"\n");
		result.append("غروب آفتاب: "+PrayTimes.getInstance().getTimes(date).time4.toString()+"\n");
		result.append("اذان مغرب: "+PrayTimes.getInstance().getTimes(date).time5.toString()+"\n");
		result.append("نيمه شب: "+PrayTimes.getInstance().getTimes(date).time6.toString()+"\n");
		
		txtContent.setText(result);
			
	}

}
