/*
 * Shows a Baidu map and starts the location client when the view is created. Fixes arrive every
 * second through MyLocationListenner, and each one updates the map's my-location data. On the
 * first fix only, the listener stores the position, centres the map at zoom 14 and adds markers:
 * one per fixed parking lot, drawn from a shared label view, and one for the device. isFirstLoc is
 * the flag that limits this to one pass. The stored position is what send forwards to
 * MainActivity, and the lifecycle callbacks pass pause, resume and destroy on to the MapView.
 */
package com.privevik.blczt.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.privevik.blczt.MainActivity;
import com.privevik.blczt.R;

/**
 * 百度地图定位，并在地图上显示停车场覆盖物
 */
public class FragmentB extends Fragment{
	View v=null;
	private LinearLayout mLin=null;
	private View vv=null;
	
	/**
	 * Latitudes of the fixed parking lots. douwei holds the matching longitudes and douaddress the
	 * labels, all read by the same index, so the three arrays must stay the same length.
	 */
	private double[] doujing={28.695277,28.672327,28.699305,28.666155};
	private double[] douwei={115.943565,115.955222,115.959154,115.951923};

	private  String[] douaddress={"南京东路停车场","北京西路停车场","西京东路停车场","东京京西路停车场"};
	
	public static int yy1=0;
	public static FragmentB newFragment(String tags){
		return new FragmentB();	
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		vv=inflater.inflate(R.layout.fragment_maps, container,false);		
		getData();
		return vv;
	}
	private void getData() {
		mLin=(LinearLayout) vv.findViewById(R.id.act_fragmentmaps_lin);
		
		// A label view inflated without a parent. overlay sets its text and snapshots it once per
		// parking lot.
		v=((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.baidumaps_okly, null);
		
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;//用于定位
		mCurrentMaker=BitmapDescriptorFactory
                .fromResource(R.drawable.icon_marka);
		mapView =(MapView) vv.findViewById(R.id.act_fragmentmaps_bmapView);
		// The map is fetched before the location client starts, because the listener writes to
		// mBaiduMap on every fix.
		mBaiduMap = mapView .getMap();
		
		//定位初始化
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);		
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");//坐标类型
		option.setScanSpan(1000);//定位间隔1000毫秒
		option.setIsNeedAddress(true);//返回地址
		option.setNeedDeviceDirect(true);//返回手机方向
		mLocClient.setLocOption(option);//设置定位参数
		mLocClient.start();// 开启定位		
	}
	
	
	/**
	 * latitude goes out as "x" and longitude as "y". Before the first fix both are still 0.0.
	 */
	public void send(View view){
		Intent intent=new Intent(getActivity(),MainActivity.class);
		Bundle bundle=new Bundle();
		bundle.putDouble("x", latitude);
		bundle.putDouble("y", longitude);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private void overlay(BaiduMap baiduMap){
		LatLng ll=null;
		TextView t=(TextView) v.findViewById(R.id.act_baidumaps_tv);
		for (int i = 0; i <douaddress.length; i++) {
			 ll = new LatLng(doujing[i], douwei[i]);
			 // The text is set before fromView snapshots v, so each marker keeps its own label
			 // even though one view is reused.
			 t.setText(douaddress[i]);
			 mCurrentMarker = BitmapDescriptorFactory.fromView(v);			
			//初始化图标
			OverlayOptions option1 =new MarkerOptions().position(ll).
					                       icon(mCurrentMarker);
			baiduMap.addOverlay(option1);
		}
	}
	
	/**
	 * Marks the position stored on the first fix, using the icon_marka descriptor built in
	 * getData.
	 */
	private void overlay1(BaiduMap baiduMap){
		LatLng ll = new LatLng(latitude, longitude);			
		//初始化图标
		OverlayOptions option =new MarkerOptions().position(ll).
				                       icon(mCurrentMaker);
		baiduMap.addOverlay(option);
	}
	
	/**********************************定位监听****************************************/

    //地图相关
    BaiduMap mBaiduMap;
    
    private MapView mapView;
  
    BitmapDescriptor mCurrentMaker;
    BitmapDescriptor mCurrentMarker;
    /**
     * Cleared on the first fix, so centring and marker placement happen once; later fixes only
     * update the location data.
     */
    boolean isFirstLoc = true; // 是否首次定位
	
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null)
                return;
         // 利用位置信息构造出具体的定位点
			 MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
              //首次定位时移动地图到当前位置
                latitude = location.getLatitude();
             	longitude= location.getLongitude();
             	LatLng ll = new LatLng(latitude,longitude);
             	float maxZoomLevel = mBaiduMap.getMaxZoomLevel();
             	MapStatusUpdate u = MapStatusUpdateFactory
        				.newLatLngZoom(ll, 14.0f);
        		mBaiduMap.animateMapStatus(u);
        		//覆盖物
        		overlay(mBaiduMap);
        		overlay1(mBaiduMap);
            }
        }
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    //定位相关变量
    LocationClient mLocClient;
    /**
     * Created at field initialisation, so it already exists when getData registers it.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Set only on the first fix; they stay 0.0 until then.
     */
    double latitude;
    double longitude;
    Bitmap bmp;
	@Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        // The client was stopped above, and nulling mapView makes any fix delivered afterwards hit
        // the listener's early return.
        mapView = null;
        super.onDestroy();
    }

}
