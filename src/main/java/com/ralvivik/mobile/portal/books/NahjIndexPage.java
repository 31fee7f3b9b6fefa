/*
 * Lists the titles from one category's index file and opens a tapped entry with its text and
 * translation. onCreate reads a page title and a category id from the launching intent, and init
 * fills the list from that category's index file. A tap turns the row position into a content id,
 * reads its text file (prefix 1-) and translation file (prefix 2-), and passes both to
 * NahjTranslatePage.
 */
package com.ralvivik.mobile.portal.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterList;
import com.ralvivik.mobile.portal.utils.UTF8ISReader;

import java.io.IOException;
import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.utils.string.StringUtils;

public class NahjIndexPage extends Portlet implements
        AdapterView.OnItemClickListener {

    private ArrayAdapter<String> adapter;
    private int selectedCategoryId;
    private ListView lst_main_menu;
    /**
     * ListViewItems built by readIndexFromFile; onItemClick reads a row's string form from here as
     * the next page's title.
     */
    private Vector items;

    protected void onCreate(Bundle savedInstanceState) {
        setMasterPage(new MobilePortalMasterList());
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras with "title" and "index".
        setPageTitle(this.getIntent().getExtras().getString("title"));
        selectedCategoryId = this.getIntent().getExtras().getInt("index");
        setContentView(R.layout.main_menu_list);
        init();
    }

    private void init() {
        lst_main_menu = (ListView) findViewById(R.id.lst_main_menu);
        setListAdapter();
        lst_main_menu.setAdapter(adapter);
        lst_main_menu.setOnItemClickListener(this);
    }

    protected void setListAdapter() {
        // Category to index file: 0→1.i, 1→3.i, 2→4.i, 3→2.i, the same numbering as getFilePath.
        switch (selectedCategoryId) {
            case 0:
                readIndexFromFile("/assets/c/na/1.i");
                break;
            case 1:
                readIndexFromFile("/assets/c/na/3.i");
                break;
            case 2:
                readIndexFromFile("/assets/c/na/4.i");
                break;
            case 3:
                readIndexFromFile("/assets/c/na/2.i");
                break;
        }
        adapter = androidCreateListAdapter(items, "", "", -1, -1, -1, -1);
    }

    /**
     * Parses like the searcher's version (first character dropped, split on '+', numbered from 1)
     * but stores ListViewItems with ids 0 to n-1 in items.
     */
    private void readIndexFromFile(String path) {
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
        items = new Vector();
        for (int i = 0; i < vItems.size(); i++) {
            items.addElement(new ListViewItem(i, vItems.elementAt(i)));
        }
    }
	
	/**
	 * e.g. langId 1, category 2, contentId 5 gives "/assets/c/na/1-4-6.c".
	 */
	private String getFilePath(int langId, int categoryId, int contentId) {
        int type2 = 0;
        switch (categoryId) {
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
        String path = "/assets/c/na/" + langId + "-" + type2 + "-"
                + (contentId + 1) + ".c";
        return path;
    }
	
	/**
	 * Reads the language-1 file of the current category, drops its first character and swaps '>'
	 * and '<' for « and ».
	 */
	private StringBuffer getSelectedContent(int selectedId) {
		String path = getFilePath(1, selectedCategoryId, selectedId);
		UTF8ISReader tmpReader = new UTF8ISReader(this.getClass()
				.getResourceAsStream(path));
		char[] tmpChr = new char[1];
		StringBuffer buffer = new StringBuffer();
		try {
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
		StringUtils.replaceString(buffer, ">", "\u00AB");
		StringUtils.replaceString(buffer, "<", "\u00BB");
		String s = buffer.toString();
		StringBuffer result = new StringBuffer(s);
		return result;
	}	

    /**
     * Builds the same path as getFilePath(2, selectedCategoryId, selectedId) inline.
     */
    public StringBuffer getTranslateContent(int selectedId) {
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
        String path = "/assets/c/na/2-" + type2 + "-" + (selectedId + 1)
                + ".c";
        StringBuffer buffer = new StringBuffer();
        UTF8ISReader tmpReader = new UTF8ISReader(this.getClass()
                .getResourceAsStream(path));
        char[] tmpChr = new char[1];
        try {
            tmpReader.read(tmpChr);
            while (tmpReader.read(tmpChr) == 1) {
                buffer.append(tmpChr[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String s = buffer.toString();
        StringBuffer result = new StringBuffer(s);
        return result;
    }

    /**
     * The row position serves directly as the content id, so row 0 opens the files numbered 1.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent indent = new Intent(this, NahjTranslatePage.class);
        indent.putExtra("title", items.elementAt(position)
                .toString());
        indent.putExtra("content", getSelectedContent(position).toString());
        indent.putExtra("translate", getTranslateContent(position).toString());
        startActivity(indent);
	}
}
