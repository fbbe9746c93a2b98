/*
 * Plays a level to reach the For80 success screen, then submits names through its score dialog and
 * checks the rank text, the stored rank and the service's rank list. It also opens the global rank
 * table and leaves it with back, and opens a question's details to watch its picture load. Every
 * test talks to a QuizService started before it and stopped after it, and reads or adds ranks
 * directly over HTTP with ask.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import quizservice.QuizService;

/** The rank and picture jobs, against the quiz-service stand-in in stubs/. */
public class QuizServiceTest extends AppTestBase {

	/**
	 * Recreated for each test, so ranks submitted in one test never reach another.
	 */
	private QuizService service;

	@Before
	public void startService() throws Exception {
		service = QuizService.start();
	}

	@After
	public void stopService() {
		// Stopping frees port 80, so the next test's start can bind it again.
		service.stop();
	}

	@Test
	public void submittedNamesGetTheirRanks() throws Exception {
		For80 pass = passLevel();
		// An empty name is refused with an alert, and the empty rank list shows that nothing was
		// sent to the service.
		submit(pass, "");
		assertEquals("User field is empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("[]", ask("http://www.quizservice.example/quiz?request=ranklist&quizid=mlb").trim());

		submit(pass, "Ann Lee");
		// The first entry for the quiz has nobody above it, so its rank is 1; the stored copy
		// keeps a trailing newline.
		waitFor(() -> pass.scoreinfo1.getText().toString().startsWith("Rank:1\n"));
		assertEquals("1\n", prefs().getString("rank", ""));
		assertEquals("Global Rank", pass.submitScore.getText().toString());

		// Adds a 500.0 entry straight to the service; it is the one entry above Bob after the next
		// level, which makes his rank 2 rather than 1.
		ask("http://www.rankserver.example/quiz?request=rank&quizid=mlb&username=Cy&level=5&score=500.0");
		pass.nextLevel.performClick();
		resumeQuiz();
		For80 next = (For80) playLevel(10, For80.class).get();
		submit(next, "Bob");
		waitFor(() -> next.scoreinfo1.getText().toString().startsWith("Rank:2\n"));
		assertEquals("2\n", prefs().getString("rank", ""));
	}

	@Test
	public void globalRankShowsTheRankTableAndBackReturns() {
		For80 pass = passLevel();
		submit(pass, "Ann");
		waitFor(() -> "Global Rank".equals(pass.submitScore.getText().toString()));

		pass.submitScore.performClick();
		// The table appears only after the list arrives, so the test waits for it before reading
		// it.
		waitFor(() -> pass.findViewById(R.id.ranklistTable) != null);
		TableLayout table = (TableLayout) pass.findViewById(R.id.ranklistTable);
		// One header row plus Ann's single entry: rank 1, level 1, score 100.0.
		assertEquals(2, table.getChildCount());
		assertEquals("Rank Name Level Score", row(table, 0));
		assertEquals("1 Ann 1 100.0", row(table, 1));

		// Back here only removes the table: the submit button is shown again and the screen keeps
		// running.
		back(pass);
		assertNotNull(pass.findViewById(R.id.submitscore));
		assertFalse(pass.isFinishing());
	}

	@Test
	public void questionDetailsFetchTheQuestionPicture() {
		For80 pass = passLevel();
		ShowHistory history = openHistory(pass);
		HistoryTest.tap(history, 0, 0);
		QuestionDetails details = follow(history, QuestionDetails.class);
		assertEquals("How many outs does each team get in a half-inning?", text(details, R.id.ques));
		assertEquals("3", text(details, R.id.ans));
		assertEquals("A half-inning ends when the defence records three outs.", text(details, R.id.details));

		LinearLayout banner = (LinearLayout) details.findViewById(R.id.banner2);
		// The banner's first child shows while the picture loads and is hidden once the
		// 160-pixel-wide picture fetched from the service becomes the background.
		assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
		waitFor(() -> banner.getBackground() != null);
		assertEquals(160, ((BitmapDrawable) banner.getBackground()).getBitmap().getWidth());
		assertEquals(View.INVISIBLE, banner.getChildAt(0).getVisibility());
	}

	private For80 passLevel() {
		launch();
		startQuiz();
		// Ten correct answers pass the first level and land on the success screen.
		return (For80) playLevel(10, For80.class).get();
	}

	private static void submit(For80 pass, String name) {
		pass.submitScore.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's view is a table whose first row holds the name field as its second cell.
		TableRow row = (TableRow) ((TableLayout) shadowOf(dialog).getView()).getChildAt(0);
		((EditText) row.getChildAt(1)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the work queued by the click run before the caller checks its result.
		idle();
	}

	private static String row(TableLayout table, int index) {
		TableRow row = (TableRow) table.getChildAt(index);
		StringBuilder cells = new StringBuilder();
		// Cells are joined by single spaces, so the header row reads "Rank Name Level Score".
		for (int i = 0; i < row.getChildCount(); i++) {
			cells.append(i > 0 ? " " : "").append(((TextView) row.getChildAt(i)).getText());
		}
		return cells.toString();
	}

	private static String text(QuestionDetails details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	private static String ask(String url) throws Exception {
		// Reads the whole reply as UTF-8; callers use it both to query ranks and to add them.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
