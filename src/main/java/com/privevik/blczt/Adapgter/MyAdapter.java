/*
 * Shows a fixed list of ready-made views in a ViewPager, one per page, adding each page's view to
 * the pager when the page is created and removing it when the page is destroyed.
 */
package com.privevik.blczt.Adapgter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

//引导页的ViewPager适配器，每页一个View
public class MyAdapter extends PagerAdapter {
	private List<View> mLs = null;

	public MyAdapter(List<View> mLs) {
		this.mLs = mLs;
	}

	@Override
	public int getCount() {
		return mLs.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity is enough here because instantiateItem returns the view itself as the page key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mLs.get(position));
		return mLs.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
