/*
 * Configures a gallery page from its XML attributes and fills it with items built from a data
 * source, one item per row. The holder launches an ExirGalleryPage activity by storing itself in
 * SabaObjectRepository, and the activity later calls androidAfterPageCreate, which attaches the
 * live page and initialises it. Items are built in one of three ways: a GridView fed by a
 * GalleryArrayAdapter, a TransparentGalleryview passed in by the caller, or two LinearLayout
 * strips filled alternately. A static display mode on ExirGalleryPage is set by initMod from the
 * "mod" attribute and is read while the grid is built. Page subcommands copy the page's current
 * selection into variables of the command runner.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.AndroidStringDecoder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinix.DefaultApp;
import com.dalvilia.R;

import exir.commandRunner.ExirCommandRunner;
import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.module.ModuleItem;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import java.util.Enumeration;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.controls.transparent.TransparentTextBox;
import sama.framework.controls.transparent.cotainer.GalleryArrayAdapter;
import sama.framework.controls.transparent.cotainer.TransparentGalleryview;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.controls.utils.GalleryViewItem;
import sama.framework.multilang.LM;
import sama.framework.utils.SamaUtils;

import utils.android.SabaObjectRepository;

public class ExirGalleryPageHolder extends ExirPageHolder {
	public static String POCKET_Up_PNG = "/line_up.png";
	public static String POCKET_DOWN_PNG = "/line_down.png";

	private ExirGalleryPage page;

	public ExirGalleryPageHolder(XmlNode xmlPage, ExirWorkflowAction action,
			ExirLocalVariableProvidor localVariableProvidor,
			AndroidMasterPageController androidMasterPageController,
			ModuleItem module) {
		super(xmlPage, action, localVariableProvidor, androidMasterPageController,
				module);
	}

	/**
	 * Returns the fixed number 2, the same value initMod stores for the "line" mode; it does not
	 * read _GalleryMod.
	 */
	public static int getGalleryMode() {
		return 2;
	}
 
	@Override
	protected void createPageObject() {
		// Builds a page object directly around this holder; on Android the running activity
		// replaces it later through androidSetOwnPage.
		page = new ExirGalleryPage(this);
		genericPage = page;
	}

	@Override
	protected void setPageCustomAttributes(XmlNode xmlPage) {
	}

	@Override
	protected void androidCreatePageObject() {
		Intent myIntent = new Intent(DefaultApp.myContext, ExirGalleryPage.class);
		// The holder cannot travel inside the Intent, so it is stored in the shared repository and
		// only the returned int key is passed under "holder"; the activity uses that key to fetch
		// this holder back.
		myIntent.putExtra("holder", SabaObjectRepository.getInstance().addObject(this)); 

		androidShowPageWithTransition(myIntent);
	}
 
	public void androidAfterPageCreate(ExirGalleryPage exirGalleryPage) {
		// The page object from createPageObject is replaced by the activity the system built
		// before initPage, setPageCommands and initMod run.
		androidSetOwnPage(exirGalleryPage);
		initPage();
		setPageCommands();
		initMod();
	}

	protected void androidSetOwnPage(Portlet myPage) {
		genericPage = myPage;
		// Throws ClassCastException if the portlet is not an ExirGalleryPage.
		this.page = (ExirGalleryPage) genericPage;
	}

	public void androidInitItemsGrid() {
		String datasource = xmlPage.getAttribute(null, "datasource");
		String displayField = xmlPage.getAttribute(this, "displayField");
		String valueField = xmlPage.getAttribute(this, "valueField");
		String imageField = xmlPage.getAttribute(this, "imageField");

		// This attribute names a variable that holds the column count, not the count itself; the
		// variable is resolved below.
		String columnsNumbersStr = xmlPage.getAttribute(this, "columnsNumbers");
		String checkedValueStr = xmlPage.getAttribute(this, "checkedValue");
		String checkedImage = xmlPage.getAttribute(this, "checkedImage");

		// Must run before the grid is built, because the column width chosen further down reads
		// the static mode that initMod sets.
		initMod();

		ExirVariableValue datasourceVar = localVariableProvidor.getValueByXMLName(datasource);
		ExirDataSource ds = datasourceVar.getDataSourceValue();
		ExirVariableValue columnsNumbersVar = null;
		if (columnsNumbersStr != null) {
			columnsNumbersVar = localVariableProvidor.getValueByXMLName(columnsNumbersStr);
		}
		// With no "columnsNumbers" attribute, or no variable of that name, the grid falls back to
		// 2 columns.
		if (columnsNumbersVar != null) {
			page.columnsNumbers = columnsNumbersVar.getIntValue();
		} else {
			//DEFAULT:
			page.columnsNumbers = 2;
		}
		if (ds != null) {
			int displayFieldIndex = ds.getFieldIndex(displayField);
			int valueFieldIndex = ds.getFieldIndex(valueField);
			int imageFieldIndex = ds.getFieldIndex(imageField);
			int checkedValueIndex = ds.getFieldIndex(checkedValueStr);
			GridView gallery1 = (GridView)page.findViewById(R.id.gridView1);
			TransparentGalleryview galley_items = new TransparentGalleryview(gallery1);
			gallery1.setNumColumns(page.columnsNumbers);
			int index = 0;
			final Enumeration en = ds.getEnumerator();
			while (en.hasMoreElements()) {
				final ExirDataSourceRow row = (ExirDataSourceRow) en.nextElement();
				// The value field must hold decimal integer text; anything else, null included,
				// makes Integer.valueOf throw NumberFormatException and stops the fill partway.
				int id =    Integer .valueOf(row.getFieldValue(valueFieldIndex));
				String title =                          row.getFieldValue(displayFieldIndex);
				String imagePath =                      row.getFieldValue(imageFieldIndex);
				String checkedValueStr1 =               row.getFieldValue(checkedValueIndex);

				// Every value other than the exact string "0" counts as checked, so "1", "true" or
				// "00" all show the checked image.
				boolean chk = (checkedValueStr1.compareTo("0") != 0);

			    galley_items.addElement(new GalleryViewItem(id, "", null, title, imagePath, Boolean.valueOf(chk),checkedImage));

				index++;
			}
			int columnWidth = 0;
			// Both "line" (2) and "grid" (1) pass a column width of 4 to the adapter; mode 0 keeps
			// 0.
			if (ExirGalleryPage._GalleryMod != 0) {
				columnWidth = 4;
			}
			GalleryArrayAdapter m = new GalleryArrayAdapter(page, galley_items, page.columnsNumbers, columnWidth);
			gallery1.setAdapter(m);
			// Clicks on grid items go to the page, and the context menu is registered on the same
			// grid.
			gallery1.setOnItemClickListener(page);
			page.registerForContextMenu(gallery1);
		}
	}
	// "line" -> 2, "grid" -> 1, anything else -> 0
	private void initMod(){
		// Matching is exact and case-sensitive, so "Line" or " grid" fall through to mode 0.
		String mod = xmlPage.getAttribute(this, "mod");
		if (mod != null && mod.compareTo("line") == 0) {

			ExirGalleryPage._GalleryMod = 2;
		}else if (mod != null && mod.compareTo("grid") == 0) {
			ExirGalleryPage._GalleryMod = 1;
		}else{
			ExirGalleryPage._GalleryMod = 0;
		}
	}
	public void androidOnItemClick(GridView listview, int positionId) {
	   // The clicked position is not used here; a click only fires the page's submit command, and
	   // -1 means none is set, so nothing happens.
	   if(page.androidGetSubmitCommand() != -1 ){
		   doCommand(page.androidGetSubmitCommand());
	   }
	}

	/**
	 * Fills a gallery owned by the caller instead of a view on this page; unlike the grid builder,
	 * it sets no column count and does not change the mode.
	 */
	public void initListviewItems(TransparentGalleryview galley_items) {
		String datasource     = xmlPage.getAttribute(null, "datasource");
		String displayField   = xmlPage.getAttribute(this, "displayField");
		String valueField     = xmlPage.getAttribute(this, "valueField");
		String imageField     = xmlPage.getAttribute(this, "imageField");
		String imageWidthStr  = xmlPage.getAttribute(this, "imageWidth");

		String checkedValueStr = xmlPage.getAttribute(this, "checkedValue");
		String checkedImage    = xmlPage.getAttribute(this, "checkedImage");

		ExirVariableValue datasourceVar = localVariableProvidor.getValueByXMLName(datasource);
		ExirDataSource ds = datasourceVar.getDataSourceValue();
		if (ds != null) {
			int displayFieldIndex = ds.getFieldIndex(displayField);
			int valueFieldIndex   = ds.getFieldIndex(valueField);
			int imageFieldIndex   = ds.getFieldIndex(imageField);
			int checkedValueIndex = ds.getFieldIndex(checkedValueStr);

			int index = 0;
			final Enumeration en = ds.getEnumerator();
			while (en.hasMoreElements()) {
				final ExirDataSourceRow row = (ExirDataSourceRow) en.nextElement();
				int id = Integer.valueOf(row.getFieldValue(valueFieldIndex));
				String title =           row.getFieldValue(displayFieldIndex);
				String imagePath =       row.getFieldValue(imageFieldIndex);
				// A checked-value column at index 0 is treated like a missing one and yields an
				// empty string.
				String checkedValueStr1 = (checkedValueIndex > 0)? row.getFieldValue(checkedValueIndex) :"";

				// Both "0" and the empty string count as unchecked, so rows with no checked column
				// show unchecked; any other text is checked.
				boolean chk = (checkedValueStr1.compareTo("0") != 0) && (checkedValueStr1.compareTo("") != 0);

				// Each item keeps the raw title and an LM-encoded copy, plus the imageWidth
				// attribute string passed through unparsed.
				GalleryViewItem  galleryItem = new GalleryViewItem(id, null, LM.encodeString(title), title ,imagePath, Boolean.valueOf(chk),checkedImage);

				galleryItem.setImageWidth(imageWidthStr);
				galley_items.addElement(galleryItem);

				index++;
			}
		}
	}
	
	@Override
	public boolean runPageCommand(final ExirCommandRunner commandRunner,final String subCommand, final ExirLocalVariableProvidor localVar) {
		// The base holder gets the first chance; if it handles the subcommand, the listview
		// subcommands below are never tried.
		if (super.runPageCommand(commandRunner, subCommand, localVar)) return true;
		// retValue stays false, so once the base class declines, this method returns false even
		// when one of the three listview subcommands ran.
		boolean retValue = false;
		if (("listviewGetSelectedId").equals(subCommand)) {
			pageCommandGetSelectedId(commandRunner, localVar);
		} else if (("listviewGetSelectedTitle").equals(subCommand)) {
			pageCommandGetSelectedTitle(commandRunner, localVar);
		} else if (("listviewGetSelectedImage").equals(subCommand)) {
			pageCommandGetSelectedImage(commandRunner, localVar);
		}
		return retValue;
	}

	private void pageCommandGetSelectedImage(ExirCommandRunner commandRunner,final ExirLocalVariableProvidor localVar) {
		// The page's local variable "selectedImage" supplies a name, and the command runner's
		// parameter under that name receives the page's current selected image.
		final String listVariableName = localVar.getVariable("selectedImage").getVariableName();
		String selectedImagevalue = page.getSelectedImage();

		final ExirVariableValue selectedTitle = commandRunner.getParamValue(listVariableName);
		selectedTitle.setStringValue(selectedImagevalue);
	}

	private void pageCommandGetSelectedId(ExirCommandRunner commandRunner,final ExirLocalVariableProvidor localVar) {
		final String listVariableName = localVar.getVariable("selectedId").getVariableName();
		// The selected id is logged before it is written, so it can be traced in debug output.
		int selectedIdvalue = page.getSelectedId();
		ExirDebugger.println("selectedId: "+selectedIdvalue);
		final ExirVariableValue selectedIdValue = commandRunner.getParamValue(listVariableName);
		selectedIdValue.setIntValue(selectedIdvalue);
	}

	private void pageCommandGetSelectedTitle(ExirCommandRunner commandRunner,final ExirLocalVariableProvidor localVar) {
		final String listVariableName = localVar.getVariable("selectedTitle").getVariableName();

		final ExirVariableValue selectedTitle_V = commandRunner.getParamValue(listVariableName);
		selectedTitle_V.setStringValue(page.getSelectedTitle());
	}

	@Override
	public boolean isValidPage() {
		return true;
	}

	/**
	 * Builds the two-strip layout: even rows go to the top strip and odd rows to the bottom strip,
	 * and each strip is a third of the full portlet height.
	 */
	public void androidInitItemsLinear() {
		String datasource = xmlPage.getAttribute(null, "datasource");
		String displayField = xmlPage.getAttribute(this, "displayField");
		String valueField = xmlPage.getAttribute(this, "valueField");
		String imageField = xmlPage.getAttribute(this, "imageField");

		String columnsNumbersStr = xmlPage.getAttribute(this, "columnsNumbers");
		String checkedValueStr =   xmlPage.getAttribute(this, "checkedValue");
		String checkedImage = xmlPage.getAttribute(this, "checkedImage");

		ExirVariableValue datasourceVar = localVariableProvidor.getValueByXMLName(datasource);
		ExirDataSource ds = datasourceVar.getDataSourceValue();

		// Unlike in the grid builder, the column variable is looked up even when the attribute is
		// null.
		ExirVariableValue columnsNumbersVar = localVariableProvidor.getValueByXMLName(columnsNumbersStr);
		if (columnsNumbersVar != null) {
			page.columnsNumbers = columnsNumbersVar.getIntValue();
		} else {
			//DEFAULT:
			page.columnsNumbers = 2;
		}

		if (ds != null) {
			int displayFieldIndex = ds.getFieldIndex(displayField);
			int valueFieldIndex = ds.getFieldIndex(valueField);
			int imageFieldIndex = ds.getFieldIndex(imageField);
			int checkedValueIndex = ds.getFieldIndex(checkedValueStr);
			LinearLayout menuList_down = (LinearLayout) page.findViewById(R.id.menu_list_down);
			// Both strips are cleared first, so a rebuild does not append duplicate items.
			menuList_down.removeAllViews();
			FrameLayout.LayoutParams param;
			param = (FrameLayout.LayoutParams) menuList_down.getLayoutParams();
			// For example, a full height of 900 gives strips 300 pixels tall; the same height goes
			// to both strip containers and both surrounding RelativeLayouts.
			int height = AppViewer.getPortletFullHeight()/3;
			param.height = height;

			LinearLayout menuList_top = (LinearLayout) page.findViewById(R.id.menu_listTop);
			menuList_top.removeAllViews();
			FrameLayout.LayoutParams param1;
			param1 = (FrameLayout.LayoutParams) menuList_top.getLayoutParams();
			param1.height = height;

			RelativeLayout rw_top_layout = (RelativeLayout) page.findViewById(com.garrinix.R.id.menuTop);
			LinearLayout.LayoutParams topParam = (LinearLayout.LayoutParams) rw_top_layout.getLayoutParams();
			topParam.height = height;

			RelativeLayout rw_down_layout = (RelativeLayout) page.findViewById(com.garrinix.R.id.menuDown);
			LinearLayout.LayoutParams downParam1 = (LinearLayout.LayoutParams) rw_down_layout.getLayoutParams();
			downParam1.height = height;

			ImageView imgView = (ImageView) page.findViewById(com.garrinix.R.id.menuDown_img);
			RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
			float portletWidth = AppViewer.getPortletWidth();
			// The height is derived from the portlet width with the ratio 43.875/240, so a width
			// of 480 gives 87.75. With strips 300 high, the cast truncates this to 87, and both
			// marker images get a top margin of 213, which puts them at the bottom of their strip.
			float imgDefultHeight = portletWidth*43.875f/240;
			int top_margin = param1.height - (int)imgDefultHeight;
			imgParam.topMargin = top_margin;

			ImageView imgViewTop = (ImageView) page.findViewById(com.garrinix.R.id.menuTop_img);
			RelativeLayout.LayoutParams imgParamTop = (RelativeLayout.LayoutParams) imgViewTop.getLayoutParams();
			imgParamTop.topMargin = top_margin;
			int index = 0;
			final Enumeration en = ds.getEnumerator();
			while (en.hasMoreElements()) {
				final ExirDataSourceRow row = (ExirDataSourceRow) en.nextElement();
				int id = Integer.valueOf(row.getFieldValue(valueFieldIndex));
				String title = row.getFieldValue(displayFieldIndex);
				String imagePath = row.getFieldValue(imageFieldIndex);
				String checkedValueStr1 = row.getFieldValue(checkedValueIndex);

				// As in the grid builder, only the exact string "0" is unchecked.
				boolean chk = (checkedValueStr1.compareTo("0") != 0);

				// items alternate between the top and the bottom row
				if(index % 2 == 0){
					addItem(menuList_top,new GalleryViewItem(id, "",null, title, 0, imagePath,Boolean.valueOf(chk),checkedImage),index,imgDefultHeight);
				}else{
					addItem(menuList_down,new GalleryViewItem(id, "",null, title, 0, imagePath,Boolean.valueOf(chk),checkedImage),index,imgDefultHeight);
				}

				index++;
			}
		}
	}
	/**
	 * Builds one clickable tile of image, title and check mark and appends it to the given strip;
	 * the index i becomes the tile's tag.
	 */
	private void addItem(LinearLayout menulist,GalleryViewItem sItem,int i,float imgDefultHeight){
		RelativeLayout grid_item = new RelativeLayout(page);
		TextView text_item  = new TextView(page);
		ImageView image_item = new ImageView(page);
		ImageView image_check_item = new ImageView(page);

		// Ids 1, 2 and 3 only need to be unique inside this tile, because RelativeLayout rules
		// refer to sibling views by id.
		text_item.setId(1);
		text_item.setTag(sItem.id);
		image_item.setId(2);
		image_check_item.setId(3);

		grid_item.setGravity(Gravity.CENTER);
		grid_item.setPadding(0, 0, 0, 0);

		Bitmap imgBitmap = sItem.getIcon();
		// The full tile is built only when an icon bitmap exists and the item allows showing it;
		// otherwise the else branch runs.
		if(imgBitmap!= null && sItem.showImage){
			RelativeLayout.LayoutParams layparText1;
			RelativeLayout.LayoutParams layparText ;
			// An image height of 87.75 gives 10 pixels of padding above the image.
			int imagePadding = (int)(imgDefultHeight/8);
			layparText1 = addImage(grid_item,image_item,imgBitmap,2.0F);
			layparText1.topMargin = imagePadding ;
			layparText = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layparText1.addRule(RelativeLayout.BELOW, text_item.getId());
			((ImageView)image_check_item).setVisibility( (sItem.getCheckedValue()) ? ImageView.VISIBLE : ImageView.INVISIBLE);
			Bitmap chkImg = SamaUtils.getBitmap(sItem.getCheckImage());
			// The check mark is added after the main image, so it is drawn on top of it.
			RelativeLayout.LayoutParams checklayparText = addImage(grid_item,image_check_item,chkImg,2.0F);
			checklayparText.topMargin = imagePadding ;
			// setMargins replaces the topMargin assigned just above and places the 30-pixel mark
			// in the image's lower-right corner; for example, a 140 by 213 image puts the mark at
			// 110, 183.
			checklayparText.setMargins(layparText1.width -30, layparText1.height-30, 0,0);
			checklayparText.width = 30;
			checklayparText.height = 30;
			checklayparText.addRule(RelativeLayout.ALIGN_RIGHT, image_item.getId());
			checklayparText.addRule(RelativeLayout.BELOW);

				grid_item.addView(text_item  ,layparText);

			// Color.BLACK is 0xFF000000, so the OR forces full opacity and keeps the RGB bits of
			// EmptyFontColor.
			int fontColor = Color.BLACK | TransparentListview.EmptyFontColor;  
			
			text_item.setTextColor(fontColor);
			text_item.setGravity(Gravity.CENTER);
			// Text size 15 is applied only together with the shared label typeface; without one,
			// the TextView keeps its defaults.
			if(TransparentTextBox.labelFont != null && TransparentTextBox.labelFont.typeface != null){
				text_item.setTypeface(TransparentTextBox.labelFont.typeface);
				text_item.setTextSize(15);
			}
			// The page receives clicks on the tile, which carries the row position as its tag and
			// the row id as its view id.
			grid_item.setTag(i);
			grid_item.setOnClickListener(page);
			grid_item.setId(sItem.id);
			text_item.setText(AndroidStringDecoder.decodeString(sItem.getTitle()));
			menulist.addView(grid_item);

			LinearLayout.LayoutParams param;
			param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// Each tile is half the portlet width wide and aligned to the top of its strip.
			param.width =  AppViewer.getPortletWidth()/2;
			param.gravity = Gravity.TOP;
			grid_item.setLayoutParams(param);
		}else{
			// Here the views are only added to the tile; the tile is not attached to the strip and
			// gets no click listener.
			grid_item.addView(text_item);
			grid_item.addView(image_item);
			image_item.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Sets the bitmap as the view's background, stretched to a size scaled from the portlet:
	 * 70/240 of its width and 95/400 of its full height, so 480 by 900 gives 140 by 213. The
	 * params are returned so callers can adjust margins and rules.
	 */
	private RelativeLayout.LayoutParams addImage(RelativeLayout grid_item,ImageView image_item,Bitmap imgBitmap,float columnsNumbers){
		image_item.setBackgroundDrawable(new BitmapDrawable(imgBitmap));

		int imgWidth = AppViewer.getPortletWidth()*70/240;
		int imgHeight = AppViewer.getPortletFullHeight()*95/400;
		RelativeLayout.LayoutParams layparText1;
		layparText1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layparText1.width = imgWidth;
		layparText1.height = imgHeight;
		layparText1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layparText1.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		image_item.setLayoutParams(layparText1);
		image_item.setScaleType(ImageView.ScaleType.FIT_XY);
		grid_item.addView(image_item,layparText1);

		return layparText1;
	}

}
