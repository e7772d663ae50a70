/*
 * Plays short effects through one SoundPool with up to five streams at once. Sound ids are cached
 * by path, so each path loads once, and started stream ids are kept so stop-all and volume changes
 * can reach them. playEffect loads on demand through preloadEffect; end stops every tracked
 * stream, forgets the ids and releases the pool.
 */
package com.valberia.render;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sound effects on a SoundPool. Paths are asset paths; effects preloaded from bytes are kept under
 * their path in the cache folder.
 */
public class GameSound {

	private final Context mContext;
	/**
	 * With five streams busy, a sixth play makes SoundPool stop one of the others, since all plays
	 * here share priority 1; that stopped id stays in mStreamIds.
	 */
	private final SoundPool mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	private final HashMap<String, Integer> mSoundIds = new HashMap<String, Integer>();
	private final ArrayList<Integer> mStreamIds = new ArrayList<Integer>();
	private float mVolume = 1.0f;

	public GameSound(final Context context) {
		mContext = context;
	}

	public int preloadEffect(final String path) {
		return preloadEffect(path, null);
	}

	/**
	 * Returns the sound id, loading the effect unless it is loaded. Null bytes read the asset.
	 */
	public int preloadEffect(final String path, final byte[] fileContent) {
		Integer soundId = mSoundIds.get(path);
		// SoundPool.load returns an id at once while decoding goes on, so a play straight after a
		// first load can return 0.
		if (soundId == null) {
			try {
				soundId = fileContent == null
						? mSoundPool.load(mContext.getAssets().openFd(path), 1)
						: mSoundPool.load(GameMusic.writeCacheFile(mContext, path, fileContent), 1);
			} catch (final IOException e) {
				Log.e("GameSound", "cannot load " + path, e);
				// -1 is not cached, so the next call for this path tries to load again.
				return -1;
			}
			mSoundIds.put(path, soundId);
		}
		return soundId;
	}

	/**
	 * Returns the stream id, or 0 when the effect did not play.
	 */
	public int playEffect(final String path, final boolean isLoop) {
		// Loop -1 repeats until stopped and 0 plays once; both channels get the current volume.
		final int streamId = mSoundPool.play(preloadEffect(path), mVolume, mVolume, 1,
				isLoop ? -1 : 0, 1.0f);
		if (streamId != 0) {
			mStreamIds.add(streamId);
		}
		return streamId;
	}

	public void pauseEffect(final int streamId) {
		mSoundPool.pause(streamId);
	}

	public void resumeEffect(final int streamId) {
		mSoundPool.resume(streamId);
	}

	public void stopEffect(final int streamId) {
		mSoundPool.stop(streamId);
		// Integer.valueOf picks remove(Object) over remove(int index): for stream id 3 it removes
		// the value 3, not the fourth entry.
		mStreamIds.remove(Integer.valueOf(streamId));
	}

	public void pauseAllEffects() {
		// autoPause acts on every active stream of the pool, tracked or not.
		mSoundPool.autoPause();
	}

	public void resumeAllEffects() {
		mSoundPool.autoResume();
	}

	public void stopAllEffects() {
		for (final Integer streamId : mStreamIds) {
			mSoundPool.stop(streamId);
		}
		mStreamIds.clear();
	}

	public void unloadEffect(final String path) {
		final Integer soundId = mSoundIds.remove(path);
		if (soundId != null) {
			mSoundPool.unload(soundId);
		}
	}

	public float getEffectsVolume() {
		return mVolume;
	}

	public void setEffectsVolume(final float volume) {
		// Clamps to 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0, and applies the result to every
		// tracked stream.
		mVolume = Math.max(0.0f, Math.min(1.0f, volume));
		for (final Integer streamId : mStreamIds) {
			mSoundPool.setVolume(streamId, mVolume, mVolume);
		}
	}

	public void end() {
		stopAllEffects();
		mSoundIds.clear();
		mSoundPool.release();
	}
}
