/*
 * Starts the system image-capture activity with an output file chosen here and later decodes that
 * file into a downsampled Bitmap. The output location is kept in a static field, so getImageUri
 * and getCameraBitmap read whatever the most recent start call stored, on any instance. The call
 * order is start, then getCameraBitmap after the capture activity returns.
 */
package sama.framework.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class Camera {
	public static final int GALLERY_REQUEST_CODE = 200;
	public static final int CAMERA_PIC_REQUEST_CODE = 2500;

	private Context context;
	/**
	 * Static, so every instance shares it. It stays null until start has built an output file.
	 */
	private static Uri selectedImageUri;

	public Camera(Context context) {
		this.context = context;
	}
	
	public String getImageUri() {
		return (selectedImageUri != null) ? selectedImageUri.getPath() : "";
	}

	/**
	 * The context must be an Activity, or the cast throws and the method returns false. It returns
	 * true whenever no exception occurs.
	 */
	public boolean start(String fileName) {
		boolean retval = false;
		try {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File photo = null;
			// Uses the public Pictures directory when external storage is mounted and the app
			// cache directory otherwise.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
			}
			else {
				photo = new File(context.getCacheDir(), fileName);				
			}
			
			if (photo != null) {
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
				selectedImageUri = Uri.fromFile(photo);
				((Activity) this.context).startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST_CODE);
			}
			retval = true;
		} 
		catch (Exception e) {
		}
		return retval;
	}

	public Bitmap getCameraBitmap() throws FileNotFoundException {
		Bitmap cameraBitmap = null;
		// If start never ran, uri is null and the getPath call below throws NullPointerException.
		Uri uri = selectedImageUri;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 decodes at a quarter of each dimension, so a 4000x3000 photo becomes
		// 1000x750.
		options.inSampleSize = 4;
		System.out.println("Exir Debuger : camera:  " + uri.getPath());
		AssetFileDescriptor fileDescriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
		System.out.println("Exir Debuger : camera:  " + fileDescriptor.getLength());
		cameraBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
		return cameraBitmap;
	}

}
