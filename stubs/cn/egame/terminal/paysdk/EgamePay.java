// Stand-in for the China Telecom egame pay SDK (not served by any registry). Charges nothing:
// a payment answers unpaid unless a test sets paid.
package cn.egame.terminal.paysdk;

import android.content.Context;

import java.util.Map;

public final class EgamePay {

	public static final int UNPAID = -1;

	/** Set only by a test's own call. */
	public static boolean paid;

	public static void init(Context context) {
	}

	public static void pay(Context context, Map<String, String> params, EgamePayListener listener) {
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, UNPAID);
		}
	}
}
