// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a billing service not rebuilt here: it answers unpaid.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request, handed to the app's IWXAPIEventHandler. */
public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
}
