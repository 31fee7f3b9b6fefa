// Stand-in for com.mobeta.android.dslv.DragSortListView in the modified form this app calls (the
// served 1.0 library lacks setPositionListener): a ListView whose rows are removed by a sideways
// fling. Each touch start goes to the OnPositionListener; a fling of a row sideways by more than a
// third of the list width (and more sideways than up or down) calls RemoveListener.remove with
// that row's adapter position. Dragging rows to sort them is not stood in for: no caller uses it.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DragSortListView extends ListView {

	public interface RemoveListener {
		void remove(int which);
	}

	private RemoveListener removeListener;
	private OnPositionListener positionListener;
	private ListAdapter inputAdapter;
	private float downX, downY;
	private int downPosition = INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRemoveListener(RemoveListener l) {
		removeListener = l;
	}

	public void setPositionListener(OnPositionListener l) {
		positionListener = l;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		inputAdapter = adapter;
		super.setAdapter(adapter);
	}

	/** The adapter given to setAdapter. */
	public ListAdapter getInputAdapter() {
		return inputAdapter;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			if (positionListener != null)
				positionListener.pointDown((int) ev.getRawX(), (int) ev.getRawY());
			break;
		case MotionEvent.ACTION_UP:
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			int which = downPosition - getHeaderViewsCount();
			downPosition = INVALID_POSITION;
			if (removeListener != null && which >= 0 && dx > getWidth() / 3f && dx > dy) {
				removeListener.remove(which);
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
