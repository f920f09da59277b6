/*
 * Owns one Baidu LocationClient: the constructor applies the default option, listeners register on
 * that client, and start() begins locating. getOption returns only what setLocationOption last
 * stored, so it stays null while the default option is in force.
 */
package com.privevik.blczt.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：应用中唯一的百度定位客户端
 */
public class LocationService {
	private LocationClient client = null;
	private LocationClientOption mOption = null;
	private LocationClientOption DIYoption = null;

	public LocationService(Context locationContext) {
		client = new LocationClient(locationContext);
		client.setLocOption(getDefaultLocationClientOption());
	}

	public void registerListener(BDLocationListener listener) {
		client.registerLocationListener(listener);
	}

	//设置定位参数，没有参数时保持原来的
	public void setLocationOption(LocationClientOption option) {
		if (option != null) {
			DIYoption = option;
			client.setLocOption(option);
		}
	}

	//最近一次设置的定位参数
	public LocationClientOption getOption() {
		return DIYoption;
	}

	//默认参数：高精度，百度经纬度，3秒一次，要地址
	public LocationClientOption getDefaultLocationClientOption() {
		// Built on the first call and cached in mOption, so the constructor and later callers
		// share one instance.
		if (mOption == null) {
			mOption = new LocationClientOption();
			mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			mOption.setCoorType("bd09ll");
			mOption.setScanSpan(3000);
			mOption.setIsNeedAddress(true);
			mOption.setOpenGps(true);
		}
		return mOption;
	}

	public void start() {
		client.start();
	}
}
