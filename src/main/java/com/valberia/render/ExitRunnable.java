package com.valberia.render;

/**
 * Ends the game: the activity is finished, and its onDestroy ends the process.
 */
final class ExitRunnable implements Runnable {

	@Override
	public final void run() {
		GameActivity.instance.finish();
	}
}
