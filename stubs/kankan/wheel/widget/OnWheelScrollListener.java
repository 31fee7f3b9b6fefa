/*
 * Stand-in for kankan.wheel.widget.OnWheelScrollListener of the android-wheel library
 * (not served by a registry): told when a drag of a WheelView starts and ends.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
