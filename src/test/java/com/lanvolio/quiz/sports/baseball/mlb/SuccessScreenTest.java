/*
 * Drives the For80 success screen after a level: the challenge dialog, the score text and level
 * picture, the next-level button, back, and the wallpaper reward. The last level is reached by
 * moving the stored question cursor before the quiz starts. After that level, both the replay
 * button and back must clear the history and the total score, while back after an ordinary level
 * keeps them.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SuccessScreenTest extends AppTestBase {

	@Test
	public void passedLevelOffersAChallengeAndPlaysTheNextLevel() {
		launch();
		startQuiz();
		// Eight of ten correct passes with 80.0, which both the challenge message and the score
		// text show.
		For80 pass = (For80) playLevel(8, For80.class).get();
		assertEquals("You have scored 80.0. Wanna challenge a friend?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ImageView levelinfo = (ImageView) pass.findViewById(R.id.levelinfo);
		assertEquals(R.drawable.comments1, shadowOf(levelinfo.getBackground()).getCreatedFromResId());
		assertEquals("Level 1 is completed successfully\n\nTotal Score: 80.0\t\tLevel Score: 80.0\nCorrect: 8/10",
				pass.scoreinfo1.getText().toString());
		assertEquals("Play Next Level", pass.nextLevel.getText().toString());

		pass.nextLevel.performClick();
		// The success screen closes itself, and the resumed quiz moves on to level 2 with that
		// level's first question.
		assertTrue(pass.isFinishing());
		resumeQuiz();
		assertEquals("Who broke MLB's color barrier in 1947?", quiz.quesText.getText().toString());
		assertEquals(2, QuizScreen.levelCounter);
	}

	@Test
	public void playOverAgainAfterTheLastLevelStartsAFreshQuiz() {
		For80 pass = passLastLevel();
		assertEquals("Play over Again", pass.nextLevel.getText().toString());
		assertEquals(R.drawable.comments5,
				shadowOf(pass.findViewById(R.id.levelinfo).getBackground()).getCreatedFromResId());

		pass.nextLevel.performClick();
		waitFor(pass::isFinishing);
		assertTrue(quiz.isFinishing());
		assertEquals(0, historyCount());
		// The default of -1 makes this check fail if the total had been removed rather than set
		// back to 0.
		assertEquals(0f, prefs().getFloat("totalScore", -1), 0);
		// The replay starts a new QuizScreen, which opens on the first level's first question.
		quiz = follow(pass, QuizScreen.class);
		assertEquals("How many outs does each team get in a half-inning?", quiz.quesText.getText().toString());
	}

	@Test
	public void backAfterTheLastLevelResetsTheQuizAndCloses() {
		For80 pass = passLastLevel();
		// After this message the main history button is enabled, so its turning off later proves
		// that back reset the quiz.
		QuizCarMania.handler.sendEmptyMessage(5);
		idle();
		assertTrue(main.historyButton.isEnabled());

		back(pass);
		waitFor(() -> quiz.isFinishing() && !main.historyButton.isEnabled());
		assertTrue(pass.isFinishing());
		assertEquals(0, historyCount());
		assertEquals(0f, prefs().getFloat("totalScore", -1), 0);
	}

	@Test
	public void backAfterOtherLevelsClosesBothScreensAndKeepsTheHistory() {
		launch();
		startQuiz();
		For80 pass = (For80) playLevel(8, For80.class).get();
		// Back after level 1 closes both screens but keeps all ten answers in the history.
		back(pass);
		idle();
		assertTrue(pass.isFinishing());
		assertTrue(quiz.isFinishing());
		assertTrue(main.historyButton.isEnabled());
		assertEquals(10, historyCount());
	}

	@Test
	public void wallpaperRewardSetsTheLevelPicture() {
		launch();
		startQuiz();
		For80 pass = (For80) playLevel(8, For80.class).get();
		pass.setWallpaper.performClick();
		Dialog reward = ShadowDialog.getLatestDialog();
		LinearLayout picture = (LinearLayout) reward.findViewById(R.id.fullPicLayouts);
		assertEquals(R.drawable.c1, shadowOf(picture.getBackground()).getCreatedFromResId());

		reward.findViewById(R.id.setIt).performClick();
		// Dialog 3 shows while the wallpaper is being set and is gone once the reward dialog has
		// closed.
		assertTrue(shadowOf(pass).getDialogById(3).isShowing());
		waitFor(() -> !reward.isShowing());
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(pass)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(200, wallpaper.getWidth());
		assertNull(shadowOf(pass).getDialogById(3));
	}

	private For80 passLastLevel() {
		launch();
		// Moving the cursor to 40 before the quiz starts makes this run play the final level, as
		// the "Play over Again" label and the comments5 picture confirm.
		prefs().edit().putInt("currentCursorPosition", 40).commit();
		startQuiz();
		For80 pass = (For80) playLevel(10, For80.class).get();
		// Only this level's ten answers are in the history, and they score 100.
		assertEquals(10, historyCount());
		assertEquals(100f, prefs().getFloat("totalScore", -1), 0);
		return pass;
	}
}
