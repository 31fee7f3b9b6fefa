package sama.framework.app.transparentPortlet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dalvilia.R;

import sama.framework.utils.SamaUtils;

/**
 * Side panel of a fixed width with a transparent full-size button behind it; tapping the button
 * toggles the menu. Only SIDE_Left and SIDE_Right get alignment and animations.
 */
public class SlideMenu extends RelativeLayout {
	public final static int SIDE_Left = 1;
	public final static int SIDE_Right = 2;
	public final static int SIDE_Top = 3;
	public final static int SIDE_Bottom = 4;

	private Context context;
	public LinearLayout holder;

	private RelativeLayout.LayoutParams params;
	private int side;
	private int width;
	private Button closebutton;
	public boolean isOpen;

	public boolean firstOpen = false;


	private Animation animClose, animOpen;

	public SlideMenu(Context mContext, int width, int sid) {
		super(mContext);
		// set Params
		context = mContext;

		// The width is given in dp and stored in pixels.
		this.width = SamaUtils.dpToPX(context, width);

		this.side = sid;
		// initialMainLayout creates closebutton, which initialMenuHolder then resizes, so this
		// order is required.
		initialMainLayout();
		initialMenuHolder();

		isOpen = false;
	}

	public SlideMenu(Context mContext, int width, int sid, boolean firstOpen1) {
		super(mContext);
		// set Params
		context = mContext;

		this.width = SamaUtils.dpToPX(context, width);

		this.side = sid;
		// Has to be set before initialMainLayout, which reads it to choose the initial visibility.
		firstOpen = firstOpen1;
		initialMainLayout();
		initialMenuHolder();

		if (firstOpen) {
			isOpen = true;
		} else {
			isOpen = false;
		}

	}

	@Override
	public void setBackgroundResource(int resid) {
		// Sends the background to the menu holder rather than this layout, which stays
		// transparent.
		holder.setBackgroundResource(resid);
	}

	private void initialMenuHolder() {
		// The scroller is configured but never added, so menu items go straight into holder.
		ScrollView scroller = new ScrollView(context);
		ViewGroup.LayoutParams scrollLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		scrollLayoutParams.width = width;

		scroller.setLayoutParams(scrollLayoutParams);

		holder = new LinearLayout(context);

		RelativeLayout.LayoutParams holderParams = new RelativeLayout.LayoutParams(width,
				ViewGroup.LayoutParams.FILL_PARENT);
		if (side == SIDE_Right)
			holderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		holder.setLayoutParams(holderParams);
		holder.setOrientation(LinearLayout.VERTICAL);

		int allWidth = context.getResources().getDisplayMetrics().widthPixels;
		// The close button covers the screen width left over beside the menu. Example: 1080 px
		// screen and 300 px menu give 780 px. It goes negative if the menu is wider than the
		// screen.
		int closeWidth = allWidth - width;
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeWidth,
				ViewGroup.LayoutParams.FILL_PARENT);
		if (side == SIDE_Left)
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		closebutton.setLayoutParams(closeParams);

		scroller.setBackgroundColor(Color.TRANSPARENT);
		holder.setBackgroundColor(Color.TRANSPARENT);

		addView(holder);

	}

	private void initialMainLayout() {
		// set layout settings and animations for the slide side
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		switch (side) {
		case SIDE_Left:
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			animOpen = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
			animClose = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
			break;

		case SIDE_Right:
			// Passing 1 here has the same effect as the single-argument rule.
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			params.height = ViewGroup.LayoutParams.FILL_PARENT;
			animOpen = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
			animClose = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
			break;

		// Top and bottom sides get no alignment rule and no animations, so they open and close
		// without motion.
		default:
			break;

		}

		closebutton = new Button(context);
		closebutton.setLayoutParams(params);
		closebutton.setBackgroundColor(Color.TRANSPARENT);
		closebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				changeState();
			}
		});
		addView(closebutton);
		setBackgroundColor(Color.TRANSPARENT);
		setLayoutParams(params);

		if (firstOpen) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	// here we can define MenuItems and add that to SlideOut box
	public void addMenuItem(View menuItem_) {
		holder.addView(menuItem_);
	}

	// here we can add and set menuItem of location in layout
	public void addMenuItem(int index, View menuItem_) {
		// An index at or past the child count appends instead of inserting, so out-of-range
		// indexes never throw.
		int count = holder.getChildCount();
		if (count > 0) {
			if (index < count) {
				// child is more than index
				holder.addView(menuItem_, index);
			} else {
				holder.addView(menuItem_);
			}
		} else {
			// there is no child
			holder.addView(menuItem_);
		}
	}

	// here you can change state of Slide side layout between ( Close / Open )
	public void changeState(boolean animation) {
		// Made visible first so the open animation can be seen; CloseMenu hides it again.
		this.setVisibility(View.VISIBLE);
		if (isOpen) {
			CloseMenu(animation);

		} else {
			OpenMenu(animation);
		}
		// Flips only after the open or close call, so the listeners run while isOpen still holds
		// the old state.
		isOpen = !isOpen;
	}

	// here you can change state of Slide side layout between ( Close / Open )
	public void changeState() {
		changeState(true);
	}

	private void OpenMenu(boolean animation) {
		if (animOpen != null) {
			if (!animation) {
				// A zero duration jumps to the end state; the shared animation keeps that duration
				// until it is set again.
				animOpen.setDuration(0);
			} else {
				animOpen.setDuration(500);
			}
			startAnimation(animOpen);
		}
		if (mOpenedListener != null) {
			mOpenedListener.onOpened();
		}

		// Reattaches the toggle handler that CloseMenu removes.
		closebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				changeState();
			}
		});
	}

	private void CloseMenu(boolean animation) {
		if (animClose != null) {
			if (!animation) {
				animClose.setDuration(0);
			} else {
				animClose.setDuration(500);
			}
			startAnimation(animClose);
		}
		if (mClosedListener != null) {
			mClosedListener.onClosed();
		}

		// Hidden right after the close animation starts, so the close animation may not show.
		setVisibility(View.GONE);
		// Removing the handler stops taps from reopening the menu while it is closed.
		closebutton.setOnClickListener(null);
	}

	// ******************** Opened Animation Control *******************//
	private OnOpenedListener mOpenedListener;

	/**
	 * Sets the listener to be called when the menu is opened.
	 *
	 * @param onOpenedListener
	 *            The listener to be notified.
	 */
	public void setOnOpenedListener(OnOpenedListener onOpenedListener) {
		mOpenedListener = onOpenedListener;
	}

	/**
	 * Callback invoked when the menu is opened.
	 */
	public interface OnOpenedListener {
		/**
		 * Called when the menu is opened.
		 */
		public void onOpened();
	}

	// ************************ END **************************//

	// ******************** Closed Animation Control *******************//
	private OnClosedListener mClosedListener;

	/**
	 * Sets the listener to be called when the menu is closed.
	 *
	 * @param onClosedListener
	 *            The listener to be notified.
	 */
	public void setOnClosedListener(OnClosedListener onClosedListener) {
		mClosedListener = onClosedListener;
	}

	/**
	 * Callback invoked when the menu is closed.
	 */
	public interface OnClosedListener {
		/**
		 * Called when the menu is closed.
		 */
		public void onClosed();
	}

	// ************************ END **************************//
}
