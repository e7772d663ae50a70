/*
 * Pays through the Utils singleton. init reads the pay mode from the fee table's flag, using 1
 * when it is absent, initializes the SDK and sets ready at once. pay then requests payment for the
 * fee code of an index from feedata_uni_wo.xml. PayResult maps the returned flag to the listener
 * that pay saved.
 */
package app.pay;

import android.content.Context;
import android.util.Log;

import com.google.offers.FeeInfo;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;

import payment.PayCallback;

/**
 * 
 * 联通沃商店
 */
public final class UnicomPayChannel extends PayChannel implements Utils.UnipayPayResultListener {

	public UnicomPayChannel(Context context) {
		super(context);
		/* 读取超市代码 */
		feeInfo = new FeeInfo();
		feeInfo.loadXmlFile(context, "feedata_uni_wo.xml");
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
					if (feeCode != null && feeCode.length() > 0){
						// This object is the result listener, so the outcome arrives in PayResult
						// while pay returns 0.
						Utils.getInstances().pay(context,feeCode, this);
					} 
				} else {
					// A negative price means the index has no fee entry.
					ret = -2;
				}
			} else {
				ret = -2;
			}
		}

		return ret;
	}
	

	@Override
	public final void PayResult(String payCode, int flag, String reason) {
		// flag：状态值为9跟15都代表支付成功
		
		Log.d("wbmodule", "UniWo:PayResult, status flag = " + flag +" , reson=" + reason);
		// A result is built for every flag, but only 9, 15, 2 and 3 lead to a listener call; any
		// other flag produces just the log line.
		HashMap<String, String> result = super.buildResult("", reason, payCode);
		if (flag == 9 || flag == 15)
			this.listener.onSuccess(result); // 成功
		else if (flag == 2) {
			this.listener.onFailed(result); // 失败
		} else if (flag == 3) {
			this.listener.onCancel(result); // 取消
		}
	}

	@Override
	public final int getPayType() {
		return 7;
	}

	@Override
	public final void init() {
		// Default mode used when the fee table gives no flag.
		int payMode = 1;
		if(this.feeInfo.getFlag() != null && this.feeInfo.getFlag().length() > 0) {
			// A non-numeric flag throws NumberFormatException before ready is set, so pay keeps
			// returning -1.
			payMode = Integer.parseInt(this.feeInfo.getFlag());
		}

		Utils.getInstances().initSDK(this.context, payMode);
		this.ready = true;
	}

}
