package com.valberia.render;

/**
 * Hands a key to the engine on the render thread.
 */
final class KeyDownRunnable implements Runnable {
	private final int keyCode;

	KeyDownRunnable(final int keyCode) {
		this.keyCode = keyCode;
	}

	@Override
	public final void run() {
		GameRenderer.nativeKeyDown(keyCode);
	}
}
