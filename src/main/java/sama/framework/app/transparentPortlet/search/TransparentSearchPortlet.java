/*
 * Base search screen: it loads the search_page layout, builds a settings panel of recent searches,
 * column choices and a whole-word checkbox styled from Defaults, and checks each query before
 * passing it to the subclass's doSearch. A valid click saves the query as a LastSearchItem if no
 * stored one matches, switches the button image to "close", installs a fresh SearchResultAdapter,
 * and calls doSearch. Subclasses report hits through addResult and finish with onSearchEnd, and
 * both post their work to the UI thread. Subclasses supply getSelectedColumns,
 * getSelectedColumnsTitle and addColumnsItems, which return or add nothing by default.
 */
package sama.framework.app.transparentPortlet.search;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilia.R;

import exir.pageManager.SearchResultAdapter;

import java.io.IOException;
import java.util.Vector;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.Defaults;
import sama.framework.utils.SamaUtils;

@SuppressWarnings("unchecked")
public abstract class TransparentSearchPortlet extends TransparentPortlet
{
	protected String _PLEASE_SELECT_SEARCH_MESSAGE = "\u0644\u0637\u0641\u0627 \u064a\u06a9 \u062c\u0633\u062a\u062c\u0648 \u062f\u0631 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u064a\u062f.";
	protected String _MINIMUM_SEARCH_MESSAGE = "\u062d\u062f \u0627\u0642\u0644 \u0637\u0648\u0644 \u0639\u0628\u0627\u0631\u062a \u062c\u0633\u062a\u062c\u0648 2 \u0627\u0633\u062a.";
	/**
	 * Caps how many stored searches initLastSearch visits.
	 */
	private static final int _MAXIMUM_PREVIEW_SEARCH = 3;
	protected String _SEARCH_SENSITIVE_TITLE = "\u062d\u0633\u0627\u0633 \u0628\u0647 \u062a\u0645\u0627\u0645 \u06a9\u0644\u0645\u0647";
	protected String _SEARCH_DETAILS_TITLE = "\u062f\u0642\u062a \u062c\u0633\u062a\u062c\u0648";
	protected String _SEARCH_IN_TITLE = "\u062c\u0633\u062a\u062c\u0648 \u062f\u0631";
	protected String _LAST_SEARCH_TITLE = "\u0622\u062e\u0631\u064a\u0646 \u062c\u0633\u062a\u062c\u0648\u064a \u067e\u064a\u0634\u064a\u0646";
	protected String _NOT_FOUND = "\u0645\u0648\u0631\u062f\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f";

	/**
	 * These are static and initTheme overwrites them, so a theme value applies to every instance
	 * of every subclass.
	 */
	public static int _MARGINS_ITEMS  = 15;
	public static int DEFAULT_FONT_SIZE = 18;
	public static int DEFAULT_FONT_SIZE_HEAD = 22;
	/**
	 * Font file names that SamaUtils.getFont loads from the app assets.
	 */
	public static String DEFAULT_HEAD_FONT = "tradbdo.ttf";
	public static String DEFAULT_TEXT_FONT = "BMitraBd.ttf";


	protected CheckBox cbxWordSensitive;
	protected TextView lblSearchSensetive;
	protected ImageButton btnSearch;
	protected EditText tbxSearch;	
	protected Typeface textTypeface;
	
	protected ListView lvSearchResult;
	protected LinearLayout searchSettings;

	private Typeface headTypeface;
	
	protected ProgressDialog progressDialog;

	protected boolean stopThread = false;

	public static final int DIALOG_MINCHAR = 0;
	public static final int DIALOG_PROGRESS = 1;
	public static final int DIALOG_MANYRESULT = 2;
	public static final int DIALOG_NORESULT = 3;

	public TransparentSearchPortlet() {
		// The cast picks the short[] constructor of the parent for a null title.
		super((short[])null);
	}
	public TransparentSearchPortlet(short[] title2 ) {
		super(title2);
	}
	/**
	 * Saved as the key of every new LastSearchItem and compared in initLastSearch to show only
	 * this page's entries, so it should be set before the settings panel is built.
	 */
	public String pageKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the parent sets itself
		// up.
		renderMenu = false;
		super.onCreate(savedInstanceState);
		
		// This calls the parent's method directly, so the view binding in this class's
		// setContentView override does not run here; it runs only when setContentView is called on
		// this object.
		super.setContentView(R.layout.search_page);
	}

	/**
	 * After the layout is inflated, this binds the search views, attaches the search click
	 * handler, builds the settings panel, and applies an optional nine-patch background. The
	 * layout must contain every id looked up here.
	 */
	public void setContentView(int res)
	{
		super.setContentView(res);
		
		searchSettings = (LinearLayout)findViewById(R.id.llContentSearch);
		lvSearchResult = (ListView)findViewById( R.id.lvSearchResult );

		btnSearch = (ImageButton)findViewById(R.id.btnSearch);
		btnSearch.setClickable(true);
		btnSearch.setOnClickListener(getSearchClick());        
		tbxSearch = (EditText)findViewById(R.id.tbxSearch);
		tbxSearch.setTextColor(SamaUtils.toColor(Defaults.getInstance().searchBoxTextColor,0xff222222));
		
		// Must run after tbxSearch is bound, because the panel builder sets its text size and
		// typeface at the end.
		BindllContentSearch();
		LinearLayout textbox_search_back = (LinearLayout)findViewById(R.id.textbox_search_back);
		// The themed background is applied only when Defaults names an image; otherwise the
		// layout's own background stays.
		if(Defaults.getInstance().textbox_search_back != null && Defaults.getInstance().textbox_search_back.length() > 0)
		{
			NinePatchDrawable drawable = ImageUtils.getNinePatchDrawable(Defaults.getInstance().textbox_search_back, getAssets(), Defaults.getInstance().textbox_search_backData);

			textbox_search_back.setBackgroundDrawable(drawable);
		}
	}
	
	/**
	 * Copies any non-empty theme sizes and font names into the static defaults. It has to run
	 * before the panel is built, because BindllContentSearch and the lazy typeface loaders read
	 * those values.
	 */
	protected void initTheme()
	{
		if(Defaults.getInstance().searchHeadFontSize != null && Defaults.getInstance().searchHeadFontSize.length() > 0)
		{
			DEFAULT_FONT_SIZE_HEAD = SamaUtils.toInt32(Defaults.getInstance().searchHeadFontSize);
		}
		if(Defaults.getInstance().searchTextFontSize != null && Defaults.getInstance().searchTextFontSize.length() > 0)
		{
			DEFAULT_FONT_SIZE = SamaUtils.toInt32(Defaults.getInstance().searchTextFontSize);
		}
		if(Defaults.getInstance().searchTextFont != null && Defaults.getInstance().searchTextFont.length() > 0)
		{
			DEFAULT_TEXT_FONT = Defaults.getInstance().searchTextFont;
		}
		if(Defaults.getInstance().searchHeadFont != null && Defaults.getInstance().searchHeadFont.length() > 0)
		{
			DEFAULT_HEAD_FONT = Defaults.getInstance().searchHeadFont;
		}
		// A failure to load the default font is swallowed, which leaves androidDefaultfont
		// unchanged.
		try
		{
			androidDefaultfont = SamaUtils.getFont(getAssets(), Defaults.getInstance().defaultFont, "BMitra.ttf");
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Returns the trimmed text as typed, while the box is refilled with the cleaned form from
	 * removeErab and currectText, so the returned query and the displayed one can differ.
	 */
	public String getSearchText()
	{
		String str = "";
		if(tbxSearch.getText() != null)
			str = tbxSearch.getText().toString().trim();
		tbxSearch.setText(SamaUtils.currectText(SamaUtils.removeErab(str)));
		return str;
	}

	private View.OnClickListener getSearchClick() 
	{
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String searchText = getSearchText();
				// Queries must be at least two characters long after trimming: "a" gets the
				// minimum-length message, while "ab" goes through.
				if (searchText != null && searchText.length() > 1)
				{
					Vector v1 = getSelectedColumns();
					// With the default getSelectedColumns, which returns an empty Vector, every
					// search ends in the please-select message, so subclasses must override it.
					if (v1 != null && v1.size() != 0)
					{
						String downTitle=getDownTitle();
						// The query is stored only when no entry has the same text and column
						// summary. New entries carry the page key and empty table and data source
						// fields.
						if(!LastSearchManager.getInstance().findTop(searchText, downTitle))
						{
							LastSearchItem item = new LastSearchItem(-1, searchText, downTitle,"",pageKey,"");
							LastSearchManager.getInstance().update(item);
						}
						// While a search runs the button shows the "close" image, and onSearchEnd
						// puts the "find" image back.
						String searchToolbarClose = Defaults.getInstance().searchToolbarClose;
						if(searchToolbarClose != null && searchToolbarClose.length() > 0)
						{
							searchToolbarClose = SamaUtils.removeFileStartWith(searchToolbarClose);
							BitmapDrawable drawable = (BitmapDrawable) ImageUtils.getDrawable(searchToolbarClose, null, getAssets());
							btnSearch.setBackgroundDrawable(drawable);
						}
						else
						{
							btnSearch.setBackgroundResource(R.drawable.toolbar_close);
						}
						// A new adapter is created for each search, which drops the earlier
						// results; the checkbox state fixes whole-word matching for this run.
						searchResultAdapter = new SearchResultAdapter(TransparentSearchPortlet.this, searchText, androidDefaultfont, cbxWordSensitive.isChecked(), DEFAULT_FONT_SIZE);
						lvSearchResult.setAdapter(searchResultAdapter);
						
						doSearch();
					}
					else
					{
						showMessageForce(_PLEASE_SELECT_SEARCH_MESSAGE);
					}
				}
				else
				{
					showMessageForce(_MINIMUM_SEARCH_MESSAGE);
				}
			}
		};
	}
		
	/**
	 * Posts to the UI thread, so a background search can call it safely when it finishes.
	 */
	protected void onSearchEnd()
	{
		runOnUiThread(new Runnable() {
        	@Override
        	public void run() {
	            String searchToolbarFind = Defaults.getInstance().searchToolbarFind;
	    		if(searchToolbarFind != null && searchToolbarFind.length() > 0)
	    		{
	    			searchToolbarFind = SamaUtils.removeFileStartWith(searchToolbarFind);
	    			BitmapDrawable drawable = (BitmapDrawable) ImageUtils.getDrawable(searchToolbarFind, null, getAssets());
	    			btnSearch.setBackgroundDrawable(drawable);
	    		}
	    		else
	    		{
	    			btnSearch.setBackgroundResource(R.drawable.toolbar_find);
	    		}
        	}
        });
	}
	/**
	 * Joins the selected column titles with commas. For example, ["Title","Text"] builds
	 * ",Title,Text", and substring(1) turns that into "Title,Text"; with no titles the result is
	 * "".
	 */
	private String getDownTitle() {
		Vector items = getSelectedColumnsTitle();
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<items.size();i++)
		{
			sb.append("," + items.elementAt(i).toString());			
		}
		return sb.length()>0 ? sb.substring(1).toString() : "";
	}

	/**
	 * Default has no titles; subclasses override it to name the columns they search.
	 */
	protected Vector getSelectedColumnsTitle() {
		Vector items = new Vector();
		return items;
	}
	protected Vector getSelectedColumns() {
		Vector items = new Vector();
		return items;
	}

	protected abstract void doSearch();

	/**
	 * Builds the panel in a fixed order: a recent-searches header and its entries only when the
	 * store has any, then the "search in" header with the subclass's column items, then the
	 * details header and the whole-word row.
	 */
	protected void BindllContentSearch()
	{
		Vector<Object> items = LastSearchManager.getInstance().getItems();

		int count = items.size();
		if( count > 0)
		{
			TextView tv =  initText(_LAST_SEARCH_TITLE);			
			initHeadGraphics(tv);
			searchSettings.addView(tv); 

			initLastSearch(items, count);
		}
		TextView tv =  initText(_SEARCH_IN_TITLE);
		initHeadGraphics(tv);
		searchSettings.addView(tv);

		addColumnsItems(searchSettings);


		tv =  initText(_SEARCH_DETAILS_TITLE);
		initHeadGraphics(tv);
		searchSettings.addView(tv);

		LinearLayout ll = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(lp);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		cbxWordSensitive = new CheckBox(this);
		cbxWordSensitive.setButtonDrawable(R.drawable.cbx_backgroung);
		LinearLayout.LayoutParams lpCbx = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpCbx.setMargins(SamaUtils.dpToPX(_MARGINS_ITEMS), 0, SamaUtils.dpToPX(_MARGINS_ITEMS), 0);
		cbxWordSensitive.setLayoutParams(lpCbx);
		// Whole-word matching starts switched on.
		cbxWordSensitive.setChecked(true);
		ll.addView(cbxWordSensitive);

		lblSearchSensetive = new TextView(this);
		// Tapping the label toggles the checkbox, so the label and the box act as one control.
		lblSearchSensetive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cbxWordSensitive.setChecked(!cbxWordSensitive.isChecked());
			}
		});
		lblSearchSensetive.setText(_SEARCH_SENSITIVE_TITLE);
		lblSearchSensetive.setTextColor(SamaUtils.toColor(Defaults.getInstance().searchSensetiveTextColor,0xff677734));
		setTextTypeface();
		lblSearchSensetive.setTypeface(textTypeface);
		lblSearchSensetive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FONT_SIZE);
		LinearLayout.LayoutParams lpCbx1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lpCbx1.setMargins(0, 0, SamaUtils.dpToPX(_MARGINS_ITEMS), 0);
		lblSearchSensetive.setLayoutParams(lpCbx1);
		
		// Background precedence: a nine-patch when both the image and its data are given, a plain
		// asset image when only the image is given, and the built-in blue_search otherwise. If the
		// asset image fails with an IOException, the row is left without a background.
		String searchBlue_search = Defaults.getInstance().searchBlue_search;
		if(searchBlue_search != null && searchBlue_search.length() > 0)
		{
			searchBlue_search = SamaUtils.removeFileStartWith(searchBlue_search);
			String searchBlue_searchData = Defaults.getInstance().searchBlue_searchData;
			if(searchBlue_searchData != null && searchBlue_searchData.length() > 0)
			{
				ll.setBackgroundDrawable(ImageUtils.getNinePatchDrawable(searchBlue_search, getAssets(), searchBlue_searchData));
			}
			else
			{
				try {
					ll.setBackgroundDrawable(ImageUtils.getDrawableFromAsset(searchBlue_search, getAssets()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		else
		{
			ll.setBackgroundResource(R.drawable.blue_search);
		}
		ll.addView(lblSearchSensetive);
		searchSettings.addView(ll);
		tbxSearch.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FONT_SIZE);
		// headTypeface is already loaded at this point, because initHeadGraphics ran for the
		// "search in" header earlier in this method.
		tbxSearch.setTypeface(headTypeface);
	}
	private void initLastSearch(Vector items, int count) {
		View.OnClickListener onClickListener = getLastSearchClick();

		int countLastSearch = 0;
		
		// Loaded once and shared by every entry row; the row falls back to the built-in resource
		// when this is null.
		NinePatchDrawable blue_search = ImageUtils.getNinePatchDrawable(Defaults.getInstance().searchBlue_search, getAssets(), Defaults.getInstance().searchBlue_searchData);
		
		// newest entries first; every visited entry counts towards the preview limit
		for (int j= count - 1;j >= 0;j--)
		{
			countLastSearch++;
			// With five stored entries, indexes 4, 3 and 2 are visited and the loop stops at index
			// 1, when the counter reaches 4. Entries from other pages still use up slots, so none
			// may be shown.
			if(countLastSearch > _MAXIMUM_PREVIEW_SEARCH)
				break;
			LastSearchItem si = (LastSearchItem) items.elementAt(j);
			// Entries with a null key pass this check and appear on every page.
			if(si.key != null && si.key.compareTo(pageKey) != 0)
				continue;			
			LinearLayout ll = new LinearLayout(this);
			if(blue_search != null)
				ll.setBackgroundDrawable(blue_search);
			else
				ll.setBackgroundResource(R.drawable.blue_search);
			ll.setOrientation(LinearLayout.VERTICAL);

			TextView tv =  initText(si.titleTop);
			// initText already gave this view fill-parent LinearLayout params; only the height is
			// relaxed to wrap the text.
			ViewGroup.LayoutParams lp = tv.getLayoutParams();
			lp.height = LayoutParams.WRAP_CONTENT;
			lp.width = LayoutParams.FILL_PARENT;  
			// Both lines of an entry carry the same item as their tag, so tapping either one fills
			// the box with the query text.
			tv.setTag(si);
			tv.setOnClickListener(onClickListener);
			initSearchedItemGraphics_Top(tv);
			ll.addView(tv); 

			tv =  initText(si.titleDown);
			lp = tv.getLayoutParams();
			lp.height = LayoutParams.WRAP_CONTENT;
			lp.width = LayoutParams.FILL_PARENT;  
			tv.setTag(si);
			tv.setOnClickListener(onClickListener);
			initSearchedItemGraphics_Down(tv);		
			ll.addView(tv);

			searchSettings.addView(ll);
			// ll had no layout params until addView gave it default ones, so they can only be
			// adjusted after it is added.
			lp = ll.getLayoutParams();
			lp.height = LayoutParams.WRAP_CONTENT;
			lp.width = LayoutParams.FILL_PARENT;
		}
	}
	/**
	 * A tap only puts the stored query text into the search box; the user must still press the
	 * search button.
	 */
	protected View.OnClickListener getLastSearchClick()
	{
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tbxSearch.setText(v.getTag().toString());					
			}
		};
		return onClickListener;
	}
	
	private void initSearchedItemGraphics_Down(TextView tv) {
		tv.setTextColor(SamaUtils.toColor(Defaults.getInstance().searchItemDownTextColor,0xff5a9b93));
		setTextTypeface();
		tv.setTypeface(textTypeface);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FONT_SIZE);
	}

	private void initSearchedItemGraphics_Top(TextView tv) {
		tv.setTextColor(SamaUtils.toColor(Defaults.getInstance().searchItemTopTextColor,0xffcccccc));
		setTextTypeface();
		tv.setTypeface(textTypeface);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FONT_SIZE);
	}
	/**
	 * The font is loaded once per instance, so changing DEFAULT_TEXT_FONT later has no effect on
	 * an instance that already loaded one.
	 */
	protected void setTextTypeface()
	{
		if (textTypeface == null)
		{
			textTypeface = SamaUtils.getFont(getAssets(), DEFAULT_TEXT_FONT);
		}
	}
	/**
	 * Styles a section header: a themed or built-in background, a colour with a fallback, and a
	 * lazily loaded header font at the header size.
	 */
	protected void initHeadGraphics(TextView tv)
	{
		String searchHeadBackground = Defaults.getInstance().searchHeadBackground;
		if(searchHeadBackground != null && searchHeadBackground.length() > 0)
		{
			BitmapDrawable drawable = (BitmapDrawable) ImageUtils.getDrawable(searchHeadBackground, null, getAssets());
			tv.setBackgroundDrawable(drawable);
		}
		else
		{
			tv.setBackgroundResource(R.drawable.brown_search);
		}
		tv.setTextColor(SamaUtils.toColor(Defaults.getInstance().searchHeadFontColor,0xffbe5f14));
		if (headTypeface == null)
		{
			headTypeface = SamaUtils.getFont(getAssets(), DEFAULT_HEAD_FONT);
		}
		tv.setTypeface(headTypeface);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FONT_SIZE_HEAD);		
	}

	/**
	 * Hook where subclasses add their column choice views under the "search in" header; the
	 * default adds nothing.
	 */
	protected void addColumnsItems(LinearLayout lay) {
	}

	/**
	 * Creates a text view that fills its parent both ways, with horizontal padding and vertical
	 * centring; callers change the size afterwards where needed.
	 */
	private TextView initText(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);

		tv.setPadding(SamaUtils.dpToPX(_MARGINS_ITEMS),0,SamaUtils.dpToPX(_MARGINS_ITEMS),0);

		tv.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.topMargin=0;
		lp.bottomMargin=0;
		lp.leftMargin=0;
		lp.rightMargin=0;
		tv.setLayoutParams(lp);
		return tv;
	}

	/**
	 * Can be called from a search thread; the arguments are captured and added to the adapter on
	 * the UI thread. searchResultAdapter must already be set by the search click.
	 */
	protected void addResult(final String text, final String titleDown, final String titleTop, final int idValue, final int indexOf, final String columnTextBefor, final String columnTextAfter, final int findLen, final String tableName, final String dataSourcePath)
	{
		this.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	searchResultAdapter.addItem(text, titleDown, titleTop, idValue, indexOf, columnTextBefor, columnTextAfter, findLen, tableName, dataSourcePath);
	        }
	    });
		
	}

	/**
	 * Replaced on every accepted search click, and read by addResult.
	 */
	private SearchResultAdapter<String> searchResultAdapter;
}
