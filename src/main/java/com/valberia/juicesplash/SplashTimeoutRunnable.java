/*
 * Delayed task that moves the splash page on to the game.
 */
package com.valberia.juicesplash;

final class SplashTimeoutRunnable implements Runnable {
	final MMFirstPage page;

	SplashTimeoutRunnable(MMFirstPage splash) {
		page = splash;
	}

	@Override
	public final void run() {
		page.jumpToGame();
	}
}
