package bookmap.pages;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.Config;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.low.LowForm;
import sama.framework.controls.low.LowListview;
import sama.framework.controls.transparent.TransparentTextBox;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.font.GenericFont;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;
import sama.framework.utils.Rect;

public class SearchIndexPage extends TransparentPortlet {
	
	protected Command cmdSearch;
	protected Command cmdView;
	protected TransparentForm form;
	protected TransparentTextBox tbSearch;
	
	protected TransparentListview listview;
	
	/**
	 * These hold the list's selected and top indexes as they were at the last pointer press.
	 * pointerReleased compares them to tell a tap on a result from a scroll.
	 */
	private int lastIndex;
	private int lastTopIndex;
	
	protected short[] textBoxTitle; 
	public SearchIndexPage(){
		super(LM.getTitle(79));
		closeOnCommand = false;
		textBoxTitle = LM.getTitle(41);
	}

	protected void initContent() {

		if(Application.tgu!=null) {
			Application.tgu.initForm();
			Application.tgu.initListview();
		}
		Image backImg = tgu==null?null:tgu.backImg;
		if (hasLowMemory)
			form = new LowForm(getGraphics(),new Rect(getClientRect()));
		else
			form = new TransparentForm(tgu==null?getGraphics():renderImg.getGraphics(),
			new Rect(getClientRect()),	backImg,tgu.frmHighlightImg);
			
		tbSearch= new TransparentTextBox(form,null,textBoxTitle,new StringBuffer(),backImg);
		tbSearch.alwaysShowTextbox();
		form.addElement(tbSearch);
		// The form is cut down to the text box plus 30 scaled pixels, so it stops above the list
		// drawn below it.
		form.getBounds().height = tbSearch.getHeight() + Config.Scale * 30;
		form.focus();
		
		initSearchResults();
	}
	protected void initMenus() {
		clearCommands();
		
		short[] returnTitle = LM.getTitle(13);
		short[] searchTitle = LM.getTitle(38);
		addCommand(new Command(1, returnTitle), 0);
		cmdSearch = new Command(2, searchTitle);
		// cmdView shares id 2 with cmdSearch. commandAction therefore chooses between searching
		// and opening a result by which widget has focus, not by command id.
		cmdView = new Command(2, LM.getTitle(33));
		addCommand(cmdSearch, 1);		
		setSubmitCommand(cmdSearch);
	}
	
	protected void initSearchResults() {
		GenericFont font;
		if(Config.Scale==1) font = LM.getSmallFont();
		else font = LM.getLargeFont();
		
		Rect r = new Rect(getClientRect());
		// The list starts one form item height below the top of the client area and loses that
		// much height, leaving room for the search box.
		r.y += TransparentForm.itemHeight;
		r.height = r.height - TransparentForm.itemHeight;

		if(hasLowMemory){
			listview = new LowListview( getGraphics(),r,font );
			listview.setScrollType(0);
		}else{
			listview = new TransparentListview(renderImg.getGraphics(),r,
					font,tgu.backImg,
					tgu.listHighlightImg,tgu.listHighlightImg2);
			listview.setScrollType(0);
		}
			
		// A new list is created on every call, which drops earlier results, and it starts without
		// focus.
		listview.blur();
	}
	protected void renderContent(Graphics g) {
		// renderContent may run before activate, so it builds the widgets itself when they are
		// missing.
		if(form == null)
			initContent();
		
		form.render();
		listview.render();
	}

	public void commandAction(Command command) {
		switch (command.getID()) {
		case 1:
			close();
			break;
		case 2:
			if(form.isfocused()){
				// Empty input is ignored and the commands stay as they are.
				if(tbSearch.getText().length()== 0)
					break;
				
				// The menu is replaced by a single id-3 command and flushed to the screen before
				// the search runs, so that command is visible while doSearch works.
				clearCommands();
				addCommand(new Command(3, new short[]{157, 64, 87, 92}), 1);
				menu.render();
				flushGraphics();
				initSearchResults();
				
				doSearch();
			}
			else{
				if(listview.getItemsCount()!=0)	close();
			}
			break;
		}
	}
	
	
	public void close() {
		form.blur();
		listview.blur();
	}
	
	public void onOpenMenu() {
		form.blur();
		super.onOpenMenu();
	}
	
	public boolean keyPressed(int keyCode,boolean repeated) {
		// Keys go first to the search box when it has focus, then to the base portlet. Only keys
		// that neither consumes reach the focus-switching logic below.
		if(!form.isfocused() || !tbSearch.keyPressed(keyCode, repeated))
			if(!super.keyPressed(keyCode,repeated)){
				boolean handled = true;
				// 2: down key moves focus from the search box to the results
				if(keyCode == 2 && form.isfocused()) {
					form.blur();
					listview.focus();
					
					clearRightMenuItems();
					addCommand(cmdView, 1);
					reRenderMenu();
					if(!hasLowMemory)
						renderContent(renderImg.getGraphics());
					paint();
				}
				else {
					int itemsCount = listview.getItemsCount();
					int sId = listview.selectedItemIndex;
					// 3: up key at the top of the results returns to the search box
					if(keyCode == 3 && listview.isfocused() && 
							(itemsCount == 0 || itemsCount == 1 || sId == 0)) {
						listview.blur();
						form.focus();
						
						clearRightMenuItems();
						addCommand(cmdSearch, 1);
						reRenderMenu();
						if(!hasLowMemory)
							renderContent(renderImg.getGraphics());
						paint();
					}
					else {
						// Other keys go to the focused list. When the list consumes a key, only
						// the list is redrawn. Otherwise false tells the caller the key was not
						// handled.
						if(listview.isfocused() && listview.keyPressed(keyCode,repeated)) {
							if(!hasLowMemory)
								listview.render(renderImg.getGraphics());
							paint();					
						}
						else handled = false;
					}
				}
				return handled;		
			}
		return true;
	}
	
	public void doSearch() {
	}
	
	public boolean pointerPressed(int x, int y) {
		boolean handled = true;
		if(!super.pointerPressed(x, y)) {
			if(listview.getBounds().inBounds(x,y)){
				listview.stopScroll();
				if(super.pointerPressed(x, y)){
					handled = true;
				} else {
					// Once the list accepts the press, its top and selected indexes are saved for
					// pointerReleased.
					if(listview.getItemsCount() > 0 && listview.pointerPressed(x,y)) {
						lastTopIndex = listview.topItemIndex;
						lastIndex = listview.selectedItemIndex;
						handled = true;
					}else handled = form.pointerPressed(x, y);
				}
			} else handled =  form.pointerPressed(x, y);
		}
		return handled;
	}
	
	public boolean pointerDragged(int x, int y) {
		if(!super.pointerDragged(x, y)) {
			if(listview.getBounds().inBounds(x,y)) {
				listview.pointerDragged(x, y);
				return true;
			}	else{
				form.pointerDragged(x, y);
				return true;
			}
		}
		return true;
	}
	
	public boolean pointerReleased(int x, int y) {
		boolean handled = true;
		if(!super.pointerReleased(x, y)) {
			if(listview.getBounds().inBounds(x,y)) {
				if(listview.pointerReleasedFilter(x, y))
					handled = true;
				else if(!listview.pointerReleased(x,y))
					handled = false;
				else {
					if(!listview.scrollRunning)
						listview.startMoveScrollLine();
					if(listview.bounds.inBounds(x,y)){
						// A release counts as choosing a result only when all of these hold: the
						// list has items, neither the selection nor the scroll position changed
						// since the press, a menu exists, and no kinetic scroll is running. The
						// page then closes and runs the submit command, or simulates key 4 when no
						// submit command is set.
						if(listview.getItemsCount() > 0
							&& listview.selectedItemIndex == lastIndex
							&& listview.topItemIndex == lastTopIndex
							&& menu != null && !listview.threadKineticRuns){
							close();
							if(menu.getSubmitCommand() != null)
								commandAction(menu.getSubmitCommand());
							else
								handled = keyPressed(4, false);
						} else handled = true;
					}
					else form.pointerReleased(x, y);
				}
			} else {
				form.pointerReleased(x, y);
			}
		}
		return handled;
	}
	
	public void activate() {
		super.activate();

		if(form==null)
			initContent();
		// Touch phones start with the search box focused and the Search command. Other devices
		// start in the list with the View command.
		if(Application.touchScreenPhone) {
			form.focus();
			listview.blur();

			clearRightMenuItems();
			addCommand(cmdSearch, 1);
			reRenderMenu();
			
		} else {
			listview.focus();
	
			clearRightMenuItems();
			addCommand(cmdView, 1);
			reRenderMenu();
		}
	}
}
