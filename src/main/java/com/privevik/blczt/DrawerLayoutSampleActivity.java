/*
 * Main map screen of a parking app. It shows the user's position, loads nearby parking lots from
 * the app's server and from the map SDK's keyword search, and draws them as markers that carry
 * name, charge, address, distance and spaces in their extra bundle. onCreate wires everything in a
 * fixed order: push receiver, location service and loading dialog, sliding-menu views, map and
 * search objects, preferences and the HTTP helper, the user-info request, marker clicks,
 * coordinates passed in by intent, and push registration. Server replies come back through the
 * handler field, tagged by the message code each request was sent with. A token-expired reply
 * starts a token refresh that re-requests user info and re-binds push. Tapping a marker redraws
 * every marker with the tapped one highlighted, and fills mbd_pkInfo and mLs_DaoHang for the
 * detail page and navigation.
 */
package com.privevik.blczt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.privevik.blczt.Adapgter.MyPoisearchAdapter;
import com.privevik.blczt.CustomView.MyTextView;
import com.privevik.blczt.Person.LvMapPoiseach;
import com.privevik.blczt.Person.MyBaiDuGps;
import com.privevik.blczt.Person.Person_DaoHang;
import com.privevik.blczt.Person.Person_baidu;
import com.privevik.blczt.Person.Person_list;
import com.privevik.blczt.Person.fasejson_UserData;
import com.privevik.blczt.Person.fasejson_UserRoot;
import com.privevik.blczt.Person.fasejson_UserUnread;
import com.privevik.blczt.Person.fasejson_arrayData;
import com.privevik.blczt.Person.fastjson_Person;
import com.privevik.blczt.Person.peron_Moiseach;
import com.privevik.blczt.receiver.NotificationService;
import com.privevik.blczt.service.LocationService;
import com.privevik.blczt.service.OverlayManager;
import com.privevik.blczt.util.Android_Window;
import com.privevik.blczt.util.DefaultDisplayImageOptions;
import com.privevik.blczt.util.HttpRequestCode;
import com.privevik.blczt.util.MyActionDiaLog;
import com.privevik.blczt.util.NetUtils;
import com.privevik.blczt.util.myMD5;
import com.privevik.blczt.wxapi.WXPayEntryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from the xUtils ContentView annotation. Fields marked ViewInject are bound only
 * when x.view().inject(this) runs in onCreate. The class is also its own click listener for the
 * menu views and its own receiver for POI, geocode and suggestion search results.
 */
@ContentView(R.layout.activity_drawerlayout)
public class DrawerLayoutSampleActivity extends Activity implements View.OnClickListener,
OnGetPoiSearchResultListener,OnGetGeoCoderResultListener,OnGetSuggestionResultListener {
	/**
	 * These constants are the message codes that each request passes to hr.urlConnectionRequest,
	 * and the handler switches on them. Each request type needs its own value: 1 is the depot
	 * list, 6 user info, 8 push binding, 10 token refresh, and 2 is the failure code shared by all
	 * of them.
	 */
	protected static final int ERROR = 2;
	protected static final int SUCCESS = 1;
	protected static final int UpdateToken_SUCCESS = 10;
	protected static final int Userinfo_SUCCESS = 6;
	protected static final int targetinfo_SUCCESS = 8;
	public static int yy1 = 0;
	MyActionDiaLog md = null;
	private int poiInfoupadat=0;
	private double dbCen=0;
	private LatLng lgCenter=null;
	private int mapCenters=0;
	private PoiSearch mPoiSearch = null;
	private SharedPreferences mShare = null;
	private SharedPreferences.Editor editor=null;
	private SuggestionSearch mSuggestionSearch  = null;
	private BaiduMap mBaiduMap = null;
	private MapView mMapView = null;
	private AutoCompleteTextView keyWorldsView = null;
	private ArrayAdapter<String> sugAdapter = null;
	/**
	 * Page number for searchButton. goToNextPage increments it before searching, so the first
	 * press after page 0 asks for page 1.
	 */
	private int load_Index = 0;
	/**
	 * Suggestion coordinates kept in the same order as mLs, so a tapped list position picks the
	 * matching point.
	 */
	List<LatLng> mgetModel = null;
	/**
	 * 返回用户的code码
	 */
	private  int userCode ;
	BitmapDescriptor mCurrentMarker;
	/**
	 * The first location callback clears this, so centering the map and the first depot request
	 * happen once per activity instance.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	MyLocationData locData = null;
	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * From the first fix, mJingDu holds the latitude and mWeiDu the longitude. They are joined as
	 * "mWeiDu,mJingDu" when requesting depots.
	 */
	private double mJingDu = 0,mWeiDu = 0;
	double latitude;
	double longitude;
	/**
	 * Latitude read from the intent extra jin, or 11.11 when the extra is absent. The location
	 * listener centers on the user only while it is still 11.11, so an intent target is not
	 * overridden.
	 */
	private double slectjin;
	private View vv = null,vs,vstwo,MarkView,MarkView2;
	private TextView mImg = null;
	private String mPoiAddress = null;
	private CheckBox mCbx1 = null;
	private CheckBox mCbx2 = null;
	private List<Person_list>  mLs =null;
	private List<LvMapPoiseach>  mLs_lmp =null;
	private ListView mLv = null;
	private MyPoisearchAdapter mAdapter = null;
	private Intent ti = null;
	/**
	 * These fields stay null until x.view().inject(this) runs at the start of onCreate, so every
	 * method that touches them must run after that call.
	 */
	@ViewInject(R.id.act_drawlayoutrmain_imgleft) private ImageView mImgleft  = null;
	@ViewInject(R.id.act_poiseach_imggps) private ImageView mImgGps  = null;
	@ViewInject(R.id.act_poiseach_parkattestation) private ImageView mparkAttestation  = null;
	@ViewInject(R.id.act_drawlayoutrmain_imgdian) private ImageView mImgDian  = null;
	@ViewInject(R.id.act_drawlayoutrmain_mapimg) private ImageView mapimg = null;
	@ViewInject(R.id.act_poiseach_layoutinfo) private LinearLayout mLayoutInfo = null;
	@ViewInject(R.id.act_poiseach_parkname) private TextView mParkName  = null;
	@ViewInject(R.id.act_poiseach_parkpayfor) private TextView mParkPayfor  = null;
	@ViewInject(R.id.act_poiseach_carcount) private TextView mCarcount  = null;
	@ViewInject(R.id.act_poiseach_navigation) private TextView mNavigation  = null;
	//末尾网络链接
	@ViewInject(R.id.act_poiseach_netlin)  private LinearLayout mNetLin = null;
	//重新加载
	@ViewInject(R.id.act_poiseach_netrestart) private TextView mNetRestart = null;
	/**
	 * Route endpoints for getNavigation. It is cleared and refilled with exactly one start/end
	 * entry on each marker tap or list selection.
	 */
	private List<Person_DaoHang> mLs_DaoHang = null;
	/**
	 * Endpoints for the depot list, user info, push binding and token refresh. Each one is paired
	 * with its own message code in the request method that uses it.
	 */
	private String url = "https://api.parking.example/Bz/Depot/info";
	private String userInfoUrl = "https://api.parking.example/Bz/User/info";
	private String tuisongUrl = "https://api.parking.example/Bz/User/bindPush";
	private String tokenUrl = "https://api.parking.example/Bz/Access/refreshUserAt";
	/**
	 * doujing, douwei and douaddress are parallel arrays of six entries: index i of each describes
	 * the same place.
	 */
	private double[] doujing= {28.697708927643394,28.69799408113076,28.696021753447347,
	28.696813857431096,28.698952507932063,28.696948514505962};
	private double[] douwei={115.8713048149848,
			115.87252651047797,
			115.87066701807292,
			115.87282295129616,
			115.87179888301512,
			115.86927464453292
	};
	/**
	 * Index 0 is the normal icon for search-result markers and index 1 their highlighted icon.
	 * getLanlg fills the list, and it must run before getJWData or onclikMarker index into it.
	 */
	private List<BitmapDescriptor> mLs_Bmdp = null;
	private String[] douaddress = {"南京东路停车场" ,"北京西路停车场" ,"西京东路停车场"
			,"东京京西路停车场","红谷滩停车场","下罗停车场"};
	private ImageView Markerimg  = null;
	/**
	 * Left-hand icons for the lot-name label: mImgDb2 for server lots (opentype 1), mImgDb1 for
	 * search results (opentype 2). getData sets their bounds because setCompoundDrawables draws
	 * nothing without bounds.
	 */
	private  Drawable mImgDb1 = null,mImgDb2 = null;
	private  List<peron_Moiseach> mLs_Moi = null;
	private SlidingMenu menu = null;
	//menu初始化
	private LinearLayout mTvMessage =null;//消息
	private TextView mTvSet = null;//设置
	private TextView mTvBlance = null;//余额查询
	private TextView mTvPhone = null;//电话
	private TextView mRight = null;//我的权益
	private RelativeLayout mReLayout  = null;
	private LinearLayout mLinyout = null;
	private LinearLayout mBttomYout  = null;
	private TextView mTvPay = null;
	private TextView mTvMoney = null;
	private TextView mTvMessageCount = null;
	private  ImageView mImgExpenCount = null;
	private ScrollView mSv = null;
	//头像存储
	private ImageLoader mImgLoader = null;
	private DisplayImageOptions option = null;
	//用户信息
	public static ImageView mdrawImg  = null;
	private  LatLng mgetLoction = null;
	private double BJJingdu ,BJWeidu,markJindu,markWeidu;
	MyBaiDuGps mgp = null;
	private List<Person_baidu> mLs_Baidu = null;
	/**
	 * Zoom level last requested by the zoom buttons. After each press it is clamped to the range 9
	 * to 22.
	 */
	private int mnumCount = 16;
	/**
	 * 清除图标
	 */
	ImageView ivDeleteText;
	private List<OverlayOptions> mLs_Options = null;
	private BitmapDescriptor mCMarkers = null,mCurrentMarkers = null,
			mCMarkers1 = null,mCurrentMarkers2 = null;
	private Marker mk = null;
	private OverlayOptions overOption = null,overOptionTow = null;
	/**
	 * Map snapshot shown in place of the MapView while the sliding menu is open. It is recycled
	 * and set to null when the menu closes.
	 */
	private Bitmap teamBitmap = null;
	//bunder传递信息
	private Bundle mbd_pkInfo = null;
	/**
	 * One request code is shared by every startActivityForResult here. onActivityResult therefore
	 * tells the returning screens apart by resultCode alone.
	 */
	private final int requet_Code = 502;
	private List<fasejson_arrayData> mLs_Data = null;
	private HttpRequestCode hr = null;
	private HashMap<Integer, Integer> mHas_JInteger = null;
	private HashMap<Integer, Integer> mHas_WInteger = null;
	private int listSize = 0;

	//触发指定的marker获取infowWindow
	private Marker markerCode = null;
	/**
	 * Coordinates of a lot chosen from a list (result 68 or riri 28). While selecJD is positive,
	 * map clicks do nothing and every camera stop re-shows that lot's info window instead of
	 * searching. A successful depot-list reply resets it to 0.
	 */
	private double selecJD = 0,selecWD = 0;
	private InfoWindow mInfoWindow = null;
	// 通知栏消息
	private NotificationService notificationService;
	private MsgReceiver updateListViewReceivers=null;
	public NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder = null;
	private int allRecorders = 0;
	/**
	 * The call order matters. getMenu must find the menu views before getMapInfo runs getData,
	 * which writes to mTvBlance and mTvPhone. getData must create hr and editor before
	 * requestUserInfo uses them. mBaiduMap must exist before getLanlg and getmapComeBack attach to
	 * it.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XGPushConfig.enableDebug(this, true);
		// Adds this activity to the static activity list held by MyBaiDuGps.
		MyBaiDuGps.activityList.add(this);
		// -----------location config ------------
		x.view().inject(this);
		//广播注册
		getTuiSongResiver();
		//百度单例
		getLoctionInfo();
		//左侧menu菜单
		getMenu();
		//百度地图
		getMapInfo();
		//初始化api,其他功能
		getData();
		//刷新customerinfo
		requestUserInfo();
		//覆盖物点击监听
		getLanlg();
		//接收intent中的坐标
		getmapComeBack();
		//信鸽推送
		getHomer();
	}

	//接收MapPoiseach带来的坐标：jin纬度、wei经度、lanlg为"经度,纬度"
	private void getmapComeBack() {
		// 11.11 is used as the "no value" default. Without a jin extra nothing happens. Otherwise
		// the map flies to (jin, wei) at zoom 18 and depots are requested around the lanlg string,
		// given as "longitude,latitude".
		slectjin = getIntent().getDoubleExtra("jin", 11.11);
		if (slectjin != 11.11) {
			LatLng lg = new LatLng(slectjin, getIntent().getDoubleExtra("wei", 11.11));
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(lg).zoom(18).build()));
			getpoiRequest(getIntent().getStringExtra("lanlg"));
		}
	}

	/**
	 * Registers the push-notice receiver and prepares the shared notification builder. onDestroy
	 * unregisters the same receiver object.
	 */
	private void getTuiSongResiver() {
		updateListViewReceivers = new MsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.privevik.blczt.activity.UPDATE_LISTVIEW");
		//只收持有本应用签名权限的发送方（MessageReceiver）的广播
		registerReceiver(updateListViewReceivers, intentFilter, getPackageName() + ".permission.PUSH_NOTICE", null);
		//初始化通知栏
		mBuilder = new NotificationCompat.Builder(this);
		//初始化通知获取消息
		mNotificationManager =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Source of the record count that MsgReceiver reads into allRecorders on every broadcast.
		notificationService = NotificationService.getInstance(this);
		// These defaults, including vibration, priority and the launcher icon, stay on the shared
		// builder. MsgReceiver only overrides title, text, auto-cancel and the content intent for
		// each message.
		mBuilder.setContentTitle("测试标题")
				.setContentText("测试内容")
				.setContentIntent(getDefalutIntent(0))
				.setTicker("测试通知来啦")
				.setWhen(System.currentTimeMillis())
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setOngoing(false)
				.setDefaults(Notification.DEFAULT_VIBRATE)
				.setSmallIcon(R.drawable.ic_launcher);
	}

	/**
	 * Builds the HTTP helper and the navigation helper, attaches the map click and camera
	 * listeners, and loads the menu texts from preferences. It is called from getMapInfo, from
	 * onCreate, and from the logout branch of MsgReceiver. After logout the cleared preferences
	 * make the menu show 未登录 and 0.00.
	 */
	@SuppressLint("NewApi") private void getData() {
		mLs_Moi = new ArrayList<peron_Moiseach>();
		// Replies from hr arrive on the handler field. Their message what is the success or error
		// code passed with each request.
		hr = new HttpRequestCode(this,handler);
		mgp = new MyBaiDuGps(this, "DrawerLayoutSampleActivity");
		mgp.intiDaoHang();
		MyApplication.getLoctionclient().addActivity1(this);
		mCbx1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking the box switches to the satellite layer and unchecking it returns to
				// the normal map. The selected state mirrors the checked state for styling.
				if (isChecked) {
					mCbx1.setSelected(true);
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
				} else {
					mCbx1.setSelected(false);
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
				}
			}
		});

		mCbx2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// This box only mirrors its checked state into the selected state. No map setting
				// depends on it here.
				if(mCbx2.isChecked()){
					mCbx2.setSelected(true);
				}else{
					mCbx2.setSelected(false);
				}
			}
		});
		Intent tiwei = getIntent();
		// An intent carrying riri 28 brings a chosen lot. md already exists because getLoctionInfo
		// ran earlier in onCreate, so the loading dialog can be closed before the lot is shown.
		int riri = tiwei.getIntExtra("riri", 0);
		switch (riri) {
		case 28:
			md.cancel();
			getPkInfomationlist(tiwei);
			break;
		}
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {

				// Returning false leaves POI taps on the base map to the SDK's default handling.
				return false;
			}

			@Override
			public void onMapClick(LatLng lg) {
				// While a list-selected lot is active, clicks are ignored so its info window stays
				// on screen.
				if(selecJD > 0){

				}else{
					// Otherwise the map is wiped and only open (open == 1) server lots from the
					// last reply are redrawn. Search-result markers and any highlight disappear.
					// For example, with three server lots of which two are open, two markers come
					// back.
					clearMarker();
					/**
					 * 更改标识
					 */
					poiInfoupadat = 0;
					switch (userCode) {
					case 1:
						for (fasejson_arrayData fa : mLs_Data) {
							int id = Integer.parseInt(fa.getId());
							int openid = Android_Window.getIntString(fa.getOpen());
							double la = Android_Window.getDbString(fa.getLat());
							double lng = Android_Window.getDbString(fa.getLng());
							switch (openid) {
							case 1:
								getJWData(1, 2, la, lng, id, fa.getTitle(), fa.getAddress(), fa.getDistance()
										, fa.getCharge(), fa.getPlot());
								break;
							}
						}
						break;
					default:
						break;
					}
					mLayoutInfo.setVisibility(View.GONE);
				}
			}
		});
		// Both icons get bounds equal to their intrinsic minimum size before being used as
		// compound drawables on mParkName.
		mImgDb1 = getResources().getDrawable(R.drawable.select_list_code2);
		mImgDb1.setBounds(0, 0, mImgDb1.getMinimumWidth(), mImgDb1.getMinimumHeight());
		mImgDb2 = getResources().getDrawable(R.drawable.select_list_p);
		mImgDb2.setBounds(0, 0, mImgDb2.getMinimumWidth(), mImgDb2.getMinimumHeight());
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
				// The lot panel hides as soon as the user starts moving the map.
				mLayoutInfo.setVisibility(View.GONE);
			}
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				LatLng ll = status.target;
				// There are three cases when the camera stops. A list-selected lot clears the map
				// and re-shows its info window. After a search has set mlagRound, a new search
				// runs only if mlagRound falls outside a 500 m circle around the visible center.
				// Before any such search, every stop searches. Each search asks for up to 6
				// parking POIs within 500 m of the new target.
				if(selecJD > 0){
					mBaiduMap.clear();
					LatLng mLat = new LatLng(selecJD,selecWD);
					mInfoWindow = new InfoWindow(vs,mLat,0);
					mBaiduMap.showInfoWindow(mInfoWindow);
				}else if(mlagRoundJin > 0){
					// Example: after a pan of about 300 m, mlagRound still lies inside the 500 m
					// circle and no search runs. After a pan of about 800 m it lies outside, and a
					// new nearby search starts.
					boolean mlagRoundBual = SpatialRelationUtil.isCircleContainsPoint(status.bound.getCenter(), 500, mlagRound);
					if(!mlagRoundBual){
						mPoiSearch.searchNearby(new PoiNearbySearchOption()
						.keyword("停车场").location(ll).pageCapacity(6).pageNum(0).radius(500));
					}
				}else{
					mPoiSearch.searchNearby(new PoiNearbySearchOption()
					.keyword("停车场").location(ll).pageCapacity(6).pageNum(0).radius(500));
				}
			}
			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});
		// Preferences file shared with other screens for phone, token, balance, avatar and unread
		// counts. editor is kept as a field and reused by the handler and the push callback.
		mShare = getSharedPreferences("apporder", Context.MODE_PRIVATE);
		editor = mShare.edit();
		String userName = mShare.getString("phone", "未登录");
		String psd = mShare.getString("psd", "密码");
		String balanace = mShare.getString("balanace", "0.00");
		mTvBlance.setText(balanace);
		Applictoken = mShare.getString("token",null);
		mTvPhone.setText(userName);
		// The avatar comes from the in-memory URL first and from the saved imgtitle second. With
		// neither set, the view keeps its current image.
		if(!Android_Window.isEmptyString(MyApplication.userImgTitle)){
			mImgLoader.displayImage(MyApplication.userImgTitle,mdrawImg, option, DefaultDisplayImageOptions.animateFirstListener);
		}else{
			if(!Android_Window.isEmptyString(mShare.getString("imgtitle", null))){
				mImgLoader.displayImage(mShare.getString("imgtitle", ""),mdrawImg, option, DefaultDisplayImageOptions.animateFirstListener);
			}
		}
	}

	//百度地图初始化
	private void getMapInfo() {
		mLs_Baidu = new ArrayList<Person_baidu>();
		mLv = (ListView) findViewById(R.id.act_searchkey_lv);
		mLs = new ArrayList<Person_list>();
		set_ivDeleteText_OnClick();
		mCbx1 = (CheckBox) findViewById(R.id.act_poiseach_cbx1);
		mCbx2  = (CheckBox) findViewById(R.id.act_poiseach_cbx2);
		// 初始化搜索模块，注册事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		mPoiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid("7"));
		// Starting mode of the three-step cycle driven by the GPS button in getEvent.
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// 初始化建议搜索模块，注册建议搜索事件监听
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		keyWorldsView = (AutoCompleteTextView) findViewById(R.id.searchkey);
		sugAdapter = new ArrayAdapter<String>(this,
		android.R.layout.simple_dropdown_item_1line);
		// Seeds the dropdown with one entry until the first suggestion result replaces the list.
		sugAdapter.add("南昌红谷滩");
		keyWorldsView.setAdapter(sugAdapter);

		mMapView = (MapView) findViewById(R.id.act_drawlayoutrmain_bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);

		mMapView.showZoomControls(false);
		// 地图缩放等级设置
		mBaiduMap.setMaxAndMinZoomLevel(21, 9);

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix roughly every second, in bd09ll coordinates. Each fix moves the location
		// dot, but only the first one can center the map.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		/**
		 * getData重复
		 */
		getData();
		// Tapping the search box opens MapPoiseach for a result. The coordinates it returns are
		// handled in the RESULT_OK branch of onActivityResult.
		keyWorldsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ti = new Intent(DrawerLayoutSampleActivity.this,MapPoiseach.class);
				startActivityForResult(ti, requet_Code);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			}
		});
	}

	//百度定位单例
	private void getLoctionInfo() {
		// Creates the bundle and lists that later steps fill, and shows the loading dialog, before
		// anything can call md.cancel. Then it starts the application-wide location service.
		mbd_pkInfo  = new Bundle();
		mLs_lmp = new ArrayList<LvMapPoiseach>();
		mLs_lmptwo = new ArrayList<LvMapPoiseach>();
		mLs_DaoHang = new ArrayList<Person_DaoHang>();
		//头像初始化
		mImgLoader = ImageLoader.getInstance();
		option = DefaultDisplayImageOptions.getRoundedDisplayImageOptions(this);
        md = new MyActionDiaLog(this, R.style.CamerDialogTheme);
		// The dialog stays up until a depot reply of any code, a network error, a JSON error or
		// the riri 28 branch cancels it.
		md.show();
        // -----------location config ------------
        locationService = ((MyApplication) getApplication()).locationService;
        // 获取locationservice实例，建议应用中只初始化1个location实例，然后使用，可以参考其他示例的activity，都是通过此种方式获取locationservice实例的
        locationService.registerListener( ((MyApplication) getApplication()).mListener);
        //注册监听
        int type = getIntent().getIntExtra("from", 0);
        // from 0 (also the default when absent) uses the service's default option and 1 its
        // alternative option. Any other value keeps the option the service already has.
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }

        locationService.start();// 定位SDK
	}

	//百度清楚搜索文本框
	private void set_ivDeleteText_OnClick() {
		// The clear icon empties the search box and hides the suggestion list in the same tap.
		ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
        ivDeleteText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                keyWorldsView.setText("");
				mLv.setVisibility(View.GONE);
            }
        });
    }
	public void setTraffics(View view) {
	// Turns the traffic layer on or off to match the box's checked state. The view passed in must
	// be a CheckBox, or the cast throws.
	mBaiduMap.setTrafficEnabled(((CheckBox) view).isChecked());
	}

	private void getMainInfo() {}
	@SuppressWarnings("unchecked")
	@Event({R.id.act_drawlayout_titleimg,R.id.act_drawlayoutrmain_imgleft,R.id.act_drawlayoutrmain_imgreight,
	R.id.act_poiseach_imggps,R.id.act_poiseach_imgadd,R.id.act_poiseach_imgcut,
	R.id.act_poiseach_addressinfo,R.id.act_poiseach_navigation,R.id.act_poiseach_netrestart})
	private void getEvent(View v){
		switch (v.getId()) {

		case R.id.act_drawlayout_titleimg://左侧头像按钮
            ti = new Intent(this, Myperson_register.class);
            startActivity(ti);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		break;

		case R.id.act_drawlayoutrmain_imgleft:
			menu.showMenu();
		break;

		case R.id.act_drawlayoutrmain_imgreight:
			ti = new Intent(this, SelectCarParking.class);
			// SelectCarParking receives the last position the map was centered on for the user or
			// the latest app-wide coordinates, both 0 before any fix.
			ti.putExtra("jin", mselecJin);
			ti.putExtra("wei", mselecWei);
			startActivityForResult(ti, requet_Code);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		break;
			case R.id.act_poiseach_imggps://百度地图定位点
				// Each tap advances NORMAL to FOLLOWING, FOLLOWING to COMPASS, and COMPASS back to
				// NORMAL, swapping the button icon each time.
				switch (mCurrentMode) {
					case NORMAL:
						mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
						mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
						mImgGps.setImageResource(R.drawable.pp_gensui);
						break;
					case FOLLOWING:
						mCurrentMode = MyLocationConfiguration.LocationMode.COMPASS;
						mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
						mImgGps.setImageResource(R.drawable.pp_dingwei);
						break;
					case COMPASS:
						mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
						mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
						mImgGps.setImageResource(R.drawable.pp_putong);
						// Returning to NORMAL also flattens the camera tilt to 0, which COMPASS
						// mode may have changed.
						MapStatusUpdate usd = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().overlook(0).build());
						mBaiduMap.animateMapStatus(usd);
						break;
				}
		break;

		case R.id.act_poiseach_imgadd:
			// The current zoom is rounded before stepping: 17.6 becomes 18, and 19 is requested.
			mnumCount = Math.round(mBaiduMap.getMapStatus().zoom);
			mnumCount +=1;
			MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mnumCount);
			mBaiduMap.animateMapStatus(u);
			// The clamp and toast run after animateMapStatus. They correct only the stored count
			// and show the warning; the zoom request has already gone out.
			if(mnumCount>22){
				mnumCount = 22;
	 			Toast.makeText(getApplicationContext(),  "地图已到最大值", Toast.LENGTH_LONG).show();
 			}
		break;

		case R.id.act_poiseach_imgcut:
			mnumCount = Math.round(mBaiduMap.getMapStatus().zoom);
			mnumCount -=1;
			MapStatusUpdate uu = MapStatusUpdateFactory.zoomTo(mnumCount);
			mBaiduMap.animateMapStatus(uu);
			if(mnumCount<9){
				mnumCount = 9;
				Toast.makeText(getApplicationContext(),  "地图已到最小值", Toast.LENGTH_LONG).show();
			}
		break;

		case R.id.act_poiseach_addressinfo://跳转到停车场详情
			// With a filled bundle the detail page gets it plus bdistrue 2. Otherwise the page
			// opens with no extras.
			if(mbd_pkInfo.size()>0){
				ti = new Intent(this, CarParkingInfo.class);
				ti.putExtra("bunder", mbd_pkInfo);
				ti.putExtra("bdistrue", 2);
			}else{
				ti = new Intent(this, CarParkingInfo.class);
			}
			startActivityForResult(ti, requet_Code);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		break;

		case R.id.act_poiseach_navigation://导航
			getNavigation();
		break;
			case R.id.act_poiseach_netrestart:
				// Retry after a network error: the depot request is rebuilt from the
				// application-wide coordinates.
				getpoiRequest(String.valueOf(MyApplication.mWeiDu) + "," + MyApplication.mJinDu);
			break;
		}
	}
	public  void send(View view) {
	     // Passes the latitude and longitude fields to MainActivity as x and y.
	     Intent intent = new Intent(this,MainActivity.class);
	     Bundle bundle = new Bundle();
	     bundle.putDouble("x", latitude);
	     bundle.putDouble("y", longitude);
	     intent.putExtras(bundle);
	     startActivity(intent);
	} 
	
	private void getMenu() {
		// configure the SlidingMenu
		menu = new SlidingMenu(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The menu takes three quarters of the screen width in integer pixels. For example, 1080
		// px gives 270 * 3 = 810 px.
		int menuwidth = (dm.widthPixels / 4)*3; // 屏幕宽度的3/4
		menu.setMode(SlidingMenu.LEFT);
		// With TOUCHMODE_NONE a swipe does not open the menu. It opens only from the button that
		// calls menu.showMenu.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		menu.setBehindWidth(menuwidth);
		menu.setFadeDegree(1.0f);
		menu.setFadeEnabled(false);//划出menu后，原界面变模糊，到false
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.act_mysildmenuly);
		LayoutInflater.from(this).inflate(R.layout.act_mysildmenuly, null);
		menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				// 打开菜单时用地图截图代替地图
				mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
					@Override
					public void onSnapshotReady(Bitmap bitmap) {
							teamBitmap  = bitmap;
							mapimg.setImageBitmap(teamBitmap);
						mapimg.setVisibility(View.VISIBLE);
						mMapView.setVisibility(View.GONE);
					}
				});
			}
		});
		menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				// The null and isRecycled checks let a close without a finished snapshot, or a
				// repeated close, pass without touching a recycled bitmap.
				if(null!=teamBitmap && !teamBitmap.isRecycled()){
					teamBitmap.recycle();
					teamBitmap=null;
				}
				mapimg.setVisibility(View.GONE);
				mMapView.setVisibility(View.VISIBLE);
			}
		});
		// Runs after setMenu, so the menu layout is in the hierarchy when findViewById looks up
		// its views.
		menuIntiView();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requet_Code) {
			switch (resultCode) {
			case RESULT_OK:
				String lanlg = data.getStringExtra("lanlg");
				double jin =  data.getDoubleExtra("jin",11.11);
				double wei  = data.getDoubleExtra("wei", 11.11);//接收搜索地址intent
				// A missing wei extra yields 11.11 and the result is ignored. Otherwise the map
				// flies to (jin, wei) at zoom 18.
				if(wei != 11.11){
					LatLng lg = new LatLng(jin, wei);
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
							new MapStatus.Builder().target(lg).zoom(18).build());
					double mjinduss = Android_Window.getDbString(MyApplication.mJinDu);
					double mweiduss = Android_Window.getDbString(MyApplication.mWeiDu);
					// mselecJin and mselecWei take the application-wide coordinates only when
					// those parse to a positive latitude.
					if(mjinduss > 0){
						mselecJin = mjinduss;
						mselecWei = mweiduss;
					}
					mBaiduMap.animateMapStatus(mMapStatusUpdate);
					// Depots are requested around the returned point, sent as "wei,jin", longitude
					// first.
					getpoiRequest(String.valueOf(wei) + "," + String.valueOf(jin));
				}
				break;
			case 66:
				if(!Android_Window.isEmptyString(MyApplication.userImgTitle)){
					mImgLoader.displayImage(MyApplication.userImgTitle,mdrawImg, option, DefaultDisplayImageOptions.animateFirstListener);
				}
				break;
			case 68:
				// A chosen lot arrives. Markers are cleared and its coordinates are stored in
				// selecJD and selecWD, which freezes map-click and camera handling (see getData).
				// Then the bottom panel is filled and an info window chosen by pkopen is shown.
				clearMarker();
				/**
				 *返回两个进入导航的坐标,
				 */
				selecJD = data.getDoubleExtra("jindu", 0);
				selecWD = data.getDoubleExtra("weidu",0 );
				/**
				 * 参数
				 */
				int pkopen  = Integer.parseInt(data.getStringExtra("pkopen"));
				String pkname  = data.getStringExtra("pkname");
				String pkaddress = data.getStringExtra("pkaddress");
				String pkmoney  = data.getStringExtra("pkmoney");
				String plot = data.getStringExtra("plot");
				String parkID = data.getStringExtra("parkID");
				//填充footwindow
				getPkInfomation(pkaddress, selecJD, selecWD, pkmoney, pkname, String.valueOf(pkopen),plot,parkID);
				LatLng mLat = new LatLng(selecJD,selecWD);
				MapStatusUpdate mMapStatusUpdates = MapStatusUpdateFactory.newMapStatus(
						new MapStatus.Builder().target(mLat).zoom(18).build());
				mBaiduMap.animateMapStatus(mMapStatusUpdates);
				// pkopen 1 (server lot) shows myover_view with the space count, and tapping it
				// swaps to myover_view2. pkopen 2 shows myover_view3, and tapping its image swaps
				// to myover_view4. Both taps also reveal the lot panel.
				switch (pkopen) {
				case 1:
					vs = LayoutInflater.from(this).inflate(R.layout.myover_view, null);
					LinearLayout lnmyv = (LinearLayout) vs.findViewById(R.id.act_myover_linyout);
					MyTextView tvss = (MyTextView) vs.findViewById(R.id.act_myover_tvs);
					tvss.setText(plot);
					mCurrentMarkers = BitmapDescriptorFactory.fromView(MarkView);
					mInfoWindow = new InfoWindow(vs, mLat, 0);
					
					vstwo = LayoutInflater.from(this).inflate(R.layout.myover_view2, null);
					MyTextView tvstwo = (MyTextView) vstwo.findViewById(R.id.act_myover2_tvs);
					tvstwo.setText(plot);
					lnmyv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mInfoWindow = new InfoWindow(vstwo,mLat,0);
							mLayoutInfo.setVisibility(View.VISIBLE);
							mBaiduMap.showInfoWindow(mInfoWindow);
						}
					});
					break;
				case 2:
					vs = LayoutInflater.from(this).inflate(R.layout.myover_view3, null);
					ImageView igviews = (ImageView) vs.findViewById(R.id.act_myoverview3_img);
					
					mInfoWindow = new InfoWindow(vs, mLat, 0);
					vstwo = LayoutInflater.from(this).inflate(R.layout.myover_view4, null);
					igviews.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mInfoWindow = new InfoWindow(vstwo,mLat,0);
							mLayoutInfo.setVisibility(View.VISIBLE);
							mBaiduMap.showInfoWindow(mInfoWindow);
						}
					});
					break;
				}
				//对应信个类型的marker的点击事件,显示此infoWindow
				mBaiduMap.showInfoWindow(mInfoWindow);
				
				
				break;
			}
		}
	}
	/**
	 * Finds the menu entries and routes their clicks to onClick. The balance starts from the
	 * in-memory value when one exists, and getData may overwrite it from preferences.
	 */
	private void menuIntiView() {
		//menu导航
		mTvMessage = (LinearLayout) findViewById(R.id.act_drawlayout_message);
		mTvMessage.setOnClickListener(this);
		mTvSet = (TextView) findViewById(R.id.act_drawlayout_setup);
		mTvSet.setOnClickListener(this);
		mTvBlance = (TextView) findViewById(R.id.act_drawlayout_money);
		mTvBlance.setOnClickListener(this);
		mTvPhone = (TextView) findViewById(R.id.act_drawlayout_tvphone);
		mTvPhone.setOnClickListener(this);
		mRight = (TextView) findViewById(R.id.act_drawlayout_rights);
		mRight.setOnClickListener(this);
		mTvPay = (TextView) findViewById(R.id.act_drawlayout_tvpay);
		mTvPay.setOnClickListener(this);
		mTvMoney = (TextView) findViewById(R.id.act_drawlayout_tvmoney);
		mTvMoney.setOnClickListener(this);
		mSv = (ScrollView) findViewById(R.id.act_menu_main);
		mdrawImg = (ImageView) findViewById(R.id.act_drawlayout_titleimg);
		mdrawImg.setOnClickListener(this);
		mImgExpenCount = (ImageView) findViewById(R.id.act_drawlayout_imgenpec);
		mTvMessageCount = (TextView) findViewById(R.id.act_drawlayout_tvmessagacount);
 		if(!Android_Window.isEmptyString(MyApplication.userMoney)){
			mTvBlance.setText(MyApplication.userMoney);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Push statistics are told the activity stopped; onResume reports the matching start.
		XGPushManager.onActivityStoped(this);
	}
	
	@Override
	public void onResume() {
        super.onResume();
      //开启推送服务
		XGPushManager.onActivityStarted(this);
    }

	@Override
	protected void onStop() {
		super.onStop();
	}
	

	@Override
	public void onDestroy() {
		// Search objects are released, the receiver is unregistered and the location client is
		// stopped before the MapView is destroyed and super.onDestroy runs.
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		unregisterReceiver(updateListViewReceivers);
		//停止本界面的定位，释放地图
		mLocClient.stop();
		mMapView.onDestroy();
		super.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	public void searchButton(View v) {
		// Runs a city search for parking with page size 100 on page load_Index, using
		// MyApplication.jindu for both the city and the keyword prefix.
		EditText editCity = (EditText) findViewById(R.id.searchkey);
		mPoiSearch.searchInCity((new PoiCitySearchOption())
		.city(MyApplication.jindu)
		.keyword(String.valueOf(MyApplication.jindu) + "停车场")
		.pageCapacity(100).pageNum(load_Index));
	}
	public void goToNextPage(View v) {
		// Moves to the next page before searching, so page numbers grow by one per call.
		load_Index++;
		searchButton(null);
	}
	/**
	 * Receives fixes from mLocClient. Every fix updates the my-location dot, and only the first
	 * may center the map and request depots.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null) {
				return;
			}
			// markJindu holds the latitude and markWeidu the longitude of this fix.
			markJindu = location.getLatitude();
			markWeidu = location.getLongitude();
			locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			// 此处设置开发者获取到的方向信息，顺时针0-360
			.direction(100).latitude(markJindu)
			.longitude(markWeidu).build();
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
			// Only the first fix acts, and only when no intent target (slectjin still 11.11) and
			// no list-selected lot (selecJD 0) exists.
			if (isFirstLoc) {
				isFirstLoc = false;
				if(slectjin == 11.11){
					/**
					 * 泊车点存储信息
					 */
					ll = new LatLng(location.getLatitude(),location.getLongitude());
					mgetLoction = ll;
					mJingDu = location.getLatitude();
					mWeiDu = location.getLongitude();
					if(selecJD > 0){
						
					}else{
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(ll).zoom(18.0f);
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
					// The centered point is stored for the right-hand button, which passes it to
					// SelectCarParking.
					mselecJin = ll.latitude;
					mselecWei = ll.longitude;
					// For example, a fix at latitude 28.69, longitude 115.87 requests depots for
					// "115.87,28.69".
					getpoiRequest(String.valueOf(mWeiDu) + "," + String.valueOf(mJingDu));
					}
				}
			}
		}
		public void onReceivePoi(BDLocation poiLocation){}
	}
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result){
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		} else {
			return;
		}
	}
	
	@Override
	public void onGetSuggestionResult(SuggestionResult res)  {
		// A null result or a null suggestion list leaves the dropdown and list unchanged.
		if (res == null || res.getAllSuggestions() == null)  {
			return;
		}
		sugAdapter.clear();

			// mLs and mgetModel are rebuilt together, one entry per suggestion. A suggestion with
			// a null key still adds a row, so positions stay aligned even though the dropdown
			// skips it.
			mLs.clear();
			mgetModel = new ArrayList<LatLng>();
			mgetModel.clear();
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			if (info.key != null) {
				sugAdapter.add(info.key);
			}
			Person_list p = new Person_list();
				p.setListName(info.key);
				mgetModel.add(info.pt);
				p.setListAddaress(info.district);
				mLs.add(p);
		}

		sugAdapter.notifyDataSetChanged();
			mAdapter = new MyPoisearchAdapter(mLs, this);
			mLv.setAdapter(mAdapter);
			mLv.setVisibility(View.VISIBLE);
			// Tapping a row searches for up to 100 parking POIs within 10 km of that suggestion's
			// point, then hides the list.
			mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String mgetName = mLs.get(position).getListName();
					mPoiSearch.searchNearby(new PoiNearbySearchOption()
							.keyword("停车场")
							.location(mgetModel.get(position))
							.pageCapacity(100)
							.pageNum(0)
							.radius(10000));
					mLv.setVisibility(View.GONE);
					mAdapter.notifyDataSetChanged();
				}
			});
	}

	//百度控制搜索回调  
	  @Override
	    public void onGetPoiResult(PoiResult result) {
	        // A null result or RESULT_NOT_FOUND changes nothing on the map.
	        if (result == null  || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
	            return;
	        }
	         if (result.error == SearchResult.ERRORNO.NO_ERROR) {
	            // Each successful result gets a new overlay. Registering it as the marker-click
	            // listener replaces the listener set in getLanlg.
	            PoiOverlays overlay = new MyPoiOverlay(mBaiduMap,this);
	            mBaiduMap.setOnMarkerClickListener(overlay);
	            overlay.setData(result);
	            overlay.addToMap();
	            overlay.zoomToSpan();
	            
	            switch (result.getTotalPageNum()) {
				case 0:
					
					break;

				default:
					break;
				}
	            return;
	        }
	        // For an ambiguous keyword, the suggested city names are joined into a message string:
	        // cities A and B give "在A,B,找到结果".
	        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

	            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
	            String strInfo = "在";
	            for (CityInfo cityInfo : result.getSuggestCityList()) {
	                strInfo += cityInfo.city;
	                strInfo += ",";
	            }
	            strInfo += "找到结果";
	        }
	  }
	/**
	 * 此类作用显示搜索到点的覆盖物
	 */
	
	private class MyPoiOverlay extends  PoiOverlays {
		public MyPoiOverlay(BaiduMap baiduMap,Context con) {
			super(baiduMap, DrawerLayoutSampleActivity.this);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			PoiInfo info = getPoiResult().getAllPoi().get(index);
			return true;
		}
	}

	/**
	 * 覆盖物管理器
	 */
	public class PoiOverlays extends OverlayManager{
		private PoiResult mPoiResult = null;
		private Context mcon = null;
		private View v = null;
		private ImageView mImg = null;
		public PoiOverlays(BaiduMap baiduMap,Context mcon) {
			super(baiduMap);
			this.mcon = mcon;
		}
		/**
		 * 设置POI数据
		 *
		 * @param poiResult 设置POI数据
		 */
		public void setData(PoiResult poiResult) {
			mPoiResult = poiResult;
		}
		@Override
		public final List<OverlayOptions> getOverlayOptions() {
			if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
				return null;
			}
			List<OverlayOptions> overlayList = new ArrayList<OverlayOptions>();
			mLs_lmptwo.clear();
			// At most six results are used: 9 results give 6 markers, 4 results give 4.
			int finalCount =  mPoiResult.getAllPoi().size() < 6 ? 
					mPoiResult.getAllPoi().size() : 6;
				for (int i = 0; i < finalCount; i++) {
					// Results without a location are skipped, and their index is not reused.
					if (mPoiResult.getAllPoi().get(i).location == null) {continue;}
					double mjindu = Android_Window.getDbString(MyApplication.mJinDu);
					double mweidu = Android_Window.getDbString(MyApplication.mWeiDu);
					// When the application-wide latitude parses to 0, the method returns at the
					// first located result with no markers added.
					if(mjindu == 0){
						return overlayList;
					}else{
						// mlagRound is the search anchor that the camera listener compares against
						// with its 500 m test.
						mlagRoundJin = mjindu;
						mlagRound =  new LatLng(mjindu, mweidu);
					}
					//父Activity中获取我开始的经纬度
					LatLng llg = new LatLng(mjindu , mweidu);
					LatLng ln = mPoiResult.getAllPoi().get(i).location;
					String address = mPoiResult.getAllPoi().get(i).address;
					String cityName = mPoiResult.getAllPoi().get(i).name;
                    LvMapPoiseach lh = new LvMapPoiseach();
                    double distances = DistanceUtil.getDistance(llg, ln);
                    lh.setDsjindu(ln.latitude);
                    lh.setDsweidu(ln.longitude);
                    lh.setPkAddress(address);
                    lh.setPkName(cityName);
                    lh.setDaylight("未知");
                    lh.setId(i);
                    // Meters are shown as kilometers cut to four characters: 1234.5 m gives
                    // "1.2345" and then "1.23", and 56.7 m gives "0.0567" and then "0.05".
                    String strsub = distances / 1000 + "";
                    String sub = strsub.substring(0, Math.min(4, strsub.length()));
                    lh.setDistance(sub);
                    lh.setOpend(2);
					lh.setPlot("未知");
                    lh.setVoidCode(2);
                    mLs_lmptwo.add(lh);
                    double lnjindu = lh.getDsjindu();
                    double lnweidu = lh.getDsweidu();
                    LatLng lln = new LatLng(lnjindu , lnweidu);
                    double distancess = DistanceUtil.getDistance(llg, lln);
                    String strsubs = distancess / 1000 + "";
                    String subs = strsubs.substring(0, Math.min(4, strsubs.length()));
					// Search markers use action 2 (grow animation) and opentype 2, with the result
					// index i as zIndex. Charge and spaces are 未知.
					getJWData(2,2,lnjindu,lnweidu,i,lh.getPkName(),
                            lh.getPkAddress(),subs,"未知","未知");
			}
			return overlayList;
		}

		public PoiResult getPoiResult() {
			return mPoiResult;
		}
		public boolean onPoiClick(int index) {
			return false;
		}
		@Override
		public final boolean onMarkerClick(Marker marker) {
			return false;
		}

		@Override
		public boolean onPolylineClick(Polyline polyline) {
			return false;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_drawlayout_titleimg:
			// Each menu entry opens its page only when MyApplication.userToken is non-empty, and
			// opens Login otherwise.
			if(!Android_Window.isEmptyString(MyApplication.userToken)){
				ti = new Intent(this, MyUpadater_Info.class);
				startActivityForResult(ti,requet_Code);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			}else{
				ti = new Intent(this,Login.class);
				startActivity(ti);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			}
			break;
			case R.id.act_drawlayout_money:
				if(!Android_Window.isEmptyString(MyApplication.userToken)){
					ti = new Intent(this, Myperson_Blance.class);
					startActivity(ti);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				}else{
					ti = new Intent(this,Login.class);
					startActivity(ti);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				}
				break;
				case R.id.act_drawlayout_tvpay:
					if(!Android_Window.isEmptyString(MyApplication.userToken)){
						ti = new Intent(this, WXPayEntryActivity.class);
						startActivity(ti);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
					}else{
						ti = new Intent(this,Login.class);
						startActivity(ti);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
					}
					break;
					case R.id.act_drawlayout_tvmoney:
						/**
						 * 消息计数
						 */
						MyApplication.userPayforId = "0";
						mImgDian.setVisibility(View.GONE);
						mImgExpenCount.setVisibility(View.GONE);
						if(!Android_Window.isEmptyString(MyApplication.userToken)){
							ti = new Intent(this, MyExpense_List.class);
							startActivity(ti);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
						}else{
							ti = new Intent(this,Login.class);
							startActivity(ti);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
						}
						break;
			case R.id.act_drawlayout_message:
				/**
				 * 消息计数
				 */
				MyApplication.userPayforId = "0";
				mTvMessageCount.setVisibility(View.GONE);
				mImgExpenCount.setVisibility(View.GONE);
				if(!Android_Window.isEmptyString(MyApplication.userToken)){
						ti = new Intent(this, MyMesssage.class);
						startActivity(ti);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				}else{
					ti = new Intent(this,Login.class);
					startActivity(ti);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				}
				break;
			case R.id.act_drawlayout_rights:
				if(!Android_Window.isEmptyString(MyApplication.userToken)){
					ti = new Intent(this, MyRight.class);
					startActivity(ti);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				}else{
					ti = new Intent(this,Login.class);
					startActivity(ti);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				}
					break;
			case R.id.act_drawlayout_setup:
				if(!Android_Window.isEmptyString(MyApplication.userToken)){
					ti = new Intent(this, Myperson_Set.class);
					startActivity(ti);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				}else{
					ti = new Intent(this,Login.class);
					startActivity(ti);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				}
					break;
		}
	}

	/**
	 * 百度导航
	 */
	private void getNavigation() {
		// Navigation uses the single route entry in mLs_DaoHang. When the navigation SDK is not
		// initialised, the tap does nothing.
		MyBaiDuGps mg = new MyBaiDuGps(this, mLs_DaoHang, mNavigation);
		if(BaiduNaviManager.isNaviInited()){  
			mg.routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL);
	   }
	}
	
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private static final int accuracyCircleFillColor = 0xAAFFFF88;
	private static final int accuracyCircleStrokeColor = 0xAA00FF00; 
	//百度定位
	private LocationService locationService;
	/**
	 * 覆盖物点击监听
	 */
	private void getLanlg() {
		mCMarkers = BitmapDescriptorFactory.fromResource(R.drawable.select_list_code);
		mCMarkers1 = BitmapDescriptorFactory.fromResource(R.drawable.pp_cx4);
		
		mLs_Bmdp = new ArrayList<BitmapDescriptor>();
		mLs_Bmdp.add(mCMarkers);
		mLs_Bmdp.add(mCMarkers1);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				mLayoutInfo.setVisibility(View.GONE);
				markerCode = marker;
				// onclikMarker clears and redraws the whole map first, so the highlight is in
				// place before the camera moves to zoom 18 on the tapped point.
				onclikMarker(marker);
				BJJingdu  = marker.getPosition().latitude;
				BJWeidu = marker.getPosition().longitude;
				//地图定位
				MapStatus mMapStatus = new MapStatus.Builder().target(marker.getPosition()).zoom(18).build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				mBaiduMap.animateMapStatus(mMapStatusUpdate);
				mLayoutInfo.setVisibility(View.VISIBLE);
				mLs_DaoHang.clear();
				Person_DaoHang pb = new Person_DaoHang();
				// daylight holds the charge text and plot the space count, both read from the
				// marker's extra bundle.
				mParkPayfor.setText(marker.getExtraInfo().getString("daylight"));
				mCarcount.setText(marker.getExtraInfo().getString("plot"));
				mbd_pkInfo.clear();
				String distance = marker.getExtraInfo().getString("distance");
				mbd_pkInfo.putString("Address", marker.getExtraInfo().getString("address"));
        		mbd_pkInfo.putString("Distance", marker.getExtraInfo().getString("distance"));
        		mbd_pkInfo.putDouble("Latitude", marker.getPosition().latitude);
        		mbd_pkInfo.putDouble("Longitude", marker.getPosition().longitude);
        		mbd_pkInfo.putString("Money", marker.getExtraInfo().getString("daylight"));
        		mbd_pkInfo.putString("Name", marker.getExtraInfo().getString("op"));
        		mbd_pkInfo.putString("Open", marker.getExtraInfo().getInt("opentype") + "");
				// The parking id is taken from the marker's zIndex, where getJWData and
				// onclikMarker store the id or search index.
				mbd_pkInfo.putString("parkID", marker.getZIndex() + "");
				mbd_pkInfo.putString("plot", marker.getExtraInfo().getString("plot"));
        		mParkName.setText(marker.getExtraInfo().getString("op"));
				// The route starts at the application-wide GPS point and address and ends at the
				// tapped marker.
				pb.setJingdu(MyApplication.mGpsJingdu);
				pb.setWeidu(MyApplication.mGpsWeidu);
				pb.setzJingdu(marker.getPosition().latitude);
				pb.setzWeidu(marker.getPosition().longitude);
				pb.setQishi(MyApplication.mAddressInfo);
				pb.setChushi(marker.getExtraInfo().getString("op"));
				mLs_DaoHang.add(pb);
				// Returning true consumes the tap.
				return true;
			}
		});
	}
	/**
	 * 填充覆盖物数据
	 */
	private void getJWData(int opentype,int action,double jin,double wei,int id,String pkname,
			String address,String distance,String daylight,String pkCount) {
		Bundle bd = new Bundle();
		switch (action) {
		case 1:
			switch (opentype) {
			case 1:
				MarkView = LayoutInflater.from(this).inflate(R.layout.myover_view, null);
				MyTextView tvss = (MyTextView) MarkView.findViewById(R.id.act_myover_tvs);
				tvss.setText(pkCount);
				// A fresh view-based icon is built for each server lot, because the space count
				// differs per marker.
				mCurrentMarkers = BitmapDescriptorFactory.fromView(MarkView);

				bd = new Bundle();
				bd.putString("op", pkname);
				bd.putInt("opentype", opentype);
				bd.putString("daylight", daylight);
				bd.putString("address", address);
				bd.putString("distance", distance);
				bd.putInt("opentype", opentype);
				bd.putString("plot", pkCount);
				overOption = new MarkerOptions().position(new LatLng(jin, wei)).icon(mCurrentMarkers).zIndex(id).extraInfo(bd);
				break;
			case 2:
				bd = new Bundle();
				bd.putString("op", pkname);
				bd.putInt("opentype", opentype);
				bd.putString("daylight", daylight);
				bd.putString("address", address);
				bd.putString("distance", distance);
				bd.putString("plot", pkCount);
				overOption = new MarkerOptions().position(new LatLng(jin, wei)).icon(mLs_Bmdp.get(0)).zIndex(id).extraInfo(bd);
				break;
			}
			break;
		case 2:
			switch (opentype) {
			case 1:
				MarkView = LayoutInflater.from(this).inflate(R.layout.myover_view, null);
				MyTextView tvss = (MyTextView) MarkView.findViewById(R.id.act_myover_tvs);
				tvss.setText(pkCount);
				mCurrentMarkers = BitmapDescriptorFactory.fromView(MarkView);

				bd = new Bundle();
				bd.putString("op", pkname);
				bd.putInt("opentype", opentype);
				bd.putString("daylight", daylight);
				bd.putString("address", address);
				bd.putString("distance", distance);
				bd.putInt("opentype", opentype);
				bd.putString("plot", pkCount);
				overOption = new MarkerOptions()
					.position( new LatLng(jin, wei)).icon(mCurrentMarkers).zIndex(id).extraInfo(bd)
					.animateType(MarkerOptions.MarkerAnimateType.grow);
				break;
			case 2:
				bd = new Bundle();
				bd.putString("daylight", daylight);
				bd.putString("address", address);
				bd.putString("distance", distance);
				bd.putString("op", pkname);
				bd.putInt("opentype", opentype);
				bd.putString("plot", pkCount);
				overOption = new MarkerOptions()
					.position( new LatLng(jin, wei)).icon(mLs_Bmdp.get(0)).zIndex(id).extraInfo(bd)
					.animateType(MarkerOptions.MarkerAnimateType.grow);
				break;
			}
			break;
		}
		// mk keeps only the most recently added marker.
		mk = (Marker) mBaiduMap.addOverlay(overOption);
	}
	/**
	 * 填充覆盖物
	 */
	private static List<LvMapPoiseach> mLs_lmptwo = null;

	/**
	 * 点击覆盖物,变色及父类
	 */
	private void onclikMarker(Marker ma) {
		int opentype = ma.getExtraInfo().getInt("opentype");
		// The zIndex of the tapped marker, used to skip it when the lists are redrawn.
		clickedMarkerId = ma.getZIndex();
		Bundle bd = new Bundle();
		clearMarker();
		switch (opentype) {
		// Server lot: myover_view2 with the space count is the highlighted icon, the attestation
		// badge shows, and the label gets the server-lot icon.
		case 1: {
			MarkView2 = LayoutInflater.from(this).inflate(R.layout.myover_view2, null);
			MyTextView tv1 = (MyTextView) MarkView2.findViewById(R.id.act_myover2_tvs);
			tv1.setText(ma.getExtraInfo().getString("plot"));
			mCurrentMarkers2 = BitmapDescriptorFactory.fromView(MarkView2);

			bd = new Bundle();
			bd.putString("op", ma.getExtraInfo().getString("op"));
			bd.putString("daylight", ma.getExtraInfo().getString("daylight"));
			bd.putString("address", ma.getExtraInfo().getString("address"));
			bd.putString("distance", ma.getExtraInfo().getString("distance"));
			bd.putString("plot", ma.getExtraInfo().getString("plot"));
			bd.putInt("opentype", 1);
			double jindu = ma.getPosition().latitude;
			double weidu = ma.getPosition().longitude;

			LatLng lg = new LatLng(jindu, weidu);
			overOption = new MarkerOptions().position(lg).icon(mCurrentMarkers2).zIndex(clickedMarkerId).extraInfo(bd).
					animateType(MarkerOptions.MarkerAnimateType.grow);
			mparkAttestation.setVisibility(View.VISIBLE);
			mParkName.setCompoundDrawables(mImgDb2, null, null, null);
			mk = (Marker) mBaiduMap.addOverlay(overOption);
			break;
		}
		// Search result: icon 1 of mLs_Bmdp is the highlight, spaces are 未知, and the badge hides.
		case 2: {
			bd = new Bundle();
			bd.putString("op", ma.getExtraInfo().getString("op"));
			bd.putString("daylight", ma.getExtraInfo().getString("daylight"));
			bd.putString("address", ma.getExtraInfo().getString("address"));
			bd.putString("distance", ma.getExtraInfo().getString("distance"));
			bd.putInt("opentype", 2);
			bd.putString("plot", "未知");
			double jindus = ma.getPosition().latitude;
			double weidus = ma.getPosition().longitude;

			LatLng lg = new LatLng(jindus, weidus);
			overOption = new MarkerOptions().position(lg).icon(mLs_Bmdp.get(1)).zIndex(clickedMarkerId).extraInfo(bd).
					animateType(MarkerOptions.MarkerAnimateType.grow);
			mparkAttestation.setVisibility(View.GONE);
			mParkName.setCompoundDrawables(mImgDb1, null, null, null);
			mk = (Marker) mBaiduMap.addOverlay(overOption);
			break;
		}
		}
		// Server lots from the last depot reply are redrawn, except the one whose id matches the
		// tapped zIndex.
		if(mLs_lmp.size()>0){
			for (LvMapPoiseach lh:mLs_lmp) {
				if(clickedMarkerId != lh.getId()){
					MarkView = LayoutInflater.from(this).inflate(R.layout.myover_view, null);
					MyTextView tv1 = (MyTextView) MarkView.findViewById(R.id.act_myover_tvs);
					tv1.setText(lh.getPlot());
					mCurrentMarkers = BitmapDescriptorFactory.fromView(MarkView);
					bd = new Bundle();
					bd.putString("op", lh.getPkName());
					bd.putString("daylight", lh.getDaylight());
					bd.putString("address", lh.getPkAddress());
					bd.putString("distance", lh.getDistance());
					bd.putInt("opentype", 1);
					bd.putString("plot", lh.getPlot());
					LatLng lg = new LatLng(lh.getDsjindu(), lh.getDsweidu());
					overOption = new MarkerOptions().position(lg).icon(mCurrentMarkers).zIndex(lh.getId()).extraInfo(bd);
					mk = (Marker) mBaiduMap.addOverlay(overOption);
				}
			}
		}
		//百度搜索结果
		if(mLs_lmptwo.size()>0){
			
			for (LvMapPoiseach lh:mLs_lmptwo) {
				if(clickedMarkerId != lh.getId()){
					bd = new Bundle();
					bd.putString("op", lh.getPkName());
					bd.putString("daylight", lh.getDaylight());
					bd.putString("address", lh.getPkAddress());
					bd.putString("distance", lh.getDistance());
					bd.putInt("opentype", 2);
					bd.putString("plot", "未知");
					LatLng lg = new LatLng(lh.getDsjindu(), lh.getDsweidu());
					overOption = new MarkerOptions().position(lg).icon(mLs_Bmdp.get(0)).zIndex(lh.getId()).extraInfo(bd);
					mk = (Marker) mBaiduMap.addOverlay(overOption);
				}
			}
		}
		
	}
	/**
	 * 清除覆盖物
	 */
	private void clearMarker() {
		// Removes every overlay and info window and drops the references to the last marker
		// options and marker.
		mBaiduMap.clear();
		overOption = null;
		mk = null;
	}
	/**
	 * Builds locData from the fix (mode 1) or from lg with the fix's accuracy (mode 2). It does
	 * not pass locData to the map.
	 */
	private void setMapGps(int mapPostion,BDLocation location,LatLng lg) {
		switch (mapPostion) {
		case 1://定位gps1
			locData = new MyLocationData.Builder().accuracy(location.getRadius())
			.direction(100).latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			break;
		case 2://点击上一个点的gps2
			locData = new MyLocationData.Builder().accuracy(location.getRadius())
			.direction(100).latitude(lg.latitude)
			.longitude(lg.longitude).build();
			break;
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/**
	 * 地址解析回调
	 * @param re
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult re) {
		// Both geocode callbacks only toast the address or business circle, and skip null results.
		if(re != null){
		String res = re.getAddress();
		Toast.makeText(getApplicationContext(), res, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult re) {
		if(re != null){
		String res = re.getBusinessCircle();
		Toast.makeText(getApplicationContext(), res, Toast.LENGTH_LONG).show();
		}		
	}
	/**
	 * Requests server lots near lanlg ("longitude,latitude"). The reply arrives on the handler as
	 * SUCCESS or ERROR.
	 */
	private void getpoiRequest(String lanlg) {
		String[] mkeyName = {"appID=","&version=","&uuid=","&timestamp=","&pois="};
		String[] mCodeName = {hr.appID,hr.recent_version,hr.phoneCode(),hr.timeRup(),lanlg};
		String signName = "";
		// The timestamp is read once so that the signed string and the sent timestamp field carry
		// the same value.
		String tiemrup = mCodeName[3];
		// The sign input is the keys and values joined in fixed order, e.g.
		// "appID=A&version=V&uuid=U&timestamp=T&pois=P", followed by the key suffix.
		for (int i = 0; i < mkeyName.length; i++) {
			signName  =signName + mkeyName[i] +  mCodeName[i];
		}
		signName += "&key=YOUR_SIGN_KEY";
		myMD5 mym = new myMD5();
		// The MD5 of the sign input becomes the sign field, which must be computed over exactly
		// the values that are sent.
		String getMd5 = mym.textToMD5U32(signName);
		String[] signkey = {"appID","version","uuid","timestamp","pois","sign"};
		String[] signkeyName = {hr.appID,hr.recent_version,
				hr.phoneCode(),tiemrup,lanlg,getMd5};
	    // hr.getSign builds the request body from the parallel value and key arrays, each with six
	    // entries including sign.
	    String requestCode = hr.getSign(2, signkeyName, signkey);
	    /**
	     * 搜索按钮请求,返回json
	     */
        hr.urlConnectionRequest(url, requestCode, SUCCESS,ERROR);
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // Any reply hides the offline bar before the JSON is parsed.
                    mNetLin.setVisibility(View.GONE);
                    String text = (String) msg.obj;
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(text);
                        String sms = obj.getString("info");
                        // Every code, including parse failure, closes the loading dialog. Only
                        // code 1 changes the map.
                        userCode  = obj.getInt("code");
                        switch (userCode) {
                            case 0:
                                md.cancel();
                                break;
                            case 1://查询
                                clearMarker();
                                fastjson_Person fp = JSON.parseObject(text, fastjson_Person.class);
                                mLs_Data = fp.getData();
                                md.cancel();
                                mLs_lmp.clear();
                                // A fresh depot list resets selecJD, so the map listeners return
                                // to normal search behaviour.
                                listSize = 0;
                                selecJD = 0;
                                for (fasejson_arrayData fa : mLs_Data) {
                                    // id must be a numeric string. A non-numeric id throws
                                    // NumberFormatException, and this catch does not catch it.
                                    int id = Integer.parseInt(fa.getId());
                                    int openid = Android_Window.getIntString(fa.getOpen());
                                    double la = Android_Window.getDbString(fa.getLat());
                                    double lng = Android_Window.getDbString(fa.getLng());
                                    String title = fa.getTitle();
                                    String distance = fa.getDistance();
                                    // Only lots with open 1 are kept and drawn, with the grow
                                    // animation. open 2 entries are skipped.
                                    switch (openid) {
                                        case 1:
                                            LvMapPoiseach lh = new LvMapPoiseach();
                                            lh.setDsjindu(la);
                                            lh.setDsweidu(lng);
                                            lh.setPkAddress(fa.getAddress());
                                            lh.setPkName(fa.getTitle());
                                            lh.setDaylight(fa.getCharge());
                                            lh.setId(id);
                                            lh.setOpend(1);
                                            lh.setVoidCode(2);
                                            lh.setPlot(fa.getPlot());
                                            lh.setDistance(fa.getDistance());
                                            mLs_lmp.add(lh);
                                            /**
                                             * 查询数据库标注
                                             */
                                            getJWData(1, 2, la, lng, id, fa.getTitle(), fa.getAddress(), fa.getDistance()
                                                    , fa.getCharge(), fa.getPlot());
                                            break;
                                        case 2:
                                            break;
                                    }
                                }
                                break;
                            case 1001:
                                md.cancel();
                                break;
                            default:
                                md.cancel();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        md.cancel();
                    }
						break;
					case ERROR:
						// The offline bar and toast appear only when the device really has no
						// network. Other failures just close the dialog.
						if(!NetUtils.isNetworkConnected(DrawerLayoutSampleActivity.this)){
							mNetLin.setVisibility(View.VISIBLE);
							Toast.makeText(DrawerLayoutSampleActivity.this, "已经断开网络", Toast.LENGTH_LONG).show();
						}
						md.cancel();
						break;
						// User-info reply: code 1 refreshes the menu and preferences, and code
						// 2001 starts a token refresh.
						case Userinfo_SUCCESS:
							String useifo = (String) msg.obj;
							try {
								JSONObject objuser = new JSONObject(useifo);
								String info= objuser.getString("info");
									int codeUser = objuser.getInt("code");
								switch (codeUser) {
								case 1:
									fasejson_UserRoot fur = JSON.parseObject(useifo, fasejson_UserRoot.class);
									fasejson_UserData fud = fur.getData();
									String tel = fud.getTel();
									String picture  =  fud.getHeadimgurl();
									String idcard =  fud.getIdentityid();
									String balanace = fud.getBalance();
									String truename = fud.getTruename();
									fasejson_UserUnread objunread = fud.getUnread();
									// The unread notice and cons counts must be numeric strings,
									// or parseInt throws.
									int notice = Integer.parseInt(objunread.getNotice());
									int cons = Integer.parseInt(objunread.getCons());
									// A positive notice count shows the number and the red dot.
									// Zero or less hides the count but leaves the dot as it was.
									if(notice>0){
										mTvMessageCount.setText("" + notice);
										mImgDian.setVisibility(View.VISIBLE);
										mTvMessageCount.setVisibility(View.VISIBLE);
									}else{
										mTvMessageCount.setVisibility(View.GONE);
									}
									
									if(!Android_Window.isEmptyString(picture)){
										mImgLoader.displayImage(picture, mdrawImg , option,  DefaultDisplayImageOptions.animateFirstListener);
									}
									mTvBlance.setText(balanace);
									MyApplication.userMoney  = balanace;
									// The profile is persisted with commit, so getData can show
									// the saved phone, balance and avatar before the next reply.
									editor.putString("phone", tel);
									editor.putString("username", truename);
									editor.putString("idcard", idcard);
									editor.putString("imgtitle",picture);
									editor.putString("balanace", balanace);
									editor.putString("notice", "" + notice);
									editor.putString("cons", "" + cons);
									editor.commit();
									break;
								case 2001:
									String token = MyApplication.userToken;
									getRequestUserToken(token);
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						// Push-binding reply: only code 2001 acts, by refreshing the token.
						case targetinfo_SUCCESS:
							String tarifo = (String) msg.obj;
							try {
								JSONObject objs = new JSONObject(tarifo);
								String info= objs.getString("info");
								switch (objs.getInt("code")) {
								case 1:
									
									break;
								case 2001:
									String token = MyApplication.userToken;
									getRequestUserToken(token);
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
							// Token refresh: the new token is stored in memory and preferences,
							// then user info is requested again and push is re-bound with the
							// stored device token.
							case UpdateToken_SUCCESS:
								String tokenifo = (String) msg.obj;
								try {
									JSONObject objss = new JSONObject(tokenifo);
									String info= objss.getString("info");
									switch (objss.getInt("code")) {
									case 1:
										JSONObject dataObj = objss.getJSONObject("data");
										String tkn = dataObj.getString("token");
										MyApplication.userToken = tkn;
										editor.putString("token", tkn ).commit();
										requestUserInfo();
										getRequestToken(xgptarget,tkn);
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;


			}
		}
	};
	private int clickedMarkerId = 0;
	
	/**
	 * Uses the in-memory token when present and saves it to preferences. Otherwise it restores the
	 * saved token into memory. With neither, no request is sent.
	 */
	private  void requestUserInfo(){
		if(!Android_Window.isEmptyString(MyApplication.userToken)){
			editor.putString("token", MyApplication.userToken).commit();
			String[] mkeyName = {"appID=","&version=","&uuid=","&timestamp=","&user_token="};
			String[] mCodeName = {hr.appID,hr.recent_version,hr.phoneCode(),hr.timeRup(),MyApplication.userToken};
			String signName = "";
			String tiemrup = mCodeName[3];
			for (int i = 0; i < mkeyName.length; i++) {
				signName  =signName + mkeyName[i] +  mCodeName[i];
			}
			signName += "&key=YOUR_SIGN_KEY";
			myMD5 mym = new myMD5();
			String getMd5 = mym.textToMD5U32(signName);
			String[] signkey = {"appID","version","uuid","timestamp","user_token","sign"};
			String[] signkeyName = {hr.appID,hr.recent_version,hr.phoneCode(),tiemrup,MyApplication.userToken,getMd5};
		    String requestCode = hr.getSign(2, signkeyName, signkey);
		    hr.urlConnectionRequest(userInfoUrl, requestCode, Userinfo_SUCCESS,ERROR);
		}else{
			String token = mShare.getString("token", null);
			if(!Android_Window.isEmptyString(token)){
				MyApplication.userToken = token;
				// Same signing scheme as getpoiRequest, with user_token in place of pois.
				String[] mkeyName = {"appID=","&version=","&uuid=","&timestamp=","&user_token="};
				String[] mCodeName = {hr.appID,hr.recent_version,hr.phoneCode(),hr.timeRup(),MyApplication.userToken};
				String signName = "";
				String tiemrup = mCodeName[3];
				for (int i = 0; i < mkeyName.length; i++) {
					signName  =signName + mkeyName[i] +  mCodeName[i];
				}
				signName += "&key=YOUR_SIGN_KEY";
				myMD5 mym = new myMD5();
				String getMd5 = mym.textToMD5U32(signName);
				String[] signkey = {"appID","version","uuid","timestamp","user_token","sign"};
				String[] signkeyName = {hr.appID,hr.recent_version,hr.phoneCode(),tiemrup,MyApplication.userToken,getMd5};
			    String requestCode = hr.getSign(2, signkeyName, signkey);
			    hr.urlConnectionRequest(userInfoUrl, requestCode, Userinfo_SUCCESS,ERROR);
			}
		}
		
	}
	
	/**
	 * Fills the bottom panel, the detail bundle and the single route entry for a lot given by
	 * coordinates, and picks the badge and label icon by opentype.
	 */
	private  void getPkInfomation(String address,double jindu,double weidu,String daylight,
			String pkname,String opentype,String pkcount,String parkID){
		mLs_DaoHang.clear();
		mbd_pkInfo.clear();
		mParkPayfor.setText(daylight);
		mCarcount.setText(pkcount);
		mParkName.setText(pkname);
		LatLng llg = new LatLng(MyApplication.mGpsJingdu,MyApplication.mGpsWeidu);
		LatLng lln = new LatLng(jindu,weidu);
		// Distance runs from the GPS point to the lot and is stored as raw kilometers: 1500 m
		// gives "1.5". Unlike the marker path, it is not shortened.
		double distance = DistanceUtil.getDistance(llg, lln);
		mbd_pkInfo.putString("Address", address);
		mbd_pkInfo.putString("Distance", "" +distance / 1000);
		mbd_pkInfo.putDouble("Latitude",jindu);
		mbd_pkInfo.putDouble("Longitude", weidu);
		mbd_pkInfo.putString("Money", daylight);
		mbd_pkInfo.putString("Name", pkname);
		mbd_pkInfo.putString("Open", opentype);
		mbd_pkInfo.putString("plot", pkcount);
		mbd_pkInfo.putString("parkID", parkID);
		Person_DaoHang pb = new Person_DaoHang();
		pb.setJingdu(MyApplication.mGpsJingdu);
		pb.setWeidu(MyApplication.mGpsWeidu);
		pb.setzJingdu(jindu);
		pb.setzWeidu(weidu);
		pb.setQishi(MyApplication.mAddressInfo);
		pb.setChushi(pkname);
		mLs_DaoHang.add(pb);
		
		// opentype must be numeric. Values other than 1 or 2 leave the badge and icon unchanged.
		int otype = Integer.parseInt(opentype);
		switch (otype) {
		case 1:
			mparkAttestation.setVisibility(View.VISIBLE);
			mParkName.setCompoundDrawables(mImgDb2, null, null, null);
			break;
		case 2:
			mparkAttestation.setVisibility(View.GONE);
			mParkName.setCompoundDrawables(mImgDb1, null, null, null);
			break;
		}
	}
	/**
	 * Same display as result 68 in onActivityResult, but reading the lot from the launching
	 * intent. It also updates mselecJin and mselecWei from the application-wide coordinates when
	 * those are positive.
	 */
	private   void getPkInfomationlist(Intent tiss){
		selecJD = tiss.getDoubleExtra("jindu", 0);
		selecWD = tiss.getDoubleExtra("weidu",0 );
		
		double mjinduss = Android_Window.getDbString(MyApplication.mJinDu);
		double mweiduss = Android_Window.getDbString(MyApplication.mWeiDu);
		if(mjinduss > 0){
			mselecJin = mjinduss;
			mselecWei = mweiduss;
		}
		/**
		 * 参数
		 */
		int pkopen  = Integer.parseInt(tiss.getStringExtra("pkopen"));
		String pkname  = tiss.getStringExtra("pkname");
		String pkaddress = tiss.getStringExtra("pkaddress");
		String pkmoney  = tiss.getStringExtra("pkmoney");
		String plot = tiss.getStringExtra("plot");
		String parkID = tiss.getStringExtra("parkID");
		//填充footwindow
		getPkInfomation(pkaddress, selecJD, selecWD, pkmoney, pkname, String.valueOf(pkopen),plot,parkID);
		LatLng mLat = new LatLng(selecJD,selecWD);
		MapStatusUpdate mMapStatusUpdates = MapStatusUpdateFactory.newMapStatus(
				new MapStatus.Builder().target(mLat).zoom(18).build());
		mBaiduMap.animateMapStatus(mMapStatusUpdates);
		switch (pkopen) {
		case 1:
			vs = LayoutInflater.from(this).inflate(R.layout.myover_view, null);
			LinearLayout lnmyv = (LinearLayout) vs.findViewById(R.id.act_myover_linyout);
			MyTextView tvss = (MyTextView) vs.findViewById(R.id.act_myover_tvs);
			tvss.setText(plot);
			mCurrentMarkers = BitmapDescriptorFactory.fromView(MarkView);
			mInfoWindow = new InfoWindow(vs, mLat, 0);
			
			vstwo = LayoutInflater.from(this).inflate(R.layout.myover_view2, null);
			MyTextView tvstwo = (MyTextView) vstwo.findViewById(R.id.act_myover2_tvs);
			tvstwo.setText(plot);
			lnmyv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mInfoWindow = new InfoWindow(vstwo,mLat,0);
					mLayoutInfo.setVisibility(View.VISIBLE);
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
			});
			break;
		case 2:
			vs = LayoutInflater.from(this).inflate(R.layout.myover_view3, null);
			ImageView igviews = (ImageView) vs.findViewById(R.id.act_myoverview3_img);
			mInfoWindow = new InfoWindow(vs, mLat, 0);
			vstwo = LayoutInflater.from(this).inflate(R.layout.myover_view4, null);
			igviews.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mInfoWindow = new InfoWindow(vstwo,mLat,0);
					mLayoutInfo.setVisibility(View.VISIBLE);
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
			});
			break;
		}
		//对应信个类型的marker的点击事件,显示此infoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);
	}
	private long mExitTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断是否为返回键
			// Two back presses within 2000 ms finish the activity. A press 2.5 s after the first
			// only shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private String xgptarget = null;
	private Message m = null;
	private int xinGeCode = 0;
	/**
	 * Registers for push and shows the expense red dots when userPayforId is 1002, 1003 or 1004.
	 * userPayforId must be a numeric string, or parseInt throws.
	 */
	private void getHomer() {
		final Handler handler = new HandlerExtension(this);
        // The message is obtained before registering, and each callback sends it once to the
        // weakly held handler.
        m = handler.obtainMessage();
		 XGPushManager.registerPush(getApplicationContext(),
	        	      new XGIOperateCallback() {
	        	          @Override
	        	          public void onSuccess(Object data, int flag) {
	        	              m.sendToTarget();
	        	              // The device token is saved, then bound to the user token, only when
	        	              // both are non-empty.
	        	              editor.putString("xgptarget", "" + data).commit();
	        				xgptarget  ="" + data;
	        				String token = mShare.getString("token", null);
							if(!Android_Window.isEmptyString(xgptarget) && !Android_Window.isEmptyString(token)){
								getRequestToken(xgptarget,token);
							}
	        	          }
	        	          @Override
	        	          public void onFail(Object data, int errCode, String msg) {
	        	              m.sendToTarget();
	        	          }
	        	      });
			xinGeCode  = Integer.parseInt(MyApplication.userPayforId);
			switch (xinGeCode) {
			case 1002:
				mImgDian.setVisibility(View.VISIBLE);
				mImgExpenCount.setVisibility(View.VISIBLE);
				break;
			case 1003:
				mImgDian.setVisibility(View.VISIBLE);
				mImgExpenCount.setVisibility(View.VISIBLE);
				break;
			case 1004:
				mImgDian.setVisibility(View.VISIBLE);
				mImgExpenCount.setVisibility(View.VISIBLE);
				break;
			}
	}
	
	/**
	 * Holds the activity through a WeakReference, so a pending message does not keep a finished
	 * activity in memory.
	 */
	private static class HandlerExtension extends Handler {
        WeakReference<DrawerLayoutSampleActivity> mActivity;

        HandlerExtension(DrawerLayoutSampleActivity activity) {
        	mActivity = new WeakReference<DrawerLayoutSampleActivity>(activity);
        }

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DrawerLayoutSampleActivity  theActivity = mActivity.get();
			if (theActivity == null) {
				theActivity  = new DrawerLayoutSampleActivity();
			}
		}

		
	}
	
	/**
	 * Binds the push device token to the user token. Signing follows getpoiRequest with six
	 * fields, and the reply arrives as targetinfo_SUCCESS.
	 */
	private  void getRequestToken(String token,String user_token){
		String[] mkeyName = {"appID=","&version=","&uuid=","&timestamp=","&token=","&user_token="};
		String[] mCodeName = {hr.appID,hr.recent_version,hr.phoneCode(),hr.timeRup(),token,user_token};
		String signName = "";
		String tiemrup = mCodeName[3];
		for (int i = 0; i < mkeyName.length; i++) {
			signName  =signName + mkeyName[i] +  mCodeName[i];
		}
		signName += "&key=YOUR_SIGN_KEY";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);
		String[] signkey = {"appID","version","uuid","timestamp","token","user_token","sign"};
		String[] signkeyName = {hr.appID,hr.recent_version,hr.phoneCode(),tiemrup,token,user_token,getMd5};
	    String requestCode = hr.getSign(2, signkeyName, signkey);
	    hr.urlConnectionRequest(tuisongUrl, requestCode, targetinfo_SUCCESS,ERROR);
	}

	/**
	 * Asks the server for a new user token. The timestamp is read first and reused, and the reply
	 * arrives as UpdateToken_SUCCESS.
	 */
	private  void getRequestUserToken(String user_token){
		String[] mkeyName = {"appID=","&version=","&uuid=","&timestamp=","&user_token="};
		String tiemrup = hr.timeRup();
		String[] mCodeName = {hr.appID,hr.recent_version,hr.phoneCode(),tiemrup,user_token};
		String signName = "";
		for (int i = 0; i < mkeyName.length; i++) {
			signName  =signName + mkeyName[i] +  mCodeName[i];
		}
		signName += "&key=YOUR_SIGN_KEY";
		myMD5 mym = new myMD5();
		String getMd5 = mym.textToMD5U32(signName);
		String[] signkey = {"appID","version","uuid","timestamp","user_token","sign"};
		String[] signkeyName = {hr.appID,hr.recent_version,hr.phoneCode(),tiemrup,user_token,getMd5};
	    String requestCode = hr.getSign(2, signkeyName, signkey);
	    hr.urlConnectionRequest(tokenUrl, requestCode, UpdateToken_SUCCESS,ERROR);
	}
	/**
	 * Last centered position, passed to SelectCarParking; 0 until the first fix or result sets it.
	 */
	private double mselecJin = 0,mselecWei = 0;
	private LatLng mlagRound = null;
	private double mlagRoundJin = 0;
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
	private   String Applictoken = null;


	/**
	 * Handles push broadcasts. A code extra is required, and noticeID must then be numeric, since
	 * both are parsed with parseInt.
	 */
	public class MsgReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	allRecorders = notificationService.getCount();
	String xinmessage = intent.getStringExtra("xinmessage");
	String xintitle = intent.getStringExtra("xintitle");
	String xincontext = intent.getStringExtra("xincontext");
	if (intent.getStringExtra("code") == null) {
		return;
	}
	int tuisonCode = Integer.parseInt(intent.getStringExtra("code"));
	int tuisonID = Integer.parseInt(intent.getStringExtra("noticeID"));
	// 1002 and 1003 show red dots and link to the expense list, 1004 shows red dots and links to
	// messages, 1005 and 4002 use the default intent, and 1001 logs the user out.
	switch (tuisonCode) {
	case 1002:
	mImgDian.setVisibility(View.VISIBLE);
	mImgExpenCount.setVisibility(View.VISIBLE);
	// The builder is shared, so auto-cancel set here stays on for every later notification.
	mBuilder.setAutoCancel(true)
			.setContentTitle(xintitle)
			.setContentText(xincontext);
	//获取意图
	Intent resultIntent = new Intent(DrawerLayoutSampleActivity.this, MyExpense_List.class);
	//设置任务栈
	resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	//获取操作
	PendingIntent pendingIntent =
			PendingIntent.getActivity(DrawerLayoutSampleActivity.this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	//设置操作
	mBuilder.setContentIntent(pendingIntent);
	//创建通知
	mNotificationManager.notify(tuisonID, mBuilder.build());
	break;
	case 1003:
	mImgDian.setVisibility(View.VISIBLE);
	mImgExpenCount.setVisibility(View.VISIBLE);
	mBuilder.setAutoCancel(true)
			.setContentTitle(xintitle)
			.setContentText(xincontext);
	//获取意图
	Intent resultIntents = new Intent(DrawerLayoutSampleActivity.this, MyExpense_List.class);
	//设置任务栈
	resultIntents.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	//获取操作
	PendingIntent pendingIntents =
			PendingIntent.getActivity(DrawerLayoutSampleActivity.this, 0, resultIntents, PendingIntent.FLAG_UPDATE_CURRENT);
	//设置操作
	mBuilder.setContentIntent(pendingIntents);
	//创建通知
	mNotificationManager.notify(tuisonID, mBuilder.build());
	break;
	case 1004:
	mImgDian.setVisibility(View.VISIBLE);
	mImgExpenCount.setVisibility(View.VISIBLE);
	mBuilder.setAutoCancel(true)
			.setContentTitle(xintitle)
			.setContentText(xincontext);
	//获取意图
	Intent resultIntentMe = new Intent(DrawerLayoutSampleActivity.this, MyMesssage.class);
	//设置任务栈
	resultIntentMe.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	//获取操作
	PendingIntent pendingIntentMe =
			PendingIntent.getActivity(DrawerLayoutSampleActivity.this, 0, resultIntentMe, PendingIntent.FLAG_UPDATE_CURRENT);
	//设置操作
	mBuilder.setContentIntent(pendingIntentMe);
	//创建通知
	mNotificationManager.notify(tuisonID, mBuilder.build());
	break;
	case 1005:
	mBuilder.setAutoCancel(true)
			.setContentTitle(xintitle)
			.setContentText(xincontext)
			.setContentIntent(getDefalutIntent(0));
	mNotificationManager.notify(tuisonID, mBuilder.build());
	break;
	// Logout clears all saved preferences and the in-memory token, then reruns getData so the menu
	// shows the defaults. It resets the avatar, posts the notice and opens Login.
	case 1001:
	mShare.edit().clear().commit();
	MyApplication.userToken = null;
	MyApplication.getLoctionclient().exitActivity();
	getData();
	mdrawImg.setImageResource(R.drawable.uset_titleer);
	mBuilder.setAutoCancel(true)
			.setContentTitle(xintitle)
			.setContentText(xincontext)
			.setContentIntent(getDefalutIntent(0));

	mNotificationManager.notify(tuisonID, mBuilder.build());
	//获取意图
	Intent resultIntentlogin = new Intent(DrawerLayoutSampleActivity.this, Login.class);
	//设置操作
	DrawerLayoutSampleActivity.this.startActivity(resultIntentlogin);

	break;
	case 4002:
	mBuilder.setAutoCancel(true)
			.setContentTitle(xintitle)
			.setContentText(xincontext)
			.setContentIntent(getDefalutIntent(0));
	mNotificationManager.notify(tuisonID, mBuilder.build());
	break;
	}

	}
	}
	/**
	 * Wraps an empty Intent with request code 1 and the given flags. It serves as the tap target
	 * for notifications that open nothing specific.
	 */
	public PendingIntent getDefalutIntent(int flags){
			PendingIntent pendingIntent= PendingIntent.getActivity(this, 1, new Intent(), flags);
			return pendingIntent;
	}
}
