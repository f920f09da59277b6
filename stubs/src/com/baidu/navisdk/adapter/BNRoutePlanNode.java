// Stand-in for the Baidu navigation SDK's BNRoutePlanNode: a start or end point of a route (the engine that
// would drive to it is not rebuilt, so the stand-in keeps nothing of it).
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {
    public enum CoordinateType { BD09LL }

    public BNRoutePlanNode(double longitude, double latitude, String name, String description,
            CoordinateType coordinateType) {
    }
}
