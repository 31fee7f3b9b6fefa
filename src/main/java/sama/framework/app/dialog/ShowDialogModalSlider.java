/*
 * Base for a title-less dialog with a transparent window that holds a slider: it stores the
 * portlet, profile, upper bound and starting value, and exposes a SeekBar field and a
 * ShowDialogEvents callback for the caller to set. resetSize scales design pixel sizes to the
 * shorter side of the portlet area. No content view is set here.
 */
package sama.framework.app.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.SeekBar;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;

public class ShowDialogModalSlider extends android.app.Dialog {

	protected Portlet page = null;
	protected final String profile;
	protected final int max;
	public SeekBar slider;
	public int value;

	public ShowDialogEvents events;

	public ShowDialogModalSlider(Portlet context, String prfl, Object prms2, int max, int progress) {
		super(context);
		page = context;
		profile = prfl;
		this.max = max;
		this.value = progress;
		getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

	}

	/**
	 * Scales size by percent of the shorter portlet side over a design width; e.g. shorter side
	 * 720, percent 0.5, width 360 and size 100 give xx 1.0 and 100. The int cast truncates, and a
	 * width of 0 gives Infinity, which casts to Integer.MAX_VALUE for a positive size.
	 */
	protected int resetSize(int width, int size, float percent) {
		float xx = (((float) getOrientationWidth()) * percent) / ((float) width);
		return (int) (((float) size) * xx);

	}

	/**
	 * Smaller of the portlet's full height and width.
	 */
	private int getOrientationWidth() {
		int height = sama.framework.app.AppViewer.getPortletFullHeight();
		int width = AppViewer.getPortletWidth();
		return Math.min(height , width);
	}

	public void setEvents(ShowDialogEvents events)
	{
		this.events=events;
	}
	
}
