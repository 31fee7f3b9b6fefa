/*
 * Shows a title-less Android dialog whose content the portlet's master page builds from a named
 * profile and parameters, then lets callers collect the text fields in that content. The
 * constructor inflates the shared layout, finds its container, fills it and clears the window
 * background. getEditables walks the container's view tree depth-first with the recursive helper
 * and returns the fields in layout order.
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

public class ShowDialogModal extends android.app.Dialog implements View.OnClickListener {
	/**
	 * Static, so each new instance replaces the portlet seen by every instance of this class.
	 */
	private static Portlet page = null;
	private LinearLayout dialogShowModal;
	private final Object params;
	private final String profile;
	public ShowDialogModal(Portlet context, String prfl, Object prms2) {
		super(context);
		page = context;
		profile = prfl;
		params = prms2;
		getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_show_modal);

		dialogShowModal = (LinearLayout) findViewById(R.id.dialogShowModal);
		// Has to run after findViewById, because the profile is filled into the container found
		// there.
		page.masterPage.androidFillProfile(prfl, dialogShowModal, prms2, null);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

	}

	@Override
	public void onClick(View arg0) {

	}

	@SuppressWarnings("rawtypes")
	public Vector getEditables() {

		Vector editables = new Vector();
		for (int i = 0; i < dialogShowModal.getChildCount(); i++) {
			View v = dialogShowModal.getChildAt(i);
			// The check is an exact class match, so subclasses of EditText are not collected; they
			// are not ViewGroups, so the helper skips them as well.
			if (v.getClass() == EditText.class) {
				editables.addElement(v);
			} else {
				addEditalbes(editables, v);
			}

		}
		return editables;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void addEditalbes(Vector editables, View view) {
		// Views that are not containers end the recursion, so a leaf that is not an exact EditText
		// adds nothing.
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				View v = vg.getChildAt(i);
				if (v.getClass() == EditText.class) {
					editables.addElement(v);
				} else {
					addEditalbes(editables, v);
				}

			}
		}
	}

}
