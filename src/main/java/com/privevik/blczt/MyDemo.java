/*
 * Shows a text page whose two texts come from the intent extras mdTitle and mdContext, with a
 * heading chosen by tidemoCode; 12, 13 and 14 each set a fixed heading, and any other code leaves
 * all three views unset. The back image finishes the page with a slide animation.
 */
package com.privevik.blczt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privevik.blczt.MyBaseActivity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***
 * 积分兑换/智停介绍/充值介绍
 *
 */
@ContentView(R.layout.act_mydemoly)
public class MyDemo extends BaseActivity {

	@ViewInject(R.id.act_mydemo_tvtitle)
	private TextView mtvTilte = null;
	@ViewInject(R.id.act_mydemo_tvtime)
	private TextView mtvTime = null;
	@ViewInject(R.id.act_mydemo_tvttile)
	private TextView mtvtis = null;

	Intent ti = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		ti = getIntent();

		// For example, tidemoCode 13 puts mdContext into mtvTilte, mdTitle into mtvTime, and the
		// heading "智停介绍" into mtvtis.
		int tidemoCode = ti.getIntExtra("tidemoCode", 0);
		String mdTitle = ti.getStringExtra("mdTitle");
		String mdContext = ti.getStringExtra("mdContext");
		switch (tidemoCode) {
		case 12:
			mtvTilte.setText(mdContext);
			mtvTime.setText(mdTitle);
			mtvtis.setText("积分兑换");
			break;
		case 13:
			mtvTilte.setText(mdContext);
			mtvTime.setText(mdTitle);
			mtvtis.setText("智停介绍");
			break;
		case 14:
			mtvTilte.setText(mdContext);
			mtvTime.setText(mdTitle);
			mtvtis.setText("充值介绍");
			break;

		default:
			break;
		}

	}

	@Event(R.id.act_mydemo_imgleft)
	private void getEvent(View v) {
		switch (v.getId()) {
		case R.id.act_mydemo_imgleft:
			// Calls finish rather than myExit, so no ExitApp broadcast is sent.
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		}
	}

	/***
	 * 广播退出应用并关闭当前界面
	 */
	protected void myExit() {
		// Broadcasts action ExitApp, then finishes this page.
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();

	}
}
