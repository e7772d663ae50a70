/*
 * Starts the frame animation set as the loading image's background; GameApp posts this to that
 * view.
 */
package com.valberia.juicesplash;

import android.graphics.drawable.AnimationDrawable;

final class LoadingAnimationStarter implements Runnable {
	final GameApp app;

	LoadingAnimationStarter(final GameApp app) {
		this.app = app;
	}

	@Override
	public final void run() {
		((AnimationDrawable) app.loadingImageView.getBackground()).start();
	}

}
