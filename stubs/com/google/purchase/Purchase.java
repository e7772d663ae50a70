// Stand-in for the QPay billing SDK (not served by any registry). Charges nothing: an order
// answers unpaid unless a test sets paid.
package com.google.purchase;

import android.content.Context;

import java.util.HashMap;

public final class Purchase {

	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int UNPAID = 403;

	/** Set only by a test's own call. */
	public static boolean paid;

	private static final Purchase instance = new Purchase();
	private static int orders;

	public static Purchase getInstance() {
		return instance;
	}

	public static String getReason(int code) {
		return code == INIT_OK ? "init ok" : code == ORDER_OK ? "order ok" : code == UNPAID ? "not paid" : "code " + code;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String payCode, String imsi, String projectId, OnPurchaseListener listener) {
		HashMap<String, String> back = new HashMap<String, String>();
		back.put("Paycode", payCode);
		if (paid) {
			back.put("TradeID", "QP" + (++orders));
		}
		listener.onBillingFinish(paid ? ORDER_OK : UNPAID, back);
	}
}
