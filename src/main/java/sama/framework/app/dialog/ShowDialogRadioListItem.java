/*
 * Plain holder for one radio-list choice: its title, integer value and image string.
 */
package sama.framework.app.dialog;

public class ShowDialogRadioListItem {
	
	public String title;
	public int value;
	public String image;

	public ShowDialogRadioListItem(String title_, int value_,String image_) {
		title=title_;
		value=value_;
		image=image_;
	}

}
