/*
 * Four static native calls of GameRenderer are replaced under Robolectric by methods that append a
 * text entry such as "key 4" to one shared list. drain lets a test wait until the render thread
 * has run the events queued before it.
 */
package com.valberia.render;

import static org.junit.Assert.assertTrue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test shadow of the engine's entry points: records what reaches the engine.
 */
@Implements(GameRenderer.class)
public class ShadowGameRenderer {

	/**
	 * Synchronized because entries come from the render thread while tests read on their own
	 * thread; tests clear it themselves.
	 */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	@Implementation
	protected static void nativeKeyDown(int keyCode) {
		calls.add("key " + keyCode);
	}

	@Implementation
	protected static void nativeOnSensorChanged(float x, float y, float z, long timestamp) {
		calls.add("sensor " + x + " " + y + " " + z);
	}

	@Implementation
	protected static void nativeIAPSuccess(int itemId, int cash) {
		calls.add("iap " + itemId + " " + cash);
	}

	@Implementation
	protected static void nativeUseGiftCode(String code) {
		calls.add("gift " + code);
	}

	/**
	 * Waits until the render thread has run what was queued before.
	 */
	public static void drain(GameGLSurfaceView view) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		view.queueEvent(done::countDown);
		// Fails the test if the latch is not counted down within 10 seconds.
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}
}
