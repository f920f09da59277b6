/*
 * Hosts a four-tab screen in which a ViewPager shows four fragments and four tab buttons below it
 * mirror the current page. A tap on a tab sets the pager's page, and the page-change listener
 * clears every tab and highlights the one for the new position, so tabs and pages stay in step
 * whichever way the user navigates. On the first layout pass the RevealLayout root, hidden at
 * first, plays a reveal animation.
 */
package com.privevik.blczt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevik.blczt.Adapgter.myPagerAdapter;
import com.privevik.blczt.Fragment.FragmentA;
import com.privevik.blczt.Fragment.FragmentB;
import com.privevik.blczt.Fragment.Fragment_Carparlotking;
import com.privevik.blczt.Fragment.Fragment_Carparking;
import com.privevik.blczt.util.RevealLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends FragmentActivity {
    private Button mfragmentA=null;
    private Button mfragmentB=null;
    private Button mfragmentC=null;
    private Button mfragmentD=null;
    /**
     * The list order is the tab index: 0 to 3 must match the tab ids handled in getEvent and the
     * positions in onPageSelected.
     */
    private List<Fragment> mLs=null;
    @ViewInject(R.id.act_main_viewpager)
    private ViewPager mviewPager=null;
    @ViewInject(R.id.act_main_fragmenta)
    private RelativeLayout mrelayout_A=null;
    @ViewInject(R.id.act_main_fragmentb)
    private RelativeLayout mrelayout_B=null;
    @ViewInject(R.id.act_main_fragmentc)
    private RelativeLayout mrelayout_C=null;
    @ViewInject(R.id.act_main_fragmentd)
    private RelativeLayout mrelayout_D=null;
    @ViewInject(R.id.act_main_tva)
    private TextView mtvFragment_A=null;
    @ViewInject(R.id.act_main_tvb)
    private TextView mtvFragment_B=null;
    @ViewInject(R.id.act_main_tvc)
    private TextView mtvFragment_C=null;
    @ViewInject(R.id.act_main_tvd)
    private TextView mtvFragment_D=null;
    @ViewInject(R.id.act_main_imgbtna)
    private ImageView mImg_A=null;
    @ViewInject(R.id.act_main_imgbtnb)
    private ImageView mImg_B=null;
    @ViewInject(R.id.act_main_imgbtnc)
    private ImageView mImg_C=null;
    @ViewInject(R.id.act_main_imgbtnd)
    private ImageView mImg_D=null;
    @ViewInject(R.id.act_main_relayout)
    private RevealLayout mLayout=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	x.view().inject(this);
    	// Runs after injection, since getFragment uses mLayout, mviewPager and the tab views.
    	getFragment();
    	
    }
   
    /**
     * Tab taps only move the pager; when the page changes, the listener also clears the other
     * tabs, and getSeleteStyle then marks the tapped tab.
     */
    @Event({
    	R.id.act_main_fragmenta,R.id.act_main_fragmentb,
    	R.id.act_main_fragmentc,R.id.act_main_fragmentd,
    })
     private void getEvent(View v){
    	 switch (v.getId()) {
		case R.id.act_main_fragmenta:
			mviewPager.setCurrentItem(0);
			getSeleteStyle(mImg_A, mtvFragment_A);
			break;
		case R.id.act_main_fragmentb:
			mviewPager.setCurrentItem(1);
			getSeleteStyle(mImg_B, mtvFragment_B);
			break;
		case R.id.act_main_fragmentc:
			mviewPager.setCurrentItem(2);
			getSeleteStyle(mImg_C, mtvFragment_C);
			break;
		case R.id.act_main_fragmentd:
			mviewPager.setCurrentItem(3);
			getSeleteStyle(mImg_D, mtvFragment_D);
			break;

		default:
			break;
		}
    	 
     }
    

	/**
	 * The reveal has to wait for layout so that the view has a size; the listener removes itself
	 * at once, so later layout passes do not restart it.
	 */
	private void getFragment(){
		mLayout.setContentShown(false);
		mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				mLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mLayout.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Reveals the content over 1500 ms, 50 ms after the first layout.
						mLayout.show(1500);
					}
				}, 50);
			}
		});
		// Page 0 is highlighted by hand, because no page-selected callback arrives for the initial
		// page.
		getSeleteStyle(mImg_A, mtvFragment_A);
		mLs=new ArrayList<Fragment>();
		mLs.add(FragmentA.newFragment(""));
		mLs.add(FragmentB.newFragment(""));
		mLs.add(Fragment_Carparlotking.newFragment(""));
		mLs.add(Fragment_Carparking.newFragment(""));
		mviewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), mLs));
		mviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position ) {
				// Clears every tab first, so only the new position's tab is highlighted; positions
				// outside 0 to 3 leave all tabs cleared.
				textColor();
				switch (position) {
				case 0:
					getSeleteStyle(mImg_A, mtvFragment_A);
					break;
				case 1:
					getSeleteStyle(mImg_B, mtvFragment_B);

					break;
				case 2:
					getSeleteStyle(mImg_C, mtvFragment_C);

					break;
				case 3:
					getSeleteStyle(mImg_D, mtvFragment_D);

					break;
				default:
					break;
				}
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	/**
	 * Resets all four tabs to unselected icons and gray text; call it before getSeleteStyle, which
	 * only ever sets a single tab.
	 */
	private void textColor(){
		mImg_A.setSelected(false);
		mImg_B.setSelected(false);
		mImg_C.setSelected(false);
		mImg_D.setSelected(false);
		int color_Gray=getResources().getColor(R.color.gray);
		mtvFragment_A.setTextColor(color_Gray);
		mtvFragment_B.setTextColor(color_Gray);
		mtvFragment_C.setTextColor(color_Gray);
		mtvFragment_D.setTextColor(color_Gray);
	}
	/**
	 * Marks one tab: the selected state switches its icon, and the text turns deep red.
	 */
	private void getSeleteStyle(ImageView img,TextView tv){
		int color_Reds=getResources().getColor(R.color.red_deep);
		img.setSelected(true);
		tv.setTextColor(color_Reds);	
	}
}
