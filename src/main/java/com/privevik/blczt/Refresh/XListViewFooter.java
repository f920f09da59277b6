/*
 * The footer row of XListView: a single hint text that XListView switches between its normal and
 * loading strings through setLoading.
 */
package com.privevik.blczt.Refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevik.blczt.R;

/**
 * XListView的底部：点击加载更多
 */
public class XListViewFooter extends LinearLayout {
	private TextView mHint;

	public XListViewFooter(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this);
		mHint = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setLoading(boolean loading) {
		// While loading, the footer reuses the header's loading string.
		mHint.setText(loading ? R.string.xlistview_header_hint_loading : R.string.xlistview_footer_hint_normal);
	}
}
