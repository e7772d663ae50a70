package com.valberia.render;

import payment.PaymentManager;

/**
 * Ends the game: the activity is finished, and its onDestroy ends the process. On an egame SIM,
 * CheckTool's exit prompt decides, through GameExitCallback.
 */
final class ExitRunnable implements Runnable {

	@Override
	public final void run() {
		if (PaymentManager.getInstance().exit(new GameExitCallback()) == 0) {
			GameActivity.instance.finish();
		}
	}
}
