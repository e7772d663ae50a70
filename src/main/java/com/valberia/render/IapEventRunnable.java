package com.valberia.render;

/**
 * Tells the engine, on the render thread, that the item was bought.
 */
final class IapEventRunnable implements Runnable {
	final GameActivity activity;
	private final int itemId;
	private final int cash;

	IapEventRunnable(final GameActivity activity, final int itemId, final int cash) {
		this.activity = activity;
		this.itemId = itemId;
		this.cash = cash;
	}

	@Override
	public final void run() {
		GameRenderer.nativeIAPSuccess(itemId, cash);
	}
}
