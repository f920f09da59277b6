/*
 * Sets or resets a password for a phone number passed in by the launching Intent. Its "codeid"
 * extra picks the mode: 1 is registration, with the agreement row shown, and 2 is a password
 * change, with that row hidden. Pressing next checks the password, and getPsd then picks the
 * request. Each request builds an MD5-signed parameter set and hands it to HttpRequestCode, which
 * reports back through handler with one of the what codes below. A successful registration is
 * followed at once by a login with the same phone and password. That login's reply stores the user
 * id and token and moves on to Bindingplates, while errors return to Login.
 */
package com.privevik.blczt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privevik.blczt.MyBaseActivity.BaseActivity;
import com.privevik.blczt.util.Android_Window;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.NetUtils;
import com.privevik.blczt.util.myMD5;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置密码界面
 */
@ContentView(R.layout.act_myperson_register1ly)
public class Myperson_register1 extends BaseActivity {
	/**
	 * Message.what values passed to hr.urlConnectionRequest as success and failure codes and
	 * switched on in handler, so they must stay distinct.
	 */
	protected static final int SUCCESS = 1;
	protected static final int ERROR = 2;
	protected static final int upadate_psd = 3;
	protected static final int LONgin_Success = 4;
	/**
	 * Opened on the "apporder" preferences file in getData; the editor below is used after a
	 * successful login to store phone and userid.
	 */
	private SharedPreferences mShare = null;
	private String muserPhone = null;
	private String muserPsd = null;
	SharedPreferences.Editor editor = null;
	/**
	 * Filled from the "phone" extra by the request methods; the login reply reads it later, so it
	 * must be set before getuserLogin runs.
	 */
	private String phone = null;
	/** 设置密码 **/
	@ViewInject(R.id.act_myperson_register1_etpassword)
	private EditText mSetPassword = null;
	/** 协议1复选框 **/
	@ViewInject(R.id.act_myperson_register1_cbx1)
	private CheckBox mSelectcbx1 = null;
	/** 协议2复选框 **/
	@ViewInject(R.id.act_myperson_register1_cbx2)
	private CheckBox mSelextcbx2 = null;
	/** 布局 GONE **/
	@ViewInject(R.id.act_myperson_register1_lingone)
	private LinearLayout mlinGone = null;
	/** 显示文字 **/
	@ViewInject(R.id.act_myperson_register1_newpsd)
	private TextView mtvnewpsd = null;
	/**
	 * Starts as the launching Intent, whose "codeid" and "phone" extras are read in several
	 * places; each handler branch that reassigns it to a navigation Intent also finishes the
	 * activity.
	 */
	private Intent ti = null;
	/**
	 * Click counters whose parity decides the selected state set on the next click of each
	 * agreement box.
	 */
	private int countSelect1 = 0;
	private int countSelect2 = 0;
	@ViewInject(R.id.act_myperson_register1_btnnext)
	private TextView mtvNext = null;
	/**
	 * Created in getData with this activity's handler, so every request reply lands in handler.
	 */
	private HttpRequestCode hr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be injected before getData, which touches the checkboxes, mtvNext and the
		// layout fields.
		x.view().inject(this);
		getData();
	}

	@Event({ R.id.act_myperson_register1_cbx1, R.id.act_myperson_register1_cbx2, R.id.act_myperson_register1_btnnext, R.id.act_myperson_register1_imgleft })
	private void getEvent(View v) {
		switch (v.getId()) {
		// 点击左边图片
		case R.id.act_myperson_register1_imgleft:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		// 选择第一个协议
		case R.id.act_myperson_register1_cbx1:
			// Worked example: getData marks the box selected; the first click sees count 0 (even)
			// and clears the selection, making the count 1; the second click sees 1 (odd) and
			// selects it again.
			if (countSelect1 % 2 != 0) {
				mSelectcbx1.setSelected(true);
			} else {
				mSelectcbx1.setSelected(false);
			}
			countSelect1++;
			break;
		// 选择第二个协议
		case R.id.act_myperson_register1_cbx2:
			// Same parity toggle as the first box, with its own counter.
			if (countSelect2 % 2 != 0) {
				mSelextcbx2.setSelected(true);
			} else {
				mSelextcbx2.setSelected(false);
			}
			countSelect2++;
			break;
		// 选择按钮
		case R.id.act_myperson_register1_btnnext:
			selectCbx(mSetPassword);
			break;
		default:
			break;
		}
	}

	/** 获取数据 **/
	private void getData() {

		// Both agreement boxes start in the selected state.
		mSelextcbx2.setSelected(true);
		mSelectcbx1.setSelected(true);

		Android_Window.getViewImg(this, mtvNext);

		// handler is a field initializer, so it already exists when onCreate reaches this line.
		hr = new HttpRequestCode(this, handler);
		// 获取SharedPreferences对象
		mShare = getSharedPreferences("apporder", Context.MODE_PRIVATE);
		muserPhone = mShare.getString("userPhone", "");
		muserPsd = mShare.getString("userPsd", "");
		editor = mShare.edit();
		ti = getIntent();
		// A missing extra gives 0, which matches neither case and leaves the layout as declared in
		// XML.
		int codeid = ti.getIntExtra("codeid", 0);
		switch (codeid) {
		case 1:
			mlinGone.setVisibility(View.VISIBLE);
			break;
		case 2:
			mtvnewpsd.setText("填写新密码");
			mlinGone.setVisibility(View.GONE);
			break;
		}

	}

	/** 根据传递过来的数据 进行不同的判定 是请求注册 还是请求修改密码 **/
	private void getPsd() {
		// The mode is read again from the Intent on each press of next rather than cached.
		int codeid = ti.getIntExtra("codeid", 0);
		switch (codeid) {
		case 1:
			// Registration needs both agreement boxes checked; otherwise only a toast is shown and
			// no request is sent.
			if (mSelectcbx1.isChecked() && mSelextcbx2.isChecked()) {
				// 手机注册
				getReign();
			} else {
				Toast.makeText(getApplicationContext(), "您未同意条款和保险协议！", Toast.LENGTH_LONG).show();
			}
			break;
		case 2:
			// 修改密码
			getUpate_Psdcode();
			break;
		default:
			break;
		}
	}

	/** 手机注册 **/
	private void getReign() {
		phone = ti.getStringExtra("phone");
		String psd = mSetPassword.getText().toString().trim();
		// The signed text is each key prefix joined to its value in order, e.g.
		// appID=<id>&version=<v>&uuid=<u>&timestamp=<t>&tel=<phone>&pwd=<psd>&agreeterms=1&insurance=1,
		// followed by the key suffix and hashed; mkeyName and mCodeName must stay the same length
		// and index-aligned.
		String signName = "";
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&tel=", "&pwd=", "&agreeterms=", "&insurance=" };
		// One timestamp is taken and used both in the signed text and in the sent fields, so the
		// two agree.
		String timeque = hr.timeRup();
		String[] mCodeName = { hr.appID, hr.recent_version, hr.phoneCode(),
				timeque, phone, psd, "1", "1" };
		for (int i = 0; i < mkeyName.length; i++) {
			signName += mkeyName[i] + mCodeName[i];
		}
		signName += "&key=SIGN_KEY_PLACEHOLDER";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);

		// The request carries the same fields as name/value pairs plus the digest under "sign";
		// signkey and signkeyName must line up index by index.
		String[] signkey = { "appID", "version", "uuid", "timestamp", "tel",
				"pwd", "agreeterms", "insurance", "sign" };
		String[] signkeyName = { hr.appID, hr.recent_version, hr.phoneCode(),
				timeque, phone, psd, "1", "1", getMd5 };
		String requestCode = hr.getSign(2, signkeyName, signkey);
		// The reply comes back to handler as SUCCESS or ERROR.
		hr.urlConnectionRequest(url, requestCode, SUCCESS, ERROR);
	}

	/** 修改密码 **/
	private void getUpate_Psdcode() {
		// Same signing scheme as registration but without the two agreement fields; the reply
		// comes back as upadate_psd.
		phone = ti.getStringExtra("phone");
		String psd = mSetPassword.getText().toString().trim();
		String signName = "";
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&tel=", "&pwd=" };
		String tiemrup = hr.timeRup();
		String[] mCodeName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, phone, psd };
		for (int i = 0; i < mkeyName.length; i++) {
			signName += mkeyName[i] + mCodeName[i];
		}
		signName += "&key=SIGN_KEY_PLACEHOLDER";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);

		String[] signkey = { "appID", "version", "uuid", "timestamp", "tel",
				"pwd", "sign" };
		String[] signkeyName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, phone, psd, getMd5 };
		String requestCode = hr.getSign(2, signkeyName, signkey);
		hr.urlConnectionRequest(forget_user, requestCode, upadate_psd, ERROR);
	}

	/** 根据用于选择的状态 确定是否进行注册请求 **/
	private void selectCbx(EditText et) {
		// Empty or all-space input gives the "cannot be empty" toast; a trimmed length under 6,
		// such as "12345", gives the length toast; six or more trimmed characters go on to getPsd.
		if (!TextUtils.isEmpty(et.getText().toString().trim())
				&& et.length() != 0) {
			if (et.getText().toString().trim().length() < 6) {
				Toast.makeText(this, "密码个数为6—16位数，请再次输入！",
						Toast.LENGTH_SHORT).show();
			} else {
				getPsd();
			}
		} else {
			Toast.makeText(this, "您输入的密码不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	private String resultCode = "";
	private HashMap<String, Object> mHas = null;
	private HashMap<String, Object> mHasCode = null;

	/**
	 * Runs on the main thread; each case parses msg.obj as a JSON string, and a JSONException is
	 * only printed, leaving the screen as it is.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				String text = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(text);
					// A true "status" means the account was created; the user is then logged in
					// with the phone extra and the trimmed field text, the same values that were
					// signed; otherwise the server's "info" text is shown.
					Boolean result = obj.getBoolean("status");
					String resultCode = obj.getString("info");
					if (result) {
						getuserLogin(phone, mSetPassword.getText().toString()
								.trim());
					} else {
						Toast.makeText(Myperson_register1.this, resultCode, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ERROR:
				// Any failed request ends here: the toast depends on connectivity, then the user
				// is sent to Login and this screen closes.
				boolean isConnected = NetUtils
						.isNetworkConnected(Myperson_register1.this);
				if (isConnected) {
					Toast.makeText(Myperson_register1.this, "请求失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Myperson_register1.this, "已经断开网络", Toast.LENGTH_LONG).show();
				}
				ti = new Intent(Myperson_register1.this, Login.class);
				startActivity(ti);
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				break;
			/** 修改密码的返回结果 **/
			case upadate_psd:
				String strText = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(strText);
					String resultCode = obj.getString("info");
					int codes = obj.getInt("code");
					// Code 0 shows the server's info text, 1 goes to Login with a success toast,
					// anything else shows a generic error.
					switch (codes) {
					case 0:
						Toast.makeText(Myperson_register1.this, resultCode, Toast.LENGTH_SHORT)
								.show();
						break;
					case 1:
						ti = new Intent(Myperson_register1.this, Login.class);
						startActivity(ti);
						finish();
						Toast.makeText(Myperson_register1.this, "密码修改成功！", Toast.LENGTH_SHORT)
								.show();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					default:
						Toast.makeText(Myperson_register1.this, "其它错误！", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case LONgin_Success:// 登录的返回结果
				String logText = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(logText);
					obj.getString("info");
					int codes = obj.getInt("code");
					// optJSONObject yields null when "data" is absent; only the code 1 branch
					// reads it.
					JSONObject datz = obj.optJSONObject("data");
					switch (codes) {
					case 0:
						ti = new Intent(Myperson_register1.this, Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					case 1:
						// Stores the phone and user id in "apporder" preferences and the token in
						// MyApplication.userToken before opening Bindingplates with code 1.
						editor.putString("phone", phone);
						editor.putString("userid", datz.getString("userID"));
						editor.commit();
						MyApplication.userToken = datz.getString("token");
						ti = new Intent(Myperson_register1.this,
								Bindingplates.class);
						ti.putExtra("code", 1);
						startActivity(ti);
						// Ends through myExit, which broadcasts "ExitApp" as well as finishing,
						// instead of a plain finish.
						myExit();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;

					default:
						ti = new Intent(Myperson_register1.this, Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						Toast.makeText(Myperson_register1.this, "其它错误！", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	/**
	 * Endpoints for registration, password reset and login; they are read only when a request is
	 * sent, so being declared after handler does no harm.
	 */
	private String url = "https://api.app.example/Bz/User/reg";
	private String forget_user = "https://api.app.example/Bz/User/forget";
	private String userLoain = "https://api.app.example/Bz/User/login";

	// --------------------------------手机登录------------------------------------//
	private void getuserLogin(String tel, String pwd) {
		String signName = "";
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&tel=", "&pwd=" };
		String tiemrup = hr.timeRup();
		String[] mCodeName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, tel, pwd };
		for (int i = 0; i < mkeyName.length; i++) {
			signName += mkeyName[i] + mCodeName[i];
		}
		signName += "&key=SIGN_KEY_PLACEHOLDER";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);

		String[] signkey = { "appID", "version", "uuid", "timestamp", "tel",
				"pwd", "sign" };
		String[] signkeyName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, tel, pwd, getMd5 };
		String requestCode = hr.getSign(2, signkeyName, signkey);
		hr.urlConnectionRequest(userLoain, requestCode, LONgin_Success, ERROR);
	}

	/** 退出应用 **/
	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}

}
