/*
 * Drives GameApp's screen through the static GameActivity calls the engine makes and the Android
 * callbacks it receives, while ShadowGameRenderer stands in for the native engine and records what
 * would reach it. Each test builds a fresh activity with an accelerometer registered. The tests
 * check dialogs, sensor forwarding, music and effects, the wake lock, key handling, shutdown and
 * sharing. Engine calls run on the game view's render thread, so tests drain that thread before
 * reading the record.
 */
package com.valberia.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.valberia.juicesplash.GameApp;
import com.valberia.juicesplash.shm.R;

import core.GameEngine;
import payment.PaymentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameRenderer.class)
public class GameScreenTest {

	private ActivityController<GameApp> controller;
	private GameApp app;
	private ShadowSensorManager sensors;

	@Before
	public void start() {
		// The record is static and outlives each test, so it is cleared first.
		ShadowGameRenderer.calls.clear();
		PaymentManager.reset(null);
		sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		// The accelerometer is registered before the activity is created, so the game has a sensor
		// to listen to.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller = Robolectric.buildActivity(GameApp.class).setup();
		app = controller.get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drain() throws InterruptedException {
		ShadowGameRenderer.drain((GameGLSurfaceView) app.findViewById(R.id.game_view));
	}

	private static void click(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		idle();
	}

	@Test
	public void messageBoxShowsTitleAndTextAndOkClosesIt() {
		GameActivity.showMessageBox("Shop", "Not paid");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Shop", shadowOf(dialog).getTitle());
		assertEquals("Not paid", shadowOf(dialog).getMessage());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void giftCodeReachesEngineAndAnEmptyCodeDoesNot() throws Exception {
		app.showGiftDialog();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// With the input left empty, OK opens no progress dialog and, as the final record shows,
		// sends nothing to the engine.
		click(ask, AlertDialog.BUTTON_POSITIVE);
		assertSame(ask, ShadowDialog.getLatestDialog());

		app.showGiftDialog();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ask.findViewById(R.id.input)).setText("JUICE42");
		click(ask, AlertDialog.BUTTON_POSITIVE);
		// A non-empty code shows a progress dialog and is passed to the engine on the render
		// thread.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		drain();
		assertEquals("[gift JUICE42]", ShadowGameRenderer.calls.toString());

		// showUseGiftMessage reads the static resultMsg, closes the progress dialog and shows the
		// text under the app name.
		GameActivity.resultMsg = "Gift used";
		app.showUseGiftMessage();
		idle();
		assertFalse(progress.isShowing());
		AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.app_name), shadowOf(told).getTitle());
		assertEquals("Gift used", shadowOf(told).getMessage());
	}

	@Test
	public void accelerometerOnAndOffKeptAcrossPauseAndResume() {
		GameActivity.enableAccelerometer();
		// Enabled sensing is dropped on pause and registered again on resume, which the delivered
		// event proves.
		controller.pause();
		assertTrue(sensors.getListeners().isEmpty());
		controller.resume();
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {1f, 2f, 3f}).build());
		// Values reach the engine in x, y, z order; the timestamp is not recorded.
		assertEquals("[sensor 1.0 2.0 3.0]", ShadowGameRenderer.calls.toString());

		GameActivity.disableAccelerometer();
		// Once sensing is disabled, a resume leaves no listener.
		controller.pause().resume();
		assertTrue(sensors.getListeners().isEmpty());
	}

	@Test
	public void musicAndEffects() {
		// Every source claims a 60000 ms duration with no prepare delay, and players emulate a
		// device's handling of calls made in a wrong state instead of failing the test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
		GameActivity.preloadBackgroundMusic("music/theme.mp3", new byte[] {1, 2, 3});
		GameActivity.preloadBackgroundMusic("music/menu.mp3", new byte[] {4});
		GameActivity.stopBackgroundMusic();
		GameActivity.playBackgroundMusic("music/menu.mp3", true);
		assertTrue(GameActivity.isBackgroundMusicPlaying());
		// Switching tracks while one plays leaves music playing.
		GameActivity.playBackgroundMusic("music/theme.mp3", true);
		assertTrue(GameActivity.isBackgroundMusicPlaying());
		GameActivity.pauseBackgroundMusic();
		// Music paused by the game stays paused across an activity pause and resume. Only
		// resumeBackgroundMusic restarts it, and after a stop it does nothing.
		controller.pause().resume();
		assertFalse(GameActivity.isBackgroundMusicPlaying());
		GameActivity.resumeBackgroundMusic();
		assertTrue(GameActivity.isBackgroundMusicPlaying());
		GameActivity.stopBackgroundMusic();
		GameActivity.resumeBackgroundMusic();
		assertFalse(GameActivity.isBackgroundMusicPlaying());
		// Volumes are clamped to 0..1: 1.5 reads back as 1 and, below, -0.5 as 0.
		GameActivity.setBackgroundMusicVolume(1.5f);
		assertEquals(1f, GameActivity.getBackgroundMusicVolume(), 0f);

		GameActivity.preloadEffect("sound/splash.ogg", new byte[] {4, 5});
		GameActivity.playEffect("sound/splash.ogg", false);
		// The effect player's SoundPool is private, so it is read by reflection. The played path
		// shows the effect bytes are written to GameMusic's cache file for the asset and played
		// from there.
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(GameActivity.class, "soundPlayer"), "mSoundPool");
		assertTrue(shadowOf(pool).wasPathPlayed(GameMusic.cacheFile(app, "sound/splash.ogg").getPath()));
		GameActivity.setEffectsVolume(-0.5f);
		assertEquals(0f, GameActivity.getEffectsVolume(), 0f);
	}

	@Test
	public void terminateProcessFinishesTheGameAndReleasesTheEngine() {
		GameActivity.terminateProcess();
		assertTrue(app.isFinishing());
		controller.pause().stop().destroy();
		assertNull(GameEngine.instance);
		// After destroy, the engine instance is cleared and the process is recorded as killed by
		// its pid.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void backKeyReachesEngineAndOtherKeysFallThrough() throws Exception {
		// Back is consumed and forwarded as key code 4; other keys return false and, as the single
		// record shows, are not forwarded.
		assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(app.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		drain();
		assertEquals("[key 4]", ShadowGameRenderer.calls.toString());
	}

	@Test
	public void pauseAndResumeReachEngineAndWakeLock() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		GameActivity.preloadBackgroundMusic("music/theme.mp3", new byte[] {1});
		GameActivity.playBackgroundMusic("music/theme.mp3", true);
		// Playing music holds a wake lock. An activity pause pauses the music and releases the
		// lock, and resume restores both, unlike a pause the game itself requested.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause();
		assertFalse(GameActivity.isBackgroundMusicPlaying());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.resume();
		assertTrue(GameActivity.isBackgroundMusicPlaying());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void shareToWxNeedsARecentWeChat() {
		// With the target package missing, the share stops at a toast.
		app.shareToWx("http://www.example.com/juice", "Juice", "Splash!");
		assertEquals(app.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Version 553779200 is still refused and starts nothing, while 553779201 passes, so the
		// minimum is above 553779200.
		weChat.versionCode = 553779200;
		shadowOf(app.getPackageManager()).installPackage(weChat);
		app.shareToWx("http://www.example.com/juice", "Juice", "Splash!");
		assertEquals(app.getString(R.string.wx_version_not_enough), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		weChat.versionCode = 553779201;
		shadowOf(app.getPackageManager()).installPackage(weChat);
		app.shareToWx("http://www.example.com/juice", "Juice", "Splash!");
		// The share goes out as an intent to that package, carrying the page URL, title,
		// description and a thumbnail as extras.
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("http://www.example.com/juice", sent.getStringExtra("webpageUrl"));
		assertEquals("Juice", sent.getStringExtra("title"));
		assertEquals("Splash!", sent.getStringExtra("description"));
		assertNotNull(sent.getByteArrayExtra("thumbData"));
	}
}
