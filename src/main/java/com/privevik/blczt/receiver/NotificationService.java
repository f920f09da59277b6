/*
 * Keeps pushed notices in a private SharedPreferences file. getInstance is synchronized, so
 * concurrent first calls still create only one instance, and it is built from the application
 * context.
 */
package com.privevik.blczt.receiver;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存收到的推送通知，并给出已保存的条数
 */
public class NotificationService {
	private static NotificationService instance = null;
	private SharedPreferences mShare = null;

	private NotificationService(Context context) {
		mShare = context.getApplicationContext().getSharedPreferences("notification", Context.MODE_PRIVATE);
	}

	public static synchronized NotificationService getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationService(context);
		}
		return instance;
	}

	//保存一条通知
	public void save(String title, String content) {
		// Keys use the current count: with a count of 2, save writes title2 and content2 and
		// raises the count to 3.
		int count = getCount();
		mShare.edit().putString("title" + count, title).putString("content" + count, content)
				.putInt("count", count + 1).commit();
	}

	public int getCount() {
		return mShare.getInt("count", 0);
	}
}
