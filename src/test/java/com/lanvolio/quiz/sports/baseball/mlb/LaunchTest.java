package com.lanvolio.quiz.sports.baseball.mlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestBase {

	@Test
	public void firstRunImportsTheQuizAndLaterRunsDoNot() {
		launch();
		assertEquals("MLB Quiz", ((TextView) ((ViewGroup) shadowOf(splash).getContentView()).getChildAt(0)).getText());
		assertTrue(splash.isFinishing());
		assertFalse(main.historyButton.isEnabled());
		assertImported();

		DBAdapter adapter = questions();
		Cursor question = adapter.getAQuestion("2");
		assertEquals("9", question.getString(question.getColumnIndex("ans1")));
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
		assertEquals(Initialization.QUIZ_ID, cursor.getString(4));
		cursor.close();
		adapter.close();
	}
}
