/*
 * Abstract helper that adds the overlays a subclass describes to a BaiduMap and keeps the returned
 * handles in mOverlayList. addToMap clears its own previous additions before adding each option,
 * removeFromMap removes and forgets the tracked handles, and zoomToSpan fits the view to the
 * tracked markers. It declares the marker and polyline click listeners without implementing them.
 */
package com.privevik.blczt.service;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 覆盖物管理器：把子类给出的一组覆盖物加到地图上、移除、缩放到能看全
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
	private BaiduMap mBaiduMap = null;
	List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	//要管理的覆盖物
	public abstract List<OverlayOptions> getOverlayOptions();

	//添加到地图（先移除上次添加的）
	public final void addToMap() {
		removeFromMap();
		List<OverlayOptions> overlayOptions = getOverlayOptions();
		// A null list adds nothing, so the map is left without this manager's overlays.
		if (overlayOptions != null) {
			for (OverlayOptions option : overlayOptions) {
				mOverlayList.add(mBaiduMap.addOverlay(option));
			}
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		mOverlayList.clear();
	}

	//缩放地图，使所有标注都在视野内；没有标注时不动
	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		boolean hasMarker = false;
		for (Overlay overlay : mOverlayList) {
			if (overlay instanceof Marker) {
				builder.include(((Marker) overlay).getPosition());
				hasMarker = true;
			}
		}
		if (hasMarker) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		}
	}
}
