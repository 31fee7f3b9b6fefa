/*
 * Searches the text files of four categories and lists a short snippet around each hit. A search
 * button click checks the query, shows a managed progress dialog and starts a worker thread that
 * runs find. find walks category and id pairs in a fixed order and reads each file through
 * getSelectedContent. For each file it passes the full text and a copy without the listed
 * diacritics to GenericFarsiFont.findSubStringPos, stores snippets in foundedItem and posts a
 * running count to the UI thread. The dialog's cancel button sets stopThread, which find polls.
 * Tapping a result reloads that entry's text, translation and title and passes them to
 * NahjContentPage.
 */
package com.ralvivik.mobile.portal.books;

import android.app.AlertDialog;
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
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterList;
import com.ralvivik.mobile.portal.utils.SamaDialog;
import com.ralvivik.mobile.portal.utils.UTF8ISReader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.font.GenericFarsiFont;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

/**
 * Acts as its own listener for the search button, for result taps and for the progress dialog's
 * cancel button; the other dialog buttons use inline listeners.
 */
public class NahjContentSearcher extends Portlet implements View.OnClickListener
		, AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

	/**
	 * Ids passed to showDialog and resolved in onCreateDialog.
	 */
	private static final int DIALOG_PROGRESS = 0;
	private static final int DIALOG_MINCHAR = 1;
	private static final int DIALOG_NORESULT = 2;
	private ArrayAdapter<String> adapter;
	private EditText searchText;
	private Button btnSearch;
	private ListView listview;
	private ProgressDialog progressDialog;
	/**
	 * Written on the UI thread before the worker starts, then read by the worker.
	 */
	private String searchingStr;
	private TextView updateText;


	/**
	 * Filled by the worker thread and read on the UI thread by finishSearch and onItemClick; list
	 * row positions equal indexes here because the rows are built in the same order.
	 */
	private Vector<Nahj> foundedItem = new Vector<Nahj>();
	private boolean isFinished;
	/**
	 * Set by the dialog cancel handler and checked by find per file, per character and per match.
	 */
	private boolean stopThread = false;
	/**
	 * Running match count shown in updateText; reset to 0 at the start of each search.
	 */
	private int update = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMasterPage(new MobilePortalMasterList());
		super.onCreate(savedInstanceState);
		setPageTitle("جستجو...");
		setContentView(R.layout.book_searcher_layout);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Loads the four title arrays once; getTitles reads them when a result is tapped.
		setItemsTitle();

		// Replaced when showDialog(DIALOG_PROGRESS) first runs onCreateDialog, which assigns a new
		// dialog to this same field.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("جستجو");
		progressDialog.setMessage("لطفا کمی صبر کنید...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.setButton("انصراف",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		searchText = (EditText) findViewById(R.id.searchInput);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		listview = (ListView) findViewById(R.id.searchedList);
		updateText = (TextView) findViewById(R.id.textUpdate);
		listview.setOnItemClickListener(this);
		btnSearch.setOnClickListener(this);

	}

	/**
	 * Android builds each managed dialog once per id and reuses it, so after the first search
	 * progressDialog keeps pointing at the DIALOG_PROGRESS instance.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog;
		switch (id) {
		case DIALOG_PROGRESS:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("در حال جستجو...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			// Passing this sends the cancel button to onClick(DialogInterface, int), which stops
			// the worker.
			progressDialog.setButton("انصراف", this);
			dialog = progressDialog;
			break;

	    case DIALOG_MINCHAR:
            dialog = new SamaDialog(this);
            dialog.setIcon(android.R.attr.alertDialogStyle);
            dialog.setTitle("توجه");
            dialog.setMessage("عنوان مورد جستجو بايد بيشتر از يك حرف باشد.");
            dialog.setButton(
                    "تاييد",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                            dialog.dismiss();
                        }
                    });
            break;

		case DIALOG_NORESULT:
			dialog = new SamaDialog(this);
			dialog.setIcon(android.R.attr.alertDialogStyle);
			dialog.setMessage("موردي پيدا نشد.");
			dialog.setButton("تاييد",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			break;

		default:
			dialog = null;
		}
		return dialog;
	}

	/**
	 * Stops the search and shows whatever was found so far; find returns at its next stopThread
	 * check.
	 */
	public void onClick(DialogInterface dialog, int which) {
		stopThread = true;
		progressDialog.cancel();
		progressDialog.dismiss();
		finishSearch();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btnSearch) {
			update = 0;
			updateText.setVisibility(View.VISIBLE);
			updateText.setText("");
			// adapter stays null until a search has found something, so there is nothing to clear
			// before then.
			if (adapter != null) {
				foundedItem.clear();
				adapter.clear();
				listview.setAdapter(adapter);
			}
			searchingStr = searchText.getText().toString();
			searchingStr = SamaUtils.currectFarsiText(searchingStr);
            // The length check runs on the normalized text, so a query must be at least two
            // characters after normalization.
            if (searchingStr.length() < 2) {
                showDialog(DIALOG_MINCHAR);
            } else {
                showDialog(DIALOG_PROGRESS);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            find(searchingStr);
                            // Runs after find returns, whether the walk ended, was cancelled or
                            // returned early.
                            finishSearch();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // This local finishSearch shadows the activity's own and also closes the
                    // progress dialog before listing results.
                    private void finishSearch() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                updateText.setVisibility(View.GONE);
                                progressDialog.cancel();
                                progressDialog.dismiss();
                                if (foundedItem.size() != 0) {
                                    Vector items = new Vector();
                                    for (int i = 0; i < foundedItem.size(); i++) {
                                        // Row ids are 0-based and labels 1-based, e.g. index 0
                                        // shows as "1- " followed by the snippet.
                                        ListViewItem item = new ListViewItem(
                                                i, i + 1 + "- "
                                                + foundedItem.get(i).content);
                                        items.addElement(item);
                                    }

                                    adapter = androidCreateListAdapter(
                                            items, "", "", -1, -1, -1, -1);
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
	 * Holds one category/id cursor that starts at category 0, id 0 and moves up one file per pass;
	 * it returns early on a stop request.
	 */
	private void find(String text) throws IOException {
		int selectedId = 0, selectedCategoryId = 0;
		isFinished = false;
		stopThread = false;
        // One progress step per loop pass; the walk itself ends the loop through the category-3
        // branch below.
        progressDialog.setMax(809);
        for (int i = 0; i <= 809; i++) {
            progressDialog.setProgress(i);

            // This stream only serves as the is != null presence check; the text itself is read
            // again by getSelectedContent.
            InputStream is = this.getClass().getResourceAsStream(
                    getPath(selectedCategoryId, selectedId));
            DataInputStream dis = new DataInputStream(is);
            if (isFinished || stopThread) {
                dis.close();
                is.close();
                break;
            }
            long cnt = 0;

            // When the resource is absent no matching runs and the cursor does not advance in this
            // pass.
            if (is != null) {
                try {
                    // cnt is fixed at 1, so the j loop body runs once per file.
                    cnt = 1;
                    if (cnt != 0) {

                        int index = -1;
                        for (int j = 0; j < cnt; j++) {
                            if (cnt != 0 && cnt != 1) {
                                continue;
                            }
                            StringBuffer buffer = new StringBuffer();
                            StringBuffer erabBuffer = new StringBuffer();
                            StringBuffer sb = getSelectedContent(
                                    selectedId, selectedCategoryId);

                            int size = sb.length();
                            // erabBuffer receives every character and buffer skips the eight
                            // listed marks, e.g. letter, fatha, letter gives 3 characters in
                            // erabBuffer and 2 in buffer.
                            for (int i1 = 0; i1 < size; i1++) {
                                if (isFinished || stopThread) {
                                    return;
                                }
                                char c = sb.charAt(i1);
                                erabBuffer.append(c);
                                switch (c) {
                                    case 1614:// fatha [\u064E]
                                    case 1615:// damme [\u064F]
                                    case 1616:// kasra [\u0650]
                                    case 1611:// tanvinfathe [\u064b]
                                    case 1612:// tanvindamme [\u064c]
                                    case 1613:// tanvinkasre [\u064d]
                                    case 1617:// tashdid. [\u0651]
                                    case 1618:// sokun. [\u0652]
                                        continue;
                                }
                                buffer.append(c);
                            }
                            // An empty file ends the j loop and goes straight to the cursor
                            // advance.
                            if (erabBuffer.length() == 0) {
                                break;
                            }

                            index++;
                            int conId = -1;
                            // conId starts at -1; res[2] is treated as a match position in buffer,
                            // and a negative value ends the match loop.
                            int[] res = GenericFarsiFont.findSubStringPos(buffer, erabBuffer, text, conId);
                            while (res[2] >= 0) {
                                if (isFinished || stopThread) {
                                    return;
                                }
                                // conId is set to the end of this match and passed to the next
                                // findSubStringPos call.
                                conId = res[2] + text.length();
                                int partLen = 30;
                                // The snippet starts up to 10 characters before the match and
                                // takes at most 30: a match at 4 gives characters 0 to 29, a match
                                // at 50 gives 40 to 69, and fewer when buffer ends first.
                                int fromIndex = Math.max(0, res[2] - 10);

                                StringBuffer finalyText = new StringBuffer();
                                for (int k = 0; k < partLen
                                        && fromIndex + k < buffer.length(); k++) {
                                    finalyText
                                            .append(buffer
                                                    .charAt(fromIndex
                                                            + k));
                                }

                                addFounded(finalyText, selectedCategoryId,
                                        selectedId);
                                // Incremented on the worker thread; showUpdate copies it into a
                                // final parameter for the UI runnable.
                                update++;
                                showUpdate(update);
                                res = GenericFarsiFont.findSubStringPos(buffer, erabBuffer, text, conId);
                            }
                        }

                    } else {
                        dis.close();
                        is.close();
                        continue;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    dis.close();
                }

                // After the last id of a category (240, 78, 479) the cursor moves to the next
                // category at id -1, so the ++ below makes it 0; category 3 after id 8 lists
                // results and ends the loop.
                if (selectedCategoryId == 0 && selectedId == 240) {
                    selectedCategoryId = 1;
                    selectedId = -1;
                } else if (selectedCategoryId == 1 && selectedId == 78) {
                    selectedCategoryId = 2;
                    selectedId = -1;
                } else if (selectedCategoryId == 2 && selectedId == 479) {
                    selectedCategoryId = 3;
                    selectedId = -1;
                } else if (selectedCategoryId == 3 && selectedId == 8) {
                    finishSearch();
                    break;
                }
                selectedId++;
            }
        }
	}

	/**
	 * Posts to the UI thread because the worker must not touch views.
	 */
	private void showUpdate(final int update) {
		runOnUiThread(new Runnable() {
			public void run() {
				updateText.setText("تعداد موارد یافت شده : " + update);
			}
		});

	}

	/**
	 * Called from the cancel handler and at the end of the walk; it does not close the progress
	 * dialog itself.
	 */
	private void finishSearch() {
		runOnUiThread(new Runnable() {
			public void run() {
				updateText.setVisibility(View.GONE);
				if (foundedItem.size() != 0) {
					Vector items = new Vector();
					for (int i = 0; i < foundedItem.size(); i++) {
						ListViewItem item = new ListViewItem(i, i + 1
								+ "- " + foundedItem.get(i).content);
						items.addElement(item);
					}

					adapter = androidCreateListAdapter(items, "", "", -1,
							-1, -1, -1);
					listview.setAdapter(adapter);
				}
			}
		});
	}

	/**
	 * Keeps the category and id with the snippet so a tap can reopen the source file.
	 */
	private void addFounded(StringBuffer finalyText, int selectedCategoryId,
			int selectedId) {
		Nahj nahj = new Nahj();
		nahj.categoryId = selectedCategoryId;
		nahj.selectedId = selectedId;
		nahj.content = finalyText.toString();
		foundedItem.add(nahj);
	}

	/**
	 * Maps category to file number 0→1, 1→3, 2→4, 3→2 and makes ids 1-based; e.g. category 1, id 0
	 * gives "/assets/c/na/1-3-1.c".
	 */
	private String getPath(int selectedCategoryId, int selectedId) {
		int type1 = 0;
		switch (selectedCategoryId) {
		case 0:
			type1 = 1;
			break;
		case 1:
			type1 = 3;
			break;
		case 2:
			type1 = 4;
			break;
		case 3:
			type1 = 2;
			break;
		}
		String path = "/assets/c/na/1-" + type1 + "-" + (selectedId + 1)
				+ ".c";
		return path;
	}

	/**
	 * Takes (selectedId, selectedCategoryId), the reverse of getPath's parameter order.
	 */
	private StringBuffer getSelectedContent(int selectedId,
			int selectedCategoryId) {
		String path = getPath(selectedCategoryId, selectedId);
		UTF8ISReader tmpReader = new UTF8ISReader(this.getClass()
				.getResourceAsStream(path));
		char[] tmpChr = new char[1];
		StringBuffer buffer = new StringBuffer();
		try {
			// The first character is read and dropped before the loop collects the rest.
			tmpReader.read(tmpChr);
			while (tmpReader.read(tmpChr) == 1) {
				buffer.append(tmpChr[0]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (tmpReader != null) {
			try {
				tmpReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Replaces every '>' with « and every '<' with » in place.
		StringUtils.replaceString(buffer, ">", "\u00AB");
		StringUtils.replaceString(buffer, "<", "\u00BB");
		String s = buffer.toString();
		StringBuffer result = new StringBuffer(s);
		return result;
	}

	/**
	 * One search hit: the snippet plus the category and id of the file it came from.
	 */
	private class Nahj {
		public int categoryId;
		public int selectedId;
		public String content;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes foundedItem directly because the list rows were built from it in order.
		int selId = foundedItem.get(position).selectedId;
		int catId = foundedItem.get(position).categoryId;
		Intent nahjSearchIntent = new Intent(this,
				NahjContentPage.class);
		// The "index" extra carries the category id.
		nahjSearchIntent.putExtra("index", catId);

		String title = getTitles(catId, selId);
		nahjSearchIntent.putExtra("title", title);
		nahjSearchIntent.putExtra("isSearch", true);
		nahjSearchIntent.putExtra("coloredText",
				foundedItem.get(position).content);
		nahjSearchIntent.putExtra("content",
				getSelectedContent(selId, catId).toString());
		nahjSearchIntent.putExtra("translate",
				getTranslateContent(selId, catId).toString());

		startActivity(nahjSearchIntent);
	}

	/**
	 * Uses the same category mapping as getPath but the "2-" prefix and does no bracket
	 * replacement.
	 */
	public StringBuffer getTranslateContent(int selectedId, int selectedCategoryId) {
		 int type2 = 0;
		 switch (selectedCategoryId) {
		 case 0:
			 type2 = 1;
			 break;
		 case 1:
			 type2 = 3;
			 break;
		 case 2:
			 type2 = 4;
			 break;
		 case 3:
			 type2 = 2;
			 break;
		 }
		  String path = "/assets/c/na/2-" + type2 + "-" + (selectedId + 1) +
		  ".c";
		  StringBuffer buffer = new StringBuffer();
		  UTF8ISReader tmpReader = new UTF8ISReader(this.getClass()
				  .getResourceAsStream(path));
		  char[] tmpChr = new char[1];
		  try {
			  tmpReader.read(tmpChr);
			  while (tmpReader.read(tmpChr) == 1) {
				  buffer.append(tmpChr[0]);
			  }
		  }
		  catch (IOException e) {
			  e.printStackTrace();
		  }
		 String s = buffer.toString();
		 StringBuffer result = new StringBuffer(s);
		 return result;
	}

	// Category ids map to index files in the same order as getPath
	private String getTitles(int catId, int selId) {
		String title;
		switch (catId) {
		case 0:
			title = titleItems1[selId];
			break;
		case 1:
			title = titleItems3[selId];
			break;
		case 2:
			title = titleItems4[selId];
			break;
		case 3:
			title = titleItems2[selId];
			break;
		default:
			title = "";
		}
		return title;
	}

    /**
     * Holds the most recent readIndexFromFile result; each call replaces it, so the four
     * per-category fields keep their own arrays.
     */
    private String[] titleItems;
    private String[] titleItems1;
    private String[] titleItems2;
    private String[] titleItems3;
    private String[] titleItems4;
    /**
     * After the dropped first character the text is split on '+' and each part is numbered from 1,
     * e.g. "A+B" gives ["1- A", "2- B"].
     */
    private String[] readIndexFromFile(String path) {
        Vector<String> vItems = new Vector<String>();
        UTF8ISReader tmpReader = new UTF8ISReader(this.getClass()
                .getResourceAsStream(path));
        char[] tmpChr = new char[1];
        StringBuffer buffer = new StringBuffer();
        try {
            tmpReader.read(tmpChr);
            int i = 0;
            while (tmpReader.read(tmpChr) == 1) {
                if (tmpChr[0] == '+') {
                    vItems.add((i + 1) + "- " + buffer.toString());
                    i++;
                    buffer.setLength(0);
                } else {
                    buffer.append(tmpChr[0]);
                }
            }
            // A last part without a trailing '+' is still added; a trailing '+' adds no empty
            // entry.
            if (buffer.length() > 0) {
                vItems.add((i + 1) + "- " + buffer.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tmpReader != null) {
            try {
                tmpReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        titleItems = new String[vItems.size()];
        for (int i = 0; i < titleItems.length; i++) {
            titleItems[i] = vItems.elementAt(i);
        }
        return titleItems;
    }
    /**
     * Runs from onPostCreate; each field gets its own array even though titleItems is reused.
     */
    protected void setItemsTitle() {
        titleItems1 = readIndexFromFile("/assets/c/na/1.i");
        titleItems3 = readIndexFromFile("/assets/c/na/3.i");
        titleItems4 = readIndexFromFile("/assets/c/na/4.i");
        titleItems2 = readIndexFromFile("/assets/c/na/2.i");
    }
}
