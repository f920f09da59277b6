/*
 * Drives the first step of a phone verification flow for either registration or password reset,
 * chosen by the "codeid" intent extra. Clicks are routed through getEvent to isNull_Et, which
 * validates input and then calls getRegin_code to request an SMS code or getReign_next to submit
 * the code. Both builders sign their parameters with an MD5 digest and send them through the
 * shared HttpRequestCode, whose replies reach handler as Message codes. On a confirmed code the
 * handler opens Myperson_register1 with the phone and mode and closes this screen. A 60-second
 * TimeCount keeps the send button locked between requests.
 */
package com.privevik.blczt;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privevik.blczt.MyBaseActivity.BaseActivity;
import com.privevik.blczt.util.Android_Window;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.NetUtils;
import com.privevik.blczt.util.myMD5;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils uses this annotation to set the layout when x.view().inject runs in onCreate.
 */
@ContentView(R.layout.act_myperson_registerly)
public class Myperson_register extends BaseActivity {
	@ViewInject(R.id.act_mypersonregister_btn)//获取验证码
	private Button mBtn_code = null;
	@ViewInject(R.id.act_mypersonregister_inputiphone)
	private EditText mEt_code = null;
	@ViewInject(R.id.act_mypersonregister_inputcode)
	private EditText mEt_phone = null;
	@ViewInject(R.id.act_mypersonregister_tvnext)//下一步
	private TextView mtvNext = null;
	@ViewInject(R.id.act_mypersonregister_tvtitles)//标志Titles
	private TextView mtvTitles = null;

	/**
	 * Endpoint that sends the SMS code; getRegin_code posts to it in both modes.
	 */
	private final String url = "https://api.service.example/Bz/Other/getSmsVerifyCode";
	// 请求返回的信息错误；
	protected static final int ERROR = 2;
	// 请求返回的信息正确；
	protected static final int SUCCESS = 1;
	// 传递注册信息；
	protected static final int regin_next = 3;
	// 密码修改验证；
	protected static final int upadateSUCCESS = 5;
	protected static final int upadate_codeSUCCESS1 = 7;
	
	/**
	 * Endpoint that checks a submitted code; getReign_next posts to it in both modes.
	 */
	private final String verUrl = "https://api.service.example/Bz/Other/validateCode";
	private Intent ti = null;
	private HttpRequestCode hr = null;
	/**
	 * Mode read from the intent: 1 means registration, 2 means password reset, and 0 if the extra
	 * is absent.
	 */
	private int codeid;
	private String resultCode = "";
	private String phone = null;
	private String strText = null;
	private TimeCount time = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Injection must come before getData, because getData writes to mtvTitles.
		x.view().inject(this);
		Android_Window.getViewImg(this, mtvNext);
		getData();
	}
	
	private void getData(){
		ti = getIntent();
		// 60000 ms total in 1000 ms steps, so the button counts down from about 59 seconds.
		time = new TimeCount(60000, 1000);
		// The handler field is assigned by its initializer when the activity object is
		// constructed, so it is already non-null here.
		hr = new HttpRequestCode(this, handler);
		codeid = ti.getIntExtra("codeid", 0);
		// For any codeid other than 1 or 2, no title is set and the request builders do nothing.
		switch(codeid){
		case 1:// 注册
			mtvTitles.setText("注册(1/3)");
			break;
		case 2:// 找回密码；
			mtvTitles.setText("修改密码");
			break;
		}
	}
	
	@Event({R.id.act_mypersonregister_imgleft,
			R.id.act_mypersonregister_btn,
			R.id.act_mypersonregister_tvnext
	})
	private void getEvent(View v){
		switch(v.getId()){
		case R.id.act_mypersonregister_imgleft:
			this.finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.act_mypersonregister_btn:// 验证码；
			isNull_Et(mEt_phone, 1);
			break;
		case R.id.act_mypersonregister_tvnext:// 下一步；
			isNull_Et(mEt_code, 2);
			break;
		}
	}
	
	private void isNull_Et(EditText et, int poi){
		switch(poi){
		case 1:
			// et.length() counts the untrimmed text, so at least 11 characters are needed; for
			// example "1380000000" (10 characters) is rejected.
			if(TextUtils.isEmpty(et.getText().toString().trim()) || et.length() < 11){
				Toast.makeText(this, "您输入的手机号有误", Toast.LENGTH_SHORT).show();
			}else{
				getRegin_code(codeid);
				// The countdown starts as soon as the request is dispatched, whatever the server
				// later replies.
				time.start();
			}
			break;
		case 2:
			// Only blank input is rejected here; the server decides whether the code is correct.
			if(TextUtils.isEmpty(et.getText().toString().trim()) || et.length() == 0){
				Toast.makeText(this, "您输入验证码", Toast.LENGTH_SHORT).show();
			}else{
				getReign_next(codeid);
			}
			break;
		}
	}
	
	
	// 请求发送验证码；
 	private void getRegin_code(int typeMode){
		switch (typeMode) {
		case 1:// 注册；
			// Each case builds its own local phone, which shadows the phone field.
			String phone = mEt_phone.getText().toString().trim();
			String[] mkeyName = {"appID=", "&version=", "&uuid=", "&timestamp=", "&tel=","&mode="};
			// The timestamp is read once and reused, so the signed string and the sent parameters
			// carry the same value.
			String tiemrup = hr.timeRup();
			String[] mCodeName = {hr.appID, hr.recent_version,hr.phoneCode(), tiemrup, phone, "1"};
			
			String signName = "";
			// The loop joins the pairs in fixed order, for example
			// "appID=A&version=V&uuid=U&timestamp=T&tel=13800000000&mode=1", and the key suffix is
			// then added before hashing.
			for (int i = 0; i < mkeyName.length; i++) {
				signName += mkeyName[i] + mCodeName[i];
			}
			signName += "&key=YOUR_APP_SECRET";
			myMD5 mym = new myMD5();
			String getMd5 = mym.textToMD5U32(signName);
			String[] signkey = {"appID", "version", "uuid", "timestamp", "tel","mode", "sign"};
			String[] signkeyName = {hr.appID, hr.recent_version, hr.phoneCode(), tiemrup, phone, "1", getMd5};
			// The values and keys arrays line up by index, and the digest is passed as the last
			// "sign" entry; the key suffix is never sent as a parameter.
			String requestCode = hr.getSign(2, signkeyName, signkey);
			// SUCCESS and ERROR are the msg.what values handleMessage later switches on for this
			// reply.
			hr.urlConnectionRequest(url, requestCode, SUCCESS, ERROR);
			break;
		case 2:// 找回密码，修改密码需要；
			String phoneTwo = mEt_phone.getText().toString().trim();
			String[] mkeyNameTwo = {"appID=", "&version=", "&uuid=", "&timestamp=", "&tel=","&mode="};
			String tiemrupTwo = hr.timeRup();
			// Matches case 1 except that mode is "2", which the server sees both in the signed
			// string and in the parameters.
			String[] mCodeNameTwo = {hr.appID, hr.recent_version, hr.phoneCode(), tiemrupTwo, phoneTwo,"2"};
			String signNameTwo = "";
			for (int i = 0; i < mkeyNameTwo.length; i++) {
				signNameTwo += mkeyNameTwo[i] + mCodeNameTwo[i];
			}
			signNameTwo += "&key=YOUR_APP_SECRET";
			myMD5 mymTwo = new myMD5();
			String getMd5Two = mymTwo.textToMD5U32(signNameTwo);
			String[] signkeyTwo = {"appID", "version", "uuid", "timestamp", "tel","mode", "sign"};
			String[] signkeyNameTwo = {hr.appID, hr.recent_version, hr.phoneCode(), tiemrupTwo, phoneTwo,"2", getMd5Two};
			String requestCodeTwo = hr.getSign(2, signkeyNameTwo, signkeyTwo);
			hr.urlConnectionRequest(url, requestCodeTwo, SUCCESS, ERROR);
			break;
		}
	}
 	
 	// 验证码请求提交；
 	private void getReign_next(int typeRegister){
 		switch(typeRegister){
 		case 1:// 注册；
 			String phone = mEt_phone.getText().toString().trim();
 			String strCode = mEt_code.getText().toString().trim();
 			// Uses the same signing scheme as getRegin_code, but with the entered code in place of
 			// mode.
 			String[] mkeyName = {"appID=", "&version=", "&uuid=", "&timestamp=","&tel=", "&code="};
 			String tiemrup = hr.timeRup();
 			String[] mCodeName = {hr.appID, hr.recent_version, hr.phoneCode(),tiemrup, phone, strCode};
 			
 			String signName = "";
 			for (int i = 0; i < mkeyName.length; i++) {
 				signName += mkeyName[i] + mCodeName[i];
 			}
 			signName += "&key=YOUR_APP_SECRET";
 			myMD5 mym = new myMD5();
 			String getMd5 = mym.textToMD5U32(signName);
 			String[] signkey = {"appID", "version", "uuid", "timestamp", "tel","code", "sign"};
 			String[] signkeyName = {hr.appID, hr.recent_version, hr.phoneCode(),tiemrup, phone, strCode,getMd5};
 			String requestCode = hr.getSign(2, signkeyName, signkey);
 			// regin_next routes a successful reply to the registration branch of handleMessage.
 			hr.urlConnectionRequest(verUrl, requestCode, regin_next, ERROR);
 			break;
 		case 2:
 			String phoneTwo = mEt_phone.getText().toString().trim();
 			String strCodeTwo = mEt_code.getText().toString().trim();
 			String[] mkeyNameTwo = {"appID=", "&version=", "&uuid=", "&timestamp=","&tel=", "&code="};
 			String tiemrupTwo = hr.timeRup();
 			String[] mCodeNameTwo = {hr.appID, hr.recent_version, hr.phoneCode(),tiemrupTwo, phoneTwo, strCodeTwo};
 			
 			String signNameTwo = "";
 			for (int i = 0; i < mkeyNameTwo.length; i++) {
 				signNameTwo += mkeyNameTwo[i] + mCodeNameTwo[i];
 			}
 			signNameTwo += "&key=YOUR_APP_SECRET";
 			myMD5 mymTwo = new myMD5();
 			String getMd5Two = mymTwo.textToMD5U32(signNameTwo);
 			String[] signkeyTwo = {"appID", "version", "uuid", "timestamp", "tel","code", "sign"};
 			String[] signkeyNameTwo = {hr.appID, hr.recent_version, hr.phoneCode(),tiemrupTwo, phoneTwo, strCodeTwo,getMd5Two};
 			String requestCodeTwo = hr.getSign(2, signkeyNameTwo, signkeyTwo);
 			// upadateSUCCESS routes the reply to the password-reset branch instead, while both
 			// modes share ERROR.
 			hr.urlConnectionRequest(verUrl, requestCodeTwo, upadateSUCCESS, ERROR);
 			break;
 		}
 	}
 	
 	// 定时器；倒计时；
 	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval){
			// 倒计时总时间；
			// 倒计时间隔；
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button is re-enabled so a new code can be requested.
			mBtn_code.setText("重新验证");
			mBtn_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mBtn_code.setClickable(false);
			// Integer division truncates the time, so 59400 ms shows "59秒"; clicks stay blocked on
			// every tick.
			mBtn_code.setText(millisUntilFinished / 1000 + "秒");
		}
 		
 	}
 	
 	
	/**
	 * The handler is created on the UI thread with the activity, so its callbacks may update views
	 * directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS:// 服务器请求验证码成功的；
				strText = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(strText);
					// Each reply branch expects a JSON object with "info" and an integer "code"; a
					// parse failure is only logged, and no toast appears.
					String resultCode = obj.getString("info");
					int codes = obj.getInt("code");
					switch(codes){
					case 0:// 平台验证错误；
						Toast.makeText(Myperson_register.this, resultCode, Toast.LENGTH_SHORT).show();
						break;
					case 1:
						// Locks the phone field once a code has been sent, so the submitted number
						// matches the one that received the SMS.
						mEt_phone.setEnabled(false);
						JSONObject ob = obj.getJSONObject("data");
						String strCode = ob.getString("code");
						break;
					default:
						Toast.makeText(Myperson_register.this, "其它错误！", Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ERROR:
				// Separates a lost connection from a server failure so each gets its own message.
				boolean isConnected = NetUtils.isNetworkConnected(Myperson_register.this);
				if (isConnected) {
					Toast.makeText(Myperson_register.this, "请求失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Myperson_register.this, "已经断开网络", Toast.LENGTH_LONG).show();
				}
				break;
			case regin_next:// 验证码的提交；
				strText = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(strText);
					String resultCode = obj.getString("info");
					int codes = obj.getInt("code");
					switch(codes){
					case 0:
						Toast.makeText(Myperson_register.this, resultCode, Toast.LENGTH_SHORT).show();
						break;
					case 1:
						// The code, the phone and codeid 1 go forward to the next registration
						// screen, and this activity finishes so that back navigation skips it.
						ti = new Intent(Myperson_register.this, Myperson_register1.class);
						ti.putExtra("code", mEt_code.getText().toString().trim());
						ti.putExtra("phone", mEt_phone.getText().toString().trim());
						ti.putExtra("codeid", 1);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
						break;
					default:
						Toast.makeText(Myperson_register.this, "其它错误！", Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case upadateSUCCESS:// 验证码；
				strText = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(strText);
					String resultCode = obj.getString("info");
					int codes = obj.getInt("code");
					switch(codes){
					case 0:
						Toast.makeText(Myperson_register.this, resultCode, Toast.LENGTH_SHORT).show();
						break;
					case 1:
						Toast.makeText(Myperson_register.this, "验证码检验成功！", Toast.LENGTH_SHORT).show();
						ti = new Intent(Myperson_register.this,Myperson_register1.class);
						// In reset mode the phone is sent under both "upadatephone" and "phone",
						// with codeid 2.
						ti.putExtra("upadatephone", mEt_phone.getText().toString().trim());
						ti.putExtra("phone", mEt_phone.getText().toString().trim());
						ti.putExtra("codeid", 2);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
						break;
					default:
						Toast.makeText(Myperson_register.this, "其它错误！", Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	@Override
	public void onDestroy() {
		// Cancelling the timer stops onTick and onFinish from touching the button after the
		// activity is destroyed.
		time.cancel();
		super.onDestroy();
	}

	// 发送ExitApp广播并关闭当前页面
	protected void myExit() {
		// The "ExitApp" action is delivered to any receivers registered for it before this screen
		// finishes.
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}
}
