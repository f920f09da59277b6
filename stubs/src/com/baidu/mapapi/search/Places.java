// Part of the Baidu search SDK stand-in (not in the real SDK): the places its searches run over, read from
// pois.json beside it (car parks and places of one city, Nanchang).
package com.baidu.mapapi.search;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
    private static List<PoiInfo> all;

    public static synchronized List<PoiInfo> all() {
        if (all == null) {
            List<PoiInfo> list = new ArrayList<PoiInfo>();
            try (InputStream in = Places.class.getResourceAsStream("pois.json")) {
                JSONArray a = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < a.length(); i++) {
                    JSONObject o = a.getJSONObject(i);
                    PoiInfo p = new PoiInfo();
                    p.uid = o.getString("uid");
                    p.name = o.getString("name");
                    p.address = o.getString("address");
                    p.city = o.getString("city");
                    p.location = new LatLng(o.getDouble("latitude"), o.getDouble("longitude"));
                    list.add(p);
                }
            } catch (Exception e) {
                throw new IllegalStateException("pois.json", e);
            }
            all = Collections.unmodifiableList(list);
        }
        return all;
    }

    /** The place nearest to a point. */
    public static PoiInfo nearest(LatLng point) {
        PoiInfo best = null;
        for (PoiInfo p : all()) {
            if (best == null || DistanceUtil.getDistance(point, p.location) < DistanceUtil.getDistance(point, best.location)) {
                best = p;
            }
        }
        return best;
    }
}
