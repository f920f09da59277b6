/*
 * Activity that lists parking lots, shows a map, and either returns a chosen lot to its caller or
 * opens a lot's detail screen. The requsetcode intent extra picks the mode: SUCCESS_Right fetches
 * all lots with open=1, and any other value fetches lots near the jin/wei extras. Both requests go
 * to the same endpoint, signed with an MD5 digest, through HttpRequestCode, whose replies arrive
 * in handler under SUCCESS, SUCCESS_Right or ERROR. In nearby mode the server rows fill mLs_Two
 * first, then a Baidu nearby search for "停车场" runs and PoiOverlays.getOverlayOptions appends up to
 * six search hits to the same list, tracked by mLs_lmptwo, dex and chushiData.
 */
package com.privevik.blczt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.privevik.blczt.Adapgter.Lv_SelectAdapter;
import com.privevik.blczt.Adapgter.Lv_SelectAdapter1;
import com.privevik.blczt.MyBaseActivity.BaseActivity;
import com.privevik.blczt.Person.LvMapPoiseachTwo;
import com.privevik.blczt.Person.Root;
import com.privevik.blczt.Person.fasejson_RightData;
import com.privevik.blczt.Person.fasejson_arrayData;
import com.privevik.blczt.Person.fastjson_Person;
import com.privevik.blczt.service.LocationService;
import com.privevik.blczt.service.OverlayManager;
import com.privevik.blczt.util.Android_Window;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.MyActionDiaLog;
import com.privevik.blczt.util.NetUtils;
import com.privevik.blczt.util.SortComparator;
import com.privevik.blczt.util.myMD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择停车场界面
 * 
 * 中间listview上部为接口请求的停车场列表，下部为周边检索的停车场列表
 * 
 */
@ContentView(R.layout.act_select_carparkingly)
public class SelectCarParking extends BaseActivity implements
		OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
	/**
	 * Loading dialog, shown in getData and cancelled in each handler branch.
	 */
	MyActionDiaLog md = null;
	private Intent ti = null;

	@ViewInject(R.id.act_selectcar_lv)
	private ListView mLv = null;
	@ViewInject(R.id.act_selectcar_etparkingname)
	private EditText metName = null;
	private Lv_SelectAdapter mAdapter = null;
	private Lv_SelectAdapter1 mAdapters = null;
	private Intent tis = null;
	/**
	 * Taken from the intent extra "requsetcode"; SUCCESS_Right selects the all-lots mode, and
	 * every other value, 0 included, selects the nearby mode.
	 */
	private int requsetcode = 0;
	private LocationService locationService;
	private String mPName = null;
	private String mpkId = null;
	/**
	 * Both request methods post to this one URL and differ only in their parameters.
	 */
	private String url = "https://api.parking-app.example/Bz/Depot/info";
	private HttpRequestCode hr = null;
	/**
	 * Read from the "jin" and "wei" extras; a value of 0 or less in mselecJin skips the nearby
	 * request. mselecJin is later passed as the first (latitude) argument of LatLng.
	 */
	private double mselecJin = 0;
	private double mselecWei = 0;
	private String dataStr = null;
	private List<fasejson_arrayData> mLs_Data = null;
	/**
	 * Rows behind Lv_SelectAdapter in nearby mode: server lots first, then nearby-search hits.
	 * Replaced by a new empty list on every SUCCESS message.
	 */
	private List<fasejson_arrayData> mLs_Two = null;

	private List<fasejson_RightData> mLs_RightData = null;
	@ViewInject(R.id.act_selectcar_trimlin)
	private LinearLayout mTrimLin = null;
	@ViewInject(R.id.act_selectcar_netlin)
	private LinearLayout mNetLin = null;
	/**
	 * Message codes passed to urlConnectionRequest and matched in handler; SUCCESS_Right also
	 * doubles as the requsetcode value that selects the all-lots mode.
	 */
	protected static final int SUCCESS = 1;
	protected static final int SUCCESS_Right = 520;
	protected static final int ERROR = 2;
	@ViewInject(R.id.act_selectcar_netrestart)
	private TextView mNetRestart = null;
	private Bundle mbd_pkInfo = null;

	/** 搜索相关 */
	private PoiSearch mPoiSearch = null;
	@ViewInject(R.id.act_selectcar_bmapView)
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	/**
	 * Search hits from the latest overlay pass, cleared and refilled each time getOverlayOptions
	 * runs.
	 */
	private List<LvMapPoiseachTwo> mLs_lmptwo = null;
	private LatLng mlagRound;
	private double mlagRoundJin = 0;
	/**
	 * Index of the next mLs_lmptwo entry to copy into mLs_Two; reset to 0 together with each new
	 * mLs_Two.
	 */
	private int dex = 0;
	// 初始化数据完毕标记
	private int chushiData = 0;

	/**
	 * Views must be injected before getData, because getData reads mMapView and mLv straight away.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		MyApplication.getLoctionclient().addActivity(this);
		getData();
	}

	@SuppressLint("NewApi")
	@Event(value = { R.id.act_selectcar_imgleft, R.id.act_selectcar_imgright,
			R.id.act_selectcar_etparkingname, R.id.act_selectcar_netrestart })
	private void getEvent(android.view.View v) {
		switch (v.getId()) {
		// 关闭该界面
		case R.id.act_selectcar_imgleft:
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		case R.id.act_selectcar_imgright:
			// Goes to the drawer screen, with exitActivity1 before the start and exitActivity
			// after it.
			MyApplication.getLoctionclient().exitActivity1();
			ti = new Intent(SelectCarParking.this, DrawerLayoutSampleActivity.class);
			startActivity(ti);
			MyApplication.getLoctionclient().exitActivity();
			// 动画！
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		// 开启搜索停车场界面
		case R.id.act_selectcar_etparkingname:
			// The search screen is started without a result request, so nothing comes back here
			// from it.
			ti = new Intent(SelectCarParking.this, MapPoiseach.class);
			ti.putExtra("near", 55);
			startActivity(ti);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		// 重新请求
		case R.id.act_selectcar_netrestart:
			// Retry repeats the request that getData chose for the current requsetcode, including
			// the rule that the nearby request needs mselecJin > 0.
			switch (requsetcode) {
			case SUCCESS_Right:
				getpoiRequest();
				break;

			default:
				ti = getIntent();
				mselecJin = ti.getDoubleExtra("jin", 0);
				mselecWei = ti.getDoubleExtra("wei", 0);
				if (mselecJin > 0) {
					getpoiRequest(mselecWei + "," + mselecJin);
				}
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the dialog, creates the POI search with this activity as listener, then starts the
	 * request for the mode in requsetcode. Only nearby mode gets the row click listener here that
	 * opens CarParkingInfo.
	 */
	private void getData() {
		md = new MyActionDiaLog(this, R.style.CamerDialogTheme);
		md.show();
		mLs_lmptwo = new ArrayList<LvMapPoiseachTwo>();
		mLs_lmptwo.clear();
		mbd_pkInfo = new Bundle();

		/** 初始化检索对象 */
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mPoiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid("7"));
		mBaiduMap = mMapView.getMap();

		// hr must exist before either getpoiRequest runs, since both read hr's fields and send
		// through it; its replies go to handler.
		tis = getIntent();
		requsetcode = tis.getIntExtra("requsetcode", 0);
		hr = new HttpRequestCode(this, handler);
		switch (requsetcode) {
		case SUCCESS_Right:
			getpoiRequest();
			break;

		default:
			ti = getIntent();
			mselecJin = ti.getDoubleExtra("jin", 0);
			mselecWei = ti.getDoubleExtra("wei", 0);
			if (mselecJin > 0) {
				getpoiRequest(mselecWei + "," + mselecJin);
			}
			// Reads mLs_Two at the clicked position, so it serves server rows and appended search
			// rows alike.
			mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					double jd = Android_Window.getDbString(mLs_Two
							.get(position).getLat());
					double wd = Android_Window.getDbString(mLs_Two
							.get(position).getLng());
					mbd_pkInfo.putString("Address",
							mLs_Two.get(position).getAddress());
					mbd_pkInfo.putString("Distance",
							mLs_Two.get(position).getDistance());
					mbd_pkInfo.putDouble("Latitude", jd);
					mbd_pkInfo.putDouble("Longitude", wd);
					mbd_pkInfo.putString("Money",
							mLs_Two.get(position).getCharge());
					mbd_pkInfo
							.putString("Name", mLs_Two.get(position).getTitle());
					mbd_pkInfo.putString("Open", mLs_Two.get(position)
							.getOpen());
					mbd_pkInfo.putString("parkID", mLs_Two.get(position).getId());
					String pkcount = null;
					// Open must parse as an integer or parseInt throws. Appended search rows carry
					// "2", so they always show "未知" for plot; "1" shows the server's plot value.
					switch (Integer.parseInt(mLs_Two.get(position).getOpen())) {
					// 已经对接的接口
					case 1:
						pkcount = mLs_Two.get(position).getPlot();
						break;
					// 未对接的停车场
					default:
						pkcount = "未知";
						break;
					}
					mbd_pkInfo.putString("plot", pkcount);
					ti = new Intent(SelectCarParking.this, CarParkingInfo.class);
					ti.putExtra("bunder", mbd_pkInfo);
					ti.putExtra("bdistrue", 3);
					startActivity(ti);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
				}
			});
			break;
		}
	}

	/**
	 * 周边搜索
	 * 
	 * @param lanlg
	 */
	private void getpoiRequest(String lanlg) {
		// Builds the query "appID=..&version=..&uuid=..&timestamp=..&pois=<lanlg>&scope=1", adds
		// "&key=" and the sign key, and hashes the whole text with textToMD5U32. The same values,
		// with the digest as "sign", go to hr.getSign and are posted with SUCCESS as the reply
		// code.
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&pois=", "&scope=" };
		String[] mCodeName = { hr.appID, hr.recent_version, hr.phoneCode(),
				hr.timeRup(), lanlg, "1" };
		String signName = "";
		String tiemrup = mCodeName[3];
		// Keys and values are joined pairwise by index, so both arrays must keep the same order
		// and length.
		for (int i = 0; i < mkeyName.length; i++) {
			signName = (signName + mkeyName[i] + mCodeName[i]);
		}
		signName += "&key=" + "YOUR_SIGN_KEY";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);
		String[] signkey = { "appID", "version", "uuid", "timestamp", "pois",
				"scope", "sign" };
		// The timestamp sent is tiemrup, the same value the hashed string holds.
		String[] signkeyName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, lanlg, "1", getMd5 };
		// Value and key arrays line up by index, with "sign" added last after the signed fields.
		String requestCode = hr.getSign(2, signkeyName, signkey);
		hr.urlConnectionRequest(url, requestCode, SUCCESS, ERROR);
	}

	/**
	 * 获取所有停车场
	 */
	private void getpoiRequest() {
		// All-lots request: same signing scheme as the nearby one, with the single extra field
		// open=1 and SUCCESS_Right as the reply code.
		String[] mkeyName = { "appID=", "&version=", "&uuid=", "&timestamp=",
				"&open=" };
		String[] mCodeName = { hr.appID, hr.recent_version, hr.phoneCode(),
				hr.timeRup(), "1" };
		String signName = "";
		// The timestamp is read once and reused below, so the value that was hashed is the same
		// one that is sent.
		String tiemrup = mCodeName[3];
		for (int i = 0; i < mkeyName.length; i++) {
			signName = (signName + mkeyName[i] + mCodeName[i]);
		}
		signName += "&key=" + "YOUR_SIGN_KEY";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);
		String[] signkey = { "appID", "version", "uuid", "timestamp", "open",
				"sign" };
		String[] signkeyName = { hr.appID, hr.recent_version, hr.phoneCode(),
				tiemrup, "1", getMd5 };
		String requestCode = hr.getSign(2, signkeyName, signkey);
		hr.urlConnectionRequest(url, requestCode, SUCCESS_Right, ERROR);
	}

	@SuppressLint("NewApi")
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS_Right:
				mTrimLin.setVisibility(View.GONE);
				mNetLin.setVisibility(View.GONE);
				dataStr = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(dataStr);
					String resultCode = obj.getString("info");
					int codes = obj.getInt("code");
					// The server's "code" field chooses the branch: 1 means data, 0 shows the
					// server's "info" text, and 1001 only hides the trim layout.
					switch (codes) {
					case 1001:
						mTrimLin.setVisibility(View.GONE);
						break;
					case 0:
						md.cancel();
						Toast.makeText(SelectCarParking.this, resultCode,
								Toast.LENGTH_SHORT).show();
						break;
					case 1:
						md.cancel();
						// Parsed into Root and shown with Lv_SelectAdapter1. The row listener set
						// here replaces any earlier one on mLv.
						Root fp = JSON.parseObject(dataStr, Root.class);
						mLs_RightData = fp.getData();
						mAdapters = new Lv_SelectAdapter1(mLs_RightData,
								SelectCarParking.this);
						mLv.setAdapter(mAdapters);
						mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								mPName = mLs_RightData.get(position).getTitle();
								mpkId = mLs_RightData.get(position).getId();
								// In all-lots mode a tap sends the lot's title as "data" and its
								// id as "pkid" back to the caller with RESULT_OK, then closes.
								switch (requsetcode) {
								case SUCCESS_Right:
									Intent tps = new Intent();
									tps.putExtra("data", mPName);
									tps.putExtra("pkid", mpkId);
									setResult(RESULT_OK, tps);
									finish();
									break;
								default:
									break;
								}
							}
						});
						break;

					default:
						break;
					}
					// Runs after every branch of the switch, so the dialog closes whatever the
					// code was.
					md.cancel();
				} catch (JSONException e) {
					e.printStackTrace();
					md.cancel();
				}
				break;
			// 周边停车场数据的接收
			case SUCCESS:
				// The list and adapter are rebuilt before parsing, so results from an earlier
				// request are dropped even when this reply carries no data.
				mLs_Two = new ArrayList<fasejson_arrayData>();
				dex = 0;
				mAdapter = new Lv_SelectAdapter(mLs_Two, SelectCarParking.this);
				mLv.setAdapter(mAdapter);
				mTrimLin.setVisibility(View.GONE);
				mNetLin.setVisibility(View.GONE);
				dataStr = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(dataStr);
					@SuppressWarnings("unused")
					String resultCode = obj.getString("info");
					int codes = obj.getInt("code");
					switch (codes) {
					// 请求失败
					case 0:
						// On code 0 or 1001 the nearby search still runs, centred on the intent
						// coordinates, but only when mselecJin > 0.
						if (mselecJin > 0) {
							LatLng ltgs = new LatLng(mselecJin, mselecWei);
							mPoiSearch
									.searchNearby((new PoiNearbySearchOption())
											.keyword("停车场").location(ltgs)
											.pageCapacity(6).pageNum(0)
											.radius(500));
						}
						break;
					// 请求成功
					case 1:
						md.cancel();
						fastjson_Person fp = JSON.parseObject(dataStr,
								fastjson_Person.class);
						// Each server row is copied field by field into a new object before it is
						// added to mLs_Two.
						mLs_Data = fp.getData();
						for (int i = 0; i < mLs_Data.size(); i++) {
							fasejson_arrayData fjs = new fasejson_arrayData();
							fjs.setAddress(mLs_Data.get(i).getAddress());
							fjs.setCharge(mLs_Data.get(i).getCharge());
							fjs.setDaylight(mLs_Data.get(i).getDaylight());
							fjs.setDevice(mLs_Data.get(i).getDevice());
							fjs.setId(mLs_Data.get(i).getId());
							fjs.setLat(mLs_Data.get(i).getLat());
							fjs.setLng(mLs_Data.get(i).getLng());
							fjs.setNight(mLs_Data.get(i).getNight());
							fjs.setLogo(mLs_Data.get(i).getLogo());
							fjs.setOpen(mLs_Data.get(i).getOpen());
							fjs.setPlot(mLs_Data.get(i).getPlot());
							fjs.setTitle(mLs_Data.get(i).getTitle());
							fjs.setDistance(mLs_Data.get(i).getDistance());
							mLs_Two.add(fjs);
						}
						// 初始化搜索数据告知
						chushiData = 1;
						// chushiData stays 1 from here on, so later overlay passes place search
						// hits after mLs_Data's rows. Unlike the failure branches, this search
						// starts without checking mselecJin.
						mAdapter.notifyDataSetChanged();
						LatLng ltg = new LatLng(mselecJin, mselecWei);
						mPoiSearch
								.searchNearby((new PoiNearbySearchOption())
										.keyword("停车场").location(ltg).pageCapacity(6)
										.pageNum(0).radius(500));
						break;
					// 链接错误
					case 1001:
						if (mselecJin > 0) {
							LatLng ltgs = new LatLng(mselecJin, mselecWei);
							mPoiSearch
									.searchNearby((new PoiNearbySearchOption())
											.keyword("停车场").location(ltgs)
											.pageCapacity(6).pageNum(0)
											.radius(500));
						}
						break;
					// 无数据
					default:
						// Any other code means no lots were found; no nearby search is started in
						// that case.
						Toast.makeText(SelectCarParking.this, "未发现附近的停车场！",
								Toast.LENGTH_SHORT).show();
						break;
					}
					md.cancel();
				} catch (JSONException e) {
					e.printStackTrace();
					md.cancel();
				}
				break;
			// 网络报错
			case ERROR:
				// On ERROR the toast appears only when NetUtils reports no connection; otherwise
				// the failure passes silently.
				md.cancel();
				// 判断是否有打开网络
				boolean isConnected = NetUtils.isNetworkConnected(SelectCarParking.this);
				if (!isConnected) {
					Toast.makeText(SelectCarParking.this, "网络出现异常，请检查您的网络！",
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Broadcasts the "ExitApp" action, then finishes this activity.
	 */
	protected void myExit() {
		// 发送退出应用广播
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult suggestionResult) {
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.getAddress() == null) {

		}
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {

		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or RESULT_NOT_FOUND does nothing, so the list keeps only its server rows.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Clears the old markers, then makes a new overlay the marker listener, gives it this
			// result, adds it to the map and zooms to fit it.
			mBaiduMap.clear();
			PoiOverlays overlay = new MyPoiOverlay(mBaiduMap,
					SelectCarParking.this);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();

		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
		}
	}

	/**
	 * Overlay used for each successful nearby search.
	 */
	private class MyPoiOverlay extends PoiOverlays {

		public MyPoiOverlay(BaiduMap baiduMap, Context con) {
			// The con argument is ignored; the enclosing activity is passed as the context.
			super(baiduMap, SelectCarParking.this);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			// Calls the base method, then looks up the clicked POI by its index in the search
			// result; returning true marks the click as handled.
			PoiInfo info = getPoiResult().getAllPoi().get(index);
			return true;
		}
	}

	/**
	 * 用于显示地图 POI 覆盖物
	 */
	public class PoiOverlays extends OverlayManager {

		/**
		 * Set through setData; null until then, and getOverlayOptions returns null in that case.
		 */
		private PoiResult mPoiResult = null;

		private Context mcon = null;

		private View v = null;
		private ImageView mImg = null;

		/**
		 * 构造函数
		 * 
		 * @param baiduMap
		 *            该 PoiOverlay 引用的 BaiduMap 对象
		 */
		public PoiOverlays(BaiduMap baiduMap, Context mcon) {
			super(baiduMap);
			this.mcon = mcon;
		}

		/**
		 * 设置POI数据
		 * 
		 * @param poiResult
		 *            设置POI数据
		 */
		public void setData(PoiResult poiResult) {
			this.mPoiResult = poiResult;
		}

		@Override
		public final List<OverlayOptions> getOverlayOptions() {
			// Turns the POI result into list rows. It caps the hits at six, computes each one's
			// distance from the app's stored position, sorts them, and appends the rows not yet
			// added to mLs_Two.
			if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
				return null;
			}
			List<OverlayOptions> list = new ArrayList<OverlayOptions>();
			int size = mPoiResult.getAllPoi().size();

			v = LayoutInflater.from(mcon).inflate(R.layout.mysecondly, null);
			// Six matches the pageCapacity of the nearby searches; a result with 4 POIs gives
			// finalCount 4.
			int finalCount = 6;
			if (mPoiResult.getAllPoi().size() < 6) {
				finalCount = mPoiResult.getAllPoi().size();
			}
			// Cleared on each call, so a repeat call rebuilds the same entries from the same
			// result rather than adding to them.
			mLs_lmptwo.clear();
			for (int i = 0; i < finalCount; i++) {
				// POIs without a location are skipped, so mLs_lmptwo can end up shorter than
				// finalCount.
				if (mPoiResult.getAllPoi().get(i).location != null) {
					double mjindu = Android_Window
							.getDbString(MyApplication.mJinDu);
					double mweidu = Android_Window
							.getDbString(MyApplication.mWeiDu);
					mlagRoundJin = mjindu;
					mlagRound = new LatLng(mjindu, mweidu);
					LatLng llg = new LatLng(mjindu, mweidu);
					LatLng ln = mPoiResult.getAllPoi().get(i).location;
					String address = mPoiResult.getAllPoi().get(i).address;
					String cityName = mPoiResult.getAllPoi().get(i).name;
					// Straight-line distance in metres from the parsed MyApplication.mJinDu/mWeiDu
					// position to the POI; the int cast drops the fraction, so 812.9 m becomes
					// 812.
					double distances = DistanceUtil.getDistance(llg, ln);
					int mydistace = (int) distances;
					LvMapPoiseachTwo lh = new LvMapPoiseachTwo(mydistace);
					lh.setDsjindu(ln.latitude);
					lh.setDsweidu(ln.longitude);
					lh.setPkAddress(address);
					lh.setPkName(cityName);
					lh.setDaylight("未知");
					// The id is the POI's index in the search result before sorting, and it later
					// becomes the row's id string.
					lh.setId(i);
					// Example: 1234.5 m gives "1.2345", cut to the first four characters "1.23",
					// so the list shows kilometres with two decimals; a shorter one ("0.0") stays whole.
					String strsub = distances / 1000 + "";
					String sub = strsub.substring(0, Math.min(4, strsub.length()));
					lh.setDistance(sub);
					lh.setOpend(2);
					lh.setPlot("未知");
					lh.setVoidCode(2);
					mLs_lmptwo.add(lh);
					// Sorted again after each add with SortComparator, so the order holds for
					// every prefix of the list.
					Collections.sort(mLs_lmptwo, new SortComparator());
				}
			}

			// 有周边检索结果时追加到列表
			if (mLs_lmptwo.size() > 0) {
				// The bounds differ by mode, but the range always has mLs_lmptwo.size() slots. For
				// example, 3 server rows and 4 hits run i from 3 to 6, copying hits 0 to 3.
				int dada = 0;
				int chushiInfo = 0;
				// 有请求数据的情况下
				if (chushiData > 0) {
					dada = mLs_Data.size() + mLs_lmptwo.size();
					chushiInfo = mLs_Data.size();
				}
				// 无数据的情况下
				else {
					dada = mLs_lmptwo.size();
					chushiInfo = 0;
				}
				// dex is reset with each new mLs_Two, so each nearby result is appended to it once,
				// even if this method runs again. The loop stops when dex reaches the end of
				// mLs_lmptwo.
				for (int i = chushiInfo; i < dada; i++) {
					if (dex >= mLs_lmptwo.size()) {
						break;
					}
					fasejson_arrayData fjs = new fasejson_arrayData();
					fjs.setAddress(mLs_lmptwo.get(dex).getPkAddress());
					fjs.setCharge("未知");
					fjs.setDaylight("未知");
					fjs.setDevice("未知");
					fjs.setId(mLs_lmptwo.get(dex).getId() + "");
					fjs.setLat(mLs_lmptwo.get(dex).getDsjindu() + "");
					fjs.setLng(mLs_lmptwo.get(dex).getDsweidu() + "");
					fjs.setNight("未知");
					fjs.setLogo("http://www.parking-app.example/Bz/Uploads/Depot/2016-02-04/256178478751d0d6206e43c2a172d75b.jpg");
					// Open "2" marks a search row, so a tap on it in nearby mode shows plot "未知".
					fjs.setOpen("2");
					fjs.setPlot("未知");
					fjs.setTitle(mLs_lmptwo.get(dex).getPkName());
					fjs.setDistance(mLs_lmptwo.get(dex).getDistance());
					mLs_Two.add(fjs);
					dex++;
				}
				// The adapter wraps mLs_Two, so the new rows show after this call; the dialog
				// closes here as well.
				mAdapter.notifyDataSetChanged();
				md.cancel();
			}
			// No overlay options are added to this list.
			return list;
		}

		/**
		 * 返回所有POI数据
		 * 
		 * @return 返回POI数据
		 */
		public PoiResult getPoiResult() {
			return mPoiResult;
		}

		/**
		 * 覆写此方法以改变默认点击行为
		 * 
		 * @param index
		 *            被点击的 poi 在
		 *            {@link com.baidu.mapapi.search.poi.PoiResult#getAllPoi()}
		 *            中的索引
		 * @return 是否处理了该点击事件
		 */
		public boolean onPoiClick(int index) {
			// Default for the hook that MyPoiOverlay overrides; it reports the click as unhandled.
			return false;
		}

		@Override
		public final boolean onMarkerClick(Marker marker) {
			// Final and returns false for every marker, so subclasses cannot change marker-click
			// handling.
			return false;
		}

		@Override
		public boolean onPolylineClick(Polyline polyline) {
			return false;
		}
	}

}
