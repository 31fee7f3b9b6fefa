/*
 * Lists text search hits as styled rows. addItem turns one match into one SearchFindItem for it
 * and for each later occurrence that SamaUtils.findInText finds in the same content. getView shows
 * the item's before-text, a newline, and a window of up to 50 characters around the match, with
 * the match span bold and coloured. getCount and getItem read the adapter's own Vector rather than
 * ArrayAdapter's storage.
 */
package exir.pageManager;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvilia.R;

import java.util.Vector;

import sama.framework.app.transparentPortlet.search.SearchFindItem;
import sama.framework.utils.SamaUtils;

public class SearchResultAdapter <T> extends ArrayAdapter<T>{
	private Typeface font;
	private static int maxTextCount=50;
	private boolean wordSensitive;
	private Vector items;
	private int searchTextlength ;
	private final String searchText;
	private float fontSize ;
	public SearchResultAdapter(Context context,String _searchText,Typeface _font,boolean _wordSensitive,int _fontSize) {
		super(context, android.R.layout.activity_list_item);
		font=_font;
		searchText=_searchText;
		wordSensitive=_wordSensitive;
		fontSize=_fontSize;
		searchTextlength=_searchText.length();
		items=new Vector();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getItem(int position) {
		return (T) items.elementAt(position);
	}
	
	/**
	 * Stores a hit, then searches again from just past it (occurence + findLen), and the position
	 * and length that findInText returns drive the next pass. The loop ends when the search text
	 * no longer fits after the current position, or when occurence drops below zero. Example:
	 * content length 100, search length 5, and hits at 10 and 60 give two items.
	 */
	public void addItem(T itemText,String title,String _titleTop,int _id,int occurence,String textBefor,String textAfter,int findLen,String tableNameOrComponentName,String dataSourcePath){

		String content= itemText.toString();
		
		while(occurence>=0){
		SearchFindItem sfi = new SearchFindItem();
		sfi._ColumnName = _titleTop;
		sfi._ColumnTitle = title;
		sfi._ColumnTextContent = content;
		sfi._ColumnTextBefor = textBefor!=null?textBefor:"";
		sfi._DataSourcePath = dataSourcePath;
		sfi._TableName = tableNameOrComponentName;
		sfi._ColumnTextAfter = textAfter;
		sfi._FindLen = findLen;
		sfi.id = _id;
		sfi._FindIndex = occurence;
		items.addElement(sfi);
		
		if ((searchTextlength+occurence)<content.length()){
		int[] occArray=SamaUtils.findInText(content, occurence+findLen, searchText, wordSensitive,_id);
		occurence=occArray[0];
		findLen=occArray[1];
		}else
			break;
		}
		
		this.notifyDataSetInvalidated();

	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv=new TextView(getContext());
		tv.setTypeface(font);
		tv.setPadding(SamaUtils.dpToPX(5), 0, SamaUtils.dpToPX(5), 0);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int)fontSize);
		tv.setTextColor(0xFF593F1A);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		SearchFindItem sfi=(SearchFindItem)getItem(position);
		tv.setTag(sfi);
		
		
		
		String text=sfi._ColumnTextContent;
		

		int idxFind=sfi._FindIndex;
		
		int len=text.length();
		int idx;
		if ((idxFind+maxTextCount)<len)
		{
			// When 50 characters past the match still fit, the text is cut from the last space at
			// or before the match, and idxFind becomes relative to the cut. Example: a match at 30
			// with a space at 25 gives substring 25..80 and idxFind 5.
			idx=findLastSpace(text, idxFind);
			text=text.substring(idx,idxFind+maxTextCount)+"...";
			idxFind-=idx;   
		}else
			if ((idxFind-maxTextCount)>0)
			{
				// Otherwise, for a match more than 50 characters in, the text runs from 50
				// characters before the match to the next space after it, so the match sits at
				// offset 50.
				idx=findNextSpace(text, searchTextlength+idxFind);
				text=text.substring(idxFind-maxTextCount,idx)+"...";
				idxFind=maxTextCount;   
			}
		
		
		
		
		text+=sfi._ColumnTextAfter;
		text=text.replace("\\n","  ").replace('\n', ' ');
		
		SpannableStringBuilder sb = new SpannableStringBuilder(sfi._ColumnTextBefor+"\n"+text);
		
		
		ForegroundColorSpan fcs = new ForegroundColorSpan(0xFFBB6217);
		StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
		// The span is shifted by the before-text length. setSpan is wrapped in try because the
		// offsets can fall outside the built text.
		int start=idxFind+sfi._ColumnTextBefor.length();
		int end=start+sfi._FindLen+1;
		
		try{
			sb.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			sb.setSpan(bss, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}catch (Exception e) {
			e.printStackTrace();
		}
		tv.setText(sb);

		tv.setBackgroundResource(R.drawable.blue_search);

		
		return tv;
	}
	
	/**
	 * Scans backwards to a space, stopping at index 0.
	 */
	private int findLastSpace(final String text,int idx){
		while(idx>0 && text.charAt(idx)!=' ')idx--;
		return idx;
	}
	/**
	 * Scans forward to a space or the end of the text; an index of 0 is returned unchanged.
	 */
	private int findNextSpace(final String text,int idx){
		
		while(idx>0 && text.length()>idx && text.charAt(idx)!=' ')idx++;
		return idx;
	}
}
