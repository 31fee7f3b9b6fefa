/*
 * Stand-in for kankan.wheel.widget.OnWheelChangedListener of the android-wheel library
 * (not served by a registry): told when the current item of a WheelView changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
