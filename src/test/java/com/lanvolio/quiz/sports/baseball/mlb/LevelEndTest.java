/*
 * Plays whole levels and checks where each one ends: which result screen opens, where
 * currentCursorPosition moves and what totalScore keeps. A pass moves the position on by the
 * level's ten questions and keeps its score, and a fail sends position and score back to the level
 * start. Back on a fail screen or in the quiz clears the level's history on a worker thread.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;

public class LevelEndTest extends AppTestBase {

	private static final String FIRST = "How many outs does each team get in a half-inning?";

	/**
	 * At 10 points per right answer, 8 right scores 80 and opens For80; the tests here send 2 to 6
	 * right to For20 and 1 right to For0.
	 */
	@Test
	public void eightRightPassesOnToTheNextLevel() {
		levelEnd(8, For80.class, 10, 80f);
	}

	@Test
	public void sixRightFailsBackToTheLevelStart() {
		levelEnd(6, For20.class, 0, 0f);
	}

	@Test
	public void fourRightFailsBackToTheLevelStart() {
		levelEnd(4, For20.class, 0, 0f);
	}

	@Test
	public void twoRightFailsBackToTheLevelStart() {
		levelEnd(2, For20.class, 0, 0f);
	}

	@Test
	public void oneRightFailsBackToTheLevelStart() {
		levelEnd(1, For0.class, 0, 0f);
	}

	private void levelEnd(int rightCount, Class<? extends Activity> screen, int position, float total) {
		launch();
		startQuiz();
		playLevel(rightCount, screen);
		assertEquals(position, prefs().getInt("currentCursorPosition", -1));
		assertEquals(total, prefs().getFloat("totalScore", -1), 0);
	}

	@Test
	public void retakeOnTheFailScreenReplaysTheLevelWithItsHistoryCleared() {
		launch();
		startQuiz();
		For0 fail = (For0) playLevel(1, For0.class).get();
		// One right answer gives a level score of 10, while the total stays at 0 because the level
		// failed.
		assertEquals("\nTotal Score: 0.0\t\tLevel Score: 10.0\nCorrect: 1/10", fail.scoreinfo.getText().toString());
		assertEquals(10, historyCount());

		fail.retakeQuiz.performClick();
		assertTrue(fail.isFinishing());
		// History is cleared off the main thread, so the test waits instead of checking at once.
		waitFor(() -> historyCount() == 0);
		resumeQuiz();
		assertEquals(FIRST, quiz.quesText.getText().toString());
		assertEquals(1, QuizScreen.levelCounter);
		answer(true);
		// The replay starts from a total of 0, so one right answer gives exactly 10.
		assertEquals(10f, prefs().getFloat("totalScore", -1), 0);
	}

	@Test
	public void backOnTheFailScreenClosesTheQuizAndClearsTheLevel() {
		launch();
		startQuiz();
		For20 fail = (For20) playLevel(4, For20.class).get();
		// Handling message 5 enables the history button, so its return to disabled below shows
		// that the level was cleared.
		QuizCarMania.handler.sendEmptyMessage(5);
		idle();
		assertTrue(main.historyButton.isEnabled());

		back(fail);
		assertTrue(fail.isFinishing());
		assertTrue(quiz.isFinishing());
		waitFor(() -> !main.historyButton.isEnabled());
		assertEquals(0, historyCount());
	}

	@Test
	public void backOnTheQuizAbandonsTheLevelUpToItsLastQuestion() {
		launch();
		startQuiz();
		for (int i = 0; i < 9; i++) {
			answer(true);
		}
		QuizCarMania.handler.sendEmptyMessage(5);
		idle();
		assertTrue(main.historyButton.isEnabled());
		assertEquals(90f, prefs().getFloat("totalScore", -1), 0);

		back(quiz);
		assertTrue(quiz.isFinishing());
		waitFor(() -> !main.historyButton.isEnabled());
		assertEquals(0, historyCount());
		assertEquals(0, prefs().getInt("currentCursorPosition", -1));
		assertEquals(0f, prefs().getFloat("totalScore", -1), 0);

		startQuiz();
		assertEquals(FIRST, quiz.quesText.getText().toString());
		assertEquals(4, quiz.buttons.length);
		For20 fail = (For20) playLevel(5, For20.class).get();
		assertEquals("\nTotal Score: 0.0\t\tLevel Score: 50.0\nCorrect: 5/10", fail.scoreinfo.getText().toString());
	}

	@Test
	public void backRightAfterTheTenthAnswerAbandonsTheLevel() {
		launch();
		startQuiz();
		for (int i = 0; i < 9; i++) {
			answer(true);
		}
		// Back follows the tenth tap before the 800 ms animation ends, so no result screen may
		// open.
		quiz.buttons[QuizScreen.cButton].performClick();
		back(quiz);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertNull(shadowOf(quiz).getNextStartedActivity());
		waitFor(() -> historyCount() == 0);
		assertEquals(0f, prefs().getFloat("totalScore", -1), 0);
	}

	@Test
	public void backOnTheQuizAfterAPassAbandonsOnlyTheNewLevel() {
		launch();
		startQuiz();
		((For80) playLevel(10, For80.class).get()).nextLevel.performClick();
		resumeQuiz();
		for (int i = 0; i < 4; i++) {
			answer(i < 3);
		}
		back(quiz);
		waitFor(() -> main.historyButton.isEnabled());
		// Level 1's ten history rows, its position 10 and its 100 points survive; only level 2's
		// four answers are dropped.
		assertEquals(10, historyCount());
		assertEquals(10, prefs().getInt("currentCursorPosition", -1));
		assertEquals(100f, prefs().getFloat("totalScore", -1), 0);

		startQuiz();
		playLevel(5, For20.class);
		assertEquals(100f, prefs().getFloat("totalScore", -1), 0);
	}
}
