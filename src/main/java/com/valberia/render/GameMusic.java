package com.valberia.render;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Background music on one MediaPlayer. Paths are asset paths; music preloaded from bytes is kept
 * under its path in the cache folder.
 */
public class GameMusic {

	private final Context mContext;
	private MediaPlayer mBackgroundMediaPlayer;
	private String mCurrentPath;
	private boolean mPaused;
	private float mVolume = 1.0f;

	public GameMusic(final Context context) {
		mContext = context;
	}

	/**
	 * The file in the cache folder that keeps the bytes preloaded under this path.
	 */
	static File cacheFile(final Context context, final String path) {
		return new File(context.getCacheDir(), path.replace('/', '_'));
	}

	/**
	 * Writes the bytes to the cache folder and returns the file's path.
	 */
	static String writeCacheFile(final Context context, final String path, final byte[] content)
			throws IOException {
		final File file = cacheFile(context, path);
		final FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(content);
		} finally {
			out.close();
		}
		return file.getPath();
	}

	public void preloadBackgroundMusic(final String path) {
		preloadBackgroundMusic(path, null);
	}

	/**
	 * Loads the music unless it is the current one. Null bytes read the bytes preloaded before
	 * under this path, or else the asset.
	 */
	public void preloadBackgroundMusic(final String path, final byte[] fileContent) {
		if (path.equals(mCurrentPath)) {
			return;
		}
		end();
		final MediaPlayer player = new MediaPlayer();
		try {
			final File cached = cacheFile(mContext, path);
			if (fileContent != null) {
				player.setDataSource(writeCacheFile(mContext, path, fileContent));
			} else if (cached.exists()) {
				player.setDataSource(cached.getPath());
			} else {
				final AssetFileDescriptor fd = mContext.getAssets().openFd(path);
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			}
			player.prepare();
			player.setVolume(mVolume, mVolume);
			mBackgroundMediaPlayer = player;
			mCurrentPath = path;
		} catch (final Exception e) {
			Log.e("GameMusic", "cannot load " + path, e);
			player.release();
		}
	}

	public void playBackgroundMusic(final String path, final boolean isLoop) {
		preloadBackgroundMusic(path);
		if (mBackgroundMediaPlayer != null) {
			mBackgroundMediaPlayer.setLooping(isLoop);
			mBackgroundMediaPlayer.seekTo(0);
			mBackgroundMediaPlayer.start();
			mPaused = false;
		}
	}

	public void pauseBackgroundMusic() {
		if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
			mBackgroundMediaPlayer.pause();
			mPaused = true;
		}
	}

	public void resumeBackgroundMusic() {
		if (mBackgroundMediaPlayer != null && mPaused) {
			mBackgroundMediaPlayer.start();
			mPaused = false;
		}
	}

	/**
	 * Stops playing and goes back to the start; the music stays loaded. Only a playing player is
	 * paused, because pausing one that is only prepared puts it into its error state.
	 */
	public void stopBackgroundMusic() {
		if (mBackgroundMediaPlayer != null) {
			if (mBackgroundMediaPlayer.isPlaying()) {
				mBackgroundMediaPlayer.pause();
			}
			mBackgroundMediaPlayer.seekTo(0);
			mPaused = false;
		}
	}

	public void rewindBackgroundMusic() {
		if (mBackgroundMediaPlayer != null) {
			mBackgroundMediaPlayer.seekTo(0);
			mBackgroundMediaPlayer.start();
			mPaused = false;
		}
	}

	public boolean isBackgroundMusicPlaying() {
		return mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying();
	}

	public float getBackgroundVolume() {
		return mVolume;
	}

	public void setBackgroundVolume(final float volume) {
		mVolume = Math.max(0.0f, Math.min(1.0f, volume));
		if (mBackgroundMediaPlayer != null) {
			mBackgroundMediaPlayer.setVolume(mVolume, mVolume);
		}
	}

	public void end() {
		if (mBackgroundMediaPlayer != null) {
			mBackgroundMediaPlayer.release();
		}
		mBackgroundMediaPlayer = null;
		mCurrentPath = null;
		mPaused = false;
	}
}
