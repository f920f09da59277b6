/*
 * Reacts only to connectivity-change broadcasts, asking NetUtils for overall, Wi-Fi and mobile
 * connectivity and the connected type, and printing each to standard output; other actions are
 * ignored and nothing is stored or forwarded.
 */
package com.privevik.blczt.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 监听网络状态的广播接收器
 *
 */

public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
            boolean netWorkState = NetUtils.isNetworkConnected(context);   //是否有网络
            boolean wifiState = NetUtils.isWifiConnected(context);  //是否有wifi
            boolean gprsnet = NetUtils.isMobileConnected(context);   //是否有GPRS网络
            int netType = NetUtils.getConnectedType(context);    //网络类型
            System.out.println("网络状态：" + netWorkState);
            System.out.println("wifi状态：" + wifiState);
            System.out.println("移动网络状态：" + gprsnet);
            System.out.println("网络连接类型：" + netType);
        }
    }
}
