/*
 * Checks the buttons and option menus that lead out of the quiz. The market search link opens only
 * on a connected network and otherwise shows an alert, and result screens fill their menus only
 * after a level has just been played. Menus are built through onCreateOptionsMenu and
 * onPrepareOptionsMenu, and items run through onOptionsItemSelected, as the framework would do it.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class MarketAndMenuTest extends AppTestBase {

	private static final String MARKET = "market://search?q=com.lanvolio.quiz";

	@Test
	public void quizzesYouMayLikeOpensTheMarketOnlyWhenConnected() {
		launch();
		// The same button is tapped under three network states in turn.
		Button button = (Button) main.findViewById(R.id.quizesyoumaylikeMainScreen);

		// No active network gives one alert message; a disconnected network gives another and
		// starts nothing.
		network(null);
		button.performClick();
		assertEquals("Internet is not available", latestMessage());

		network(NetworkInfo.State.DISCONNECTED);
		button.performClick();
		assertEquals("Network is mulfunctioning", latestMessage());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(prefs().getBoolean("isInMarket", false));

		network(NetworkInfo.State.CONNECTED);
		button.performClick();
		assertEquals(MARKET, shadowOf(main).getNextStartedActivity().getDataString());
		// isInMarket turns true once the market intent has been started.
		assertTrue(prefs().getBoolean("isInMarket", false));
	}

	@Test
	public void failScreenMenuAfterAFinishedLevel() {
		launch();
		startQuiz();
		For0 fail = (For0) playLevel(0, For0.class).get();
		Menu menu = menu(fail);
		assertEquals(2, menu.size());
		assertEquals("More Apps", menu.getItem(0).getTitle().toString());

		// Item 1 is feedback, sent as an email through a chooser.
		fail.onOptionsItemSelected(menu.getItem(1));
		Intent send = chosen(fail);
		assertEquals("message/rfc822", send.getType());
		assertEquals("Feedback about MLB (Quiz)", send.getStringExtra(Intent.EXTRA_SUBJECT));

		network(null);
		fail.onOptionsItemSelected(menu.getItem(0));
		assertEquals("Internet is not available", latestMessage());
		network(NetworkInfo.State.CONNECTED);
		fail.onOptionsItemSelected(menu.getItem(0));
		// Online, More Apps starts a view intent instead of showing the alert.
		assertEquals(Intent.ACTION_VIEW, shadowOf(fail).getNextStartedActivity().getAction());

		fail.findViewById(R.id.quizesyoumaylike).performClick();
		assertEquals(MARKET, shadowOf(fail).getNextStartedActivity().getDataString());
	}

	@Test
	public void successScreenMenuChallengesAFriendWithTheScore() {
		launch();
		startQuiz();
		For80 pass = (For80) playLevel(8, For80.class).get();
		Menu menu = menu(pass);
		assertEquals(3, menu.size());
		assertEquals("Challenge a Friend", menu.getItem(2).getTitle().toString());

		pass.onOptionsItemSelected(menu.getItem(2));
		// The shared text carries the score of 8 right answers, 80.0, and the level number.
		assertTrue(chosen(pass).getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey, I scored 80.0 on level 1 of MLB."));

		pass.findViewById(R.id.quizesyoumaylikesuccess).performClick();
		assertEquals(MARKET, shadowOf(pass).getNextStartedActivity().getDataString());
	}

	@Test
	public void menusStayEmptyWhenNoLevelWasJustFinished() {
		launch();
		// Screens built directly, with no level just finished, create no menu items.
		assertEquals(0, menu(Robolectric.buildActivity(For20.class).setup().get()).size());
		assertEquals(0, menu(Robolectric.buildActivity(For80.class).setup().get()).size());
	}

	private static Menu menu(Activity activity) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	private static Intent chosen(Activity activity) {
		// Share actions start a chooser whose wrapped EXTRA_INTENT holds the real request.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static String latestMessage() {
		// Reads the message of the newest alert dialog shown.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void network(NetworkInfo.State state) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// null removes the active network; otherwise a Wi-Fi network is set as available but in
		// the given state.
		shadowOf(manager).setActiveNetworkInfo(state == null ? null
				: ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
	}
}
