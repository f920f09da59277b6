// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a billing service not rebuilt here: it answers
// unpaid (status 6001, the user cancelled); only test code may set answerPaid to make it answer 9000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Set only by test code: Alipay then answers paid. */
	public static boolean answerPaid;

	public PayTask(Activity activity) {
	}

	/** Runs on the caller's thread, as Alipay's does; the result string has Alipay's form. */
	public String pay(String orderInfo, boolean showLoading) {
		if (answerPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
