/*
 * Base for the pay channels. pay records the index and callback that subclass result handlers use
 * later. buildResult turns an outcome into a string map tagged with the channel's pay type and
 * that index.
 */
package app.pay;

import android.content.Context;

import com.google.offers.FeeInfo;

import java.util.HashMap;

import payment.PayCallback;

/**
 *         父类
 */

public abstract class PayChannel {
	Context context;
	boolean ready = false;

	int payIndex;
	PayCallback listener;

	FeeInfo feeInfo;

	public PayChannel(Context context) {
		this.context = context;
	}

	/**
	 * Overwritten on each call, so later callbacks see only the latest index and listener;
	 * subclasses change the returned 0 to -1 or -2.
	 */
	public int pay(int payId, PayCallback listener) {
		this.payIndex = payId;
		this.listener = listener;
		return 0;
	}

	public abstract int getPayType();

	protected final HashMap<String, String> buildResult(String tradeId,
			String reason, String payCode) {
		HashMap<String, String> result = new HashMap<String, String>();

		// getPayType is read at build time, so a type that changes must be updated before this
		// call.
		result.put("PayType", "" + this.getPayType());
		result.put("PayId", "" + this.payIndex);
		// Null inputs become empty strings, so every key maps to a non-null value.
		if (reason == null) {
			reason = "";
		}
		if (payCode == null) {
			payCode = "";
		}

		if (tradeId == null) {
			tradeId = "";
		}

		result.put("TradeId", tradeId);
		result.put("Reason", reason);
		result.put("PayCode", payCode);

		return result;
	}

	public abstract void init();
}
