/*
 * Searches a book's chapters for a word the user types and lists a short snippet around each
 * match. The search button checks the query, opens a progress dialog and starts a worker thread.
 * That thread scans chapters 1 to 54 in either the main text or the translation, depending on
 * radio button r1, and collects matches in foundedItem. The results are listed when the scan ends
 * or when the dialog's cancel button sets stopThread. Tapping a result opens SahifeContent or
 * SahifeTranslate for that snippet's chapter, chosen by contentSearching.
 */
package com.ralvivik.mobile.portal.books;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterList;
import com.ralvivik.mobile.portal.utils.IO;
import com.ralvivik.mobile.portal.utils.SamaDialog;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.font.GenericFarsiFont;
import sama.framework.utils.SamaUtils;

import utils.android.SabaObjectRepository;

public class SahifeSearcher extends Portlet implements AdapterView.OnItemClickListener,
		View.OnClickListener, DialogInterface.OnClickListener {
	/**
	 * Ids passed to showDialog and built in onCreateDialog.
	 */
	private static final int DIALOG_PROGRESS = 0;
	private static final int DIALOG_MINCHAR = 1;
	private static final int DIALOG_NORESULT = 2;
	private ListView listview;
	/**
	 * Written by the worker thread just before it scans and read by onItemClick, so a tapped
	 * result opens the viewer that matches the mode it was found in.
	 */
	protected boolean contentSearching;
	private ArrayAdapter<String> adapter;
	/**
	 * One entry per match, holding the snippet and its chapter number, in the order found. List
	 * rows are built in this same order, so a row position indexes straight into this vector.
	 */
	private Vector<Sahife> foundedItem = new Vector<Sahife>();
	private EditText searchText;
	private Button btnSearch;
	private ProgressDialog progressDialog;
	private RadioButton r1;
	private String searchingStr;
	/**
	 * Set by the cancel button and at the normal end of a scan. The scan loops check it once per
	 * chapter, once per character and once per match.
	 */
	private boolean stopThread = false;
	/**
	 * Running match count shown by showUpdate. It is reset to 0 at the start of each search.
	 */
	private int update = 0;
	private TextView updateText;
	private boolean isFinished;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMasterPage(new MobilePortalMasterList());
		super.onCreate(savedInstanceState);
		setPageTitle("جستجو...");
		setContentView(R.layout.book_searcher_layout);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// The radio group is shown here and set to GONE after every search, so the search mode can
		// only be picked before the first search on this screen.
		findViewById(R.id.radioGroupSearch).setVisibility(View.VISIBLE);
		searchText = (EditText) findViewById(R.id.searchInput);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		listview = (ListView) findViewById(R.id.searchedList);
		r1 = (RadioButton) findViewById(R.id.r1);
		updateText = (TextView) findViewById(R.id.textUpdate);
		listview.setOnItemClickListener(this);
		btnSearch.setOnClickListener(this);
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes foundedItem directly. The whole chapter is read again and passed as a
		// string, with pos giving the chapter number.
		if (contentSearching) {
			String str = foundedItem.get(position).content;
			int pos = foundedItem.get(position).chapterNum;
			StringBuffer sb = getContent(pos);
			String s = sb.toString();
		
			Intent sahifeContent = null;
			sahifeContent = new Intent(this, SahifeContent.class);

			sahifeContent.putExtra("coloredText", str);
			sahifeContent.putExtra("isSearch", true);
			sahifeContent.putExtra("sahife", s);
			sahifeContent.putExtra("pos", pos);
			startActivity(sahifeContent);
		} else {
			// For translations the chapter text is not put in the Intent. It is stored in
			// SabaObjectRepository, and the key returned by addObject is passed under "content";
			// SahifeTranslate reads that key back with getInt.
			String str = foundedItem.get(position).content;
			int pos = foundedItem.get(position).chapterNum;
			StringBuffer sb = getTranslateContent(pos);
			String s = sb.toString();
			Intent sahifeInrtent = null;
			sahifeInrtent = new Intent(this, SahifeTranslate.class);
			sahifeInrtent.putExtra("coloredText", str);
			sahifeInrtent.putExtra("isSearch", true);
			sahifeInrtent.putExtra("content", SabaObjectRepository.getInstance().addObject(s));
			startActivity(sahifeInrtent);
		}

	}

	/**
	 * The progress dialog cannot be dismissed with back, so its one button, handled by
	 * onClick(DialogInterface, int) below, is the only way to stop a scan. The scan sets its max
	 * and progress later.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DIALOG_PROGRESS:
			
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("در حال جستجو...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.setButton("انصراف", this);
			dialog = progressDialog;
			break;

		case DIALOG_MINCHAR: {
			SamaDialog dialogMinChar = new SamaDialog(this);
			dialogMinChar.setIcon(android.R.attr.alertDialogStyle);
			dialogMinChar.setTitle("توجه");
			dialogMinChar.setMessage("\u0639\u0646\u0648\u0627\u0646 \u0645\u0648\u0631\u062f \u062c\u0633\u062a\u062c\u0648 \u0628\u0627\u064a\u062f \u0628\u064a\u0634\u062a\u0631 \u0627\u0632 \u064a\u0643 \u062d\u0631\u0641 \u0628\u0627\u0634\u062f.");
			dialogMinChar.setButton("\u062a\u0627\u064a\u064a\u062f",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}

					});
			dialog = dialogMinChar;
		}
			break;

		case DIALOG_NORESULT: {
			SamaDialog dialogNoResult = new SamaDialog(this);
			dialogNoResult.setIcon(android.R.attr.alertDialogStyle);
			dialogNoResult.setMessage("\u0645\u0648\u0631\u062f\u064a \u067e\u064a\u062f\u0627 \u0646\u0634\u062f.");
			dialogNoResult.setButton("\u062a\u0627\u064a\u064a\u062f",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}

					});
			dialog = dialogNoResult;
		}
			break;
		}
		return dialog;
	}

	/**
	 * The cancel button: it stops the scan loops through stopThread, closes the dialog and lists
	 * whatever was found so far.
	 */
	public void onClick(DialogInterface dialog, int which) {
		stopThread = true;
		progressDialog.cancel();
		progressDialog.dismiss();
		finishSearch();
	}

	/**
	 * Hides the mode controls and rebuilds the list from foundedItem, with rows numbered like "1-
	 * snippet". If nothing was found, the list keeps its current adapter. The list is built
	 * through runOnUiThread.
	 */
	private void finishSearch() {
		findViewById(R.id.radioGroupSearch).setVisibility(View.GONE);
		updateText.setVisibility(View.GONE);
		runOnUiThread(new Runnable() {
			public void run() {
				if (foundedItem.size() != 0) {

					Vector items = new Vector();
					for (int i = 0; i < foundedItem.size(); i++)
						items.addElement(new ListViewItem(i,
								(i + 1) + "- " + foundedItem.get(i).content));
					adapter = androidCreateListAdapter(items, "", "", -1, -1,
							-1, -1);
					listview.setAdapter(adapter);

				}
			}
		});
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btnSearch) {
			// Resets the counter and clears the previous results. adapter is null until the first
			// search that found something, so there is nothing to clear before that.
			update = 0;
			updateText.setVisibility(View.VISIBLE);
			updateText.setText("");
			if (adapter != null) {
				foundedItem.clear();
				adapter.clear();
				listview.setAdapter(adapter);
			}
			searchingStr = searchText.getText().toString();
			// The length check applies to the corrected text. A query of fewer than two
			// characters, such as a single letter, only shows DIALOG_MINCHAR and starts no scan.
			searchingStr = SamaUtils.currectFarsiText(searchingStr);

			if (searchingStr.length() < 2) {
				showDialog(DIALOG_MINCHAR);
			} else {
				showDialog(DIALOG_PROGRESS);
				// The scan runs off the UI thread. contentSearching is fixed from r1 before the
				// scan starts.
				new Thread(new Runnable() {

					public void run() {
						if (r1.isChecked()) {
							contentSearching = true;
							findInContent(searchingStr);
							finishSearch();
						} else {
							contentSearching = false;
							findInTranslate(searchingStr);
							finishSearch();
						}
					}

					// Runs after the scan returns, whether it finished or was stopped, and posts
					// its work to the UI thread because views cannot be touched from this worker.
					// It closes the progress dialog, then builds the list the same way as the
					// outer finishSearch.
					private void finishSearch() {
						runOnUiThread(new Runnable() {
							public void run() {
								progressDialog.cancel();
								progressDialog.dismiss();
								findViewById(R.id.radioGroupSearch)
										.setVisibility(View.GONE);
								updateText.setVisibility(View.GONE);
								if (foundedItem.size() != 0) {

									Vector items = new Vector();
									for (int i = 0; i < foundedItem.size(); i++)
										items.addElement(new ListViewItem(i, (i + 1) + "- "
												+ foundedItem.get(i).content));

									adapter = androidCreateListAdapter(items,
											"", "", -1, -1, -1, -1);
									listview.setAdapter(adapter);

								}
							}
						});
					}
				}).start();

				

			}

		}
	}

	/**
	 * For each chapter it builds two copies of the translation text. erabBuffer holds the full
	 * text and buffer holds it without the eight listed marks. Both copies go to
	 * GenericFarsiFont.findSubStringPos with a start offset, and res[2] is used as the match index
	 * in buffer, where a negative value means no further match. The dialog shows chapterNum - 1
	 * before each chapter is read.
	 */
	protected void findInTranslate(String searing) {
		isFinished = false;
		stopThread = false;
		int updateProgress = 0;
		foundedItem.clear();
		int cc = 1;

		// The max of 54 matches the chapter loop, so progress runs from 0 up to 53 for the last
		// chapter.
		progressDialog.setMax(54);

		for (int chapterNum = 1; chapterNum <= 54; chapterNum++) {
			progressDialog.setProgress(updateProgress);
			updateProgress++;
			if (isFinished || stopThread) {

				return;
			}

			if (cc == 0) {
				continue;
			}

			int partId = -1;
			for (int i = 0; i < cc; i++) {

				int length;
				byte type = 1;

				switch (type) {

				case 0:

					break;
				case 1:

					StringBuffer buffer = new StringBuffer();
					StringBuffer erabBuffer = new StringBuffer();

					StringBuffer sb = getTranslateContent(chapterNum);

					length = sb.length();
					for (int l = 0; l < length; l++) {
						if (isFinished || stopThread) {
							return;
						}
						char c = sb.charAt(l);
						erabBuffer.append(c);
						// diacritics are kept only in erabBuffer
						if (c != '\u064e' && c != '\u0650' && c != '\u064f' && c != '\u0652'
								&& c != '\u0651' && c != '\u064c' && c != '\u064d' && c != '\u064b') {
							buffer.append(c);
						}

					}

					if (erabBuffer.length() == 0) {
						continue;
					}
					partId++;

					int[] res;
					int conId = -1;
					res = GenericFarsiFont.findSubStringPos(buffer, erabBuffer,
							searing, conId);

					while (res[2] >= 0) {
						if (isFinished || stopThread) {

							return;
						}
						// The next search starts just past this match so the same match is not
						// found again. For example, a match at 120 with a 4-character query
						// resumes at 124.
						conId = res[2] + searing.length();
						StringBuffer partText;
						int partLen = 30;
						// The snippet begins up to 10 characters before the match and is at most
						// 30 characters long. A match at 4 gives characters 0 to 29; a match at 50
						// gives 40 to 69, cut short at the end of buffer.
						int fromIndex = Math.max(0, res[2] - 10);
						partText = new StringBuffer();
						for (int k = 0; k < partLen; k++) {
							if ((fromIndex + k) < buffer.length()) {
								partText.append(buffer.charAt(fromIndex + k));
							} else {
								break;
							}

						}
						addFounded(partText, chapterNum);
						update++;
						showUpdate(update);
						res = GenericFarsiFont.findSubStringPos(buffer,
								erabBuffer, searing, conId);
					}

				}

			}

		}
		// Marks the scan as ended. The next scan resets this flag when it starts.
		stopThread = true;

	}

	/**
	 * Same scan as findInTranslate, but it reads each chapter's main text through getContent.
	 */
	protected void findInContent(String searchText2) {
		isFinished = false;
		stopThread = false;
		int updateProgress = 0;
		foundedItem.clear();

		int cc = 1;

		progressDialog.setMax(54);

		for (int chapterNum = 1; chapterNum <= 54; chapterNum++) {
			progressDialog.setProgress(updateProgress);
			updateProgress++;
			if (isFinished || stopThread) {

				return;
			}

			if (cc == 0) {
				continue;
			}

			int partId = -1;
			for (int i = 0; i < cc; i++) {

				int length;
				byte type = 1;

				switch (type) {

				case 0:

					break;
				case 1:

					StringBuffer buffer = new StringBuffer();
					StringBuffer erabBuffer = new StringBuffer();

					StringBuffer sb = getContent(chapterNum);

					length = sb.length();
					for (int l = 0; l < length; l++) {
						if (isFinished || stopThread) {
							return;
						}
						char c = sb.charAt(l);
						erabBuffer.append(c);
						// diacritics are kept only in erabBuffer
						if (c != '\u064e' && c != '\u0650' && c != '\u064f' && c != '\u0652'
								&& c != '\u0651' && c != '\u064c' && c != '\u064d' && c != '\u064b') {
							buffer.append(c);
						}

					}

					if (erabBuffer.length() == 0) {
						continue;
					}
					partId++;

					int[] res;
					int conId = -1;
					res = GenericFarsiFont.findSubStringPos(buffer, erabBuffer,
							searchText2, conId);

					while (res[2] >= 0) {
						if (isFinished || stopThread) {

							return;
						}
						conId = res[2] + searchText2.length();
						StringBuffer partText;
						int partLen = 30;
						int fromIndex = Math.max(0, res[2] - 10);
						partText = new StringBuffer();
						for (int k = 0; k < partLen; k++) {
							if ((fromIndex + k) < buffer.length()) {
								partText.append(buffer.charAt(fromIndex + k));
							} else {
								break;
							}

						}
						// Each match adds one snippet and pushes the new count to the screen.
						addFounded(partText, chapterNum);
						update++;
						showUpdate(update);
						res = GenericFarsiFont.findSubStringPos(buffer,
								erabBuffer, searchText2, conId);
					}

				}

			}

		}
		stopThread = true;
	}

	/**
	 * Reads the chapter as a class-path resource through IO.readString. Any exception is printed
	 * and null is returned.
	 */
	private StringBuffer getContent(int pos) {
		StringBuffer res = null;
		try {
			InputStream is = getClass().getResourceAsStream(
					getContentPath(pos));
			DataInputStream dis = new DataInputStream(is);
			res = IO.readString(dis);
			dis.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Called from the worker thread, so the text update is posted to the UI thread. count is final
	 * so the Runnable can capture it.
	 */
	private void showUpdate(final int count) {
		runOnUiThread(new Runnable() {
			public void run() {
				updateText.setText("\u062a\u0639\u062f\u0627\u062f \u0645\u0648\u0627\u0631\u062f \u06cc\u0627\u0641\u062a \u0634\u062f\u0647 : " + count);
			}
		});
	}

	/**
	 * The snippet is copied into a String, so later changes to partText do not affect the stored
	 * result.
	 */
	private void addFounded(StringBuffer partText, int chapterNnum) {
		Sahife hafez = new Sahife();
		hafez.content = partText.toString();
		hafez.chapterNum = chapterNnum;
		foundedItem.add(hafez);
	}

	/**
	 * For example, chapter 7 maps to "/assets/c/sa/0/7.bin".
	 */
	private String getContentPath(int pos) {
		return new StringBuilder().append("/assets/c/sa/0/").append(pos)
				.append(".bin").toString();
	}

	public StringBuffer getTranslateContent(int pos) {
		// The file number is the chapter plus 84, so chapter 1 reads "/assets/c/sa/f/85.c" and
		// chapter 54 reads "/assets/c/sa/f/138.c". Only an IOException is caught, and then null is
		// returned.
		String path = "/assets/c/sa/f/" + (pos + 84) + ".c";
		StringBuffer res = null;
		try {
			InputStream is = getClass().getResourceAsStream(path);
			DataInputStream dis = new DataInputStream(is);
			res = IO.readString(dis);
			dis.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * One search hit: the snippet text shown in the list and the chapter it came from.
	 */
	private class Sahife {
		public String content;
		public int chapterNum;
	}

}
