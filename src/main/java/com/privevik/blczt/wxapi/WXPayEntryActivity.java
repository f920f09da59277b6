/*
 * Runs the account top-up screen: the user picks a fixed amount or types one, chooses Alipay or
 * WeChat Pay, and the screen posts a signed order request whose reply starts the chosen payment
 * SDK. Network replies arrive on handler, keyed by the what codes given to carHr. A reply code of
 * 2001 triggers a token refresh, and a successful refresh re-sends the order with the current
 * amount and pay type. Alipay runs on a worker thread and reports to mHandler, while WeChat
 * reports back through onNewIntent and onResp. Both success paths open the balance screen and
 * close this one.
 */
package com.privevik.blczt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.privevik.blczt.Login;
import com.privevik.blczt.MyApplication;
import com.privevik.blczt.MyDemo;
import com.privevik.blczt.Myperson_Blance;
import com.privevik.blczt.R;
import com.privevik.blczt.payz.PayResult;
import com.privevik.blczt.payz.SignUtils;
import com.privevik.blczt.util.Android_Window;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.NetUtils;
import com.privevik.blczt.util.myMD5;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 充值模块
 */
@ContentView(R.layout.act_mypayforly)
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@ViewInject(R.id.act_mypayfor_imgone)
	private Button mbtnImg1 = null;// 50元
	@ViewInject(R.id.act_mypayfor_imgtwo)
	private Button mbtnImg2 = null;// 100元
	@ViewInject(R.id.act_mypayfor_imgthree)
	private Button mbtnImg3 = null;// 200元
	@ViewInject(R.id.act_mypayfor_etmoney)
	private EditText mEtMoney = null;// 自定义金额
	@ViewInject(R.id.act_mypayfor_rg)
	private RadioGroup mGp = null;
	@ViewInject(R.id.act_mypayfor_btnpayfor)
	private Button mbtnInput = null;// 按钮
	@ViewInject(R.id.act_mypayfor_rbalipay)
	private RadioButton mRbalipay = null;// 支付宝
	@ViewInject(R.id.act_mypayfor_rbwetchat)
	private RadioButton mRbwetchat = null;// 微信
	@ViewInject(R.id.act_mypayfor_sv)
	private ScrollView mSv = null;
	@ViewInject(R.id.act_mypayfor_boundcar2)
	private TextView mtvjifen = null;
	/**
	 * Reused for every screen change started from this activity; only the latest Intent is kept.
	 */
	private Intent ti = null;
	protected static final int SUCCESS = 1;
	protected static final int ERROR = 2;
	/**
	 * Amount sent as totalFee, kept as text. The tier buttons and the text watcher both write it.
	 * The default "200" matches the third tier.
	 */
	private String mrequetMoeny = "200";
	private String payurl = "https://api.example/Bz/Pay/uniformOrder";
	private HttpRequestCode carHr = null;
	/**
	 * Read when the order reply arrives to decide which fields of data to parse, so it must still
	 * match the type that was sent.
	 */
	private int payforCode = 2;// 1支付宝2微信
	/**
	 * Preferences file "apporder", which holds the stored userid and token; editor writes a
	 * refreshed token back into it.
	 */
	private SharedPreferences mShare = null;
	private SharedPreferences.Editor editor = null;
	private String tokenUrl = "https://api.example/Bz/Access/refreshUserAt";
	// 跳转的代码
	private int tidemoCode = 12;
	/**
	 * Title and body passed as extras to MyDemo, together with tidemoCode, when the
	 * points-exchange text is tapped.
	 */
	private String mdTitle = "易泊积分兑换介绍";
	private String mdContext = "易泊即将开通银行积分、运营商积分、保险积分等兑换停车费功能，易泊将为车主带来更多的便捷服务，功能正在开发中，敬请期待！";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before getData, because getData dereferences the injected views right
		// away.
		x.view().inject(this);
		getData();
	}

	private void getData() {
		MyApplication.getLoctionclient().addActivity(this);
		mShare = getSharedPreferences("apporder", MODE_PRIVATE);
		editor = mShare.edit();
		// 微信支付
		api = WXAPIFactory.createWXAPI(this, null);
		// This sets the view's selected state, not its checked state; payforCode already starts at
		// 2, so WeChat is the default either way.
		mRbwetchat.setSelected(true);
		// handler is an instance field initializer, so it already exists when this runs inside
		// onCreate.
		carHr = new HttpRequestCode(this, handler);
		Android_Window.getViewImg(this, mbtnInput, mSv);
		mRbwetchat
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only the checked transition is acted on; the false event fired for the
						// other button is ignored.
						if (isChecked) {
							payforCode = 2;
						}
					}
				});

		mRbalipay
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							payforCode = 1;
						}
					}
				});
		mEtMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@SuppressWarnings("static-access")
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field skips this block, so mrequetMoeny keeps its last value, for
				// example "100" after the 100 tier was tapped.
				if (s.length() > 0) {
					mrequetMoeny = mEtMoney.getText().toString().trim();
					// The typed text is compared by numeric value, so "100.0" counts as the 100
					// tier and keeps the current highlight. A value such as 80 resets all three
					// tiers to the unselected look.
					double tmd = Android_Window.getDbString(mrequetMoeny);
					// 自定义金额不是固定档位时，取消固定档位的选中状态
					if (tmd == 50 || tmd == 100 || tmd == 200) {

					} else {
						getDrawableBottom(mbtnImg1, 2, R.drawable.money_1);
						getDrawableBottom(mbtnImg2, 2, R.drawable.money_2);
						getDrawableBottom(mbtnImg3, 2, R.drawable.money_3);
					}

				}

			}
		});
	}

	@SuppressWarnings("unchecked")
	@Event({ R.id.act_mypayfor_imgleft, R.id.act_mypayfor_imgone,
			R.id.act_mypayfor_imgtwo, R.id.act_mypayfor_imgthree,
			R.id.act_mypayfor_btnpayfor, R.id.act_mypayfor_boundcar2, })
	private void getEvent(View v) {
		// All taps listed in the @Event annotation arrive here and are told apart by view id.
		switch (v.getId()) {
		case R.id.act_mypayfor_imgleft:// 返回
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		case R.id.act_mypayfor_imgone:// 50
			// setText also fires afterTextChanged, which re-reads "50"; since 50 is a tier, the
			// watcher leaves the highlight set below untouched.
			mrequetMoeny = "50";
			mEtMoney.setText("50");
			mEtMoney.setHint("请输入充值金额");
			getDrawableBottom(mbtnImg1, 1, R.drawable.money_1);
			getDrawableBottom(mbtnImg2, 2, R.drawable.money_2);
			getDrawableBottom(mbtnImg3, 2, R.drawable.money_3);
			break;
		case R.id.act_mypayfor_imgtwo:// 100
			mEtMoney.setText("100");
			getDrawableBottom(mbtnImg1, 2, R.drawable.money_1);
			getDrawableBottom(mbtnImg2, 1, R.drawable.money_2);
			getDrawableBottom(mbtnImg3, 2, R.drawable.money_3);
			mrequetMoeny = "100";
			mEtMoney.setHint("请输入充值金额");
			break;
		case R.id.act_mypayfor_imgthree:// 200
			getDrawableBottom(mbtnImg1, 2, R.drawable.money_1);
			getDrawableBottom(mbtnImg2, 2, R.drawable.money_2);
			getDrawableBottom(mbtnImg3, 1, R.drawable.money_3);
			mrequetMoeny = "200";
			mEtMoney.setText("200");
			mEtMoney.setHint("请输入充值金额");
			break;
		case R.id.act_mypayfor_boundcar2:// 积分兑换说明
			// Opens MyDemo with the points-exchange title and text, using the left-push animation
			// pair.
			ti = new Intent(this, MyDemo.class);
			ti.putExtra("tidemoCode", tidemoCode);
			ti.putExtra("mdTitle", mdTitle);
			ti.putExtra("mdContext", mdContext);
			startActivity(ti);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.act_mypayfor_btnpayfor:// 充值
			// 判断选择的是支付宝还是微信1支付宝2微信
			double Requesemoey = Android_Window.getDbString(mrequetMoeny);

			// The check uses the stored amount, not the field. For example, "15" gives 15 < 20 and
			// only a toast, while "50" goes on to place an order.
			if (Requesemoey < 20) {
				Toast.makeText(getApplicationContext(), "充值最低额度为20",
						Toast.LENGTH_SHORT).show();
			} else {

				// The pay type travels as text, "1" or "2".
				getRepetitionCarId(payforCode + "", mrequetMoeny);
			}
			break;
		default:
			break;
		}
	}

	private void getDrawableBottom(Button v, int position, int drawimg) {
		// 1 draws the selected look (yuan_2 below the icon) and 2 the unselected look (yuan_1).
		// Any other value leaves the button unchanged.
		switch (position) {
		case 1:
			Drawable bb = getResources().getDrawable(drawimg);
			// setCompoundDrawables draws nothing for a drawable without bounds, so each drawable
			// gets its minimum size first.
			bb.setBounds(0, 0, bb.getMinimumWidth(), bb.getMinimumHeight());
			Drawable dd = getResources().getDrawable(R.drawable.yuan_2);
			dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
			v.setCompoundDrawables(null, bb, null, dd);
			break;
		case 2:
			Drawable bb1 = getResources().getDrawable(drawimg);
			bb1.setBounds(0, 0, bb1.getMinimumWidth(), bb1.getMinimumHeight());
			Drawable dd1 = getResources().getDrawable(R.drawable.yuan_1);
			dd1.setBounds(0, 0, dd1.getMinimumWidth(), dd1.getMinimumHeight());
			v.setCompoundDrawables(null, bb1, null, dd1);
			break;

		default:
			break;
		}
	}

	/**
	 * 请求下单 payfortype 1支付宝2微信 Requesemoey 数额
	 */
	private void getRepetitionCarId(String payfortype, String Requesemoey) {
		// If no userid is stored, the fallback text itself is signed and sent as userID.
		String urserid = mShare.getString("userid", "您未登陆");
		String tiemrup = carHr.timeRup();
		// Names and values are joined by index into a string such as
		// appID=A&version=V&uuid=U&timestamp=T&userID=7&totalFee=50&type=2&user_token=K. The
		// secret key is then appended before hashing.
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&userID=", "&totalFee=", "&type=", "&user_token=" };
		String[] mCodeName = { carHr.appID, carHr.recent_version,
				carHr.phoneCode(), tiemrup, urserid, Requesemoey, payfortype,
				MyApplication.userToken };
		String signName = "";
		for (int i = 0; i < mkeyName.length; i++) {
			signName += mkeyName[i] + mCodeName[i];
		}
		signName += "&key=YOUR_API_SIGN_KEY";

		myMD5 mym = new myMD5();
		// The signed text and the request fields must use the same timestamp, so tiemrup is
		// computed once and reused for both.
		String getMd5 = mym.textToMD5U32(signName);
		// signkey and signkeyName are parallel arrays, with sign added last. Adding a parameter
		// means adding it at the same index in both, and in the signed string above.
		String[] signkey = { "appID", "version", "uuid", "timestamp", "userID",
				"totalFee", "type", "user_token", "sign" };
		String[] signkeyName = { carHr.appID, carHr.recent_version,
				carHr.phoneCode(), tiemrup, urserid, Requesemoey, payfortype,
				MyApplication.userToken, getMd5 };
		String requestCode = carHr.getSign(2, signkeyName, signkey);
		// The reply comes back on handler with SUCCESS, or with ERROR on failure.
		carHr.urlConnectionRequest(payurl, requestCode, SUCCESS, ERROR);
	}

	// 网络请求结果处理
	private Handler handler = new Handler() {
		@SuppressWarnings("static-access")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS:
				String text = (String) msg.obj;
				// 判断
				try {
					JSONObject obj = new JSONObject(text);
					String resultCode = obj.getString("info");
					// code selects the branch; info is only shown to the user when code is 0.
					int codes = obj.getInt("code");
					switch (codes) {
					case 1:// 获取id success
						JSONObject jsonData = obj.getJSONObject("data");
						// The data fields differ by pay type: Alipay gets one ready-made order
						// string, and WeChat gets the seven fields a PayReq needs.
						switch (payforCode) {
						case 1:
							String payinfo = jsonData.getString("query");
							getzhifubaoRequest(payinfo);
							break;

						case 2:
							// 微信
							String wappid = jsonData.getString("appid");
							String partnerid = jsonData.getString("partnerid");
							String prepayid = jsonData.getString("prepayid");
							String noncestr = jsonData.getString("noncestr");
							String timestamp = jsonData.getString("timestamp");
							String packages = jsonData.getString("package");
							String sign = jsonData.getString("sign");
							getWeixinPayfor(wappid, partnerid, prepayid,
									noncestr, timestamp, packages, sign);
							break;
						}
						break;
					case 0:
						Toast.makeText(WXPayEntryActivity.this, resultCode,
								Toast.LENGTH_SHORT).show();
						break;
					// An expired-token reply refreshes the token; the refresh reply then re-sends
					// this same order from the UpdateToken_SUCCESS branch.
					case 2001:
						getRequestUserToken(MyApplication.userToken);
						break;
					// 2002 and 2003 both send the user to Login and close this screen.
					case 2002:
						ti = new Intent(WXPayEntryActivity.this, Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					case 2003:
						ti = new Intent(WXPayEntryActivity.this, Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					default:
						Toast.makeText(WXPayEntryActivity.this, "其它错误！",
								Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ERROR:
				// 判断网络链接情况
				boolean boo = NetUtils.isNetworkConnected(WXPayEntryActivity.this);
				if (!boo) {
					Toast.makeText(WXPayEntryActivity.this, "已经断开网络", Toast.LENGTH_LONG)
							.show();
				}
				break;

			case UpdateToken_SUCCESS:

				String tokenifo = (String) msg.obj;
				try {
					JSONObject objss = new JSONObject(tokenifo);
					String tokcode = objss.getString("info");
					int intcode = objss.getInt("code");
					switch (intcode) {
					case 1:// token更新成功，然后重新发起下单请求
						// The new token replaces the one in memory and in preferences, so the
						// re-sent order is signed with it.
						JSONObject object = objss.getJSONObject("data");
						String tkn = object.getString("token");
						MyApplication.userToken = tkn;
						// commit writes synchronously, so the token is saved before the order is
						// re-sent.
						editor.putString("token", tkn).commit();
						String userid = mShare.getString("userid", "0");
						// This re-sends the order with the current amount and pay type, not the
						// values from the first attempt.
						getRepetitionCarId(payforCode + "", mrequetMoeny);
						break;
					default:
					// default shares this body, so any code other than 1 sends the user to Login.
					case 0:// 更新失败，重新登录
						ti = new Intent(WXPayEntryActivity.this, Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			}

		};
	};

	/**
	 * 支付宝支付密钥
	 */
	// 商户PID
	public static final String PARTNER = "";
	// 商户收款账号
	public static final String SELLER = "";
	// 商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = "";
	// 支付宝公钥
	public static final String RSA_PUBLIC = "";
	protected static final int UpdateToken_SUCCESS = 10;
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Receives the Alipay result from the worker thread. SDK_PAY_FLAG shares the value 1 with
	 * SUCCESS, but the two never mix because they go to separate handlers.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("static-access")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw SDK result string; only resultStatus is used for the
				// decision below.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ti = new Intent(WXPayEntryActivity.this,
							Myperson_Blance.class);
					startActivity(ti);
					finish();
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);

					Toast.makeText(WXPayEntryActivity.this, "支付宝支付成功",
							Toast.LENGTH_SHORT).show();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(WXPayEntryActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getOrderInfo(String zpartner, String zSELLER,
			String zout_trade_no, String zsubject, String zbody, String zprice,
			String znotify_url, String zservice, String zpayment_type,
			String zinput_charset, String zit_b_pay) {
		// Each value is wrapped in double quotes and the fields follow a fixed order, for example
		// _input_charset="utf-8"&body="x"&...&total_fee="50".
		String orderInfo = "_input_charset=" + "\"" + zinput_charset + "\"";

		orderInfo += "&body=" + "\"" + zbody + "\"";

		// 未付款交易的超时时间
		orderInfo += "&it_b_pay=" + "\"" + zit_b_pay + "\"";

		orderInfo += "&notify_url=" + "\"" + znotify_url + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + zout_trade_no + "\"";

		// 签约合作者身份ID
		orderInfo += "&partner=" + "\"" + zpartner + "\"";

		orderInfo += "&payment_type=" + "\"" + zpayment_type + "\"";

		orderInfo += "&seller_id=" + "\"" + zSELLER + "\"";

		orderInfo += "&service=" + "\"" + zservice + "\"";

		orderInfo += "&subject=" + "\"" + zsubject + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + zprice + "\"";

		return orderInfo;
	}

	private void getzhifubaoRequest(String payInfo) {
		final String orderInfo = payInfo;
		// PayTask.pay blocks until the payment UI returns, so it runs on its own thread. The
		// result is posted back to mHandler, which runs on the main thread.
		Runnable payRunnable = new Runnable() {

			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(WXPayEntryActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo, true);

				// msg.obj carries the raw result string that PayResult parses.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	private String sign(String content) {
		// The order string is signed with RSA_PRIVATE through SignUtils.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	// 微信支付
	private IWXAPI api;

	private void getWeixinPayfor(String wappid, String partnerid,
			String prepayid, String noncestr, String timestamp,
			String packages, String sign) {
		// The app id from the server reply is registered before each request, so sendReq uses the
		// id that signed the order.
		api.registerApp(wappid);
		try {
			String content = "";
			Log.e("get server pay params:", content);

			PayReq req = new PayReq();
			req.appId = wappid;
			req.partnerId = partnerid;
			req.prepayId = prepayid;
			req.nonceStr = noncestr;
			req.timeStamp = timestamp;
			req.packageValue = packages;
			req.sign = sign;
			// The fields above must be passed exactly as the server signed them; WeChat checks
			// sign against them.
			req.extData = "app data"; // optional
			// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
			api.sendReq(req);

		} catch (Exception e) {
			Log.e("PAY_GET", "异常：" + e.getMessage());
			Toast.makeText(WXPayEntryActivity.this, "异常：" + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void getRequestUserToken(String user_token) {
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&user_token=" };
		String tiemrup = carHr.timeRup();
		String[] mCodeName = { carHr.appID, carHr.recent_version,
				carHr.phoneCode(), tiemrup, user_token };
		String signName = "";
		for (int i = 0; i < mkeyName.length; i++) {
			signName += mkeyName[i] + mCodeName[i];
		}
		signName += "&key=YOUR_API_SIGN_KEY";

		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);
		String[] signkey = { "appID", "version", "uuid", "timestamp",

		"user_token", "sign" };
		String[] signkeyName = { carHr.appID, carHr.recent_version,
				carHr.phoneCode(), tiemrup,

				user_token, getMd5 };
		String requestCode = carHr.getSign(2, signkeyName, signkey);
		carHr.urlConnectionRequest(tokenUrl, requestCode, UpdateToken_SUCCESS,
				2);
	}

	/**
	 * WeChat returns the payment result by starting this activity again. handleIntent parses the
	 * new Intent and calls onResp.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest Intent rather than the one that first
		// created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq arg0) {

	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK opens the balance screen; any other code, such as a cancel, leaves the user
		// on this screen.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// 微信支付成功返回到钱包界面
			ti = new Intent(WXPayEntryActivity.this, Myperson_Blance.class);
			startActivity(ti);
			finish();
			break;
		default:
			break;
		}
	}
}
