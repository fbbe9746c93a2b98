/*
 * Checks the import that the first launch starts. After launch there must be 50 questions, one
 * language, and one state row carrying QUIZ_ID, and a second launch must not add to them. It also
 * checks that a failed import is tried again, and that the JSON import stores only questions that
 * have answers.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestBase {

	@Test
	public void firstRunImportsTheQuizAndLaterRunsDoNot() {
		launch();
		assertEquals("MLB Quiz", ((TextView) ((ViewGroup) shadowOf(splash).getContentView()).getChildAt(0)).getText());
		// The launcher is finished once the main screen has taken over; with no history yet, the
		// history button starts disabled.
		assertTrue(splash.isFinishing());
		assertFalse(main.historyButton.isEnabled());
		assertImported();

		DBAdapter adapter = questions();
		Cursor question = adapter.getAQuestion("2");
		assertEquals("9", question.getString(question.getColumnIndex("ans1")));
		// Question 2 has three answers, so ans4 is an empty string and ansCount is 3.
		assertEquals("", question.getString(question.getColumnIndex("ans4")));
		assertEquals("3", question.getString(question.getColumnIndex("ansCount")));
		assertEquals("no", question.getString(question.getColumnIndex("history")));
		assertEquals("http://www.quizservice.example/images/glove.png",
				question.getString(question.getColumnIndex("ans1infoRefURL")));
		question.close();
		adapter.close();

		launch();
		assertTrue(splash.isFinishing());
		assertImported();
	}

	@Test
	public void aFailedFirstRunImportIsTriedAgainOnTheNextLaunch() {
		File database = RuntimeEnvironment.getApplication().getDatabasePath(Initialization.DB_NAME);
		// A directory at the database path keeps the database from opening, so the first
		// QuizCarMania create cannot import. delete returning true shows that this attempt left
		// nothing inside the directory.
		assertTrue(database.mkdirs());
		Robolectric.buildActivity(QuizCarMania.class).create();
		assertTrue(database.delete());

		launch();
		assertImported();
	}

	@Test
	public void importGivesEachQuestionOnlyItsOwnFields() throws Exception {
		// q4 has no answers and is not stored, so two rows remain; q3 lacks imageUrl and moreInfo,
		// and those columns get empty strings.
		Utility.jsonParsedForUpdatingThread(RuntimeEnvironment.getApplication(), "{'setInfo': {'questions': {"
				+ "'q2': {'id': '2', 'text': 'Who?', 'difficulty': '1', 'imageUrl': 'q.png', 'answers': [{'text': 'Ruth'},"
				+ " {'text': 'Cobb'}], 'moreInfo': {'text': 'Info', 'refUrl': '', 'imageUrl': 'p.png'}},"
				+ "'q3': {'id': '3', 'text': 'When?', 'difficulty': '1', 'answers': [{'text': '1901'}]},"
				+ "'q4': {'id': '4', 'text': 'Where?', 'difficulty': '1'}}}, 'quizId': 'mlb'}");
		DBAdapter adapter = questions();
		Cursor cursor = adapter.getAllQuestions();
		assertEquals(2, cursor.getCount());
		cursor.close();
		cursor = adapter.getAQuestion("2");
		// The ans1infoRefURL column receives the imageUrl from moreInfo, not its empty refUrl.
		assertEquals("q.png Info p.png", fields(cursor));
		cursor.close();
		cursor = adapter.getAQuestion("3");
		// Three empty strings joined by two spaces.
		assertEquals("  ", fields(cursor));
		cursor.close();
		adapter.close();
	}

	private static String fields(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex("quesImg")) + " "
				+ cursor.getString(cursor.getColumnIndex("ans1infoText")) + " "
				+ cursor.getString(cursor.getColumnIndex("ans1infoRefURL"));
	}

	private static void assertImported() {
		DBAdapter adapter = questions();
		Cursor cursor = adapter.getAllQuestions();
		assertEquals(50, cursor.getCount());
		cursor.close();
		adapter.close();

		adapter = new DBAdapter(RuntimeEnvironment.getApplication(), Initialization.DB_NAME, "language", "id",
				"langKey", "langName").open();
		cursor = adapter.getLangs();
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("English", cursor.getString(2));
		cursor.close();
		adapter.close();

		adapter = new DBAdapter(RuntimeEnvironment.getApplication(), Initialization.DB_NAME, "quizState_chel", "id",
				"hasUpdate", "setVer", "setID", "quizID", "quizLang").open();
		cursor = adapter.getState();
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		// Column 4 of the state row is quizID.
		assertEquals(Initialization.QUIZ_ID, cursor.getString(4));
		cursor.close();
		adapter.close();
	}
}
