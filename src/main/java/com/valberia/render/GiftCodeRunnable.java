package com.valberia.render;

/**
 * Hands a gift code to the engine on the render thread.
 */
final class GiftCodeRunnable implements Runnable {
	private final String code;

	GiftCodeRunnable(final String code) {
		this.code = code;
	}

	@Override
	public final void run() {
		GameRenderer.nativeUseGiftCode(code);
	}
}
