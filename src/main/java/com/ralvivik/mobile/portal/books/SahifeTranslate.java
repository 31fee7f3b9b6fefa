/*
 * Shows one translation chapter, whose text arrives as a SabaObjectRepository key under "content".
 * When the screen is opened from a search (isSearch true), the coloredText snippet is found in the
 * text and that range is made orange and bold. Otherwise the text is shown plain.
 */
package com.ralvivik.mobile.portal.books;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterText;
import com.ralvivik.mobile.portal.utils.IO;
import com.ralvivik.mobile.portal.utils.StringUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

import sama.framework.app.Portlet;

import utils.android.SabaObjectRepository;

public class SahifeTranslate extends Portlet {
	private TextView txtSahifeContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMasterPage(new MobilePortalMasterText());
		super.onCreate(savedInstanceState);
		setPageTitle("ترجمه");
		setContentView(R.layout.lay_sahife_text);
		txtSahifeContent=(TextView)findViewById(R.id.txt_sahifeText);
		// The key is the one SahifeSearcher got from addObject.
		String text = (String) SabaObjectRepository.getInstance().getObject(
				getIntent().getExtras().getInt("content"));
		if(getIntent().getBooleanExtra("isSearch", false)){
			SpannableStringBuilder sb = new SpannableStringBuilder(text);
			
			// Make the searched text orange and bold
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(255, 131, 37));
            StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
            String strColored = getIntent().getStringExtra("coloredText");
            // '#' is replaced with a space before the snippet is looked up in the text.
            strColored=strColored.replace('#', ' ');
            // Only the first occurrence, x.get(0), is highlighted.
            LinkedList<Integer> x=StringUtils.findIndex(text, strColored);
            // Example: a 30-character snippet found at 10 gives an end of 41. If the end reaches
            // the text length, it is lowered by one, once.
            int y=x.get(0)+strColored.length()+1;
            if(y>=sb.length())
            	y--;
            // Each span is set in its own try, so a bad range only prints a stack trace and drops
            // that style. The text is still shown.
            try
            {
            sb.setSpan(fcs,x.get(0) , y, Spannable.SPAN_INCLUSIVE_INCLUSIVE );
            }catch(Exception e)
            {
                e.printStackTrace();
            }
            try
            {
            sb.setSpan(bss, x.get(0), y, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }catch(Exception e)
            {
                e.printStackTrace();
            }
            txtSahifeContent.setText(sb);
    		
			
		}else
		txtSahifeContent.setText(text);
	}
	/**
	 * Uses the same path rule as SahifeSearcher.getTranslateContent: chapter 3 reads
	 * "/assets/c/sa/f/87.c". Returns null on an IOException.
	 */
	public StringBuffer getTextContent(int pos){
		String path="/assets/c/sa/f/"+(pos+84)+".c";
		StringBuffer res=null;
		try {
			InputStream is=getClass().getResourceAsStream(path);
			DataInputStream dis=new DataInputStream(is);
			res=IO.readString(dis);
			dis.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}


}
