// Stand-in for the Baidu location SDK's LocationClient (the device's positioning is not rebuilt): it reports
// the position of the system property blczt.location ("lat,lng", default a point in Nanchang, the city of the
// search stand-in's places), with the city and address of the nearest of those places when the option asks for the address. After start() it
// reports later on the main thread, once, then every scan span (when at least 1000 ms) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private BDLocation locate() {
        String[] p = System.getProperty("blczt.location", "28.6830,115.9500").split(",");
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(p[0].trim());
        location.longitude = Double.parseDouble(p[1].trim());
        location.radius = option.openGps ? 10f : 40f;
        PoiInfo nearest = Places.nearest(new LatLng(location.latitude, location.longitude));
        if (option.needAddress) {
            location.city = nearest.city;
            location.addrStr = nearest.address;
        }
        return location;
    }
}
