/*
 * Builds Android view trees from design-profile elements and places them into page containers.
 * render clears a container found by id, adds a vertical LinearLayout and passes the named profile
 * to initAsProfileName. initAsProfileName recurses: an element with children becomes a
 * LinearLayout or RadioGroup, and a leaf goes through initSimpleElement. initSimpleElement picks a
 * ViewChild by elementType, sets its text, styles it through setItemStyle or setAutoStyle, and
 * wires click handlers that run the element's command id on the page. The constructor resolves the
 * profile names; renderProfiles must run before render because it sets the page. The static
 * idCount and _IsInDoCommand are shared by all instances.
 */
package com.ralvivik.mobile.portal.theme;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils.TruncateAt;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobilePortalWorkflowEngine;
import com.ralvivik.mobile.portal.theme.formComponents.ProfileAutoComplete;
import com.ralvivik.mobile.portal.theme.formComponents.ProfileChart;
import com.ralvivik.mobile.portal.theme.formComponents.ProfileCheckBox;
import com.ralvivik.mobile.portal.theme.formComponents.ProfileDateBox;
import com.ralvivik.mobile.portal.theme.formComponents.ProfileEditText;
import com.ralvivik.mobile.portal.theme.formComponents.ProfileImageView;
import com.ralvivik.mobile.portal.theme.formComponents.ProfileListView;
import com.ralvivik.mobile.portal.theme.formComponents.ProfileNumberBox;
import com.ralvivik.mobile.portal.theme.formComponents.ProfileRadioButton;
import com.ralvivik.mobile.portal.theme.formComponents.ProfileSeekbar;
import com.ralvivik.mobile.portal.theme.formComponents.ProfileSpinner;
import com.ralvivik.mobile.portal.theme.formComponents.ProfileTextView;

import exir.designProfile.ExirProfileElement;
import exir.designProfile.ExirProfileManager;
import exir.designProfile.ExirStyle;
import exir.designProfile.ExirStyleManager;
import exir.language.LanguageManager;
import exir.pageManager.ExirListviewPage;
import exir.pageManager.ExirTreeviewPage;
import exir.pageManager.ViewChild;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.xml.XmlNode;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.app.utils.AndroidMenuItem;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.SamaUtils;

/**
 * Style sizes are percentages of the parent dimension or absolute values in dp, converted to
 * pixels only when written into layout params.
 */
public class ProfileMaker {
	private ExirLocalVariableProvidor fromLocalVariableProvidor;
	private XmlNode xmlPage;
	/**
	 * Shared across all instances and calls; each created view takes the next value as its Android
	 * id, so ids keep rising for the life of the process.
	 */
	private static int idCount = 0; 
	/**
	 * Set by renderProfiles; render looks up containers through it, so render must not run before
	 * renderProfiles.
	 */
	private Portlet page;
	/**
	 * Profile names from the page XML, or null when the attribute is absent; the *Empty checks
	 * treat null and "" alike.
	 */
	public String headerProfile;
	public String textProfile;
	public String translateProfile;
	public String footerProfile;

	public ProfileMaker(MobilePortalWorkflowEngine mobilePortalWorkflowEngine,XmlNode xmlPage,ExirLocalVariableProvidor fromLocalVariableProvidor) {
		this.xmlPage = xmlPage;
		this.fromLocalVariableProvidor = fromLocalVariableProvidor;
		
		// getAttributeValue reads xmlPage and the variable provider, so both assignments above
		// must come first.
		this.headerProfile = this.getAttributeValue("headerProfile");
		this.textProfile = this.getAttributeValue("textProfile");
		this.translateProfile = this.getAttributeValue("translateProfile");
		this.footerProfile = this.getAttributeValue("footerProfile");
	}

	@SuppressWarnings("deprecation")
	public static void initAsProfileName(LinearLayout parentLay,ExirProfileElement pl,int parentWidth,int parentHeight,int brotherCount,ExirLocalVariableProvidor fromLocalVariableProvidor,Portlet page,int tag, android.view.View.OnClickListener onClick){
		int childCount = pl.getChildCount();
		if(childCount==0){
			initSimpleElement(parentLay, pl, parentWidth, parentHeight, brotherCount, fromLocalVariableProvidor, page,tag,onClick);
		} else {
			ExirProfileElement child0 = pl.getChildAt(0);
			LinearLayout lineItem = null;
			// Only the first child's type picks the container kind; a missing type counts as
			// textview.
			if (child0.elementType == null)
				child0.elementType = "textview";

			if (child0.elementType.compareTo("radiobutton")==0)
				lineItem = new RadioGroup(page);
			else
				lineItem = new LinearLayout(page); 
			// Records the built layout on the element.
			pl.defineObject = lineItem;
			
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			ExirStyle style = ExirStyleManager.getInstance().findStyle(pl.style);
			if(style != null){
				// setItemStyle sizes this container from the unnarrowed parent values, so the
				// narrowing must come after it.
				setItemStyle(parentWidth, parentHeight, lineItem, params, style) ;
				parentHeight = getParentHeight(parentHeight, style);
				parentWidth = getParentWidth(parentWidth, style);										
				
			} else {
				params.bottomMargin = 0;
				params.topMargin = 0;
				params.leftMargin = 0;
				params.rightMargin = 0;
				params.width = parentWidth;
			}

			lineItem.setOrientation(pl.getOrientation(LinearLayout.VERTICAL));
			lineItem.setLayoutParams(params);
			parentLay.addView(lineItem);
			
			for (int i = 0; i < childCount; i++) {
				ExirProfileElement child = pl.getChildAt(i);
				
				// brotherCount is this container's child count, so unstyled leaf children split
				// the width evenly in setAutoStyle.
				initAsProfileName(lineItem,child,parentWidth,parentHeight,childCount,fromLocalVariableProvidor,page,tag,onClick);
				// initSimpleElement overwrites the parent's orientation with the leaf's own, so
				// after each leaf the container's declared orientation is put back when one is
				// set.
				if (child.getChildCount() <= 0)
					if (pl.orientation != null) {
						lineItem.setOrientation(pl.getOrientation(LinearLayout.VERTICAL));
				}
			}
		}		
	}

	/**
	 * Percent wins over absolute: percent 0 falls back to width when positive, otherwise the
	 * parent value stays; e.g. 400 at 25% gives 100.
	 */
	private static int getParentWidth(int parentWidth, ExirStyle style) {
		{float pWidth = style.getWidthPercent();
		if(pWidth == 0){
			if(style.getWidth()>0)
				parentWidth = style.getWidth();
		} else {
			parentWidth = (int) (parentWidth * (pWidth/100.0));
		}}
		return parentWidth;
	}

	/**
	 * Same rule as getParentWidth applied to height, e.g. 600 at 50% gives 300.
	 */
	private static int getParentHeight(int parentHeight, ExirStyle style) {
		{float pheight = style.getHeightPercent();
		if(pheight == 0){
			if(style.getHeight()>0)
				parentHeight = style.getHeight();
		} else {
			parentHeight = (int) (parentHeight * (pheight/100.0));
		}}
		return parentHeight;
	}

	/**
	 * Builds one leaf view, styles it, attaches its tag and click handling, then adds it to
	 * parentLay.
	 */
	private static void initSimpleElement(LinearLayout parentLay,
			ExirProfileElement pl, int parentWidth, int parentHeight, int brotherCount,
			ExirLocalVariableProvidor fromLocalVariableProvidor, Portlet page2,int tag,android.view.View.OnClickListener onClick) {
		
		ViewChild view = getViewChild(pl, page2,	fromLocalVariableProvidor);
		pl.defineObject = view;
		
		LayoutParams lpText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		view.setOriginalLayoutParams(lpText);
		
		ExirStyle style ;
		// A style name starting with "$" names a local variable whose string value is the style; a
		// null provider or missing variable looks up a null style.
		if(pl.style != null && pl.style.startsWith("$")){
			ExirVariableValue variableValue = null; 
			if (fromLocalVariableProvidor != null)
				variableValue = fromLocalVariableProvidor.getVariable(pl.style);
			String value = variableValue != null ? variableValue.getStringValue() : null;
			style = ExirStyleManager.getInstance().findStyle(value);
		}else{
			style = ExirStyleManager.getInstance().findStyle(pl.style);
		}
		
		View originalView = view.getOriginalView();
		
		if(style != null){
			setItemStyle(parentWidth,parentHeight,originalView,lpText,style) ;
		}else{
			setAutoStyle(parentWidth, brotherCount,originalView,lpText);
		}		
		
		ExirVariableValue commandIdText = null;
		// A literal command id is parsed with -1 as default; if the name is also a local variable,
		// that variable's value replaces it.
		int commandidValue = SamaUtils.toInt32(pl.commandid,-1);
		if (pl.commandid != null)
			commandIdText = fromLocalVariableProvidor.getVariable(pl.commandid);
		if (commandIdText != null)
			commandidValue = SamaUtils.toInt32(commandIdText.getStringValue());
		final int commandid = commandidValue; 

		
		// The listener reads command id, row index and page from the clicked view's tag at click
		// time.
		ProfileTagItems pTag = new ProfileTagItems();
		pTag.commandId = commandid;
		pTag.tag = tag;
		pTag.page = page2;
		view.setOriginalTag(pTag);
				
		// A caller-supplied listener wins; otherwise a command listener needs a non-null commandid
		// that resolves to 0 or more.
		if (onClick != null){
			view.setOriginalOnClickListener(onClick);
		} else if (pl.commandid != null && commandid >=0){
			view.setOriginalOnClickListener(
					new android.view.View.OnClickListener() {
						
						public void onClick(android.view.View v) {
							// The static flag stops a second command while one runs; a click
							// meanwhile only shows a message on the active portlet.
							if(!_IsInDoCommand ){
								_IsInDoCommand = true ;
								
								ProfileTagItems pTag = (ProfileTagItems) v.getTag();
								AndroidMenuItem item = new AndroidMenuItem(pTag.commandId, "");
								// Selects the row given by tag before the command runs: list
								// pages, tree pages, or else the nearest SelectableListView
								// ancestor.
								if (ExirListviewPage.class.isAssignableFrom(pTag.page.getClass())){
									((ExirListviewPage) pTag.page).iniDefaultPostition(pTag.tag);
								}else if (ExirTreeviewPage.class.isAssignableFrom(pTag.page.getClass())){
									((ExirTreeviewPage) pTag.page).onItemClick(null,null,pTag.tag, 0);
								}else{
									SelectableListView listView = findSelectableListViewInParents(v);
									if (listView != null)
										listView.onItemSelected(null, null, pTag.tag, 0);
								}
								
								// The flag is cleared only after onOptionsItemSelected returns.
								pTag.page.onOptionsItemSelected(item);
								_IsInDoCommand = false ;
							}else{
								Portlet ptl = AppViewer.getInstance().getActivePortlet() ;
								if(ptl != null){
									ptl.showMessage("لطفا صبر کنيد");
								}
							}

							
						}

						// Walks up the view hierarchy until a SelectableListView is found
						private SelectableListView findSelectableListViewInParents(android.view.View v) {
							SelectableListView view = null;
							// Climbs getParent; a parent that is not a View throws on the cast,
							// which ends the climb, and the last view reached is then tested.
							while(!SelectableListView.class.isAssignableFrom(v.getClass()) && v != null && android.view.View.class.isAssignableFrom(v.getClass())){
								try {
									v = (android.view.View) v.getParent();
								} catch (Exception e) {
									break;
								}
							}
							if (SelectableListView.class.isAssignableFrom(v.getClass()))
								view = (SelectableListView) v;
							return view;
						}
					});
			
		}else if(page2.getClass() == ExirTreeviewPage.class){
			view.setOriginalOnClickListener(
					new android.view.View.OnClickListener() {
						
						public void onClick(android.view.View v) {
							
							ProfileTagItems pTag = (ProfileTagItems) v.getTag();
							((ExirTreeviewPage) pTag.page).onItemClick(null,null,pTag.tag, 0);

						}
					});
		}
		parentLay.addView(originalView);
		// Leaf orientation defaults to horizontal; initAsProfileName restores a container's
		// declared orientation afterwards.
		parentLay.setOrientation(pl.getOrientation(LinearLayout.HORIZONTAL));
	}

	/**
	 * Maps elementType to a ViewChild by case-sensitive match; because && binds tighter, the first
	 * branch is null type, or textview without isImage.
	 */
	private static ViewChild getViewChild(ExirProfileElement pl,
			Portlet page22,
			ExirLocalVariableProvidor fromLocalVariableProvidor) {
		ViewChild view = null;
		if (pl.elementType == null
				|| "textview".compareTo(pl.elementType) == 0
				&& !pl.isImage) {
			view = new ProfileTextView(page22);
		} else if ("textbox".compareTo(pl.elementType) == 0) {
			view = new ProfileEditText(page22, pl,
					fromLocalVariableProvidor);
		} else if ("imageview".compareTo(pl.elementType) == 0
				|| pl.isImage) {
			view = new ProfileImageView(page22, pl,
					fromLocalVariableProvidor);
		} else if ("numberbox".compareTo(pl.elementType) == 0) {
			view = new ProfileNumberBox(page22, pl,
					fromLocalVariableProvidor);
		} else if ("combobox".compareTo(pl.elementType) == 0) {
			view = new ProfileSpinner(page22, null, pl,
					fromLocalVariableProvidor);
		} else if ("datebox".compareTo(pl.elementType) == 0) {
			view = new ProfileDateBox(page22, pl,
					fromLocalVariableProvidor);
		} else if ("autocompete".compareTo(pl.elementType) == 0) {
			view = new ProfileAutoComplete(page22, pl,
					fromLocalVariableProvidor);
		}
		else if ("checkbox".compareTo(pl.elementType) == 0) {
			view = new ProfileCheckBox(page22, pl,
					fromLocalVariableProvidor);
		}
		else if ("radiobutton".compareTo(pl.elementType) == 0) {
			view = new ProfileRadioButton(page22, pl,
					fromLocalVariableProvidor);
		}
		else if ("listview".compareTo(pl.elementType) == 0) {
			view = new ProfileListView(page22, pl,
					fromLocalVariableProvidor);
		}
		else if ("seekbar".compareTo(pl.elementType) == 0) {
			view = new ProfileSeekbar(page22, pl,
					fromLocalVariableProvidor);
		}
		else if ("chart".compareTo(pl.elementType) == 0) {
			view = new ProfileChart(page22, pl,
					fromLocalVariableProvidor);
		}
		
		// Name and text are set after construction, then the view gets the next shared id.
		view.setName(pl.name);
		setText(pl, fromLocalVariableProvidor, view);
		
		view.getOriginalView().setId(idCount);
		idCount++;
		
		return view;
	}

	/**
	 * Width is the parent split among siblings, e.g. 360 dp with 3 siblings gives 120 dp,
	 * converted to pixels; brotherCount 0 uses the full width.
	 */
	private static void setAutoStyle(int parentWidth, int brotherCount,View view, LayoutParams lpText) {
		if (brotherCount>0)
			lpText.width =  SamaUtils.dpToPX(parentWidth / brotherCount);
		else
			lpText.width =  SamaUtils.dpToPX(parentWidth);
		
		view.setPadding(0, 0, 0, 0);
		lpText.setMargins(0, 0, 0, 0);
		// Right-aligned and vertically centred unless AppViewer.getVersion() is 3, where gravity
		// stays untouched.
		if (AppViewer.getVersion() != 3){
			lpText.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			if (TextView.class.isAssignableFrom(view.getClass()))
				((TextView) view).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
		
		
	}

	/**
	 * Text order: value of a local variable named by text; else an "@" key looked up in
	 * LanguageManager after trimming; else the literal text, possibly null.
	 */
	private static void setText(ExirProfileElement pl,ExirLocalVariableProvidor fromLocalVariableProvidor, ViewChild view) {
		ExirVariableValue attributeText = null;
		if ((fromLocalVariableProvidor != null) && (pl.text != null) &&  pl.text != "")
			attributeText = fromLocalVariableProvidor.getVariable(pl.text);
		if (attributeText!= null){
			view.setTextContent(attributeText.getStringValue());
		}else if (pl.text != null && pl.text.startsWith("@")){
			view.setTextContent(LanguageManager.getInstance().getKeyValue(pl.text.trim()));
		}else{
				
			view.setTextContent(pl.text);
		}
	}

	/**
	 * One flag for every command listener, so only one command runs at a time across all profile
	 * views.
	 */
	static protected boolean _IsInDoCommand = false ;
	/**
	 * A percent applies only when parentWidth is positive; a size of 0 leaves the layout param
	 * unchanged, e.g. 50% of 300 gives 150 dp.
	 */
	public static void setItemStyle(int parentWidth, int parentHeight,	View tv, ViewGroup.LayoutParams lpItem, ExirStyle style) {
		if(style != null){
			
			int width = 0;
			int height = 0;
			{float pWidth = style.getWidthPercent();
			if(pWidth == 0){
				if(style.getWidth()>0)
					width = style.getWidth();
			} else {
				if(parentWidth > 0){
					width = (int) (parentWidth * (pWidth/100.0));
				}
			}}
			
			{float pheight = style.getHeightPercent();
			if(pheight == 0){
				if(style.getHeight()>0)
					height = style.getHeight();
			} else {
				if(parentWidth >0){
					height = (int) (parentHeight * (pheight/100.0));
				}
			}}
			
			if(width > 0)
				lpItem.width = SamaUtils.dpToPX(width);
			
			if(height > 0)
				lpItem.height = SamaUtils.dpToPX(height);
						
			tv.setPadding(
					SamaUtils.dpToPX(style.paddingLeft), 
					SamaUtils.dpToPX(style.paddingTop), 
					SamaUtils.dpToPX(style.paddingRight),
					SamaUtils.dpToPX(style.paddingBottom));

			// Horizontal bits come from align: center, left, or else right, except when
			// getVersion() is 3; vAlign ORs in a vertical bit, e.g. center plus bottom.
			int gravity = 0 ;
			String align = style.getAlign();
			if(align.equals("center")){
				gravity = Gravity.CENTER_HORIZONTAL;				
			}else if(align.equals("left")){
				gravity = Gravity.LEFT;
			}else{
				if (AppViewer.getVersion() != 3){
					gravity = Gravity.RIGHT;
			}}
			
			String vAlign = style.getVAlign(); 
			if(vAlign.equals("center")){

				gravity |= Gravity.CENTER_VERTICAL;	
				
			}else if(vAlign.equals("bottom")){
				gravity |= Gravity.BOTTOM;	
				
			}else if(vAlign.equals("top")){
				gravity |= Gravity.TOP;	
				
			}
			
			// Gravity sets both the view's position in its parent and the placement of its own
			// content, only for the layout types checked.
			if (LinearLayout.LayoutParams.class.isAssignableFrom(lpItem.getClass()))
				((LinearLayout.LayoutParams) lpItem).gravity = gravity;
			else if (FrameLayout.LayoutParams.class.isAssignableFrom(lpItem.getClass()))
				((FrameLayout.LayoutParams) lpItem).gravity = gravity;
					
			if (TextView.class.isAssignableFrom(tv.getClass()))
				((TextView) tv).setGravity(gravity);
			else if (LinearLayout.class.isAssignableFrom(tv.getClass()))
				((LinearLayout) tv).setGravity(gravity);
			
			setTextViewStyles(tv,style,parentWidth);
			setItemColors(tv,style);
			
			// Margins apply only when the params support them; style values are dp.
			if(ViewGroup.MarginLayoutParams.class.isAssignableFrom(lpItem.getClass())){
				((MarginLayoutParams) lpItem).bottomMargin = SamaUtils.dpToPX(style.marginBottom);
				((MarginLayoutParams) lpItem).topMargin = SamaUtils.dpToPX(style.marginTop);
				((MarginLayoutParams) lpItem).leftMargin = SamaUtils.dpToPX(style.marginLeft);
				((MarginLayoutParams) lpItem).rightMargin = SamaUtils.dpToPX(style.marginRight);
			}
			
		}
	}

	@SuppressWarnings("deprecation")
	public static void setItemColors(View tv, ExirStyle style) {
		StateListDrawable states = new StateListDrawable();
		
		if(style.backgroundImage != null && style.backgroundImage.length()>0){
			
			Drawable selectedBitmap = ImageUtils.getDrawable(style.backgroundImageSelected, style.selectedBackground9PatchData, ImageUtils._AssetManager);
			states.addState(new int[] { android.R.attr.state_pressed },selectedBitmap);
			Drawable bgBitmap = ImageUtils.getDrawable(style.backgroundImage, style.background9PatchData, ImageUtils._AssetManager);
			states.addState(new int[] { },bgBitmap);		             
			tv.setBackgroundDrawable(states);  
			
		}else if(style.backgroundColor != 0 ){
			states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(style.backgroundColorSelected ));
			states.addState(new int[] { },new ColorDrawable(style.backgroundColor));
			tv.setBackgroundDrawable(states);  
		}
	}
	
	
	
	/**
	 * Recurses through ViewGroups so a styled container applies text styles to every descendant
	 * TextView; other leaves are ignored.
	 */
	private static void setTextViewStyles(View view,ExirStyle style, float parentWidth) {
		if(!ViewGroup.class.isAssignableFrom(view.getClass())){
			if(TextView.class.isAssignableFrom(view.getClass())){
				TextView txt = (TextView)view;
				// Saved here and restored below because setSingleLine(true) replaces the
				// transformation method.
				TransformationMethod transformMethod = txt.getTransformationMethod();
				
				if(style.fontFamily != null && style.fontFamily.length()>0){
					
					try {
						Typeface tf = SamaUtils.getFont(ImageUtils._AssetManager,style.fontFamily);
						txt.setTypeface(tf);
						
					} catch (Exception e) {
						// A font that fails to load is logged and the current typeface stays.
						ExirDebugger.println(">>>> error in loading font : '" + style.fontFamily + "' " + e.getMessage());
					}
				}
				
					
				
				if (style.fontSize > 0)
					txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.fontSize);
				if(style.textColor != 0)
					txt.setTextColor(style.textColor);
				
				// Set line space of textviews
				if(style.lineSpace > 0f)
					txt.setLineSpacing(7.0f, style.lineSpace);
				if(style.singleLine)
					txt.setSingleLine(true);

				txt.setTransformationMethod(transformMethod);
				
				// Text judged English uses the built-in marquee, which needs single line and
				// selected state; other text is slid by a TranslateAnimation.
				if(style.marquee){
					String text = txt.getText().toString(); 
					
					if(SamaUtils.textIsEnglish(new StringBuffer(text))){
						txt.setSingleLine(true);
						txt.setEllipsize(TruncateAt.MARQUEE);
						txt.setFocusable(true);
						txt.setSelected(true);
						txt.setMarqueeRepeatLimit(-1);
					}else{
						Rect bounds = new Rect();
						Paint textPaint = txt.getPaint();
						// E.g. text 200 px wide gives lp.width 300; with parentWidth 360 the text
						// moves from -360 to 300 over 20 seconds, repeating without end.
						textPaint.getTextBounds(text, 0, text.length(), bounds);
						int width = bounds.width();
						LayoutParams lp = (LayoutParams) txt.getLayoutParams();
						lp.width = width + 100;
						float f ;
						if (parentWidth >= lp.width)
							f = -parentWidth;
						else
							f = -lp.width;
						TranslateAnimation ta = new TranslateAnimation(
								f,
								lp.width, 
								0,
								0);
						ta.setDuration(20000);
						ta.setRepeatCount(-1);
						
						txt.setAnimation(ta);
					}
				}
				
			}
				
		}else{
			ViewGroup vg = (ViewGroup)view;
			int count = vg.getChildCount();
			for(int i=0;i<count;i++){
				android.view.View v = vg.getChildAt(i);
				setTextViewStyles(v,style, parentWidth);
			}
		}
	}

	/**
	 * Returns the attribute value, replaced by the value of a local variable of that name if one
	 * exists; an absent attribute gives null.
	 */
	private String getAttributeValue(String variableName) {
		String variableName1 = xmlPage.getAttribute(variableName);
		if(variableName1 == null){
			variableName1 = null;
		}else{
			ExirVariableValue var = this.fromLocalVariableProvidor.getVariable(variableName1);
			if(var != null)
				variableName1 = var.getStringValue(); 
		}
		return variableName1;
	}

	/**
	 * Renders only the header and footer profiles, each into its fixed container id; empty names
	 * are skipped.
	 */
	public void renderProfiles(Portlet page) {
		this.page = page;
		
		if(!this.headerProfileEmpty())
			this.render(R.id.master_list_page_header,this.headerProfile);
		if(!this.footerProfileEmpty())
			this.render(R.id.master_list_footer,this.footerProfile);
	}

	@SuppressWarnings("deprecation")
	public void render(int id,String profile){
		ViewGroup findItem = (ViewGroup) page.findViewById(id);
		findItem.removeAllViews();
		findItem.setBackgroundDrawable(null);
		LinearLayout headLinerLay = new LinearLayout(page);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		params.bottomMargin = 0;
		params.topMargin = 0;
		params.leftMargin = 0;
		params.rightMargin = 0;
		
		if (AppViewer.getVersion() != 3){
			params.gravity = Gravity.RIGHT;
			headLinerLay.setGravity(Gravity.RIGHT);
		}
		
		headLinerLay.setOrientation(LinearLayout.VERTICAL);
		headLinerLay.setLayoutParams(params);
		
		
		findItem.addView(headLinerLay);
		
		
		// Screen size is passed in dp with no siblings, tag 0 and no listener; an unknown profile
		// leaves the new layout empty.
		ExirProfileElement pl = (ExirProfileElement) ExirProfileManager.getInstance().findProfile(profile);
		if(pl != null)
			ProfileMaker.initAsProfileName(headLinerLay,pl,SamaUtils.pxToDP(page,page.getScreenWidth()),SamaUtils.pxToDP(page,page.getScreenHeight()),0,this.fromLocalVariableProvidor,page,0,null);
	}
	/**
	 * Each check is true for null or a zero-length name.
	 */
	public boolean headerProfileEmpty(){
		return this.headerProfile == null || this.headerProfile.length() <= 0;
	}
	public boolean textProfileEmpty(){
		return this.textProfile == null || this.textProfile.length() <= 0;
	} 
	public boolean translateProfileEmpty(){
		return this.translateProfile == null || this.translateProfile.length() <= 0;
	}
	public boolean footerProfileEmpty(){
		return this.footerProfile == null || this.footerProfile.length() <= 0;
	}
}
