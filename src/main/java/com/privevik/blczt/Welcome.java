/*
 * Splash screen that waits 1.5 seconds, then opens MyOrdering on the first launch or
 * DrawerLayoutSampleActivity on later ones, and finishes. First launch is told by the "toapps"
 * flag in the "apporders" preferences.
 */
package com.privevik.blczt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 欢迎界面 根据是否首次启动决定跳转的页面
 */
public class Welcome extends Activity {
	private SharedPreferences mShare = null;
	private Intent ti = null;
	private RelativeLayout mReyout = null;
	private ImageView mImg = null;
	private int mTimes = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcomely);
		mReyout = (RelativeLayout) findViewById(R.id.reyout);
		mImg = (ImageView) findViewById(R.id.img);
		// 获取SharedPreferences对象
		mShare = getSharedPreferences("apporders", Context.MODE_PRIVATE);
		// Defaults to true, so a missing flag counts as a first launch; it is read once before the
		// timer starts.
		boolean mtrue = mShare.getBoolean("toapps", true);
		// Runs 1500 ms with a tick every 500 ms; the ticks do nothing, and only onFinish acts.
		new CountDownTimer(1500, 500) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				if (mtrue) {
					ti = new Intent(Welcome.this, MyOrdering.class);
					startActivity(ti);
					// Clearing the flag after starting MyOrdering sends every later launch down
					// the other branch; commit writes it at once.
					mShare.edit().putBoolean("toapps", false).commit();
				} else {
					ti = new Intent(Welcome.this, DrawerLayoutSampleActivity.class);
					startActivity(ti);
				}
				finish();
			}
		}.start();

	}

}
