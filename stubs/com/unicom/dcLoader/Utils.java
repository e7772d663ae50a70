// Stand-in for the China Unicom Wo store pay SDK (not served by any registry). Charges nothing:
// a payment answers unpaid unless a test sets paid.
package com.unicom.dcLoader;

import android.content.Context;

public final class Utils {

	public static final int PAY_SUCCESS = 9;
	public static final int PAY_FAILED = 2;

	/** Set only by a test's own call. */
	public static boolean paid;

	private static final Utils instance = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, String reason);
	}

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, int payMode) {
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		listener.PayResult(payCode, paid ? PAY_SUCCESS : PAY_FAILED, paid ? "pay ok" : "not paid");
	}
}
