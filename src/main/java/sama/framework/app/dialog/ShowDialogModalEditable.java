/*
 * Shows the same title-less, transparent, profile-filled dialog as the plain modal and gathers the
 * EditText views inside it for the caller. Unlike that class, the window background is cleared
 * before the master page fills the container. getEditables scans the container's children and
 * recurses into nested ViewGroups, so the result keeps depth-first layout order; show(listener)
 * displays the dialog through the base show.
 */
package sama.framework.app.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalvilia.R;

import java.util.Vector;

import sama.framework.app.Portlet;

public class ShowDialogModalEditable extends android.app.Dialog implements View.OnClickListener {
	/**
	 * Static field: building any instance overwrites the portlet held for all instances.
	 */
	private static Portlet page = null;
	private LinearLayout dialogShowModal;
	private final Object params;
	private final String profile;
	public ShowDialogModalEditable(Portlet context,String prfl, Object prms2) {
		super(context);
		page=context;
		profile=prfl;
		params=prms2;
		getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_show_modal);
		
		// The container must be found before androidFillProfile runs, since that call receives it
		// as its target.
		dialogShowModal=(LinearLayout)findViewById(R.id.dialogShowModal);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		page.masterPage.androidFillProfile(prfl, dialogShowModal,prms2 , null);
		
	}

	@Override
	public void onClick(View arg0) {
		
	}

	 @SuppressWarnings("rawtypes")
	public Vector getEditables() {
    
    Vector editables=new Vector();
    for(int i=0;i<dialogShowModal.getChildCount();i++)
    { 
    	View v=dialogShowModal.getChildAt(i);   	
    	// Only views whose class is exactly EditText are taken; every other view goes to the
    	// recursive helper.
    	if(v.getClass()==EditText.class)
    	{
    		editables.addElement(v);
    	}
    	else
    	{
    		addEditalbes(editables,v);
    	}
   
    }
	return editables;
	}
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void addEditalbes(Vector editables, View view) {
		// Non-container views stop the recursion here, so leaf views other than EditText add
		// nothing.
		if(view instanceof ViewGroup)
		{
			ViewGroup vg=(ViewGroup) view;
			for(int i=0;i<vg.getChildCount();i++)
			{
				View v=vg.getChildAt(i);
		    	if(v.getClass()==EditText.class)
		    	{
		    		editables.addElement(v);
		    	}
		    	else
		    	{
		    		addEditalbes(editables,v);
		    	}
			}
		}
		
	}
	/**
	 * Displays the dialog through the base show.
	 */
	public void show(View.OnClickListener listner)
	{
		super.show();
		
	}
	
	
}
