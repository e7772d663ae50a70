/*
 * Places SMS orders through the SMSPurchase singleton. init registers the app id and key read from
 * feedata.xml, then starts smsInit with this object as listener; onInitFinish marks the channel
 * ready whatever its status. pay orders the fee code for an index using the active IMSI.
 * onBillingFinish builds the result from the returned TradeID and Paycode and routes it to the
 * listener saved by pay. pay returns -1 until ready, and -2 for an index past the table or a
 * negative price.
 */
package app.pay;

import android.content.Context;
import android.util.Log;

import com.google.daemonservice.Util;
import com.google.offers.FeeInfo;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import payment.PayCallback;

/**
 * 
 * 移动短代
 */
public final class SmsPayChannel extends PayChannel implements
		OnSMSPurchaseListener {
	/**
	 * Kept across calls, so a result without TradeID reuses the previous order's id, or an empty
	 * string if there has been none.
	 */
	String tradeId;

	public SmsPayChannel(Context context) {
		super(context);
		/* 读取超市代码 */
		feeInfo = new FeeInfo();
		feeInfo.loadXmlFile(context, "feedata.xml");
	}

	@Override
	public final int pay(int payId, PayCallback listener) {
		int ret = super.pay(payId, listener);

		if (!this.ready) {
			ret = -1;
		} else {
			// An index equal to getFeeNumber is already out of range; with 4 entries, indexes 0 to
			// 3 pass.
			if (payId < this.feeInfo.getFeeNumber()) {
				SMSPurchase purchase = SMSPurchase.getInstance();
				int price = this.feeInfo.getPriceByIndex(payId);
				if(price >= 0){
					String feeCode = this.feeInfo.getFeeCodeByPrice(price);
					// With a null or empty fee code, no SMS order is sent and pay returns 0.
					if (feeCode != null && feeCode.length() > 0) {
						String imsi = Util.gbmcGetActiveImsi();
						purchase.smsOrder(this.context, this.feeInfo
								.getFeeCodeByPrice(price), this, imsi);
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
	public final int getPayType() {
		return 6;
	}

	@Override
	public final void init() {
		// 初始化
		if (this.context != null) {
			Log.d("wbmodule", "mmFeeInfo::Appid=" + this.feeInfo.getmAppId()
					+ ",AppKey=" + this.feeInfo.getmAppKey());

			SMSPurchase purchase = SMSPurchase.getInstance();
			
			// The app id and key come from the same fee table that pay uses.
			purchase.setAppInfo(this.feeInfo.getmAppId(), this.feeInfo
					.getmAppKey(), 1);

			purchase.smsInit(this.context, this);
		}
	}

	@Override
	public final void onBillingFinish(int statusCode, HashMap backParams) {
		Log.d("wbmodule", "mm:billing finish, status code = " + statusCode);

		// Starts empty so a result missing Paycode still yields an empty PayCode.
		String payCode = "";
		if (backParams != null) {
			if (backParams.get("TradeID") != null) {
				this.tradeId = (String) backParams
						.get("TradeID");
			}

			if (backParams.get("Paycode") != null) {
				payCode = (String) backParams
						.get("Paycode");
			}
		}
		// Ensures the field itself is never null once any result has arrived.
		if (this.tradeId == null) {
			this.tradeId = "";
		}

		String reason = SMSPurchase.getReason(statusCode);

		HashMap<String, String> result = super.buildResult(this.tradeId,
				reason, payCode);

		// 商品已经订购/购买成功,状态码:102、104和1001的返回都是计费成功
		if (statusCode == 102
				|| statusCode == 104
				|| statusCode == 1001) {
			this.listener.onSuccess(result);
		} else if (statusCode == 401) {
			this.listener.onCancel(result);
		} else {
			// Any status other than 102, 104, 1001 and 401 reaches onFailed.
			this.listener.onFailed(result);
		}
	}

	@Override
	public final void onInitFinish(int statusCode) {
		// Set whatever statusCode is; a failed init shows only in the log.
		this.ready = true;
		Log.d("wbmodule", "mm:init finish, statuscode=" + statusCode
				+ SMSPurchase.getReason(statusCode)); // 执行初始化的返回码处理
	}

}
