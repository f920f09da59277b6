/*
 * The header row of XListView, whose height XListView sets directly to reveal it during a pull.
 * setState switches the arrow, the spinner and the hint between the normal, ready and refreshing
 * states. getContentHeight gives the height a pull must pass to trigger a refresh.
 */
package com.privevik.blczt.Refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevik.blczt.R;

/**
 * XListView的头部：高度随下拉变化，内容贴底显示
 */
public class XListViewHeader extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;
	private View mContent;
	private View mArrow;
	private View mProgressBar;
	private TextView mHint;
	private TextView mTime;

	public XListViewHeader(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.xlistview_header, this);
		// Bottom gravity keeps the content against the lower edge, so a short pull shows the
		// bottom of the content first.
		setGravity(Gravity.BOTTOM);
		// A height of 0 hides the header until the user pulls.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		mContent = findViewById(R.id.xlistview_header_content);
		mArrow = findViewById(R.id.xlistview_header_arrow);
		mProgressBar = findViewById(R.id.xlistview_header_progressbar);
		mHint = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		mTime = (TextView) findViewById(R.id.xlistview_header_text);
	}

	public void setState(int state) {
		mArrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		// The ready state turns the arrow 180 degrees, and every other state sets it back to 0.
		mArrow.setRotation(state == STATE_READY ? 180 : 0);
		mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		mHint.setText(state == STATE_NORMAL ? R.string.xlistview_header_hint_normal
				: state == STATE_READY ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_loading);
	}

	public void setTime(String time) {
		mTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	public void setVisibleHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) getLayoutParams();
		lp.height = height;
		// The params must be set again so the new height is laid out.
		setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		// Reads the requested height rather than the measured one, so it reflects the last
		// setVisibleHeight call at once.
		return getLayoutParams().height;
	}

	//松开即刷新的高度
	public int getContentHeight() {
		return mContent.getLayoutParams().height;
	}
}
