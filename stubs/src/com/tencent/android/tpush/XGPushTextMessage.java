// Stand-in for the XG push SDK (com.tencent.android.tpush), a push service not rebuilt here.
package com.tencent.android.tpush;

/** A pushed message: title, content and the custom JSON content. */
public class XGPushTextMessage {

	private final String title;
	private final String content;
	private final String customContent;

	XGPushTextMessage(String title, String content, String customContent) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}
}
