/*
 * Shows a page that launches the camera when it is created and appends the returned photo to the
 * form. The page finds its holder through an integer id passed in the launching intent and lets
 * the holder bind to it before starting the capture. onActivityResult adds the picture when the
 * capture succeeds.
 */
package exir.pageManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.app.utils.Camera;
import sama.framework.controls.transparent.cotainer.TransparentForm;

import utils.android.SabaObjectRepository;

public class ExirCameraPage extends TransparentFormPortlet {
protected  Camera camera;
	private SurfaceView preview = null;
	private SurfaceHolder previewHolder = null;

	protected ExirCameraPageHolder holder;
	public ExirCameraPage() {
	}

	public ExirCameraPage(ExirCameraPageHolder holder) {
		this.holder = holder;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = super.getIntent();
		holder = (ExirCameraPageHolder) SabaObjectRepository.getInstance()
				.getObject(intent.getIntExtra("holder", 0));
		// The repository has no holder for this id, so the page exits before super.onCreate runs.
		if (holder == null) {
			exitApplicationOnInit(savedInstanceState);
			return;
		}
		super.onCreate(savedInstanceState);
		androidAfterOnCreate();
		// The camera app takes the picture into a file named after the page; onActivityResult
		// reads it back.
		camera = new Camera(this);
		camera.start(holder.xmlPage.getAttribute(null, "id") + ".jpg");
	}

	
	protected void initFormElements(TransparentForm form) {
	}

	protected void androidAfterOnCreate() {
		holder.androidAfterPageCreate(this);
	}

	/**
	 * Only a successful camera result adds a view, and each one appends a new ImageView rather
	 * than replacing the last; failures are shown and logged. super is called for every result.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

        if (requestCode == Camera.CAMERA_PIC_REQUEST_CODE ) {
			if (resultCode == RESULT_OK){

				try{
					actuallyUsableBitmap = camera.getCameraBitmap(); 
					ImageView image = new ImageView(this);
					image.setImageBitmap(actuallyUsableBitmap);
					formLayout.addView(image);
					
				}
				catch (Exception e) {
					showMessage(e.toString());
		            Log.e("Camera", e.toString());
		        }
			
			}

		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
    Bitmap actuallyUsableBitmap;
}
