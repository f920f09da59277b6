/*
 * Loads and shows the details of one message from the server. onCreate binds the views, then
 * getData shows a loading dialog. If the launching intent carries msgcode 58, getData sends a
 * signed request for that message id; otherwise it shows the mTrimLin panel. HttpRequestCode posts
 * each reply to handler, tagged SUCCESS, ERROR or UpdateToken_SUCCESS. Code 1 fills in the fields,
 * 2001 refreshes the token and then resends the request with myMessagemsgid, and 2002, 2003 or a
 * failed refresh open Login.
 */
package com.privevik.blczt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privevik.blczt.MyBaseActivity.BaseActivity;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.MyActionDiaLog;
import com.privevik.blczt.util.NetUtils;
import com.privevik.blczt.util.myMD5;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 系统消息详情
 */
@ContentView(R.layout.act_mymessage_infoly)
public class MyMesssage_Info extends BaseActivity {
	/**
	 * Most handler branches cancel this dialog; code 2001 leaves it showing while the token
	 * refresh runs.
	 */
	MyActionDiaLog md = null;
	@ViewInject(R.id.act_mymessageinfo_img)
	private ImageView mLv = null;
	@ViewInject(R.id.act_mymessageinfo_tvtime)
	private TextView mTvTime = null;
	@ViewInject(R.id.act_mymessageinfo_tvtitle)
	private TextView mTvTitle = null;
	@ViewInject(R.id.act_mymessageinfo_tvcontext)
	private TextView mTvContext = null;
	@ViewInject(R.id.act_mymessageinfo_sysmessage)
	private TextView mSysMessage = null;

	private Intent mti = null;
	private HttpRequestCode hr = null;
	private SharedPreferences mShare = null;
	private SharedPreferences.Editor editor = null;
	/**
	 * Raw body of the latest SUCCESS reply.
	 */
	private String dataStr = null;
	private String url = "https://api.parkingapp.example/Bz/Msg/info";
	@ViewInject(R.id.act_mymessageinfo_linvisible)
	private LinearLayout mLinvisible = null;
	@ViewInject(R.id.act_mymessageinfo_trimlin)
	private LinearLayout mTrimLin = null;
	@ViewInject(R.id.act_mymessageinfo_netlin)
	private LinearLayout mNetLin = null;
	@ViewInject(R.id.act_mymessageinfo_netrestart)
	private TextView mNetRestart = null;
	private Intent ti = null;
	private String tokenUrl = "https://api.parkingapp.example/Bz/Access/refreshUserAt";
	/**
	 * Kept so the retry after a token refresh can resend the same message id; it stays "0" unless
	 * msgcode is 58.
	 */
	private String myMessagemsgid="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields and the @Event method; getData uses those views, so this
		// call must come first.
		x.view().inject(this);
		getData();
	}
	private void getData() {
		// The editor opened here is later used to save a refreshed token.
		mShare = getSharedPreferences("apporder", MODE_PRIVATE);
		editor = mShare.edit();
		mLinvisible.setVisibility(View.GONE);
		md = new MyActionDiaLog(this, R.style.CamerDialogTheme);
		md.show();
		mTrimLin.setVisibility(View.GONE);
		mNetLin.setVisibility(View.GONE);
		// Built with handler, so every reply from hr comes back as a Message to handler.
		// getpoiRequest relies on hr, so it must exist first.
		hr = new HttpRequestCode(MyMesssage_Info.this, handler);
		mti = getIntent();
		// A missing extra reads as 0 and falls to the else branch.
		if (mti.getIntExtra("msgcode", 0) == 58) {
			String msgid = mti.getStringExtra("msgID");
			myMessagemsgid=msgid;
			getpoiRequest(msgid);
		} else {
			mTrimLin.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The no-argument Handler binds to the thread that creates the activity, so the view changes
	 * below run on that thread.
	 */
	private Handler handler=new Handler(){
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SUCCESS:
					dataStr = (String) msg.obj;
					try {
						JSONObject obj = new JSONObject(dataStr);
						// The server's text, shown as a toast only for code 0.
						String resultCode = obj.getString("info");
						int codes = obj.getInt("code");
						switch (codes) {
							case 1:
								md.cancel();
								mLinvisible.setVisibility(View.VISIBLE);
								JSONObject jdata = obj.getJSONObject("data");
								JSONArray ja = jdata.getJSONArray("list");
								// Only the first entry is used; an empty list throws
								// JSONException, which the catch below prints after the dialog is
								// already gone.
								JSONObject jb = ja.getJSONObject(0);
								String create_time = jb.getString("create_time");
								String title = jb.getString("title");
								String content = jb.getString("content");
								long times = Long.parseLong(create_time);
								// The pattern keeps the hour and drops minutes and seconds.
								String result = formatData("yyyy-MM-dd HH",
										times);
								mTvTime.setText(result);
								mTvTitle.setText("\t" + title);
								mTvContext.setText("\t   " + content);
								mSysMessage.setText("系统消息");
								break;
							case 0:
								md.cancel();
								Toast.makeText(MyMesssage_Info.this,
										resultCode, Toast.LENGTH_SHORT).show();
								break;
							case 1001:
								md.cancel();
								mTrimLin.setVisibility(View.VISIBLE);
								break;
							// The dialog stays up. The retry happens in the UpdateToken_SUCCESS
							// case once the new token arrives.
							case 2001:
								getRequestUserToken(MyApplication.userToken);
								break;
							case 2002:
								md.cancel();
								ti = new Intent(MyMesssage_Info.this,
										Login.class);
								startActivity(ti);
								finish();
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_right_out);
								break;
							case 2003:
								md.cancel();
								ti = new Intent(MyMesssage_Info.this,
										Login.class);
								startActivity(ti);
								finish();
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_right_out);
								break;
							default:
								md.cancel();
								Toast.makeText(MyMesssage_Info.this,
										"未发现附近的停车场！", Toast.LENGTH_SHORT)
										.show();
								break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Both the message request and the token refresh report failure with this code.
				case ERROR:
					md.cancel();
					mTrimLin.setVisibility(View.GONE);
					// A live connection gets a short toast, while no connection shows the mNetLin
					// panel, which holds the retry control.
					boolean isConnected = NetUtils.isNetworkConnected(MyMesssage_Info.this);
					if (isConnected){
						Toast.makeText(MyMesssage_Info.this,
								"请求失败", Toast.LENGTH_SHORT)
								.show();
					}else{
						mNetLin.setVisibility(View.VISIBLE);
						Toast.makeText(MyMesssage_Info.this, "已经断开网络",
								Toast.LENGTH_LONG).show();
					}
					break;
				case UpdateToken_SUCCESS:
					// Same JSON layout as the message reply: info, code, data.
					String tokenifo = (String) msg.obj;
					try {
						JSONObject objss = new JSONObject(tokenifo);
						objss.getString("info");
						int codes = objss.getInt("code");
						switch (codes) {
							case 1:
								JSONObject dataObj = objss.getJSONObject("data");
								String tkn = dataObj.getString("token");
								// Updates both the in-memory and the saved token, so the retry is
								// signed with the new one.
								MyApplication.userToken= tkn;
								editor.putString("token", tkn).commit();
								// Only code 1 triggers the retry. Other codes send the user to Login.
								getpoiRequest(myMessagemsgid);
								break;
							default:
								md.cancel();
								ti = new Intent(MyMesssage_Info.this,
										Login.class);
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
			}
		}
	};

	/**
	 * 加载布局的监听事件..
	 *
	 * @param v
	 */
	@Event({ R.id.act_mymessageinfo_imgleft, R.id.act_mymessageinfo_netrestart })
	private void getEvent(View v) {
		// Both ids are listed in @Event, so one method handles the back control and the retry
		// control.
		switch (v.getId()) {
			case R.id.act_mymessageinfo_imgleft:
				this.finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
				break;
			case R.id.act_mymessageinfo_netrestart:
				// Re-reads the intent rather than myMessagemsgid; getData copied the same extra
				// into it, so both hold the same id.
				if (mti.getIntExtra("msgcode", 0) == 58) {
					String msgid = mti.getStringExtra("msgID");
					getpoiRequest(msgid);
				} else {
					mNetLin.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	/**
	 * Broadcasts an "ExitApp" action and then finishes through super.finish.
	 */
	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}

	/**
	 * mkeyName and mCodeName pair up by index, and their order fixes the signed string, e.g.
	 * "appID=A&version=V&uuid=U&timestamp=T&msgID=M&user_token=K&key=...". Editing one array
	 * without the other changes the sign.
	 */
	private void getpoiRequest(String msgid) {
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&msgID=", "&user_token=" };
		// Read once so the signed timestamp and the sent timestamp match.
		String tiemrup = hr.timeRup();
		String[] mCodeName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, msgid, MyApplication.userToken };
		String signName = "";
		for (int i = 0; i < mkeyName.length; i++) {
			signName = signName + mkeyName[i] + mCodeName[i];
		}
		// The key goes into the signed string only; it is not one of the sent parameters.
		signName = signName + "&key=YOUR_SIGN_KEY";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);
		// Index-paired like the arrays above, plus "sign" carrying the MD5 as the seventh entry.
		String[] signkey = { "appID", "version", "uuid", "timestamp", "msgID",
				"user_token", "sign" };
		String[] signkeyName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, msgid, MyApplication.userToken, getMd5 };
		String requestCode = hr.getSign(2, signkeyName, signkey);
		// The reply is posted to handler as SUCCESS, or as ERROR on failure.
		hr.urlConnectionRequest(url, requestCode, SUCCESS, ERROR);
	}

	/**
	 * Message codes that hr posts back to handler; UpdateToken_SUCCESS tells the token-refresh
	 * reply apart from the message reply.
	 */
	protected static final int SUCCESS = 1;
	protected static final int ERROR = 2;
	protected static final int UpdateToken_SUCCESS = 10;
	/**
	 * timeStamp is in seconds. 1500000000 becomes 1500000000000 ms before formatting in the
	 * default time zone. 0 returns "".
	 */
	public static String formatData(String dataFormat, long timeStamp) {
		if (timeStamp == 0) {
			return "";
		}
		String result = "";
		// Uses the default locale. A new formatter is created on each call.
		SimpleDateFormat format = new SimpleDateFormat(dataFormat);
		result = format.format(new Date(timeStamp * 1000));
		return result;
	}


	/**
	 * Uses the same signing scheme as getpoiRequest without msgID, and posts to tokenUrl so the
	 * reply arrives as UpdateToken_SUCCESS.
	 */
	private void getRequestUserToken(String user_token) {
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&user_token=" };
		String tiemrup = hr.timeRup();
		String[] mCodeName = { hr.appID, hr.recent_version, hr.phoneCode(),tiemrup,user_token };
		String signName = "";
		for (int i = 0; i < mkeyName.length; i++) {
			signName = signName + mkeyName[i] + mCodeName[i];
		}
		signName = signName + "&key=YOUR_SIGN_KEY";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);
		String[] signkey = { "appID", "version", "uuid", "timestamp", "user_token", "sign" };
		String[] signkeyName = { hr.appID, hr.recent_version, hr.phoneCode(),tiemrup, user_token, getMd5 };
		String requestCode = hr.getSign(2, signkeyName, signkey);
		hr.urlConnectionRequest(tokenUrl, requestCode, UpdateToken_SUCCESS, ERROR);
	}


}
