// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), not served by a registry:
// a small working replacement with the members the app calls. The menu shows over the content at the behind
// width; a tap on the content beside it closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final View above;// covers the content while the menu shows; a tap on it closes the menu
	private View behind;
	private int behindWidth = LayoutParams.MATCH_PARENT;
	private OnOpenListener openListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
		above = new View(context);
		above.setVisibility(GONE);
		above.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Only the left menu exists here. */
	public void setMode(int mode) {
	}

	/** Only TOUCHMODE_NONE exists here: no swipe opens the menu. */
	public void setTouchModeAbove(int mode) {
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		if (behind != null) {
			behind.getLayoutParams().width = width;
			behind.requestLayout();
		}
	}

	/** The content is not dimmed here. */
	public void setFadeDegree(float degree) {
	}

	public void setFadeEnabled(boolean enabled) {
	}

	/** Moves the activity's content view into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		int i = 0;
		while (parent.getChildCount() > 0) {
			View content = parent.getChildAt(0);
			parent.removeViewAt(0);
			addView(content, i++);
		}
		parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		if (behind != null) {
			removeView(behind);
		}
		behind = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		behind.setClickable(true);
		behind.setVisibility(isMenuShowing() ? VISIBLE : GONE);
		addView(behind, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public void showMenu() {
		if (behind == null || isMenuShowing()) {
			return;
		}
		above.setVisibility(VISIBLE);
		above.bringToFront();
		behind.setVisibility(VISIBLE);
		behind.bringToFront();
		if (openListener != null) {
			openListener.onOpen();
		}
	}

	private boolean isMenuShowing() {
		return above.getVisibility() == VISIBLE;
	}

	private void showContent() {
		if (!isMenuShowing()) {
			return;
		}
		above.setVisibility(GONE);
		behind.setVisibility(GONE);
		if (closedListener != null) {
			closedListener.onClosed();
		}
	}
}
