/*
 * Recharge screen: the user picks a preset amount (50, 100 or 200) or types one, chooses Alipay or
 * WeChat, and taps pay. getRepetitionCarId builds an MD5-signed request and sends it through
 * HttpRequestCode, which reports back to handler as SUCCESS or ERROR. The handler reads the
 * server's JSON and, depending on payforCode, hands the order string to getzhifubaoRequest or the
 * prepay fields to getWeixinPayfor. The Alipay result comes back on a worker thread and is routed
 * through mHandler to the main thread, where a "9000" status opens the balance screen.
 */
package com.privevik.blczt;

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
import com.privevik.blczt.payz.PayResult;
import com.privevik.blczt.payz.SignUtils;
import com.privevik.blczt.util.Android_Window;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.NetUtils;
import com.privevik.blczt.util.myMD5;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 充值界面
 */
@ContentView(R.layout.act_mypayforly)
public class MyPayFor extends Activity {
	@ViewInject(R.id.act_mypayfor_imgone)
	private Button mbtnImg1 = null;
	@ViewInject(R.id.act_mypayfor_imgtwo)
	private Button mbtnImg2 = null;
	@ViewInject(R.id.act_mypayfor_imgthree)
	private Button mbtnImg3 = null;
	@ViewInject(R.id.act_mypayfor_etmoney)
	private EditText mEtMoney = null;
	@ViewInject(R.id.act_mypayfor_rg)
	private RadioGroup mGp = null;
	@ViewInject(R.id.act_mypayfor_btnpayfor)
	private Button mbtnInput = null;

	@ViewInject(R.id.act_mypayfor_rbalipay)
	private RadioButton mRbalipay = null;
	@ViewInject(R.id.act_mypayfor_rbwetchat)
	private RadioButton mRbwetchat = null;
	@ViewInject(R.id.act_mypayfor_sv)
	private ScrollView mSv = null;
	@ViewInject(R.id.act_mypayfor_boundcar2)
	private TextView mtvjifen = null;
	private Intent ti = null;
	/**
	 * The amount last picked or typed; it starts as "200" to match the third preset button.
	 */
	private String mrequetMoeny = "200";
	private String payurl = "https://api.parking.example/Bz/Pay/uniformOrder";
	private HttpRequestCode carHr = null;
	/**
	 * Payment channel sent as the request's type field and used to pick the response branch: 1 is
	 * Alipay, 2 is WeChat; it starts at 2 because the WeChat radio button is the one marked at
	 * start.
	 */
	private int payforCode = 2;
	private SharedPreferences mShare = null;
	/* 跳转demo module */
	private int tidemoCode = 12;
	/**
	 * These three values, together with tidemoCode, are passed as extras to MyDemo when the
	 * points-exchange text is tapped.
	 */
	private String mdTitle = "易行车智停积分兑换介绍";
	private String mdContext = "易行车智停即将开通银行积分、运营商积分、保险积分等兑换停车费功能，易行车将为车主带来更多的便捷服务，功能正在开发中，敬请期待！";

	// 支付宝支付用
	// 商户PID
	public static final String PARTNER = "";
	// 商户收款账号
	public static final String SELLER = "";
	// 商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = "";
	// 支付宝公钥
	public static final String RSA_PUBLIC = "";

	/**
	 * Shares the value 1 with SUCCESS without clashing, because pay results go to mHandler while
	 * HTTP results go to handler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	protected static final int SUCCESS = 1;
	protected static final int ERROR = 2;

	/**
	 * Receives the result of carHr.urlConnectionRequest: SUCCESS carries the response body as a
	 * String in msg.obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS: {
				String text = (String) msg.obj;

				try {
					// A body that is not valid JSON, or lacks "info" or "code", throws
					// JSONException, which is only printed, so the user sees nothing.
					JSONObject obj = new JSONObject(text);
					String resultCode = obj.getString("info");
					int codes = obj.getInt("code");
					// Code 0 shows the server's info text, code 1 carries the payment parameters
					// under "data", and any other code shows a generic error.
					switch (codes) {
					case 0:// 异常情况
						Toast.makeText(MyPayFor.this, resultCode, Toast.LENGTH_SHORT).show();
						break;
					case 1:
						JSONObject jsonData = obj.getJSONObject("data");

						// The channel is read when the response arrives, not when the request was
						// sent, so switching the radio button while waiting changes which fields
						// are read.
						switch (payforCode) {
						case 1:// 支付宝支付
							String payinfo = jsonData.getString("query");
							getzhifubaoRequest(payinfo);
							break;
						case 2:// 微信支付
							String wappid = jsonData.getString("appid");
							String partnerid = jsonData.getString("partnerid");
							String prepayid = jsonData.getString("prepayid");
							String noncestr = jsonData.getString("noncestr");
							String timestamp = jsonData.getString("timestamp");
							String packages = jsonData.getString("package");
							String sign = jsonData.getString("sign");
							getWeixinPayfor(wappid, partnerid, prepayid, noncestr, timestamp, packages, sign);
							break;

						default:
							break;
						}
						break;
					default:
						Toast.makeText(MyPayFor.this, "其它错误！", Toast.LENGTH_SHORT).show();
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
				break;
			// A failed request shows a message only when the device has no network; otherwise the
			// failure is silent.
			case ERROR:
				boolean isConnected = NetUtils.isNetworkConnected(MyPayFor.this);
				if (!isConnected) {
					Toast.makeText(MyPayFor.this, "已经断开网络", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before getData, which uses the injected views and would otherwise hit
		// null fields.
		x.view().inject(this);
		getData();
	}

	/*
	 * 初始化数据
	 */
	private void getData() {
		MyApplication.getLoctionclient().addActivity(this);
		mShare = getSharedPreferences("apporder", MODE_PRIVATE);
		// The WeChat API is created without an app id; the id arrives later from the server and is
		// registered in getWeixinPayfor.
		api = WXAPIFactory.createWXAPI(this, null);
		mRbwetchat.setSelected(true);
		// The helper is bound to handler, so request results come back as SUCCESS or ERROR
		// messages on the main thread.
		carHr = new HttpRequestCode(MyPayFor.this, handler);

		// 适配屏幕
		Android_Window.getViewImg(MyPayFor.this, mbtnInput, mSv);

		// Each listener sets payforCode only when its button becomes checked, so the radio group's
		// uncheck event never overwrites the new choice.
		mRbwetchat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					payforCode = 2;
				}
			}
		});
		mRbalipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					payforCode = 1;
				}
			}
		});

		mEtMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field does not reset the amount. For example, tapping the 100
				// preset calls setText(""), this runs with length 0, and mrequetMoeny stays "100".
				// Typing "30" resets all three buttons to position 2 and sets the amount to "30".
				if (s.length() > 0) {
					getDrawableBottom(mbtnImg1, 2, R.drawable.money_1);
					getDrawableBottom(mbtnImg2, 2, R.drawable.money_2);
					getDrawableBottom(mbtnImg3, 2, R.drawable.money_3);
					mrequetMoeny = mEtMoney.getText().toString().trim();
				}
			}
		});

	}

	/* 控件监听事件 */
	@Event(value = { R.id.act_mypayfor_imgleft, R.id.act_mypayfor_imgone, R.id.act_mypayfor_imgtwo, R.id.act_mypayfor_imgthree, R.id.act_mypayfor_boundcar2, R.id.act_mypayfor_btnpayfor })
	private void getEvent(View v) {
		// The handler is wired by the xUtils @Event annotation to the six view ids listed above
		// it.
		switch (v.getId()) {
		case R.id.act_mypayfor_imgleft:// 返回
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		// Each preset case highlights its own button with position 1, resets the other two with
		// position 2, and clears the typed amount so afterTextChanged does not replace the preset.
		case R.id.act_mypayfor_imgone:// 充值50
			mrequetMoeny = "50";
			mEtMoney.setText("");
			mEtMoney.setHint("请输入金额数目");
			getDrawableBottom(mbtnImg1, 1, R.drawable.money_1);
			getDrawableBottom(mbtnImg2, 2, R.drawable.money_2);
			getDrawableBottom(mbtnImg3, 2, R.drawable.money_3);
			break;
		case R.id.act_mypayfor_imgtwo:// 充值100
			mEtMoney.setText("");
			getDrawableBottom(mbtnImg1, 2, R.drawable.money_1);
			getDrawableBottom(mbtnImg2, 1, R.drawable.money_2);
			getDrawableBottom(mbtnImg3, 2, R.drawable.money_3);
			mrequetMoeny = "100";
			mEtMoney.setHint("请输入金额数目");
			break;
		case R.id.act_mypayfor_imgthree:// 充值200
			getDrawableBottom(mbtnImg1, 2, R.drawable.money_1);
			getDrawableBottom(mbtnImg2, 2, R.drawable.money_2);
			getDrawableBottom(mbtnImg3, 1, R.drawable.money_3);
			mrequetMoeny = "200";
			mEtMoney.setText("");
			mEtMoney.setHint("请输入金额数目");
			break;
		case R.id.act_mypayfor_boundcar2:// 跳转到集分
			ti = new Intent(this, MyDemo.class);
			ti.putExtra("tidemoCode", tidemoCode);
			ti.putExtra("mdTitle", mdTitle);
			ti.putExtra("mdContext", mdContext);
			startActivity(ti);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.act_mypayfor_btnpayfor:// 开始支付
			// The request carries the channel as "1" or "2" and a fixed totalFee of "0.01".
			getRepetitionCarId(payforCode + "", "0.01");
			break;

		default:
			break;
		}
	}

	/**
	 * 获取图片属性
	 * 
	 * @param v
	 * @param position
	 * @param drawimg
	 */
	private void getDrawableBottom(Button v, int position, int drawimg) {

		// Position 1 puts yuan_2 under the money image, position 2 puts yuan_1; any other value
		// leaves the button unchanged.
		switch (position) {
		case 1:
			Drawable bb = getResources().getDrawable(drawimg);
			// / 这一步必须要做,否则不会显示.
			bb.setBounds(0, 0, bb.getMinimumWidth(), bb.getMinimumHeight());
			Drawable dd = getResources().getDrawable(R.drawable.yuan_2);
			// 这一步必须要做,否则不会显示.
			dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
			v.setCompoundDrawables(null, bb, null, dd);
			break;
		case 2:
			Drawable bb1 = getResources().getDrawable(drawimg);
			// / 这一步必须要做,否则不会显示.
			bb1.setBounds(0, 0, bb1.getMinimumWidth(), bb1.getMinimumHeight());
			Drawable dd1 = getResources().getDrawable(R.drawable.yuan_1);
			// 这一步必须要做,否则不会显示.
			dd1.setBounds(0, 0, dd1.getMinimumWidth(), dd1.getMinimumHeight());
			v.setCompoundDrawables(null, bb1, null, dd1);
			break;

		default:
			break;
		}
	}

	/**
	 * 访问订单号
	 */
	private void getRepetitionCarId(String payfortype, String Requesemoey) {
		// The names and values are paired by index into the string that gets signed. For example,
		// WeChat with 0.01 gives "appID=…&version=…&uuid=…&timestamp=…&totalFee=0.01&type=2", and
		// the key suffix is then appended.
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=", "&totalFee=", "&type=" };
		String[] mCodeName = { carHr.appID, carHr.recent_version, carHr.phoneCode(), carHr.timeRup(), Requesemoey, payfortype };
		String signName = "";
		// The timestamp sent in the request is taken here, in a separate timeRup call from the one
		// used in the signed string above.
		String tiemrup = carHr.timeRup();
		for (int i = 0; i < mkeyName.length; i++) {
			signName = signName + mkeyName[i] + mCodeName[i];
		}
		signName = signName + "&key=YOUR_SIGN_KEY";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);
		// The parameter list is the same as the signed one, with the MD5 digest added as "sign".
		// getSign then turns the names and values into the request body.
		String[] signkey = { "appID", "version", "uuid", "timestamp", "totalFee", "type", "sign" };
		String[] signkeyName = { carHr.appID, carHr.recent_version, carHr.phoneCode(), tiemrup, Requesemoey, payfortype, getMd5 };
		String requestCode = carHr.getSign(2, signkeyName, signkey);
		carHr.urlConnectionRequest(payurl, requestCode, SUCCESS, ERROR);
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getOrderInfo(String zpartner, String zSELLER, String zout_trade_no, String zsubject, String zbody, String zprice, String znotify_url, String zservice, String zpayment_type, String zinput_charset, String zit_b_pay) {
		// The Alipay order string lists its parameters in alphabetical order, each value in double
		// quotes, joined with "&".
		String orderInfo = "_input_charset=" + "\"" + zinput_charset + "\"";
		orderInfo += "&body=" + "\"" + zbody + "\"";
		orderInfo += "&it_b_pay=" + "\"" + zit_b_pay + "\"";
		orderInfo += "&notify_url=" + "\"" + znotify_url + "\"";
		orderInfo += "&out_trade_no=" + "\"" + zout_trade_no + "\"";
		orderInfo += "&partner=" + "\"" + zpartner + "\"";
		orderInfo += "&payment_type=" + "\"" + zpayment_type + "\"";
		orderInfo += "&seller_id=" + "\"" + zSELLER + "\"";
		orderInfo += "&service=" + "\"" + zservice + "\"";
		orderInfo += "&subject=" + "\"" + zsubject + "\"";
		orderInfo += "&total_fee=" + "\"" + zprice + "\"";

		return orderInfo;
	}

	/**
	 * 支付宝请求支付
	 */
	private void getzhifubaoRequest(final String payInfo) {
		// pay(payInfo, true) blocks until the Alipay flow ends, so it runs on its own thread and
		// posts the raw result string to mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(MyPayFor.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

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
	 * Runs on the main thread, so it can start activities and show toasts for the Alipay result
	 * posted from the worker thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					ti = new Intent(MyPayFor.this, Myperson_Blance.class);
					startActivity(ti);
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					Toast.makeText(MyPayFor.this, "支付宝支付成功", Toast.LENGTH_SHORT).show();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(MyPayFor.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(MyPayFor.this, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
			}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	private String sign(String content) {
		// Signs the content with the RSA_PRIVATE key through SignUtils.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		// Returns the sign_type parameter in the same quoted key="value" form that getOrderInfo
		// uses.
		return "sign_type=\"RSA\"";
	}

	private IWXAPI api;

	private void getWeixinPayfor(String wappid, String partnerid, String prepayid, String noncestr, String timestamp, String packages, String sign) {
		// The app id comes from the server response and is registered before sendReq, since the
		// request cannot go to WeChat otherwise.
		api.registerApp(wappid);
		PayReq req;
		try {
			String content = "";
			Log.e("get server pay params:", content);
			// 转换微信支付要求的参数
			req = new PayReq();
			req.appId = wappid;
			req.partnerId = partnerid;
			req.prepayId = prepayid;
			req.nonceStr = noncestr;
			req.timeStamp = timestamp;
			req.packageValue = packages;
			req.sign = sign;
			// Each server field maps onto its PayReq field; extData is a fixed tag that WeChat
			// returns with the result.
			req.extData = "app data"; // optional
			// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
			Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
			// 调用微信支付
			api.sendReq(req);
		} catch (Exception e) {
			// Any failure while building or sending the request is logged and shown to the user,
			// and no payment is started.
			Log.e("PAY_GET", "异常：" + e.getMessage());
			Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
