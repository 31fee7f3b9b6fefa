/*
 * Searches directory records by name. A spinner offers an "all" entry plus each top-level menu
 * from MnuManager.getItems(-1), and any options item starts doSearch. doSearch requires at least
 * two characters, shows a progress dialog and then, on a background thread, reads the index
 * resource /assets/cdb/fi.bin, a count followed by category and parent id pairs. For each category
 * that passes the spinner filter it loads the records through CityInfoManager and keeps those
 * whose UnitName contains the text. The outcome is posted back to the UI thread as a result page,
 * reached through SabaObjectRepository, or as a notice dialog. The stopThread flag, raised by the
 * progress dialog's cancel button, is shared with the worker, which polls it between items.
 */
package com.ralvivik.mobile.portal.citydb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.citydb.utils.CityInfoItem;
import com.ralvivik.mobile.portal.citydb.utils.CityInfoManager;
import com.ralvivik.mobile.portal.citydb.utils.MnuItem;
import com.ralvivik.mobile.portal.citydb.utils.MnuManager;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterForm;
import com.ralvivik.mobile.portal.utils.IO;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.utils.SamaUtils;

import utils.android.SabaObjectRepository;

public class CityDBSearchPage extends Portlet implements DialogInterface.OnClickListener{

	/*****************************************************
	 ************************code values******************
	 ******************************************************/

	private static final int DIALOG_MINCHAR = 0;
	/**
	 * These ids, with DIALOG_MINCHAR above, are passed to showDialog and matched in
	 * onCreateDialog, so each must be distinct.
	 */
	private static final int DIALOG_PROGRESS = 1;
	private static final int DIALOG_MANYRESULT = 2;
	private static final int DIALOG_NORESULT = 3;

	/*****************************************************
	 ************************fields***********************
	 ******************************************************/
	private boolean stopThread = false;
	/**
	 * Assigned in onCreateDialog the first time DIALOG_PROGRESS is shown, then driven and closed
	 * by the search thread.
	 */
	private ProgressDialog progressDialog ;
	/**
	 * Top-level menus listed in the spinner after the "all" entry, so spinner position p maps to
	 * element p-1.
	 */
	private Vector<MnuItem> listItems; 
	/*****************************************************
	 ************************life cycle*******************
	 ******************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMasterPage(new MobilePortalMasterForm());
		super.onCreate(savedInstanceState);
		setPageTitle("جستجو ...");
		setContentView(R.layout.citydb_search);

		initElements();
	}


	/*****************************************************
	 ************************layout&Elements**************
	 ******************************************************/

	private void initElements(){
		Spinner spinnter = (Spinner) findViewById(R.id.citydb_search_in);

		// initialize list
		listItems = MnuManager.getInstance().getItems(-1);
		// add to combo
		String[] items = new String[listItems.size() + 1];
		// Slot 0 is the "all" choice and the menus shift by one: with three menus the array has
		// four entries, and spinner position 2 shows listItems element 1.
		items[0] = "(همه موارد)";
		for(int i=0;i<listItems.size();i++)
			items[i+1] = listItems.elementAt(i).title;

		// create adaptor
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item, items);
		spinnter.setAdapter(adapter);
	}

	/**
	 * The Activity calls this the first time showDialog is used with an id and reuses that dialog
	 * afterwards; an id not handled below yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialogToShow = null;

		switch (id) {

		// dialog min length search char.
		case DIALOG_MINCHAR:
			dialogToShow = new AlertDialog.Builder(this)
			.setIcon(android.R.attr.alertDialogStyle)
			.setTitle("توجه")
			.setMessage("عنوان مورد جستجو بايد بيشتر از يك حرف باشد.")
			.setPositiveButton("تاييد", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.create();
			break;

			// dialog for progress bar
		case DIALOG_PROGRESS:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("در حال جستجو...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Back cannot dismiss it, so the way out is the cancel button, whose listener is this
			// activity's onClick, which raises stopThread.
			progressDialog.setCancelable(false);
			progressDialog.setButton("انصراف" , this);
			dialogToShow = progressDialog;
			break;

			// dialog for too many results
		case DIALOG_MANYRESULT:
			dialogToShow = new AlertDialog.Builder(this)
			.setIcon(android.R.attr.alertDialogStyle)
			.setTitle("توجه")
			.setMessage("\u0644\u0637\u0641\u0627 \u0639\u0646\u0648\u0627\u0646 \u0645\u0648\u0631\u062f \u062c\u0633\u062a\u062c\u0648 \u0631\u0627 \u06a9\u0627\u0645\u0644 \u062a\u0631 \u0646\u0645\u0627\u064a\u064a\u062f.")
			.setPositiveButton("تاييد", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.create();
			break;

			//dialog noresult
		case DIALOG_NORESULT:
			dialogToShow = new AlertDialog.Builder(this)
			.setIcon(android.R.attr.alertDialogStyle)
			.setMessage("موردي پيدا نشد.")
			.setPositiveButton("تاييد", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.create();
			break;			

		}

		return dialogToShow;
	}

	/**
	 * Any selected options item starts a search; onCreateOptionsMenu adds the search entry.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		doSearch();
		return true;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("جستجو");
		return super.onCreateOptionsMenu(menu);
	}



	/*****************************************************
	 ***********************Logic*************************
	 ******************************************************/

	private void doSearch(){
		String searchText;
		EditText etSearch = (EditText) findViewById(R.id.citydb_search_text);
		searchText = etSearch.getText().toString();
		// The length check below applies to the text after this conversion.
		searchText = SamaUtils.currectFarsiText(searchText);
		// Fewer than two characters, including empty input, only shows the notice and starts no
		// thread.
		if(searchText.length() < 2)
		{
			showDialog(DIALOG_MINCHAR);
		}
		else{

			// Shown before the thread starts; showDialog runs onCreateDialog at once, so
			// progressDialog is assigned when the worker first uses it.
			showDialog(DIALOG_PROGRESS);
			// A final copy is captured by the anonymous Runnable.
			final String sSearch = searchText;
			//do search	
			new Thread(new Runnable(){
				public void run() {

					int selectedId;
					// The spinner is read from the worker thread; selectedId 0 means every
					// category, for example position 0 gives 0 and position 3 gives the id of
					// listItems element 2.
					Spinner spinnter = (Spinner) findViewById(R.id.citydb_search_in);
					int spinnerPos = spinnter.getSelectedItemPosition();
					if(spinnerPos == 0)
						selectedId = 0;
					else
						selectedId = listItems.elementAt(spinnerPos-1).id;

					// read index file
					InputStream is = getClass().getResourceAsStream("/assets/cdb/fi.bin");

					// As read below, the index holds an int count, then that many pairs of ints
					// (category id, parent id), each read with IO.readInt.
					DataInputStream dis = new DataInputStream(is);
					Vector<CityInfoItem> veSearch = new Vector<>(); 
					try{
						int count = IO.readInt(dis);
						// Progress counts categories, not records.
						progressDialog.setMax(count);
						for(int i = 0 ; i < count ;i++)
						{
							progressDialog.setProgress(i);
							// The flag is reset before returning so a later search is not stopped
							// at once; a cancelled search shows no result and no dialog.
							if(stopThread == true)
							{
								stopThread = false;
								return;
							}
							int categoryId = IO.readInt(dis);
							int father = IO.readInt(dis);

							// skip category and continue
							if(selectedId != 0 ){
								// With a filter, only categories whose parent is the chosen menu
								// are searched, and a negative selected id skips them all.
								if(selectedId < 0 || father != selectedId)
									continue;
							}
							// get items from category
							Vector<CityInfoItem> v = CityInfoManager.getInstance(categoryId).getItems();
							int size = v.size();
							for(int j = 0; j < size ;j++){

								if(stopThread == true)
								{
									stopThread = false;
									return;
								}								

								// Checked before each record, so once a 301st match has been
								// collected, the next record checked ends the scan with the "too
								// many" dialog instead of a result page.
								if(veSearch.size() > 300){
									progressDialog.cancel();
									showMyDialog(DIALOG_MANYRESULT);
									return;
								}

								CityInfoItem ci = (CityInfoItem) v.elementAt(j);
								// Plain case-sensitive substring match on UnitName; only the
								// search text, not the stored name, went through currectFarsiText.
								if(ci.UnitName.indexOf(sSearch) >= 0){
									veSearch.addElement(ci);
								}
							}
						}						
					}catch (IOException e) {
						// if exception occured
						progressDialog.cancel();
						showMyDialog(DIALOG_MANYRESULT);
					}

					// execute result page
					progressDialog.cancel();

					// No matches shows the "not found" dialog; otherwise the matches go to the
					// result page.
					if(veSearch.size() == 0){
						progressDialog.cancel();
						showMyDialog(DIALOG_NORESULT);
					}
					else
						showResultPage(veSearch);
				}

				// Starts the result activity on the UI thread; the vector goes into the repository
				// and only its int key travels in the intent, under "result".
				private void showResultPage(final Vector<CityInfoItem> veSearch){
					runOnUiThread(new Runnable() {
						public void run() {
							Intent intent = new Intent(CityDBSearchPage.this, CityDbSearchResultPage.class);
							intent.putExtra("result", SabaObjectRepository.getInstance().addObject(veSearch));
							startActivity(intent);																			
						}
					});
				}

				// showDialog has to run on the UI thread, so calls from the worker are posted
				// through runOnUiThread.
				private void showMyDialog(final int dialogId){
					runOnUiThread(new Runnable() {
						public void run() {
							showDialog(dialogId);																			
						}
					});
				}

			}).start();
		}
	}

	/**
	 * This listener is set only on the progress dialog's cancel button; it asks the worker to stop
	 * at its next check.
	 */
	public void onClick(DialogInterface dialog, int which) {
		stopThread = true;
	}

}
