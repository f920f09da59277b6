/*
 * Pages through a fixed list of fragments: page i is the list's i-th fragment, and the page count
 * is the list size.
 */
package com.privevik.blczt.Adapgter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class myPagerAdapter extends FragmentPagerAdapter{
	private List<Fragment> mLs=null;
	public myPagerAdapter(FragmentManager fm,List<Fragment> mLs) {
		super(fm);
		this.mLs=mLs;
	}
	@Override
	public int getCount() {
		return mLs.size();
	}
	@Override
	public Fragment getItem(int arg0) {
		return mLs.get(arg0);
	}
}
