package exir.pageManager;

import android.SamaIntent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import bookmap.pages.MapViewerPage;
import bookmap.utils.MapGraphics;

import sama.framework.app.AppViewer;
import sama.framework.menu.Command;
import sama.framework.utils.SamaUtils;

import utils.android.SabaObjectRepository;

/**
 * Plain map viewer page driven by an ExirMapPageHolder, without the GPS or layer controls of the
 * advance page.
 */
public class ExirMapPage extends MapViewerPage implements ExirPageInteface {

	private ExirMapPageHolder holder;
	public int menuCommandSelectedValue;
	private static ExirMapPage instance;

	/**
	 * default constructor; the holder is loaded later in {@link ExirMapPage#onCreate}
	 */
	public ExirMapPage() {
		ExirMapPage.instance = this;
	}

	/**
	 * standard and full purpose Constructor {this}.page
	 * @param holder load {ExirMapPageHolder} for current page
	 */
	public ExirMapPage(ExirMapPageHolder holder) {
		this.graphics = new MapGraphics();
		this.holder = holder;
		ExirMapPage.instance = this;
	}

	public static ExirMapPage getInstance() {
		return instance;
	}

	/**
	 * loads the holder, calls {@link ExirMapPage#androidAfterOnCreate()} and initializes the map data
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Without the object repository the holder cannot be resolved, so the app exits during
		// initialisation.
		if (SabaObjectRepository.instance == null) {
			exitApplicationOnInit(savedInstanceState);
		} else {
			super.onCreate(savedInstanceState);
			if (appViewer == null)
				appViewer = AppViewer.getInstance();
			appViewer.setActivePortletWithoutStart(getIntent());
			appViewer.setActiveActivity(this);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Stores this activity as the shared context before MapGraphics is created and used as
			// the content view.
			SamaUtils.context = this;
			this.graphics = new MapGraphics();
			setContentView(this.graphics);
			initMenus();
			this.samaIntent = new SamaIntent(this.getIntent());
			// The intent's "holder" extra is the repository key; when it is absent, key 0 is used.
			this.holder = (ExirMapPageHolder) SabaObjectRepository.getInstance()
					.getObject(this.getIntent().getIntExtra("holder", 0));
			// The holder's after-create hook runs before initData, addOtherData and init.
			androidAfterOnCreate();
			initData();
			holder.addOtherData();
			init();
			holder.androidInitDefaultCommands();
			// Set again here so getInstance returns the page that finished onCreate most recently.
			ExirMapPage.instance = this;
		}
	}

	/**
	 * do any things after {@link ExirMapPage#onCreate}
	 */
	protected void androidAfterOnCreate() {
		this.holder.androidAfterPageCreate(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The page's commands (setPageCommands put them in the portlet's menu), e.g. a route's start
		// and end point.
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * choose one item of menu for call back {@link ExirMapPageHolder#doCommand(int)}
	 * @return {boolean} always true
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		this.holder.doCommand(item.getItemId());

		return true;
	}

	@Override
	public void onBackPressed() {
		// The result is ignored, so a back press always ends in returnCommand, even when the
		// holder handles it.
		this.holder.androidHandleOnBackPressed();
		returnCommand();
	}

	@Override
	public void commandAction(Command command) {
		super.commandAction(command);
	}

	@Override
	public void returnCommand() {
		this.holder.doBackCommand();
		// The viewer is stopped and disposed before finish(); when it is null, only the holder
		// back command and finish run.
		if (this.viewer != null) {
			this.viewer.stop();
			this.viewer.dispose();
		}
		finish();
	}

	@Override
	public boolean doDetailSignal(int _MapPointId) {
		return this.holder.doDetailSignal(_MapPointId);
	}

    @Override
	public boolean doLayersSignal() {
		return this.holder.doLayersSignal();
	}

	@Override
	public int getMenuCommandSelectedValue() {
		return menuCommandSelectedValue;
	}

	@Override
	public void setMenuCommandSelectedValue(int menuCommandSelectedValue) {
		this.menuCommandSelectedValue = menuCommandSelectedValue;
	}

	@Override
	public void reset() {

	}

	@Override
	public ExirPageHolder getPageHolder() {
		return this.holder;
	}

}
