package sama.framework.graphics;

import android.graphics.drawable.GradientDrawable;

/**
 * A top-to-bottom gradient through the given ARGB colors with rounded corners.
 */
public class DrawableGradient extends GradientDrawable {

	public DrawableGradient(int[] colors, int cornerRadius) {
		super(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		setCornerRadius(cornerRadius);
	}

	/**
	 * Makes the whole drawable the given percent transparent (0 opaque, 100 invisible) and
	 * returns it, so it can be passed on at once.
	 */
	public DrawableGradient SetTransparency(int percent) {
		setAlpha(255 * (100 - percent) / 100);
		return this;
	}
}
