// Stand-in for the QPay billing SDK (not served by any registry): called members only.
package com.google.purchase;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();

	void onInitFinish(int statusCode);

	void onBillingFinish(int statusCode, HashMap backParams);

	void onQueryFinish(int statusCode, HashMap backParams);
}
