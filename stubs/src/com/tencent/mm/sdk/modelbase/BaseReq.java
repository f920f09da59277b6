// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a billing service not rebuilt here: it answers unpaid.
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {
}
