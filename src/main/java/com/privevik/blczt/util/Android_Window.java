/*
 * Static helpers for Activity screens: reading the display size, hiding or showing the soft
 * keyboard, giving views pressed-state feedback, and parsing or testing strings. Screen size comes
 * from the default display's DisplayMetrics in pixels, and the last value is also kept in a static
 * field. Each touch helper installs an OnTouchListener that swaps a background colour or drawable
 * on down and up and returns false, so the view's own click handling still runs. The ScrollView
 * overloads also stop the parent scroll view from taking over the gesture.
 */
package com.privevik.blczt.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privevik.blczt.R;

public class Android_Window {
	/**
	 * Holds the last value returned by getWidth or getHeight. They write it, but nothing in this
	 * class reads it.
	 */
	private static int mGetWidth = 0;
	private static int mGetHeight = 0;
	
	/**
	 * 获取手机的宽度
	 * @param ac  Activity
	 * @return int
	 */
	public static int getWidth(Activity ac){
		DisplayMetrics dm = new DisplayMetrics();
		ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mGetWidth = dm.widthPixels;
		return mGetWidth;	
	}
	
	/**
	 * 获取 手机的高度
	 * @param ac  Activity
	 * @return int
	 */
	public static int getHeight(Activity ac){
		DisplayMetrics dm = new DisplayMetrics();
		ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mGetHeight = dm.heightPixels;
		return mGetHeight;	
	}
	
	/**
	 * 隐藏 键盘
	 * @param mac  Activity
	 * @return void
	 */
	public static void closeInputMethod( Activity mac){
		// Any exception is swallowed. With no focused view, getCurrentFocus returns null and the
		// call does nothing.
		try {
			InputMethodManager imm = (InputMethodManager) mac	.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mac.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
 	 
		} 
	}
	
	/**
	 * 开启键盘
	 * @param tv 关键View
	 * @param mContext  Context
	 * @return void
	 */
	public static void openKeybord(TextView tv ,Context mContext)
	 {  
	    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);           
	    // tv needs to be focusable and attached to the window for showSoftInput to take effect.
	    imm.showSoftInput(tv, InputMethodManager.SHOW_FORCED);
	    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
	 }  
	
	/**
	 * 按钮事件 
	 * @param ac  关键字Activity
	 * @param v   按钮事件的引用  
	 * @return void
	 */
	public static void getViewBackground(Activity ac ,View v){
		// The colour is resolved once, when the listener is installed, not on each touch.
		final int colorBack = ac.getResources().getColor(R.color.back_eeeeee);
		v.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
			    	case MotionEvent.ACTION_DOWN:
			    		v.setBackgroundColor(colorBack);
				      break; 
				    case MotionEvent.ACTION_UP:  
				    	v.setBackgroundColor(Color.WHITE);
				      break; 
				    }
				// Returning false leaves the event unconsumed, so click listeners on v still fire.
				// Only DOWN and UP change the colour.
				return false;
			}
		});
	}
	
	/**
	 * 
	 * @param ac  关键字Activity
	 * @param v   按钮事件的引用  
	 * @param scrollview  滑动Scroll
	 * @return void
	 */
	public static void getViewBackground(Activity ac ,View v,final ScrollView scrollview){
		final int colorBack = ac.getResources().getColor(R.color.back_eeeeee);
		v.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//阻止父Scroll截断事件传播
				scrollview.requestDisallowInterceptTouchEvent(true);
				switch (event.getAction()) {
			    	case MotionEvent.ACTION_DOWN:
			    		 v.setBackgroundColor(colorBack);
				      break; 
				    case MotionEvent.ACTION_UP: 
				    	v.setBackgroundColor(Color.WHITE);
				    	scrollview.requestDisallowInterceptTouchEvent(false);
				      break; 
				    }
				return false;
			}
		});
	}
	
	/**
	 * 按钮事件
	 * @param ac 关键字
	 * @param v  按钮事件的引用  
	 * @return void
	 */
	public static void getViewImg(Activity ac ,View v){
		v.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
			    	case MotionEvent.ACTION_DOWN:
			    		// The pressed and released backgrounds are drawable resources rather than
			    		// colours. ac is not used.
			    		v.setBackgroundResource(R.drawable.tuoyuan_1);
				      break; 
				    case MotionEvent.ACTION_UP:  
				    	v.setBackgroundResource(R.drawable.tuoyuan_);
				      break; 
				    }
				return false;
			}
		});
	}
	/**
	 * 按钮事件
	 * @param ac Activity
	 * @param  v 按钮事件的引用  
	 * @param scrollview 滑动 Scroll
	 * @return void
	 */
	public static void getViewImg(Activity ac ,View v,final ScrollView scrollview){
		v.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
			    	case MotionEvent.ACTION_DOWN:
			    		v.setBackgroundResource(R.drawable.tuoyuan_1);
			    		// Interception is disallowed from the down event onward, so the parent
			    		// scroll view leaves the press to this view.
			    		scrollview.requestDisallowInterceptTouchEvent(true);
				      break; 
				    case MotionEvent.ACTION_UP:  
				    	v.setBackgroundResource(R.drawable.tuoyuan_);
				    	scrollview.requestDisallowInterceptTouchEvent(true);
				      break; 
				    }
				return false;
			}
		});
	}
	
	/**
	 *	将String 转为浮点值
	 *	@param ss 传递字符串值
	 *	@return Double 返回浮点值
	 */
	public static double getDbString(String ss){
		// Throws NumberFormatException for non-numeric text and NullPointerException for null.
		// Surrounding whitespace is accepted, so " 2.5" gives 2.5.
		return Double.parseDouble(ss);
	}
	/**
	 *	将String  转为整型数值
	 *	@param ss 传递字符串值
	 *	@return int 返回整型数值
	 */
	public static int getIntString(String ss){
		// Unlike getDbString, surrounding spaces make this throw NumberFormatException, and so
		// does null. For example, " 12" fails while "12" gives 12.
		return Integer.parseInt(ss);
	}
	
	 /**
	   * 方法描述：判断某字符串是否为空或长度为0或由空白符(whitespace) 构成
	   */
	    public static boolean isEmptyString(String str){
	        // null, "" and "  \t" all give true; " a " gives false.
	        return (str == null || str.trim().length() == 0);
	    }
}
