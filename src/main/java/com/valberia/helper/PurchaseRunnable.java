/*
 * Carries an item id and slot id and, when run, passes both to GameActivity.instance.purchase.
 */
package com.valberia.helper;

import com.valberia.render.GameActivity;

final class PurchaseRunnable implements Runnable {
	private final int itemId;
	private final int slotId;

	PurchaseRunnable(int itemId, int slotId) {
		this.itemId = itemId;
		this.slotId = slotId;
	}

	@Override
	public final void run() {
		GameActivity.instance.purchase(itemId, slotId);
	}
}
