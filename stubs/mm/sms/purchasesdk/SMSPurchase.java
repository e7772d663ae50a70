// Stand-in for the China Mobile MM SMS billing SDK (not served by any registry). Sends no SMS:
// an order answers unpaid unless a test sets paid.
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public final class SMSPurchase {

	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int UNPAID = 403;

	/** Set only by a test's own call. */
	public static boolean paid;

	private static final SMSPurchase instance = new SMSPurchase();
	private static int orders;

	public static SMSPurchase getInstance() {
		return instance;
	}

	public static String getReason(int code) {
		return code == INIT_OK ? "init ok" : code == ORDER_OK ? "order ok" : code == UNPAID ? "not paid" : "code " + code;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener, String imsi) {
		HashMap<String, String> back = new HashMap<String, String>();
		back.put("Paycode", payCode);
		if (paid) {
			back.put("TradeID", "SMS" + (++orders));
		}
		listener.onBillingFinish(paid ? ORDER_OK : UNPAID, back);
	}
}
