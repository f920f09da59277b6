/*
 * Wraps a Baidu map POI search result as a map overlay and passes marker taps on to a per-POI
 * hook. setData stores the result. getOverlayOptions is called by the OverlayManager base class:
 * it reads the stored result, shows a toast with the total POI count and returns the option list
 * to draw. onMarkerClick maps a tapped marker back to its POI index and calls onPoiClick, which
 * subclasses override.
 */
package com.privevik.blczt.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.poi.PoiResult;
import com.privevik.blczt.Person.LvMapPoiseach;
import com.privevik.blczt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * POI覆盖物类
 */

public class PoiOverlay extends OverlayManager {

	private PoiResult mPoiResult = null;
    private Context mcon = null;
    private View v = null;
    private ImageView mImg = null;
    public static LinearLayout mLayout = null;
    /**
     * Emptied on every getOverlayOptions pass that has data.
     */
    public List<LvMapPoiseach> mls_Address = null;  //地址列表

    /**
     * 构造函数
     * 
     * @param baiduMap
     *            该POI覆盖物所使用的 BaiduMap 对象
     */
    public PoiOverlay(BaiduMap baiduMap,Context con) {
        super(baiduMap);
        mcon = con;
        mls_Address = new ArrayList<LvMapPoiseach>();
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
    	List<OverlayOptions> markerList= null;
        // Returning null means there is nothing to draw, either because no result was set or
        // because it holds no POI list.
        if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
        	return null;
        }
        mls_Address.clear();
        markerList = new ArrayList<OverlayOptions>();
        markerList.clear();
        Toast.makeText(mcon, "现在是："+mPoiResult.getTotalPoiNum(), Toast.LENGTH_LONG).show();
        // The inflated view is kept in v and is not attached to any parent.
        v = LayoutInflater.from(mcon).inflate(R.layout.mysecondly, null);
        // Nothing is added between creation and return, so when data is present the list comes
        // back empty.
        return markerList;
    }

    /**
     * 获取POI搜索结果，包括searchInCity，searchNearby，searchInBound返回的搜索结果
     * @return
     */
    public PoiResult getPoiResult() {
        return mPoiResult;
    }

    /**
     * 覆写此方法以改变默认点击行为
     * 
     * @param i
     *            被点击的poi在
     *            {@link com.baidu.mapapi.search.poi.PoiResult#getAllPoi()}中
     *            的索引
     * @return
     */
    public boolean onPoiClick(int i) {
        // The default reports the tap as not consumed.
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Only markers created by this overlay count. The POI index is read from the marker's
        // extra bundle under "index", and a marker with no extra info is reported as not handled.
        if (mOverlayList.contains(marker)) {
            if (marker.getExtraInfo() != null) {
                return onPoiClick(marker.getExtraInfo().getInt("index"));
            }
        }
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        // Polyline taps are never consumed.
        return false;
    }
}
