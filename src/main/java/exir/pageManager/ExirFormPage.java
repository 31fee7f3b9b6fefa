/*
 * Hosts a form page on Android and delegates most work to its ExirFormPageHolder, which builds
 * form elements and handles menus, commands and back presses. onCreate finds the holder through an
 * integer id carried in the launching intent and applies the page's style attributes to the master
 * page controller. It then picks a layout and has the holder build the form. onActivityResult
 * handles three returns: a barcode scan signals the holder, a camera capture fills the image view,
 * and a gallery pick fills it with a reduced bitmap and records the file path.
 */
package exir.pageManager;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garrinix.R;

import java.io.FileNotFoundException;

import javax.microedition.lcdui.Image;

import saba.portlets.SabaFormPage;

import sama.framework.app.utils.Camera;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.menu.Command;
import sama.framework.utils.SamaUtils;

import utils.android.SabaObjectRepository;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class ExirFormPage extends SabaFormPage implements ExirPageInteface {

	public ExirFormPage() {

	}

	public ExirFormPage(ExirFormPageHolder holder) {
		this.holder = holder;
	}

	/**
	 * Skips the holder lookup and layout setup of the one-argument onCreate and only runs the
	 * superclass; reloaded is not used.
	 */
	public void onCreate(Bundle savedInstanceState, boolean reloaded) {
		super.onCreate(savedInstanceState);
	}

	// This is create page method on android

	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = super.getIntent();
		holder = (ExirFormPageHolder) SabaObjectRepository.getInstance()
				.getObject(intent.getIntExtra("holder", 0));
		// No holder is registered for this id, so the page exits without building anything.
		if (holder == null) {
			exitApplicationOnInit(savedInstanceState);
		} else {

			// The three style attributes are copied to the controller before setMasterPage, so the
			// controller carries this page's styles when it is attached.
			if (holder != null
					&& holder.androidMasterPageController != null) {
				holder.androidMasterPageController.containerStyle = holder.xmlPage
						.getAttribute(holder, "containerStyle");
				holder.androidMasterPageController.pageStyle = holder.xmlPage
						.getAttribute(holder, "pageStyle");
				holder.androidMasterPageController.formStyle = holder.xmlPage
						.getAttribute(holder, "formStyle");
				setMasterPage(holder.androidMasterPageController);

			}
			createBase(savedInstanceState);
			String pStyle = holder.androidMasterPageController != null
					? holder.androidMasterPageController.pageStyle : null;
			// A pageStyle of stlogin selects the login layout; any other value, or no controller,
			// uses form_page.
			if (pStyle != null && pStyle.equals("stlogin")) {
				superSetContentView(R.layout.login_form_page_old);
			} else
				super.setContentView(R.layout.form_page);

			// The holder is bound to this page before it creates form elements and default
			// commands.
			androidAfterOnCreate();
			holder.androidCreateFormElements();
			holder.androidInitDefaultCommands();

		}
	}

	protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (scanResult != null && scanResult.getContents() != null) {
			 
		    holder.barcodeResult = scanResult.getContents();
		 
				Log.e("qrcode : ",holder.barcodeResult);
				// An empty scan result returns at once, skipping the camera and gallery checks and
				// super.onActivityResult. A non-empty one raises the QRCodeScanResult signal on
				// the holder.
				if (holder.barcodeResult == null || holder.barcodeResult.equals(""))
				{
					return;
				}
				String doSignal = "QRCodeScanResult";
				holder.doSignal(doSignal);
		    
		
		}
		System.out.println("Exir Debuger : camera: 2 " );
        // Needs camera and image to be set before this result arrives; any exception is shown,
        // logged and printed.
        if (requestCode == Camera.CAMERA_PIC_REQUEST_CODE ) {
			if (resultCode == RESULT_OK){

				try{
					System.out.println("Exir Debuger : camera: 3 " );
					actuallyUsableBitmap = camera.getCameraBitmap(); 
					image.setImageBitmap(actuallyUsableBitmap);
					System.out.println("Exir Debuger : camera: 3 " + image.getScaleType().name() );
					
				}
				catch (Exception e) {
					showMessage(e.toString());
		            Log.e("Camera", e.toString());
		            System.out.println("Exir Debuger : camera:  "+e.toString() );
		        }
			
			}
			else
			{
				System.out.println("Exir Debuger : camera: 4 " );
			}

		}
		// A gallery pick whose Uri has a path is decoded at reduced size and shown in image, and
		// its file path is kept in imagePath; errors show a toast.
		if (requestCode == Camera.GALLERY_REQUEST_CODE){
			if (resultCode == RESULT_OK){ // means that the selection is done well
                           
				Uri selectedImageUri = intent.getData();
                 
				try{
                                  if (selectedImageUri.getPath()!=null){
					
					 actuallyUsableBitmap = getBitmap(selectedImageUri);
					 image.setImageBitmap(actuallyUsableBitmap);
					 imagePath = 	SamaUtils.getRealPathFromURI(this, selectedImageUri);
                                  }
					
				}
				catch(Exception  e)
				{
					Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_LONG).show();
					Log.e(e.getClass().getName(), e.getMessage(), e);
				}

			}
		}
super.onActivityResult(requestCode, resultCode,intent);
	}
    public Camera camera;
    Bitmap actuallyUsableBitmap;

    /**
     * inSampleSize 4 keeps every fourth pixel in each direction, so a 4000 by 3000 image decodes
     * to 1000 by 750. Throws FileNotFoundException when the resolver cannot open the Uri.
     */
    public Bitmap getBitmap(Uri selectedImageUri) throws FileNotFoundException {
        Uri selectedImage = selectedImageUri;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        AssetFileDescriptor fileDescriptor =null;
        fileDescriptor = this.getContentResolver().openAssetFileDescriptor(selectedImage , "r");
        Bitmap actuallyUsableBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);

        return actuallyUsableBitmap;
    }
	private String imagePath;
	public ImageView image;

	public int menuCommandSelectedValue;

	protected ExirFormPageHolder holder;

	public boolean onCreateOptionsMenu(Menu menu){
		holder.androidCreateOptionsMenu(menu,false);
		return true;
	}
	
	@Override
	public void onBackPressed(){
		// The holder gets the back press first; default back navigation runs only when it returns
		// false.
		if (!holder.androidHandleOnBackPressed()){
			super.onBackPressed();
		}
	}

	public boolean onOptionsItemSelected(MenuItem item){
		holder.doCommand(item.getItemId());
		return true;
	}

	protected void initFormElements(TransparentForm form) {
		// With no tgu, the form gets a null background image.
		Image backGroundImage = tgu == null ? null
				: tgu.backImg;
		holder.createFormElements(form, backGroundImage);
	}

	public void commandAction(Command command) {
		holder.doCommand(command.getID());
	}

	protected void androidAfterOnCreate() {
		holder.androidAfterPageCreate(this);
	}

	public void setFormPageHolder(ExirFormPageHolder holder) {
		this.holder = holder;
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

	/**
	 * Clears the form_layout container and has the holder rebuild its elements; when the layout is
	 * not found, nothing happens.
	 */
	public void reset() {
		LinearLayout lyt = (LinearLayout) findViewById(R.id.form_layout);
		if (lyt != null) {
			lyt.removeAllViews();
			holder.androidCreateFormElements();
		}
	}

}
