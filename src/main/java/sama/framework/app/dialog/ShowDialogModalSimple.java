/*
 * Shows a title-less dialog with a transparent window whose single container the portlet's master
 * page fills from a profile and parameters. Unlike the other modals it offers no field lookup,
 * only show(listener), which displays the dialog through the base show.
 */
package sama.framework.app.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.dalvilia.R;

import sama.framework.app.Portlet;

public class ShowDialogModalSimple extends android.app.Dialog implements View.OnClickListener {
	/**
	 * Static, so the most recently built instance sets the portlet for all instances.
	 */
	private static Portlet page = null;
	private LinearLayout dialogShowModal;
	private final Object params;
	private final String profile;
	public ShowDialogModalSimple(Portlet context,String prfl, Object prms2) {
		super(context);
		page=context;
		profile=prfl;
		params=prms2;
		getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_show_modal);
		
		dialogShowModal=(LinearLayout)findViewById(R.id.dialogShowModal);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		 // Runs after the container lookup because the filled views go into that container.
		 page.masterPage.androidFillProfile(prfl, dialogShowModal,prms2 , null);
		
	}

	@Override
	public void onClick(View arg0) {
		
	}
	public void show(View.OnClickListener listner)
	{
		super.show();
		
	}
	
	
}
