/*
 * Builds an Android search screen that lists the searchable columns as check-box rows, then scans
 * the checked columns' tables on a background thread for the entered text. The page holder is
 * fetched from the shared object repository by the intent's "holder" id. It supplies page
 * attributes, parameter variables, signals and commands, and most menu, click and back handling is
 * forwarded to it. The row layout built by addRow is read back by getSelectedColumns,
 * getSelectedColumnsTitle and the last-search click handler: check box first, label second,
 * LastSearchItem tag on the box. The last tapped result is kept so the getSelected... accessors
 * can report it.
 */
package exir.pageManager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinix.R;

import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.language.LanguageManager;

import java.util.Enumeration;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Portlet;
import sama.framework.app.transparentPortlet.search.LastSearchItem;
import sama.framework.app.transparentPortlet.search.SearchFindItem;
import sama.framework.app.transparentPortlet.search.TransparentSearchPortlet;
import sama.framework.graphics.ImageUtils;
import sama.framework.menu.Command;
import sama.framework.utils.Defaults;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

import utils.android.SabaObjectRepository;

public class ExirSearchPage extends TransparentSearchPortlet implements ExirPageInteface, AdapterView.OnItemClickListener {

	/**
	 * Set by the one-argument constructor or in onCreate. Nearly every method dereferences it, so
	 * it must be non-null once onCreate has passed its null check.
	 */
	private ExirSearchPageHolder holder;

	/**
	 * Both selection fields are written only by onItemClick. Until the first tap the item is null
	 * and the accessors return their empty defaults.
	 */
	private int androidSelectedPosition;
	private SearchFindItem androidSelectedItem;

	public ExirSearchPage(ExirSearchPageHolder holder) {
		super(null);
		this.holder = holder;
	}

	public ExirSearchPage() {
		super(null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// getIntExtra yields 0 when the extra is absent. A missing or unknown id gives a null
		// holder, and the application exits instead of building the page.
		holder = (ExirSearchPageHolder) SabaObjectRepository.getInstance().getObject(intent.getIntExtra("holder", 0));
		if (holder == null) {
			exitApplicationOnInit(savedInstanceState);
		} else {
			
			if (holder.androidMasterPageController != null) {
				// The style attributes are copied onto the controller before setMasterPage, so it
				// is configured at the moment it is attached.
				holder.androidMasterPageController.containerStyle = holder.xmlPage.getAttribute(holder, "containerStyle");
				holder.androidMasterPageController.pageStyle = holder.xmlPage.getAttribute(holder, "pageStyle");
				setMasterPage(holder.androidMasterPageController);
			}

			// pageKey must be set before the column rows are built, because addRow stores it in
			// every row's LastSearchItem.
			pageKey = holder.xmlPage.getAttribute(holder, "id");
			
			initLanguagesText();

			initTheme();

			createBase(savedInstanceState);

			setContentView(R.layout.search_page);

			androidAfterOnCreate();
			
			holder.androidInitDefaultCommands();
			
			// Registering the page as the listener routes result taps through onItemClick, which
			// records the selection and then notifies the holder.
			lvSearchResult.setOnItemClickListener(this);
			
			String defaultSearchText = holder.xmlPage.getAttribute(holder, "defaultSearchText");
			// The default text is applied only when the attribute is present; otherwise the search
			// box is left as the layout created it.
			if(defaultSearchText != null){
				setTbxSearch(defaultSearchText);
			}
		}
	}

	/**
	 * For each message key, the translation replaces the inherited default only when it is
	 * non-null, non-empty and not equal to the key itself. A lookup that returns the key unchanged
	 * counts as missing: getKeyValue("NOT_FOUND") returning "NOT_FOUND" leaves _NOT_FOUND as it
	 * was.
	 */
	private void initLanguagesText() {
		String str;
		str = LanguageManager.getInstance().getKeyValue("PLEASE_SELECT_SEARCH_MESSAGE");
		if (str != null && str.length() > 0 && "PLEASE_SELECT_SEARCH_MESSAGE"
				.compareTo(str) != 0)
			_PLEASE_SELECT_SEARCH_MESSAGE = str;

		str = LanguageManager.getInstance().getKeyValue("MINIMUM_SEARCH_MESSAGE");
		if (str != null && str.length() > 0
				&& "MINIMUM_SEARCH_MESSAGE".compareTo(str) != 0)
			_MINIMUM_SEARCH_MESSAGE = str;

		str = LanguageManager.getInstance().getKeyValue("SEARCH_SENSITIVE_TITLE");
		if (str != null && str.length() > 0
				&& "SEARCH_SENSITIVE_TITLE".compareTo(str) != 0)
			_SEARCH_SENSITIVE_TITLE = str;

		str = LanguageManager.getInstance().getKeyValue("SEARCH_DETAILS_TITLE");
		if (str != null && str.length() > 0
				&& "SEARCH_DETAILS_TITLE".compareTo(str) != 0)
			_SEARCH_DETAILS_TITLE = str;

		str = LanguageManager.getInstance().getKeyValue("SEARCH_IN_TITLE");
		if (str != null && str.length() > 0
				&& "SEARCH_IN_TITLE".compareTo(str) != 0)
			_SEARCH_IN_TITLE = str;

		str = LanguageManager.getInstance().getKeyValue("LAST_SEARCH_TITLE");
		if (str != null && str.length() > 0
				&& "LAST_SEARCH_TITLE".compareTo(str) != 0)
			_LAST_SEARCH_TITLE = str;

		str = LanguageManager.getInstance().getKeyValue("NOT_FOUND");
		if (str != null && str.length() > 0 && "NOT_FOUND".compareTo(str) != 0)
			_NOT_FOUND = str;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position and adapter item are stored before the holder is called. Holder code
		// reached from androidOnItemClick can therefore already read getSelectedId and the other
		// accessors.
		androidSelectedPosition = position;
		SearchFindItem item = (SearchFindItem)lvSearchResult.getAdapter().getItem(position);
		androidSelectedItem = item;
		holder.androidOnItemClick(lvSearchResult, position);
	}

	@Override
	protected void addColumnsItems(LinearLayout lay){
		
		// The data source name is read with a null context, unlike the field names. Each field
		// name is resolved to an index once, and those indexes are reused for every row.
		String columnDataSourceName = holder.xmlPage.getAttribute(null, "columnDataSource");
		String columnTitleField = holder.xmlPage.getAttribute(holder, "columnTitleField");
		String columnTextField = holder.xmlPage.getAttribute(holder, "columnTextField");
		String columnTableName = holder.xmlPage.getAttribute(holder, "columnTableName");
		String columnDataSourcePath = holder.xmlPage.getAttribute(holder, "columnDataSourcePath");
		ExirDataSource dataSource = holder.getParamValue(columnDataSourceName).getDataSourceValue();
		int columnTitleIndex = dataSource.getFieldIndex(columnTitleField);
		int columnTextIndex = dataSource.getFieldIndex(columnTextField);
		int columnTableNameIndex = dataSource.getFieldIndex(columnTableName);
		int columnDataSourcePathIndex = dataSource.getFieldIndex(columnDataSourcePath);

		// The nine-patch background is loaded once and shared by all rows. When it is null, addRow
		// falls back to the searchcol_bg drawable resource for each row.
		NinePatchDrawable searchcol_bg = ImageUtils.getNinePatchDrawable(
				Defaults.getInstance().searchColumnsBackground, 
				getAssets(), Defaults.getInstance().searchColumnsBackgroundData);
		
		int i = 0;
		for (Enumeration en = dataSource.getEnumerator(); en
				.hasMoreElements(); ) {
			ExirDataSourceRow row = (ExirDataSourceRow)en.nextElement();
			String tableName = row.getFieldValue(columnTableNameIndex);
			String dataSourcePath = row.getFieldValue(columnDataSourcePathIndex);
			String text = row.getFieldValue(columnTextIndex);
			String title = row.getFieldValue(columnTitleIndex);
			
			addRow(lay, tableName, dataSourcePath, text, title, searchcol_bg);
			i++;
		}
	}
	
	/**
	 * Builds one horizontal row with the check box at child 0 and the label at child 1. The click
	 * listener, getSelectedColumns, getSelectedColumnsTitle and the last-search handler all depend
	 * on this order.
	 */
	private void addRow(LinearLayout lay, final String tableName, String dataSourcePath, String text, String title, NinePatchDrawable searchcol_bg){
		LinearLayout ll = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT
				, LinearLayout.LayoutParams.WRAP_CONTENT
				);
		lp.topMargin = 0;
		lp.bottomMargin = 0;
		lp.leftMargin = 0;
		lp.rightMargin = 0;
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setLayoutParams(lp);
		
		CheckBox cbx = new CheckBox(this);
		cbx.setButtonDrawable(R.drawable.cbx_backgroung);
		LinearLayout.LayoutParams lpCbx = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT
				, LinearLayout.LayoutParams.WRAP_CONTENT
				);
		lpCbx.setMargins(SamaUtils.dpToPX(_MARGINS_ITEMS)
				, 0, SamaUtils.dpToPX(_MARGINS_ITEMS), 0);
		cbx.setLayoutParams(lpCbx);
		// Every column starts checked, so a search run without touching the panel covers all
		// listed columns.
		cbx.setChecked(true);
		LastSearchItem lastItem = new LastSearchItem(-1, text, title, tableName, pageKey, dataSourcePath);
		// The tag carries the table name, page key and data source path that doSearch later needs
		// for this column. Its id is -1 because the entry is not a search hit.
		cbx.setTag(lastItem);
		ll.addView(cbx);
		TextView lbl = new TextView(this);
		// Clicking the label toggles the row's check box
		lbl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Relies on the label's parent being the row built here, with the check box at
				// index 0.
				LinearLayout ll = (LinearLayout)v.getParent();
				CheckBox cbx = (CheckBox)ll.getChildAt(0);
				cbx.setChecked(!cbx.isChecked());
			}
		});
		
		lbl.setTextColor(SamaUtils.toColor(Defaults.getInstance().searchColumnsTextColor, -9996492));
		// The typeface is loaded lazily by the first row and reused by all later rows.
		if(textTypeface == null){
			textTypeface = SamaUtils.getFont(getAssets(), DEFAULT_TEXT_FONT);
		}
		lbl.setTypeface(textTypeface);
		lbl.setText(title);
		lbl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FONT_SIZE);
		
		LinearLayout.LayoutParams lpCbx1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT
				, LinearLayout.LayoutParams.WRAP_CONTENT
				);
		lpCbx1.setMargins(0, 0, SamaUtils.dpToPX(_MARGINS_ITEMS), 0);
		lbl.setLayoutParams(lpCbx1);
		
		ll.addView(lbl);

		if(searchcol_bg != null){
			ll.setBackgroundDrawable(searchcol_bg);
		}else{
			ll.setBackgroundResource(R.drawable.searchcol_bg);
		}
		
		lay.addView(ll);
	}

	@Override
	protected View.OnClickListener getLastSearchClick(){
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				LastSearchItem itm = (LastSearchItem)v.getTag();
				String[] strArr = StringUtils.Split(itm.titleDown, ",");
				View v2;
				LinearLayout lv;
				TextView lbl;
				CheckBox cbx;

				int count = searchSettings.getChildCount();
				for (int i = 0; i < count; i++) {
					v2 = searchSettings.getChildAt(i);

					// The exact class comparison means only plain LinearLayout rows are processed;
					// any other child view of searchSettings is skipped.
					if (v2.getClass() == LinearLayout.class) {
						lv = (LinearLayout)v2;
						lbl = (TextView)lv.getChildAt(1);
						if (lv.getChildAt(0).getClass() == CheckBox.class) {
							cbx = (CheckBox)lv.getChildAt(0);
						}else{
							cbx = null;
						}
						boolean finded = false;

						for (int j = 0; j < strArr.length; j++) {
							if (strArr[j].compareTo(lbl.getText().toString()) == 0) {
								finded = true;
								break;
							}
						}
						if (cbx != null) {
							cbx.setChecked(finded);
						}
					}
				}
				tbxSearch.setText(itm.titleTop);
			}
		};
		
		return onClickListener;
	}
	
	@Override
	protected Vector getSelectedColumns(){

        int count = searchSettings.getChildCount();
        Vector selected = new Vector();
        View v;
        LinearLayout lv;
        CheckBox cbx;
        for (int i = 0; i < count; i++) {
        	v = searchSettings.getChildAt(i);

            if (v.getClass() == LinearLayout.class) {
				lv = (LinearLayout)v;
	            if (lv.getChildAt(0).getClass() == CheckBox.class) {
					cbx = (CheckBox)lv.getChildAt(0);
	            }else{
	            	cbx = null;
	            }
	            if (cbx != null && cbx.isChecked()) {
	                selected.addElement(cbx.getTag());
	            }
			}
        }
        return selected;
	}
	
	@Override
	protected Vector getSelectedColumnsTitle(){

        int count = searchSettings.getChildCount();
        Vector selected = new Vector();
        View v;
        LinearLayout lv;
        TextView tbx;
        CheckBox cbx;
        for (int i = 0; i < count; i++) {
        	v = searchSettings.getChildAt(i);

            if (v.getClass() == LinearLayout.class) {
				lv = (LinearLayout)v;
	            if (lv.getChildAt(0).getClass() == CheckBox.class) {
					cbx = (CheckBox)lv.getChildAt(0);
	            }else{
	            	cbx = null;
	            }
	            if (cbx != null && cbx.isChecked()) {
	            	tbx = (TextView)lv.getChildAt(1);
	                selected.addElement(tbx.getText().toString());
	            }
			}
        }
        return selected;
	}
	
	protected void androidAfterOnCreate() {
		holder.androidAfterPageCreate(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The holder builds both menus; false marks this as the options menu, and the context menu
		// below passes true.
		holder.androidCreateOptionsMenu(menu, false);
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		holder.androidCreateOptionsMenu(menu, true);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Menu items, context items and framework commands are all resolved by id through the
		// holder's doCommand.
		holder.doCommand(item.getItemId());
		return true;
	}
	@Override
	public void onBackPressed() {
		if (lvSearchResult.getVisibility() != View.GONE) {
            searchSettings.setVisibility(View.VISIBLE);
            lvSearchResult.setVisibility(View.GONE);
            searchSettings.removeAllViews();
            BindllContentSearch();
		}else if(!holder.androidHandleOnBackPressed()){
			super.onBackPressed();
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		holder.doCommand(item.getItemId());
		return true;
	}

	@Override
	public void commandAction(Command command) {
		holder.doCommand(command.getID());
	}

	/**
	 * Each selection accessor returns a field of the last tapped result only on Android and after
	 * a tap. Otherwise the fallback is -1 for the id, "" for the text fields, and 0 for the length
	 * and start.
	 */
	public int getSelectedId() {
		if (Application.isAndroid) {
			if(androidSelectedItem != null){
				return androidSelectedItem.id;
			}			
		}
		return -1;
	}
	
	public String getSelectedTitle() {
		if (Application.isAndroid) {
			if(androidSelectedItem != null){
				return androidSelectedItem._ColumnTextContent;
			}			
		}
		return "";
	}	
	
	public String getSelectedColumn() {
		if (Application.isAndroid) {
			if(androidSelectedItem != null){
				return androidSelectedItem._ColumnName;
			}			
		}
		return "";
	}	
	
	public String getSelectedTableName() {
		if (Application.isAndroid) {
			if(androidSelectedItem != null){
				return androidSelectedItem._TableName;
			}			
		}
		return "";
	}	
	
	public int getSelectionLength() {
		if (Application.isAndroid) {
			if(androidSelectedItem != null){
				return androidSelectedItem._FindLen;
			}			
		}
		return 0;
	}	
	
	public int getSelectionStart() {
		if (Application.isAndroid) {
			if(androidSelectedItem != null){
				return androidSelectedItem._FindIndex;
			}			
		}
		return 0;
	}	

	@Override
	protected void doSearch(){

		String findSignalName = holder.xmlPage.getAttribute(null, "findSignalName");
		String findRowsLimitMessage = holder.xmlPage.getAttribute(holder, "findRowsLimitMessage");
		int findRowsLimitCount = SamaUtils.toInt32(holder.xmlPage.getAttribute(null, "findRowsLimitCount"), 30);
		String afterFindSignalVariable = holder.xmlPage.getAttribute(null, "afterFindSignalVariable");
		String previousFindSignalVariable = holder.xmlPage.getAttribute(null, "previousFindSignalVariable");
		String findSignalVariable = holder.xmlPage.getAttribute(null, "findSignalVariable");
		String findIdVariable = holder.xmlPage.getAttribute(null, "findIdVariable");
		String findColumnVariable = holder.xmlPage.getAttribute(null, "findColumnVariable");
		String findTableVariable = holder.xmlPage.getAttribute(null, "findTableVariable");
		String searchText = super.getSearchText();
			
		searchSettings.setVisibility(View.GONE);
		lvSearchResult.setVisibility(View.VISIBLE);
		showDialog(1);
		stopThread = false;
		progressDialog = new ProgressDialog(
				AppViewer.getInstance().getActivePortlet());
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				stopThread = true;
			}
		});
		
		// Searches every selected column's data source in the background
		new Thread(new Runnable() {
			@Override
			public void run() {
				Defaults.getInstance();
				Vector columns = getSelectedColumns();
				int i;
				Enumeration en;
				int foundCount = 0;
				int columnIndex, idValue;
				String columnTextBefor, columnTextAfter;

				int findLen = 0;
				boolean wordSensitive = cbxWordSensitive.isChecked();
				for(int j = 0; j < columns.size(); j++){
					final LastSearchItem col = (LastSearchItem)columns.elementAt(j);
					if(col != null){
						runOnUiThread(new Runnable(){

							@Override
							public void run() {
								progressDialog.setMessage(
										_SEARCH_IN_TITLE + " " +
										col.titleDown);
								if(!progressDialog.isShowing()){
									progressDialog.show();
								}
							}

							private void chBackColor(View ll) {
								if(ll.getClass() != LinearLayout.class){
									if(TextView.class.isAssignableFrom(ll.getClass())){
										((TextView)ll).setTextColor(Portlet.MessageFontColor);
									}
									ll.setBackgroundColor(Portlet.messageBackColor);
								}else{
									int size = ((LinearLayout)ll).getChildCount();
									View v;
									for(int i = 0; i < size; i++){
										v = ((LinearLayout)ll).getChildAt(i);
										v.setBackgroundColor(Portlet.messageBackColor);
										chBackColor(v);
									}
								}
							}});
						// Path choice, in order: the column's own dataSourcePath without its first
						// character; otherwise the module path without its first character when
						// that path is not found in assets; otherwise an empty path. For example,
						// "/x" becomes "x".
						String dataCPath = holder._Module.dataCPath;
						if(!SamaUtils.IsNullOrEmpty(col.dataSourcePath)){
							dataCPath = col.dataSourcePath.substring(1);
						}else if(!SamaUtils.fileIsInAssets(
								dataCPath, 
								ImageUtils._AssetManager)){
							dataCPath = dataCPath.substring(1);
						}else{
							dataCPath = "";
						}
						ExirDataSource dataSource = holder._Module
						.getDataSourceManager().selectDataSourceByName(null, col.tableName, dataCPath);
						dataSource.setIsLoaded(false);
						// A non-empty path without the ".s" suffix gets it appended, so "x"
						// becomes "x.s". An empty path stays empty.
						if(dataCPath.length() > 0 && !dataCPath.endsWith(".s")){
							dataCPath += (".s");
						}
						dataSource.androidLoadDataSqlite(holder._Module, dataCPath);
						
						if(dataSource != null && columns != null){
							// Progress runs from 0 up to the table's row count. i starts at 1, so
							// the last row sets progress to the row count.
							progressDialog.setMax(dataSource.getRowsCount());
							progressDialog.setProgress(0);
							i = 1;
							for (en = dataSource.getEnumerator(); en
									.hasMoreElements(); ) {
								ExirDataSourceRow row = (ExirDataSourceRow)en.nextElement();
								String columnField = col.titleTop;
								columnIndex = dataSource.getFieldIndex(columnField);
								String text = row.getFieldValue(columnIndex);
								idValue = SamaUtils.toInt32(row.getFieldValue(-1));
								// findInText returns the match start in [0], negative when there
								// is no match, and the match length in [1].
								int [] idx = 
									SamaUtils.findInText(text, 
											0, 
											searchText, wordSensitive, idValue);
								int indexOf = idx[0];
								if(indexOf >= 0){
									// The hit's id, column, table and text are written before the
									// signal fires, so the signal's action can read them. The
									// before and after text variables are read afterwards, so they
									// hold whatever the signal left there.
									holder.getParamValue(findIdVariable).setStringValue(String.valueOf(idValue));
									holder.getParamValue(findColumnVariable).setStringValue(columnField);
									holder.getParamValue(findTableVariable).setStringValue(col.tableName);
									holder.getParamValue(findSignalVariable).setStringValue(text);
									
									holder.action.doSignal(findSignalName);
									
									columnTextBefor = holder.getParamValue(previousFindSignalVariable).getStringValue();
									columnTextAfter = holder.getParamValue(afterFindSignalVariable).getStringValue();
									
									findLen = idx[1];
									
									addResult(
											text,
											col.titleDown, 
											columnField, 
											idValue, 
											indexOf, 
											columnTextBefor, 
											columnTextAfter, 
											findLen, 
											col.tableName, 
											col.dataSourcePath);
									foundCount++;
									// The limit is exceeded only after it has been passed. With
									// the default of 30, the 31st hit is added, then the limit
									// message appears titled with the first word of
									// _SEARCH_IN_TITLE, and the search ends.
									if(foundCount > findRowsLimitCount){
										confrimDialogForce
										(findRowsLimitMessage
												,StringUtils.Split(_SEARCH_IN_TITLE, " ")[0]
										
												, new DialogInterface.OnClickListener(){
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
											}
										});
										progressDialog.dismiss();
										stopThread = true;
										onSearchEnd();
										return;
									}
								}
								// A cancel ends the search after the current row. It skips
								// clearing the table's rows and skips the not-found message.
								if(stopThread){
									progressDialog.dismiss();
									onSearchEnd();
									return;
								}
								progressDialog.setProgress(i);
								i++;
							}
							// The finished table's rows are dropped before the next column's table
							// is loaded.
							dataSource.clearRows();
							System.gc();
						}else{
							progressDialog.setProgress(0);
						}
					}
				}
				progressDialog.dismiss();
				
				// The not-found message appears only when no column produced a hit.
				if(foundCount <= 0){
					showMessageForce(_NOT_FOUND);
				}
				onSearchEnd();
			}

		
		}).start();
	}

	public void setTbxSearch(String string){
		tbxSearch.setText(string);
	}

	/**
	 * Only stored and returned through the getter and setter below; nothing else on this page
	 * reads it.
	 */
	public int menuCommandSelectedValue;
	
	@Override
	public void reset() {
		
	}

	@Override
	public int getMenuCommandSelectedValue() {
		return menuCommandSelectedValue;
	}

	@Override
	public void setMenuCommandSelectedValue(int menuCommandSelectedValue) {
		this.menuCommandSelectedValue = menuCommandSelectedValue;
	}

	@Override
	public ExirPageHolder getPageHolder() {
		return holder;
	}

}
