package com.privevik.blczt.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/*自定义ScroView
 */
public class MyScroview extends ScrollView{
	/**
	 * Decides once per gesture whether a drag is vertical.
	 */
	private GestureDetector mGestureDetector = new GestureDetector(
			new YScrollDetector());
	private boolean canScroll = true;
	View.OnTouchListener mGestureListener;

	public MyScroview(Context context) {
		super(context);
	}

	public MyScroview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScroview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi") 
	public MyScroview(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// Resetting on finger-up or cancel lets the next gesture be judged afresh.
			canScroll = true; // 当手指松开或手势取消时，可滚动
		}
		// Because of the short-circuit, the detector only sees events the ScrollView itself would
		// intercept. Horizontal drags stay with the child views.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			// Once a gesture is judged horizontal it stays so until finger-up or cancel. Equal dx and dy
			// count as vertical.
			if (canScroll) {
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					canScroll = true; // 纵向滑动，滚动
				} else {
					canScroll = false; // 横向滑动，不滚动
				}
			}

			return canScroll;
		}
	}
}
