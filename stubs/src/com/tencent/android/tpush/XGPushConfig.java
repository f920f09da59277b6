// Stand-in for the XG push SDK (com.tencent.android.tpush), a push service not rebuilt here.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	static boolean debug;

	/** With debug on, the stand-in logs what it does. */
	public static void enableDebug(Context context, boolean enable) {
		debug = enable;
	}
}
