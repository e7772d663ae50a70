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

	/**
	 * Whether the music was playing when the screen paused; music that the game itself paused or
	 * stopped stays silent on resume.
	 */
	private boolean musicWasPlaying;

	public GameEngine(final GameActivity activity) {
	}

	public void onPause() {
		musicWasPlaying = GameActivity.isBackgroundMusicPlaying();
		GameActivity.pauseBackgroundMusic();
		GameActivity.pauseAllEffects();
	}

	public void onResume() {
		if (musicWasPlaying) {
			GameActivity.resumeBackgroundMusic();
		}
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
