/*
 * Android map activity that rebuilds its page holder from a shared object repository and hands
 * menu, command, back-key and map signals to that holder. Before each command is run, it saves the
 * map's focus point as latitude and longitude settings. It also toggles position tracking and
 * keeps the position button's icon in step with the GPS connector. When GPS is off, an inner
 * dialog offers network positioning or offline mode. Methods that use the holder need onCreate to
 * have run first, because the default constructor leaves the holder null.
 */
package exir.pageManager;

import android.SabaGPSConnectionProvidor;
import android.SabaInternetConnectionProvidor;
import android.SamaIntent;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvilia.R;
import com.ralvivik.tehranMap.TransparentMapWelsanoPortlet;

import exir.systemCommand.ExirSystemCommandRunner;

import sama.framework.advancemap.SamaMapPos;
import sama.framework.app.AppViewer;
import sama.framework.gps.GPSConnector;
import sama.framework.menu.Command;

import utils.android.SabaObjectRepository;

public class ExirMapAdvancePage extends TransparentMapWelsanoPortlet {

    private TextView tvTitle, tvAttention;
    public ExirMapPageHolder holder;
    public boolean showByNetwork;
    /**
     * Both constructors set this, and onCreate sets it again at its end, so getInstance returns
     * whichever page set it last.
     */
    private static ExirMapAdvancePage instance;
    private View btnMyPossition;
    public static int _SendSMS = 811;

    /**
     * forwards incoming messages to the SMS message handling
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler is bound to the looper of the thread that constructs the
            // page, so messages are handled on that thread.
            handleSMSMessage(msg);
        }
    };

    /**
     * default constructor; the holder is loaded later in {@link ExirMapAdvancePage#onCreate}
     */
    public ExirMapAdvancePage() {
        super(null);
        ExirMapAdvancePage.instance = this;
    }

    /**
     * standard and full purpose Constructor {this}.page
     * @param holder load {ExirMapPageHolder} for current page
     */
    public ExirMapAdvancePage(ExirMapPageHolder holder) {
        super(null);
        this.holder = holder;
        ExirMapAdvancePage.instance = this;
    }

    public static ExirMapAdvancePage getInstance() {
        return instance;
    }

    /**
     * loads the holder, calls {@link ExirMapAdvancePage#androidAfterOnCreate()} and loads
     * the advance map data or the other data, depending on the holder
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without the repository, the holder key in the intent cannot be resolved, so the app
        // exits instead of building the page.
        if (SabaObjectRepository.instance == null) {
            exitApplicationOnInit(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            if (appViewer == null)
                appViewer = AppViewer.getInstance();
            appViewer.setActivePortletWithoutStart(getIntent());
            appViewer.setActiveActivity(this);
            // This runs before setMapContentView, because Android requires window features to be
            // requested before content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setMapContentView();
            initMenus();
            this.samaIntent = new SamaIntent(this.getIntent());
            // The intent carries only an int key into the repository, not the holder itself; if
            // the extra is missing, key 0 is looked up.
            this.holder = (ExirMapPageHolder) SabaObjectRepository.getInstance()
                    .getObject(this.getIntent().getIntExtra("holder", 0));
            // The holder must be assigned just above, because androidAfterOnCreate dereferences
            // it.
            androidAfterOnCreate();
            // Advance maps load their extra data by the map file name. A null name skips that
            // load, but the default commands are still set up.
            if (holder.isMapAdvance) {
                String competitionGuid = holder.getMapFileName();
                if (competitionGuid != null) {
                    holder.addOtherDataAdvance(this, competitionGuid);
                }
            } else {
                holder.addOtherData();
            }
            holder.androidInitDefaultCommands();
            // This is set again here so that the live activity is the instance, even if another
            // page object was constructed after this one.
            ExirMapAdvancePage.instance = this;
            ImageButton btnZoomIn = (ImageButton)findViewById(R.id.btnZoomIn);
            btnZoomIn.setOnClickListener(getZoomClickistener(true));
            ImageButton btnZoomOut = (ImageButton)findViewById(R.id.btnZoomOut);
            btnZoomOut.setOnClickListener(getZoomClickistener(false));
            this.tvTitle = (TextView)findViewById(R.id.tvTitle);
            // The title starts with the current zoom and an offline tag; setLayerStatus later
            // replaces the whole text.
            this.tvTitle.setText("zoom: " + currentZoom + " (آفلاین)");
            mapRouteListener.toastZoomLevel();
            // The button is looked up only when map layers are on; changeIcon checks for null, so
            // icon updates are skipped otherwise.
            if (isMapLayers) btnMyPossition = (View)findViewById(R.id.btnMyPossition);
        }
    }
    
    /**
     * One factory serves both zoom buttons; the captured flag picks zoomIn or zoomOut.
     */
    private View.OnClickListener getZoomClickistener(final boolean zoomIn) {
    	return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (zoomIn) zoomIn();
				else zoomOut();
			}
		};
    }

    /**
     * do any things after {@link ExirMapAdvancePage#onCreate}
     */
    protected void androidAfterOnCreate() {
        this.holder.androidAfterPageCreate(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The sliding menu is shown instead of filling the Menu, and returning true lets the
        // system treat the options menu as created.
        super.showSlidingMenu();
        return true;
    }

    /**
     * choose one item of menu for call back {@link ExirMapPageHolder#doCommand(int)}
     * @return {boolean} always true
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.showSlidingMenu();

        // This runs before the holder runs the command, so the saved settings hold the map focus
        // as it was at the moment of selection.
        savePointInTable();

        this.holder.doCommand(item.getItemId());

        return true;
    }

    /**
     * y is stored as latitude and x as longitude; both are turned into strings by concatenation
     * with an empty string.
     */
    private void savePointInTable() {
        SamaMapPos mp = getMapFocusPointInLatLon();

        String lati = mp.y + "";
        ExirSystemCommandRunner.androidSaveSetting(null, "latitude", lati);

        String longi = mp.x + "";
        ExirSystemCommandRunner.androidSaveSetting(null, "longitude", longi);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        boolean handled;
        switch (keycode) {
            // The menu key opens the sliding menu and is consumed; every other key goes to the
            // superclass.
            case KeyEvent.KEYCODE_MENU:
                super.showSlidingMenu();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keycode, event);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back is handled by the first of three steps that claims it: the map view, then the
        // holder. Only if both return false does returnCommand run the holder's back command and
        // finish the activity.
        if ( ! super.handleBackPress())
            if ( ! this.holder.androidHandleOnBackPressed())
                returnCommand();
    }

    @Override
    public void commandAction(Command command) {
        super.commandAction(command);
    }

    public void returnCommand() {
        this.holder.doBackCommand();
        finish();
    }

    public boolean doDetailSignal(int _MapPointId) {
        return this.holder.doDetailSignal(_MapPointId);
    }

    @Override
    public boolean doLayersSignal() {
        return this.holder.doLayersSignal();
    }

    public void StartRouting() {
        this.holder.startRouting();
    }

    @Override
    public void setLayerStatus(String status) {
        this.tvTitle.setText(status);
    }

    @Override
    public void setLayerAttention(String _attntion, String _type) {
        // An empty message shows no dialog, so calls passing empty strings do nothing here. A type
        // of "gps" builds the GPS variant of the dialog, and any other type builds the offline
        // variant.
        if(_attntion.length() != 0) {
            AttentionDialogClass ad = new AttentionDialogClass(ExirMapAdvancePage.this, _type.equals("gps"), _attntion);
            ad.show();
        }
    }

    @Override
    public void resetMyPositionStatus(boolean onMapMove) {
        // A map move while tracking is off does nothing; an explicit request (onMapMove false)
        // always proceeds.
        if(showMyLocation || !onMapMove) {
            // With GPS off and network mode not chosen, the GPS warning is shown and the method
            // returns. With network mode chosen, it continues only if a network connection exists.
            if(!SabaGPSConnectionProvidor.checkGPSConnection(false)) {
                if (!showByNetwork) setLayerAttention("جی.پی.اس خاموش میباشد", "gps");
                    if(!SabaGPSConnectionProvidor.checkNetworkConnection() || !showByNetwork ) {
                        return;
                    }
            }
            GPSConnector.getInstance().reset();
            setLayerAttention("", "");
            // This flips tracking: a call while tracking turns it off, and a call while not
            // tracking turns it on.
            showMyLocation = !showMyLocation ? true : false;
            changeIcon();

            if(showMyLocation) {
                startGPS();
                // The map is centred only when the connector already reports a connection;
                // otherwise only the icon shows that it is connecting.
                if(GPSConnector.getInstance()._Connected) {
                    setMapCenter(GPSConnector.getInstance()._LastLatitude, GPSConnector.getInstance()._LastLongitude, true);
                }
            }
        }
    }

    @Override
    public void changeIcon() {
        // There are three icon states. Tracking and connected shows receiving and stays clickable.
        // Tracking without a connection shows connecting and is unclickable. Not tracking shows
        // disconnected and is clickable.
        if (btnMyPossition != null) {
            if(showMyLocation) {
            	if(GPSConnector.getInstance()._Connected) {
            		btnMyPossition.setBackgroundResource(com.garrinix.R.drawable.gps_receiving);				
    				btnMyPossition.setClickable(true);
            	} else {
            		btnMyPossition.setBackgroundResource(com.garrinix.R.drawable.gps_connecting);			
    				btnMyPossition.setClickable(false);
            	}
            } else {
            	btnMyPossition.setBackgroundResource(com.garrinix.R.drawable.gps_disconnected);
				btnMyPossition.setClickable(true);
            }
        }
    }

    @Override
    public void onCommandClicked(int commandId) {
        // Same order as in onOptionsItemSelected: the focus point is saved first, then the holder
        // runs the command.
        savePointInTable();
        this.holder.doCommand(commandId);
    }

    @Override
    public void markerLabelClicked(int commandFrom) {
        holder.doMarkerLabelSignal(commandFrom);
    }
    
    /**
     * This is a non-static inner dialog, so its listeners write the outer page's tvAttention,
     * showByNetwork, showMyLocation and showOffline fields directly.
     */
    public class AttentionDialogClass extends Dialog {

        public Activity activity;
        public Dialog dialog;
        private boolean isGPS;
        private String text;
        public Button setting, doWhat;

        public AttentionDialogClass(Activity a, boolean _isGPS, String _text){
            super(a);
            activity = a;
            isGPS = _isGPS;
            text = _text;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.map_main_attention_dialog);
            tvAttention = (TextView)findViewById(R.id.tvAttention);
            tvAttention.setText(text);
            doWhat = (Button) findViewById(R.id.btnDowhat);
            // For a GPS warning, the action button offers network positioning; otherwise it offers
            // offline mode.
            doWhat.setText(isGPS ? "شبکه" : "آفلاین");
            setting = (Button)findViewById(R.id.btnSetting);

            View.OnClickListener doWhatButtonListener_GPS = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns network positioning on and sets tracking to false before calling
                    // resetMyPositionStatus, which toggles it on and starts GPS.
                    showByNetwork = true;
                    showMyLocation = false;
                    setLayerAttention("", "");
                    resetMyPositionStatus(false);
                    dismiss();
                }
            };

            View.OnClickListener doWhatButtonListener_NTWK = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This marks the outer page as offline and closes the dialog without touching
                    // tracking.
                    showOffline = true;
                    setLayerAttention("", "");
                    dismiss();
                }
            };

            // The listener is chosen once, when the dialog is created, from the type given to the
            // constructor.
            View.OnClickListener doWhatButtonListener = isGPS ? doWhatButtonListener_GPS : doWhatButtonListener_NTWK;
            
            doWhat.setOnClickListener(doWhatButtonListener);

            setting.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The settings button opens the GPS settings or runs the internet connection
                    // check. Either way, it then clears the attention and closes the dialog.
                    if(isGPS)
                        SabaGPSConnectionProvidor.showGPSSettings();
                    else
                        SabaInternetConnectionProvidor.checkInternetConnection();
                    setLayerAttention("", "");
                    dismiss();
                }
            });
        }
    }
}
