/*
 * Handles a text push: it stores the title and content first, so they are kept even if the custom
 * JSON is bad. It then reads code and noticeID from the custom JSON and broadcasts them with the
 * text under the UPDATE_LISTVIEW action.
 */
package com.privevik.blczt.receiver;

import android.content.Context;
import android.content.Intent;

import com.privevik.blczt.MyApplication;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送接收：保存通知，记下推送码，并通知主界面（MsgReceiver）显示通知和红点
 */
public class MessageReceiver extends XGPushBaseReceiver {

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		NotificationService.getInstance(context).save(message.getTitle(), message.getContent());
		try {
			JSONObject custom = new JSONObject(message.getCustomContent());
			// This is written before noticeID is read, so a payload without noticeID still updates
			// this field but sends no broadcast.
			MyApplication.userPayforId = custom.getString("code");
			Intent intent = new Intent("com.privevik.blczt.activity.UPDATE_LISTVIEW");
			intent.putExtra("code", custom.getString("code"));
			intent.putExtra("noticeID", custom.getString("noticeID"));
			intent.putExtra("xintitle", message.getTitle());
			intent.putExtra("xincontext", message.getContent());
			context.sendBroadcast(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
