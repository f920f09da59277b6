/*
 * Screen with three password fields: the old password, the new one and its repeat. Pressing save
 * opens Login and closes this screen. hr is built with handler, which parses JSON replies. Code 0
 * shows the server's info, code 1 goes to Login with a success toast, and ERROR shows a toast
 * chosen by network state.
 */
package com.privevik.blczt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.privevik.blczt.MyBaseActivity.BaseActivity;
import com.privevik.blczt.util.Android_Window;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改密码
 */
@ContentView(R.layout.act_upadaterpasswordly)
public class UpadaterPassword extends BaseActivity {
	
	@ViewInject(R.id.act_updatepsd_psd)
	private EditText mEtPsd = null;  //原始密码
	@ViewInject(R.id.act_updatepsd_newpsd)
	private EditText mEtNewpsd = null; //新密码
	@ViewInject(R.id.act_updatepsd_okpsd) 
	private EditText mEtOkpsd = null; //  再次输入新密码
	@ViewInject(R.id.act_updatepsd_save)
	private Button mBtnSave = null; //保存修改信息
	private Intent ti = null;
	private HttpRequestCode hr = null;
	/**
	 * what codes that replies reaching handler are dispatched on.
	 */
	protected static final int SUCCESS = 1;
	protected static final int ERROR = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are injected before mBtnSave is passed to Android_Window.getViewImg.
		x.view().inject(this);
		Android_Window.getViewImg(this, mBtnSave);
		getData();
	}

	/** 获取数据  **/
	private void getData() {
		// handler is a field initializer, so it is already built when hr receives it here.
		hr = new HttpRequestCode(this, handler);
	}

	@Event({ R.id.act_updatepsd_imgleft, R.id.act_updatepsd_save })
	private void getEvent(View v) {
		switch (v.getId()) {
		// 点击左边图片
		case R.id.act_updatepsd_imgleft:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		//保存按钮
		case R.id.act_updatepsd_save:
			// Save opens Login, applies the push animation and finishes this screen.
			ti = new Intent(this,Login.class);
			startActivity(ti);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			finish(); break;
		}
	}

	private void getInsertRequest() {
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				String text = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(text);
					String resultCode = obj.getString("info");
					// Code 0 shows the server's info text, code 1 goes to Login, and any other
					// code shows a generic error.
					int code = obj.getInt("code");
					switch (code) {
					//失败
					case 0:
						Toast.makeText(UpadaterPassword.this, resultCode, Toast.LENGTH_SHORT).show();
						break;
					//成功 跳转到登录页面
					case 1:
						ti = new Intent(UpadaterPassword.this,Login.class);
						startActivity(ti);
						// The transition is set right after startActivity, so it applies to the
						// switch to Login.
						overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
						finish();
						Toast.makeText(UpadaterPassword.this, "修改密码成功！", Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(UpadaterPassword.this, "其它错误！", Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ERROR:
				// The toast tells a failed request apart from having no network connection.
				boolean isConnected = NetUtils.isNetworkConnected(UpadaterPassword.this);
				if (isConnected) {
					Toast.makeText(UpadaterPassword.this, "请求失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(UpadaterPassword.this, "已经断开网络", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	/** 退出应用 **/
	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}

}
