/*
 * Shows table XML from getContent in two ways. onCreate turns the parsed table into an HTML page
 * and loads it into the WebView from the layout. initContent builds a ScrollableTable, to which
 * the key, pointer, render and close methods delegate. Both paths parse with TableXMLUtils and
 * build the Table through loadTable, which runs the initAttribs hook before Table.load and turns
 * any exception into null. Subclasses supply the XML by setting content or by overriding
 * getContent.
 */
package saba.portlets;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalvilia.R;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.menu.Command;
import sama.framework.table.ScrollableTable;
import sama.framework.table.Table;
import sama.framework.table.TableCell;
import sama.framework.table.TableRow;
import sama.framework.table.TableXMLUtils;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.xml.SamaXmlNode;

import utils.SabaTGU;

public class SabaTablePage extends TransparentPortlet {
	static SabaTablePage instance = null;
	private static int _Render = 2;
	protected Command cmdOptions;
	private int inited = 1;

	private ScrollableTable scrollableTable;
	protected String content;

	public SabaTablePage() {
		super(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the inherited setup already sees that no menu is rendered.
		renderMenu = false;
		super.onCreate(savedInstanceState);
		// The layout must be set first, because androidGetTableContent looks up R.id.form_table_id
		// in it.
		setContentView(R.layout.t_table_form_portlet);
		androidGetTableContent();
	}

	/**
	 * Builds an HTML table from the content and loads it into the web view.
	 */
	private StringBuffer androidGetTableContent() {
		String content = getContent();
		StringBuffer sb = new StringBuffer();
		sb
				.append("<html><head><style type='text/css'>table {border:1px solid black;}td {border:1px solid black}</style></head><body>");
		int left = 5;
		int CustomWidth = getWidth();
		int CustomHeight = getHeight();
		// The shorter screen side is used; for example, 480x800 gives 480, so width is 472 and ws
		// is 4720.
		if (CustomWidth > CustomHeight)
			CustomWidth = CustomHeight;
		int width = CustomWidth - left - 3;
		// ws is the div's starting width and also the horizontal scroll target in the script added
		// below.
		int ws = width * 10;
		// With empty content the table is skipped, leaving only the page head and the trailing
		// script.
		if (content.compareTo("") != 0) {
			SamaXmlNode node = TableXMLUtils.parseXMLFromString(content);
			int top = getHeaderHeight();
			int height = getHeight() - top;
			Table table = loadTable(node, width, height);
			// Returns early, so in this case the WebView is never loaded.
			if (table == null || (table != null && !table.isValid())) {
				sb = new StringBuffer("<html><body></body><html>");
				return sb;
			}
			sb.append("<div dir='rtl' id='div1'  style='width:" + ws + "px'>");
			// The font size is 9 dp converted to pixels for this device.
			int fSize = SamaUtils.dpToPX(this, 9);
			sb.append("<table id='tb1' style='font-size:" + fSize + "px' ");
			sb.append(">");
			int i;
			int size;
			Vector cells;
			// The head row is emitted only when frizzHead is set.
			if (table.frizzHead) {
				cells = table.getHead();
				size = cells.size();
				sb.append("<tr>");
				for (i = 0; i < size; i++)
					sb.append(((TableCell) cells.elementAt(i)).toString());
				sb.append("</tr>");
			}
			Vector rows = table.getRows();
			size = rows.size();
			for (i = 0; i < size; i++) {
				cells = ((TableRow) rows.elementAt(i)).getRowCells();
				sb.append("<tr>");
				for (int j = 0; j < (cells.size()); j++) {
					TableCell tc = (TableCell) cells.elementAt(j);
					// The cell objects are changed in place, so they keep width 0 afterwards.
					tc.width = 0;
					sb.append(tc.toString());
				}
				sb.append("</tr>");
			}
			sb.append("</table>");
			sb.append("</div>");
		}
		sb
				.append("<script type='text/javascript'>document.getElementById('div1').style.width=document.getElementById('tb1').clientWidth; window.scrollTo("
						+ ws + ",0);</script></html></body>");
		// Any failure while clearing the cache is printed and ignored, so the page still loads.
		try {
			SamaUtils.ClearCache(); // Clears Cache
		} catch (Throwable e) {
			e.printStackTrace();
		}
		WebView webview = (WebView) findViewById(R.id.form_table_id);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.clearCache(true);
		webview.clearHistory();
		webview.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		webview.getSettings().setCacheMode(2);
		webview.setBackgroundColor(Color.TRANSPARENT);
		webview.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8",
				null);
		return sb;
	}

	@Override
	protected void initContent() {
		String content = getContent();
		// If the content is empty, or parsing gives null, no scrollableTable is made, and the
		// pointer and render methods will then fail on it.
		if (content.compareTo("") != 0) {
			SamaXmlNode node = TableXMLUtils.parseXMLFromString(content);
			if (node != null) {
				int left = 5;
				int top = getHeaderHeight();
				// Unlike the WebView path, this uses the full width, not the shorter screen side.
				int width = getWidth() - left - 3;
				int height = getHeight() - top;
				Table table = loadTable(node, width, height);
				if (table != null) {
					scrollableTable = new ScrollableTable(getGraphics(), table,
							top, left, width, height);
				}
			}
		}
	}

	/**
	 * Any exception from initAttribs or load is printed and gives null, which both callers check.
	 */
	private Table loadTable(SamaXmlNode node, int width, int height) {
		Table table;
		try {
			table = new Table();
			initAttribs(table);
			table.load(node, width, height);
		} catch (Exception ex) {
			ex.printStackTrace();
			table = null;
		}
		return table;
	}

	/**
	 * Hook for subclasses to set up a new Table before it loads; empty by default.
	 */
	protected void initAttribs(Table table) {

	}

	protected String getContent() {
		return content;
	}

	/**
	 * Prints every head cell and then every row cell to standard output, one per line.
	 */
	protected void printTable(Table table) {
		Vector vHead = table.getHead();
		int c = vHead.size();
		for (int i = 0; i < c; i++)
			System.out.println(((TableCell) vHead.elementAt(i)).toString());
		Vector vRow = table.getRows();
		c = vRow.size();
		for (int i = 0; i < c; i++) {
			TableRow tr = ((TableRow) vRow.elementAt(i));
			Vector cells = tr.getRowCells();
			for (int j = 0; j < (cells.size()); j++)
				System.out.println(((TableCell) cells.elementAt(j)).toString());
		}
	}

	@Override
	public boolean keyPressed(int keyCode, boolean repeated) {
		// Always returns true, so every key counts as handled even when neither handler uses it.
		if (super.keyPressed(keyCode, repeated) == false && scrollableTable != null)
			scrollableTable.keyPressed(keyCode);
		return true;
	}

	@Override
	public boolean pointerDragged(int x, int y) {
		return super.pointerDragged(x, y) ? true : scrollableTable
				.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		return super.pointerPressed(x, y) ? true : scrollableTable
				.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		return super.pointerReleased(x, y) ? true : scrollableTable
				.pointerReleased(x, y);
	}

	@Override
	public void close() {
		// initContent may not create the table, so close checks for null first.
		if (scrollableTable != null)
			scrollableTable.close();
		super.close();
	}

	protected void renderContent(Graphics g) {
		// g is not used; ScrollableTable.paint takes no arguments.
		scrollableTable.paint();
	}

	@Override
	public void commandAction(Command command) {
	}

	@Override
	protected void renderHeader(Graphics g) {
		SabaTGU.renderNegarHeader(g, hasLowMemory, title);
	}

}
