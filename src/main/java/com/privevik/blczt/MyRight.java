/*
 * Lets a user file a complaint about a parking lot. The screen collects a lot picked in
 * SelectCarParking, a plate picked in MyCarMessage, a phone number and a message, checks them, and
 * posts a signed request. Both pickers are started with the same request code, and
 * onActivityResult tells their answers apart by result code, storing the ids that are later sent.
 * Network replies arrive as Handler messages. A 2001 reply triggers a token refresh whose success
 * resubmits the form, while a successful submit opens MySuccessed and closes this screen.
 */
package com.privevik.blczt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

// 维权工单页面
@ContentView(R.layout.act_myrightly)
public class MyRight extends BaseActivity {
	// 获取控件信息
	@ViewInject(R.id.act_myperson_myright_etidcard)
	private TextView mEtidCard = null;
	@ViewInject(R.id.act_myperson_myright_etphone)
	private EditText mEtPhone = null;
	@ViewInject(R.id.act_myperson_myright_tvsuggest)
	private EditText mEtSuggest = null;
	@ViewInject(R.id.act_myperson_myright_selectpark)
	private TextView mTvSelectPark = null;
	@ViewInject(R.id.act_myperson_myright_btninput)
	private Button mbtnInput = null;

	private String url = "https://api.service.example/Bz/User/safeguard";

	private Intent ti = null;

	private String tokenUrl = "https://api.service.example/Bz/Access/refreshUserAt";

	/**
	 * Message codes handed to hr with each request and matched on msg.what in handler. SUCCESS and
	 * ERROR serve the submit, UpdateToken_SUCCESS the token refresh, and ERROR is shared by both.
	 */
	protected static final int SUCCESS = 1;

	protected static final int ERROR = 2;

	protected static final int UpdateToken_SUCCESS = 10;

	/**
	 * Request code used for both picker activities; results are routed by result code, not by this
	 * value.
	 */
	private final int requestCode = 520;
	/**
	 * Sent to MyCarMessage as an extra and expected back as its result code, so a plate pick can
	 * be told from a parking pick, which returns RESULT_OK.
	 */
	private final int rightCarmessge = 250;

	private HttpRequestCode hr = null;

	/**
	 * Raw text of the last submit reply.
	 */
	private String dataStr = null;// 保存数据

	/**
	 * Ids filled in by onActivityResult and sent to the server, while the text views only hold the
	 * displayed names.
	 */
	private String mPkID = null;// 停车场Id
	private String mCarID = null;// 汽车
	/**
	 * Prefs file "apporder": read for a saved phone and written with a refreshed token.
	 */
	private SharedPreferences mShare = null;
	private SharedPreferences.Editor editor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this); // this 当前页面实例，绑定注解
		// Runs after inject because getData touches the injected views.
		getData();
	};

	private void getData() {

		mShare = this.getSharedPreferences("apporder", Context.MODE_PRIVATE);
		editor = mShare.edit();

		// hr delivers its replies to handler, so both request methods share this instance.
		hr = new HttpRequestCode(this, handler);
		Android_Window.getViewBackground(this, mTvSelectPark);
		Android_Window.getViewImg(this, mbtnInput);

		// Prefills the phone only when a non-empty one was saved earlier.
		String phone = mShare.getString("phone", null);
		if (!Android_Window.isEmptyString(phone)) {
			mEtPhone.setText(phone);
		}
	}

	@Event(value = { R.id.act_myperson_myright_imgleft,
			R.id.act_myperson_myright_selectpark,
			R.id.act_myperson_myright_etidcard,
			R.id.act_myperson_myright_btninput })
	private void getEvent(View v) {
		switch (v.getId()) {
		case R.id.act_myperson_myright_imgleft:
			this.finish();
			this.overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		case R.id.act_myperson_myright_selectpark:
			// ti is a shared field reused by every navigation in this class.
			ti = new Intent(MyRight.this, SelectCarParking.class);
			ti.putExtra("requsetcode", requestCode);
			this.startActivityForResult(ti, requestCode);
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			break;
		case R.id.act_myperson_myright_etidcard:
			ti = new Intent(MyRight.this, MyCarMessage.class);
			ti.putExtra("rightCarmessge", rightCarmessge);
			this.startActivityForResult(ti, requestCode);
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			break;
		case R.id.act_myperson_myright_btninput:
			// Fields are checked in this order, and only the first failing one shows a toast;
			// nothing is sent until all four pass.
			if (mTvSelectPark.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "停车场不能为空", Toast.LENGTH_SHORT).show();
			} else if (mEtidCard.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "车牌号不能为空", Toast.LENGTH_SHORT).show();
			} else if (mEtPhone.getText().toString().trim().length() < 11) {
				Toast.makeText(this, "请输入正确的手机号位数", Toast.LENGTH_SHORT).show();
			} else if (mEtSuggest.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "投诉建议不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// 提交反馈
				getpoiRequest(mCarID, mPkID, mEtPhone.getText().toString()
						.trim(), mEtSuggest.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String datas;
		// Switches on resultCode because both pickers share one request code. data is read without
		// a null check, so each picker must return an Intent.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// 接受选择的停车场
			datas = data.getStringExtra("data");
			mPkID = data.getStringExtra("pkid");
			mTvSelectPark.setText(datas);
			break;
		// 250 arrives only when MyCarMessage returns it as its result code.
		case rightCarmessge:
			mCarID = data.getStringExtra("carId");
			String palte = data.getStringExtra("plate");
			mEtidCard.setText(palte);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the thread that created it and dispatches on the codes passed to hr. A submit
	 * reply's "code" field picks the outcome: 1 success, 0 show server info, 2001 refresh token,
	 * 2002/2003 relogin.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				dataStr = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(dataStr);
					// "info" is shown as the toast text when code is 0.
					String resultCode = obj.getString("info");
					int codes = obj.getInt("code");
					switch (codes) {
					case 1:
						ti = new Intent(MyRight.this, MySuccessed.class);
						ti.putExtra("success", 4);
						startActivity(ti);
						myExit();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					case 0:
						Toast.makeText(MyRight.this, resultCode,
								Toast.LENGTH_SHORT).show();
						break;
					case 2001:
						// Refreshes with the current token; the reply comes back as
						// UpdateToken_SUCCESS and, on success, resubmits.
						getRequestUserToken(MyApplication.userToken);
						break;
					case 2002:
						ti = new Intent(MyRight.this, Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					case 2003:
						ti = new Intent(MyRight.this, Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					default:
						Toast.makeText(MyRight.this, "提交失败！",
								Toast.LENGTH_SHORT).show();
						break;
					}

				} catch (JSONException e) {
					// A reply that is not valid JSON, or lacks info or code, is only logged, and
					// the user sees nothing.
					e.printStackTrace();
				}
				break;
			case ERROR:
				// ERROR tells a dropped connection apart from other request failures.
				boolean isConnected = NetUtils.isNetworkConnected(MyRight.this);
				if (isConnected) {
					Toast.makeText(MyRight.this, "请求失败", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(MyRight.this, "已经断开网络", Toast.LENGTH_LONG)
							.show();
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
						JSONObject objnext = objss.getJSONObject("data");
						String tkn = objnext.getString("token");
						MyApplication.userToken = tkn;
						// commit writes the prefs synchronously so the new token persists
						// alongside the in-memory copy.
						editor.putString("token", tkn).commit();
						// Retries with the current field values and stored ids, so edits made
						// while refreshing go into the retry.
						getpoiRequest(mCarID, mPkID, mEtPhone.getText()
								.toString().trim(), mEtSuggest.getText()
								.toString());
						break;
					default:// 刷新失败，重新登录
						ti = new Intent(MyRight.this, Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	// 提交反馈
	private void getpoiRequest(String carID, String parkID, String tel,
			String content) {

		// 需要签名的字段
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&carID=", "&parkID=", "&tel=", "&content=", "&user_token=" };

		// One timestamp feeds both the signed text and the sent fields, so they carry the same
		// value.
		String tiemrup = hr.timeRup();

		String[] mCodeName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, carID, parkID, tel, content, MyApplication.userToken };

		String signName = "";
		// Builds e.g.
		// "appID=A&version=V&uuid=U&timestamp=T&carID=C&parkID=P&tel=N&content=M&user_token=K"
		// with values inserted raw and unescaped. A null value becomes the text "null" through
		// string concatenation.
		for (int i = 0; i < mkeyName.length; i++) {// 拼接签名字段
			signName = signName + mkeyName[i] + mCodeName[i];
		}
		signName = signName + "&key=YOUR_SIGN_KEY";// 追加key字段

		myMD5 mym = new myMD5();// 获得MD5签名数据
		// Digest of the full signName, key part included, computed by myMD5.
		String getMd5 = mym.textToMD5U32(signName);

		// 获得签名并用URL连接
		String[] signkey = { "appID", "version", "uuid", "timestamp", "carID",
				"parkID", "tel", "content", "user_token", "sign" };
		// Paired with signkey by index, so both arrays must keep the same order and length, with
		// sign last.
		String[] signkeyName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, carID, parkID, tel, content, MyApplication.userToken,
				getMd5 };

		// Local requestCode shadows the int field and holds the request body built by hr.getSign,
		// which urlConnectionRequest then posts to url.
		String requestCode = hr.getSign(2, signkeyName, signkey);

		// 用URL链接
		hr.urlConnectionRequest(url, requestCode, SUCCESS, ERROR);
	}

	/**
	 * Same signing scheme with only five fields; the reply is routed to handler as
	 * UpdateToken_SUCCESS or ERROR.
	 */
	private void getRequestUserToken(String user_token) {

		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&user_token=" };

		String tiemrup = hr.timeRup();

		String[] mCodeName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, user_token };

		String signName = "";
		for (int i = 0; i < mkeyName.length; i++) {// 拼接签名字段
			signName = signName + mkeyName[i] + mCodeName[i];
		}
		signName = signName + "&key=YOUR_SIGN_KEY";// 追加key字段

		myMD5 mym = new myMD5();// 获得MD5签名数据
		String getMd5 = mym.textToMD5U32(signName);

		// 获得签名并用URL连接
		String[] signkey = { "appID", "version", "uuid", "timestamp",
				"user_token", "sign" };
		String[] signkeyName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, user_token, getMd5 };

		String requestCode = hr.getSign(2, signkeyName, signkey);
		// 用URL链接
		hr.urlConnectionRequest(tokenUrl, requestCode, UpdateToken_SUCCESS,
				ERROR);
	}

	/**
	 * Sends an "ExitApp" broadcast before finishing this activity.
	 */
	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();

	}

}
