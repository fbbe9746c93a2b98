/*
 * Resolves the launcher activity from the package manager rather than naming a class, builds it,
 * then builds whichever activity it started, using that same intent. After the main looper runs
 * its pending work, it prints both screen names, whether the launcher is finishing, and each
 * Button found under the main window.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, as the README's start command: the manifest's launcher activity,
 * then the activity that it opens, and prints what that main screen shows. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		// getNextStartedActivity takes the intent the launcher started off the queue; a launcher
		// that started nothing leaves null here.
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Launcher " + splash.getLocalClassName() + " (finished: " + splash.isFinishing()
				+ ") opened " + main.getLocalClassName() + ":");
		print(main.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth first; only Buttons are printed, each with its label and enabled
	 * state, and other leaf views are skipped.
	 */
	private static void print(View view) {
		if (view instanceof Button) {
			System.out.println("  [" + ((Button) view).getText() + "] " + (view.isEnabled() ? "enabled" : "disabled"));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
