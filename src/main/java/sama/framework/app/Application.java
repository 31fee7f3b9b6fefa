/*
 * Holds global app flags and the shared AppViewer in static fields, and builds the exit
 * confirmation. quitApp shows an AlertDialog owned by AppViewer.firstActivity. Its positive button
 * disposes cached images through ImageUtils and finishes that activity, and its negative button
 * only closes the dialog.
 */
package sama.framework.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.TextBox;

import sama.framework.app.transparentPortlet.TransparentGraphicalUtils;
import sama.framework.graphics.ImageUtils;

public class Application {
	public static TransparentGraphicalUtils tgu;
	public static boolean hasLowMemory;
	public static Application instance;
	public static boolean touchScreenPhone;
	public static boolean isAndroid=false;
	public static boolean paused;

	public Application() {
	}
	
	public static AppViewer appViewer;
	
	public Portlet getPortlet()
	{
		return null;
	}
	
	public static void quitApp(){
		onCreateDialog(0).show();
	}
	
	 /**
	  * The id is not read. Each call builds a new dialog on firstActivity, which must already be
	  * set before quitApp is called.
	  */
	 protected static Dialog onCreateDialog(int id) {
	

      return new AlertDialog.Builder(AppViewer.firstActivity)
          .setTitle(
                  " \u0628\u0631\u0627\u06cc \u062e\u0631\u0648\u062c \u0627\u0632 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062f\u0627\u0631\u06cc\u062f \u061f")
          .setPositiveButton("\u062a\u0627\u064a\u064a\u062f", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
              	// Shared images are disposed first, then the first activity is finished.
              	ImageUtils.disposeImages();
              	AppViewer.firstActivity.finish();
              }
          })
          .setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
              }
          })
          .create();
	 }

	public static void unhide() {
		
	}

	public static void hide() {
		
	}

	public static void showOtherForm(TextBox addNoteForm) {
		
	}
	
	public static void showSamaForm() {
		
	}
	
	/**
	 * Throws ConnectionNotFoundException for any request string.
	 */
	public void platformRequest(String la) throws ConnectionNotFoundException{
		throw new ConnectionNotFoundException("");
		
	}

}
