/*
 * Android map page built on Portlet, driven by an ExirMapPageHolder taken from
 * SabaObjectRepository by the intent's "holder" extra. onCreate registers the activity with
 * AppViewer, drops the title bar and sets SamaUtils.context. It then builds menus and fetches the
 * holder, and runs the hooks in a fixed order: androidAfterOnCreate, initData,
 * holder.addOtherData, init, then the default commands. Menu selections, back presses and the
 * detail and layer signals all go to the holder.
 */
package exir.pageManager;

import android.SamaIntent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.menu.Command;
import sama.framework.utils.SamaUtils;

import utils.android.SabaObjectRepository;

public class ExirNewMapPage extends Portlet implements ExirPageInteface {

    /**
     * Overwritten by each constructor and by onCreate, so getInstance returns the most recent
     * page, or null before any exists.
     */
    private static ExirNewMapPage instance;
    private ExirMapPageHolder holder;
    public int menuCommandSelectedValue;

    public ExirNewMapPage() {
        super();
        instance = this;
    }

    public ExirNewMapPage(ExirMapPageHolder _holder) {
        super();
        holder = _holder;
        instance = this;
    }

    public static ExirNewMapPage getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without the repository singleton, the holder cannot be looked up, so the app exits
        // instead.
        if (SabaObjectRepository.instance == null) {
            exitApplicationOnInit(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);

            if (appViewer == null) {
                // Falls back to the AppViewer singleton when the inherited field is unset.
                appViewer = AppViewer.getInstance();
            }
            appViewer.setActivePortletWithoutStart(getIntent());
            appViewer.setActiveActivity(this);
            // Android accepts window features only before a content view is set, so this call
            // stays early in setup.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            SamaUtils.context = this;

            initMenus();
            samaIntent = new SamaIntent(getIntent());

            holder = (ExirMapPageHolder) SabaObjectRepository.getInstance().getObject(getIntent().getIntExtra("holder", 0));
            androidAfterOnCreate();
            // initData and init are empty hooks. initData runs before holder.addOtherData and init
            // after it.
            initData();
            holder.addOtherData();
            init();
            holder.androidInitDefaultCommands();
            instance = this;
        }
    }

    public void init() {

    }

    public void initData() {

    }

    @Override
    public void render() {

    }

    @Override
    public void commandAction(final Command command) {
    }

    protected void androidAfterOnCreate() {
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        holder.androidCreateOptionsMenu(menu, false);
        String name;
        name = this.holder.xmlPage.getAttribute(null, "detailSignalName");
        // An extra item (id 7) is added only when detailSignalName is non-empty, and another (id
        // 4) when layersSignalName is non-empty. Both ids reach holder.doCommand through
        // onOptionsItemSelected.
        if (name != null && name.length() > 0) {
            menu.add(0, 7, 0, "جزییات");
        }
        name = this.holder.xmlPage.getAttribute(null, "layersSignalName");
        if (name != null && name.length() > 0) {
            menu.add(0, 4, 0, "لایه ها");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final android.view.MenuItem item) {
        holder.doCommand(item.getItemId());
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!holder.androidHandleOnBackPressed()) {
        }
        // returnCommand runs whatever androidHandleOnBackPressed returns.
        returnCommand();
    }

    public void returnCommand() {

        // The holder's back command runs before finish closes this activity.
        holder.doBackCommand();
        finish();
    }

    public boolean doDetailSignal(int _MapPointId) {
        return this.holder.doDetailSignal(_MapPointId);
    }

    public boolean doLayersSignal() {
        return this.holder.doLayersSignal();
    }

    public void startViewer() {

    }

    @Override
    public void reset() {
    }

    public int getMenuCommandSelectedValue() {
        return menuCommandSelectedValue;
    }

    public void setMenuCommandSelectedValue(int menuCommandSelectedValue) {
        this.menuCommandSelectedValue = menuCommandSelectedValue;
    }

    @Override
    public ExirPageHolder getPageHolder() {
        return this.holder;
    }
}
