/*
 * Plays single questions and checks what a tap does: button colours, sounds, the stored total and
 * per-level score, the history flag, and the 800 ms delay before the next question loads. The
 * sound checks reach the pool by reflection, through private fields of QuizScreen and
 * SoundManager.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.Button;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;

public class QuizPlayTest extends AppTestBase {

	@Test
	public void rightAndWrongTapsScoreOnceAndMoveOnAfterTheAnimation() throws Exception {
		launch();
		startQuiz();
		assertEquals("How many outs does each team get in a half-inning?", quiz.quesText.getText().toString());
		assertEquals(4, quiz.buttons.length);
		assertEquals(4, quiz.dynamicButtonsLayout.getChildCount());

		int right = QuizScreen.cButton;
		int other = (right + 1) % 4;
		assertEquals("3", quiz.buttons[right].getText().toString());
		quiz.buttons[right].performClick();
		// The second tap lands after the question was answered and is ignored: the other button
		// stays plain and the total stays 10, not 20.
		quiz.buttons[other].performClick();
		assertEquals(R.drawable.bttn_ans_green, backgroundOf(quiz.buttons[right]));
		assertEquals(R.drawable.answer_bttn, backgroundOf(quiz.buttons[other]));
		assertEquals(10f, prefs().getFloat("totalScore", -1), 0);
		assertEquals(10f, QuizScreen.scorePerLevel, 0);
		assertEquals("yes", history("1"));
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.right_answer));

		// At 799 ms the old question is still shown; one more millisecond loads question 2, which
		// has three answers and so three buttons.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
		assertEquals("How many outs does each team get in a half-inning?", quiz.quesText.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals("How many players does the defensive team have on the field?", quiz.quesText.getText().toString());
		assertEquals(3, quiz.dynamicButtonsLayout.getChildCount());

		right = QuizScreen.cButton;
		// With three buttons, the next one round from the right one is always a wrong answer.
		Button wrong = quiz.buttons[(right + 1) % 3];
		wrong.performClick();
		assertEquals(R.drawable.wrong_ans_bttn, backgroundOf(wrong));
		assertEquals(R.drawable.bttn_ans_green, backgroundOf(quiz.buttons[right]));
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.wrong_answer));
		assertEquals(10f, prefs().getFloat("totalScore", -1), 0);
		assertEquals("yes", history("2"));
		// A wrong answer still marks its question as history; question 3, not yet shown, stays
		// "no".
		assertEquals("no", history("3"));
	}

	@Test
	public void theLastQuestionOfAPartialLevelLeadsBackToTheFirst() {
		launch();
		DBAdapter adapter = questions();
		// Deleting question 50 and starting at position 40 leaves a last level of nine questions;
		// after the ninth answer, the first question of the set appears.
		adapter.deleteAQuestion("50");
		adapter.close();
		prefs().edit().putInt("currentCursorPosition", 40).commit();
		startQuiz();
		for (int i = 0; i < 9; i++) {
			answer(true);
		}
		assertEquals("How many outs does each team get in a half-inning?", quiz.quesText.getText().toString());
	}

	private static int backgroundOf(Button button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	private SoundPool soundPool() throws Exception {
		Field manager = QuizScreen.class.getDeclaredField("mSoundManager");
		manager.setAccessible(true);
		Field pool = SoundManager.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		return (SoundPool) pool.get(manager.get(quiz));
	}

	private static String history(String quesID) {
		DBAdapter adapter = questions();
		Cursor cursor = adapter.getAQuestion(quesID);
		String history = cursor.getString(cursor.getColumnIndex("history"));
		cursor.close();
		adapter.close();
		return history;
	}
}
