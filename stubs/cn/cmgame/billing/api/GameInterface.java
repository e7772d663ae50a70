// Stand-in for the China Mobile game base billing SDK (not served by any registry). Charges
// nothing: a billing answers unpaid unless a test sets paid.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

public final class GameInterface {

	public static final int BILLING_SUCCESS = 1;
	public static final int BILLING_FAIL = 2;
	public static final int BILLING_CANCEL = 3;

	/** Set only by a test's own call. */
	public static boolean paid;

	public interface IPayCallback {
		void onResult(int resultCode, String payCode, Object reason);
	}

	public static void initializeApp(Activity activity) {
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String payCode,
			String cpParam, IPayCallback callback) {
		callback.onResult(paid ? BILLING_SUCCESS : BILLING_FAIL, payCode, paid ? "billing ok" : "not paid");
	}
}
