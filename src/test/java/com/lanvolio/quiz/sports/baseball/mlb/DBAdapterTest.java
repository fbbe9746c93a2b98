/*
 * Checks DBAdapter against the three tables in its one database file: the questions table through
 * AppTestBase.questions, plus the state and language tables, each opened with its own name and
 * columns. Update and delete calls are checked for their true or false result, which tells whether
 * a row matched.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DBAdapterTest extends AppTestBase {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theThreeTablesShareOneFileWhicheverConstructorOpensIt() {
		DBAdapter questions = questions();
		// The first insert into the fresh table returns 1.
		assertEquals(1, questions.insertAQuestion("7", "Who?", "1", "q.png", "Ruth", "Cobb", "", "", "Info",
				"http://x/p.png", null, "no", "2"));
		questions.close();

		DBAdapter state = new DBAdapter(context, Initialization.DB_NAME, "quizState_chel", "id", "hasUpdate",
				"setVer", "setID", "quizID", "quizLang").open();
		state.insertState("false", "1", "9", "mlb", "en");
		// updateState matches on its setID argument: "9" finds the row inserted above, while "8"
		// matches none and returns false.
		assertTrue(state.updateState("true", "2", "9", "mlb", "en"));
		assertFalse(state.updateState("true", "2", "8", "mlb", "en"));
		Cursor cursor = state.getState();
		cursor.moveToFirst();
		// Columns 1 to 3 are hasUpdate, setVer and setID, in the order passed to the constructor.
		assertEquals("true 2 9", cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(3));
		cursor.close();
		assertTrue(state.deleteState("9"));
		assertEquals(0, count(state.getState()));
		state.close();

		DBAdapter language = new DBAdapter(context, Initialization.DB_NAME, "language", "id", "langKey",
				"langName").open();
		language.insertLang("en", "English");
		assertTrue(language.updateLang("en", "Englisch"));
		cursor = language.getLangs();
		cursor.moveToFirst();
		assertEquals("Englisch", cursor.getString(2));
		cursor.close();
		assertTrue(language.deleteALang("en"));
		// Deleting a key that is already gone returns false.
		assertFalse(language.deleteALang("en"));
		language.close();

		questions = questions();
		// Merely constructing an adapter for another table must leave the question saved earlier
		// in place.
		new DBAdapter(context, Initialization.DB_NAME, "language", "id", "langKey", "langName");
		cursor = questions.getAQuestion("7");
		// getAQuestion returns its cursor already on the row, so no moveToFirst is needed.
		assertEquals("Ruth", cursor.getString(cursor.getColumnIndex("ans1")));
		cursor.close();
		questions.close();
	}

	@Test
	public void questionCallsKeepInfoAndTrackHistory() {
		DBAdapter questions = questions();
		questions.insertAQuestion("7", "Who?", "1", null, "Ruth", "Cobb", "", "", "Info", "http://x/p.png", null,
				"no", "2");
		Cursor cursor = questions.getAQuestion("7");
		// A null image URL is stored as the text "empty".
		assertEquals("empty", cursor.getString(cursor.getColumnIndex("quesImg")));
		assertEquals("empty", cursor.getString(cursor.getColumnIndex("ans1infoImgURL")));
		cursor.close();
		assertEquals(0, count(questions.getAllHistoryQuestions()));

		assertTrue(questions.updateAQuestionForHistory("7", "yes"));
		assertEquals(1, count(questions.getAllHistoryQuestions()));
		// Null info arguments keep the stored values, as the Info and URL checks below show, while
		// the text and ansCount change.
		assertTrue(questions.updateAQuestion("7", "Who now?", "2", "", "Ruth", "Cobb", "Mays", "", null, null, null,
				"no", "3"));
		cursor = questions.getAQuestion("7");
		assertEquals("Who now? 3 no", cursor.getString(cursor.getColumnIndex("quesText")) + " "
				+ cursor.getString(cursor.getColumnIndex("ansCount")) + " "
				+ cursor.getString(cursor.getColumnIndex("history")));
		assertEquals("Info", cursor.getString(cursor.getColumnIndex("ans1infoText")));
		assertEquals("http://x/p.png", cursor.getString(cursor.getColumnIndex("ans1infoRefURL")));
		cursor.close();
		assertTrue(questions.updateAQuestion("7", "Who now?", "2", null, "Ruth", "Cobb", "Mays", "", "New info", null,
				"http://x/q.png", "no", "3"));
		cursor = questions.getAQuestion("7");
		// This update replaces the info text and the image URL, while its null ref URL leaves the
		// old one in place.
		assertEquals("empty New info http://x/p.png http://x/q.png", cursor.getString(cursor.getColumnIndex("quesImg"))
				+ " " + cursor.getString(cursor.getColumnIndex("ans1infoText")) + " "
				+ cursor.getString(cursor.getColumnIndex("ans1infoRefURL")) + " "
				+ cursor.getString(cursor.getColumnIndex("ans1infoImgURL")));
		cursor.close();
		assertEquals(0, count(questions.getAQuestion("8")));

		assertTrue(questions.deleteAQuestion("7"));
		// With the only row deleted, deleting all reports false because no row was removed.
		assertFalse(questions.deleteAllQuestions());
		questions.close();
	}

	private static int count(Cursor cursor) {
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}
