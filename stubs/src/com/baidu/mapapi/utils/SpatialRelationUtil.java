// Stand-in for the Baidu map SDK's SpatialRelationUtil.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class SpatialRelationUtil {
    /** Whether p lies within radius metres of center. */
    public static boolean isCircleContainsPoint(LatLng center, int radius, LatLng p) {
        return center != null && p != null && DistanceUtil.getDistance(center, p) <= radius;
    }
}
