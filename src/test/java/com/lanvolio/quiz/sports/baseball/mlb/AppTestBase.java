/*
 * launch builds Splash and the QuizCarMania it starts, startQuiz opens QuizScreen, and answer and
 * playLevel play through it. Each step follows the intent the previous screen started, so the
 * calls must come in that order, and the fields hold the screens reached so far. Results posted by
 * worker threads only land after idle or waitFor runs the main looper.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as a player does: from the launcher through its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Splash splash;
	protected QuizCarMania main;
	protected ActivityController<QuizScreen> quizController;
	protected QuizScreen quiz;

	/** The app keeps its quiz progress in statics, which outlive a test here. */
	@Before
	public void resetStatics() throws Exception {
		// Non-final statics get false, 0, 0f or null by their type; a static of any other
		// primitive type would make set throw.
		for (Field field : QuizScreen.class.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
				field.setAccessible(true);
				Class<?> type = field.getType();
				field.set(null, type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : type == float.class ? (Object) 0f : null);
			}
		}
		// Splash keeps itself in this static, so the instance from a previous test is dropped.
		Splash.splash = null;
	}

	protected void launch() {
		splash = Robolectric.buildActivity(Splash.class).setup().get();
		main = follow(splash, QuizCarMania.class);
		idle();
	}

	protected <T extends Activity> T follow(Activity from, Class<T> type) {
		return followController(from, type).get();
	}

	protected <T extends Activity> ActivityController<T> followController(Activity from, Class<T> type) {
		// Takes the intent off the queue, so each started screen can be followed only once; a
		// different target class fails the test.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() runs the activity through create, start and resume, as the system does when it
		// opens a screen.
		return Robolectric.buildActivity(type, intent).setup();
	}

	protected void startQuiz() {
		main.startButton.performClick();
		quizController = followController(main, QuizScreen.class);
		quiz = quizController.get();
	}

	/** Taps the right answer or a wrong one, then lets the 800 ms answer animation run out. */
	protected void answer(boolean right) {
		// A wrong tap is the next button round: with four buttons and cButton 3 it taps button 0.
		int tap = right ? QuizScreen.cButton : (QuizScreen.cButton + 1) % quiz.buttons.length;
		quiz.buttons[tap].performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
	}

	/** Answers a whole level, the first rightCount answers right; the quiz screen is then stopped. */
	protected <T extends Activity> ActivityController<T> playLevel(int rightCount, Class<T> resultScreen) {
		for (int i = 0; i < QuizScreen.QUESTION_PER_LEVEL; i++) {
			answer(i < rightCount);
		}
		// Stopping the quiz screen mirrors the result screen covering it; resumeQuiz later undoes
		// this with restart and resume.
		quizController.pause().stop();
		return followController(quiz, resultScreen);
	}

	/** Returns to the quiz screen after a result screen closed. */
	protected void resumeQuiz() {
		quizController.restart().resume();
	}

	/** Closes the success screen with Back and opens History from the main screen. */
	protected ShowHistory openHistory(For80 pass) {
		back(pass);
		idle();
		main.historyButton.performClick();
		return follow(main, ShowHistory.class);
	}

	protected static void back(Activity activity) {
		// A full key press needs both the down and the up event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the app's worker threads, running what they post to the main thread. */
	protected static void waitFor(BooleanSupplier done) {
		// Up to 500 rounds of idle plus a 20 ms sleep, about ten seconds, before the test fails.
		for (int i = 0; i < 500; i++) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	protected static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	protected static DBAdapter questions() {
		// Opens the questions table by name, with its columns in order; the state and language
		// tables use other names in the same file.
		return new DBAdapter(RuntimeEnvironment.getApplication(), Initialization.DB_NAME, "questions_chel", "id",
				"quesID", "quesText", "quesDifficulty", "quesImg", "ans1", "ans2", "ans3", "ans4", "ans1infoText",
				"ans1infoRefURL", "ans1infoImgURL", "history", "ansCount").open();
	}

	protected static int historyCount() {
		DBAdapter adapter = questions();
		Cursor cursor = adapter.getAllHistoryQuestions();
		int count = cursor.getCount();
		cursor.close();
		adapter.close();
		return count;
	}
}
