/*
 * Starts a purchase by launching CTEStoreSDKActivity with the fee details for a pay index, then
 * turns the result code the activity hands back into a success, cancel or failure callback.
 * Prices, fee codes and descriptions come from feedata_ctestore.xml, which is loaded into feeInfo2
 * at construction. pay stores the listener and feeCode that handleResult later reads, so
 * handleResult only makes sense after a pay call. pay does not check ready, and init does nothing.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.estore.ui.CTEStoreSDKActivity;
import com.google.offers.FeeInfo;

import java.util.HashMap;

import payment.PayCallback;

/**
 *         天翼接入
 * 
 */
public final class CTEStorePay extends PayChannel  {

	/**
	 * Fee code from the latest pay call; handleResult reports it as PayCode.
	 */
	String feeCode;
	/**
	 * Own fee table, separate from the inherited feeInfo, which this class never assigns; every
	 * lookup here goes through this one.
	 */
	FeeInfo feeInfo2 = new FeeInfo();
	
	public CTEStorePay(Context context) {
		super(context);
		feeInfo2.loadXmlFile(context, "feedata_ctestore.xml");
	}

	@Override
	public final int pay(int payId, PayCallback listener) {
		int ret = super.pay(payId, listener);
		int price = feeInfo2.getPriceByIndex(payId);
		if (price < 0) {
			// A negative price means the index has no entry, so -2 is returned and no activity is
			// started.
			ret = -2;
		} else {
			feeCode = feeInfo2.getFeeCodeByPrice(price);
			// With a null or empty fee code nothing is launched, and ret keeps the 0 from
			// super.pay.
			if (feeCode != null && feeCode.length() > 0) {
				String chargeName = feeInfo2.getFeeDescByPrice(price);
				int priceType = 0;
				
				//创建Intent请求结果回调
				Intent it = new Intent();
				it.setClass(context,CTEStoreSDKActivity.class);
				// 传递参数给SDK
				Bundle data = new Bundle();
				data.putString("appcode", feeCode);//售卖点编码
				data.putString("channelId", "123");//销售渠道编码
				data.putBoolean("ScreenHorizontal", false);
				data.putString("chargeName", chargeName);//计费点参数名
				data.putInt("priceType",priceType);//计费标识
				// Integer division by 100, so a price of 250 is sent as "2".
				data.putString("price", String.valueOf(price/100));//计费金额
				data.putString("requestId","9999999999999999");//商户订单号
				// The next line casts context to Activity, so a non-Activity context throws
				// ClassCastException; the request code is 0.
				it.putExtras(data);
				((Activity)context).startActivityForResult(it, 0);
			}		
		}

		return ret;
	}

	/**
	 * Reads resultCode from the returned extras and also sends it as the Reason text: 0 goes to
	 * onSuccess, 3 to onCancel and any other value to onFailed.
	 */
	public final void handleResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle = data.getExtras(); 
		int statusCode = bundle.getInt("resultCode");
		Log.d("wbmodule", "CTEStore:billing finish, status code = " + statusCode);
		HashMap<String, String> result = super.buildResult("", "" + statusCode, this.feeCode);
		if (statusCode == 0) {     
			listener.onSuccess(result);
        } else if (3 == statusCode) {
			listener.onCancel(result);			
        } else {
			listener.onFailed(result);
        }
	}

    /* (non-Javadoc)
     * @see app.pay.PayChannel#getPayType()
     */
	@Override
	public final int getPayType() {
		// Appears as PayType in every map built by buildResult.
		return 8;
	}

	/* (non-Javadoc)
	 * @see app.pay.PayChannel#init()
	 */
	@Override
	public final void init() {
	}

}
