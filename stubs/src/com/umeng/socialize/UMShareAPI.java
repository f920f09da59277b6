// Stand-in for the Umeng social SDK (com.umeng.socialize), a share and sign-in service not rebuilt here.
// No WeChat is installed and sign-in is not available: the listener's onError says so.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

	private static final int ACTION_AUTHORIZE = 0;
	private static final int ACTION_GET_PROFILE = 2;
	private static UMShareAPI api;

	public static synchronized UMShareAPI get(Context context) {
		if (api == null) {
			api = new UMShareAPI();
		}
		return api;
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		return false;
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onError(platform, ACTION_AUTHORIZE, new Throwable("sign-in not available"));
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onError(platform, ACTION_GET_PROFILE, new Throwable("sign-in not available"));
	}

	/** No platform screen is ever started, so no result comes back to forward. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
