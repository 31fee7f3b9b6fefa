/*
 * Builds and runs an Android list page in which each row shows a main text and a translated text,
 * with per-row highlights and annotations read from data sources. The holder starts the page
 * activity through an Intent that carries only a repository id. When the activity calls back
 * through androidAfterPageCreate, the holder binds to it, builds the rows and wires the adapter in
 * androidInitListviewItems. After that, workflow commands routed by runPageCommand read or change
 * the adapter and the row items, then post a redraw on the UI thread. Commands that target one row
 * share the defaultPosition field, which is set from selectedIndex or selectedId before their
 * runnables read it.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garrinix.DefaultApp;
import com.garrinix.R;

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
import java.util.Vector;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.transparent.cotainer.TransMultiLanguageAdapter;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.controls.utils.MultiLanguageHighlightItem;
import sama.framework.controls.utils.MultiLanguageListItem;
import sama.framework.graphics.ImageUtils;
import sama.framework.multilang.LM;
import sama.framework.utils.SamaUtils;

import utils.Settings;
import utils.android.SabaObjectRepository;

/**
 * Page holder for the two-language list; the list and item UI itself lives in
 * ExirMultiLanguageListPage and TransMultiLanguageAdapter.
 */
public class ExirMultiLanguageListPageHolder extends ExirPageHolder
{
	/**
	 * The activity this holder drives. createPageObject sets it first, and androidSetOwnPage
	 * replaces it with the live activity instance, which every findViewById call below relies on.
	 */
	private ExirMultiLanguageListPage page;
	/**
	 * Row index chosen by the last row-targeting command. It is a field because the posted
	 * runnables of the highlight and go-to commands read it later on the UI thread.
	 * androidInitListviewItems declares its own local of the same name and does not touch this
	 * field.
	 */
	private int defaultPosition;
	
	public ExirMultiLanguageListPageHolder(XmlNode xmlPage, ExirWorkflowAction firstAction, ExirLocalVariableProvidor localVariableProvidor
			, AndroidMasterPageController androidMasterPageController, ModuleItem module)
	{
		super(xmlPage, firstAction, localVariableProvidor, androidMasterPageController , module);
	}
	
	@Override
	protected void createPageObject()
	{
		// genericPage and page point to the same object, so base-class code and this class see one
		// page.
		page=new ExirMultiLanguageListPage(this);
		genericPage=page;
	}
	
	@Override
	protected void setPageCustomAttributes(XmlNode xmlPage)
	{
	}
	
	@Override
	protected void androidCreatePageObject()
	{
		// The holder object itself is not placed in the Intent. It is stored in
		// SabaObjectRepository, and only the returned integer id is sent as the "holder" extra to
		// the started ExirMultiLanguageListPage.
		Intent intent = new Intent(DefaultApp.myContext , ExirMultiLanguageListPage.class);
		int holderId=SabaObjectRepository.getInstance().addObject(this);
		intent.putExtra("holder", holderId);
		androidShowPageWithTransition(intent);
	}

	/**
	 * Called with the created activity. androidSetOwnPage runs first, so page and genericPage
	 * point to the live activity before initPage and setPageCommands use them.
	 */
	public void androidAfterPageCreate(ExirMultiLanguageListPage exirListviewPage)
	{
		androidSetOwnPage(exirListviewPage);
		initPage();
		setPageCommands();
	}
 
	protected void androidSetOwnPage(TransparentPortlet myPage)
	{
		genericPage=myPage;
		// The cast throws ClassCastException if a portlet of another type is passed in.
		page=(ExirMultiLanguageListPage)genericPage;
	}

	/**
	 * Builds one MultiLanguageListItem per data-source row, attaches that row's highlights, and
	 * installs a TransMultiLanguageAdapter configured from the page XML. Most attributes are
	 * variable names whose values are looked up through localVariableProvidor, not literal
	 * settings.
	 */
	public void androidInitListviewItems()
	{
		String dataSourceName=xmlPage.getAttribute(null, "datasource");
		String displayFieldMain=xmlPage.getAttribute(this, "displayFieldMain");
		String displayFieldTranslate=xmlPage.getAttribute(this, "displayFieldTranslate");
		String mainFieldBackground=xmlPage.getAttribute(this, "mainFieldBackground");
		String translateFieldBackground=xmlPage.getAttribute(this, "translateFieldBackground");
		String itemAlternativeBackground=xmlPage.getAttribute(this, "itemAlternativeBackground");
		String itemBackground=xmlPage.getAttribute(this,"itemBackground");
		String directionMainField=xmlPage.getAttribute(this, "directionMainField");
		String directionTranslateField=xmlPage.getAttribute(this, "directionTranslateField");
		
		// The text sizes fall back to 25 and 18 when the attribute is absent or not a number.
		int mainTextSize = SamaUtils.toInt32(xmlPage.getAttribute(this, "mainTextSize"),25);
		int translateTextSize =SamaUtils.toInt32(xmlPage.getAttribute(this, "translateTextSize"),18) ;
		
		String attribute;
		// defaultId names a variable whose string value is parsed. It stays -1 when the attribute
		// is empty or the value is not numeric. defaultTranslateId below follows the same rule.
		attribute = xmlPage.getAttribute(this, "defaultId");
		int defaultId = -1;
		if (attribute != null && attribute.length() > 0)
		{
			attribute = localVariableProvidor.getValueByXMLName(attribute)
					.getStringValue();
			defaultId = SamaUtils.toInt32(attribute, -1);
		}
				
		attribute = xmlPage.getAttribute(this, "defaultTranslateId");
		int defaultTranslateId=-1;
		if(attribute!=null && attribute.length()>0)
		{
			attribute=localVariableProvidor.getValueByXMLName(attribute).getStringValue();
			defaultTranslateId = SamaUtils.toInt32(attribute,-1);
		}
		// Unlike its neighbours, selectedTextStart is parsed from the attribute text itself,
		// without a variable lookup.
		attribute = xmlPage.getAttribute(this, "selectedTextStart");
		int selectedTextStart = -1 ;
		if(attribute!=null && attribute.length()>0)
		{
				selectedTextStart = SamaUtils.toInt32(attribute,-1);
		}
		attribute = xmlPage.getAttribute(this, "selectedTextLength");
		int selectedTextLength = -1; 
		if(attribute!=null && attribute.length()>0)
		{
			attribute=localVariableProvidor.getValueByXMLName(attribute).getStringValue();
			selectedTextLength = SamaUtils.toInt32(attribute,-1);
		}
		// selectedTextColor stays -1 when no colour attribute is given. Otherwise the named
		// variable's value goes through SamaUtils.toColor.
		attribute = xmlPage.getAttribute(this, "selectedTextColor");
		int selectedTextColor = -1; 
		if(attribute!=null && attribute.length()>0)
		{
			selectedTextColor = SamaUtils.toColor(localVariableProvidor.getValueByXMLName(attribute).getStringValue());
		}
		
		String valueField=xmlPage.getAttribute(this, "rowValueField");
		
		// Only the exact string "true" hides the main text. Values such as "TRUE" or "1" leave it
		// shown. hideTranslateText follows the same rule.
		attribute = xmlPage.getAttribute(this, "hideMainText");
		boolean hideMain = false; 
		if (attribute != null && attribute.length() > 0)
		{
			attribute = localVariableProvidor.getValueByXMLName(attribute)
					.getStringValue();
			if(attribute!=null && attribute.compareTo("true")==0)
				hideMain=true;
			else
				hideMain=false;
		}
		
		attribute = xmlPage.getAttribute(this, "hideTranslateText");
		boolean hideTranslate = false; 
		if (attribute != null && attribute.length() > 0)
		{
			attribute = localVariableProvidor.getValueByXMLName(attribute)
					.getStringValue();
			if(attribute!=null && attribute.compareTo("true")==0)
				hideTranslate=true;
			else
				hideTranslate=false;
		}
		
		// selectable is passed to the adapter and also decides, further down, whether a context
		// menu is registered.
		boolean selectable=page.isSelectable();
		Bitmap annotationImage=null;
		// The annotation image loads from assets only when the attribute is given. Otherwise the
		// adapter receives null.
		attribute = xmlPage.getAttribute(this, "annotationImage");
		if (attribute != null && attribute.length() > 0)
		{
			annotationImage=ImageUtils.getBitmapFromAsset(attribute,ImageUtils._AssetManager);
		}
		
		// From here on, the field and direction attributes are replaced by the values of the
		// variables they name. The field names are then turned into column indexes of the data
		// source.
		ExirDataSource dataSource=(localVariableProvidor.getValueByXMLName(dataSourceName)).getDataSourceValue();
	
		displayFieldMain=(localVariableProvidor.getValueByXMLName(displayFieldMain)).getStringValue();
		displayFieldTranslate=(localVariableProvidor.getValueByXMLName(displayFieldTranslate)).getStringValue();
		directionMainField=(localVariableProvidor.getValueByXMLName(directionMainField)).getStringValue();
		directionTranslateField=(localVariableProvidor.getValueByXMLName(directionTranslateField)).getStringValue();
		directionTranslateField=(localVariableProvidor.getValueByXMLName(directionTranslateField)).getStringValue();
		
		int displayFieldIndex1=dataSource.getFieldIndex(displayFieldMain);
		int displayFieldIndex2=dataSource.getFieldIndex(displayFieldTranslate);
		int valueFieldIndex=dataSource.getFieldIndex(valueField);
		

		// Only the exact value "rtl" makes a text column right-to-left. Any other value leaves it
		// left-to-right.
		boolean rtl1 = false;
		if(directionMainField.compareTo("rtl")==0)
			rtl1=true;
		boolean rtl2 = false;
		if(directionTranslateField.compareTo("rtl")==0)
			rtl2=true;
		
		// Ends as the index of the last row whose id equals defaultId or defaultTranslateId, or 0
		// if none match. For example, with row ids 5, 7, 9 and defaultId 7, it ends as 1.
		int defaultPosition=0;
		int i=0;
		
		Enumeration en=dataSource.getEnumerator();
		while (en.hasMoreElements())
		{
			MultiLanguageListItem item=new MultiLanguageListItem();
			ExirDataSourceRow r=(ExirDataSourceRow)en.nextElement();
			// Integer.valueOf throws NumberFormatException when the value column of a row is not
			// an integer.
			item.id=Integer.valueOf(r.getFieldValue(valueFieldIndex));
			if(defaultId==item.id || defaultTranslateId==item.id)
				defaultPosition=i;
			item.textMain =r.getFieldValue(displayFieldIndex1);
			item.textTranslate =r.getFieldValue(displayFieldIndex2);
			
			item.textMainBackground=mainFieldBackground;
			item.textTranslateBackground=translateFieldBackground;
			
			item.itemAlternativeBackground =itemAlternativeBackground;
			item.itemBackground =itemBackground ;
			
			item.textMainRtl=rtl1;
			item.textTranslateRtl=rtl2;
			
			
			// Each row rescans the whole highlight data source, so the work grows with rows times
			// highlight rows. A null result leaves both highlight vectors of the item unset.
			Vector[] vCol=getHighlights(item.id);
			if(vCol!=null && vCol[0]!=null)
				item.highlights=vCol[0];
			if(vCol!=null && vCol[1]!=null)
				item.highlightsTranslate=vCol[1];
			
			page.addElement(item);
			i++;
		}
		ListView listview = (ListView) page.findViewById(R.id.listView1);
	    TransMultiLanguageAdapter transMultiLanguageAdapter=null;
	      // The adapter gets defaultPosition as a preselected row only when the matching id is
	      // positive. For example, defaultId 0 passes -1, although the list still scrolls to
	      // defaultPosition below.
	      transMultiLanguageAdapter= new TransMultiLanguageAdapter(page ,page.getListview(),
		        Settings.getInstance().getTextFontColor(), Settings.getInstance().getAndroidTextFont(page.getAssets()) , selectedTextStart , selectedTextLength 
		        ,(defaultId>0)?defaultPosition:-1 ,(defaultTranslateId>0)?defaultPosition:-1 ,selectedTextColor , mainTextSize , translateTextSize , selectable 
		      ,page.getOnTouchListener() , page.getOnLongClickListener() , annotationImage , page.getAnnotaionListener() , page.getPreOnTouchListener());
		
	      // The adapter uses show flags, so they are the inverse of the XML hide flags. Commands
	      // can change them later.
	      transMultiLanguageAdapter.showMain=!hideMain;
	      transMultiLanguageAdapter.showTranslate=!hideTranslate;
	      
	      listview.setAdapter(transMultiLanguageAdapter);
	      listview.setOnItemClickListener(page);
	      
	      // A non-selectable list gets a context menu, and its item focus is turned off. A
	      // selectable list gets neither.
	      if(!selectable)
	      {
		      page.registerForContextMenu(listview);
	    	  listview.setItemsCanFocus(false);
	      }
		  listview.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		  // Scrolls to the matched default row, or to row 0 when nothing matched.
		  listview.setSelection(defaultPosition);
		
	}
	
	/**
	 * The clicked position is not used. A click only runs the page's submit command, and only when
	 * that command id is not -1.
	 */
	public void androidOnItemClick(ListView listview , int position)  
	{
		if(page.androidGetSubmitCommand()!=-1)
			 doCommand(page.androidGetSubmitCommand());
	}
	
	/**
	 * Fills a TransparentListview from the displayField and valueField attributes, encoding each
	 * title with LM.encodeString. After copying, it empties the data source's rows, so a second
	 * call on the same source adds nothing.
	 */
	public void initListviewItems(TransparentListview listview)
	{
		String dataSourceName=xmlPage.getAttribute(null, "datasource");
		String displayField=xmlPage.getAttribute(this, "displayField");
		String valueField=xmlPage.getAttribute(this, "valueField");
		ExirDataSource dataSource=(localVariableProvidor.getValueByXMLName(dataSourceName)).getDataSourceValue();
		int displayFieldIndex=dataSource.getFieldIndex(displayField);
		int valueFieldIndex=dataSource.getFieldIndex(valueField);

		Enumeration en=dataSource.getEnumerator();
		while (en.hasMoreElements())
		{
			ExirDataSourceRow r=(ExirDataSourceRow)en.nextElement();
			
			int id=Integer.valueOf(r.getFieldValue(valueFieldIndex));
			String title=r.getFieldValue(displayFieldIndex);
			
			short t[]=LM.encodeString(title);
			listview.addElement(new ListViewItem(id, null, t,  title));
		}
		
		dataSource.clearRows();
	}
	
	@Override
	public boolean isValidPage()
	{
		// The page never blocks leaving or submitting; this returns true unconditionally.
		return true;
	}
	
	@Override
	public boolean runPageCommand(ExirCommandRunner commandRunner,String commandName, ExirLocalVariableProvidor localVariableProvidor)
	{
		// The base class gets the first chance at every command. Names matched below are exact and
		// case-sensitive, and they mix spellings, such as "listviewGetSelectedId" and
		// "listViewGoToId".
		if(super.runPageCommand(commandRunner,commandName, localVariableProvidor))
			return true;
		if ("listviewGetSelectedId".equals(commandName))
			pageCommandGetSelectedId(commandRunner,localVariableProvidor);
		else if ("listviewGetSelectedTitle".equals(commandName))
			pageCommandGetSelectedTitle(commandRunner,localVariableProvidor);
		else if ("listViewGoToId".equals(commandName))
			pageCommandlistViewGoToId(commandRunner, localVariableProvidor);
		else if ("listViewHighlight".equals(commandName))
			pageCommandlistViewHighlight(commandRunner, localVariableProvidor);
		else if ("listViewHighlightText".equals(commandName))
			pageCommandlistViewHighlightText(commandRunner, localVariableProvidor);
		else if ("listViewGetHighlightText".equals(commandName))
			pageCommandlistViewGetHighlightText(commandRunner, localVariableProvidor);
		else if ("listViewDeleteHighlightText".equals(commandName))
			pageCommandlistViewDeleteHighlightText(commandRunner, localVariableProvidor);
		else if ("listViewHighlightTranslateText".equals(commandName))
			pageCommandlistViewHighlightTranslateText(commandRunner, localVariableProvidor);
		else if ("listviewHideMainText".equals(commandName))
			pageHideMainText(commandRunner, localVariableProvidor);
		else if ("listviewVisibleMainText".equals(commandName))
			pageVisibleMainText(commandRunner, localVariableProvidor);
		else if ("listviewHideTranslateText".equals(commandName))
			pageHideTranslateText(commandRunner, localVariableProvidor);
		else if ("listviewVisibleTranslateText".equals(commandName))
			pageVisibleTranslateText(commandRunner, localVariableProvidor);
		else if ("listviewGetMainTextSelected".equals(commandName))
			pageMainTextSelected(commandRunner, localVariableProvidor);
		else if ("listviewGetTranslateTextSelected".equals(commandName))
			pageTranslateTextSelected(commandRunner, localVariableProvidor);
		else if ("listviewRefresh".equals(commandName))
			pageRefresh(commandRunner, localVariableProvidor);
		else if ("changeCommandStyle".equals(commandName))
			pageChangeCommandStyle(commandRunner, localVariableProvidor);
		else if ("listViewAnnotationText".equals(commandName))
			pageCommandlistViewAnnotationText(commandRunner, localVariableProvidor);
		else if ("listViewAnnotationTranslateText".equals(commandName))
			pageCommandlistViewAnnotationTranslateText(commandRunner, localVariableProvidor);
		else if ("listViewCloseAllMenu".equals(commandName))
			pageCommandlistViewCloseAllMenu(commandRunner, localVariableProvidor);
		return false;
	}

	private void pageCommandlistViewCloseAllMenu(ExirCommandRunner commandRunner,
			ExirLocalVariableProvidor localVariableProvidor)
	{
		// Closes the menu only when the page has a master page attached.
		if(page.masterPage!=null)
			page.masterPage.closeMenu();
		
	}

	/**
	 * Adds an empty annotation entry to a row's translate highlights: range 0 to 0, empty colour,
	 * not a highlight, not a text colour. The entry gets a fresh id from the highlight data
	 * source.
	 */
	private void pageCommandlistViewAnnotationTranslateText(ExirCommandRunner commandRunner,
			ExirLocalVariableProvidor localVariableProvidor)
	{
		
		ExirDebugger.println("Annotation Translate Text : ");
		ExirVariableValue variable=localVariableProvidor.getVariable("selectedId");
		ExirVariableValue selectedIndex=localVariableProvidor.getVariable("selectedIndex");
		
		// Row rule shared by the row commands: selectedIndex wins, then selectedId mapped through
		// getItemIndex, otherwise 0. An unknown id also gives 0. For example, with no
		// selectedIndex, selectedId 9 and row ids 5, 7, 9, the row is 2.
		defaultPosition=0;
		if(selectedIndex!=null)
			defaultPosition=selectedIndex.getIntValue();
		else if(variable!=null)
			defaultPosition=getItemIndex(variable.getIntValue());
		
		final  ListView listview = (ListView) page.findViewById(R.id.listView1);
		final TransMultiLanguageAdapter adapter=(TransMultiLanguageAdapter)listview.getAdapter();
		
		final MultiLanguageListItem item=adapter.getItemAtPos(defaultPosition);
		
		// highlightsTranslate is set only when getHighlights returned vectors during init. When
		// the item or vector is null, nothing is added, but the redraw below still runs.
		if(item!=null && item.highlightsTranslate!=null)
		{
			MultiLanguageHighlightItem highlight = new MultiLanguageHighlightItem(item.id, getNextHighlightId(), 0, 0, "", false, false); 
			item.highlightsTranslate.addElement(highlight);
		}
		
		// Android views must be updated on the UI thread, so the adapter refresh and invalidate
		// are posted there instead of running in the command's thread.
		page.runOnUiThread(new Runnable()
        {
        	public void run()
        	{			
        		adapter.notifyDataSetChanged();
        		listview.invalidate();
        	}
        });
	}

	/**
	 * Same as the translate annotation command, but the empty entry goes into the row's main-text
	 * highlights.
	 */
	private void pageCommandlistViewAnnotationText(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor)
	{
		ExirDebugger.println("Annotation Text : ");
		ExirVariableValue variable=localVariableProvidor.getVariable("selectedId");
		ExirVariableValue selectedIndex=localVariableProvidor.getVariable("selectedIndex");
		
		defaultPosition=0;
		if(selectedIndex!=null)
			defaultPosition=selectedIndex.getIntValue();
		else if(variable!=null)
			defaultPosition=getItemIndex(variable.getIntValue());
		
		final  ListView listview = (ListView) page.findViewById(R.id.listView1);
		final TransMultiLanguageAdapter adapter=(TransMultiLanguageAdapter)listview.getAdapter();
		
		final MultiLanguageListItem item=adapter.getItemAtPos(defaultPosition);
		
		if(item!=null && item.highlights!=null)
		{
			MultiLanguageHighlightItem highlight = new MultiLanguageHighlightItem(item.id, getNextHighlightId(), 0, 0, "", false, false);
			item.highlights.addElement(highlight);
		}
		
		page.runOnUiThread(new Runnable()
        {
        	public void run()
        	{			
        		adapter.notifyDataSetChanged();
        		listview.invalidate();
        	}
        });
	}

	/**
	 * Removes a highlight by the id held in the "id" variable; which rows it affects is up to the
	 * adapter. The list is then redrawn on the UI thread.
	 */
	private void pageCommandlistViewDeleteHighlightText(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
		ExirDebugger.println("Delete Highlight Text : ");
		final  ListView listview = (ListView) page.findViewById(R.id.listView1);
		final TransMultiLanguageAdapter adapter=(TransMultiLanguageAdapter)listview.getAdapter();
		ExirVariableValue variable=localVariableProvidor.getVariable("id");
		
		adapter.deleteHighlight(variable.getIntValue());
		
		page.runOnUiThread(new Runnable()
        {
        	public void run()
        	{			
        		adapter.notifyDataSetChanged();
        		listview.invalidate();
        	}
        });
	}

	/**
	 * Writes the id of the highlight currently selected in the adapter, or "-1" when there is
	 * none. Unlike the text-selection commands, it writes straight into the local "id" variable
	 * and not through a commandRunner parameter.
	 */
	private void pageCommandlistViewGetHighlightText(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
		ExirDebugger.println("Get Highlight Text : ");
		final  ListView listview = (ListView) page.findViewById(R.id.listView1);
		final TransMultiLanguageAdapter adapter=(TransMultiLanguageAdapter)listview.getAdapter();
		ExirVariableValue variable=localVariableProvidor.getVariable("id");
		MultiLanguageHighlightItem hi=adapter.getSelectedHighlightText();
		if(hi!=null)
			variable.setStringValue(String.valueOf(hi.id));
		else
			variable.setStringValue("-1");
	}

	/**
	 * Adds a coloured highlight from "from" to "to" over a row's translated text. The colour
	 * string is stored as given, not parsed, and the entry is marked as a highlight, not a text
	 * colour.
	 */
	private void pageCommandlistViewHighlightTranslateText(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
		ExirDebugger.println("Highlight Translate Text : ");
		ExirVariableValue variable=localVariableProvidor.getVariable("selectedId");
		ExirVariableValue selectedIndex=localVariableProvidor.getVariable("selectedIndex");
		ExirVariableValue backgroundColor=localVariableProvidor.getVariable("backgroundColor");
		ExirVariableValue from = localVariableProvidor.getVariable("from");
		ExirVariableValue to = localVariableProvidor.getVariable("to");
		
		
		defaultPosition=0;
		if(selectedIndex!=null)
			defaultPosition=selectedIndex.getIntValue();
		else if(variable!=null)
			defaultPosition=getItemIndex(variable.getIntValue());
		
		
		// from and to are dereferenced here, so both variables must exist before this command
		// runs.
		ExirDebugger.println("defaultPosition :  from : " + from.getIntValue() + " to : " +to.getIntValue() );
		
		final  ListView listview = (ListView) page.findViewById(R.id.listView1);
		final TransMultiLanguageAdapter adapter=(TransMultiLanguageAdapter)listview.getAdapter();
		
		String color=backgroundColor.getStringValue();
		
		
		final MultiLanguageListItem item=adapter.getItemAtPos(defaultPosition);
		
		if(item!=null && item.highlightsTranslate!=null)
		{
			MultiLanguageHighlightItem highlight = new MultiLanguageHighlightItem(item.id, getNextHighlightId(), from.getIntValue(), to.getIntValue(), color, true, false);
			item.highlightsTranslate.addElement(highlight);
		}
		
		page.runOnUiThread(new Runnable()
        {
        	public void run()
        	{			
        		adapter.notifyDataSetChanged();
        		listview.invalidate();
        	}
        });
	}

	/**
	 * Reserves an id for a new highlight through getNextAbsolutId on the data source named by the
	 * highlightDataSource attribute.
	 */
	private int getNextHighlightId() {
		
		String highlightDataSourceName = xmlPage.getAttribute(null, "highlightDataSource");
		ExirDataSource dataSource = localVariableProvidor.getValueByXMLName(highlightDataSourceName).getDataSourceValue(); 
		
		int id = dataSource.getNextAbsolutId();	
		ExirDebugger.println("Next Id : " +id);
		
		return id;
		
	}

	private void pageRefresh(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
	}

	/**
	 * Main-text counterpart of the translate highlight command. It picks the row the same way and
	 * adds a from-to highlight with the given colour string to item.highlights.
	 */
	private void pageCommandlistViewHighlightText(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
		ExirDebugger.println("HighlightText  : ");
		ExirVariableValue variable=localVariableProvidor.getVariable("selectedId");
		ExirVariableValue selectedIndex=localVariableProvidor.getVariable("selectedIndex");
		ExirVariableValue backgroundColor=localVariableProvidor.getVariable("backgroundColor");
		ExirVariableValue from = localVariableProvidor.getVariable("from");
		ExirVariableValue to = localVariableProvidor.getVariable("to");
		
		
		defaultPosition=0;
		if(selectedIndex!=null)
			defaultPosition=selectedIndex.getIntValue();
		else if(variable!=null)
			defaultPosition=getItemIndex(variable.getIntValue());
		ExirDebugger.println("defaultPosition : " +  defaultPosition + " from : " + from.getIntValue() + " to : " +to.getIntValue());
		
		final ListView listview = (ListView) page.findViewById(R.id.listView1);
		final TransMultiLanguageAdapter adapter=(TransMultiLanguageAdapter)listview.getAdapter();
		
		String color=backgroundColor.getStringValue();
		
		
		final MultiLanguageListItem item=adapter.getItemAtPos(defaultPosition);
		
		if(item!=null && item.highlights!=null)
		{
			MultiLanguageHighlightItem highlight = new MultiLanguageHighlightItem(item.id, getNextHighlightId(), from.getIntValue(), to.getIntValue(), color, true, false);
			item.highlights.addElement(highlight);
		}
		
		page.runOnUiThread(new Runnable()
        {
        	public void run()
        	{			
        		adapter.notifyDataSetChanged();
        		listview.invalidate();
        	}
        });
	}
	
	// Returns the main [0] and translate [1] highlights of a row, or null when no highlight data source is set
	private Vector[] getHighlights(int _parentId) {

		// The pair is allocated before the attribute check, but the method returns null, not an
		// empty pair, when no highlight data source is configured.
		Vector[] vCol = new Vector[2];
		
		String highlightDataSourceName = xmlPage.getAttribute(null, "highlightDataSource");
		
		// A missing or empty highlightDataSource attribute turns highlighting off for every row.
		if(highlightDataSourceName==null || highlightDataSourceName.compareTo("")==0)
			return null;
		
		ExirDataSource dataSource = localVariableProvidor.getValueByXMLName(highlightDataSourceName).getDataSourceValue(); 
		
		String highlightParentField = xmlPage.getAttribute(this, "highlightParentField");
		String highlightStartField = xmlPage.getAttribute(this, "highlightStartField");
		String highlightEndField = xmlPage.getAttribute(this, "highlightEndField");
		String highlightColorField = xmlPage.getAttribute(this, "highlightColorField");
		String isHighlightField = xmlPage.getAttribute(this, "isHighlightField");
		
	    String highlightStartFieldTranslate = xmlPage.getAttribute(this, "highlightStartFieldTranslate");
		String highlightEndFieldTranslate = xmlPage.getAttribute(this, "highlightEndFieldTranslate");
		String highlightColorFieldTranslate = xmlPage.getAttribute(this, "highlightColorFieldTranslate");
		String isHighlightTextColor = xmlPage.getAttribute(this, "isHighlightTextColor");
		
		
		// The text-colour column is optional. With index -1, every highlight below gets
		// isTextColor false.
		int isHighlightTextColorIndex = -1;
		if(isHighlightTextColor!=null && isHighlightTextColor.length()>0 )
			isHighlightTextColorIndex=dataSource.getFieldIndex(isHighlightTextColor);
		
		int isHighlightFieldIndex=dataSource.getFieldIndex(isHighlightField);
		
		
		int highlightParentFieldIndex=dataSource.getFieldIndex(highlightParentField);
		int highlightStartFieldIndex=dataSource.getFieldIndex(highlightStartField);
		int highlightEndFieldIndex=dataSource.getFieldIndex(highlightEndField);
		int highlightColorFieldIndex=dataSource.getFieldIndex(highlightColorField);
		
		int highlightStartFieldIndexTranslate=dataSource.getFieldIndex(highlightStartFieldTranslate);
		int highlightEndFieldIndexTranslate=dataSource.getFieldIndex(highlightEndFieldTranslate);
		int highlightColorFieldIndexTranslate=dataSource.getFieldIndex(highlightColorFieldTranslate);
		
		int i = 0;
		
		vCol[0] = new Vector();
		vCol[1] = new Vector();
		
		Enumeration en=dataSource.getEnumerator();
		while (en.hasMoreElements())
		{
			ExirDataSourceRow r=(ExirDataSourceRow)en.nextElement();
			
			int parentId = SamaUtils.toInt32(r.getFieldValue(highlightParentFieldIndex),-1);
			int id = SamaUtils.toInt32(r.getFieldValue(-1),-1) ;
			int startIndex = SamaUtils.toInt32(r.getFieldValue(highlightStartFieldIndex),-1) ;
			int endIndex = SamaUtils.toInt32(r.getFieldValue(highlightEndFieldIndex),-1) ;
			String color = r.getFieldValue(highlightColorFieldIndex);
			// A missing or non-numeric flag counts as 1, so the row is a highlight. For example,
			// "0" gives false and "" gives true. The text-colour flag uses the same default.
			boolean isHighlight = SamaUtils.toInt32(r.getFieldValue(isHighlightFieldIndex),1)>0;
			boolean isTextColor =false;
			if(isHighlightTextColorIndex>=0)
				isTextColor=SamaUtils.toInt32(r.getFieldValue(isHighlightTextColorIndex),1)>0;
			
			
			int startIndexTranslate = SamaUtils.toInt32(r.getFieldValue(highlightStartFieldIndexTranslate),-1) ;
			int endIndexTranslate = SamaUtils.toInt32(r.getFieldValue(highlightEndFieldIndexTranslate),-1) ;
			String colorTranslate = r.getFieldValue(highlightColorFieldIndexTranslate);
			
			// Each matching row produces one main and one translate entry that share parent, id
			// and flags. The two vectors therefore stay the same length and order. For example,
			// two rows with parent 7 give two entries in each.
			if(_parentId==parentId)
			{
				MultiLanguageHighlightItem item=new MultiLanguageHighlightItem(parentId, id, startIndex, endIndex, color, isHighlight, isTextColor);
				vCol[0].addElement(item);
				
				MultiLanguageHighlightItem item1=new MultiLanguageHighlightItem(parentId, id, startIndexTranslate, endIndexTranslate, colorTranslate, isHighlight, isTextColor);
				vCol[1].addElement(item1);
			}
			
		
			i++;
		}
		
		return vCol;
		
	}

	/**
	 * Copies the adapter's current translated-text selection, meaning its text, start and end,
	 * into the caller's parameters. Local variables such as "selectedTextVariable" hold the names
	 * of the caller variables that receive the values.
	 */
	private void pageTranslateTextSelected(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
		
		final  ListView listview = (ListView) page.findViewById(R.id.listView1);
		final TransMultiLanguageAdapter adapter=(TransMultiLanguageAdapter)listview.getAdapter();
		
		
		ExirDebugger.println(" translateSelectedText : " +adapter.translateSelectedText + " from : " + adapter.translateStart + " to : " +adapter.translateEnd );
		
		
		String variableName=localVariableProvidor.getVariable("selectedTextVariable").getVariableName();
		(commandRunner.getParamValue(variableName)).setStringValue(adapter.translateSelectedText);
		
		variableName=localVariableProvidor.getVariable("selectedTextStart").getVariableName();
		(commandRunner.getParamValue(variableName)).setStringValue(String.valueOf(adapter.translateStart));
		
		variableName=localVariableProvidor.getVariable("selectedTextEnd").getVariableName();
		(commandRunner.getParamValue(variableName)).setStringValue(String.valueOf(adapter.translateEnd));
	}

	/**
	 * Main-text counterpart of pageTranslateTextSelected. It returns mainSelectedText, mainStart
	 * and mainEnd through the same name lookup.
	 */
	private void pageMainTextSelected(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) 
	{
		final  ListView listview = (ListView) page.findViewById(R.id.listView1);
		final TransMultiLanguageAdapter adapter=(TransMultiLanguageAdapter)listview.getAdapter();
		
		
		ExirDebugger.println(" mainSelectedText : " +adapter.mainSelectedText + " from : " + adapter.mainStart + " to : " +adapter.mainEnd );
		
		
		String variableName=localVariableProvidor.getVariable("selectedTextVariable").getVariableName();
		(commandRunner.getParamValue(variableName)).setStringValue(adapter.mainSelectedText);
		
		variableName=localVariableProvidor.getVariable("selectedTextStart").getVariableName();
		(commandRunner.getParamValue(variableName)).setStringValue(String.valueOf(adapter.mainStart));
		
		variableName=localVariableProvidor.getVariable("selectedTextEnd").getVariableName();
		(commandRunner.getParamValue(variableName)).setStringValue(String.valueOf(adapter.mainEnd));
		
	}

	/**
	 * Reads the style name and the command id from the caller variables named by "styleName" and
	 * "commandId". It changes nothing when no master page controller is attached.
	 */
	private void pageChangeCommandStyle(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) 
	{
		String variableName=localVariableProvidor.getVariable("styleName").getVariableName();
		String styleName= commandRunner.getParamValue(variableName).getStringValue();
		
		variableName=localVariableProvidor.getVariable("commandId").getVariableName();
		int commandId= commandRunner.getParamValue(variableName).getIntValue();
		
		if(androidMasterPageController!=null)
		{
			androidMasterPageController.setCommandStyleAsId(styleName, commandId);
		}
		
	}

	/**
	 * Turns the translated text column back on for all rows.
	 */
	private void pageVisibleTranslateText(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) 
	{
		final  ListView listview = (ListView) page.findViewById(R.id.listView1);
		final TransMultiLanguageAdapter adapter=(TransMultiLanguageAdapter)listview.getAdapter();
		// These toggles set the adapter flag directly and show the change through runOnUiThread.
		adapter.showTranslate=true;
		page.runOnUiThread(new Runnable()
        {
        	public void run()
        	{			
        		adapter.notifyDataSetChanged();
        		listview.invalidate();
        	}
        });
	}

	/**
	 * Hides the translated text column for all rows.
	 */
	private void pageHideTranslateText(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor)
	{
		final  ListView listview = (ListView) page.findViewById(R.id.listView1);
		final TransMultiLanguageAdapter adapter=(TransMultiLanguageAdapter)listview.getAdapter();
		adapter.showTranslate=false;
		page.runOnUiThread(new Runnable()
        {
        	public void run()
        	{			
        		adapter.notifyDataSetChanged();
        		listview.invalidate();
        	}
        });
	}

	/**
	 * Turns the main text column back on for all rows.
	 */
	private void pageVisibleMainText(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) 
	{
		final  ListView listview = (ListView) page.findViewById(R.id.listView1);
		final TransMultiLanguageAdapter adapter=(TransMultiLanguageAdapter)listview.getAdapter();
		adapter.showMain=true;
		page.runOnUiThread(new Runnable()
        {
        	public void run()
        	{			
        		adapter.notifyDataSetChanged();
        		listview.invalidate();
        	}
        });
	}

	/**
	 * Hides the main text column for all rows.
	 */
	private void pageHideMainText(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) 
	{
		final  ListView listview = (ListView) page.findViewById(R.id.listView1);
		final TransMultiLanguageAdapter adapter=(TransMultiLanguageAdapter)listview.getAdapter();
		adapter.showMain=false;
		page.runOnUiThread(new Runnable()
        {
        	public void run()
        	{			
        		adapter.notifyDataSetChanged();
        		listview.invalidate();
        	}
        });
	}

	/**
	 * Highlights a whole row. The colour and row index are single fields on the adapter, so
	 * setting them moves the row highlight from any earlier row.
	 */
	private void pageCommandlistViewHighlight(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor)
	{
		ExirVariableValue variable=localVariableProvidor.getVariable("selectedId");
		ExirVariableValue selectedIndex=localVariableProvidor.getVariable("selectedIndex");
		ExirVariableValue backgroundColor=localVariableProvidor.getVariable("backgroundColor");
		
		defaultPosition=0;
		if(selectedIndex!=null)
			defaultPosition=selectedIndex.getIntValue();
		else if(variable!=null)
			defaultPosition=getItemIndex(variable.getIntValue());
		
		final  ListView listview = (ListView) page.findViewById(R.id.listView1);
		final TransMultiLanguageAdapter adapter=(TransMultiLanguageAdapter)listview.getAdapter();
		
		String color=backgroundColor.getStringValue();
		// The colour string is parsed here with SamaUtils.toColor. The text highlight commands
		// instead store the raw string.
		adapter.highlightColor=SamaUtils.toColor(color);
		adapter.highlightIndex=defaultPosition;
		
		page.runOnUiThread(new Runnable()
        {
        	public void run()
        	{			
        		adapter.notifyDataSetChanged();
        		// The posted runnable reads the defaultPosition field when it runs, which is why
        		// the row index is kept as a field.
        		listview.setSelection(defaultPosition);
        		listview.invalidate();
        	}
        });
	}

	/**
	 * Only scrolls to the chosen row. It changes no highlight or selection state in the adapter.
	 */
	private void pageCommandlistViewGoToId(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor)
	{
		ExirVariableValue variable=localVariableProvidor.getVariable("selectedId");
		ExirVariableValue selectedIndex=localVariableProvidor.getVariable("selectedIndex");
		
		defaultPosition=0;
		if(selectedIndex!=null)
			defaultPosition=selectedIndex.getIntValue();
		else if(variable!=null)
			defaultPosition=getItemIndex(variable.getIntValue());
		final ListView listview = (ListView) page.findViewById(R.id.listView1);
		
		page.runOnUiThread(new Runnable()
        {
        	public void run()
        	{			
        		listview.setSelection(defaultPosition);
        	}
        });
	}

	/**
	 * Linear scan over the same data source and rowValueField used to build the rows, so the
	 * returned index matches the adapter position while the source is unchanged. It returns the
	 * 0-based index of the first matching id. It also returns 0 when nothing matches, which looks
	 * the same as the first row.
	 */
	private int getItemIndex(int intValue)
	{
		String dataSourceName=xmlPage.getAttribute(null, "datasource");
		ExirDataSource dataSource=(localVariableProvidor.getValueByXMLName(dataSourceName)).getDataSourceValue();
		
		String valueField=xmlPage.getAttribute(this, "rowValueField");
		int valueFieldIndex=dataSource.getFieldIndex(valueField);
		int i=0;
		
		Enumeration en=dataSource.getEnumerator();
		while (en.hasMoreElements())
		{
			ExirDataSourceRow r=(ExirDataSourceRow)en.nextElement();
			int id=Integer.valueOf(r.getFieldValue(valueFieldIndex));
			
			if(intValue==id)
				return i;
			i++;
		}
		
		return 0;
	}

	private void pageCommandGetSelectedId(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor)
	{
		// The local "selectedId" variable holds the name of the caller's variable. The page's
		// selected id is written into that variable through commandRunner.
		String variableName=localVariableProvidor.getVariable("selectedId").getVariableName();
		int selectedId=page.getSelectedId();
		ExirDebugger.println("selectedId: " + selectedId);
		commandRunner.getParamValue(variableName).setIntValue(selectedId);
	}
	
	private void pageCommandGetSelectedTitle(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor)
	{
		// Same name lookup as pageCommandGetSelectedId, but it writes the page's selected title as
		// a string.
		String variableName=localVariableProvidor.getVariable("selectedTitle").getVariableName();
		commandRunner.getParamValue(variableName).setStringValue(page.getSelectedTitle());
	}

}
