/*
 * Checks the splash-to-game handoff under Robolectric's paused looper. It covers when MMFirstPage
 * starts GameApp, that stopping the splash early cancels the jump, what GameApp sets up, and the
 * help dialog's localized link.
 */
package com.valberia.juicesplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;

import com.google.daemonservice.Util;
import com.valberia.juicesplash.shm.R;

import core.GameEngine;
import payment.PaymentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void reset() {
		// PaymentManager holds static state, so each test starts from a reset.
		PaymentManager.reset(null);
	}

	@Test
	public void splashOpensTheGameScreen() {
		MMFirstPage splash = Robolectric.buildActivity(MMFirstPage.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Nothing is started after one second but something is after two, so the jump fires
		// between one and two seconds in.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GameApp.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// GameApp is built from the splash's own intent, as the platform would launch it.
		GameApp game = Robolectric.buildActivity(GameApp.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(GameEngine.instance);
		// Creating GameApp sets the engine singleton and points Util.context at the new activity.
		assertSame(game, Util.context);
		// The loading animation runs and its text shows until hideLoadingViews sets both loading
		// views to GONE.
		assertTrue(((AnimationDrawable) game.loadingImageView.getBackground()).isRunning());
		assertEquals(View.VISIBLE, game.findViewById(R.id.loadingTextView).getVisibility());
		game.hideLoadingViews();
		assertEquals(View.GONE, game.findViewById(R.id.loadingTextView).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.loadingImageView).getVisibility());
	}

	@Test
	public void stoppingTheSplashCancelsTheJump() {
		ActivityController<MMFirstPage> splash = Robolectric.buildActivity(MMFirstPage.class).setup();
		// Pausing and stopping before the delay cancels the pending jump, so three seconds later
		// nothing has been started.
		splash.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void helpDialogLearnMoreOpensTheLocalizedHelpUrl() {
		// The help link takes language and country from the default locale, here fr for both;
		// dialog id 3 has no dialog and yields null.
		Locale.setDefault(Locale.FRANCE);
		GameApp game = Robolectric.buildActivity(GameApp.class).setup().get();
		AlertDialog dialog = (AlertDialog) game.onCreateDialog(2);
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent browse = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.example.com/help?hl=fr&gl=fr", browse.getDataString());
		assertNull(game.onCreateDialog(3));
	}
}
