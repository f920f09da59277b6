/*
 * RelativeLayout that turns changes in its own height into keyboard-state callbacks for a single
 * listener.
 */
package com.privevik.blczt.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹出(-3)和收起(-2)的布局
 */
public class InputMethodLayout extends RelativeLayout {
	private static final int KEYBOARD_STATE_SHOW = -3;
	private static final int KEYBOARD_STATE_HIDE = -2;
	private onKeyboardsChangeListener mListener = null;

	public InputMethodLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkeyboarddStateListener(onKeyboardsChangeListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		//高度变小：键盘弹出；变大：键盘收起
		if (mListener != null && oldh != 0 && h != oldh) {
			mListener.onKeyBoardStateChange(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
		}
	}

	public interface onKeyboardsChangeListener {
		void onKeyBoardStateChange(int state);
	}
}
