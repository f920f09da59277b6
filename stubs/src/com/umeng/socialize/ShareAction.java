// Stand-in for the Umeng social SDK (com.umeng.socialize), a share and sign-in service not rebuilt here.
// open() shows a board listing the platforms of the display list: a pick reports onResult(platform) (the content
// goes nowhere further, so text, media and link are not kept); a dismissed board picked no platform and reports
// nothing.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private final Activity activity;
	private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
	private String title;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		platforms = list;
		return this;
	}

	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public void open() {
		String[] names = new String[platforms.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms[i].toString();
		}
		new AlertDialog.Builder(activity).setTitle(title).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onResult(platforms[which]);
				}
			}
		}).show();
	}
}
