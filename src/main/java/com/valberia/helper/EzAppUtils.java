package com.valberia.helper;

import com.valberia.render.GameActivity;

/**
 * Calls between the engine and the Java side.
 */
public final class EzAppUtils {

	public static native void nativeSetGameSignCodeForJuice(String signcode);

	/**
	 * Called by the engine to buy an item; the purchase starts on the UI thread.
	 */
	public static void purchase(int itemId, int slotId) {
		GameActivity.instance.runOnUiThread(new PurchaseRunnable(itemId, slotId));
	}
}
