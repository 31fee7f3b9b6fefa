/*
 * Builds and runs the portal's start screen. On creation it restores static framework state if the
 * process was killed, sets up the shared AppViewer and Application statics, runs the calendar
 * service and counts launches in the stored "runCounter" setting. It then either shows a language
 * picker or builds the menu chosen by settings.defaultMenu._MenuType. Types 4 to 8 hand the
 * activity to separate menu classes; the other types inflate a layout here, and every type but 0
 * also fills the date, prayer-time and banner views. Menu clicks resolve to a group id that opens
 * the update page, the exit dialog or a services list, and a banner fetched from a URL comes back
 * through gotResponse.
 */
package com.ralvivik.mobile.portal.pages;

import android.SabaInternetConnectionProvidor;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinix.DefaultApp;
import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.engine.Nasim0CustomSystemCommandRunner;
import com.ralvivik.mobile.portal.engine.Nasim1PortalCustomSystemCommandRunner;
import com.ralvivik.mobile.portal.pages.advanceMenu.CycleMenu;
import com.ralvivik.mobile.portal.pages.advanceMenu.LibraryMenu;
import com.ralvivik.mobile.portal.pages.advanceMenu.MetroListMenu;
import com.ralvivik.mobile.portal.pages.advanceMenu.TableMenu;
import com.ralvivik.mobile.portal.pages.advanceMenu.VerticalListMenu;
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.services.ServicesListPage;
import com.ralvivik.mobile.portal.theme.GroupItem;
import com.ralvivik.mobile.portal.theme.adapter.CenterMenuArrayAdapter;
import com.ralvivik.mobile.portal.theme.font.FontManager;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;
import com.ralvivik.mobile.portal.update.UpdateMenuPage;
import com.ralvivik.mobile.portal.utils.adapter.GroupsListAdapter;
import com.ralvivik.mobile.portal.utils.calendar.NegarIslamicDate;
import com.ralvivik.mobile.portal.utils.calendar.PrayTimes;

import exir.language.LanguageItem;
import exir.language.LanguageManager;
import exir.systemCommand.ExirSystemCommandRunner;
import exir.utils.ExirDebugger;
import exir.webserviceManager.ExirRequestSender;
import exir.workflowManager.ExirWorkflowEngine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Config;
import sama.framework.app.Portlet;
import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;
import sama.framework.calendar.PersianCalendar;
import sama.framework.db.ExirAndroidDataSource;
import sama.framework.graphics.DrawableGradient;
import sama.framework.graphics.ImageUtils;
import sama.framework.menu.ActionBar;
import sama.framework.multilang.LM;
import sama.framework.utils.SamaUtils;

/**
 * Runs as the activity and also receives the reply to the banner-news request that
 * loadNoSimplePage starts.
 */
public class FirstPage extends Portlet implements ExirRequestSender.ResponseReceiver {
	/**
	 * Set to true by every constructor call and never reset in this class.
	 */
	public static boolean isShown = false;

	public FirstPage() {
		isShown = true;
	}

	private AlertDialog languageDialog;

	private MetroListMenu _metroListMenu;

	/**
	 * Held as a Portlet and cast in getInstance; onCreate overwrites it with the running activity,
	 * so getExitAlert builds its dialog on, and finishes, the FirstPage created most recently.
	 */
	private static Portlet instance;

	/**
	 * Returns the activity registered by onCreate; if none has been registered yet, it constructs
	 * one directly with new FirstPage().
	 */
	public static FirstPage getInstance() {
		if (instance == null) {
			instance = new FirstPage();
		}
		return (FirstPage) instance;
	}

	/**
	 * Instantiating and Call Initialization Functions for Singleton Classes in
	 * Case that Portlet Process has been Destroyed by the Memory Manager
	 */
	public static void memoryOutCheck(Portlet portlet) {
		// A null DB_PATH is taken as the sign that static state was lost. In that case the default
		// app references are pointed at this portlet, static defaults are reloaded and the
		// database helper is rebuilt; otherwise nothing happens.
		if (DataBaseHelper.DB_PATH == null) {
			DefaultApp.instance = portlet;
			DefaultApp.myContext = portlet;

			portlet.reloadStaticDefaults();
			DataBaseHelper.databaseHelper(portlet);
		}
	}

	/**
	 * Initializing all settings that is needed
	 */
	public static void initProject(Context context, MobileSettings settings) {
		// Delegates with a null window manager and activity, so screen size and firstActivity keep
		// whatever values an earlier call set.
		AppViewer.activeContext = context;
		ImageUtils._AssetManager = context.getAssets();
		initProject(null, settings, null);
	}

	/**
	 * A new AppViewer is installed on every call. Width and height are set only when a window
	 * manager is given, and the asset manager and firstActivity only when an activity is given.
	 */
	public static void initProject(WindowManager windowManager,
			MobileSettings settings, Activity activity) {

		if (activity != null) {
			ImageUtils._AssetManager = activity.getAssets();
		}

		AppViewer.setInstance(new AppViewer());

		if (windowManager != null) {
			Display display = windowManager.getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();

			AppViewer.setWidth(width);
			AppViewer.setHeight(height);
		}

		Config.Scale = 2;

		if (activity != null) {
			AppViewer.firstActivity = activity;
		}

		sama.framework.app.Application.instance = new sama.framework.app.Application();
		sama.framework.app.Application.appViewer = AppViewer.getInstance();
		sama.framework.app.Application.isAndroid = true;

		// Resets the language source to 0 on each call; the language dialog's listeners set it
		// again afterwards.
		LM.setLang(0);

		// With null settings the marquee colours and command runner are left unchanged.
		// programType 1 selects the Nasim1 runner and any other value selects Nasim0.
		if (settings != null) {
			messageBackColor = settings.defaultTheme._MARQUEE_BACKCOLOR;
			MessageFontColor = settings.defaultTheme._MARQUEE_FORECOLOR;

			if (settings.programType == 1) {
				ExirWorkflowEngine.customSystemCommandRunner = Nasim1PortalCustomSystemCommandRunner
						.getInstance();
			} else {
				ExirWorkflowEngine.customSystemCommandRunner = Nasim0CustomSystemCommandRunner
						.getInstance();
			}
		}

	}

	/**
	 * Builds an endless left scroll for text wider than the screen. The view's context must be a
	 * Portlet, because its window manager supplies the screen width.
	 */
	public static Animation scrollingText(View view, float margin) {

		Context context = view.getContext();
		// Measuring with 0,0 (unspecified) gives the view's natural width, not the width it has on
		// screen.
		view.measure(0, 0);
		float menuTextWidth = view.getMeasuredWidth();

		float screenWidth = ((Portlet) context).getWindowManager()
				.getDefaultDisplay().getWidth();

		float fromXDelta = 0f;
		// Overflow is the text width minus the usable width. Example: text 900, screen 720, margin
		// 20 gives 900 - 700 = 200, so toXDelta becomes -200 and the text slides 200 px left. A
		// negative overflow means the text fits, so toXDelta stays 0.
		float toXDelta = menuTextWidth - (screenWidth - margin);

		if (toXDelta < 0) {
			toXDelta = fromXDelta;
		} else {
			toXDelta = fromXDelta - toXDelta;
		}

		Animation mAnimation = new TranslateAnimation(0.0f, toXDelta, 0.0f,
				0.0f);
		// Each pass lasts 15 s and then restarts from the start position.
		mAnimation.setDuration(15000);
		mAnimation.setRepeatMode(Animation.RESTART);
		mAnimation.setRepeatCount(Animation.INFINITE);

		return mAnimation;
	}

	protected ProgressDialog pd;

	private MobileSettings settings;

	private View helperWnd;
	private TextView textviewjalaliDate;
	private TextView textviewIslamicDate;
	private TextView textviewGregorianDate;
	private TextView textviewAzaneSobh;
	private TextView textviewTolueAftab;
	private TextView textviewAzaneZohr;
	private TextView textviewAzaneMaghreb;
	private ListView lst_groupsSimple;
	private Date persianDate;
	private Date ghamariDate;
	private Date miladiDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Registered first so that the static users of instance, such as getExitAlert, see this
		// activity.
		instance = this;

		ImageUtils._AssetManager = getAssets();

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Restores the static defaults and the database helper before settings are read on the
		// next line.
		memoryOutCheck(this);

		settings = MobileSettings.getInstance();

		initProject(getWindowManager(), settings, this);

		// The calendar service and the optional update check run before super.onCreate.
		loadCalendar();
		if (settings.showUpdateNotfication)
			createIsUpdateAvailableNotification();

		super.onCreate(savedInstanceState);

		// A null or empty value is stored as "0". Any other value is incremented and stored.
		// Trace: the first launch reads null, stores "0" and sets astan. The dialog then stores
		// "1", and the next launch reads "1", giving runCounter 2.
		String value = ExirSystemCommandRunner.androidGetSetting(null,
				"runCounter");

		boolean astan = false;
		// Only null, empty or "0" counts as a fresh launch. A stored "0" still reaches the else-if
		// below, so runCounter ends as 1 there.
		if (value == null || (value != null && value.length() == 0)
				|| (value != null && value.equals("0"))) {
			astan = true;
			runCounter = 0;
		}

		if (value == null || ((value != null && value.length() == 0))) {
			value = "0";
			ExirSystemCommandRunner.androidSaveSetting(null, "runCounter",
					value);
		} else if (value != null && value.length() > 0) {
			runCounter = Integer.valueOf(value).intValue() + 1;
			ExirSystemCommandRunner.androidSaveSetting(null, "runCounter",
					String.valueOf(runCounter));
		}

		// The language dialog is offered only in the com.ralvivik.hamrahRazavi package. Every
		// other package loads the page directly.
		if (!getPackageName().equals("com.ralvivik.hamrahRazavi"))
			astan = false;

		// Both paths end in resumeLoadingThePage; the dialog calls it once a choice is made or
		// back is pressed.
		if (astan) {
			showLanguageSelectionMenu();
		} else {
			resumeLoadingThePage();
		}

		// Runs on every creation, even while the language dialog is open.
		showNotification();

		AppViewer.getInstance().setActiveActivity(this);
	}

	/**
	 * The MobileServiceItem(0) is used only to create the configured module. A notificationModule
	 * of 0 or less shows nothing.
	 */
	private void showNotification() {

		MobileServiceItem service = new MobileServiceItem(0);

		MobileSettings mobileSettings = MobileSettings.getInstance();

		int notificationModule = mobileSettings.notificationModule;

		if (notificationModule > 0) {
			service = (MobileServiceItem) service.createModule(notificationModule);
			service.showService();
		}
	}

	@Override
	protected void onResume() {

		// A metro menu is re-initialised on every resume. _metroListMenu stays null until loadMenu
		// has built menu type 8.
		if (settings.defaultMenu._MenuType == 8 && _metroListMenu != null) {
			_metroListMenu.init(this);
		}

		super.onResume();
	}

	/**
	 * Launch count read from the "runCounter" setting; 0 on a fresh launch.
	 */
	private int runCounter;

	/**
	 * Locks the screen to portrait. Storing "1" means the next launch reads a value that is
	 * neither empty nor "0", so this dialog is not offered again.
	 */
	private void showLanguageSelectionMenu() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ExirSystemCommandRunner.androidSaveSetting(null, "runCounter", "1");

		final Vector langs = LanguageManager.getInstance().getLanguages();

		final int size = langs.size();

		String[] items;
		Vector<String> langsStrings = new Vector<String>();
		{
			// List position i shows the title of langs.elementAt(i), so click positions map
			// straight back into langs.
			for (int i = 0; i < size; i++) {
				LanguageItem lang = (LanguageItem) langs.elementAt(i);
				langsStrings.add(i, lang.title);
			}
			items = (String[]) (String[]) langsStrings.toArray(new String[size]);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean result = false;
				// Acts only on the release of an uncancelled back key. It applies a fixed default
				// language and continues loading the page.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP
						&& !event.isCanceled()) {
					dialog.cancel();
					setLanguage();
					resumeLoadingThePage();
					languageDialog.dismiss();
					result = true;
				}

				return result;
			}

			private void setLanguage() {
				// The stored setting is one more than the index used: it stores "2" and looks up
				// language 1, the same offset as the click path's languageIndex + 1.
				int languageIndex = 2;
				int index = languageIndex - 1;
				ExirSystemCommandRunner.androidSaveSetting(null, "language",
						String.valueOf(languageIndex));
				languageIndex = index;
				// set Title and RightToLeft
				LanguageItem lItem = LanguageManager.getInstance()
						.getFirst();
				LanguageItem lang = LanguageManager.getInstance().findLang(
						languageIndex);
				lItem.languageIndex = languageIndex;
				if (lang != null) {
					lItem.isRightToLeft = lang.isRightToLeft;
					lItem.title = lang.title;
					// On this path the language source is always 0, whatever the direction of the
					// found language.
					ActionBar.font = null;
					// load the language sources
					LM.setLang(0);

				}
				LanguageManager.getInstance().update(lItem);

			}
		});

		// A checked item of -1 means nothing is preselected. The click uses the item's own
		// languageIndex, not its list position.
		builder.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						setLanguage(((LanguageItem) langs.elementAt(item)).languageIndex);
						resumeLoadingThePage();
						languageDialog.dismiss();
					}

					// Copies the chosen language's direction and title into the first LanguageItem
					// and clears the cached ActionBar font. It then sets source 2 for
					// left-to-right or 0 for right-to-left. If findLang returns null, only the
					// index changes before update.
					private void setLanguage(int item) {
						int languageIndex = item;
						ExirSystemCommandRunner.androidSaveSetting(null,
								"language", String.valueOf(languageIndex + 1));
						// set Title and RightToLeft
						LanguageItem lItem = LanguageManager.getInstance()
								.getFirst();
						LanguageItem lang = LanguageManager.getInstance()
								.findLang(languageIndex);
						lItem.languageIndex = languageIndex;
						if (lang != null) {
							lItem.isRightToLeft = lang.isRightToLeft;
							lItem.title = lang.title;
							ActionBar.font = null;
							// load the language sources
							if (!lItem.isRightToLeft) {
								LM.setLang(2);
							} else {
								LM.setLang(0);
							}
						}
						LanguageManager.getInstance().update(lItem);
					}
				});

		// The custom title is a vertical layout of two fixed texts, at 15 sp and 13 sp.
		languageDialog = builder.create();
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView tv1 = new TextView(this);
		tv1.setText("همراه رضوی");
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 15);
		tv1.setGravity(Gravity.CENTER);
		TextView tv2 = new TextView(this);
		tv2.setText("انتخاب زبان");
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 13);
		ll.addView(tv1);
		ll.addView(tv2);

		languageDialog.setCustomTitle(ll);
		languageDialog.show();
	}

	/**
	 * After building the menu it creates the marker file if it is missing; an IOException is only
	 * printed.
	 */
	private void resumeLoadingThePage() {
		loadMenu();

		File file = SamaUtils.getFirstPageLoadedFile(this);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true when a separate menu class took over the screen (types 4 to 8). Returns false
	 * after a layout was inflated here.
	 */
	public boolean loadMenu() {

		if (settings.defaultMenu._MenuType == 0) {
			setContentView(R.layout.main_simple);
			loadSimple();
		} else if (settings.defaultMenu._MenuType == 3) {
			setContentView(R.layout.main);
			loadItemsLinear();
		} else if (settings.defaultMenu._MenuType == 2) {
			setContentView(R.layout.main_right);
			loadItemsLinear();
		} else if (settings.defaultMenu._MenuType == 1) {
			setContentView(R.layout.main_center);

			// Type 1 hides the lay_oghat block unless _ShowOghat is set.
			if (!settings.defaultMenu._ShowOghat)
				hideCenterMenu_oghat();

			loadItemsCenter();
		} else if (settings.defaultMenu._MenuType == 7) {

			VerticalListMenu _verticalListMenu = new VerticalListMenu();
			_verticalListMenu.init(this);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			return true;

		} else if (settings.defaultMenu._MenuType == 4) {

			LibraryMenu _libraryMenu = new LibraryMenu();
			_libraryMenu.init(this);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			return true;

		} else if (settings.defaultMenu._MenuType == 6) {

			CycleMenu _CycleMenu = new CycleMenu();
			_CycleMenu.init(this);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			return true;

		} else if (settings.defaultMenu._MenuType == 5) {
			// Type 5 is the only delegated menu that does not add the fullscreen flag.
			TableMenu tbMnu = new TableMenu();
			tbMnu.init(this);
			return true;

		} else if (settings.defaultMenu._MenuType == 8) {

			_metroListMenu = new MetroListMenu();
			_metroListMenu.init(this);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			return true;

		}

		// Common tail for the remaining types. Passing null to onConfigurationChanged applies the
		// orientation layout without calling super.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		onConfigurationChanged(null);

		// getDate must run before loadNoSimplePage, whose initial() reads the dates set here. Type
		// 0 skips that step, so its list shows no dates or banner.
		getDate();
		if (settings.defaultMenu._MenuType != 0)
			loadNoSimplePage();

		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		
		try {
			// With no metro menu, or one that allows going back, back asks for exit confirmation.
			// Otherwise the press does nothing here, and any exception falls back to the default
			// back behaviour.
			if (_metroListMenu == null || _metroListMenu.canBack()) {
				getExitAlert().show();
			}
		} catch (Exception e) {
			super.onBackPressed();
		}
	}

	/**
	 * Hides lay_oghat and re-anchors both the marquee (aligned right) and the menu grid directly
	 * below lay_portalText.
	 */
	private void hideCenterMenu_oghat() {
		{
			RelativeLayout layoutOghat = (RelativeLayout) findViewById(R.id.lay_oghat);
			layoutOghat.setVisibility(View.GONE);
		}

		{
			android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.BELOW, R.id.lay_portalText);

			TextView tvMarquee = (TextView) findViewById(R.id.tvMarquee);
			tvMarquee.setLayoutParams(lp);
		}

		{
			android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.BELOW, R.id.lay_portalText);

			GridView menu_list = (GridView) findViewById(R.id.menu_list);
			menu_list.setLayoutParams(lp);
		}
	}

	private void loadCalendar() {
		ExirDebugger.println("--------------loadCalendar");

		// Runs only when calandarId is positive. The service is shown only when found with a
		// positive serverId, and _DisplayFirstCalendar is false only while it is shown.
		if (settings.calandarId > 0) {
			// Called before DBAdapterPortal is used; its result is discarded.
			ExirAndroidDataSource.getInstance();
			MobileServiceItem calendar = new DBAdapterPortal()
					.getServiceItem(settings.calandarId);

			MobileSettings._DisplayFirstCalendar = false;
			if (calendar != null && calendar.serverId > 0)
				calendar.showService();
			MobileSettings._DisplayFirstCalendar = true;
		}
	}

	private void loadItemsCenter() {

		// Resizing applies only when the shorter screen side is at least 720 px. Here ivArm is
		// scaled to 0.01 of that side, against 0.3 in loadItemsLinear.
		if (getOrientationWidth() >= 720) {
			ImageView iv = (ImageView) findViewById(R.id.lay_portalImage);
			resetImageView(0.6f, iv);

			iv = (ImageView) findViewById(R.id.ivArm);
			resetImageView(0.01f, iv);

			iv = (ImageView) findViewById(R.id.img_view_azaneSobh);
			resetImageView(0.04f, iv);

			iv = (ImageView) findViewById(R.id.img_view_azaneMaghreb);
			resetImageView(0.04f, iv);

			iv = (ImageView) findViewById(R.id.img_view_azaneZohr);
			resetImageView(0.04f, iv);

			iv = (ImageView) findViewById(R.id.img_view_tolueAftab);
			resetImageView(0.04f, iv);
		}

		loadCenterMenuAdapter();
	}

	private void loadCenterMenuAdapter() {

		GridView menu_list = (GridView) findViewById(R.id.menu_list);
		// The selector is a low-high-low gradient in the theme's menu colours.
		menu_list.setSelector(new DrawableGradient(new int[] {
				settings.defaultTheme._MenuBackColorLow,
				settings.defaultTheme._MenuBackColorHi,
				settings.defaultTheme._MenuBackColorLow }, 0)
				.SetTransparency(1));

		CenterMenuArrayAdapter adapter = new CenterMenuArrayAdapter(this,
				settings.defaultMenu._MenuColumnCount);
		menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				doDeskAction(position);
			}
		});

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) menu_list
				.getLayoutParams();
		// The bottom margin equals the footer bitmap's height, so the grid ends above the footer.
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.master_list_footer_mnu);
		lp.bottomMargin = bmp.getHeight();
		// The configured column count; onConfigurationChanged doubles it in landscape.
		menu_list.setNumColumns(settings.defaultMenu._MenuColumnCount);
		menu_list.setAdapter(adapter);

	}

	private void loadItemsLinear() {

		LinearLayout menu_list = (LinearLayout) findViewById(R.id.menu_list);

		// Cleared first so a repeated load does not duplicate icons.
		menu_list.removeAllViews();

		DBAdapterPortal dbAdapterPortal = new DBAdapterPortal();
		int size = settings.groupItems.size();
		for (int i = 0; i < size; i++) {
			GroupItem item = settings.groupItems.elementAt(i);
			// Groups with no items get no icon, so child positions can differ from positions in
			// groupItems; each icon carries its group id for the click.
			if (dbAdapterPortal.groupHasItems(item._GroupId)) {

				byte[] iconData = item._Icon;
				// The "i" + groupId name is used only as the asset fallback when the group has no
				// icon bytes.
				String iconId = "i" + String.valueOf(item._GroupId);

				addImage(menu_list, iconId, iconData).setTag(item._GroupId);

			}
		}

		if (getOrientationWidth() >= 720) {
			ImageView iv = (ImageView) findViewById(R.id.lay_portalImage);
			resetImageView(0.6f, iv);

			iv = (ImageView) findViewById(R.id.ivArm);
			resetImageView(0.3f, iv);

			iv = (ImageView) findViewById(R.id.img_view_azaneSobh);
			resetImageView(0.04f, iv);

			iv = (ImageView) findViewById(R.id.img_view_azaneMaghreb);
			resetImageView(0.04f, iv);

			iv = (ImageView) findViewById(R.id.img_view_azaneZohr);
			resetImageView(0.04f, iv);

			iv = (ImageView) findViewById(R.id.img_view_tolueAftab);
			resetImageView(0.04f, iv);
		}
	}

	/**
	 * One scale factor, target width over bitmap width, is applied to both sides to keep the
	 * aspect ratio. Example: shorter side 720 and percent 0.04 give 28.8; a 48×40 bitmap gives xx
	 * 0.6 and a size of 28×24. The background must be a BitmapDrawable.
	 */
	private void resetImageView(float percent, ImageView iv) {
		Bitmap bg = ((BitmapDrawable) iv.getBackground()).getBitmap();
		int w = bg.getWidth();

		float orientatonWidth = getOrientationWidth() * percent;

		float xx = (float) orientatonWidth / (float) w;

		iv.getLayoutParams().width = (int) (w * xx);

		int h1 = bg.getHeight();
		iv.getLayoutParams().height = (int) (h1 * xx);
	}

	// the smaller of the portlet's width and height
	private int getOrientationWidth() {

		// Uses the full portlet height, so 720×1280 and 1280×720 both give 720.
		int height = AppViewer.getPortletFullHeight();
		int width = AppViewer.getPortletWidth();

		if (width <= height) {
			height = width;
		}
		return height;
	}

	private Bitmap getBitmapFromAsset(String strName) throws IOException {
		AssetManager assetManager = getAssets();

		// Throws IOException when the asset is missing.
		InputStream istr = assetManager.open(strName);
		Bitmap bitmap = BitmapFactory.decodeStream(istr);

		return bitmap;
	}

	/**
	 * Returns the new view so the caller can tag it with its group id.
	 */
	private ImageView addImage(LinearLayout menu_list, String iconId,
			byte[] iconData) {
		ImageView img = new ImageView(this);
		appImageLinear(iconId, img, iconData);

		menu_list.addView(img);

		return img;
	}

	private void appImageLinear(String iconId, ImageView img, byte[] iconData) {
		Bitmap bmp = null;
		try {
			// Icon bytes from the settings take precedence; without them the PNG is read from the
			// assets' mba folder. If no bitmap results, the ImageView is still added, but empty.
			if (iconData == null)
				bmp = (Bitmap) getBitmapFromAsset("mba/" + iconId + ".png");
			else
				bmp = BitmapFactory.decodeByteArray(iconData, 0,
						iconData.length);

		} catch (IOException e) {
			bmp = null;
			e.printStackTrace();
		}

		if (bmp != null) {
			img.setImageDrawable(new BitmapDrawable(bmp));

			LinearLayout.LayoutParams laypar = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// The icon width is 0.225 of the shorter side. Example: side 720 gives 162 px, and a
			// 96×80 bitmap scales by 1.6875 to 162×135.
			double wFloat = 0.225;

			float xx = (float) ((float) getOrientationWidth() * wFloat)
					/ (float) bmp.getWidth();

			laypar.width = (int) (bmp.getWidth() * xx);
			laypar.height = (int) (bmp.getHeight() * xx);

			img.setLayoutParams(laypar);

			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setPadding(5, 5, 5, 5);
		}
	}

	private void loadNoSimplePage() {
		// A news URL takes precedence over the stored banner text. Its reply arrives later in
		// gotResponse.
		if (settings.marqueeNewsUrl.length() > 0) {
			ExirRequestSender req = new ExirRequestSender(
					settings.marqueeNewsUrl, "", this, 1, "", false, null);
			req.start();
		} else if (settings.bannerMessage.length() > 0) {
			setBannerMessage(settings.bannerMessage);
		}

		// Fills the prayer-time and date views; getDate must already have run.
		initial();

		ViewGroup menu = (ViewGroup) findViewById(R.id.menu_list);
		if (menu != null) {
			for (int i = 0; i < menu.getChildCount(); i++) {

				// Every child of menu_list is assumed to be an ImageView. The click opens the
				// group id in its tag.
				ImageView iv = (ImageView) menu.getChildAt(i);
				iv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						doDescActionAsID((Integer) v.getTag());
					}
				});
			}
		}
	}

	private void loadSimple() {

		// List positions go to doDeskAction, which maps them to group ids.
		lst_groupsSimple = (ListView) findViewById(R.id.lst_groups);
		lst_groupsSimple.setAdapter(new GroupsListAdapter(this));
		lst_groupsSimple.setSelector(R.drawable.menu_item_selected);
		lst_groupsSimple
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView parent, View view,
							int position, long id) {
						doDeskAction(position);

					}
				});
	}

	private void setBannerMessage(final String bannerMessage) {
		// Posted to the UI thread so it can be called from the request callback as well as from
		// the UI thread. A layout without tvMarquee leaves it a no-op.
		this.runOnUiThread(new Runnable() {
			public void run() {
				TextView tv = (TextView) findViewById(R.id.tvMarquee);
				if (tv != null) {
					tv.setTextColor(MobileSettings.getInstance().defaultTheme._MARQUEE_FORECOLOR);
					tv.setText(bannerMessage);

					// English text uses the built-in marquee, which scrolls only while the view is
					// focusable and selected; -1 repeats it forever.
					if (SamaUtils.textIsEnglish(new StringBuffer(bannerMessage))) {

						tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						tv.setFocusable(true);
						tv.setSelected(true);
						tv.setMarqueeRepeatLimit(-1);
					} else {
						// Other text gets a hand-made scroll. The view is widened to the text
						// width plus 100. Example: a 400 px text gives width 500, and with a 720
						// px parent the animation runs from -720 to +500 every 20 s.
						Rect bounds = new Rect();
						Paint textPaint = tv.getPaint();
						textPaint.getTextBounds(bannerMessage, 0,
								bannerMessage.length(), bounds);
						int width = bounds.width();

						android.view.ViewGroup.LayoutParams lp = tv
								.getLayoutParams();
						lp.width = width + 100;
						tv.setGravity(Gravity.RIGHT);
						tv.setLayoutParams(lp);

						int parentWidth = SamaUtils.getWidthPercent(FirstPage.this, 100);
						float startPosition = parentWidth >= lp.width ? -parentWidth
								: -lp.width;

						TranslateAnimation ta = new TranslateAnimation(
								startPosition, // fromXDelta
								lp.width, // toXDelta
								0, // fromYDelta
								0);// toYDelta
						ta.setDuration(20000);
						ta.setRepeatCount(Animation.INFINITE);
						tv.setAnimation(ta);

					}

				}
			}

		});
	}

	private void getDate() {

		// The Islamic date is converted from today's Persian date.
		persianDate = PersianCalendar.getToday();
		ghamariDate = NegarIslamicDate.jalaliToIslamic(persianDate);
		Calendar miladiCalandar = Calendar.getInstance();

		{
			int year = miladiCalandar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so 1 is added to store months 1 to 12.
			int month = miladiCalandar.get(Calendar.MONTH) + 1;
			int day = miladiCalandar.get(Calendar.DAY_OF_MONTH);

			miladiDate = new Date(year, month, day);
		}

	}

	private void initial() {

		initOghateSharee();
		initDate();
	}

	private void initDate() {

		getOrientationWidth();
		textviewjalaliDate = (TextView) findViewById(R.id.txt_tarikheShamsi);
		textviewIslamicDate = (TextView) findViewById(R.id.txt_tarikheGhamari);
		textviewGregorianDate = (TextView) findViewById(R.id.txt_tarikheMiladi);

		textviewjalaliDate.setTypeface(FontManager.getTypefaceHAmir(this));
		textviewIslamicDate.setTypeface(FontManager.getTypefaceSZARBD(this));
		textviewjalaliDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				25f);
		textviewIslamicDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				18f);
		textviewGregorianDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				15f);

		{
			textviewjalaliDate.setText(persianDate.toString());
			textviewjalaliDate.setTextColor(settings.defaultMenu._FirstDateColor);
		}
		{
			setIslamicDate();
			textviewIslamicDate.setTextColor(settings.defaultMenu._GhamariDateColor);
		}

		{
			// Built as day, English month name and year; a month of 1 to 12 indexes gMonthsEng at
			// 0 to 11.
			String miladi = SamaUtils.toInt32(miladiDate.getDay99()) + " "
					+ DateUtils.gMonthsEng[Integer.parseInt(miladiDate.getMonth99()) - 1]
					+ " " + miladiDate.getYear99().toString();
			textviewGregorianDate
					.setTextColor(settings.defaultMenu._DateTimeColors);
			textviewGregorianDate.setText(miladi);
		}

	}

	private void setIslamicDate() {
		// The view is null until initDate has run, for example with menu type 0, so
		// reloadIslamicDate is then a no-op here.
		if (textviewIslamicDate != null) {
			String ghamari = ghamariDate.getDay99()
					+ " "
					+ DateUtils.iMonths[Integer.parseInt(ghamariDate.getMonth99()) - 1]
					+ " " + ghamariDate.getYear99().toString();
			textviewIslamicDate.setText(ghamari);
		}
	}

	/**
	 * Fills four views from time1, time2, time3 and time5 of PrayTimes for today's Persian date,
	 * all at 18 dip in one typeface and colour.
	 */
	private void initOghateSharee() {
		textviewAzaneSobh = (TextView) findViewById(R.id.txt_azaneSobh);
		textviewTolueAftab = (TextView) findViewById(R.id.txt_tolueAftab);
		textviewAzaneZohr = (TextView) findViewById(R.id.txt_azaneZohr);
		textviewAzaneMaghreb = (TextView) findViewById(R.id.txt_azaneMaghreb);
		textviewAzaneSobh.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				18f);
		textviewTolueAftab.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				18f);
		textviewAzaneZohr.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				18f);
		textviewAzaneMaghreb.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				18f);

		textviewAzaneSobh.setTypeface(FontManager.getTypefaceHYekanB(this));
		textviewAzaneZohr.setTypeface(FontManager.getTypefaceHYekanB(this));
		textviewTolueAftab.setTypeface(FontManager.getTypefaceHYekanB(this));
		textviewAzaneMaghreb.setTypeface(FontManager.getTypefaceHYekanB(this));

		textviewAzaneSobh.setText(PrayTimes.getInstance()
				.getTimes(persianDate).time1.toString());
		textviewTolueAftab.setText(PrayTimes.getInstance()
				.getTimes(persianDate).time2.toString());
		textviewAzaneZohr.setText(PrayTimes.getInstance()
				.getTimes(persianDate).time3.toString());
		textviewAzaneMaghreb.setText(PrayTimes.getInstance()
				.getTimes(persianDate).time5.toString());

		textviewAzaneSobh.setTextColor(settings.defaultMenu._DateTimeColors);
		textviewTolueAftab.setTextColor(settings.defaultMenu._DateTimeColors);
		textviewAzaneZohr.setTextColor(settings.defaultMenu._DateTimeColors);
		textviewAzaneMaghreb
				.setTextColor(settings.defaultMenu._DateTimeColors);
	}
	
	public void showUpdatePage() {
		Intent intent = new Intent(this, UpdateMenuPage.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	/**
	 * The group id is passed to ServicesListPage as the "categoryId" extra.
	 */
	private void showServicesPage(int categoryId) {
		Intent intent = new Intent(this, ServicesListPage.class);
		intent.putExtra("categoryId", categoryId);
		startActivity(intent);
		this.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	private void doDeskAction(int selectedIndex) {
		// Positional clicks (list and grid) are mapped to ids here; the linear icons pass their id
		// directly.
		int gId = GroupItem.getSelectedId(selectedIndex);
		doDescActionAsID(gId);
	}

	public void createIsUpdateAvailableNotification() {
		// Runs the check only when connected.
		if (SabaInternetConnectionProvidor.isInternetConnected())
			new NewOrUpdatedServicesPage().initLogic(1);
	}

	public void doDescActionAsID(int gId) {
		// _UpdateId and _ExitId are special; any other id is treated as a services category.
		if (gId == GroupItem._UpdateId) {
			showUpdatePage();
		} else if (gId == GroupItem._ExitId) {
			onCreateDialog(0).show();
		} else {
			showServicesPage(gId);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is ignored; each call builds a new exit dialog.
		return getExitAlert();
	}

	/**
	 * The texts come from the EXIT_MSG, YES and NO language keys. Yes finishes the registered
	 * instance and ends the process with System.exit(0); No only closes the dialog.
	 */
	public AlertDialog getExitAlert() {

		String Message = LanguageManager.getInstance().getKeyValue("EXIT_MSG");
		String yes = LanguageManager.getInstance().getKeyValue("YES");
		String no = LanguageManager.getInstance().getKeyValue("NO");

		AlertDialog lockAlert = new AlertDialog.Builder(instance)
				.setTitle(Message)
				.setPositiveButton(yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						instance.finish();
						System.exit(0);
					}
				}).setNegativeButton(no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();

		return lockAlert;
	}

	@Override
	public void gotResponse(Object sender, StringBuffer result,
			StringBuffer cookies) {

		// This local settings shadows the field. A non-null reply replaces and saves
		// bannerMessage; a null reply shows the previously stored message.
		MobileSettings settings = MobileSettings.getInstance();

		if (result != null) {
			settings.bannerMessage = result.toString();
			MobileSettings.getInstance().saveSettings(settings);
		}

		setBannerMessage(settings.bannerMessage);
	}

	public void reloadIslamicDate() {
		loadCalendar();
		// Recomputes from the stored persianDate, so getDate must have run first.
		ghamariDate = NegarIslamicDate.jalaliToIslamic(persianDate);
		setIslamicDate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// A null configuration comes from loadMenu and skips super.
		if (newConfig != null)
			super.onConfigurationChanged(newConfig);

		ImageView ivArm = (ImageView) findViewById(R.id.ivArm);
		int orientation = this.getResources().getConfiguration().orientation;

		// Layouts without ivArm are left unchanged. In landscape the arm is hidden and a type 1
		// grid doubles its columns (3 becomes 6); portrait restores both.
		if (ivArm != null) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				ivArm.setVisibility(View.INVISIBLE);
				if (settings.defaultMenu._MenuType == 1) {
					GridView menu_list = (GridView) findViewById(R.id.menu_list);
					menu_list.setNumColumns(settings.defaultMenu._MenuColumnCount * 2);
				}
			} else {
				ivArm.setVisibility(View.VISIBLE);
				if (settings.defaultMenu._MenuType == 1) {
					GridView menu_list = (GridView) findViewById(R.id.menu_list);
					menu_list.setNumColumns(settings.defaultMenu._MenuColumnCount);
				}
			}
		}

	}
}
