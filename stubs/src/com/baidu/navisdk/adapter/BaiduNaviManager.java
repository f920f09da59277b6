// Stand-in for the Baidu navigation SDK's BaiduNaviManager (the navigation engine, a host program, is not
// rebuilt): init() reports success (failure without a storage folder) and marks the engine initialised;
// launchNavigator() accepts a route of a start and an end node and reports that navigation starts, or that
// planning failed. Reports come later on the main thread.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNaviManager {
    public interface NaviInitListener {
        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private static boolean inited;

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public static boolean isNaviInited() {
        return inited;
    }

    public void init(Activity activity, final String sdcardRootPath, String appFolderName,
            final NaviInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.initStart();
            if (sdcardRootPath == null) {
                listener.initFailed();
            } else {
                inited = true;
                listener.initSuccess();
            }
        });
    }

    /** Plans from the first node to the last; preference and GPS/demo mode don't change the stand-in. */
    public boolean launchNavigator(Activity activity, final List<BNRoutePlanNode> nodes, int preference,
            boolean isGpsNav, final RoutePlanListener listener) {
        boolean planned = inited && nodes != null && nodes.size() >= 2 && !nodes.contains(null);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (planned) {
                listener.onJumpToNavigator();
            } else {
                listener.onRoutePlanFailed();
            }
        });
        return planned;
    }
}
