/*
 * An option shown as an Android Button with a text caption and an icon from the assets on its
 * right. Clicking it marks this element's id as selected on the form and sends the portlet a copy
 * of the menu's submit command. The constructor turns a null icon path into "" and drops a leading
 * '/' so the path can be passed to the asset lookup.
 */
package sama.framework.controls.transparent;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.IOException;

import sama.framework.app.ActionPerformer;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.graphics.ImageUtils;
import sama.framework.menu.Command;

public class TransparentOptionElement extends TransparentComponent {
  public final String _iconPath;
  public final ActionPerformer _actionPerformer;
  protected Button aButton;

  public TransparentOptionElement(int _id, String iconPath, short[] crp,
      ActionPerformer actionPerformer) {
    super(crp);

    id = _id;

    if (iconPath == null)
      iconPath = "";

    // For example, "/icons/ok.png" becomes "icons/ok.png". Android asset paths are relative to the
    // assets root.
    _iconPath = iconPath.startsWith("/") ? iconPath.substring(1, iconPath
        .length()) : iconPath;
    _actionPerformer = actionPerformer;
  }


    public void addAndroidItems( final TransparentFormPortlet transparentFormPortlet , final LinearLayout portletView){
        aButton = new Button(transparentFormPortlet);
        aButton.setId(id);
        aButton.setGravity(Gravity.RIGHT);
        Drawable dd = null;
        // If the asset cannot be read, the error is printed and dd stays null, so the button is
        // shown with no icon.
        try {
            dd =ImageUtils.getDrawableFromAsset(_iconPath ,transparentFormPortlet.getAssets());
        } catch (IOException e) {
            e.printStackTrace();
        }
        aButton.setPadding(3, 1, 3, 1);
        aButton.setCompoundDrawablesWithIntrinsicBounds(null , null , dd , null);
        aButton.setCompoundDrawablePadding(5);
        aButton.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {

                // The view id was set to this element's id at creation, so the form selects this
                // option.
                int i  = v.getId();
                transparentFormPortlet.form.setSelected(i);
                // A new Command is built from the submit command's id and caption, not the
                // submitCommand object itself.
                transparentFormPortlet.commandAction(new Command(transparentFormPortlet.menu.submitCommand.getID(), transparentFormPortlet.menu.submitCommand.getCaption().toString()));
            }
        });
        StringBuffer sb = getCaption();
        aButton.setText(sb);
        portletView.addView(aButton);
    }

    /**
     * aButton exists only after addAndroidItems, so this setter and setText below must be called
     * after it.
     */
    public void setFontSize(int size){
        aButton.setTextSize(size);
    }

    public void setText(String txt){
        aButton.setText(txt);
    }


}
