// Stand-in for the XG push SDK (com.tencent.android.tpush), a push service not rebuilt here.
package com.tencent.android.tpush.log;

import android.util.Log;

public class Logger {

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
