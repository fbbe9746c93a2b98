/*
 * Plays through levels, then checks the two history screens. ShowHistorySingle, opened from the
 * success screen, lists one level, while ShowHistory lists every answered level as a group.
 * Tapping a question in either must start QuestionDetails, with the question, answer, info and
 * picture URL as extras.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryTest extends AppTestBase {

	private static final String LEVEL2_FIRST = "Who broke MLB's color barrier in 1947?";

	@Test
	public void answerReferenceListsTheLevelJustPassed() {
		For80 pass = passTwoLevels();
		pass.findViewById(R.id.ansref).performClick();
		ShowHistorySingle single = follow(pass, ShowHistorySingle.class);
		ExpandableListAdapter list = single.getExpandableListAdapter();
		assertEquals(1, list.getGroupCount());
		assertEquals("Level 2", list.getGroup(0));
		assertEquals(10, list.getChildrenCount(0));
		assertEquals(LEVEL2_FIRST, list.getChild(0, 0));
		assertEquals("Who broke Lou Gehrig's record for consecutive games played?", list.getChild(0, 9));

		// This question has no refurl extra, so QuestionDetails leaves its banner without a
		// progress bar.
		Intent details = tap(single, 0, 0);
		assertEquals("Jackie Robinson", details.getStringExtra("ans"));
		assertNull(details.getStringExtra("refurl"));
		QuestionDetails shown = follow(single, QuestionDetails.class);
		assertEquals(LEVEL2_FIRST, ((TextView) shown.findViewById(R.id.ques)).getText().toString());
		assertEquals(0, ((android.view.ViewGroup) shown.findViewById(R.id.banner2)).getChildCount());
	}

	@Test
	public void answerReferenceListsOnlyTheRowsLeftFromItsPosition() {
		launch();
		startQuiz();
		for (int i = 0; i < 3; i++) {
			answer(true);
		}
		// The screen is opened straight from the quiz with cursorID 0 and levelPOS 1. After three
		// answers only three rows are history, so the group holds three, and tapping the last must
		// still start QuestionDetails.
		Intent intent = new Intent(quiz, ShowHistorySingle.class).putExtra("cursorID", 0).putExtra("levelPOS", 1);
		ShowHistorySingle single = Robolectric.buildActivity(ShowHistorySingle.class, intent).setup().get();
		assertEquals(3, single.getExpandableListAdapter().getChildrenCount(0));
		tap(single, 0, 2);
	}

	@Test
	public void historyGroupsTheAnsweredQuestionsByLevel() {
		For80 pass = passTwoLevels();
		ShowHistory history = openHistory(pass);
		ExpandableListAdapter list = history.getExpandableListAdapter();
		// Each level with answered questions becomes one group, in level order.
		assertEquals(2, list.getGroupCount());
		assertEquals("Level 1", list.getGroup(0));
		assertEquals("Level 2", list.getGroup(1));
		assertEquals("How many outs does each team get in a half-inning?", list.getChild(0, 0));

		Intent details = tap(history, 1, 0);
		assertEquals(LEVEL2_FIRST, details.getStringExtra("ques"));
		assertEquals("Jackie Robinson", details.getStringExtra("ans"));
		assertEquals("Jackie Robinson debuted for the Brooklyn Dodgers on April 15, 1947.",
				details.getStringExtra("ansinfo"));
		assertEquals("http://www.quizservice.example/images/bat.png", details.getStringExtra("refurl"));
	}

	private For80 passTwoLevels() {
		launch();
		startQuiz();
		// Ten right answers pass level 1; nextLevel closes the success screen, and resumeQuiz
		// brings the stopped quiz screen back for level 2.
		For80 pass = (For80) playLevel(10, For80.class).get();
		pass.nextLevel.performClick();
		resumeQuiz();
		return (For80) playLevel(10, For80.class).get();
	}

	/** Taps a question in an expanded level group; returns the intent that it starts. */
	static Intent tap(ExpandableListActivity activity, int group, int child) {
		ExpandableListView view = activity.getExpandableListView();
		// The children of a collapsed group have no flat list position, so the group is expanded
		// first.
		view.expandGroup(group);
		view.performItemClick(null, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		// Peeking leaves the intent queued, so follow can still build the details screen from it.
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		assertEquals(QuestionDetails.class.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
