/*
 * Lists the user's bound cars, fetched with a signed request to the car-info endpoint, and lets
 * the user pick a default car or toggle delete markers. getData sets up the views and an
 * HttpRequestCode bound to carHandler, and getRepetitionCarId builds an MD5-signed parameter
 * string and posts it. Replies come back to carHandler as messages whose what is SUCCESS,
 * SUCCESS_Right, ERROR or UpdateToken_SUCCESS. Launched with extra rightCarmessge 250, the list
 * becomes a picker that returns the tapped car's id and plate as result 250. Code 2001 refreshes
 * the token and then repeats the request, and 2002 or 2003 opens Login.
 */
package com.privevik.blczt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privevik.blczt.Adapgter.LvAdapter_CarGroup;
import com.privevik.blczt.Adapgter.LvAdapter_CarGroup1;
import com.privevik.blczt.CustomView.MyListview;
import com.privevik.blczt.MyBaseActivity.BaseActivity;
import com.privevik.blczt.Person.Lv_Person;
import com.privevik.blczt.util.Android_Window;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.MyActionDiaLog;
import com.privevik.blczt.util.NetUtils;
import com.privevik.blczt.util.myMD5;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***
 * 我的车辆界面
 *
 */
@SuppressLint("HandlerLeak")
@ContentView(R.layout.act_cargoup_messagely)
public class MyCarMessage extends BaseActivity {
	/**
	 * Shown in getData before the first request; the handler cancels it in most reply paths, but
	 * not in UpdateToken_SUCCESS.
	 */
	MyActionDiaLog md = null;// 等待提示框
	@ViewInject(R.id.act_cargourpmessage_sv)
	private ScrollView mSv = null;// 滚动条
	@ViewInject(R.id.act_cargourpmessage_mylv)
	private MyListview mLv = null;// listview
	private List<Lv_Person> mLs = null;// 数据源
	private LvAdapter_CarGroup mAdapter = null;// LiestView适配器
	private LvAdapter_CarGroup1 mAdapterTwo = null;// 第二个适配器
	@ViewInject(R.id.act_cargourpmessage_tvright)
	private TextView mTv_right = null;// 删除按钮
	@ViewInject(R.id.act_cargourpmessage_linyout)
	private LinearLayout mLin = null;// 标题布局
	/**
	 * Position of the last tapped row; written only by the default-car click listener.
	 */
	private int saveNum = 0;// 集合下标
	private ImageView mImgDelete = null;// 删除小图标
	/**
	 * Parity of taps on the delete text: an even count (0, 2, ...) enters delete mode and an odd
	 * count leaves it.
	 */
	private int noBtn = 0;// 删除按钮计数
	@ViewInject(R.id.act_cargourpmessage_btnadd)
	private Button mBtnAdd = null;// 车辆绑定按钮
	private Intent ti = null;// 跳转意图
	/**
	 * Server id of the default car, not a list position: taken from the row whose default is 1, or
	 * from a tapped row while not in delete mode.
	 */
	private int itemNum = 0;
	/**
	 * 1 while delete mode is on, 0 otherwise; passed to selectItem together with itemNum.
	 */
	private int itemCode = 0;// 删除集合下标,创建一个删除标志
	private String infoUrl = "https://api.carapp.example/Bz/UserCar/info";
	private String tokenUrl = "https://api.carapp.example/Bz/Access/refreshUserAt";
	private SharedPreferences mShare = null;// 配置文件
	private HttpRequestCode carHr = null;// 网络请求类
	private String text = null;// json

	@ViewInject(R.id.act_cargourpmessage_trimlin)
	private LinearLayout mTrimLin = null;// 加载等待页
	@ViewInject(R.id.act_cargourpmessage_netlin)
	private LinearLayout mNetLin = null;// 无网络页面
	@ViewInject(R.id.act_cargourpmessage_netrestart)
	private TextView mNetRestart = null;// 重新加载文本
	@ViewInject(R.id.act_cargourpmessage_btnadd1)
	private Button mbtnAdd1 = null;// 绑定车辆

	/**
	 * The what values carHandler switches on; SUCCESS or SUCCESS_Right is given as the success
	 * code of a request and ERROR as its failure code.
	 */
	protected static final int SUCCESS = 1;// 访问接口成功
	protected static final int ERROR = 2;// 访问接口失败
	protected static final int UpdateToken_SUCCESS = 10;// 刷新token
	protected static final int SUCCESS_Right = 3;// 进入我的界面
	private SharedPreferences.Editor editor = null;// 存储

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before getData, which reads the injected views; without it mSv and the other
		// fields would still be null.
		x.view().inject(this);
		getData();
	}

	/***
	 * 初始化
	 */
	private void getData() {
		MyApplication.getLoctionclient().addActivity(this);
		md = new MyActionDiaLog(this, R.style.CamerDialogTheme);
		md.show();
		// The list, loading and no-network panels stay hidden until a reply decides which one to
		// show.
		mSv.setVisibility(View.GONE);
		mTrimLin.setVisibility(View.GONE);
		mNetLin.setVisibility(View.GONE);
		mLs = new ArrayList<Lv_Person>();
		Android_Window.getViewImg(MyCarMessage.this, mBtnAdd);
		// The editor is kept so a refreshed token can be stored under "token".
		mShare = getSharedPreferences("apporder", MODE_PRIVATE);
		editor = mShare.edit();
		// carHr has to exist before getRepetitionCarId, which reads its appID, version, uuid and
		// timestamp.
		carHr = new HttpRequestCode(this, carHandler);
		getRepetitionCarId();

	}

	/***
	 * 点击事件
	 * 
	 * @param v
	 */
	@Event({ R.id.act_cargourpmessage_imgleft, R.id.act_cargourpmessage_tvright,
			R.id.act_cargourpmessage_btnadd, R.id.act_cargourpmessage_linyout,
			R.id.act_cargourpmessage_netrestart, R.id.act_cargourpmessage_btnadd1 })
	private void getEvent(View v) {
		switch (v.getId()) {
		case R.id.act_cargourpmessage_netrestart:// 重新加载
			getRepetitionCarId();
			break;
		case R.id.act_cargourpmessage_btnadd1:
			// With a token the user goes to Bindingplates, otherwise to Login; in both cases
			// myExit broadcasts ExitApp and finishes this screen.
			if (!Android_Window.isEmptyString(MyApplication.userToken)) {
				ti = new Intent(MyCarMessage.this, Bindingplates.class);
				ti.putExtra("code", 2);
				startActivity(ti);
				myExit();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
			} else {
				mbtnAdd1.setText("请先登录");
				ti = new Intent(MyCarMessage.this, Login.class);
				ti.putExtra("code", 2);
				startActivity(ti);
				myExit();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
			}
			break;
		case R.id.act_cargourpmessage_imgleft:
			MyApplication.getLoctionclient().exitActivity();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		case R.id.act_cargourpmessage_btnadd:
			// Unlike btnadd1, this button does no login check and leaves this activity open.
			ti = new Intent(MyCarMessage.this, Bindingplates.class);
			ti.putExtra("code", 2);
			startActivity(ti);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			break;
		case R.id.act_cargourpmessage_tvright:// 删除车辆
			// mAdapter is only set by a reply with code 1, so taps before the list loads do
			// nothing.
			if (mAdapter == null) {// 车辆列表未加载
				break;
			}
			if (noBtn % 2 == 0) {
				mTv_right.setText("取消");
				itemCode = 1;
				// Marks every position as VISIBLE in the adapter's static map; the map is keyed by
				// position, so it must cover the current mLs size.
				for (int i = 0; i < mLs.size(); i++) {
					LvAdapter_CarGroup.getIsHasmap().put(i, View.VISIBLE);
					mAdapter.notifyDataSetChanged();

				}
				// itemNum is unchanged; only the new itemCode reaches the adapter.
				mAdapter.selectItem(itemNum, itemCode);
				mAdapter.notifyDataSetChanged();

			} else {
				itemCode = 0;
				mTv_right.setText("删除");
				for (int i = 0; i < mLs.size(); i++) {
					LvAdapter_CarGroup.getIsHasmap().put(i, View.GONE);
					mAdapter.notifyDataSetChanged();
				}
				mAdapter.selectItem(itemNum, itemCode);
				mAdapter.notifyDataSetChanged();
			}
			noBtn++;

			break;

		default:
			break;
		}

	}

	/***
	 * 获取车辆信息
	 */
	private void getRepetitionCarId() {
		// Values are joined in a fixed order, e.g.
		// "appID=A&version=V&uuid=U&timestamp=T&user_token=K", then a key suffix is appended and
		// the whole string hashed with textToMD5U32 into sign.
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&user_token=" };
		// Read once so that the hashed string and the sent parameters carry the same timestamp.
		String tiemrup = carHr.timeRup();
		String[] mCodeName = { carHr.appID, carHr.recent_version,
				carHr.phoneCode(), tiemrup, MyApplication.userToken };
		String signName = "";
		// 拼接用户信息
		for (int i = 0; i < mkeyName.length; i++) {
			signName = signName + mkeyName[i] + mCodeName[i];
		}
		signName = signName + "&key=YOUR_SIGN_KEY";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);
		String[] signkey = { "appID", "version", "uuid", "timestamp",
				"user_token", "sign" };
		// Must stay index-aligned with signkey, since getSign pairs values with names by position.
		String[] signkeyName = { carHr.appID, carHr.recent_version,
				carHr.phoneCode(), tiemrup, MyApplication.userToken, getMd5 };
		String requestCode = carHr.getSign(2, signkeyName, signkey);
		// 是否从我的权益界面跳转而来
		int rightCode = getIntent().getIntExtra("rightCarmessge", 0);
		switch (rightCode) {
		case 250:
			carHr.urlConnectionRequest(infoUrl, requestCode, SUCCESS_Right, ERROR);
			mBtnAdd.setVisibility(View.GONE);
			mLin.setVisibility(View.GONE);
			mTv_right.setVisibility(View.GONE);
			break;

		default:
			carHr.urlConnectionRequest(infoUrl, requestCode, SUCCESS, ERROR);
			break;

		}

	}

	/***
	 * 刷新token
	 * 
	 * @param user_token
	 */
	private void getRequestUserToken(String user_token) {
		// Same signing as getRepetitionCarId, but with the given token and posted to tokenUrl,
		// with the reply arriving as UpdateToken_SUCCESS.
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&user_token=" };
		String tiemrup = carHr.timeRup();
		String[] mCodeName = { carHr.appID, carHr.recent_version,
				carHr.phoneCode(), tiemrup, user_token };
		String signName = "";
		// 拼接用户信息
		for (int i = 0; i < mkeyName.length; i++) {
			signName = signName + mkeyName[i] + mCodeName[i];
		}
		signName = signName + "&key=YOUR_SIGN_KEY";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);
		String[] signkey = { "appID", "version", "uuid", "timestamp",
				"user_token", "sign" };
		String[] signkeyName = { carHr.appID, carHr.recent_version,
				carHr.phoneCode(), tiemrup, user_token, getMd5 };
		String requestCode = carHr.getSign(2, signkeyName, signkey);
		carHr.urlConnectionRequest(tokenUrl, requestCode, UpdateToken_SUCCESS,
				ERROR);
	}

	/***
	 * 解析数据
	 */
	@SuppressLint("HandlerLeak")
	private Handler carHandler = new Handler() {

		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// these branches can touch views directly.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				text = (String) msg.obj;
				JSONObject obj;
				try {
					// Cleared before parsing so a repeated request does not duplicate rows; it is
					// cleared even when the code is not 1.
					mLs.clear();
					obj = new JSONObject(text);
					// getBoolean, getInt and getString throw JSONException if a key is missing;
					// the catch below only prints it, so the dialog can stay up.
					Boolean status = obj.getBoolean("status");
					int codes = obj.getInt("code");
					String resultCode = obj.getString("info");
					switch (codes) {
					// A code of 0 shows the server's info text.
					case 0:
						md.cancel();
						Toast.makeText(getApplicationContext(), resultCode, Toast.LENGTH_LONG)
								.show();
						break;

					case 1:
						mSv.setVisibility(View.VISIBLE);
						mNetLin.setVisibility(View.GONE);
						// Each element needs id, plate and default; default must parse as an int
						// or parseInt throws, and that exception is not caught here.
						JSONArray objData = obj.getJSONArray("data");
						md.cancel();
						for (int i = 0; i < objData.length(); i++) {
							JSONObject objstr = objData.getJSONObject(i);
							String id = objstr.getString("id");
							String plate = objstr.getString("plate");
							String defaults = objstr.getString("default");
							Lv_Person mp = new Lv_Person();
							mp.setUserTime(plate);
							mp.setMessageCondtext("未激活");
							mp.setType(R.drawable.carmessage_delete);
							mp.setCodeId(id);
							int itemNumCount = Integer.parseInt(defaults);
							// For an element with id "17" and default "1", itemNum becomes 17; if
							// several elements have default 1, the last one wins.
							if (itemNumCount == 1) {
								itemNum = Integer.parseInt(id);
							}
							mLs.add(mp);
						}
						// A new adapter and click listener are built on every successful reply.
						mAdapter = new LvAdapter_CarGroup(MyCarMessage.this,
								mLs);
						mLv.setAdapter(mAdapter);
						mAdapter.selectItem(itemNum, itemCode);
						mAdapter.notifyDataSetChanged();
						mLv.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Hides the delete icon only in the tapped row's current view.
								mImgDelete = (ImageView) view
										.findViewById(R.id.act_lvcaradapter_imgdelete);
								mImgDelete.setVisibility(View.GONE);
								Toast.makeText(
										getApplicationContext(),
										"您选择了：" + mLs.get(position).getUserTime()
												+ "为默认车辆！", Toast.LENGTH_LONG)
										.show();
								// In delete mode the toast still appears, but the default id is
								// kept.
								if (itemCode == 0) {
									itemNum = Integer.parseInt(mLs
											.get(position).getCodeId());
								}
								mAdapter.selectItem(itemNum, itemCode);
								mAdapter.notifyDataSetChanged();
								saveNum = position;
							}

						});

						break;
					case 2001:
						md.cancel();
						// Refreshes the token; that reply saves it and calls getRepetitionCarId
						// again.
						getRequestUserToken(MyApplication.userToken);
						break;
					// 2002 and 2003 are handled the same way: open Login and finish.
					case 2002:
						md.cancel();
						ti = new Intent(MyCarMessage.this, Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					case 2003:
						md.cancel();
						ti = new Intent(MyCarMessage.this, Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					default:
						md.cancel();
						Toast.makeText(getApplicationContext(), "其它错误！", Toast.LENGTH_LONG)
								.show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			// The no-network panel appears only when NetUtils reports no connection, but "请求失败" is
			// shown in every failure case.
			case ERROR:
				md.cancel();

				mTrimLin.setVisibility(View.GONE);
				boolean isConnected = NetUtils.isNetworkConnected(MyCarMessage.this);
				if (isConnected == false) {
					mNetLin.setVisibility(View.VISIBLE);
					Toast.makeText(MyCarMessage.this, "已经断开网络", Toast.LENGTH_LONG).show();
				}
				Toast.makeText(MyCarMessage.this, "请求失败", Toast.LENGTH_SHORT).show();
				
				break;
			case UpdateToken_SUCCESS:

				// Only code 1 is acted on: the new token replaces userToken in memory and in
				// preferences, then the list is requested again; other codes are ignored.
				String tokenifo = (String) msg.obj;
				try {
					JSONObject objss = new JSONObject(tokenifo);
					objss.getString("info");
					int codes = objss.getInt("code");
					switch (codes) {
					case 1:
						JSONObject dataObj = objss.getJSONObject("data");
						String tkn = dataObj.getString("token");
						MyApplication.userToken = tkn;
						editor.putString("token", tkn).commit();
						getRepetitionCarId();
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			// Picker-mode reply; unlike SUCCESS, it cancels the dialog before parsing.
			case SUCCESS_Right:
				md.cancel();
				text = (String) msg.obj;
				JSONObject obj1;

				try {
					mLs.clear();
					obj1 = new JSONObject(text);
					Boolean status = obj1.getBoolean("status");
					int codes = obj1.getInt("code");
					String resultCode = obj1.getString("info");
					switch (codes) {
					case 0:
						Toast.makeText(getApplicationContext(), resultCode, Toast.LENGTH_LONG)
								.show();

						break;

					case 1:
						mSv.setVisibility(View.VISIBLE);
						md.cancel();
						JSONArray objData = obj1.getJSONArray("data");
						for (int i = 0; i < objData.length(); i++) {
							JSONObject objstr = objData.getJSONObject(i);
							String id = objstr.getString("id");
							// user_id and default must be present, because getString throws on a
							// missing key and the list would then not be shown.
							String user_id = objstr.getString("user_id");
							String plate = objstr.getString("plate");
							String defaults = objstr.getString("default");
							Lv_Person mp = new Lv_Person();
							mp.setUserTime(plate);
							mp.setCodeId(id);
							mLs.add(mp);
						}
						mAdapterTwo = new LvAdapter_CarGroup1(MyCarMessage.this,
								mLs);
						mLv.setAdapter(mAdapterTwo);

						mLv.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								String carId = mLs.get(position).getCodeId();
								String plate = mLs.get(position).getUserTime();
								ti = new Intent(MyCarMessage.this, MyRight.class);
								ti.putExtra("carId", carId);
								ti.putExtra("plate", plate);
								// setResult comes before finish, so the caller receives code 250
								// with carId and plate.
								MyCarMessage.this.setResult(250, ti);
								finish();
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_right_out);
							}
						});
						break;
					case 2001:
						getRequestUserToken(MyApplication.userToken);
						break;
					case 2002:
						ti = new Intent(MyCarMessage.this, Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					case 2003:
						ti = new Intent(MyCarMessage.this, Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;

					default:
						Toast.makeText(getApplicationContext(), "其它错误！", Toast.LENGTH_LONG)
								.show();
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

	/***
	 * 广播退出应用并关闭当前界面
	 */
	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();

	}
}
