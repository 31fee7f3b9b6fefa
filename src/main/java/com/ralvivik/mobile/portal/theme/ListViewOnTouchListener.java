/*
 * Turns horizontal swipes on a list row into page navigation. While the finger moves, the selected
 * row is shifted sideways through its margins. On release, a swipe longer than maxDistance slides
 * the row out with an animation and then runs the holder's next or previous command. A shorter
 * swipe snaps the row back and gives item clicks back to the page. During a swipe it clears the
 * list's item click listener, sets containerListener._disableMenues and sets stopMove on a
 * SelectableListView. onTouch always returns false, so the list still gets every event.
 */
package com.ralvivik.mobile.portal.theme;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.adapter.ProfileListAdapter;

import exir.pageManager.ExirPageHolder;

import sama.framework.app.Portlet;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.utils.SamaUtils;

public class ListViewOnTouchListener implements View.OnTouchListener {

    private final ListView listView;

    private final ExirPageHolder exirPageHolder;
    private final Portlet page;

    /**
     * Cache for setDistances: lastTouchView is the selected view last passed in, and
     * lastFindViewTouch is the row-level LinearLayout found for it. When the same view comes
     * again, the parent walk is skipped.
     */
    private View lastFindViewTouch;
    private View lastTouchView;
    private final ContainerListener containerListener;
    private int lastX;

    public ListViewOnTouchListener(
            ListView listView, ExirPageHolder exirPageHolder, Portlet page,
            ContainerListener containerListener) {
        this.listView = listView;
        this.exirPageHolder = exirPageHolder;
        this.page = page;
        this.containerListener = containerListener;
    }

    /**
     * Thresholds in pixels. A move past minDistance drags the row, a release past maxDistance
     * triggers navigation, and vertical drift past minDistanceY cancels the swipe.
     */
    private final int maxDistance = SamaUtils.dpToPX(45);
    private final int minDistance = SamaUtils.dpToPX(25);
    private final int minDistanceY = SamaUtils.dpToPX(10);
    /**
     * Taken from the list's adapter on the first move or release, and only when it is a
     * ProfileListAdapter. It is kept after that.
     */
    private ProfileListAdapter ad;
    private boolean isDown = false;

    private int firstX = 0;
    private int firstY = 0;

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        // Raw screen coordinates are used, so the distances do not change while the row moves
        // under the finger.
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();

        int iAction = event.getAction();

        // The touch point is recorded on every down, even when neither navigation command exists.
        if (iAction == MotionEvent.ACTION_DOWN) {
            containerListener.pointClick.x = (int) event.getRawX();
            containerListener.pointClick.y = (int) event.getRawY();
        }

        // With neither a next nor a previous command, no swipe handling is done.
        if (exirPageHolder.nextCommandId < 0 && exirPageHolder.previousCommandId < 0) {
            return false;
        }

        switch (iAction) {
            case MotionEvent.ACTION_DOWN:
                firstX = x;
                firstY = y;
                isDown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = x;
                if (ad == null) {
                    final ListAdapter adapter = listView.getAdapter();
                    // This check matches the exact class only, while ACTION_UP uses instanceof.
                    if (adapter.getClass() == ProfileListAdapter.class) {
                        ad = (ProfileListAdapter) adapter;
                    }
                }
                // If the move had no down before it, or drifts vertically past minDistanceY, it
                // counts as a scroll and the row is reset to margin 0.
                if (!isDown || Math.abs(firstY - y) > minDistanceY) {
                    setDistances(0, ad != null ? ad._SelectedView : null);
                    break;
                }
                if (ad != null) {
                    // If minDistance is 50 px, a move 60 px to the right gives distanceX 60, so
                    // the row is shifted 60 px.
                    int distanceX = x - firstX;

                    if (Math.abs(distanceX) > minDistance) {
                        setDistances(distanceX, ad._SelectedView);
                        containerListener._disableMenues = true;
                        if (SelectableListView.class.isAssignableFrom(listView.getClass())) {
                            ((SelectableListView) listView).stopMove = true;
                        }
                    }
                    // Item clicks are turned off on any move once the adapter is known, even below
                    // minDistance. They come back only after a short release or when the slide
                    // animation ends.
                    listView.setOnItemClickListener(null);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (ad == null) {
                    final ListAdapter adapter = listView.getAdapter();
                    if (adapter instanceof ProfileListAdapter) {
                        ad = (ProfileListAdapter) adapter;
                    }
                }
                if (ad == null) {
                    break;
                }
                if (!isDown || Math.abs(firstY - y) > minDistanceY) {
                    setDistances(0, ad._SelectedView);
                    break;
                }
                isDown = false;

                int distanceX = x - firstX;
                int absDistanceX = Math.abs(distanceX);
                // A positive distance (finger moved right) runs the next command. A negative
                // distance runs the previous one.
                if (absDistanceX > maxDistance) {

                    View lastView = setDistances(distanceX, ad._SelectedView);
                    if (distanceX > 0) {
                        doNextCommandByAnimation(exirPageHolder, lastView);
                    } else {
                        doPreviousCommandByAnimation(exirPageHolder, lastView);
                    }
                    listView.setOnItemClickListener(null);
                    containerListener._disableMenues = true;
                    if (SelectableListView.class.isAssignableFrom(listView.getClass())) {
                        ((SelectableListView) listView).stopMove = true;
                    }

                } else {
                    // A short release snaps the row back and gives clicks to the page again. The
                    // page must implement AdapterView.OnItemClickListener for this cast to work.
                    setDistances(0, ad._SelectedView);
                    listView.setOnItemClickListener((AdapterView.OnItemClickListener) page);
                    containerListener._disableMenues = false;
                    if (SelectableListView.class.isAssignableFrom(listView.getClass())) {
                        ((SelectableListView) listView).stopMove = false;
                    }
                }

                break;
        }

        return false;
    }

    /**
     * Slides the row out to the left for 500 ms. A Handler clears the animation after the same
     * time. When the animation ends, the margin is reset, the previous command runs, and menus and
     * item clicks are restored. With no row view, the command runs at once and nothing is restored
     * here.
     */
    private void doPreviousCommandByAnimation(final ExirPageHolder exirPageHolder, final View lastView) {
        if (lastView != null)
            lastView.clearAnimation();
        final Animation slideAnimation = AnimationUtils.loadAnimation(page, R.anim.slide_out_left);
        slideAnimation.setDuration(500);
        slideAnimation.setFillAfter(true);

        // Handler() binds to the calling thread's looper, which is the UI thread when this runs
        // from onTouch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lastView != null)
                    lastView.clearAnimation();
            }
        }, slideAnimation.getDuration());

        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setLastViewDistance(0, lastView);
                exirPageHolder.doPreviousCommand();
                containerListener._disableMenues = false;
                listView.setOnItemClickListener((AdapterView.OnItemClickListener) page);
            }
        });
        if (lastView != null)
            lastView.startAnimation(slideAnimation);
        else
            exirPageHolder.doPreviousCommand();

    }

    /**
     * Does the same as doPreviousCommandByAnimation, but uses slide_out_right and runs the next
     * command.
     */
    private void doNextCommandByAnimation(final ExirPageHolder exirPageHolder, final View lastView) {
        if (lastView != null)
            lastView.clearAnimation();

        final Animation slideAnimation = AnimationUtils.loadAnimation(page, R.anim.slide_out_right);
        slideAnimation.setDuration(500);
        slideAnimation.setFillAfter(true);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lastView != null)
                    lastView.clearAnimation();
            }
        }, slideAnimation.getDuration());

        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setLastViewDistance(0, lastView);
                exirPageHolder.doNextCommand();
                containerListener._disableMenues = false;
                listView.setOnItemClickListener((AdapterView.OnItemClickListener) page);
            }
        });
        if (lastView != null)
            lastView.startAnimation(slideAnimation);
        else
            exirPageHolder.doNextCommand();
    }

    /**
     * Finds the LinearLayout just under the list row that holds v, shifts it by distanceX and
     * returns it. It returns null when v is null or the view found is not exactly a LinearLayout.
     */
    private View setDistances(float distanceX, View v) {
        View returnValue;
        if (v == null) {
            returnValue = null;
        } else {
            View _v = v;
            if (v == lastTouchView) {
                setLastViewDistance(distanceX, lastFindViewTouch);
                returnValue = lastFindViewTouch;
            } else {
                View lastV = v;
                // climb up to the direct child of the list row
                while (v.getLayoutParams() != null && v.getLayoutParams().getClass() != AbsListView.LayoutParams.class) {
                    lastV = v;

                    v = (View) v.getParent();
                }
                if (lastV == null || lastV.getClass() != LinearLayout.class) {
                    returnValue = null;
                } else {
                    lastTouchView = _v;
                    lastFindViewTouch = lastV;
                    setLastViewDistance(distanceX, lastV);
                    returnValue = lastV;
                }
            }
        }
        return returnValue;
    }

    /**
     * Gives the view a left margin of +d and a right margin of -d, so it moves sideways without
     * changing width. For example, 60 gives left 60 and right -60. The target's params must be
     * LinearLayout.LayoutParams.
     */
    private void setLastViewDistance(float distanceX, View v) {
        if (v.getLayoutParams().getClass() == AbsListView.LayoutParams.class) {
            v = ((ViewGroup) v).getChildAt(0);
        }

        final LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        linearLayoutParams.leftMargin = (int) distanceX;
        linearLayoutParams.rightMargin = -(int) distanceX;
        v.setLayoutParams(linearLayoutParams);
        v.postInvalidate();
    }

}
