/*
 * Orders through the Purchase singleton. init reads the appkey from the manifest meta-data and the
 * product id from Util, then calls Purchase.init with this object as listener. onInitFinish sets
 * ready whatever the status, and after that pay orders the fee code for an index from
 * feedata_qpay.xml using the active IMSI and project id. onBillingFinish routes the status to the
 * listener saved by pay. The reported pay type is taken from the Paymode of the latest billing
 * result, starting at 0.
 */
package app.pay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.daemonservice.MMPayUtils;
import com.google.daemonservice.Util;
import com.google.offers.FeeInfo;
import com.google.purchase.OnPurchaseListener;
import com.google.purchase.Purchase;

import java.util.HashMap;

import payment.PayCallback;

/**
 * 
 *         商讯信:
 */
public final class QPayChannel extends PayChannel implements OnPurchaseListener {

	/**
	 * Changes only in onBillingFinish; getPayType returns it.
	 */
	int payType = 0;
	
	/**
	 * Returns empty when the package is not found or has no meta-data bundle, and null when the
	 * bundle lacks the key; a non-String value throws ClassCastException.
	 */
	private static String getMetaData(Context context, String metakey) {
		String value = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);

			if (appInfo != null && appInfo.metaData != null) {
				value = (String) appInfo.metaData.get(metakey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	public QPayChannel(Context context) {
		super(context);
		/* 读取超市代码 */
		feeInfo = new FeeInfo();
		feeInfo.loadXmlFile(context, "feedata_qpay.xml");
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
					int projectID = Util.gbmcGetProjectId();
					String imsi = Util.gbmcGetActiveImsi();
					// Any exception from order is only printed, and pay still returns 0.
					try {
						Purchase.getInstance().order(this.context, feeCode,
								imsi, "" + projectID, this);
						
					} catch (Exception exception) {
						exception.printStackTrace();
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
	public final void onAfterApply() {
		
	}

	@Override
	public final void onAfterDownload() {
		
	}

	@Override
	public final void onBeforeApply() {
		
	}

	@Override
	public final void onBeforeDownload() {
		
	}

	@Override
	public final void onBillingFinish(int statusCode, HashMap backParams) {
		Log.d("wbmodule", "qp:billing finish, status code = " + statusCode);

		// Key names are case-sensitive: Paycode, TradeID and Paymode.
		String payCode = (String) backParams.get("Paycode");
		String tradeId = (String) backParams.get("TradeID");
		String paymode = (String) backParams.get("Paymode");
		// Must run before buildResult, which reads getPayType; Paymode "3" makes PayType "3", and
		// a non-numeric Paymode throws NumberFormatException.
		if(null != paymode) {
			payType = Integer.parseInt(paymode);
		}

		// The reason text comes from the SDK's own lookup of the status code.
		String reason = Purchase.getReason(statusCode);

		HashMap<String, String> result = super.buildResult(tradeId,
				reason, payCode);

		// 商品已经订购/购买成功,状态码:102和104的返回都是计费成功
		if (statusCode == 102
				|| statusCode == 104) {
			this.listener.onSuccess(result);
		} else if (statusCode == 401) {
			this.listener.onCancel(result);
		} else {
			// Any status other than 102, 104 and 401 reaches onFailed.
			this.listener.onFailed(result);
		}
	}

	@Override
	public final void onInitFinish(int statusCode) {
		// Set whatever statusCode is, so a failed init still lets pay go on to order; the status
		// only reaches the log.
		this.ready = true;
		Log.d("wbmodule", "qp:init finish,statuscode=" + statusCode
				+ Purchase.getReason(statusCode)
				+ " qpayOnOff = "
				+ MMPayUtils.Switcher.qpayOnOff);
	}

	@Override
	public final int getPayType() {
		return payType;
	}

	@Override
	public final void onQueryFinish(int statusCode, HashMap backParams) {
		
	}

	@Override
	public final void init() {
		// 初始化
		if (this.context != null) {
			// Product id and appkey must be set before any order can carry them.
			int productId = Util.gbmcGetProductId();

			String appkey = getMetaData(this.context,
					"com.google.purchase.appkey");

			Purchase purchase = Purchase.getInstance();
			try {
				// If setAppInfo throws, init is skipped, onInitFinish is never triggered from
				// here, ready stays false and pay returns -1.
				purchase.setAppInfo("" + productId, appkey);
				purchase.init(this.context, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		
	}
}
