/*
 * Base game activity whose onCreate sets instance, creates static accelerometer, music, sound and
 * handler objects, passes the package signature to native code and starts tracking and payments.
 * Static methods forward to those objects, so callers need no reference but must wait until
 * onCreate has run. The subclass must call setGLView before resume and setPackageName for the APK
 * path. Lifecycle methods toggle the sensor, wake lock, GL view, tracking and payments, and
 * onDestroy ends the process. Purchases go through PaymentManager with one shared
 * PurchaseListener, and IAP results are queued onto the GL render thread.
 */
package com.valberia.render;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.valberia.helper.EzAppUtils;
import com.valberia.helper.PurchaseListener;
import com.valberia.juicesplash.shm.R;
import core.GameEngine;
import core.SignatureHelper;
import payment.PaymentManager;
import tracking.ActivityTracker;

import java.util.Locale;

public class GameActivity extends Activity {

	/**
	 * Set in onCreate; PurchaseRunnable, terminateProcess and the dialog builders reach the
	 * activity through it.
	 */
	public static GameActivity instance = null;

	/**
	 * Message codes for the static handler: show a title and message dialog, or show the gift-use
	 * message.
	 */
	private static final int HANDLER_SHOW_DIALOG = 1;

	private static final int HANDLER_GIFT_USE_MSG = 2;

	static String resultMsg;

	private static String[] iapKey = {"5054394", "5054395", "5054396"};
	private static String[] iapDesc = {"\ufffd\ufffd\ufffd1", "\ufffd\ufffd\ufffd2", "\ufffd\ufffd\ufffd3"};

	/**
	 * Created in onCreate and passed to every pay call.
	 */
	PurchaseListener purchaseListener;

	private GameGLSurfaceView mGLView = null;

	private ProgressDialog mProDia = null;

	/**
	 * Records whether the game wants the sensor, so onPause and onResume turn it off and back on
	 * only in that case.
	 */
	private static boolean accelerometerEnabled = false;
	/**
	 * These helpers are static and recreated in each onCreate; every static method below
	 * dereferences them without a null check.
	 */
	private static GameAccelerometer accelerometer;
	private static GameMusic backgroundMusicPlayer;
	private static GameSound soundPlayer;

	private PowerManager.WakeLock mWakeLock;
	/**
	 * showMessageBox sends to it without a check, while showUseGiftMessage skips when it is still
	 * null.
	 */
	private static Handler handler;
	private static String packageName;

	/**
	 * Keeps the screen bright while resumed; a new lock is made on each call, and a missing
	 * WAKE_LOCK permission is only logged, leaving no lock held.
	 */
	private void acquireWakeLock() {
		this.mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(
						PowerManager.SCREEN_BRIGHT_WAKE_LOCK
								| PowerManager.ON_AFTER_RELEASE, "EzjoyRender");
		try {
			this.mWakeLock.acquire();
		} catch (final SecurityException e) {
			Log.d("EzjoyRender"
					, "You have to add\n\t<uses-permission android:name=\"android.permission.WAKE_LOCK\"/>\nto your AndroidManifest.xml !");
			return;
		}
	}

	private static String buildTransaction(final String prefix) {
		return prefix == null ? String.valueOf(System.currentTimeMillis())
				: prefix + String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Clearing the flag also stops onResume from turning the sensor back on.
	 */
	public static void disableAccelerometer() {
		accelerometerEnabled = false;
		accelerometer.disable();
	}

	/**
	 * Clearing the field makes a second call do nothing.
	 */
	final void dismissProgressDialog() {
		if (mProDia != null) {
			mProDia.dismiss();
			mProDia = null;
		}
	}

	public static void enableAccelerometer() {
		accelerometerEnabled = true;
		accelerometer.enable();
	}

	public static void end() {
		GameActivity.backgroundMusicPlayer.end();
		soundPlayer.end();
	}

	public static String ezName() {
		return packageName;
	}

	public static float getBackgroundMusicVolume() {
		return backgroundMusicPlayer.getBackgroundVolume();
	}

	public static String getCurrentLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static float getEffectsVolume() {
		return soundPlayer.getEffectsVolume();
	}

	private void initializeGa() {
	}

	public static boolean isBackgroundMusicPlaying() {
		return backgroundMusicPlayer.isBackgroundMusicPlaying();
	}

	/**
	 * Native receivers for the signature string and the APK path.
	 */
	private static native void nativeSetGameSignCode(String signcode);

	private static native void nativeSetPaths(String apkPath);

	public static void pauseAllEffects() {
		soundPlayer.pauseAllEffects();
	}

	public static void pauseBackgroundMusic() {
		backgroundMusicPlayer.pauseBackgroundMusic();
	}

	public static void pauseEffect(final int soundId) {
		soundPlayer.pauseEffect(soundId);
	}

	public static void playBackgroundMusic(final String path, final boolean isLoop) {
		backgroundMusicPlayer.playBackgroundMusic(path, isLoop);
	}

	public static int playEffect(final String path, final boolean isLoop) {
		return soundPlayer.playEffect(path, isLoop);
	}

	public static void preloadBackgroundMusic(final String path) {
		backgroundMusicPlayer.preloadBackgroundMusic(path);
	}

	public static void preloadBackgroundMusic(final String path
			, final byte[] fileContent) {
		backgroundMusicPlayer.preloadBackgroundMusic(path, fileContent);
	}
	
	public static void preloadEffect(final String path) {
		soundPlayer.preloadEffect(path);
	}

	public static void preloadEffect(final String path, final byte[] fileContent) {
		soundPlayer.preloadEffect(path, fileContent);
	}
	
	/**
	 * Releases only a held lock, so a failed acquire or a repeated call does nothing.
	 */
	private void releaseWakeLock() {
		if (this.mWakeLock != null && this.mWakeLock.isHeld()) {
			this.mWakeLock.release();
		}
	}

	public static void resumeAllEffects() {
		soundPlayer.resumeAllEffects();
	}

	public static void resumeBackgroundMusic() {
		backgroundMusicPlayer.resumeBackgroundMusic();
	}

	public static void resumeEffect(final int soundId) {
		soundPlayer.resumeEffect(soundId);
	}

	public static void rewindBackgroundMusic() {
		backgroundMusicPlayer.rewindBackgroundMusic();
	}

	public static void setBackgroundMusicVolume(final float volume) {
		backgroundMusicPlayer.setBackgroundVolume(volume);
	}

	public static void setEffectsVolume(final float volume) {
		soundPlayer.setEffectsVolume(volume);
	}

	/**
	 * Builds and shows the alert on the calling thread, with its Ok button going to
	 * DialogOkListener.
	 */
	void showDialog(final String title, final String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(message)
				.setPositiveButton("Ok", new DialogOkListener(this)).create()
				.show();
	}

	/**
	 * Handler.sendMessage works from any thread: title and message travel as a DialogMessage under
	 * code HANDLER_SHOW_DIALOG.
	 */
	public static void showMessageBox(final String title, final String message) {
		final Message msg = new Message();
		msg.what = HANDLER_SHOW_DIALOG;
		msg.obj = new DialogMessage(title, message);
		handler.sendMessage(msg);
	}
	
	/**
	 * Any open progress dialog is dismissed first, so mProDia tracks at most one.
	 */
	final void showProgressDialog() {
		dismissProgressDialog();
		mProDia = new ProgressDialog(GameActivity.instance);
		mProDia.setTitle(R.string.connecting_gift_center);
		mProDia.setMessage("please wait...");
		mProDia.setCancelable(true);
		mProDia.setButton("OK", new ProgressOkListener(this));
		mProDia.show();
	}
	
	public static void stopAllEffects() {
		soundPlayer.stopAllEffects();
	}
	
	
	public static void stopBackgroundMusic() {
		backgroundMusicPlayer.stopBackgroundMusic();
	}
	
	public static void stopEffect(final int soundId) {
		soundPlayer.stopEffect(soundId);
	}
	
	/**
	 * Runs ExitRunnable on the UI thread of the current instance.
	 */
	public static void terminateProcess() {
		instance.runOnUiThread(new ExitRunnable());
	}

	public static void unloadEffect(final String path) {
		soundPlayer.unloadEffect(path);
	}
	
	/**
	 * Hands every result to PaymentManager; GameApp's override reaches this through its super
	 * call.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		PaymentManager.getInstance().onActivityResult(requestCode, resultCode,
				data);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else so the steps below and the static helpers can reach this
		// activity.
		instance = this;

		accelerometer = new GameAccelerometer(this);
		backgroundMusicPlayer = new GameMusic(this);
		soundPlayer = new GameSound(this);

		final String sign = SignatureHelper.getSignature();
		System.out.println("package Sign:" + sign + "," + sign);

		// Pass the package signature to native code
		nativeSetGameSignCode(SignatureHelper.getSignature());

		// The same signature also goes to a second native receiver.
		EzAppUtils.nativeSetGameSignCodeForJuice(SignatureHelper.getSignature());

		initializeGa();

		ActivityTracker.onCreate(this);

		GameBitmap.setContext(this);

		handler = new GameHandler(this);

		// pay, onPause, onResume and onActivityResult on PaymentManager all follow this init.
		PaymentManager.getInstance().init(this);

		purchaseListener = new PurchaseListener();
		
		
	}

	@Override
	public void onDestroy() {
		// The engine is released first; once the base class is done and payments are reset, the
		// process is killed, so nothing runs after this method.
		GameEngine.instance.release(this);
		
		super.onDestroy();
		PaymentManager.reset(this);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void onIAPSuccess(final int itemId, final int cash) {
		// Queued so the IAP event with its item id and cash runs on the GL render thread; mGLView
		// must already be set.
		mGLView.queueEvent(new IapEventRunnable(this, itemId, cash));
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The GL view sees key presses first; only keys it does not handle reach the default
		// handling.
		if (mGLView != null && mGLView.onKeyDown(keyCode, event)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (accelerometerEnabled) {
			accelerometer.disable();
		}
		releaseWakeLock();
		mGLView.onPause();
		ActivityTracker.onPause(this);
		PaymentManager.getInstance().onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (accelerometerEnabled) {
			accelerometer.enable();
		}
		acquireWakeLock();
		mGLView.onResume();
		ActivityTracker.onResume(this);
		PaymentManager.getInstance().onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void purchase(final int itemId, final int slotId) {
		System.out.println("purchase:" + itemId);
		// The slot id goes into a static field before pay, so a second purchase started before the
		// first finishes replaces it.
		PurchaseListener.slotId = slotId;
		final int ret = PaymentManager.getInstance().pay(itemId, purchaseListener);
		// -3: no channel fits the SIM; -1: the channel is not ready.
		if (ret == -3) {
			// Dialog ids 2 and 1 are built by GameApp's onCreateDialog; any other return value
			// shows nothing here.
			showDialog(2);
		} else if (ret == -1) {
			showDialog(1);
		}
	}

	public void runOnRenderThread(Runnable r) {
		// A runnable sent before a GL view is set is dropped.
		if (mGLView != null) {
			mGLView.queueEvent(r);
		}
	}

	protected void setGLView(final GameGLSurfaceView view) {
		mGLView = view;
	}

	/**
	 * Passes this package's APK path to native code; an unknown package throws a RuntimeException
	 * to the caller.
	 */
	public void setPackageName(final String pn) {
		packageName = pn;

		final PackageManager pm = getApplication().getPackageManager();

		try {
			final ApplicationInfo app = pm.getApplicationInfo(packageName, 0);

			final String apkPath = app.sourceDir;
			Log.w("apk path", apkPath);
			nativeSetPaths(apkPath);

		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}

	}

	/**
	 * The OK button hands the input field to GiftInputListener, and Cancel goes to
	 * GiftCancelListener.
	 */
	public void showGiftDialog() {
		final LayoutInflater factory = (LayoutInflater) instance
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View textEntryView = factory.inflate(R.layout.input_text, null);
		final EditText sn = (EditText) textEntryView.findViewById(R.id.input);
		sn.setHint(R.string.input_gift_id);
		new AlertDialog.Builder(instance)
				.setTitle(R.string.input_gift_id)
				.setView(textEntryView)
				.setPositiveButton(R.string.ok,
						new GiftInputListener(this, sn))
				.setNegativeButton(R.string.cancel,
						new GiftCancelListener(this)).show();
	}

	public void showUseGiftMessage() {
		// Does nothing before onCreate has made the handler; the gift-use code carries no payload.
		if (handler != null) {
			handler.sendEmptyMessage(HANDLER_GIFT_USE_MSG);
		}
	}
}
