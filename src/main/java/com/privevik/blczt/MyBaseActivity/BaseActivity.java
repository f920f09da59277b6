/*
 * Lets one "ExitApp" broadcast close every open screen built on this class: each instance
 * registers a receiver that finishes it and unregisters that receiver in onDestroy.
 */
package com.privevik.blczt.MyBaseActivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * 界面基类：收到各界面myExit()发出的"ExitApp"广播时关闭自己
 */
public class BaseActivity extends Activity {

	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	//子类自己注入布局
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerExit();
	}

	//设置给定的布局
	protected void onCreate(Bundle savedInstanceState, int layoutResId) {
		// Calls Activity.onCreate directly rather than the one-argument override, so the receiver
		// is registered only once.
		super.onCreate(savedInstanceState);
		registerExit();
		setContentView(layoutResId);
	}

	private void registerExit() {
		registerReceiver(exitReceiver, new IntentFilter("ExitApp"));
	}

	@Override
	protected void onDestroy() {
		// Subclasses must create through one of the onCreate methods above, because unregistering
		// a receiver that was never registered throws.
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}
}
