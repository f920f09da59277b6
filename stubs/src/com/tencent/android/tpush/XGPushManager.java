// Stand-in for the XG push SDK (com.tencent.android.tpush), a push service not rebuilt here.
// registerPush gives a device token made once per install (kept in the SDK's own preferences), on the main thread.
package com.tencent.android.tpush;

import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class XGPushManager {

	private static final String TAG = "XGPush";

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		SharedPreferences prefs = context.getSharedPreferences("tpush.device", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).commit();
		}
		if (XGPushConfig.debug) {
			Log.d(TAG, "registered, token " + token);
		}
		final String deviceToken = token;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(deviceToken, 0);
			}
		});
	}

	/** XG counts the activity's start for its click reports; nothing is reported here. */
	public static void onActivityStarted(Activity activity) {
		if (XGPushConfig.debug) {
			Log.d(TAG, "started " + activity.getLocalClassName());
		}
	}

	public static void onActivityStoped(Activity activity) {
		if (XGPushConfig.debug) {
			Log.d(TAG, "stopped " + activity.getLocalClassName());
		}
	}
}
