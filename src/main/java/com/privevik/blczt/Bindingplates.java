/*
 * Lets the user enter a seven-character licence plate on custom on-screen keyboards, sends it to a
 * server and then moves to another screen depending on the reply. The plate lives in seven
 * Lv_Person slots shown in the province grid. Tapping a slot, or the automatic search for the
 * first empty slot, fills the key grid with the key set for that position, and a key tap writes
 * into that slot. The finish button is wired only when the entry code is 1 or 2. It builds a
 * signed request from the joined plate, and the Handler parses the reply. A token-expired reply
 * triggers a token refresh, and a successful refresh sends the insert again.
 */
package com.privevik.blczt;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privevik.blczt.Adapgter.MyGridViewAdapter;
import com.privevik.blczt.Adapgter.MyGridViewAdapter1;
import com.privevik.blczt.CustomView.MyGridview;
import com.privevik.blczt.Person.Lv_Person;
import com.privevik.blczt.util.Android_Window;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.NetUtils;
import com.privevik.blczt.util.myMD5;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 绑定车牌界面
 */
@ContentView(R.layout.act_bindingplatesly)
public class Bindingplates extends Activity {

	/**
	 * The views below are bound by xUtils injection in onCreate, so they stay null until
	 * x.view().inject(this) has run.
	 */
	@ViewInject(R.id.act_bindingplates_gvprovince)
	private MyGridview mGvprovince; // 省份
	@ViewInject(R.id.act_bindingplates_btnok)
	private Button mBtnNext; // 完成按钮
	@ViewInject(R.id.act_bindingplates_relayout)
	private RelativeLayout mRelayout; // 展示调出键盘的区域
	@ViewInject(R.id.act_bindingplates_gv)
	private MyGridview mGv; // 键盘展示区域
	@ViewInject(R.id.act_bindingplates_imgbtn)
	private ImageButton mImgBtn; // 删除按钮
	@ViewInject(R.id.act_bindingplates_tvright)
	private TextView mtvInto = null; // 返回导航第一页
	@ViewInject(R.id.act_bindingplates_trimlin)
	private LinearLayout mTrimLin = null; // 加载刷新页面
	@ViewInject(R.id.act_bindingplates_netlin)
	private LinearLayout mNetLin = null; // 网络不可用
	@ViewInject(R.id.act_bindingplates_netrestart)
	private TextView mNetRestart = null; // 重新加载

	private Intent ti = null; // 定义Intent对象
	/**
	 * Key set for slot 0. getlvProvince copies the tapped string by its position in this array, so
	 * the array order is the key order.
	 */
	private String mstrData[] = { "京", "津", "沪", "渝", "蒙", "新", "藏", "宁", "桂",
			"港", "澳", "黑", "吉", "辽", "晋", "冀", "青", "鲁", "豫", "苏", "皖", "浙",
			"闽", "赣", "湘", "鄂", "粤", "琼", "甘", "陕", "黔", "滇", "川"};
	/**
	 * Digits followed by letters, used as the key set for slots 2 to 6.
	 */
	private String mstrData1[] = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"0", "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D",
			"F", "G", "H", "J", "K", "L", "Z", "X", "C", "V", "B", "N", "M" };
	/**
	 * Letters only, used for slot 1, the second plate character.
	 */
	private String mstrData2[] = { "Q", "W", "E", "R", "T", "Y", "U", "I", "O",
			"P", "A", "S", "D", "F", "G", "H", "J", "K", "L", "Z", "X", "C", "V", "B", "N", "M" };
	
	/**
	 * Rebuilt by every getGvData1 call. getlvProvince indexes it, so it always mirrors the
	 * keyboard currently shown.
	 */
	private List<String> mLs = null; // 小键盘数据集合
	/**
	 * Holds exactly seven entries after getData, and the list index equals the plate position.
	 */
	private List<Lv_Person> mLsProvince = null; // 车牌各位的集合
	private MyGridViewAdapter adapter = null; // 键盘自定义Adapter
	private MyGridViewAdapter1 adapterProvince = null; // 省份自定义Adapter
	/**
	 * Index of the slot last written by a key tap. The delete button clears this slot and steps
	 * the index back.
	 */
	private int mCount = 0; // 当前输入到的车牌位置
	private String url = "https://api.plateapp.example/Bz/UserCar/insert"; // 添加车牌的接口链接
	private String infoUrl = "https://api.plateapp.example/Bz/UserCar/info"; // 车辆信息接口
	private String tokenUrl = "https://api.plateapp.example/Bz/Access/refreshUserAt"; // 刷新token接口
	private SharedPreferences.Editor editor = null;
	private SharedPreferences mShare = null;
	/**
	 * Created with the handler below, so asynchronous replies come back as messages carrying
	 * SUCCESS, ERROR or UpdateToken_SUCCESS.
	 */
	private HttpRequestCode hr = null; // 异步请求码
	/**
	 * Read from the intent. 1 and 2 choose the button label and the destination after a successful
	 * insert. Any other value leaves the button without a listener.
	 */
	private int code; // 进入方式
	// 请求登录的文件code
	protected static final int SUCCESS = 1; // 请求成功
	protected static final int ERROR = 2; // 请求失败
	protected static final int UpdateToken_SUCCESS = 10; // 更新token成功
	/**
	 * The joined seven slots. It is kept in a field so the 3308 branch can forward the exact plate
	 * that was sent.
	 */
	private String plate = null; // 车牌值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before getData, because getData uses the injected views.
		x.view().inject(this);
		getData();
	}

	// 初始化数据
	private void getData() {
		MyApplication.getLoctionclient().addActivity(this); // 添加Activity到Application
		Android_Window.getViewImg(this, mBtnNext);

		// The editor is kept so a refreshed token can be written back into the same "apporder"
		// preferences.
		mShare = getSharedPreferences("apporder", Context.MODE_PRIVATE);
		editor = mShare.edit();
		// The handler is a field initializer, so it already exists when onCreate reaches this
		// line.
		hr = new HttpRequestCode(this, handler);

		ti = getIntent();
		// A missing extra yields 0, which matches neither case below.
		code = ti.getIntExtra("code", 0); // 进入方式

		// Both cases check that the plate is full and then insert. Case 2 also hides the link back
		// to the first page and relabels the button.
		switch (code) {
		case 1:
			mtvInto.setVisibility(View.VISIBLE);
			mBtnNext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 判断车牌位数
					if (isPlateFull()) {
						getInsertRequest();
					} else {
						Toast.makeText(getApplicationContext(), "请您完成车牌输入！",
								Toast.LENGTH_LONG).show();
					}
				}
			});
			break;
		case 2:
			mtvInto.setVisibility(View.GONE);
			mBtnNext.setText("下一步");
			mBtnNext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isPlateFull()) {
						getInsertRequest();
					} else {
						Toast.makeText(getApplicationContext(), "请您完成车牌输入！",
								Toast.LENGTH_LONG).show();
					}
				}
			});
			break;
		default:
			break;
		}

		// Seven slots, with the first prefilled with "赣". At startup getIfResult sees slot 0
		// filled and slot 1 empty, so it opens the letters-only keyboard first.
		mLsProvince = new ArrayList<Lv_Person>();
		for (int i = 0; i < 7; i++) {
			Lv_Person lp = new Lv_Person();
			if (i == 0) {
				lp.setMessageCondtext("赣");
				mLsProvince.add(lp);
			} else {
				lp.setMessageCondtext("");
				mLsProvince.add(lp);
			}
		}

		adapterProvince = new MyGridViewAdapter1(mLsProvince, this);
		mGvprovince.setAdapter(adapterProvince);
		// Tapping slot n shows the keyboard with that slot's key set, so the user can overwrite
		// any position, not only the next empty one.
		mGvprovince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					getViewAction(mGv, 2);
					getGvData1(mstrData, 0);
					break;
				case 1:
					getViewAction(mGv, 2);
					getGvData1(mstrData2, 1);
					break;
				case 2:
					getViewAction(mGv, 2);
					getGvData1(mstrData1, 2);
					break;
				case 3:
					getViewAction(mGv, 2);
					getGvData1(mstrData1, 3);
					break;
				case 4:
					getViewAction(mGv, 2);
					getGvData1(mstrData1, 4);
					break;
				case 5:
					getViewAction(mGv, 2);
					getGvData1(mstrData1, 5);
					break;
				case 6:
					getViewAction(mGv, 2);
					getGvData1(mstrData1, 6);
					break;
				default:
					getViewAction(mGv, 1);
					break;
				}
			}
		});

		// Opens the keyboard for the first empty slot so entry can start without a tap.
		getIfResult(); // 显示下一个待输入位置的键盘
	}

	// 对象拥有事件注解
	@Event({ R.id.act_bindingplates_imgleft, R.id.act_bindingplates_tvright,
			R.id.act_bindingplates_imgbtn, R.id.act_bindingplates_netrestart })
	private void getEvent(View view) {
		switch (view.getId()) {
		case R.id.act_bindingplates_imgleft:
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		case R.id.act_bindingplates_tvright:
			MyApplication.getLoctionclient().exitActivity1();
			ti = new Intent(Bindingplates.this, DrawerLayoutSampleActivity.class);
			startActivity(ti);
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			break;
		// Clears the slot at mCount and steps back one, then getIfResult reopens the keyboard at
		// the first empty slot. Example: with all seven filled, mCount is 6, so slot 6 is cleared,
		// mCount becomes 5, and the digit-and-letter keyboard opens for slot 6.
		case R.id.act_bindingplates_imgbtn:
			if (mCount >= 0) {
				mLsProvince.get(mCount).setMessageCondtext("");
				adapterProvince.notifyDataSetChanged();
				mCount--;
				getIfResult();
			}
			break;
		case R.id.act_bindingplates_netrestart: // 无网络情况下重新加载数据
			// The retry control appears only from the ERROR branch when the network is down. It
			// resends the same plate.
			getInsertRequest();
			break;
		}
	}

	// 输入简写车牌自定义键盘
	private void getGvData1(String strData[], final int num) {
		// Each call copies the array into a new list, then installs a new adapter and listener
		// that replace the previous ones.
		mLs = new ArrayList<String>();
		for (int i = 0; i < strData.length; i++) {
			mLs.add(strData[i]);
		}

		adapter = new MyGridViewAdapter(mLs, this);
		mGv.setAdapter(adapter);
		mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every case writes the tapped key into slot num and sets mCount to num. The
				// listener captures num, so a tap always targets the slot this keyboard was opened
				// for.
				switch (num) {
				case 0:
					getlvProvince(0, position);
					mCount = 0;
					break;
				case 1:
					getlvProvince(1, position);
					mCount = 1;
					break;
				case 2:
					getlvProvince(2, position);
					mCount = 2;
					break;
				case 3:
					getlvProvince(3, position);
					mCount = 3;
					break;
				case 4:
					getlvProvince(4, position);
					mCount = 4;
					break;
				case 5:
					getlvProvince(5, position);
					mCount = 5;
					break;
				case 6:
					getlvProvince(6, position);
					mCount = 6;
					break;
				}
				// Hides the keyboard, redraws the slots, then getIfResult shows the keyboard again
				// for the next empty slot, or leaves it hidden once all seven are filled.
				getViewAction(mGv, 1);
				adapterProvince.notifyDataSetChanged();
				getIfResult();
			}
		});

	}

	// 动画效果
	@SuppressLint("NewApi")
	private void getViewAction(View view, int poistion) {
		// 1 fades out and hides the keyboard area, and 2 shows it and fades it in. Any other value
		// does nothing.
		switch (poistion) {
		case 1:
			ObjectAnimator out = ObjectAnimator.ofFloat(mRelayout, "alpha",
					new float[] { 1.0f, 0.0f }).setDuration(300);
			out.start();
			mRelayout.setVisibility(View.GONE);
			break;
		case 2:
			ObjectAnimator oa = ObjectAnimator.ofFloat(mRelayout, "alpha",
					new float[] { 0.0f, 1.0f }).setDuration(300);
			oa.start();
			mRelayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	// 选择键盘内容为正确定点
	private void getlvProvince(int num, int postion) {
		// postion indexes mLs, the list behind the keyboard now on screen, not one of the fixed
		// arrays.
		mLsProvince.get(num).setMessageCondtext(mLs.get(postion).toString());
	}

	// 七位车牌是否都已输入
	private boolean isPlateFull() {
		// Returns false as soon as any slot is null or empty. The finish button relies on this
		// before inserting.
		for (Lv_Person lp : mLsProvince) {
			if (TextUtils.isEmpty(lp.getMessageCondtext())) {
				return false;
			}
		}
		return true;
	}

	// 判断内容是否为null
	private void getIfResult() {
		// Slots are checked in order, and the first empty one gets its keyboard. Example: if slots
		// 0 to 2 are filled and slot 3 is empty, mstrData1 opens with num 3. If none is empty, the
		// keyboard is hidden.
		String gvdata1 = mLsProvince.get(0).getMessageCondtext();
		String gvdata2 = mLsProvince.get(1).getMessageCondtext();
		String gvdata3 = mLsProvince.get(2).getMessageCondtext();
		String gvdata4 = mLsProvince.get(3).getMessageCondtext();
		String gvdata5 = mLsProvince.get(4).getMessageCondtext();
		String gvdata6 = mLsProvince.get(5).getMessageCondtext();
		String gvdata7 = mLsProvince.get(6).getMessageCondtext();

		// TextUtils.isEmpty is true for both null and "", so a slot that was never set counts as
		// empty.
		if (gvdata1 == "" || TextUtils.isEmpty(gvdata1)) {
			getViewAction(mGv, 2);
			getGvData1(mstrData, 0);
		} else if (gvdata2 == "" || TextUtils.isEmpty(gvdata2)) {
			getViewAction(mGv, 2);
			getGvData1(mstrData2, 1);
		} else if (gvdata3 == "" || TextUtils.isEmpty(gvdata3)) {
			getViewAction(mGv, 2);
			getGvData1(mstrData1, 2);
		} else if (gvdata4 == "" || TextUtils.isEmpty(gvdata4)) {
			getViewAction(mGv, 2);
			getGvData1(mstrData1, 3);
		} else if (gvdata5 == "" || TextUtils.isEmpty(gvdata5)) {
			getViewAction(mGv, 2);
			getGvData1(mstrData1, 4);
		} else if (gvdata6 == "" || TextUtils.isEmpty(gvdata6)) {
			getViewAction(mGv, 2);
			getGvData1(mstrData1, 5);
		} else if (gvdata7 == "" || TextUtils.isEmpty(gvdata7)) {
			getViewAction(mGv, 2);
			getGvData1(mstrData1, 6);
		} else {
			getViewAction(mGv, 1);
		}

	}

	// 添加车牌
	private void getInsertRequest() {
		// Slots are joined in index order. Example: 赣, A, 1, 2, 3, 4, 5 gives "赣A12345".
		plate = "";
		for (int i = 0; i < mLsProvince.size(); i++) {
			plate += mLsProvince.get(i).getMessageCondtext();
		}

		// This one timestamp value goes into both the signed string and the request fields, so the
		// two match.
		String tiemrup = hr.timeRup();
		String mkeyName[] = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&plate=", "&default=", "&user_token=" };
		String mCodeName[] = {
				hr.appID, // appID
				hr.recent_version, // version
				hr.phoneCode(), // uuid
				tiemrup, // timestamp
				plate,
				"2", MyApplication.userToken }; // user_token

		String signName = "";
		for (int i = 0; i < mkeyName.length; i++) {
			// The key and value arrays must stay index-aligned, since the digest covers them in
			// this order. Example:
			// appID=A&version=V&uuid=U&timestamp=T&plate=赣A12345&default=2&user_token=K, then the
			// key suffix.
			signName += mkeyName[i] + mCodeName[i]; // 相加
		}
		// The key suffix is added after all pairs, and the digest of the whole string becomes the
		// sign field.
		signName += "&key=YOUR_SIGN_KEY";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);

		// Names and values are index-aligned, like the signed pairs above, with sign added last.
		// The default field carries "2" in both places.
		String signkey[] = { "appID", "version", "uuid", "timestamp", "plate",
				"default", "user_token", "sign" };
		String signkeyName[] = {
				hr.appID, // appID
				hr.recent_version, // version
				hr.phoneCode(), // uuid
				tiemrup, // timestamp
				plate, "2", MyApplication.userToken, getMd5 };

		// getSign receives mode 2 and the two arrays to build the request body. The reply comes
		// back through the handler as SUCCESS or ERROR.
		String requestCode = hr.getSign(2, signkeyName, signkey);
		hr.urlConnectionRequest(url, requestCode, SUCCESS, ERROR);
	}

	// 申请token
	private void getRequestUserToken(String user_token) {
		// Same signing scheme as the insert request, but without the plate and default fields.
		String mkeyName[] = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&user_token=" };
		String tiemrup = hr.timeRup();
		String mCodeName[] = { hr.appID, // appID
				hr.recent_version, // version
				hr.phoneCode(), // uuid
				tiemrup, // timestamp
				user_token }; // user_token

		String signName = "";
		for (int i = 0; i < mkeyName.length; i++) {
			signName += mkeyName[i] + mCodeName[i]; // 相加
		}
		signName += "&key=YOUR_SIGN_KEY";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);

		String signkey[] = { "appID", "version", "uuid", "timestamp",
				"user_token", "sign" };
		String signkeyName[] = { hr.appID, // appID
				hr.recent_version, // version
				hr.phoneCode(), // uuid
				tiemrup, // timestamp
				user_token, getMd5 };

		String requestCode = hr.getSign(2, signkeyName, signkey);
		// Success is reported as UpdateToken_SUCCESS, so the handler can tell it apart from an
		// insert reply.
		hr.urlConnectionRequest(tokenUrl, requestCode, UpdateToken_SUCCESS, ERROR);

	}

	// 解析添加车牌数据
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ERROR:
				// Hides the loading panel. The offline panel with its retry control appears only
				// when there is no connection, while the failure toast always shows.
				mTrimLin.setVisibility(View.GONE);
				boolean isConnected = NetUtils.isNetworkConnected(Bindingplates.this);
				if (!isConnected) {
					mNetLin.setVisibility(View.VISIBLE);
					Toast.makeText(Bindingplates.this, "已经断开网络", Toast.LENGTH_LONG).show();
				}
				Toast.makeText(Bindingplates.this, "请求失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case SUCCESS:
				String text = (String) msg.obj;
				try {
					// The reply needs both info and code. If either is missing, a JSONException is
					// thrown, caught below, and the screen stays unchanged.
					JSONObject obj = new JSONObject(text);
					String resultCode = obj.getString("info");
					int codes = obj.getInt("code");
					switch (codes) {
					case 0:
						Toast.makeText(getApplicationContext(),
								resultCode, Toast.LENGTH_LONG).show();
						break;
					// On success, the destination depends on the entry code read in getData.
					case 1: // 添加成功
						switch (code) {
						case 1:
							MyApplication.getLoctionclient().exitActivity1();
							ti = new Intent(Bindingplates.this, DrawerLayoutSampleActivity.class);
							startActivity(ti);
							overridePendingTransition(
									R.anim.push_left_in,
									R.anim.push_right_out);
							break;
						case 2:
							ti = new Intent(Bindingplates.this,
									MyCarMessage.class);
							startActivity(ti);
							finish();
							overridePendingTransition(
									R.anim.push_left_in,
									R.anim.push_right_out);
							break;
						default:
							break;
						}
						Toast.makeText(getApplicationContext(),
								"车牌添加成功！", Toast.LENGTH_LONG).show();
						break;
					// The id of the car that is already bound comes from data.id and is passed on
					// together with the submitted plate.
					case 3308: // 车牌已经被其他用户绑定
						String carid = obj.getJSONObject("data")
								.getString("id");
						ti = new Intent(Bindingplates.this, Myperson_CarInfo.class);
						ti.putExtra("carID", carid);
						ti.putExtra("plate", plate);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);

						Toast.makeText(
								getApplicationContext(),
								"您的车牌已经被其它用户绑定，请解绑！",
								Toast.LENGTH_LONG).show();
						break;
					case 2001:
						// Refreshes the token. The UpdateToken_SUCCESS branch then calls
						// getInsertRequest, so the plate is sent again with the new token.
						getRequestUserToken(MyApplication.userToken); // 重新请求token值
						break;
					// Codes 2002 and 2003 are handled the same way, by sending the user to Login.
					case 2002:
						ti = new Intent(Bindingplates.this, Login.class); // 重新登录
						startActivity(ti);
						finish();
						overridePendingTransition(
								R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					case 2003:
						ti = new Intent(Bindingplates.this, Login.class); // 重新登录
						startActivity(ti);
						finish();
						overridePendingTransition(
								R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					default:
						Toast.makeText(getApplicationContext(),
								"其它错误！", Toast.LENGTH_LONG).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case UpdateToken_SUCCESS:
				String tokenifo = (String) msg.obj;
				JSONObject objss;
				try {
					objss = new JSONObject(tokenifo);
					objss.getString("info");
					int codes = objss.getInt("code");
					switch (codes) {
					// Only code 1 is handled here, and any other code is ignored. The new token
					// replaces the one kept in MyApplication and is stored under "token" before
					// the insert is sent again.
					case 1: // 数据刷新成功！
						String tkn = objss.getJSONObject("data").getString(
								"token");
						MyApplication.userToken = tkn;
						editor.putString("token", tkn).commit();
						mShare.getString("userid", "0");
						getInsertRequest();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

}
