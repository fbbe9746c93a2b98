/*
 * Fixed strings read elsewhere; every DBAdapter in the tests opens DB_NAME, and the imported state
 * row stores QUIZ_ID as its quizID.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

/**
 * Names shared by every screen: the database file, the ad publisher id and the quiz id that the
 * rank server knows this quiz by (the quizId of res/raw/mlb).
 */
public class Initialization {
	public static final String DB_NAME = "mlbquiz.db";
	public static final String AD_PID = "mlbquizads";
	public static final String QUIZ_ID = "mlb";
}
