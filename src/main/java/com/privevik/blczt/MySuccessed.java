/*
 * Shows a confirmation screen whose title and text depend on the integer "success" extra; MyRight
 * sends 4 after a complaint submit. For the values 1, 3 and 4, the next button leaves through
 * intoMain to DrawerLayoutSampleActivity and broadcasts ExitApp, while the back image only
 * finishes.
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

// 成功界面
@ContentView(value = R.layout.act_mysuccessedly)
public class MySuccessed extends BaseActivity {

	@ViewInject(value = R.id.act_mysuccessed_tvtitle)
	private TextView mtvTitle = null;
	@ViewInject(value = R.id.act_mysuccessed_tvcontext)
	private TextView mtvContext = null;

	Intent ti = null;

	int success = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this); // this 当前页面实例，绑定注解
		getData();
	}

	private void getData() {
		ti = getIntent();
		// Defaults to 0 when the extra is missing; values other than 1, 3 and 4 keep the layout's
		// own text.
		success = ti.getIntExtra("success", 0);
		switch (success) {
		case 1:
			mtvTitle.setText("修改成功");
			mtvContext.setText("资料修改成功");
			break;

		case 3:
			mtvTitle.setText("信息提交成功");
			mtvContext.setText("解绑信息提交成功，正在审核......");
			break;
		case 4:
			mtvTitle.setText("提交");
			mtvContext.setText("感谢您对我们工作的支持，我们会在24小时内给与您的答复，请您耐心等待，您也可致电400-0000-000，我们将竭诚为您服务！");
			break;
		}
	}

	@Event(value = { R.id.act_mysuccessed_imgleft,
			R.id.act_mysuccessed_btnnext })
	private void getEvent(View v) {
		switch (v.getId()) {
		case R.id.act_mysuccessed_imgleft:
			this.finish();
			this.overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		// For any other success value this button does nothing.
		case R.id.act_mysuccessed_btnnext:
			switch (success) {
			case 4:
				intoMain();
				break;
			case 3:
				intoMain();
				break;
			case 1:
				intoMain();
				break;
			}
			break;
		}
	}

	private void intoMain() {
		// Calls exitActivity1 on the location client before opening the main activity.
		MyApplication.getLoctionclient().exitActivity1();
		ti = new Intent(MySuccessed.this, DrawerLayoutSampleActivity.class);
		startActivity(ti);
		myExit();
		this.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_right_out);
	}

	/**
	 * Same exit step as in MyRight: an "ExitApp" broadcast, then finish.
	 */
	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();

	}

}
