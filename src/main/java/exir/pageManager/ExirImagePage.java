/*
 * Shows one image as an Android activity for an ExirImagePageHolder, which it recovers from
 * SabaObjectRepository by the int key in its launch Intent. If no holder is found, it exits the
 * application during init. Otherwise it applies the holder's styles to the master page, loads the
 * layout and lets the holder attach and initialise the page. A ".gif" path is shown with a
 * GIFView; any other image goes into a MultiTouchImageView, whose multi-touch setup waits for the
 * first layout pass. Menu, command and back-press events are handed to the holder.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.garrinix.R;

import saba.portlets.SabaImagePage;

import sama.framework.controls.transparent.cotainer.MultiTouchImageView;
import sama.framework.media.gif.GIFView;
import sama.framework.menu.Command;

import utils.android.SabaObjectRepository;

public class ExirImagePage extends SabaImagePage implements ExirPageInteface {
	private ExirImagePageHolder holder;

	public int menuCommandSelectedValue;

	/**
	 * Android creates activities through this public no-argument constructor; the holder is then
	 * fetched in onCreate.
	 */
	public ExirImagePage() {
		super();

	}
	public ExirImagePage(ExirImagePageHolder holder) {

		this.holder = holder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent myIntent = getIntent();
		// 0 is the fallback when no key was passed; if the repository holds nothing for the key,
		// the application exits during init.
		int holderInt = myIntent.getIntExtra("holder", 0);
		holder = (ExirImagePageHolder) SabaObjectRepository.getInstance().getObject(holderInt);
		if(holder == null){
			exitApplicationOnInit(savedInstanceState);
			return;
		}
		if(holder!=null && holder.androidMasterPageController!=null){
			// The style attributes are set on the master page controller before setMasterPage and
			// super.onCreate run.
			holder.androidMasterPageController.containerStyle = holder.xmlPage.getAttribute(holder, "containerStyle");
			holder.androidMasterPageController.pageStyle = holder.xmlPage.getAttribute(holder, "pageStyle");
			setMasterPage(holder.androidMasterPageController);
		}
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.image_page);

		// The holder attaches this activity and runs its page initialisation before the image view
		// is filled.
		androidAfterOnCreate();
		androidInitImage();
		
		holder.androidInitDefaultCommands();
	}

	protected void androidAfterOnCreate() {
		holder.androidAfterPageCreate(this);
	}
 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		holder.androidCreateOptionsMenu(menu,false);

		// Returning true keeps the menu that the holder built.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		holder.doCommand(itemId);
		return true;
	}
	@Override
	public void onBackPressed() {
		// The holder gets the back press first, and the default behaviour runs only when it
		// returns false.
		boolean retValue = holder.androidHandleOnBackPressed();
		if (!retValue) {
			super.onBackPressed();
		}
	}
 
	private void androidInitImage() {
		LinearLayout imageView1Parent = (LinearLayout)findViewById(R.id.imageView1Parent);
		
		// A path ending in ".gif" is shown by a GIFView that replaces all children of the
		// container; the holder does not load such files into img.
		if (holder.imagePath != null && holder.imagePath.endsWith(".gif")) {
			imageView1Parent.removeAllViews();
			GIFView _GIFView1 = new GIFView(this, holder.imagePath); 
			imageView1Parent.addView(_GIFView1);
		} else {
			img = holder.getImage();
			
			final	MultiTouchImageView imageView = (MultiTouchImageView)findViewById(R.id.imageView1);
			 
			imageView.setImage(img);
			
			imageView1Parent.measure(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			// multi-touch needs the real size of the container, known only after layout
			ViewTreeObserver vto = imageView1Parent.getViewTreeObserver(); 
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			    @Override 
			    public void onGlobalLayout() { 
			    	// The listener is removed first, so the setup runs once, on the first layout
			    	// pass.
			    	imageView1Parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			        int height =  imageView1Parent.getMeasuredHeight(); 
			        
			        // The width comes from the screen, while the height is the container's
			        // measured height.
			        int width =  getScreenWidth(); 
			        
			        imageView.setMultiTouch(holder.multiTouch, width, height);
			    } 
			});
			 
		}
	}
	
	@Override
	protected void initImage(){
		// The image comes from the holder instead of being loaded by the base page.
		img = holder.getImage();
	}

	@Override
	public void commandAction(Command c) {
		holder.doCommand(c.getID());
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
	public ExirPageHolder getPageHolder() {
		return holder;
	}

	@Override
	public void reset() {
		// Rebuilds the image view from the holder's current state; for a non-gif image, each call
		// registers a new one-shot layout listener.
		androidInitImage();
	}

	
}
