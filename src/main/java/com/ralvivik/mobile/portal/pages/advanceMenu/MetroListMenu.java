/*
 * Builds a tiled portal home screen on a FirstPage activity and drives navigation through a tree
 * of GroupItem categories. Top-level groups (parent id 0) go into one of three on-screen layouts,
 * or into a right-side SlideMenu, according to their section id. Tapping a group with children
 * opens a second, full-width SlideMenu that lists those children in two alternating columns.
 * Tapping a leaf shows the update page or the exit alert, or starts ServicesListPage with the
 * category id. init must run first, because it creates the slide menus, title and columns that
 * every other method uses; canBack later unwinds nested levels using innerGroup and the group id
 * stored as the title's tag.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.services.ServicesListPage;
import com.ralvivik.mobile.portal.theme.GroupItem;
import com.ralvivik.mobile.portal.theme.font.FontManager;

import exir.language.LanguageManager;
import exir.utils.ExirDebugger;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.transparentPortlet.SlideMenu;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.SamaUtils;

public class MetroListMenu {

	private FirstPage page;
	private SlideMenu slideMenu;

	/**
	 * Full-width panel holding the child title and the two child columns; its isOpen flag decides
	 * what a back press does.
	 */
	private SlideMenu childGroups;

	private TextView tvChildTitle;
	private LinearLayout groupChildsLeft ;
	private LinearLayout groupChildsRight ;

	private LinearLayout menuVertical;
	private LinearLayout menuHorizontal;
	private LinearLayout menuMain;
	private MobileSettings settings;
	
	private RelativeLayout master_list_back;
	
	/**
	 * Picks the column for the next child tile: false means left, true means right. It flips after
	 * each tile and is reset to false after every fill.
	 */
	private boolean grpColumn;
	/**
	 * Count of nested child levels below the first one opened. At 0, back closes the panel; above
	 * 0, back reloads the parent's children.
	 */
	private int innerGroup;
	
	Runnable temp_runnable = null;
	
	private int _defaultFontSize = 18;
	/**
	 * -1 means no child level is showing. Otherwise it holds the parent id of the listed children,
	 * so a later init reopens that level.
	 */
	private int currentCatagoryId = -1;
	/**
	 * Animation flag passed to childGroups.changeState. init clears it to reopen a restored level,
	 * and loadChildItemsLinear sets it back to true after use.
	 */
	private boolean anim_2 = true;

	/**
	 * Order matters: initial creates slideMenu and the child columns that loadItemsLinear and
	 * loadChildItemsLinear write into. When a category was already showing, its children are
	 * reloaded and the panel is reopened with anim_2 false.
	 */
	public void init(FirstPage mobileManagerActivity) {
		settings = MobileSettings.getInstance();
		
		page = mobileManagerActivity;
		page.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		page.setContentView(R.layout.main_metro);	
		
		initial(currentCatagoryId);
		loadItemsLinear();
		
		if (currentCatagoryId != -1)
		{
			Vector<GroupItem> child = GetGroups(currentCatagoryId);
			anim_2=false;
			loadChildItemsLinear(child);
		}
	}

	private void loadItemsLinear() {
		// Each container is emptied first, so running init again does not duplicate tiles.
		menuVertical = (LinearLayout) page.findViewById(R.id.metro_llVertical);
		menuVertical.removeAllViews();
		menuHorizontal = (LinearLayout) page.findViewById(R.id.metro_llHorizontal);
		menuHorizontal.removeAllViews();
		menuMain = (LinearLayout) page.findViewById(R.id.metro_llMain);
		menuMain.removeAllViews();

		GroupItem menu;
		Vector<GroupItem> groups = GetGroups(0);
		LinearLayout layMenu;
		
		double widthPer;
		
		String iconId;
		int size = groups.size();
		
		// slideGroup is true only for the first section 0 group met. That tile's click toggles
		// slideMenu instead of opening children, and slide keeps this from happening twice.
		boolean slideGroup = false;
		boolean slide = false;

		for (int i = 0; i < size; i++) {		
			menu = groups.elementAt(i);		
			
			ExirDebugger.println(menu._GroupId + " - " + menu._ParentId + " - " + menu._SectionId + " - " + menu._Title);
				
			iconId = "i" + String.valueOf(menu._GroupId);
			
			// Fraction of the smaller screen side that the icon width scales to. Unknown sections
			// fall back to the vertical layout at 0.25.
			widthPer = 0.25;
			switch (menu._SectionId) {
			case 0:
				if (!slide) {
					slideGroup = true;
					slide = true;
				}
				layMenu = menuVertical;
				widthPer = 0.28;
				break;
			case 1:
				layMenu = menuHorizontal;
				widthPer = 0.49;
				break;
			case 2:
				layMenu = menuMain;
				widthPer = 0.63;
				break;
			case 3:
				// A null layout makes addImage add the item to slideMenu as a text-and-icon row.
				layMenu = null;
				widthPer = 0.1;
				break;
			default:
				layMenu = menuVertical;
				break;
			}
			
			addImage(layMenu, iconId, menu, slideGroup, widthPer);
			slideGroup = false;
		}
	}

	private void addText(String string) {
	}

	private void changeLanguage() {
		GetGroups(0);
	}

	/**
	 * Adds one tile per child, each 45% of the screen width with an icon scaled to 0.40 of the
	 * smaller side. Callers clear the columns first through resetChildGroupList; init's call
	 * instead gets the freshly built, empty columns.
	 */
	private void loadChildItemsLinear(Vector<GroupItem> childs) {
		

		for (final GroupItem groupItem : childs) {
			// All the children share one parent, so this ends as that parent's id. An empty vector
			// leaves it unchanged.
			currentCatagoryId=groupItem._ParentId;
			LinearLayout menuItem = new LinearLayout(page); 
					
			
			int w=SamaUtils.getWidthPercent(page.getBaseContext(),45);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(w,LinearLayout.LayoutParams.WRAP_CONTENT);
			menuItem.setLayoutParams(params);
			menuItem.setGravity(Gravity.CENTER);
			menuItem.setOrientation(LinearLayout.VERTICAL);
			
			ImageView img = new ImageView(page);
			String iconId = "i" + String.valueOf(groupItem._GroupId);
			
			
			
			appImageLinear(iconId, img, groupItem._Icon,0.40);
			menuItem.addView(img);

			addTextViewGroupTitle(groupItem, menuItem);

			
			img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					
					int categoryId = groupItem._GroupId;
					Vector<GroupItem> child = GetGroups(categoryId);
					
					
					// A child that has children of its own goes one level deeper: the columns are
					// cleared, the title is set to this group, and innerGroup rises so canBack can
					// return. A leaf opens the update page, the exit alert or the services list.
					if (child.size() > 0) {
						resetChildGroupList(groupItem);
						innerGroup ++;
						loadChildItemsLinear(child);
					}else {
						if (categoryId == GroupItem._UpdateId)
							page.showUpdatePage();
						else if(categoryId == GroupItem._ExitId)
							page.getExitAlert().show();
						else {
							Intent intent = new Intent(page.getBaseContext(), ServicesListPage.class);
							intent.putExtra("categoryId", categoryId);
							page.startActivity(intent);
							page.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
						}
					}
					
				}				
			});
			
			
			if (grpColumn)
			{
				groupChildsRight.addView(menuItem);
				grpColumn =false;
			}else{
				groupChildsLeft.addView(menuItem);
				grpColumn =true;
			}
			

		}
		
		// Opens the panel only when it is closed, so reloading a level while it is open keeps it
		// open.
		if(!childGroups.isOpen){
			childGroups.changeState(anim_2);
			anim_2 = true;
		}
		
		grpColumn =false;
	}

	/**
	 * Builds one top-level tile. For the vertical and main layouts the icon width is scaled by an
	 * extra 0.9 (zarib).
	 */
	private void addImage(LinearLayout menu, String iconId, final GroupItem item, final boolean firstZeroGroup, double percent) {
		LinearLayout menuItem = new LinearLayout(page);
		
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		menuItem.setLayoutParams(params);
		menuItem.setGravity(Gravity.CENTER);
		menuItem.setOrientation(LinearLayout.VERTICAL);
		
		
		
		double zarib = 1;
		
		if (menu == menuVertical || menu == menuMain )
			zarib = 0.9;
		
		
		
		if (menu == menuVertical) {			
			menuVertical.getHeight();
			
			// Weight 1 makes the vertical tiles share the column height evenly.
			LinearLayout.LayoutParams hparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1);
			menuItem.setLayoutParams(hparams);
		}

		
		ImageView img = new ImageView(page);

		
			
		// Icon width is side*percent*zarib minus 25, and the height keeps the aspect ratio minus
		// 25. Example: side 720 at 0.49 gives 352, so 327 px wide; a 200x100 bitmap then gets
		// about 151 px height.
		if (menu==menuHorizontal)
		{
			LinearLayout.LayoutParams hparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,0.5f);
			menuItem.setLayoutParams(hparams);
			
			menuItem.setPadding(10, 10, 10, 10);
			
			Bitmap bmp;
			if (item._Icon == null) {
				
				bmp = ImageUtils.getBitmapFromAsset("mba/" + iconId + ".png", ImageUtils._AssetManager);
				
			}else{
				bmp = BitmapFactory.decodeByteArray(item._Icon, 0, item._Icon.length);
			}
			
			// With no bitmap, a horizontal tile is dropped entirely: no title, no listener, never
			// added. Other sections still add the tile with an empty image.
			if(bmp == null)
			{

				return;
			}

			img.setImageDrawable(new BitmapDrawable(bmp));
			
			
			LinearLayout.LayoutParams laypar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			
			float xx = (float) ((float) getOrientationWidth() * percent * zarib) / bmp.getWidth();
			laypar.width  = ((int) (bmp.getWidth() * xx))-25;
			laypar.height = ((int) (bmp.getHeight() * xx))-25;
			laypar.gravity= Gravity.CENTER;
			
			img.setLayoutParams(laypar);
			img.setScaleType(ScaleType.FIT_XY);
			img.setPadding(3, 3, 3, 3);			
			
			menuItem.addView(img);
		}
		else
		{
			 appImageLinear(iconId, img, item._Icon, percent*zarib);
			 menuItem.addView(img);
		}
	
		
		addTextViewGroupTitle(item, menuItem);
		
		// In a layout, only the image is clickable and it carries the group id as its tag, which
		// the listener reads back. A slideMenu row is clickable as a whole: its title child is
		// removed and replaced by white text followed by the icon, aligned right.
		if(menu != null) {
			img.setOnClickListener(getMenuClickListener(firstZeroGroup, item));
			
			img.setTag(Integer.valueOf(item._GroupId));
			menu.addView(menuItem);
		}
		else{
			menuItem.setTag(item._GroupId);
			menuItem.setOnClickListener(getMenuClickListener(firstZeroGroup, item));
			menuItem.setOrientation(LinearLayout.HORIZONTAL);
			
			// Here params is still the object set on menuItem at creation, since neither the
			// vertical nor the horizontal branch replaced it.
			params.setMargins(10, 15, 30, 30);
			
			menuItem.setLayoutParams(params);
			
			menuItem.removeAllViews();

			
			TextView tv = new TextView(page.getBaseContext());

			
			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			tvParams.setMargins(10, 10, 0, 0);
			
			menuItem.setLayoutParams(params);
			tv.setLayoutParams(tvParams);
			
			tv.setText(getLanguageText(item._Title));
			tv.setTextColor(Color.WHITE);
			tv.setTypeface(FontManager.getTypefaceBYekan(page));
			tv.setTextSize(_defaultFontSize*1);
			
			menuItem.addView(tv);
			menuItem.addView(img);
			menuItem.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

			slideMenu.addMenuItem(menuItem);
		}
		
		
		
	}

	/**
	 * Appends a single-line, centred, dark-gray 15sp title, passing the text through
	 * getLanguageText.
	 */
	private void addTextViewGroupTitle(GroupItem item, LinearLayout menuItem) {
		TextView tvTitle = new TextView(page);
		tvTitle.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		tvTitle.setTypeface(FontManager.getTypefaceBYekan(page));
		tvTitle.setTextColor(Color.parseColor("#3a3a3a"));
		tvTitle.setText(getLanguageText(item._Title));
		
		tvTitle.setSingleLine();
		tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		menuItem.addView(tvTitle);
	}

	/**
	 * The first section 0 tile only toggles slideMenu. Other tiles are ignored while slideMenu is
	 * open, except section 3 rows, which sit inside slideMenu. Opening children from here starts a
	 * fresh nesting with innerGroup at 0.
	 */
	private OnClickListener getMenuClickListener( final boolean firstZeroGroup,
			final GroupItem groupItem) {

		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(firstZeroGroup)
					slideMenu.changeState();
				else {
					int categoryId = (Integer) v.getTag();
					int gi = groupItem._SectionId;	
					
					if ( !slideMenu.isOpen || gi==3) {
						Vector<GroupItem> childs = GetGroups(categoryId);
						
						if (childs.size() > 0) {
							resetChildGroupList(groupItem);
							innerGroup = 0;
							loadChildItemsLinear(childs);
						}else {
							if (categoryId == GroupItem._UpdateId)
								page.showUpdatePage();
							else if(categoryId == GroupItem._ExitId)
								page.getExitAlert().show();
							else {
								Intent intent = new Intent(page.getBaseContext(), ServicesListPage.class);
								intent.putExtra("categoryId", categoryId);
								page.startActivity(intent);
								page.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
							}
						}
					}
				}
			}
		};
	}

    /**
     * Returns the children of pid from the database. If that gives null or nothing, it collects
     * settings.groupItems with a matching parent id, in their order. It never returns null.
     */
    protected Vector<GroupItem> GetGroups(int pid) {
    	Vector<GroupItem> res=null;
		DBAdapterPortal dba = new DBAdapterPortal() ;
		res = dba.fetchGroupsListItems(pid);

		// fall back to the groups from the settings when the database has none
		if(res == null || res.size() == 0)
		{
			if (res == null)
				res = new Vector<GroupItem>();
			for (GroupItem groupItem : settings.groupItems) {
				if (groupItem._ParentId == pid)
					res.add(groupItem);
			}
		}
		
		return res;
	}
	
	/**
	 * A null result or a row with id 0 triggers a scan of settings.groupItems, where the last
	 * match wins. If nothing matches, the result is null or the id-0 row.
	 */
	protected GroupItem GetGroup(int id) {
		GroupItem res = null;
		DBAdapterPortal dba = new DBAdapterPortal() ;
		res = dba.fetchGroupItem(id);
		
		if(res==null || res._GroupId==0)
		{			
			for (GroupItem groupItem : settings.groupItems) {
				if (groupItem._GroupId == id)
					res = groupItem;
			}
		}
		
		return res;
	}
	
	/**
	 * Uses the icon bytes if present, otherwise the asset "mba/<iconId>.png". The width is
	 * side*percent and the height keeps the aspect ratio; for example, side 720 at 0.40 turns a
	 * 200x100 bitmap into 288x144. With no bitmap, the view is left untouched.
	 */
	private void appImageLinear(String iconId, ImageView img, byte[] iconData, double percent) {
		Bitmap bmp;
		if(iconData == null)
		{			
			bmp = ImageUtils.getBitmapFromAsset("mba/" + iconId + ".png", ImageUtils._AssetManager);
			
		}
		else
		{
			bmp = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
		}		

		if(bmp == null)
			return;

		img.setImageDrawable(new BitmapDrawable(bmp));
		
		LinearLayout.LayoutParams laypar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);	
	
		float xx = (float) ((float) getOrientationWidth() * percent) / bmp.getWidth();
		laypar.width=((int)(bmp.getWidth()*xx));
		laypar.height=((int)(bmp.getHeight()*xx));
		laypar.gravity= Gravity.CENTER;
		
		img.setLayoutParams(laypar);
		img.setScaleType(ScaleType.FIT_XY);
		img.setPadding(3, 3, 3, 3);
		
	}
	
	/**
	 * The parameter shadows the field of the same name. Stretches llMain to the full portlet
	 * height, then creates slideMenu and the full-width childGroups, whose own click acts as back.
	 */
	private void initial(int currentCatagoryId)
	{
		master_list_back = (RelativeLayout) page.findViewById(R.id.master_list_back);
		master_list_back.setBackgroundResource(R.drawable.background);
		
		LinearLayout	llMain = (LinearLayout) page.findViewById(R.id.llMain);

		llMain.getLayoutParams().height = AppViewer.getPortletFullHeight();

		ImageView view = (ImageView) page.findViewById(R.id.imArm_lib);

		slideMenu = new SlideMenu(page.getBaseContext(), 170, 2);
		master_list_back.addView(slideMenu);
		
		slideMenu.setOnClickListener(null);
		
		slideMenu.setBackgroundResource(R.drawable.slide_menu_right);
		
		// True only when restoring a previously shown category; passed as the fourth argument to
		// SlideMenu.
		boolean z = false;
		if (currentCatagoryId!= -1)
			z=true;
		
		childGroups = new SlideMenu(page.getBaseContext(), SamaUtils.pxToDP(page.getBaseContext(),AppViewer.getPortletWidth()), 1, z);
		master_list_back.addView(childGroups);
		childGroups.setOnClickListener(backPress());
		childGroups.setBackgroundResource(R.drawable.background);
		
		//title
		tvChildTitle = new TextView(page);
		tvChildTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, SamaUtils.dpToPx(50)));
		tvChildTitle.setGravity(Gravity.CENTER);
		tvChildTitle.setTextColor(Color.WHITE);
		tvChildTitle.setTypeface(FontManager.getTypefaceBYekan(page));
		tvChildTitle.setTextSize(_defaultFontSize);
		tvChildTitle.setBackgroundColor(Color.BLACK);
		// When no group matches, the title is left empty until resetChildGroupList sets it.
		GroupItem groupItem= GetGroup(currentCatagoryId);
		if (groupItem!=null)
			tvChildTitle.setText(getLanguageText(groupItem._Title));
		
		
		//childs
		LinearLayout groupChildsHolder = new LinearLayout(page);
		groupChildsHolder.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, SamaUtils.dpToPx(20), 0, 0);
		groupChildsHolder.setLayoutParams(layoutParams);
		
		

		groupChildsLeft = new LinearLayout(page);
		groupChildsRight = new LinearLayout(page);
		// Each column is 47% of the screen width, stacking tiles from the top and centred
		// horizontally.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SamaUtils.getWidthPercent(page.getBaseContext(),47), LayoutParams.MATCH_PARENT);
		params.gravity=Gravity.LEFT;
		groupChildsLeft.setLayoutParams(params);
		
		groupChildsLeft .setPadding(3, 3, 3, 3);
		groupChildsLeft .setOrientation(LinearLayout.VERTICAL);
		groupChildsLeft .setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		
		
		params.gravity=Gravity.RIGHT;
		groupChildsRight.setLayoutParams(params);
		
		
		groupChildsRight.setPadding(3, 3, 3, 3);
		groupChildsRight .setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		groupChildsRight.setOrientation(LinearLayout.VERTICAL);
		
		
		groupChildsHolder.addView(groupChildsLeft);
		groupChildsHolder.addView(groupChildsRight);
		
		childGroups.holder.addView(tvChildTitle);
		innerGroup = 0;
		childGroups.holder.addView(groupChildsHolder);
	}
	
	/**
	 * Clicking the child panel's background changes its state and clears currentCatagoryId, so a
	 * later init does not reopen it.
	 */
	private OnClickListener backPress() {
		return new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				childGroups.changeState();
				currentCatagoryId=-1;
			}
		};
	}
	
	// the smaller of the portlet's width and full height
	private int getOrientationWidth(){
		// For example, a 720-wide, 1200-high portlet gives 720.
		int x = AppViewer.getPortletFullHeight();
		int y = AppViewer.getPortletWidth();
		
		if(y<=x)
			x=y;
		
		return x;
	}

	/**
	 * Returns true only when neither panel is open, so the caller can go on with its default back
	 * action. Otherwise it consumes the press by closing a panel or moving up one level.
	 */
	public boolean canBack() {
		boolean res = false;
		if(childGroups.isOpen)
		{
			if (innerGroup==0){
				childGroups.changeState();
			currentCatagoryId=-1;
			}
			else
			{
				// The title's tag holds the group shown now; its parent's children are reloaded
				// under the parent's title, and the depth drops by one.
				GroupItem grp = GetGroup(SamaUtils.toInt32( tvChildTitle.getTag().toString()));
				if(grp!=null)
				{
					GroupItem parent=GetGroup(grp._ParentId);
					resetChildGroupList(parent);
					loadChildItemsLinear(GetGroups(parent._GroupId));			
					innerGroup --;
				}
			}
		} else if(slideMenu.isOpen)
			slideMenu.changeState();
		else
			res = true;
		
		return res;
	}

	/**
	 * Empties both columns, starts again at the left, and stores the group id as the title tag
	 * that canBack reads.
	 */
	private void resetChildGroupList(GroupItem groupItem){
		groupChildsLeft.removeAllViews();
		groupChildsRight.removeAllViews();
		grpColumn = false;
		tvChildTitle.setTag(groupItem._GroupId);
		tvChildTitle.setText(getLanguageText(groupItem._Title));
	}
	
	/**
	 * Text starting with "@" is a language key: it is trimmed and every "^" removed before lookup.
	 * Other text, including null, is returned unchanged.
	 */
	private String getLanguageText( String text){
		if (text!= null && text.startsWith("@"))
		{
			return LanguageManager.getInstance().getKeyValue(text.trim().replace("^", ""));
		}else
		{
			return text;
		}
	}
}
