/*
 * Runs the app's start path once and prints it instead of asserting. It shows the launcher
 * activity from the manifest and its view tree, then the activity it starts after two simulated
 * seconds and that screen's view tree. Each step builds the next activity from the intent the
 * previous step produced.
 */
package com.valberia.juicesplash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (README): Robolectric plays Android's part. It launches the manifest's
 * launcher activity, lets the splash delay pass, follows the started intent into the game screen
 * and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The launcher comes from the package manager, so the run follows whatever activity the
		// manifest declares.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Launched " + splash.getClass().getName());
		print(splash.getWindow().getDecorView(), "  ");
		// The looper clock moves two seconds ahead, running posts due by then, such as the
		// splash's delayed start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// If nothing was started this is null, and the next line stops the run with a
		// NullPointerException.
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("After the splash delay it starts " + next.getComponent().getClassName()
				+ (splash.isFinishing() ? " and finishes" : ""));
		Activity game = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Game screen " + game.getClass().getName() + " holds:");
		print(game.getWindow().getDecorView(), "  ");
	}

	/**
	 * Prints depth first, two more spaces per level, with the resource entry name when the view
	 * has an id and "(hidden)" when it is not VISIBLE.
	 */
	private static void print(View view, String indent) {
		String id = view.getId() == View.NO_ID ? "" : " id/" + view.getResources().getResourceEntryName(view.getId());
		System.out.println(indent + view.getClass().getSimpleName() + id
				+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
