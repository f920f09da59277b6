/*
 * Shows the user's account balance and routes them to top-up, expense list and help screens.
 * onCreate injects the layout and views, styles them, shows any balance cached in MyApplication,
 * then posts a signed user-info request. Responses come back through one Handler keyed by message
 * codes. A success code updates the balance. Code 2001 triggers a signed token refresh, which on
 * success saves the new token and repeats the info request. The other login codes send the user to
 * Login. The static MyApplication fields userMoney and userToken are shared state read and written
 * along this path.
 */
package com.privevik.blczt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.privevik.blczt.MyBaseActivity.BaseActivity;
import com.privevik.blczt.Person.fasejson_UserData;
import com.privevik.blczt.Person.fasejson_UserRoot;
import com.privevik.blczt.util.Android_Window;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.NetUtils;
import com.privevik.blczt.util.myMD5;
import com.privevik.blczt.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
 * 个人中心余额管理
 */
@ContentView(R.layout.act_mybalance_messagely)
public class Myperson_Blance extends BaseActivity {
	/**
	 * Request code for the pay screen. Because it is final with a constant initializer, it can
	 * serve as a case label in onActivityResult.
	 */
	private final int resultcode = 160;
	private Intent intent = null;
	@ViewInject(R.id.act_myblancemge_boundcar1)
	private TextView mtvBoundcar2 = null;
	@ViewInject(R.id.act_myblancemge_boundcar3)
	private TextView mtvBoundcar3 = null;
	@ViewInject(R.id.act_myblancemge_btnpay)
	private Button mbtnPay = null;
	@ViewInject(R.id.act_myblancemge_tvmoney)
	private TextView mtvMoney = null;
	private SharedPreferences mShare = null;
	private SharedPreferences.Editor editor = null;
	private HttpRequestCode httpRequest = null;
	private String userInfoUrl = "https://api.carpark.example/Bz/User/info";
	private String tokenUrl = "https://api.carpark.example/Bz/Access/refreshUserAt";
	/**
	 * Passed to MyDemo together with mdTitle and mdContext when the "why" text is tapped.
	 */
	private int tidemoCode = 14;
	private String mdTitle = "为什么要充值";
	private String mdContext = "用户充值后，即可享受易泊云在南昌市开通的停车场停车服务，无需现金支付停车费，更为消费者带来车位查询、停车场查询、免卡进出、不停车收费等消费新体验。让停车不排队，不等待，更快捷方便。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before getData, because getData styles and writes to the injected views, which
		// are null until injection.
		x.view().inject(Myperson_Blance.this);
		getData();
	}

	private void getData() {
		Android_Window
				.getViewBackground(Myperson_Blance.this, mtvBoundcar2);
		Android_Window
				.getViewBackground(Myperson_Blance.this, mtvBoundcar3);
		Android_Window.getViewImg(Myperson_Blance.this, mbtnPay);
		mShare = getSharedPreferences("apporder", Context.MODE_PRIVATE);
		editor = mShare.edit();
		// The handler field is set by its initializer during construction, so it already exists
		// here. Replies arrive on it using the what codes passed to urlConnectionRequest.
		httpRequest = new HttpRequestCode(Myperson_Blance.this, handler);
		// Shows the last known balance at once. The server reply in Userinfo_SUCCESS then
		// overwrites both the view and the cache.
		if (!Android_Window.isEmptyString(MyApplication.userMoney)) {
			mtvMoney.setText(MyApplication.userMoney);
		}
		requestUserInfo();
	}

	/**
	 * Message what codes shared by the two requests. Both requests report failure with ERROR, and
	 * each success has its own code.
	 */
	protected static final int ERROR = 2;
	protected static final int Userinfo_SUCCESS = 6;
	protected static final int UpdateToken_SUCCESS = 10;
	@SuppressLint("NewApi")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Userinfo_SUCCESS:
				String useifo = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(useifo);
					// The "info" text is only shown, as a toast, when code is 0.
					String resultCode = obj.getString("info");
					int codes = obj.getInt("code");
					switch (codes) {
					case 1:
						fasejson_UserRoot fur = JSON.parseObject(useifo,
								fasejson_UserRoot.class);
						fasejson_UserData fud = fur.getData();
						String balanace = fud.getBalance();
						// Caching the balance here lets the next opening of this screen show it
						// before the network replies.
						MyApplication.userMoney = balanace;
						mtvMoney.setText(balanace);
						break;
					case 2001:
						// Refreshes using the current token. On success the UpdateToken_SUCCESS
						// branch calls requestUserInfo again with the new token.
						getRequestUserToken(MyApplication.userToken);
						break;
					// Codes 2002 and 2003 are handled the same way: open Login and close this
					// screen.
					case 2002:
						intent=new Intent(Myperson_Blance.this,Login.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					case 2003:
						intent=new Intent(Myperson_Blance.this,Login.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					case 0:
						Toast.makeText(Myperson_Blance.this, resultCode,
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case UpdateToken_SUCCESS:
				String tokenifo = (String) msg.obj;
				try {
					JSONObject objss = new JSONObject(tokenifo);
					objss.getString("info");
					int codes = objss.getInt("code");
					switch (codes) {
					case 1:
						JSONObject data = objss.getJSONObject("data");
						String tkn = data.getString("token");
						// The new token is stored in MyApplication before requestUserInfo runs,
						// because that method reads MyApplication.userToken for both the signature
						// and the body. commit also persists it under "token" in "apporder".
						MyApplication.userToken = tkn;
						editor.putString("token", tkn).commit();
						requestUserInfo();
						break;
					// Any code other than 1 sends the user to Login, as the existing comment says.
					default:
						// 刷新失败，重新登录
						intent=new Intent(Myperson_Blance.this,Login.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Failures are reported to the user only when the device has no network. Otherwise
			// they pass silently.
			case ERROR:
				boolean isConnected = NetUtils
						.isNetworkConnected(Myperson_Blance.this);
				if (!isConnected) {
					Toast.makeText(Myperson_Blance.this, "已经断开网络",
							Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * xUtils binds these five view ids to this click handler. act_myblancemge_boundcar3 is bound
	 * but its case does nothing.
	 */
	@Event(value = { R.id.act_myblancemge_imgleft,
			R.id.act_myblancemge_tvwhy, R.id.act_myblancemge_btnpay,
			R.id.act_myblancemge_boundcar1, R.id.act_myblancemge_boundcar3 })
	private void getEvent(View v) {
		switch (v.getId()) {
		case R.id.act_myblancemge_imgleft:
			MyApplication.getLoctionclient().exitActivity1();
			intent = new Intent(Myperson_Blance.this,
					DrawerLayoutSampleActivity.class);
			startActivity(intent);
			// Sends the "ExitApp" broadcast and finishes this activity after
			// DrawerLayoutSampleActivity has been started.
			myExit();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
			break;
		case R.id.act_myblancemge_btnpay:
			intent = new Intent(Myperson_Blance.this, WXPayEntryActivity.class);
			// Started for a result with resultcode, but onActivityResult takes no action on it.
			startActivityForResult(intent, resultcode);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.act_myblancemge_boundcar1:
			intent = new Intent(Myperson_Blance.this, MyExpense_List.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.act_myblancemge_boundcar3:
			break;
		case R.id.act_myblancemge_tvwhy:
			intent = new Intent(Myperson_Blance.this, MyDemo.class);
			intent.putExtra("tidemoCode", tidemoCode);
			intent.putExtra("mdTitle", mdTitle);
			intent.putExtra("mdContext", mdContext);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case resultcode:
			break;
		default:
			break;
		}
	}
	/**
	 * 获取用户信息
	 */
	private void requestUserInfo() {
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&user_token=" };
		// The timestamp is read once so that the signed text and the sent parameters carry the
		// same value.
		String tiemrup = httpRequest.timeRup();
		String[] mCodeName = { httpRequest.appID, httpRequest.recent_version,
				httpRequest.phoneCode(), tiemrup,
				MyApplication.userToken };
		String signName = "";
		// The signed text joins each prefix with its value in this fixed order, then adds the key,
		// e.g. "appID=A&version=V&uuid=U&timestamp=T&user_token=K&key=…"; the MD5 of that text is
		// sent as "sign".
		for (int i = 0; i < mkeyName.length; i++) {
			signName += mkeyName[i] + mCodeName[i];
		}
		signName += "&key=YOUR_SIGN_KEY";
		myMD5 md5 = new myMD5();
		String getMd5 = md5.textToMD5U32(signName);
		String[] signkey = { "appID", "version", "uuid", "timestamp",
				"user_token", "sign" 
		};
		String[] signkeyName = { httpRequest.appID, httpRequest.recent_version,
				httpRequest.phoneCode(), tiemrup, MyApplication.userToken,
				getMd5 
		};
		// The values array is passed before the key array. Both must keep the same order and
		// length, with "sign" last.
		String requestCode = httpRequest.getSign(2, signkeyName, signkey);
		httpRequest.urlConnectionRequest(userInfoUrl, requestCode,
				Userinfo_SUCCESS, ERROR);
	}

	/**
	 * 更新Token
	 */
	private void getRequestUserToken(String user_token) {
		// Builds a request the same way as requestUserInfo, but signs the token passed in and
		// sends it to tokenUrl. The reply arrives as UpdateToken_SUCCESS.
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&user_token=" };
		String tiemrup = httpRequest.timeRup();
		String[] mCodeName = { httpRequest.appID, httpRequest.recent_version,
				httpRequest.phoneCode(), tiemrup, user_token };
		String signName = "";
		for (int i = 0; i < mkeyName.length; i++) {
			signName += mkeyName[i] + mCodeName[i];
		}
		// The same key suffix as in requestUserInfo, so both requests are signed the same way.
		signName += "&key=YOUR_SIGN_KEY";
		myMD5 md5 = new myMD5();
		String getMd5 = md5.textToMD5U32(signName);
		String[] signkey = { "appID", "version", "uuid", "timestamp",
				"user_token", "sign" };
		String[] signkeyName = { httpRequest.appID, httpRequest.recent_version,
				httpRequest.phoneCode(), tiemrup, user_token, getMd5 };
		String requestCode = httpRequest.getSign(2, signkeyName, signkey);
		httpRequest.urlConnectionRequest(tokenUrl, requestCode,
				UpdateToken_SUCCESS, ERROR);
	}

	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		// Receivers registered for "ExitApp" can close themselves. super.finish then closes this
		// screen.
		sendBroadcast(intent);
		super.finish();
	}
}
