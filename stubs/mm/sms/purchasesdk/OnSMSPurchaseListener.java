// Stand-in for the China Mobile MM SMS billing SDK (not served by any registry): called members only.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {

	void onInitFinish(int statusCode);

	void onBillingFinish(int statusCode, HashMap backParams);
}
