// Stand-in for the XG push SDK (com.tencent.android.tpush), a push service not rebuilt here.
// XG reports clicks and deletions of its notifications to its servers; here the report is logged.
package com.tencent.android.tpush.service.report;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MessageManager {

	public void doReportClicked(Context context, Intent clicked) {
		Log.i("MessageManager", "notification clicked: " + clicked);
	}

	public void doReportDeleted(Context context, long msgId) {
		Log.i("MessageManager", "notification deleted: " + msgId);
	}
}
