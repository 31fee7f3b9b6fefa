// Stand-in for com.mobeta.android.dslv.OnPositionListener, part of the modified DragSortListView
// this app was built with (the served 1.0 library has no such listener): told where each touch on
// the list starts.
package com.mobeta.android.dslv;

public interface OnPositionListener {
	void pointDown(int rawX, int rawY);
}
