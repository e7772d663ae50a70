/*
 * Pays through EgamePay using a fee code looked up in feedata_egame.xml. pay passes the code as
 * toolsAlias. The three listener methods read toolsAlias back from the returned params and report
 * it as PayCode along with a fixed reason text. They report to the listener stored by the latest
 * pay call. pay does not check ready, which init never sets, and returns -2 for an index past the
 * table or a negative price.
 */
package app.pay;

import android.content.Context;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.google.offers.FeeInfo;

import java.util.HashMap;
import java.util.Map;

import payment.PayCallback;

/**
 * 
 * 爱游戏e代付
 */
public final class EgamePayChannel extends PayChannel implements EgamePayListener  {
	public EgamePayChannel(Context context) {
		super(context);
		/* 读取超市代码 */
		feeInfo = new FeeInfo();
		feeInfo.loadXmlFile(context, "feedata_egame.xml");
	}

	@Override
	public final int pay(int payId, PayCallback listener) {
		int ret = super.pay(payId, listener);
		// Indexes at or above getFeeNumber are rejected before any price lookup; with 5 entries,
		// payId 5 returns -2.
		if(payId < feeInfo.getFeeNumber()) {
			int price = this.feeInfo.getPriceByIndex(payId);
			if(price >= 0){
				String feeCode = this.feeInfo.getFeeCodeByPrice(price);
				// With a null or empty fee code, no payment starts and pay still returns 0.
				if(feeCode != null && feeCode.length() > 0) {
					Map<String, String> params = new HashMap<String, String>();
					// toolsAlias is the key that the three callbacks read back to recover the fee
					// code.
					params.put("toolsAlias", feeCode);
					EgamePay.pay(this.context, params, this);
				}
			} else {
				ret = -2;
			}
		} else {
			ret = -2;
		}
		return ret;
	}

	/* (non-Javadoc)
	 * @see app.pay.PayChannel#init()
	 */
	@Override
	public final void init() {
		//初始化电信珍品游戏支付的SDK，传入Activity
    	EgamePay.init(this.context);
	}

	/* (non-Javadoc)
	 * @see app.pay.PayChannel#getPayType()
	 */
	@Override
	public final int getPayType() {
		return 13;
	}

	@Override
	public final void payCancel(Map<String, String> params) {
		String feeCode = "";
        if (params != null) {
        	// A missing key gives null here, which buildResult turns into an empty PayCode.
        	feeCode = params.get("toolsAlias");
        }
		HashMap<String, String> result = super.buildResult("", "取消支付", feeCode);
		listener.onCancel(result);
		
	}

	@Override
	public final void payFailed(Map<String, String> params, int errorInt) {
		String feeCode = "";
        if (params != null) {
        	feeCode = params.get("toolsAlias");
        }
        
        // The numeric error code is appended directly after the failure text, with no separator.
        String reason = "支付失败" + errorInt;
        HashMap<String, String> result = super.buildResult("", reason, feeCode);
        listener.onFailed(result);
	}

	@Override
	public final void paySuccess(Map<String, String> params) {
		String feeCode = "";
        if (params != null) {
        	feeCode = params.get("toolsAlias");
        }
        // The reason text is fixed; only the PayCode varies between successful results.
        String reason = "支付成功";
        HashMap<String, String> result = super.buildResult("", reason, feeCode);
        listener.onSuccess(result);
		
	}
}
