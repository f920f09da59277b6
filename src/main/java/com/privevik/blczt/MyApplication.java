/*
 * Keeps process-wide state in static fields: the signed-in user's details, the latest push code
 * and the last known position. onCreate stores the instance, starts the xUtils, image loader and
 * Baidu map libraries, and builds the LocationService. mListener copies each location fix into the
 * position fields. Two activity lists let a group of screens close together: each add method
 * registers an activity, and the matching exit method finishes every activity in its list and
 * empties it.
 */
package com.privevik.blczt;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.privevik.blczt.service.LocationService;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：保存登录用户和当前位置，管理要一起关闭的界面
 */
public class MyApplication extends Application {
	public static String userToken = null;
	public static String userName = null;
	public static String userImgTitle = null;
	public static String userMoney = null;
	public static String userPayforId = "0"; // 最近一条推送的代码
	public static String jindu = null; // 当前城市名
	public static String mJinDu = "0"; // 当前纬度
	public static String mWeiDu = "0"; // 当前经度
	public static double mGpsJingdu = 0;
	public static double mGpsWeidu = 0;
	public static String mAddressInfo = null;
	/**
	 * Set in onCreate, so getLoctionclient returns null until the application has been created.
	 */
	private static MyApplication instance = null;
	public LocationService locationService = null;
	//定位结果写入当前位置
	public BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			// mGpsJingdu takes the latitude and mGpsWeidu the longitude, and the string fields
			// copy them, so 30.25 becomes "30.25".
			mGpsJingdu = location.getLatitude();
			mGpsWeidu = location.getLongitude();
			mJinDu = String.valueOf(mGpsJingdu);
			mWeiDu = String.valueOf(mGpsWeidu);
			jindu = location.getCity();
			mAddressInfo = location.getAddrStr();
		}
	};
	private List<Activity> mActivitys = new ArrayList<Activity>();
	private List<Activity> mActivitys1 = new ArrayList<Activity>(); // 地图主界面

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		x.Ext.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		SDKInitializer.initialize(getApplicationContext());
		locationService = new LocationService(getApplicationContext());
	}

	public static MyApplication getLoctionclient() {
		return instance;
	}

	public void addActivity(Activity activity) {
		mActivitys.add(activity);
	}

	public void exitActivity() {
		finishAll(mActivitys);
	}

	public void addActivity1(Activity activity) {
		mActivitys1.add(activity);
	}

	public void exitActivity1() {
		finishAll(mActivitys1);
	}

	private void finishAll(List<Activity> activitys) {
		for (Activity activity : activitys) {
			activity.finish();
		}
		// The list is cleared after finishing, so a second exit call does not finish the same
		// activities again; an activity added twice is finished twice.
		activitys.clear();
	}
}
