/*
 * A ListView with pull-to-refresh through a header fixed at row 0 and load-more through an
 * optional footer. onTouchEvent grows the header while the finger drags down at the top of the
 * list. If the finger lifts with the header past its content height, the view enters refresh and
 * calls onRefresh, and the owner must call stopRefresh when it is done. Load-more starts from a
 * footer click or when scrolling stops on the last row; it calls onLoadMore once and then waits
 * for stopLoadMore.
 */
package com.privevik.blczt.Refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新、点击或滑到底部加载更多的ListView。头部固定占第0行。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Each pixel of drag moves the header by 1/1.8 of a pixel, so a 90-pixel pull shows 50 pixels
	 * of header.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 下拉距离与头部高度之比
	/**
	 * A value of -1 means no gesture is being tracked; it is reset when the finger lifts or the
	 * gesture is cancelled.
	 */
	private float mLastY = -1;
	private IXListViewListener mListener = null;
	private XListViewHeader mHeaderView = null;
	private XListViewFooter mFooterView = null;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private boolean mPullLoad = false;
	private boolean mFootAdded = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = new XListViewHeader(context);
		addHeaderView(mHeaderView, null, false);
		mFooterView = new XListViewFooter(context);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The list is its own scroll listener, so another setOnScrollListener call would replace
		// it and stop load-more on scroll.
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	//打开或关闭加载更多
	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		if (enable) {
			addFoot();
		} else {
			removeFoot();
		}
	}

	public void addFoot() {
		if (!mFootAdded) {
			addFooterView(mFooterView, null, false);
			mFootAdded = true;
		}
	}

	public void removeFoot() {
		if (mFootAdded) {
			removeFooterView(mFooterView);
			mFootAdded = false;
		}
	}

	public void setRefreshTime(String time) {
		mHeaderView.setTime(time);
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderView.setVisibleHeight(0);
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooterView.setLoading(false);
		}
	}

	private void startLoadMore() {
		if (mPullLoad && mFootAdded && !mLoading && mListener != null) {
			mLoading = true;
			mFooterView.setLoading(true);
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move can arrive without a down being recorded here, so the first such move only
			// sets the start point and gives a delta of 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int visible = mHeaderView.getVisibleHeight();
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (visible > 0 || deltaY > 0)) {
				// For example, a visible height of 0 and a delta of 36 gives 20, and pushing back
				// up stops at 0; returning true keeps the list from scrolling during the pull.
				mHeaderView.setVisibleHeight(Math.max(0, (int) (visible + deltaY / OFFSET_RADIO)));
				mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()
						? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mRefreshing && mHeaderView.getVisibleHeight() > 0) {
				// 拉过头部高度后松开：刷新
				if (mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight() && mListener != null) {
					mRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					mHeaderView.setVisibleHeight(mHeaderView.getContentHeight());
					mListener.onRefresh();
				} else {
					mHeaderView.setVisibleHeight(0);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部停下时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer rows, so with the footer added this runs
			// when the footer is the last row on screen.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
