/*
 * Read-only text label. init normalizes the icon path and stores the text. addAndroidItems creates
 * a right-aligned, multi-line TextView with the component id, the shared label typeface and an
 * optional right-side asset icon, then adds it to the layout. setText and setTextColor act on that
 * view, so they need addAndroidItems first, while setTypeface prints a message instead when the
 * view is missing. The GenericTextbox, AnimateWaitor and Runnable methods do nothing or return
 * false or null.
 */
package sama.framework.controls.transparent;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.GenericTextbox;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.Rect;
import sama.framework.utils.animate.Animate;

/**
 * 
 * Encapsulates an android TextView
 * 
 */
public class TransparentLabel extends TransparentComponent implements
		Runnable, GenericTextbox, Animate.AnimateWaitor {

	/**
	 * Path of th label icon
	 */
	private String iconPath;

	/**
	 * the android text view object
	 */
	public TextView aTextView;
	private String text;

	public TransparentLabel(TransparentForm form, String iconPath, String text) {
		// Labels carry their text as a String, so the encoded caption is empty.
		super(new short[0]);
		init(form, iconPath, text);
	}

	protected void init(TransparentForm pagePortlet, String iconPath, String text) {
		// null becomes "" and one leading "/" is removed, so "/img/a.png" becomes "img/a.png".
		iconPath = iconPath == null ? "" : iconPath;
		this.iconPath = iconPath != null && iconPath.startsWith("/") ? iconPath
				.substring(1, iconPath.length())
				: iconPath;
		this.text = text;
	}

	public void setTypeface(Typeface tf) {
		if(aTextView != null)
			aTextView.setTypeface(tf);
		else
			System.out.println("****aTextView is null set typeface after create form");
	}

	public void addAndroidItems(TransparentFormPortlet pagePortlet,
			LinearLayout linearLayout) {
		aTextView = new TextView(pagePortlet);
		aTextView.setId(id);
		aTextView.setGravity(Gravity.RIGHT);
		aTextView.setSingleLine(false);
		if (labelFont != null && labelFont.typeface != null)
			aTextView.setTypeface(labelFont.typeface);
		Drawable image = null;
		try {
			// iconPath is never null after init, so an empty path also reaches the loader. An
			// IOException is printed and the label is shown without an icon.
			if (iconPath != null)
				image = ImageUtils.getDrawableFromAsset(iconPath, pagePortlet
						.getAssets());
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (image != null) {
			aTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, image,
					null);
			aTextView.setCompoundDrawablePadding(5);
		}

		aTextView.setText(text);
		linearLayout.addView(aTextView);
	}

	public void setText(String text) {
		// Keeps text in step with the view, but it dereferences aTextView, so it must be called
		// after addAndroidItems.
		this.text = text;
		aTextView.setText(text);
	}

	public void setTextColor(int textColor) {
		aTextView.setTextColor(textColor);
	}

	@Override
	public boolean getForceStopState() {
		return false;
	}

	@Override
	public Rect getBounds() {
		return null;
	}

	@Override
	public void keyboardClosed() {

	}

	@Override
	public void removeLastChar() {

	}

	@Override
	public void insertLastChar(char keyChar) {

	}

	@Override
	public void run() {

	}
}
