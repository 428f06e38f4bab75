// Stand-in for the billing SDK's PayTask. pay() answers "unpaid" (6001, user cancelled); only a test's own call to
// setResultForTest makes it answer something else.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";
	private static volatile String resultForTest;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		// orderInfo is ignored here, unlike the SDK.
		String result = resultForTest;
		return result != null ? result : UNPAID;
	}

	/** For tests: every later pay() answers this text until it is called again; null restores the unpaid answer. */
	public static void setResultForTest(String result) {
		resultForTest = result;
	}
}
