/*
 * An Android screen for looking up places by keyword on a Baidu map and picking one, either from
 * live search results or from a short saved history. onCreate injects the views, opens the xUtils
 * database, starts location updates and calls getData. When the network is up, getData connects
 * the search box to PoiSearch and sets click handlers on both lists. Each successful POI result
 * goes through PoiOverlays, which draws markers and rebuilds the shared list mLs that the results
 * list shows. Picking an entry either opens the drawer screen or hands the coordinates back to the
 * caller, depending on the "near" extra, and also records the choice in the database and in
 * preferences.
 */
package com.privevik.blczt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.privevik.blczt.Adapgter.Lv_MapPoiAdapter;
import com.privevik.blczt.Adapgter.Lv_MapPoiAdaterHost;
import com.privevik.blczt.MyBaseActivity.BaseActivity;
import com.privevik.blczt.Person.LvMapPoiseach;
import com.privevik.blczt.XutilsSql.PersonTable;
import com.privevik.blczt.XutilsSql.XUtil;
import com.privevik.blczt.service.LocationService;
import com.privevik.blczt.service.OverlayManager;
import com.privevik.blczt.util.Android_Window;
import com.privevik.blczt.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The activity is its own POI and suggestion listener. getData registers it with PoiSearch, and
 * the suggestion callback does nothing.
 */
@ContentView(R.layout.act_mappoiseachly)
public class MapPoiseach extends BaseActivity implements OnGetPoiSearchResultListener,
		OnGetSuggestionResultListener {
	@ViewInject(R.id.act_mappoiseach_searchkey)
	private AutoCompleteTextView  metSearchkey = null;
	@ViewInject(R.id.act_mappoiseach_ivDeleteText)
	private ImageView mImgDelete=null;
	@ViewInject(R.id.act_mappoiseach_lvrecord)
	private ListView mlvRecord=null;
	@ViewInject(R.id.act_mappoiseach_tvtitle)
	private TextView mtvTitle=null;
	@ViewInject(R.id.act_mappoiseach_netlin)
	private LinearLayout mNetLin = null;
	@ViewInject(R.id.act_mappoiseach_netrestart)
	private TextView mNetRestart=null;


	private String[] mName = { "南昌西站停车", "青山湖停车场", "下罗停车场", "红谷滩停车场",
	"阳明东路停车场" };
	private String[] mAddress = { "地址：靠靠靠靠靠靠靠", "地址：靠靠靠靠靠靠靠",
	"地址：靠靠靠靠靠靠靠", "地址：靠靠靠靠靠靠靠", "地址：靠靠靠靠靠靠靠" }; 
	private List<PersonTable> mLsTwo=null; 

	private Lv_MapPoiAdapter mLvAdapter=null;  
	private Lv_MapPoiAdaterHost mLvHostAdapter=null;   //listview的adapter

	//搜索框定义

	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggsion = null;  
	/**
	 * The inner overlay class and the click handlers share this screen's list and its adapter
	 * data.
	 */
	public ListView mlvInfo=null;                                          //listview条目名称
	/**
	 * getData creates a new list on each connected call, and the results adapter is built on that
	 * same object. getOverlayOptions clears and refills it in place, so the adapter sees each new
	 * result set.
	 */
	public List<LvMapPoiseach> mLs=null;                   //listview中的内容集合

	//定位
	private LocationService locationService;
	/**
	 * Set only inside the connected branch of getData, which is also where this activity becomes
	 * the search listener. As a result, onGetPoiResult only runs once the map is available.
	 */
	private BaiduMap mBaiduMap = null;             //地图界面
	private String url = "https://api.parking.example/Bz/Depot/info";
	

	//地图搜索
	@ViewInject(R.id.act_mappoiseach_bmapView)
	private MapView mMapView = null;
	protected static final int SUCCESS=1;
	protected static final int ERROR=2;
	


	//-----------------------------------------------------------
	private  SharedPreferences mShare = null;
	SharedPreferences.Editor editor=null;
	/**
	 * History rows from the database. Stays null until a findAll succeeds. The history list click
	 * reads from it by position.
	 */
	private List<PersonTable> persons = null;
	private PersonTable person = null;
	DbManager.DaoConfig daoConfig;
	DbManager db;
	//-----------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to come first, because getData reads the injected fields such as mNetLin
		// and metSearchkey.
		x.view().inject(this);
		daoConfig = XUtil.getDaoConfig();
		db = x.getDb(daoConfig);
		mlvInfo=(ListView) findViewById(R.id.act_mappoiseach_lvinfo);
		//定位
		getLoctionInfo();
		getData();
	}
	
	/**
	 * The retry button calls getData again, so all of the setup is repeated once the connection is
	 * back.
	 */
	@Event({R.id.act_mappoiseach_imgleft,R.id.act_mappoiseach_ivDeleteText,R.id.act_mappoiseach_netrestart})
	private void getEvent(View v){
		switch (v.getId()) {
		case R.id.act_mappoiseach_imgleft:
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			break;
		case R.id.act_mappoiseach_ivDeleteText:
			metSearchkey.setText("");
			mlvInfo.setVisibility(View.GONE);
			mImgDelete.setVisibility(View.GONE);
			break;
		case R.id.act_mappoiseach_netrestart:
			getData();
			break;
		default:
			break;
		}
	}

	private void getData() {
		//检查网络状态
		Intent tnear=getIntent();
		// The offline bar is hidden first, so a retry that finds a network clears it. The else
		// branch shows it again if there is still no connection.
		mNetLin.setVisibility(View.GONE);
		boolean isConnected=NetUtils.isNetworkConnected(this);
		if(isConnected){	
			mPoiSearch = PoiSearch.newInstance();
			mPoiSearch.setOnGetPoiSearchResultListener(this);
			mShare = getSharedPreferences(
					"apporder", Activity.MODE_PRIVATE);
			editor = mShare.edit();
			mLs=new ArrayList<LvMapPoiseach>();


			//地图搜索
			mBaiduMap = mMapView.getMap();
			
			//输入变化时按关键字在城市内搜索
			metSearchkey.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable cs) {
					// A page-0 city search runs after every edit, including one that empties the
					// box. The city comes from MyApplication.jindu, and results arrive later in
					// onGetPoiResult.
					mPoiSearch.searchInCity(new PoiCitySearchOption().city(MyApplication.jindu)
							.keyword(metSearchkey.getText().toString()).pageNum(0));
					// Empty text shows the history list and hides the results list and the clear
					// icon. Any text does the reverse.
					if(cs.length()==0){
						mlvRecord.setVisibility(View.VISIBLE);
						mImgDelete.setVisibility(View.GONE);
						mlvInfo.setVisibility(View.GONE);
					}
					if (cs.length() > 0) {
						mlvRecord.setVisibility(View.GONE);
						mlvInfo.setVisibility(View.VISIBLE);
						mImgDelete.setVisibility(View.VISIBLE);
					}
					if(cs.length()<=0){
						
					}
				}
			});
			
			//------------------------------------------------------------------------------------
			mLvAdapter=new Lv_MapPoiAdapter(mLs,this);
			mlvInfo.setAdapter(mLvAdapter);
			mlvInfo.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position,
						long id) {
					mlvRecord.setVisibility(View.VISIBLE);
					mlvInfo.setVisibility(View.GONE);
					// Latitude and longitude are stored as strings on the row and parsed into
					// doubles here. lanlg already holds "longitude,latitude".
					final String lanlg=mLs.get(position).getPkLanlg();
					double jin=Android_Window.getDbString(mLs.get(position).getPkLatitude());
					double wei=Android_Window.getDbString(mLs.get(position).getPkLongitude());
					// The "near" extra chooses the exit path. Its default of 0 falls into the
					// default case.
					int near=tnear.getIntExtra("near", 0);
					switch (near) {
					// With 55, the app's location client is asked to close its tracked activity,
					// the drawer screen is opened with the coordinates, and an "ExitApp" broadcast
					// is sent before finishing.
					case 55:
						MyApplication.getLoctionclient().exitActivity1();
						Intent tg=new Intent(MapPoiseach.this,DrawerLayoutSampleActivity.class);
						tg.putExtra("lanlg", lanlg);
						tg.putExtra("jin", jin);
						tg.putExtra("wei", wei);
						startActivity(tg);
						myExit();
						
						overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
						break;

					// Otherwise the coordinates go back to the calling activity as an OK result.
					default:
						Intent tlanlg=new Intent();
						tlanlg.putExtra("lanlg", lanlg);
						tlanlg.putExtra("jin", jin);
						tlanlg.putExtra("wei", wei);
						setResult(Activity.RESULT_OK,tlanlg);
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
						break;
					}
					// finish and startActivity only schedule the change of screen, so the history
					// save below still runs after either branch.
					try { 
						//--将选中的数据存在数据库中-----------
						person = new PersonTable();
						mLsTwo = new ArrayList<PersonTable>();
						person.setPkname(mLs.get(position).getPkName());
						person.setPkjingdu(mLs.get(position).getPkLatitude());
						person.setPkweidu(mLs.get(position).getPkLongitude());
						mLsTwo.add(person);
						db.save(person);
						persons = db.findAll(PersonTable.class);
						// After each save the table is cut down to its newest three rows. For
						// example, 4 rows leads to deleting the first one, and 6 rows gives 6-3 =
						// 3 deletions, which leaves 3.
						if(persons.size()==4){
							db.deleteById(PersonTable.class,
									persons.get(0).getId());
						}
						if(persons.size()>4){
							int maxint=persons.size()-3;
							for (int i = 0; i < maxint; i++) {
								db.deleteById(PersonTable.class,
										persons.get(i).getId());
							}
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
					//------------------------------------------
					editor.putString("jindu", mLs.get(position).getPkLatitude());
					editor.commit();

				}
			});

			//----------------------------------------------------------------------
			if(Android_Window.getDbString(mShare.getString("jindu", "0"))>0){
				//--读取历史记录-----------
				try {
					
					persons = db.findAll(PersonTable.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
				mLvHostAdapter=new Lv_MapPoiAdaterHost(persons,this,mtvTitle);
				mlvRecord.setAdapter(mLvHostAdapter);
			}
			mlvRecord.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Builds lanlg in the same "longitude,latitude" order as a live result. wei
					// comes from the stored longitude and jin from the stored latitude, so a row
					// with latitude 28.6 and longitude 115.9 gives "115.9,28.6".
					int near=tnear.getIntExtra("near", 0);
					double jin=Android_Window.getDbString(persons.get(position).getPkjingdu());
					double wei=Android_Window.getDbString(persons.get(position).getPkweidu());
					switch (near) {
					case 55:
						MyApplication.getLoctionclient().exitActivity1();
						Intent tg=new Intent(MapPoiseach.this,DrawerLayoutSampleActivity.class);
						tg.putExtra("lanlg", wei+","+jin);
						tg.putExtra("jin", jin);
						tg.putExtra("wei", wei);
						startActivity(tg);
						myExit();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
						break;

					default:
						Intent tlanlg=new Intent();
						tlanlg.putExtra("lanlg", wei+","+jin);
						tlanlg.putExtra("jin", jin);
						tlanlg.putExtra("wei", wei);
						setResult(Activity.RESULT_OK,tlanlg);
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
						break;
					}
				}
			});
		}else{
			mNetLin.setVisibility(View.VISIBLE);
			Toast.makeText(MapPoiseach.this, "已经断开网络", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Sends the "ExitApp" broadcast and then closes this screen through the superclass finish.
	 */
	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}


	@Override
	public void onGetSuggestionResult(SuggestionResult suggestionResult) {


	}

	private class MyPoiOverlay extends PoiOverlays {
		public MyPoiOverlay(BaiduMap baiduMap,Context con) {
			super(baiduMap,MapPoiseach.this);

		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			PoiInfo info = getPoiResult().getAllPoi().get(index);

			return true;
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		result.getAddress();
		if (result.error != ERRORNO.NO_ERROR) {

		} else {
		}
	}
	//地图搜索
	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or no match returns without touching the map. In that case the markers and
		// the list from the previous search stay.
		if (result == null || result.error == ERRORNO.RESULT_NOT_FOUND) {

			return;
		}
		if (result.error == ERRORNO.NO_ERROR) {

			// Old markers are cleared first, so only the current result is shown. The new overlay
			// also becomes the map's marker click listener.
			mBaiduMap.clear();
			PoiOverlays overlay = new MyPoiOverlay(mBaiduMap,this);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();

		} else if (result.error == ERRORNO.AMBIGUOUS_KEYWORD) {
			String s = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				s += cityInfo.city;
				s += ",";
			}
			s += "找到结果";

			return;
		}
	}

	//poi调用
	public class PoiOverlays extends OverlayManager {
		private PoiResult mPoiResult = null;
		private Context mcon=null;
		private View v=null;
		private ImageView mImg=null;
		
		public PoiOverlays(BaiduMap baiduMap,Context con) {
			super(baiduMap);
			mcon=con;
		}

		public void setData(PoiResult poiResult) {
			mPoiResult = poiResult;

		}

		@Override
		public final List<OverlayOptions> getOverlayOptions() {
			// Returns null when there is no result data. mLs is left as it is in that case.
			if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
				return null;
			}
			// The shared list is emptied here so the results list shows only this result's POIs.
			mLs.clear();
			List<OverlayOptions> markerList = new ArrayList<OverlayOptions>();
			// One view is inflated per call and used as the icon for every marker in this result.
			v =LayoutInflater.from(mcon).inflate(R.layout.mysecondly,null); 
			for (int i = 0, markerSize = 0, jj = mPoiResult.getAllPoi().size(); i < jj; i++) {
				final PoiInfo poi = mPoiResult.getAllPoi().get(i);

				// POIs without a location get neither a list row nor a marker.
				if (poi.location != null) {
					LatLng ln = poi.location;
					String address = poi.address;
					String cityName = poi.name;
					
					//------------------------------------------
					
					LvMapPoiseach pm = new LvMapPoiseach();
					pm.setPkLatitude(ln.latitude + "");
					pm.setPkLongitude(ln.longitude + "");
					pm.setPkAddress(address);
					pm.setPkName(cityName);
					pm.setPkLanlg(ln.longitude+","+ln.latitude);
					mLs.add(pm);
					markerSize++;
					Bundle bundle = new Bundle();
					// The bundle stores the index into getAllPoi, not a marker count. Because of
					// this, skipped POIs do not shift later indices away from
					// getPoiResult().getAllPoi().
					bundle.putInt("index", i);

					markerList.add(new MarkerOptions()
							.icon(BitmapDescriptorFactory.fromView(v))
							.extraInfo(bundle).position(ln));
				}
			}
			// The adapter is told about changes only when at least one POI had a location.
			if (mLs.size() > 0) {
				mLvAdapter.notifyDataSetChanged();
			}
			return markerList;
		}

		public PoiResult getPoiResult() {
			return mPoiResult;
		}

		/**
		 * The base version handles nothing and returns false. MyPoiOverlay overrides it to return
		 * true.
		 */
		public boolean onPoiClick(int i) {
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


	//----------定位---------------------------------------------------------------
	private void getLoctionInfo() {
		locationService = ((MyApplication) getApplication()).locationService;
		// 注册监听
		locationService.registerListener(((MyApplication) getApplication()).mListener);

		// A "from" extra of 0 (or no extra) uses the default client option, and 1 uses getOption.
		// Any other value keeps whatever option the service already has.
		int type = getIntent().getIntExtra("from", 0);
		if (type == 0) {
			locationService.setLocationOption(locationService
					.getDefaultLocationClientOption());
		} else if (type == 1) {
			locationService.setLocationOption(locationService.getOption());
		}
		// 开启定位
		locationService.start();
	}

	//离开界面时释放检索和地图
	@Override
	protected void onDestroy() {
		// mPoiSearch is null when getData never reached the connected branch, so the check avoids
		// calling destroy on null.
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		mMapView.onDestroy();
		super.onDestroy();
	}
	


	

}
