// Stand-in for kankan.wheel.widget.OnWheelScrollListener of the android-wheel library
// (not served by any registry): told when the user starts and stops dragging a WheelView.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
