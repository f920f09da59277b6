/*
 * Shows the signed-in user's profile screen and handles its menu actions: editing the profile,
 * managing cars, sharing, checking for a new version, showing a demo page and logging out.
 * onCreate injects the views and getData fills the header from MyApplication statics, falling back
 * to the "apporder" preferences. The version check, logout and token refresh each build an
 * MD5-signed request through mHttpRequest. The responses come back on handler, keyed by the
 * message code each request passed. A logout that fails with code 2001 refreshes the token, and a
 * successful refresh runs the logout again.
 */
package com.privevik.blczt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privevik.blczt.MyBaseActivity.BaseActivity;
import com.privevik.blczt.util.Android_Window;
import com.privevik.blczt.util.DefaultDisplayImageOptions;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.myMD5;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.act_message_setly)
public class Myperson_Set extends BaseActivity {
	private String stopLogin = "https://api.parking.example/Bz/User/logout";
	/**
	 * Message codes passed to urlConnectionRequest; handler switches on them, so each request's
	 * code decides which branch parses its response.
	 */
	protected static final int SUCCESS = 1;
	protected static final int ERROR = 2;
	protected static final int Appinfo_SUCCESS = 6; // APP
	protected static final int UpdateToken_SUCCESS = 10; //更新令牌
	@ViewInject(R.id.act_messageset_linyout)
	private LinearLayout mLinyout = null; // 整个布局
	@ViewInject(R.id.act_messageset_scroview)
	private ScrollView mScrollView = null;// 整个布局
	// 顶部布局
	@ViewInject(R.id.act_messageset_imgtitle)
	private ImageView mImgTitle = null; // 头像
	/**
	 * Screen size in pixels, read in getData and used to size the header and avatar.
	 */
	private int mWinWidth = 0, mWinHeight = 0;
	/**
	 * Shared by every navigation branch; each branch overwrites it before starting an activity.
	 */
	private Intent mIntent = null;
	@ViewInject(R.id.act_messageset_setusername)
	private TextView mtvUserName = null; // 用户名称
	@ViewInject(R.id.act_messageset_setuserphone)
	private TextView mtvUserPhone = null; // 用户手机号
	/**
	 * Built in onCreate from a drawable and attached to the share panel.
	 */
	private UMImage image = null;
	/**
	 * Editor for mShare, used to persist a refreshed token.
	 */
	private SharedPreferences.Editor editor = null;
	@ViewInject(R.id.act_messageset_boundcar1)
	private TextView mtvBoundcar1 = null; // 绑定车牌
	@ViewInject(R.id.act_messageset_boundcar2)
	private TextView mtvBoundcar2 = null;
	@ViewInject(R.id.act_messageset_boundcar4)
	private TextView mtvBoundcar4 = null; // 分享朋友
	@ViewInject(R.id.act_messageset_linbacks)
	private LinearLayout mtvLinBacks = null; // 检查更新
	@ViewInject(R.id.act_messageset_boundcar6)
	private TextView mtvBoundcar6 = null; // 操作演示
	@ViewInject(R.id.act_messageset_btnsave)
	private TextView mtvSave = null; // 退出
	private SharedPreferences mShare = null; // 保存信息
	// 图片加载
	private ImageLoader mImgLoader = null;
	private DisplayImageOptions option = null;
	private String appinfoUrl = "https://api.parking.example/Bz/App/info";
	private String tokenUrl = "https://api.parking.example/Bz/Access/refreshUserAt";// 刷新令牌
	private HttpRequestCode mHttpRequest = null;
	/**
	 * Passed as extras to MyDemo when the demo entry is tapped.
	 */
	private int tidemoCode = 13;
	private String mdTitle = "快泊助手介绍";
	private String mdContext = "快泊助手，提供停车费自动支付服务的停车App，用户只要绑定银行卡或预存停车费就可以享受无需现金支付停车费，更为消费者带来车位查询、停车场查询、免卡进出、不停车收费等消费新体验。让停车不排队，不等待，更快捷方便。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before getData, which reads the @ViewInject fields that this call fills.
		x.view().inject(this);
		image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.syseter_message));
		getData();
	}

	// 获取数据
	private void getData() {
		// Passing handler here is how responses reach handleMessage, using the success or error
		// code given per request.
		mHttpRequest = new HttpRequestCode(this, handler);
		mImgLoader = ImageLoader.getInstance();
		option = DefaultDisplayImageOptions.getRoundedDisplayImageOptions(this);
		// Same preferences file holds phone, username, imgtitle and token; logout clears all of
		// it.
		mShare = getSharedPreferences("apporder", Context.MODE_PRIVATE);
		String userPhone = mShare.getString("phone", "未登录！");
		editor = mShare.edit();
		mWinWidth = Android_Window.getWidth(this);
		mWinHeight = Android_Window.getHeight(this);
		android.view.ViewGroup.LayoutParams lp = mLinyout.getLayoutParams();
		// Header takes a quarter of the screen height.
		lp.height = mWinHeight / 4;
		mLinyout.setLayoutParams(lp);
		String userName = null;
		// In-memory user name wins; the stored "username" is only a fallback, and userName stays
		// null if both checks fail.
		if (!Android_Window.isEmptyString(MyApplication.userName)) {
			userName = MyApplication.userName;
		} else if (!Android_Window.isEmptyString(mShare.getString("username", "未设置"))) {
			userName = mShare.getString("username", "未设置");
		}
		android.view.ViewGroup.LayoutParams lpimg = mImgTitle.getLayoutParams();
		// Avatar is a square half the header height, e.g. a 1920 px screen gives a 480 px header
		// and a 240 px avatar.
		lpimg.width = (mWinHeight / 4) / 2;
		lpimg.height = (mWinHeight / 4) / 2;
		mImgTitle.setLayoutParams(lpimg);
		mtvUserPhone.setText(userPhone);
		mtvUserName.setText(userName);
		Android_Window.getViewImg(this, mtvSave, mScrollView);
		// Avatar URL uses the same priority as the name: MyApplication first, then stored
		// "imgtitle"; if neither passes the check, no image is loaded.
		if (!Android_Window.isEmptyString(MyApplication.userImgTitle)) {
			mImgLoader.displayImage(MyApplication.userImgTitle, mImgTitle, option,
					DefaultDisplayImageOptions.animateFirstListener);
		} else if (!Android_Window.isEmptyString(mShare.getString("imgtitle", ""))) {
			mImgLoader.displayImage(mShare.getString("imgtitle", ""), mImgTitle, option,
					DefaultDisplayImageOptions.animateFirstListener);
		}
	}

	@Event(value = { R.id.act_messageset_imgleft, R.id.act_messageset_linbacks, R.id.act_messageset_setuser,
			R.id.act_messageset_boundcar1, R.id.act_messageset_boundcar2, R.id.act_messageset_boundcar4,
			R.id.act_messageset_btnsave, R.id.act_messageset_boundcar6 })
	private void getEvent(View v) {
		// Click handler bound by the @Event annotation to the listed view ids.
		switch (v.getId()) {
		case R.id.act_messageset_imgleft:
			finish();
			// Set after finish so this screen slides out to the right.
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.act_messageset_setuser:
			mIntent = new Intent(this, MyUpadater_Info.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.act_messageset_boundcar1:
			mIntent = new Intent(this, MyCarMessage.class);
			mIntent.putExtra("code", 2);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.act_messageset_boundcar4:

			// Opens the share panel for five platforms; the outcome is reported to
			// umShareListener.
			new ShareAction(Myperson_Set.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
					SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withText("来自智慧停车分享面板").withMedia(image)
							.withTitle("安途泊车").withTargetUrl("http://www.share.example/").setCallback(umShareListener)
							.open();
			break;
		case R.id.act_messageset_linbacks:
			getRequestAppInfo();
			break;
		case R.id.act_messageset_boundcar6:
			mIntent = new Intent(this, MyDemo.class);
			mIntent.putExtra("tidemoCode", tidemoCode);
			mIntent.putExtra("mdTitle", mdTitle);
			mIntent.putExtra("mdContext", mdContext);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.act_messageset_btnsave:
			getLogoutData();
			break;
		}
	}

	// 获取应用信息（检查新版本）
	private void getRequestAppInfo() {
		// mkeyName and mCodeName must stay aligned index by index, because the loop pairs them to
		// form the signed string.
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=" };
		// Taken once so the signed string and the sent fields carry the same timestamp.
		String tiemrup = mHttpRequest.timeRup();
		String[] mCodeName = { mHttpRequest.appID, mHttpRequest.recent_version, mHttpRequest.phoneCode(), tiemrup };
		String signName = "";
		// E.g. appID "a", version "1.0", uuid "u", timestamp "t" gives
		// "appID=a&version=1.0&uuid=u&timestamp=t", then the key suffix is appended before
		// hashing.
		for (int i = 0; i < mkeyName.length; i++) {
			signName = signName + mkeyName[i] + mCodeName[i];
		}
		signName = signName + "&key=YOUR_APP_KEY";
		myMD5 md5 = new myMD5();
		String getMd5 = md5.textToMD5U32(signName); // 32 位大写md5
		String[] signkey = { "appID", "version", "uuid", "timestamp", "sign" };
		String[] signkeyName = { mHttpRequest.appID, mHttpRequest.recent_version, mHttpRequest.phoneCode(), tiemrup,
				getMd5 };
		// Field names and values are passed separately with the hash last as "sign"; both arrays
		// must keep the same order.
		String requestCode = mHttpRequest.getSign(2, signkeyName, signkey);
		mHttpRequest.urlConnectionRequest(appinfoUrl, requestCode, Appinfo_SUCCESS, ERROR);
	}

	// 刷新令牌
	private void getRequestUserToken(String user_token) {
		// Same signing scheme as the version check, with user_token added both to the hashed
		// string and to the sent fields.
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=", "&user_token=" };
		String tiemrup = mHttpRequest.timeRup();
		String[] mCodeName = { mHttpRequest.appID, mHttpRequest.recent_version, mHttpRequest.phoneCode(), tiemrup , user_token};
		String signName = "";
		for (int i = 0; i < mkeyName.length; i++) {
			signName = signName + mkeyName[i] + mCodeName[i];
		}
		signName = signName + "&key=YOUR_APP_KEY";
		myMD5 md5 = new myMD5();
		String getMd5 = md5.textToMD5U32(signName); // 32 位大写md5
		String[] signkey = { "appID", "version", "uuid", "timestamp", "user_token", "sign" };
		String[] signkeyName = { mHttpRequest.appID, mHttpRequest.recent_version, mHttpRequest.phoneCode(), tiemrup,
				user_token, getMd5 };
		String requestCode = mHttpRequest.getSign(2, signkeyName, signkey);
		// Response handled by the UpdateToken_SUCCESS branch, which retries the logout on success.
		mHttpRequest.urlConnectionRequest(tokenUrl, requestCode, UpdateToken_SUCCESS, ERROR);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// Logout response.
				String userInfo = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(userInfo);
					// Results are unused, but a missing key throws JSONException and skips the
					// code switch.
					obj.getBoolean("status");
					obj.getString("info");
					int codes = obj.getInt("code");
					switch (codes) {
					
						// Clears all stored preferences and the in-memory token and avatar, then
						// opens DrawerLayoutSampleActivity with code 2 and exits.
						case 1: //已退出		
							// 清除保存的信息
							mShare.edit().clear().commit();
								//清除短暂登录信息
							MyApplication.userToken=null;
							MyApplication.userImgTitle=null;
							MyApplication.getLoctionclient().exitActivity1();
							MyApplication.getLoctionclient().exitActivity();
							mIntent = new Intent(Myperson_Set.this, DrawerLayoutSampleActivity.class);
							mIntent.putExtra("code",2);
							startActivity(mIntent);
							// Broadcasts ExitApp before finishing this screen.
							myExit();
							overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
							break;
						case 2001: //令牌失效
							//重新刷新令牌
							getRequestUserToken(MyApplication.userToken);
							break;
						case 2002: // 验证失败--返回创建验证
							// Codes 2002 and 2003 both send the user to Login and close this
							// screen.
							mIntent = new Intent(Myperson_Set.this, Login.class);
							startActivity(mIntent);
							finish();
							overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
							break;
						case 2003: // 无效用户--返回用户登录
							mIntent = new Intent(Myperson_Set.this, Login.class);
							startActivity(mIntent);
							finish();
							overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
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
					switch(codes){
					case 1 :
						// Token is stored in MyApplication before getLogoutData runs, because that
						// method reads MyApplication.userToken.
						JSONObject dataObj = objss.getJSONObject("data");
						String tkn = dataObj.getString("token");
						MyApplication.userToken = tkn;
						editor.putString("token", tkn).commit();
						getLogoutData();
						break;
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case Appinfo_SUCCESS: // 新版本获取
				String appnifo = (String) msg.obj;
				try {
					JSONObject appobjss = new JSONObject(appnifo);
					appobjss.getString("info");
					int codes = appobjss.getInt("code");
					switch (codes) {
					case 1:
						JSONObject objdata = appobjss.getJSONObject("data");
						JSONObject objversion = objdata.getJSONObject("version");
						// Versions are compared as numbers through getDbString. E.g. server "1.2"
						// against local "1.1" opens the download link; an equal or lower server
						// version only shows a toast.
						double recent_version = Android_Window.getDbString(objversion.getString("recent_version"));
						String download_link = objversion.getString("download_link");
						if (recent_version <= Android_Window.getDbString(mHttpRequest.recent_version)) {
							Toast.makeText(Myperson_Set.this, "亲，已经是最新版本号！", Toast.LENGTH_SHORT).show();
						} else {
							// Opens the download link with ACTION_VIEW, which normally goes to a
							// browser.
							Uri uri = Uri.parse(download_link);
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(browserIntent);
						}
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
	 * Reports each share result, error or cancel as a toast naming the platform.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(Myperson_Set.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(Myperson_Set.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(Myperson_Set.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 退出登陆
	 */
	private void getLogoutData() {
		// Signed like the other requests, with the current in-memory token included; a stale token
		// leads to code 2001 and a refresh.
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=" ,"&user_token="};
		String tiemrup = mHttpRequest.timeRup();
		String[] mCodeName = { mHttpRequest.appID, mHttpRequest.recent_version, mHttpRequest.phoneCode(), tiemrup,MyApplication.userToken};
		String signName = "";
		for (int i = 0; i < mkeyName.length; i++) {
			signName = signName + mkeyName[i] + mCodeName[i];
		}
		signName = signName + "&key=YOUR_APP_KEY";
		myMD5 md5 = new myMD5();
		String getMd5 = md5.textToMD5U32(signName); // 32 位大写md5
		String[] signkey = { "appID", "version", "uuid", "timestamp","user_token", "sign" };
		String[] signkeyName = {mHttpRequest.appID, mHttpRequest.recent_version, mHttpRequest.phoneCode(), tiemrup,MyApplication.userToken, getMd5};
		String requestCode = mHttpRequest.getSign(2, signkeyName, signkey);
		// Response is handled by the SUCCESS branch of handler.
		mHttpRequest.urlConnectionRequest(stopLogin, requestCode, SUCCESS, ERROR);
	}

	/**
	 * Broadcasts the "ExitApp" action so receivers can close, then finishes this activity through
	 * super.finish.
	 */
	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		this.sendBroadcast(intent);// 发送关闭的广播
		super.finish();
	}
}
