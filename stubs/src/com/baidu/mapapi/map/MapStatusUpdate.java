// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

public final class MapStatusUpdate {
    final MapStatus status;
    final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    /** The target and zoom this update gives, from the current status; the zoom is not yet clamped. */
    MapStatus apply(MapStatus current, int widthPx, int heightPx) {
        if (bounds != null) {
            double metres = Math.max(
                    DistanceUtil.getDistance(bounds.southwest,
                            new LatLng(bounds.southwest.latitude, bounds.northeast.longitude)) / widthPx,
                    DistanceUtil.getDistance(bounds.southwest,
                            new LatLng(bounds.northeast.latitude, bounds.southwest.longitude)) / heightPx);
            float zoom = metres > 0 ? (float) (18 - Math.log(metres) / Math.log(2)) : current.zoom;
            return new MapStatus(bounds.getCenter(), zoom, current.overlook, null);
        }
        return new MapStatus(status.target != null ? status.target : current.target,
                Float.isNaN(status.zoom) ? current.zoom : status.zoom,
                Float.isNaN(status.overlook) ? current.overlook : status.overlook, null);
    }
}
