/*
 * Bills through GameInterface. init initializes the SDK with the context as an Activity and marks
 * the channel ready. pay looks up the fee code for an index in feedata_gm.xml and calls doBilling,
 * and the SDK reports back through onResult, which forwards to the listener that pay saved. pay
 * returns -1 before init, -2 for an index at or past getFeeNumber or a negative price, and 0
 * otherwise.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;

import com.google.offers.FeeInfo;

import java.util.HashMap;

import payment.PayCallback;

/**
 * 
 *         移动基地计费 :
 */
public final class CmgamePayChannel extends PayChannel implements GameInterface.IPayCallback {
	public CmgamePayChannel(Context context) {
		super(context);
		/* 读取超市代码 */
		feeInfo = new FeeInfo();
		feeInfo.loadXmlFile(context, "feedata_gm.xml");
	}

	@Override
	public final int pay(int payId, PayCallback listener) {
		int ret = super.pay(payId, listener);
		if (!this.ready) {
			ret = -1;
		} else {
			if(payId < feeInfo.getFeeNumber()) {
				int price = this.feeInfo.getPriceByIndex(payId);
				if(price >= 0){
					String feeCode = this.feeInfo.getFeeCodeByPrice(price);
					if (feeCode != null && feeCode.length() > 0) {
						// This object is passed as the callback, so the outcome arrives in
						// onResult and not in pay's return value.
						GameInterface.doBilling(this.context, true, true,
								feeCode,/* billingIndex */"", this);
					}
				} else {
					ret = -2;
				}
			} else {
				ret = -2;
			}
		}

		return ret;
	}

	@Override
	public final void onResult(int resultCode, String payCode, Object reason) {
		// reason is joined onto an empty string, so a null reason becomes the text "null" rather
		// than an empty string.
		HashMap<String, String> result = super.buildResult("", "" + reason, payCode);
		if (resultCode == GameInterface.BILLING_SUCCESS) {
			listener.onSuccess(result);
		} else if (resultCode == GameInterface.BILLING_CANCEL) {
			listener.onCancel(result);
		} else {
			listener.onFailed(result);
		}
	}

	@Override
	public final int getPayType() {
		return 5;
	}

	@Override
	public final void init() {
		// With a null context, ready stays false and every pay returns -1.
		if (this.context != null) {
			// 初始化,传递当前Activity的应用实例
			GameInterface.initializeApp((Activity) this.context);
			this.ready = true;
		}

	}
}
