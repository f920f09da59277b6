/*
 * Shows three inflated layouts as pages of a ViewPager, with a row of dot indicators that track
 * the selected page. onCreate inflates the pages, then intiView creates the page list and showData
 * fills it. intiView must run before showData. showData also adds one dot per page, sets the
 * adapter and attaches a listener that calls setImageBack on each page change. Tapping the third
 * page opens DrawerLayoutSampleActivity and finishes this screen.
 */
package com.privevik.blczt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevik.blczt.Adapgter.MyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.content_main)
public class MyOrdering extends Activity {
    private View mView1 = null;
    private View mView2 = null;
    private View mView3 = null;
    private List<View> mLs = null;
    @ViewInject(R.id.reyout_ball1)
    RelativeLayout mRelayout = null;

    @ViewInject(R.id.act_contentmain_viewpager)
    private ViewPager mviewPager = null;
    @ViewInject(R.id.act_contentmain_lin)
    private LinearLayout mLinyout = null;
    private List<ImageView> mls = null;
    private Intent ti = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields, which showData needs for mLinyout and mviewPager.
        x.view().inject(this);
        mView1 = LayoutInflater.from(this).inflate(R.layout.act_order1, null);
        mView2 = LayoutInflater.from(this).inflate(R.layout.act_order2, null);
        mView3 = LayoutInflater.from(this).inflate(R.layout.act_order3, null);
        intiView();
        showData();
        // The listener sits on the root view of the third page only, so taps on the other pages do
        // nothing.
        mView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ti = new Intent(MyOrdering.this, DrawerLayoutSampleActivity.class);
                startActivity(ti);
                finish();
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_right_out);
            }
        });
    }

    private void intiView() {
        mLs = new ArrayList<View>();
    }

    private void showData() {
        mLs.add(mView1);
        mLs.add(mView2);
        mLs.add(mView3);
        mls = new ArrayList<ImageView>();
        // The loop count of 3 matches the three pages. Each dot is followed by an empty TextView
        // that acts as a spacer, and dot 0 starts in the selected drawable.
        for (int i = 0; i < 3; i++) {
            TextView tv = new TextView(this);
            ImageView imv = new ImageView(this);
            if (i == 0) {
                imv.setBackgroundResource(R.drawable.yuan_pk);
            } else {
                imv.setBackgroundResource(R.drawable.yuan_pk1);
            }
            mls.add(imv);
            // setWidth counts pixels, so the gap between dots is 20 px.
            tv.setWidth(20);
            mLinyout.addView(imv);
            mLinyout.addView(tv);
        }
        mviewPager.setAdapter(new MyAdapter(mLs));
        mviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the index within the dot list; with three pages the position is
                // already 0 to 2, for example 2 % 3 = 2.
                setImageBack(position % mls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Exactly one dot, the one at selectItem, gets yuan_pk; every other dot gets yuan_pk1.
     */
    private void setImageBack(int selectItem) {
        for (int i = 0; i < mls.size(); i++) {
            if (i == selectItem) {
                mls.get(i).setBackgroundResource(R.drawable.yuan_pk);
            } else {
                mls.get(i).setBackgroundResource(R.drawable.yuan_pk1);
            }
        }
    }
}
