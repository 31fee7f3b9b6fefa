/*
 * Wraps one page of a workflow, built either from a page XML node or around an existing Portlet.
 * The XML constructor reads the caption and the subclass attributes first. It then either builds
 * the page object, sets its title and registers its commands, or on Android only calls the Android
 * creation hook; in both cases it marks the page visited with the module's page provider. Commands
 * come from the generic/commands child of the XML: on Android they become options-menu items and
 * submenus, elsewhere Command objects on the Portlet. Back, next and previous ids read from that
 * same node route presses through doCommand to the workflow action.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.SamaIntent;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.dalvilia.R;

import exir.commandRunner.ExirCommandRunner;
import exir.generic.ExirGeneric;
import exir.module.ModuleItem;
import exir.systemCommand.ExirMenuCommand;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirShowPageAction;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Portlet;
import sama.framework.font.GenericFarsiFont;
import sama.framework.graphics.ImageUtils;
import sama.framework.menu.ActionBar;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;

import utils.android.SabaObjectRepository;

/**
 * Subclasses supply the page object, the XML validity check and their own attributes.
 */
public abstract class ExirPageHolder extends ExirGeneric {


	/**
	 * -1 means no command is bound, and the matching handle method then returns false; the
	 * nextCommandId and previousCommandId attributes of the commands node set these.
	 */
	public int nextCommandId = -1;
	public int previousCommandId = -1;
	
    /**
     * Only the XML constructor sets this; doSignal checks it for null, but sendSignal and
     * doCommand call it directly.
     */
    protected ExirShowPageAction action;

    /**
     * Null when built with the Portlet constructor, so every method that reads the command XML
     * needs the XML constructor.
     */
    protected final XmlNode xmlPage;
    public final AndroidMasterPageController androidMasterPageController;
    protected Portlet genericPage;

	private String caption;
	/**
	 * Set only by androidInitDefaultCommands; androidBackCommandId stays -1 until a
	 * returnCommandId attribute is read, and back presses are then not consumed.
	 */
	protected int defaultCommandId = -1;
	protected int androidBackCommandId = -1;

	/**
	 * Wraps an existing Portlet with no XML, controller or action, so attribute and command setup
	 * is skipped.
	 */
	public ExirPageHolder(ModuleItem module, Portlet genericPage) {
		super(module);
		this.xmlPage = null;
		this.androidMasterPageController = null;
		this.genericPage = genericPage;
		
	}

	/**
	 * The action must be an ExirShowPageAction; the cast throws ClassCastException otherwise.
	 */
	public ExirPageHolder(XmlNode xmlPage, ExirWorkflowAction action,
			ExirLocalVariableProvidor localVariableProvidor,
			AndroidMasterPageController androidMasterPageController,
			ModuleItem module) {
		super(module);

		this.xmlPage = xmlPage;
		this.androidMasterPageController = androidMasterPageController;
		this.action = (ExirShowPageAction) action;
		this.localVariableProvidor = localVariableProvidor;

		// Runs before the page object exists so that caption and custom attributes are ready when
		// createPageObject and initPage use them.
		setAttributes();
    	
    	// Outside Android the page is fully built here; on Android its menu is built later through
    	// androidCreateOptionsMenu.
    	if(!Application.isAndroid){
    		createPageObject();
    		initPage();
    		setPageCommands();
    	}
    	else{
    		androidCreatePageObject();
    	}
    	
        // Runs on both paths.
        _Module.getPageProvider().androidSetPageVisited(this);
    }

	/**
	 * Replaces the page object, e.g. after the Android creation hook supplies it later.
	 */
	public void setgGnericPage(Portlet genericPage) {

		this.genericPage = genericPage;
    }

	/**
	 * Makes the intent's page active, then picks the enter/exit animation from the controller's
	 * animationId. For example "fade_in" gives fade_in/fade_out, "none" returns with no override,
	 * and a null controller, null id or unknown id gives slide_in_left/fade_out. With no active
	 * activity nothing is animated.
	 */
	protected void androidShowPageWithTransition(Intent intent) {
		AppViewer appViewer = AppViewer.getInstance();
		Activity activity = appViewer.getActiveActivity();
		
		// Read before setActivePortlet, so the package and the activity are those active before
		// the switch.
		String packageName = activity != null ? activity.getPackageName() : null;
		
		appViewer.setActivePortlet(intent);
		
		if(activity != null) {
			// This one package name always uses the zoom pair, whatever animationId says.
			if(packageName.equals("com.ralvivik.hamrahRazavi"))
				activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			else {
				if (androidMasterPageController==null||androidMasterPageController.animationId == null)
					activity.overridePendingTransition(
							android.R.anim.slide_in_left, R.anim.fade_out);
				else if (androidMasterPageController.animationId.compareTo("none") == 0)
					return;
				else if (androidMasterPageController.animationId
						.compareTo("fade_in") == 0) {
					activity.overridePendingTransition(
							android.R.anim.fade_in, R.anim.fade_out);
				} else if (androidMasterPageController.animationId
						.compareTo("alpha") == 0) {
					activity.overridePendingTransition(R.anim.alpha,
							R.anim.fade_out);
				} else if (androidMasterPageController.animationId
						.compareTo("fly_in") == 0) {
					activity.overridePendingTransition(R.anim.fly_in,
							R.anim.fade_out);
				} else if (androidMasterPageController.animationId
						.compareTo("bounce_up") == 0) {
					activity.overridePendingTransition(R.anim.bounce_up,
							R.anim.fade_out);
				} else if (androidMasterPageController.animationId
						.compareTo("slide_in_left") == 0) {
					activity.overridePendingTransition(android.R.anim.slide_in_left,
							R.anim.fade_out);
				} else if (androidMasterPageController.animationId
						.compareTo("slide_in_right") == 0) {
					activity.overridePendingTransition(R.anim.slide_in_right,
							R.anim.fade_out);
				} else { 		
					activity.overridePendingTransition(
							android.R.anim.slide_in_left, R.anim.fade_out);
				}
			}
		}
	}
	
	/***
	 * This function creates the page's main object. (e.g. an edit-box Widget /
	 * a ListWidget) If a particular type of page needs a special object as the
	 * main object for that page, this method should be overridden
	 */
	protected abstract void createPageObject();
	protected abstract void androidCreatePageObject();

    /***
     * Checks to see if the xmlFile is a valid for this kind of page
     */
    public abstract boolean isValidPage();

    /****
     * This function added attribute of the page that are specific to this type
     * of object (e.g. EditBox: has number of rows * List: has row height) The
     * common attributes are set / overridden in the page holder
     */
    protected abstract void setPageCustomAttributes(XmlNode xmlPage);

	/**
	 * An empty or missing caption leaves the portlet's title as it is.
	 */
	protected void initPage() {
		if (this.caption != null && caption.length() > 0)
			this.genericPage.setPageTitle(this.caption);
	}
	
	/**
	 * Empty hooks that subclasses override to forward page lifecycle events.
	 */
	public void sendLoadSignal() {
	}

	public void sendBeforeInitSignal() {
	}

	public void sendAfterInitSignal() {
	}

	public void sendBeforeActivateSignal() {
	}

	public void sendAfterActivateSignal() {
	}

	public void sendAfterRenderSignal() {
	}

	public void sendAfterRenderHeaderSignal() {
	}

	/**
	 * Any exception from the action, including a null action, is printed and swallowed, so a
	 * failing signal never stops the caller.
	 */
	public void sendSignal(String signalName) {
		
		try{
			this.action.doSignal(signalName);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void showPage() {
		if(!Application.isAndroid){ 
						
			// Outside Android the previous page is closed before this one is made active.
			Portlet lastPage = AppViewer.getInstance().getActivePortlet();
			if (lastPage != null)
				lastPage.close();
			AppViewer.getInstance().setActivePortlet(this.genericPage);
		}else{
			if(this.genericPage!=null){
				Portlet lastPage = AppViewer.getInstance().getActivePortlet();
				
				SamaIntent intent = genericPage.getSamaIntent();
				// The page's holder id was redeemed when it was first built; a page shown again
				// (restore) hands its holder over anew.
				intent.intent.putExtra("holder", SabaObjectRepository.getInstance().addObject(this));
				// Brings an existing activity instance of this page to the front instead of
				// stacking a new one.
				intent.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				// When this page is already active, it is launched from the page shown before it,
				// and prePortlet is cleared so that page is not used again.
				if(lastPage == this.genericPage) {
					lastPage = AppViewer.getInstance().getPrePortlet();
					AppViewer.getInstance().setPrePortlet(null);
				}
												
				// With no earlier page, the page starts its own activity.
				if(lastPage != null)
					lastPage.startActivity(intent.intent);
				else
					this.genericPage.startActivity(intent.intent);
				
				// The previous page is finished after the launch, but never this page itself;
				// failures are only printed.
				if(lastPage != null && lastPage != this.genericPage) {
					try {
						lastPage.finish();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				AppViewer.getInstance().setActiveActivity(genericPage);
			}
		}
	}

	/**
	 * Common attributes are set before custom ones, so a subclass sees the caption already set.
	 */
	private void setAttributes(){
		
        this.setPageAttributes(this.xmlPage);
        this.setPageCustomAttributes(this.xmlPage);
    
	}
	/****
	 * Sets the common attributes of the page (the caption); the custom
	 * attributes of the page are set in the method:
	 * setPageCustomAttributes()
	 * 
	 * @param xmlPage
	 */
	public void setPageAttributes(XmlNode xmlPage) {
		this.caption = xmlPage.getAttribute(this, "caption");

	}
	
	/**
	 * Returns the generic/commands node, or null when either level is missing.
	 */
	public XmlNode getCommandXml(){
		XmlNode xmlGeneric  = this.xmlPage.getChildNodeByTag("generic");
		if(xmlGeneric==null)
			return null;

		XmlNode xmlCommands 	= xmlGeneric.getChildNodeByTag("commands");
		
		return (xmlCommands != null) ? xmlCommands : null;
	}

	/**
	 * Builds the Android options menu from the command XML and sets the submit, back, next and
	 * previous ids along the way; commands not placed on the right or bottom go to the master page
	 * instead.
	 */
	public void androidCreateOptionsMenu(Menu menu, boolean onlyRightMenu){
		
		// only right-side commands are placed in the options menu
		onlyRightMenu = true;
		
		XmlNode xmlCommands = this.getCommandXml();
		
		if(xmlCommands!=null){
			int count = xmlCommands.children.size();
			int rightMenuCount = 0;
			
			String defaultCommandIdStr = xmlCommands.getAttribute(this, "defaultCommandId");
			// A missing or empty defaultCommandId gives -1; a non-numeric value throws
			// NumberFormatException.
			int defaultCommandId = (defaultCommandIdStr != null && defaultCommandIdStr.length() > 0) ? Integer.parseInt(defaultCommandIdStr) : -1;
			
			for(int i = 0; i < count; i++) {
				XmlNode xmlCommand = (XmlNode) xmlCommands.children.elementAt(i);
				// Every command needs a numeric id; a missing id throws NumberFormatException.
				int commandId = Integer.parseInt(xmlCommand.getAttribute(this, "id"));
				String commandCaption = xmlCommand.getAttribute(this, "caption");	     
				
				String iconPath = xmlCommand.getAttribute(this, "iconPath");
				
				if(commandCaption == null)
					commandCaption = "";
		
				
				// The submit command and the three navigation ids come from the commands node, not
				// the child, so each pass of the loop sets the same values.
				if(defaultCommandId > -1)
					this.genericPage.androidSetSubmitCommand(Integer.parseInt(defaultCommandIdStr));
				
				String backCommand = xmlCommands.getAttribute(this, "returnCommandId");
				if(backCommand!=null)
					this.androidBackCommandId = Integer.valueOf(backCommand);
				
				String nextCommand = xmlCommands.getAttribute(this, "nextCommandId");
				if(nextCommand!=null)
					this.nextCommandId = Integer.valueOf(nextCommand);
				
				
				String previousCommand = xmlCommands.getAttribute(this, "previousCommandId");
				if(previousCommand!=null)
					this.previousCommandId = Integer.valueOf(previousCommand);
				
				String strPos = xmlCommand.getAttribute(this, "position");
				// A missing position counts as right. Only values ending in "bottom" or
				// "right" go into the options menu; all others are handed to the master page.
				// Neither suffix equals "left", so position is always 1 here.
				if(strPos == null || (strPos.endsWith("bottom")) || (strPos.endsWith("right"))) {
					int position = ("left".equals(strPos)) ? 0 : 1;	
					
					// Only the exact string "true" hides a command.
					boolean isHidden = ("true".equals(xmlCommand.getAttribute(this, "hidden"))) ? true : false;	     			
					
					// On an ExirListviewPage the default command is left out of the menu: with
					// defaultCommandId 5, the command with id 5 is skipped.
					if(!isHidden && (!onlyRightMenu || onlyRightMenu && position == 1) && (!ExirListviewPage.class.isInstance(genericPage) || defaultCommandId != commandId)) {
						// A command with child nodes becomes a submenu that is filled recursively.
						if(xmlCommand != null && xmlCommand.children != null && xmlCommand.children.size() > 0)	{
							
							// An empty caption becomes null before the submenu is added.
							if(commandCaption != null && commandCaption.length() == 0)
								commandCaption = null;
							
							SubMenu sm = menu.addSubMenu(0, commandId, 0, commandCaption);
							
							// If no submenu is returned, the command and its children are skipped.
							if(sm == null)
								continue;
							
							setIcon(sm, iconPath, commandCaption);
							androidCreateSubMenu(sm, xmlCommand, onlyRightMenu, defaultCommandId, i);
						}
						
						else{
							MenuItem item = menu.add(0, commandId, 0, commandCaption);
							setIcon(item, iconPath);
						}
					}
					
					if(position == 1)
						rightMenuCount++;
					
				}else
					addOtherMenu(xmlCommand);
			}
		}
	}

	/**
	 * When the page has no master page, the command is not added anywhere.
	 */
	private void addOtherMenu(XmlNode xmlCommands) {

		if(genericPage.masterPage != null)
			genericPage.masterPage.addMenuCommand(new ExirMenuCommand(xmlCommands, this));
	}
	
	/**
	 * Scales the asset icon to a tenth of the screen width: with a 1080-pixel screen and a
	 * 216-pixel image, the ratio is 108 / 216 = 0.5. A missing or unreadable asset leaves the item
	 * without an icon.
	 */
	private void setIcon(MenuItem item, String iconPath) {
		
		if(iconPath != null && iconPath.length() > 0) {
			Bitmap img = ImageUtils.getBitmapFromAsset(iconPath, ImageUtils._AssetManager);
			if(img != null) {
				float width = img.getWidth();
				float screenWidth = AppViewer.getInstance().getWidth();
				float ratio = (float)((screenWidth * .10) / width);
				item.setIcon(ImageUtils.resizeBitmap(img, ratio));
			}
		}
	}

	/**
	 * The same scaled bitmap becomes both icon and header icon; the header title is set whenever a
	 * path is given, even if the bitmap fails to load.
	 */
	private void setIcon(SubMenu sm, String iconPath, String commandCaption) {
		
		if(iconPath != null && iconPath.length() > 0) {
			Bitmap img = ImageUtils.getBitmapFromAsset(iconPath, ImageUtils._AssetManager);
			if(img != null)	{
				float width = img.getWidth();
				float screenWidth = AppViewer.getInstance().getWidth();
				float ratio = (float)((screenWidth * .10) / width);
				
				BitmapDrawable bitmapDrawable = ImageUtils.resizeBitmap(img, ratio);
				
				sm.setIcon(bitmapDrawable);
				sm.setHeaderIcon(bitmapDrawable);
			}
			
			sm.setHeaderTitle(commandCaption);
		}
	}

	/**
	 * Adds each child command to the submenu with the same hidden, side and default-command
	 * filters, recursing into children that have children of their own.
	 */
	private void androidCreateSubMenu(SubMenu mnu, XmlNode commands, boolean onlyRightMenu, int defaultCommandId, int groupId) {

		if(mnu != null && commands != null && commands.children != null)
		{
			int size = commands.children.size();
			
			if(size > 0) {
				
				for(int i = 0; i < size; i++) {
					
					XmlNode xmlCommand = (XmlNode) commands.children.elementAt(i);				
					
					int commandId = Integer.parseInt(xmlCommand.getAttribute(this, "id"));
					String commandCaption = xmlCommand.getAttribute(this, "caption");
					String iconPath = xmlCommand.getAttribute(this, "iconPath");
					
					if(commandCaption == null)
						commandCaption = "";
					
					// Here any position except exactly "left" counts as right, so only children
					// marked "left" are dropped while onlyRightMenu is true.
					int position = ("left".equals(xmlCommand.getAttribute(this, "position"))) ? 0 : 1;
					
					boolean isHidden = ("true".equals(xmlCommand.getAttribute(this, "hidden"))) ? true : false;
					
					if(!isHidden && (!onlyRightMenu || onlyRightMenu && position == 1) && (!ExirListviewPage.class.isInstance(genericPage) || defaultCommandId != commandId)) {
						
						if(xmlCommand.children != null && xmlCommand.children.size() > 0) {
							
							SubMenu subMnu = mnu.addSubMenu(0, commandId, 0, commandCaption);
							
							setIcon(subMnu, iconPath, commandCaption);
							
							androidCreateSubMenu(subMnu, xmlCommand, onlyRightMenu, defaultCommandId, groupId);
						}
						else {
							MenuItem item = mnu.add(0, commandId, 0, commandCaption);
							setIcon(item, iconPath);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reads the default, back, next and previous ids from the command XML and makes the default
	 * the submit command; non-numeric values throw NumberFormatException.
	 */
	public void androidInitDefaultCommands(){
	       
        XmlNode xmlGeneric = this.xmlPage.getChildNodeByTag("generic");
		if (xmlGeneric!=null){
			
			XmlNode xmlCommands = xmlGeneric.getChildNodeByTag("commands");
			if (xmlCommands!=null){
				
				String defaultCommand = xmlCommands.getAttribute(this, "defaultCommandId");
				if (defaultCommand!=null && defaultCommand.length() > 0){
				
					this.defaultCommandId = Integer.parseInt(defaultCommand);
					this.genericPage.androidSetSubmitCommand(this.defaultCommandId);
				}

                String backCommand = xmlCommands.getAttribute(this, "returnCommandId");
                if (backCommand != null)
                    this.androidBackCommandId = Integer.valueOf(backCommand);

                String nextCommand = xmlCommands.getAttribute(this, "nextCommandId");
                if (nextCommand != null)
                    this.nextCommandId = Integer.valueOf(nextCommand);

                
                String previousCommand = xmlCommands.getAttribute(this, "previousCommandId");
                if (previousCommand != null)
                    this.previousCommandId = Integer.valueOf(previousCommand);
			}
		}
	}
	
	/**
	 * Returns false when no back command is set, so the caller keeps its default back behavior;
	 * otherwise it runs the command and consumes the press.
	 */
	public boolean androidHandleOnBackPressed(){
		
		if (this.androidBackCommandId == -1){
			return false;
		}
		this.doBackCommand();
		return true;
	}
	public void doBackCommand() {
		this.doCommand(this.androidBackCommandId);
	}
	
	/**
	 * Same contract as androidHandleOnBackPressed, for the next command.
	 */
	public boolean androidHandleOnNextPressed() {
		if (this.nextCommandId == -1)			
			return false;
		
		this.doNextCommand();
		return true;
	}
	
	public void doNextCommand() {
		ExirDebugger.println("DO next command : " + this.nextCommandId);
		this.doCommand(this.nextCommandId);
	}

	/**
	 * Same contract, for the previous command.
	 */
	public boolean androidHandleOnPreviousPressed() {
		if (this.previousCommandId == -1) 			
			return false;
		
		this.doPreviousCommand();
		return true;
	}
	public void doPreviousCommand() {
		ExirDebugger.println("DO previous command : " + this.previousCommandId);
		this.doCommand(this.previousCommandId);
	}
	
    /**
     * Registers each visible command with the portlet; position is 0 only for an exact "left",
     * anything else goes right.
     */
    protected void setPageCommands() {
        XmlNode xmlGeneric = this.xmlPage.getChildNodeByTag("generic");
        if(xmlGeneric != null){
			XmlNode xmlCommands = xmlGeneric.getChildNodeByTag("commands");
			if (xmlCommands != null) {
				int count = xmlCommands.children.size();
				int rightMenuCount = 0;

				for (int i = 0; i < count; i++) {

					XmlNode xmlCommand = (XmlNode) xmlCommands.children
					.elementAt(i);
					int commandId = Integer.parseInt(xmlCommand.getAttribute(this,"id"));
					String commandCaption = xmlCommand.getAttribute(this,"caption");
					int position = ("left".equals(xmlCommand.getAttribute(this,
					"position")) ? 0 : 1);

					boolean isHidden = ("true".equals(xmlCommand.getAttribute(this,"hidden")) ? true
					: false);

					if (!isHidden) {
						this.addCommand(commandId, commandCaption, isHidden,
						position);
					}

					// Hidden commands count here too.
					if (position == 1)
						rightMenuCount++;
				}
				String defaultCommandId = xmlCommands.getAttribute(this,
				"defaultCommandId");
				if (defaultCommandId != null && defaultCommandId.length() > 0) {
					// The typed null picks the Command(int, short[]) constructor, so the submit
					// command carries only its id and no label.
					short[] nll = null;
					this.genericPage.setSubmitCommand(new Command(Integer
					.parseInt(defaultCommandId), nll));
				}
                String backCommand = xmlCommands.getAttribute(this, "returnCommandId");
                if (backCommand != null)
                    this.androidBackCommandId = Integer.valueOf(backCommand);

                String nextCommand = xmlCommands.getAttribute(this, "nextCommandId");
                if (nextCommand != null)
                    this.nextCommandId = Integer.valueOf(nextCommand);

                
                String previousCommand = xmlCommands.getAttribute(this, "previousCommandId");
                if (previousCommand != null)
                    this.previousCommandId = Integer.valueOf(previousCommand);
				
				// An options-menu item is added only when more than one command sits on the right
				// and the action bar's right menu already has entries.
				ActionBar menu = this.genericPage.getMenu();
				if (rightMenuCount > 1 && menu != null
				&& menu.rightMenu.size() > 0) {
					this.genericPage.addOptionsMenuItem();
				}
			}
        }
    }
    /**
     * A null title is encoded as empty with the very small font; isHidden does not change what is
     * added.
     */
    public void addCommand(int id, String title, boolean isHidden, int position) {
        if (title == null)
            title = "";
        
        short[] encodedText = LM.getVerySmallFont().encodeString(title);
        this.genericPage.addCommand(new Command(id,encodedText), position);
    }	

	public void setDefaultCommand(int defaultCommandId) {
	}
	/**
	 * The caption is encoded with the medium font for drawing the page title.
	 */
	public short[] getPageCaption() {
		GenericFarsiFont font = (GenericFarsiFont) LM.getMediumFont();
		return font.encodeString(this.caption);
	}

	/**
	 * Every command path ends here and needs the action set by the XML constructor.
	 */
	public void doCommand(int command) {
    	this.action.doCommand(command);
    }
	
    /**
     * Returns true for the three commands known to pages and false otherwise, so the caller can
     * handle the rest. getMenuCommandSelectedValue needs a page that implements ExirPageInteface,
     * and writes into the parameter named by the local variable.
     */
    public boolean runPageCommand(ExirCommandRunner commandRunner, String command, ExirLocalVariableProvidor localVariableProvidor){

    	boolean handled = false;
    	
    	if("showMessage".equals(command)){
    		this.pageCommandShowMessage(localVariableProvidor);
    		handled = true;
    	}
    	else if("reRenderProfiles".equals(command)){
            this.androidMasterPageController.reRenderProfiles();
    		handled = true;
    	}
    	else if("getMenuCommandSelectedValue".equals(command)){

    		int menuCommandSelectedValue = ((ExirPageInteface)this.genericPage).getMenuCommandSelectedValue();
    		
    		String variableName = localVariableProvidor.getVariable("menuCommandSelectedValue").getVariableName();
    		this.getParamValue(variableName).setIntValue(menuCommandSelectedValue);
    		
    		handled = true;
		}
    	
    	return handled;
    }
	
	
	/**
	 * On Android the message is shown with showMessageForce, elsewhere in a dialog.
	 */
	private void pageCommandShowMessage(ExirLocalVariableProvidor localVariableProvidor) {
		String msg = localVariableProvidor.getVariable("msg").getStringValue();
		if(Application.isAndroid)
			this.genericPage.showMessageForce(msg);
		else
			this.genericPage.showMessageDialog(msg);
	}
	
	public Portlet androidGetPage(){
		return this.genericPage;
	}

	public Command getSubmitCommand() {
		Command cmd = this.genericPage.getSubmitCommand(); 
		return cmd;
	}

	/**
	 * An empty name or a missing action only logs a message instead of throwing.
	 */
	public void doSignal(String signalName) {
		if(signalName != null && signalName.length() > 0 && this.action != null)
			this.action.doSignal(signalName);
		else
			ExirDebugger.println(">>>>>> Can not do signal!");
	}
}
