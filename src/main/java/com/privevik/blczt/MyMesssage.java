/*
 * Shows the signed-in user's message list, one page of ten rows at a time, and opens a message's
 * detail screen when a row is tapped. On creation it shows a progress dialog, signs a request and
 * posts it through HttpRequestCode, which replies through the inner handler with one of the
 * SUCCESS, SUCCESS_Loader, ERROR or UpdateToken_SUCCESS codes. The handler rebuilds the adapter,
 * copies the first rows from the full server list into it, and reacts to server codes by showing
 * the empty view, refreshing the token or going to the login screen. Load-more then copies further
 * slices of the same in-memory list, so only pull-to-refresh asks the server again.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.privevik.blczt.Adapgter.MyListViewAdapter;
import com.privevik.blczt.MyBaseActivity.BaseActivity;
import com.privevik.blczt.Person.fasejson_MessageAllRote;
import com.privevik.blczt.Person.fasejson_MessageList;
import com.privevik.blczt.Person.fasejson_MessageRoot;
import com.privevik.blczt.Refresh.XListView;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.MyActionDiaLog;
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

@ContentView(R.layout.act_mymessagely)
public class MyMesssage extends BaseActivity implements XListView.IXListViewListener {
	/**
	 * Progress dialog shown in getData; the handler branches cancel it once a reply is handled.
	 */
	MyActionDiaLog md = null;
	@ViewInject(R.id.act_mymessage_lv)
	private XListView mLv = null;
	/**
	 * Full message list from the last reply; load-more and row clicks both read from it.
	 */
	private List<fasejson_MessageList> mLs = null;
	/**
	 * Rows the adapter shows; a new instance is made on every handler message.
	 */
	private List<fasejson_MessageList> mLs_Loader = null;
	private MyListViewAdapter mAdapter = null;
	private Intent ti = null;
	private String url = "https://api.app.example/Bz/Msg/info";
	private HttpRequestCode hr = null;
	private String dataStr = null;
	private SharedPreferences mShare = null;
	private SharedPreferences.Editor editor = null;
	@ViewInject(R.id.act_mymessage_trimlin)
	private LinearLayout mTrimLin = null;
	@ViewInject(R.id.act_mymessage_netlin)
	private LinearLayout mNetLin = null;
	@ViewInject(R.id.act_mymessage_netrestart)
	private TextView mNetRestart = null;
	private String tokenUrl = "https://api.app.example/Bz/Access/refreshUserAt";
	private int refrshCount = 0;// 上拉加载次数
	/**
	 * Total number of messages, parsed from the reply's count field.
	 */
	private int messageCount = 0;
	/**
	 * How many rows should be shown after the latest page; grows by ten per load-more.
	 */
	private int mDataCount = 10;
	protected static final int SUCCESS = 1;
	protected static final int ERROR = 2;
	protected static final int SUCCESS_Loader = 3;
	protected static final int UpdateToken_SUCCESS = 10;
	/**
	 * Used only to delay refresh and load-more work by two seconds, separate from the reply
	 * handler below.
	 */
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		getData();
	}

	@Event({R.id.act_mymessage_imgleft, R.id.act_mymessage_netrestart})
	private void getEvent(View v) {
		switch (v.getId()) {
		case R.id.act_mymessage_imgleft:
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		case R.id.act_mymessage_netrestart:
			getpoiRequest();
			break;

		}
	}

	/**
	 * The handler and preference editor must exist before getpoiRequest, since the reply arrives
	 * through handler and a token refresh writes through editor.
	 */
	private void getData() {
		MyApplication.userPayforId = "0";
		md = new MyActionDiaLog(this, R.style.CamerDialogTheme);
		md.show();
		mHandler = new Handler();
		mLv.setPullLoadEnable(true);
		mLv.setXListViewListener(this);
		hr = new HttpRequestCode(this, handler);
		mShare = getSharedPreferences("apporder", MODE_PRIVATE);
		editor = mShare.edit();
		// The footer stays hidden until the first page shows ten rows.
		mLv.removeFoot();
		getpoiRequest();
	}

	/**
	 * Every message, including ERROR and token replies, first replaces the row list and adapter,
	 * so the visible list is emptied before each case runs.
	 */
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			mLs_Loader = new ArrayList<fasejson_MessageList>();
			mAdapter = new com.privevik.blczt.Adapgter.MyListViewAdapter(
					MyMesssage.this, mLs_Loader);
			mLv.setAdapter(mAdapter);
			switch (msg.what) {
			case UpdateToken_SUCCESS:
				String tokenifo = (String) msg.obj;

				try {
					JSONObject objss = new JSONObject(tokenifo);
					objss.getString("info");
					int codes = objss.getInt("code");

					// Code 1 stores the new token in memory and in the "apporder" preferences,
					// then retries the list request; any other code sends the user to the login
					// screen.
					switch (codes) {
					case 1:
						JSONObject ob = objss.getJSONObject("data");
						String tkn = ob.getString("token");
						MyApplication.userToken = tkn;
						editor.putString("token", tkn).commit();
						getpoiRequest();
						break;

					default:
						// 刷新失败，重新登录
						md.cancel();
						ti = new Intent(MyMesssage.this, Login.class);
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
			case SUCCESS_Loader:

				mTrimLin.setVisibility(View.GONE);
				mNetLin.setVisibility(View.GONE);
				dataStr = (String) msg.obj;
				fasejson_MessageAllRote fr_Loader = null;
				try {
					JSONObject obj = new JSONObject(dataStr);
					String resultCode = obj.getString("info");
					int codes = obj.getInt("code");
					// Codes 2001 and 2002/2003 mirror the SUCCESS branch below, but here the
					// dialog is also cancelled before leaving; 2001 keeps it open while the token
					// refresh runs.
					switch (codes) {
					case 1:
						mLv.removeFoot();
						fr_Loader = JSON.parseObject(dataStr,
								fasejson_MessageAllRote.class);
						messageCount = Integer.parseInt(fr_Loader.getData()
								.getCount());
						mLs = fr_Loader.getData().getList();
						// A new list shows its first ten rows again, whatever load-more reached
						// before this reply.
						mDataCount = 10;
						// A count of exactly ten takes the else branch and copies every entry as
						// it is.
						if (messageCount > 10) {
							// The first mDataCount entries are copied.
							for (int i = 0; i < mDataCount; i++) {
								fasejson_MessageList dg = new fasejson_MessageList();
								dg.setContent(mLs.get(i).getContent());
								dg.setCreate_time(mLs.get(i).getCreate_time());
								dg.setId(mLs.get(i).getId());
								dg.setJoin(mLs.get(i).getJoin());
								dg.setRead(mLs.get(i).getRead());
								dg.setSort(mLs.get(i).getSort());
								dg.setStatus(mLs.get(i).getStatus());
								dg.setTitle(mLs.get(i).getTitle());
								dg.setType(mLs.get(i).getType());
								dg.setUpdate_time(mLs.get(i).getUpdate_time());
								dg.setUser_id(mLs.get(i).getUser_id());
								mLs_Loader.add(dg);
							}
						} else {
							// The same list objects are added without copying.
							mLs = fr_Loader.getData().getList();
							for (fasejson_MessageList fs : mLs) {
								mLs_Loader.add(fs);
							}
						}
						mLv.addFoot();
						// With fewer than ten rows there is nothing more to load, e.g. seven
						// messages give seven rows and the footer just added is removed again.
						if (mLs_Loader.size() < 10) {
							mLv.removeFoot();
						}
						mAdapter.notifyDataSetChanged();
						md.cancel();
						break;
					case 0:
						md.cancel();
						Toast.makeText(MyMesssage.this, resultCode,
								Toast.LENGTH_SHORT).show();
						break;
					case 1001:
						md.cancel();
						mTrimLin.setVisibility(View.VISIBLE);
						break;
					case 2001:
						getRequestUserToken(MyApplication.userToken);
						break;
					case 2002:
						md.cancel();
						ti = new Intent(MyMesssage.this, Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					case 2003:
						md.cancel();
						ti = new Intent(MyMesssage.this, Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					default:
						md.cancel();
						Toast.makeText(MyMesssage.this, "没有列表消息",
								Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Code 1 only stores the list and count here; no rows are added to the adapter in this
			// branch.
			case SUCCESS:
				mTrimLin.setVisibility(View.GONE);
				mNetLin.setVisibility(View.GONE);
				dataStr = (String) msg.obj;
				fasejson_MessageRoot fr = null;
				try {
					JSONObject obj = new JSONObject(dataStr);
					String resultCode = obj.getString("info");
					int codes = obj.getInt("code");
					switch (codes) {
					case 1:
						fr = JSON.parseObject(dataStr,
								fasejson_MessageRoot.class);
						mLs = fr.getData().getList();
						messageCount = Integer
								.parseInt(fr.getData().getCount());
						break;
					case 0:
						Toast.makeText(MyMesssage.this, resultCode,
								Toast.LENGTH_SHORT).show();
						break;
					case 1001:
						mTrimLin.setVisibility(View.VISIBLE);
						break;
					case 2001:
						getRequestUserToken(MyApplication.userToken);
						break;
					case 2002:
						ti = new Intent(MyMesssage.this, Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					case 2003:
						ti = new Intent(MyMesssage.this, Login.class);
						startActivity(ti);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ERROR:
				md.cancel();
				mTrimLin.setVisibility(View.GONE);
				// A failed request with a live connection only shows a toast; without a connection
				// the retry view is shown instead.
				boolean isConnected = NetUtils.isNetworkConnected(MyMesssage.this);
				if (isConnected) {
					Toast.makeText(MyMesssage.this, "请求失败", Toast.LENGTH_SHORT)
							.show();
				} else {
					mNetLin.setVisibility(View.VISIBLE);
					Toast.makeText(MyMesssage.this, "已经断开网络",
							Toast.LENGTH_LONG).show();
				}

				break;
			}
			// The listener is set again after every message so it always reads the current mLs.
			mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					TextView tv = (TextView) view
							.findViewById(R.id.act_lvadapter_tvread);
					tv.setVisibility(View.GONE);
					// Positions are shifted by one, so the row at position 1 maps to mLs index 0.
					String misid = mLs.get(position - 1).getId();
					ti = new Intent(MyMesssage.this, MyMesssage_Info.class);
					ti.putExtra("msgID", misid);
					ti.putExtra("msgcode", 58);
					startActivity(ti);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
				}
			});
		}
	};

	private void getpoiRequest() {
		// 拼接参数并附加密钥，生成 MD5 签名
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&user_token=" };
		// The timestamp is read once so the signed text and the sent timestamp field carry the
		// same value.
		String tiemrup = hr.timeRup();
		String[] mCodeName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, MyApplication.userToken };
		String signName = "";
		// The signed text is built in a fixed key order, for example
		// "appID=A&version=V&uuid=U&timestamp=T&user_token=K" followed by the key part. The order
		// must match the field order sent below.
		for (int i = 0; i < mkeyName.length; i++) {
			signName += mkeyName[i] + mCodeName[i];
		}
		// The key part is appended after the five pairs and before hashing, and is not sent as a
		// field.
		signName += "&key=YOUR_SIGN_KEY";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);

		// Field names pair by index with signkeyName; the MD5 result goes out as the sixth field,
		// sign.
		String[] signkey = { "appID", "version", "uuid", "timestamp",
				"user_token", "sign" };
		String[] signkeyName = { hr.appID, hr.recent_version,
				hr.phoneCode(), tiemrup, MyApplication.userToken, getMd5 };
		String requestCode = hr
				.getSign(2, signkeyName, signkey);
		// The reply comes back as SUCCESS_Loader, or as ERROR on failure.
		hr.urlConnectionRequest(url, requestCode, SUCCESS_Loader,
				ERROR);
	}

	/**
	 * Broadcasts the "ExitApp" action before finishing this screen.
	 */
	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}

	@Override
	public void onRefresh() {
		// After two seconds the shown rows and paging counters are reset and the first page is
		// requested again.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mLs_Loader.clear();
				mLv.removeFoot();
				refrshCount = 0;
				mDataCount = 10;
				getpoiRequest();
				// The pull indicators stop right after the request is sent, not when its reply
				// arrives.
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		// After two seconds the next ten entries of mLs are appended without a new server request.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				refrshCount += 1;
				mDataCount += 10;
				int i = mDataCount;
				int currentPage = messageCount / 10;
				int chushiData = mDataCount - 10;

				// Example with 25 messages: the first load-more raises mDataCount to 20 and copies
				// indexes 10 to 19; the next raises it to 30, takes the else branch, copies
				// indexes 20 to 24 and removes the footer.
				if (mDataCount < messageCount) {
					for (int i1 = chushiData; i1 < mDataCount; i1++) {
						fasejson_MessageList dg = new fasejson_MessageList();
						dg.setContent(mLs.get(i1).getContent());
						dg.setCreate_time(mLs.get(i1).getCreate_time());
						dg.setId(mLs.get(i1).getId());
						dg.setJoin(mLs.get(i1).getJoin());
						dg.setRead(mLs.get(i1).getRead());
						dg.setSort(mLs.get(i1).getSort());
						dg.setStatus(mLs.get(i1).getStatus());
						dg.setTitle(mLs.get(i1).getTitle());
						dg.setType(mLs.get(i1).getType());
						dg.setUpdate_time(mLs.get(i1).getUpdate_time());
						dg.setUser_id(mLs.get(i1).getUser_id());
						mAdapter.addItem(dg);
					}
					mAdapter.notifyDataSetChanged();

				} else {
					// The switch has only a default case, so this block runs whenever mDataCount
					// has reached or passed messageCount.
					switch (mDataCount - messageCount) {
					default:
						for (int i1 = chushiData; i1 < messageCount; i1++) {
							fasejson_MessageList dg = new fasejson_MessageList();
							dg.setContent(mLs.get(i1).getContent());
							dg.setCreate_time(mLs.get(i1).getCreate_time());
							dg.setId(mLs.get(i1).getId());
							dg.setJoin(mLs.get(i1).getJoin());
							dg.setRead(mLs.get(i1).getRead());
							dg.setSort(mLs.get(i1).getSort());
							dg.setStatus(mLs.get(i1).getStatus());
							dg.setTitle(mLs.get(i1).getTitle());
							dg.setType(mLs.get(i1).getType());
							dg.setUpdate_time(mLs.get(i1).getUpdate_time());
							dg.setUser_id(mLs.get(i1).getUser_id());
							mAdapter.addItem(dg);
						}
						mAdapter.notifyDataSetChanged();
						mLv.removeFoot();
						break;
					}
					// The toast appears on every load-more that reaches the end of the list.
					Toast.makeText(MyMesssage.this, "已经是最后数据",
							Toast.LENGTH_SHORT).show();
				}
				onLoad();
			}
		}, 2000);

	}

	/**
	 * Builds the signature the same way as getpoiRequest, but with the given token and the token
	 * refresh address.
	 */
	private void getRequestUserToken(String user_token) {
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&user_token=" };
		String tiemrup = hr.timeRup();
		String[] mCodeName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, user_token };
		String signName = "";
		for (int i = 0; i < mkeyName.length; i++) {
			signName += mkeyName[i] + mCodeName[i];
		}
		signName += "&key=YOUR_SIGN_KEY";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);

		String[] signkey = { "appID", "version", "uuid", "timestamp",
				"user_token", "sign" };
		String[] signkeyName = { hr.appID, hr.recent_version,
				hr.phoneCode(), tiemrup, user_token, getMd5 };
		String requestCode = hr
				.getSign(2, signkeyName, signkey);
		// The reply comes back as UpdateToken_SUCCESS, which retries the list request when the new
		// token is accepted.
		hr.urlConnectionRequest(tokenUrl, requestCode, UpdateToken_SUCCESS,
				ERROR);
	}

	/**
	 * Ends both the pull-to-refresh and the load-more indicators on the list.
	 */
	private void onLoad() {
		mLv.stopRefresh();
		mLv.stopLoadMore();
	}
}
