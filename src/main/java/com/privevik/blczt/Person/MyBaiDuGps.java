/*
 * Starts Baidu turn-by-turn navigation for a route. intiDaoHang initializes the navigation engine
 * with a working folder under external storage. routeplanToNavi then plans from the first route's
 * start point to its end point and opens the navigator. A failure in either step is reported only
 * with a toast.
 */
package com.privevik.blczt.Person;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 百度导航：初始化导航引擎，按路线的起点和终点算路并开始导航
 */
public class MyBaiDuGps {
	public static List<Activity> activityList = new LinkedList<Activity>();
	private static final String APP_FOLDER_NAME = "blczt";
	private Activity mActivity = null;
	private List<Person_DaoHang> mLs = null;

	public MyBaiDuGps(Activity activity, String name) {
		this.mActivity = activity;
	}

	/**
	 * This is the only constructor that sets mLs, and routeplanToNavi needs it.
	 */
	public MyBaiDuGps(Activity activity, List<Person_DaoHang> ls, View v) {
		this.mActivity = activity;
		this.mLs = ls;
	}

	//初始化导航引擎
	public void intiDaoHang() {
		BaiduNaviManager.getInstance().init(mActivity, Environment.getExternalStorageDirectory().toString(),
				APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
					@Override
					public void initStart() {
					}

					@Override
					public void initSuccess() {
					}

					@Override
					public void initFailed() {
						Toast.makeText(mActivity, "百度导航引擎初始化失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	//从第一条路线的起点到终点算路（Jingdu为纬度，Weidu为经度）
	public void routeplanToNavi(BNRoutePlanNode.CoordinateType coType) {
		// mLs must be non-null and non-empty; only entry 0 is read, and any later entries are
		// ignored.
		Person_DaoHang p = mLs.get(0);
		List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
		list.add(new BNRoutePlanNode(p.getWeidu(), p.getJingdu(), p.getQishi(), null, coType));
		list.add(new BNRoutePlanNode(p.getzWeidu(), p.getzJingdu(), p.getChushi(), null, coType));
		// The same coType is given to both nodes, so the start and end coordinates must come from
		// one coordinate system.
		BaiduNaviManager.getInstance().launchNavigator(mActivity, list, 1, true,
				new BaiduNaviManager.RoutePlanListener() {
					@Override
					public void onJumpToNavigator() {
					}

					@Override
					public void onRoutePlanFailed() {
						Toast.makeText(mActivity, "算路失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
