/*
 * Android splash screen activity that shows SplashItem images and then moves the workflow on.
 * onCreate finds its ExirSplashPageHolder by the "holder" intent index. It then lets the holder
 * bind this page and add the item built from the page XML, installs default commands, shows the
 * items and starts rendering. runAfterSplash runs the first item's nextState through the module's
 * workflow engine and closes the activity.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.dalvilia.R;

import exir.utils.ExirDebugger;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.transparentPortlet.TransparentSplashPortlet;
import sama.framework.controls.utils.SplashItem;
import sama.framework.menu.Command;

import utils.android.SabaObjectRepository;

public class ExirSplashPage extends TransparentSplashPortlet implements ExirPageInteface {

	public int menuCommandSelectedValue;
	private ExirSplashPageHolder holder;

	public ExirSplashPage(ExirSplashPageHolder holder) {
		this.holder = holder;
		splashItems = new Vector<Object>();
	}

	public ExirSplashPage() {
		splashItems = new Vector<Object>();
	}

	@Override
	public void reset() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// With no repository instance the holder can't be looked up, so the app is exited instead
		// of building the page.
		if (SabaObjectRepository.instance == null) {
			exitApplicationOnInit(savedInstanceState);
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.splashpage);
			Intent myIntent = getIntent();
			holder = ((ExirSplashPageHolder) SabaObjectRepository.getInstance().getObject(myIntent.getIntExtra("holder", 0)));
			// The holder adds the splash item to this page here, so this call has to come before
			// addSplashItems.
			androidAfterOnCreate();
			holder.androidInitDefaultCommands();
			addSplashItems();
			super.renderSplash();

		}
	}

	protected void androidAfterOnCreate() {
		holder.androidAfterPageCreate(this);
	}

	public void addSplashImg(SplashItem si) {
		splashItems.addElement(si);
	}

	@Override
	public void render() {
		addSplashItems();
	}

	protected void addSplashItems() {
		if (splashItems != null && splashItems.size() > 0) {
			int size = splashItems.size();
			for (int i = 0; i < size; i++) {
				SplashItem splashItem = (SplashItem) splashItems.elementAt(i);
				showSplashItem(splashItem);
			}
		} else
			ExirDebugger.println("---------- Splash Items count == 0");
	}

	/**
	 * Maps an entrance direction to a code: up 1, down 2, left 3, right 4, and the four diagonals
	 * 5 to 8; for example "up_left" gives 5. Null or any other text gives 0.
	 */
	private int getEnteranceType(SplashItem splashItem) {
		int type = 0;
		String et = splashItem.enteranceType;
		if ("down".equals(et))
			type = 2;
		else if ("up".equals(et))
			type = 1;
		else if ("left".equals(et))
			type = 3;
		else if ("right".equals(et))
			type = 4;
		else if ("up_left".equals(et))
			type = 5;
		else if ("up_right".equals(et))
			type = 6;
		else if ("down_left".equals(et))
			type = 7;
		else if ("down_right".equals(et))
			type = 8;
		return type;
	}

	protected void showSplashItem(SplashItem splashItem) {
		if (Application.isAndroid) {
			Image bgImage = splashItem.splashImage;
			ImageView splashImageView = (ImageView) findViewById(R.id.splashImageView);
			// Every item is drawn into the same view, so with several items the last one in the
			// vector stays visible.
			splashImageView.setBackgroundDrawable(bgImage);
		} else {
			super.showSplashItem(splashItem);
		}
	}

	@Override
	public void commandAction(Command c) {

	}

	protected void runAfterSplash() {
		if (splashItems != null && splashItems.size() > 0) {
			holder._Module.getWorkflowEngine().runState(((SplashItem) splashItems.elementAt(0)).nextState, null, null);
			// Only the first item's nextState is used; with no items nothing runs and finish is
			// not called.
			finish();
		} else
			ExirDebugger.println("---------- Splash Items count == 0");
	}

	public int getMenuCommandSelectedValue() {
		return menuCommandSelectedValue;
	}

	public void setMenuCommandSelectedValue(int menuCommandSelectedValue) {
		this.menuCommandSelectedValue = menuCommandSelectedValue;
	}

	public ExirPageHolder getPageHolder() {
		return holder;
	}

}
