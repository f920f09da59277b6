// Stand-in for the Umeng social SDK (com.umeng.socialize), a share and sign-in service not rebuilt here.
// WeChat never calls back here, so the activity has nothing to handle and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
