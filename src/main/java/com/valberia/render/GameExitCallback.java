package com.valberia.render;

import exitcallback.ExitCallbackImpl;

/**
 * The answer to the egame exit prompt: exit finishes the game, cancel leaves it running.
 */
final class GameExitCallback extends ExitCallbackImpl {

	@Override
	public final void exit() {
		GameActivity.instance.finish();
	}
}
