/*
 * Base Activity for the app's screens, which subclasses extend by overriding its many empty hooks.
 * It keeps an ActionBar of left and right commands: addMenusItems turns the visible ones into
 * Android options menu entries, and onOptionsItemSelected sends each selection back to
 * commandAction. createBase registers the activity with the shared AppViewer singleton before
 * super.onCreate runs, then lets an optional master page controller build the page. Once a master
 * page is set, setContentView, the menu holder and the swipe sliding all route through it.
 * showSweepDelta tracks down, move and up touch positions and calls onLeftSwipe or onRightSwipe on
 * release.
 */
package sama.framework.app;

import android.AndroidMasterPageController;
import android.AndroidStringDecoder;
import android.SamaIntent;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import exir.language.LanguageManager;

import java.io.File;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.transparentPortlet.TransparentGraphicalUtils;
import sama.framework.app.utils.AndroidMenu;
import sama.framework.menu.ActionBar;
import sama.framework.multilang.LM;
import sama.framework.utils.Rect;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

public class Portlet extends Activity {

	protected sama.framework.controls.transparent.TransparentTextContent content;

	/**
	 * clearCommands sets this to null. addCommand, removeCommand, setSubmitCommand and
	 * addMenusItems recreate it when null, but clearLeftMenuItems, clearRightMenuItems,
	 * addOptionsMenuItem and getSubmitCommand need it non-null.
	 */
	public ActionBar menu = null;

	/**
	 * The constructor runs before onCreate, so appViewer is null here if no AppViewer instance
	 * exists yet; createBase creates one and fills the field in.
	 */
	public Portlet() {
		menu = new ActionBar();
		appViewer = AppViewer.getInstance();
	}

	public void render() {

	}

	protected void superSetContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	protected boolean checkDoubleClick;
	/**
	 * ARGB colour used for the three stops of the showMessage background gradient.
	 */
	public static int messageBackColor = 0xcc000000;
	public static int MessageFontColor = 0xffffffff;
	private static boolean thisAppRestarted = false;
	/**
	 * Passed to TextView.setTextSize, which reads it as scaled pixels.
	 */
	public static float _ShowMessageFontSize = 25f;

	public void setSubmitCommand(sama.framework.menu.Command subCmd) {
		if (menu == null) {
			menu = new ActionBar();
		}
		menu.setSubmitCommand(subCmd);
	}

	public sama.framework.menu.Command getSubmitCommand() {
		return menu.submitCommand;
	}

	public boolean pointerPressed(int x, int y) {
		return false;
	}

	public boolean pointerDragged(int x, int y) {
		return false;

	}

	protected boolean sweepDowned;
	public int sweepDownX;
	protected float sweepDownY;
	public int sweepMove = 0;

	public boolean pointerReleased(int x, int y) {
		return false;
	}

	protected Typeface androidDefaultfont;

	public boolean keyPressed(int keyCode, boolean repeated) {
		return false;
	}

	public void setPageTitle(String sampleTitle) {

		// The title is stored as a short array encoded by LM's font, and getTTitle decodes it
		// back. The window title is set only when the string is non-null, while the master page
		// receives it as given.
		title = LM.getVerySmallFont().encodeString(sampleTitle);
		if (sampleTitle != null)
			this.setTitle(sampleTitle);
		if (masterPage != null)
			masterPage.setTitle(sampleTitle);
	}

	public String getTTitle() {

		return AndroidStringDecoder.decodeString(title).toString();
	}

	public void close() {

	}

	/**
	 * A pos of 0 adds to the left list and any other value adds to the right. Commands that canAdd
	 * rejects are skipped without notice.
	 */
	public void addCommand(sama.framework.menu.Command command, int pos) {
		if (menu == null)
			menu = new ActionBar();
		if (canAdd(command)) {
			if (pos == 0)
				menu.addLeftMenu(command);
			else
				menu.addRightMenu(command);
		}

	}

	/**
	 * Commands whose title matches LM title 12 are not added to the menu.
	 * 
	 * @param command
	 */
	private boolean canAdd(sama.framework.menu.Command command) {
		// The check looks only at the title, so every command with that title is dropped whatever
		// its id.
		if ((StringUtils.areEqual(LM.getTitle(12), command.getTitle()))) {
			return false;
		}
		return true;

	}

	/**
	 * pos is handled as in addCommand; no canAdd filter applies when removing.
	 */
	public void removeCommand(sama.framework.menu.Command command, int pos) {
		if (menu == null)
			menu = new ActionBar();
		if (pos == 0)
			menu.removeLeftMenu(command);
		else
			menu.removeRightMenu(command);

	}

	public void clearLeftMenuItems() {

		menu.clearLeftMenu();

	}

	public void clearRightMenuItems() {
		menu.clearRightMenu();

	}

	public void clearCommands() {

		// Dropping the whole ActionBar also drops its submit command.
		menu = null;
	}

	public void addOptionsMenuItem() {
		menu.addOptionsMenuItem();

	}

	public void commandAction(sama.framework.menu.Command command) {
	}

	public ActionBar getMenu() {

		return null;
	}

	public int getHeight() {
		return getWindowManager().getDefaultDisplay().getHeight();
	}

	public int getWidth() {
		return getWindowManager().getDefaultDisplay().getWidth();
	}

	protected boolean hasLowMemory;
	private boolean mIsRestoredToTop;

	protected Graphics graphics;
	/**
	 * Encoded form of the page title, written by setPageTitle and read by getTTitle.
	 */
	protected short[] title;
	protected TransparentGraphicalUtils tgu;
	protected boolean inited;
	protected boolean firstRender = true;
	protected boolean renderMenu = true;
	protected boolean forceReRender = false;
	protected boolean sweepMoveStart = false;
	/**
	 * Last horizontal offset passed to showSweeps.
	 */
	private int sweepLastDeltaX = 0;

	public void flushFullGraphics() {
	}

	public void setTransparentFirstRender() {
	}

	protected void renderHeader(Graphics g) {

	}

	public void getSnapshot(Image backImg) {

	}

	protected AppViewer appViewer;

	public void showMessageDialog(short[] text) {

		Toast.makeText(this, AndroidStringDecoder.decodeString(text), Toast.LENGTH_LONG).show();
	}

	/**
	 * Posting to the UI thread lets background threads show a toast, since a Toast needs a Looper
	 * thread.
	 */
	public void showMessageForce(final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showMessage(msg);

			}
		});
	}

	public void showMessage() {

	}

	protected void showLowWaitMsg(short[] t) {
		Toast.makeText(this, AndroidStringDecoder.decodeString(t),
				Toast.LENGTH_LONG).show();
	}

	protected void showWaitMsg2() {

	}

	public void showWaitMessage() {

	}

	protected void unhidePortlet() {

	}

	protected void flushGraphics() {

	}

	protected void flushGraphics(Rect r) {

	}

	/**
	 * -1 means no submit command id has been set.
	 */
	private int androidSubmitCommandId = -1;

	public void androidSetSubmitCommand(int id) {
		androidSubmitCommandId = id;
	}

	public int androidGetSubmitCommand() {
		return androidSubmitCommandId;
	}

	protected void showMessage(short[] str) {
		showMessage(AndroidStringDecoder.decodeString(str).toString());

	}

	public void showMessage(String str) {
		try {

			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			TextView v = new TextView(this);
			// The middle stop ORs in 0xcc000000, so its alpha is at least 0xcc. For example,
			// 0x40123456 gives ends of 0x40123456 and a middle of 0xcc123456. With the default
			// colour, all three stops are equal and the background is flat.
			GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { messageBackColor,
							messageBackColor | 0xcc000000,
							messageBackColor });

			g.setCornerRadius(5f);
			v.setBackgroundDrawable(g);
			v.setTextColor(MessageFontColor);
			v.setPadding(15, 7, 15, 7);
			v.setText(str);
			v.setTextSize(_ShowMessageFontSize);
			toast.setView(v);
			toast.show();
		} catch (Exception e) {

			// On failure only the text and stack trace are printed, and nothing is shown to the
			// user.
			System.out.println("error: " + str);
			e.printStackTrace();
		}

	}

	public AndroidMasterPageController masterPage;

	protected SamaIntent samaIntent;

	/**
	 * Wraps the launching intent on first use; createBase and createGraphics replace it with a
	 * fresh wrapper.
	 */
	public SamaIntent getSamaIntent() {
		if (samaIntent == null)
			samaIntent = new SamaIntent(getIntent());
		return samaIntent;
	}

	/**
	 * The controller must be set before createBase runs for createPage to be called, and before
	 * setContentView for layouts to go into its container.
	 */
	protected void setMasterPage(AndroidMasterPageController controller) {
		masterPage = controller;
	}

	protected void initMenus() {

	}

	protected void initCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void onCreate(Bundle savedInstanceState) {
		createBase(savedInstanceState);
	}

	/**
	 * super.onCreate, reached through initCreate, runs after the activity is registered with
	 * AppViewer and before the master page builds its views. initMenus comes after the page
	 * exists. Any exception is only printed, which can leave the activity partly set up.
	 */
	protected void createBase(Bundle savedInstanceState) {

		try {

			if (appViewer == null) {
				if (AppViewer.getInstance() == null) {
					AppViewer.setInstance(new AppViewer());
				}
				appViewer = AppViewer.getInstance();
			}
			appViewer.setActivePortletWithoutStart(getIntent());
			appViewer.setActiveActivity(this);
			initCreate(savedInstanceState);
			if (masterPage != null) {
				masterPage.createPage(this, savedInstanceState);
			}
			initMenus();
			samaIntent = new SamaIntent(getIntent());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * An alternative creation path that draws through a Graphics view. requestWindowFeature must
	 * come before setContentView. Unlike createBase, it does not create an AppViewer, so one must
	 * already exist.
	 */
	protected void createGraphics(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (appViewer == null)
			appViewer = AppViewer.getInstance();
		appViewer.setActivePortletWithoutStart(getIntent());
		appViewer.setActiveActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		graphics = new Graphics(this);
		setContentView(graphics);
		initMenus();
		samaIntent = new SamaIntent(getIntent());

	}

	@Override
	public void setContentView(int layoutResID) {
		if (masterPage != null) {
			// Inflating with the container as root places the layout inside the master page rather
			// than replacing the window content.
			ViewGroup vg = masterPage.getContainer();
			LayoutInflater mInflater = (LayoutInflater) getBaseContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mInflater.inflate(layoutResID, vg);
		} else {
			super.setContentView(layoutResID);
		}
		// The theme is applied after the content in both branches.
		setSpecificTheme();
	}

	public void setSpecificTheme() {
		if (masterPage != null)
			masterPage.setSpecificTheme();

	}

	/**
	 * Lets subclasses resume without the master menu rebuild and AppViewer update done in
	 * onResume.
	 */
	protected void superOnResume() {
		super.onResume();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The menu holder is rebuilt on every resume, so commands added or removed since the last
		// resume show up.
		if (masterPage != null) {
			initMasterMenuOptions();

		}
		if (appViewer != null)
			appViewer.setActiveActivity(this);
	}

	private void initMasterMenuOptions() {
		// AndroidMenu collects the items instead of a real options menu. When renderMenu is false,
		// the holder receives an empty list. Callers must ensure masterPage is non-null, as
		// onResume does.
		AndroidMenu menu = new AndroidMenu();
		if (renderMenu && masterPage != null) {
			onCreateOptionsMenu(menu);
		}
		masterPage.initMenuHolder(menu.getMenuItems());

	}

	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		// remember that the activity was reordered to the front
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) > 0) {
			mIsRestoredToTop = true;
		}
	}

	@Override
	public void finish() {

		super.finish();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& !isTaskRoot() && mIsRestoredToTop) {

			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		}
	}

	public ArrayAdapter<String> androidCreateListAdapter(Vector sItems,
			String textProfile, String textProfileAlter,
			int startReadrowPosition, int maxReadRow, int alterStart,
			int AlternativeColorBasePosition) {
		// Without a master page, the profile and position arguments are ignored and each item is
		// shown through its toString in a plain list row.
		if (masterPage == null)
			return new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, sItems);
		else

			return (ArrayAdapter<String>) masterPage.androidCreateListAdapter(
					null, sItems, textProfile, textProfileAlter, null, null,
					startReadrowPosition, maxReadRow, alterStart,
					AlternativeColorBasePosition);

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// The background is set before the items are added.
		androidSetMenuBackground();
		addMenusItems(menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Only visible commands are added, left list first and then right. Each item id is the
	 * command's id, which onOptionsItemSelected hands back.
	 */
	public boolean addMenusItems(Menu menu) {
		if (this.menu == null)
			this.menu = new ActionBar();
		int size = this.menu.leftMenu.size();
		for (int i = 0; i < size; i++) {
			sama.framework.menu.Command item = this.menu.leftMenu.elementAt(i);
			if (item.visible)
				menu.add(0, item.getID(), 0, item.getCaption().toString());
		}

		size = this.menu.rightMenu.size();
		for (int i = 0; i < size; i++) {
			sama.framework.menu.Command item = this.menu.rightMenu.elementAt(i);
			if (item.visible)
				menu.add(0, item.getID(), 0, item.getCaption().toString());
		}
		return super.onCreateOptionsMenu(menu);

	}

	private void androidSetMenuBackground() {
		if (masterPage != null)
			masterPage.setMenuBackground();

	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		String title = item.getTitle().toString();
		// A new Command is built from the item's id and title rather than the stored object, so
		// commandAction must match by id or title.
		commandAction(new sama.framework.menu.Command(id, title));
		return super.onOptionsItemSelected(item);

	}

	protected Graphics getGraphics() {
		return graphics;
	}

	public void paint() {

	}

	public void showMessageDialog(String message) {

		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);

		toast.show();
	}

	/**
	 * Only Wi-Fi and mobile networks are checked; getNetworkInfo may return null when the device
	 * lacks that network type.
	 */
	protected boolean checkWebConnection(Context context) {
		boolean isConnected = false;
		ConnectivityManager connMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wm = connMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mb = connMan
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if ((wm != null && wm.isConnected()) || (mb != null && mb.isConnected()))
			isConnected = true;
		return isConnected;
	}

	/**
	 * Slides masterControl horizontally through its margins. If |deltaY| > 20, the margins reset
	 * to 0. If |deltaX| is 1–19 or above 100, nothing changes. Otherwise the view shifts; for
	 * example, deltaX 50 gives leftMargin 50 and rightMargin -50. The first call needs masterPage
	 * to find the control.
	 */
	protected void showSweeps(int deltaX, int deltaY)
	{
		sweepLastDeltaX = deltaX;
		if (masterControl == null)
			masterControl = ((LinearLayout) findViewById(masterPage
					.getMasterControl()));
		masterControl.setBackgroundColor(0xffcacaca);

		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) masterControl
				.getLayoutParams();
		int max = sweepMaximumDelta;
		if (Math.abs(deltaY) > sweepDelta) {
			param.leftMargin = 0;
			param.rightMargin = 0;
			masterControl.setLayoutParams(param);
		} else if ((java.lang.Math.abs(deltaX) < sweepDelta && java.lang.Math.abs(deltaX) > 0)
				|| java.lang.Math.abs(deltaX) > max) {

		} else {
			sweepMoveStart = (!(deltaX == 0));
			param.leftMargin = deltaX;
			param.rightMargin = -deltaX;
			masterControl.setLayoutParams(param);
			{
				FrameLayout pv = (FrameLayout) masterControl.getParent();
				pv.setBackgroundColor(0xffcacaca);
				pv.postInvalidate();
			}

		}
	}

	private int sweepLastX;
	/**
	 * Pixel thresholds: 20 for the vertical cancel and horizontal dead zone, 100 for the slide
	 * limit, and 80 for the distance that triggers a swipe.
	 */
	public static final int sweepDelta = 20;
	public static final int sweepMaximumDelta = 100;
	public static final int sweepMinDelta = 80;

	private LinearLayout masterControl;
	private int sweepDeltaX;

	// action: 0 = down, 1 = up, 2 = move
	public boolean showSweepDelta(int x1, int y1, int action) {
		// On release, a swipe fires when the horizontal distance is at least 80 and no less than
		// the vertical one. For example, down at x 100 and up at x 200 with a y change of 30 gives
		// a deltaX of 100, which calls onLeftSwipe. Releasing at x 150 gives 50, which only resets
		// the move state and leaves sweepDowned true.
		if (action == 1) {
			sweepDeltaX = x1 - sweepDownX;
			int deltaY = (int) (y1 - sweepDownY);

			int absX = java.lang.Math.abs(sweepDeltaX);
			int absY = java.lang.Math.abs(deltaY);

			if ((absX >= sweepMinDelta) && (absY <= absX)) {
				if (sweepDeltaX > 0) {
					onLeftSwipe();
				} else
					onRightSwipe();
				sweepMoveStart = false;
				sweepMove = 0;
				sweepDowned = false;
			} else {
				sweepMove = 0;
				sweepMoveStart = false;
			}

		} else {
			// Move events before any down are ignored because sweepDowned is false. sweepMove is
			// -1 for leftward and 1 for rightward or no movement.
			if (action == 0) {
				sweepDownX = x1;
				sweepDownY = y1;
				sweepDowned = true;
			} else if ((action == 2) && sweepDowned) {

				int deltaY = (int) (y1 - sweepDownY);
				sweepDeltaX = x1 - sweepDownX;
				if (sweepDeltaX < 0)

					sweepMove = -1;
				else
					sweepMove = 1;
			}
			sweepLastX = x1;
		}
		return true;
	}

	protected void onRightSwipe() {

	}

	protected void onLeftSwipe() {

	}

	public void activate() {

	}

	protected void confrimDialog(String message, String title,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {

		// The button labels here are fixed strings, while the one-button overload looks its label
		// up by language.
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(title).setMessage(message)
				.setPositiveButton("بله", positiveListener)
				.setNegativeButton("خیر", negativeListener).show();

	}

	protected void confrimDialog(String message, String title,
			DialogInterface.OnClickListener positiveListener) {
		// The label comes from LanguageManager under the key "OK".
		String str = LanguageManager.getInstance().getKeyValue("OK");
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(title).setMessage(message)
				.setPositiveButton(str, positiveListener).show();

	}

	public void confrimDialogForce(final String message, final String title,
			final DialogInterface.OnClickListener positiveListener) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				confrimDialog(message, title, positiveListener);

			}
		});

	}

	protected void afterInit() {

	}

	/**
	 * Replaces the static Application and AppViewer singletons with new instances, discarding any
	 * state the old AppViewer held, and records this activity as the first one.
	 */
	public void reloadStaticDefaults() {
		AppViewer.firstActivity = this;
		Application.instance = new Application();
		AppViewer.setInstance(new AppViewer());
		Application.appViewer = AppViewer.getInstance();
		Application.isAndroid = true;

	}

	public void exitApplicationOnInit(Bundle savedInstanceState) {
		// super.onCreate still has to run, through initCreate, before the activity finishes.
		initCreate(savedInstanceState);

		finish();
		File firstPageFile = SamaUtils.getFirstPageLoadedFile(this);
		// The static flag limits the relaunch to once per process, even if the first-page file is
		// still missing.
		if (!firstPageFile.exists() && !thisAppRestarted) {
			thisAppRestarted = true;
			Intent mStartActivity = getPackageManager()
					.getLaunchIntentForPackage(getPackageName());

			startActivity(mStartActivity);
		}

	}

	private PortletConfigurationListener mOnPortletConfigurationListener;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The optional listener is called after the Activity's own handling.
		if (mOnPortletConfigurationListener != null)
			mOnPortletConfigurationListener.onConfigurationChanged(newConfig);

	}

	public PortletConfigurationListener getmOnPortletConfigurationListener() {
		return mOnPortletConfigurationListener;
	}

	public void setmOnPortletConfigurationListener(
			PortletConfigurationListener mOnPortletConfigurationListener) {
		this.mOnPortletConfigurationListener = mOnPortletConfigurationListener;
	}

	public int getScreenWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		return display.getWidth();
	}

	public int getScreenHeight() {
		Display display = getWindowManager().getDefaultDisplay();
		return display.getHeight();
	}

	/**
	 * Returns -1 unless a subclass overrides it.
	 */
	protected int getHeaderHeight() {
		return -1;
	}
}
