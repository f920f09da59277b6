/*
 * Static checks that ask ConnectivityManager for the active network on every call, with nothing
 * cached.
 */
package com.privevik.blczt.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

//网络状态工具类
public class NetUtils {

    /**
     * Null when no network is active; each caller checks for it.
     */
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    //是否有网络
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    //是否是wifi网络
    public static boolean isWifiConnected(Context context) {
        // getConnectedType reports the type of an active but unconnected network too, so the
        // connected check comes first.
        return isNetworkConnected(context) && getConnectedType(context) == ConnectivityManager.TYPE_WIFI;
    }

    //是否是移动网络
    public static boolean isMobileConnected(Context context) {
        return isNetworkConnected(context) && getConnectedType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    //网络类型，无网络时为-1
    public static int getConnectedType(Context context) {
        NetworkInfo info = activeInfo(context);
        // -1 is returned when no network is active.
        return info != null ? info.getType() : -1;
    }
}
