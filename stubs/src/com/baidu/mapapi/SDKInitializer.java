// Stand-in for the Baidu map SDK's SDKInitializer (the SDK is not served here and runs on native code).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /** The real SDK loads its native engine and checks the app key here; the stand-in has neither. */
    public static void initialize(Context context) {
    }
}
