package core;

import com.valberia.render.GameActivity;

/**
 * Follows the game screen's lifecycle for the music and the effects.
 */
public final class GameEngine {

	/**
	 * Set by GameApp.onCreate; cleared by release, once GameActivity.onDestroy has called it.
	 */
	public static GameEngine instance;

	public GameEngine(final GameActivity activity) {
	}

	public void onPause() {
		GameActivity.pauseBackgroundMusic();
		GameActivity.pauseAllEffects();
	}

	public void onResume() {
		GameActivity.resumeBackgroundMusic();
		GameActivity.resumeAllEffects();
	}

	public void onDestroy() {
		GameActivity.stopBackgroundMusic();
		GameActivity.stopAllEffects();
		GameActivity.end();
	}

	public void release(final GameActivity activity) {
		onDestroy();
		instance = null;
	}
}
