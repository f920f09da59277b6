package com.privevik.blczt.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 *   #######################     微信页面的回调  #####################################
 *
 */
public class WXEntryActivity extends WXCallbackActivity {
}
