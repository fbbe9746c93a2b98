/*
 * Runs a multiple-choice quiz that shows one database question row at a time, with shuffled answer
 * buttons, scores each tap, and groups rows into levels of ten. Progress lives in static fields
 * and in default SharedPreferences keys such as currentCursorPosition, totalScore, scorePerLevel,
 * levelcounter and isinRetake. onCreate places the cursor at the saved row, and onStart builds
 * that question. A tap records the result and posts a delayed message, whose handler either moves
 * on and calls onStart again or, after the tenth question, opens a result screen chosen by the
 * level's score. The back key rewinds the saved position to the level's first question, and a
 * background thread marks that level's rows as unanswered.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Question text, answer buttons and counters are rebuilt from the current cursor row on each
 * onStart, so the cursor position is the single source of which question is showing.
 */
public class QuizScreen extends Activity {
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	public LinearLayout dynamicButtonsLayout;
	public TextView quesText;
	public Button[] buttons;
	public Button nextLevel;
	public Button startButton;
	/**
	 * Points for a correct answer are this weight times the row's difficulty, so difficulty 1.5
	 * gives 15.
	 */
	private final int SCORE_WEIGHT = 10;
	public Button historyButton;
	public Button retakeQuiz;
	public Button submitScore;
	public LinearLayout linearLayout;
	LinearLayout adsView;
	public TextView scoreinfo;
	public TextView scoreinfo1;
	public ProgressDialog progressDialog;
	Cursor cur;
	DBAdapter adapter;
	Cursor cursor;
	Cursor cursor2;
	/**
	 * Set in onCreate to the newest instance, so it refers to whichever screen was created last.
	 */
	public static QuizScreen context;
	public static String quesID;
	public static String question;
	public static String imageLink = "";
	public static String quesDifficulty;
	public static String correctAns;
	public static String ans2;
	public static String ans3;
	public static String ans4;
	private static final long ANIMATIONTIME = 800;
	public static final int QUESTION_PER_LEVEL = 10;
	/**
	 * Place of the current question inside its level, 1 to 10, derived in onStart from the row id;
	 * the handler ends the level when it equals QUESTION_PER_LEVEL.
	 */
	public static int QuizPerLevelCounter = 0;
	public static int levelCounter = 0;
	public static int incorrectCounter = 0;
	public static int correctCounter = 0;
	static int correctButton;
	List<String> list; 
	public static float scoreRate = 0.0F;
	public static float totalScore = 0.0F;
	public static float scorePerLevel = 0.0F;
	public static String setversion;
	public static int totalQuiz;
	/**
	 * isClickedOnce blocks any further tap on the same question until the handler clears it after
	 * the delay.
	 */
	public static boolean isClickedAns = false;
	public static boolean isClickedOnce = false;
	/**
	 * While true, reaching the first question of a level does not raise levelCounter, so a
	 * replayed level keeps its number.
	 */
	public static boolean isInRetake = false;
	/**
	 * Set by the handler when a level result screen opens; the back key then uses the default
	 * behaviour and skips the rewind.
	 */
	public static boolean insideFinalState = false;
	public static boolean isInRankList = false;
	public static boolean isFromAnimationHandler = false;
	public static int currentCursorPosition;
	public static boolean isIn80 = false;
	public static boolean isIn60 = false;
	public static boolean isIn40 = false;
	public static boolean isIn20 = false;
	public static boolean isIn0 = false;
	public static int currentCursPos;
	public static String idForCounting;
	public static String quizLang;
	public static boolean first_run;
	public static boolean flurryforStartSessionOnce = true;
	public static boolean flurryforEndSessionOnce = true;

	public static boolean splashOut = false;
	private SoundManager mSoundManager;

	/**
	 * Set by the back key; the handler checks it so that a pending message does not advance or end
	 * a level after leaving.
	 */
	public static boolean isFinishing = false;
	/**
	 * Set in onStop so that the next onStart keeps the question already on screen instead of
	 * rebuilding it.
	 */
	public static boolean isInStop = false;
	public static boolean forOnetime = true;
	// **for adding ads**//
	AdWhirlLayout adWhirlLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		app_preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		context = this;
		// The same table and column list is passed to every DBAdapter in this class; the column
		// names here are the ones read through getColumnIndex below.
		adapter = new DBAdapter(this, Initialization.DB_NAME,
				"questions_chel", "id", "quesID", "quesText",
				"quesDifficulty", "quesImg", "ans1", "ans2", "ans3", "ans4",
				"ans1infoText", "ans1infoRefURL", "ans1infoImgURL", "history","ansCount");
		adapter.open();
		isFinishing = false;
		cursor = adapter.getAllQuestions();

		// total question
		totalQuiz = cursor.getCount();
		Log.i("TOTALQUIZ", "QUIZ: " + totalQuiz);
		// Integer division drops a partial level, e.g. 95 rows give 9 levels.
		noOfLevel = totalQuiz / QUESTION_PER_LEVEL;
		// A saved position equal to the row count is one past the last row, so the quiz wraps to
		// the first row.
		if (app_preferences.getInt("currentCursorPosition", 0) == totalQuiz) {
			cursor.moveToPosition(0);
		} else {

			cursor.moveToPosition(app_preferences.getInt(
					"currentCursorPosition", 0));
		}
		
		// An empty ansCount leaves ansSize at its previous value, which is 0 on a fresh instance.
		ansCount = cursor.getString(cursor.getColumnIndex("ansCount"));

		
		if (!ansCount.equalsIgnoreCase("")) {
			
			ansSize = Integer.parseInt(ansCount);
		}
		
		// Sized here so that onStart's removal loop has an array to walk; onStart allocates a new
		// one for each question.
		buttons=new Button[ansSize];
		list = new ArrayList<String>();
		
		mSoundManager = new SoundManager();
        mSoundManager.initSounds(getBaseContext());
        mSoundManager.addSound(1, R.raw.right_answer);
        mSoundManager.addSound(2, R.raw.wrong_answer);
		
        
		// Because it is set true just before the check, the ad block below runs on every onCreate
		// and then clears the flag.
		forOnetime = true;
		isInStop = false;
		setContentView(R.layout.quizscreen);
		
		
		linearLayout = (LinearLayout) findViewById(R.id.quizscreenlayout);

		dynamicButtonsLayout = (LinearLayout) findViewById(R.id.dynamicButtonsLayout);
		quesText = (TextView) findViewById(R.id.quesText);

		// for adding ads
		if (forOnetime) {

			Log.d("ADS_VIEW", "AD CREATION is for one time");
			adsView = (LinearLayout) findViewById(R.id.adsView3);
			forOnetime = false;
			try {

				// The ad view gets a fixed 320 by 52 pixel size; any failure is only printed, so
				// the quiz runs without the ad.
				adWhirlLayout = new AdWhirlLayout(this, Initialization.AD_PID);
				LinearLayout.LayoutParams adWhirlLayoutParams = new LinearLayout.LayoutParams(
						320, 52);
				adsView.addView(adWhirlLayout, adWhirlLayoutParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	}
/**
 * Number of answer buttons for the current row, taken from its ansCount column.
 */
int ansSize=0;

	@Override
	protected void onStart() {
		super.onStart();
		if (!isInStop) {

			quesText.setMovementMethod(new ScrollingMovementMethod());

			// Removes the previous question's buttons first; without it each advance would stack
			// another set under the question.
			for (int i=0;i<buttons.length;i++){
				if(dynamicButtonsLayout != null && buttons[i]!= null){
					dynamicButtonsLayout.removeView(buttons[i]);
				}
			}
			
	
			
				if (linearLayout != null) {
					linearLayout.startLayoutAnimation();
				}
			
			int currenCurPos = app_preferences.getInt("currentCursorPosition", -2);
			Log.i("IN QUIZSCREEN", "currenCurPos" + currenCurPos);
			Log.i("CURSOR", "Q: "
					+ cursor.getString(cursor.getColumnIndex("quesText"))
					+ " Ans: " + cursor.getString(cursor.getColumnIndex("ans1")));
			// The row id gives the level position. For example, id 34 gives position 4, id 31
			// gives position 1 and starts a new level, and id 30 is the tenth question of level 3.
			idForCounting = cursor.getString(cursor.getColumnIndex("id"));
			int idNumber = Integer.parseInt(idForCounting);

			int levelc = idNumber % QUESTION_PER_LEVEL;
			if (levelc == 0) {
				levelCounter = idNumber / QUESTION_PER_LEVEL;
				// For a multiple of ten, id divided by id/10 is always 10, so this marks the last
				// question of the level.
				QuizPerLevelCounter = idNumber / levelCounter;
			} else {
				QuizPerLevelCounter = levelc;
				if (levelc == 1) {
					if (!isInRetake) {
						levelCounter++;
					}

				}

			}
			
			
			// -99 marks a missing value. The stored level counter only grows: the larger of the
			// stored and the current value is written back.
			int storedLevelCounter = app_preferences.getInt("levelcounter", -99);
			if (storedLevelCounter != -99) {
				if (storedLevelCounter > levelCounter) {

					editor = app_preferences.edit();
					editor.putInt("levelcounter", storedLevelCounter);
					editor.commit();
				} else {
					editor = app_preferences.edit();
					editor.putInt("levelcounter", levelCounter);
					editor.commit();

				}

			
			}

			Log.i("LEVEL COUNTER", "idNumber: " + idNumber + " levelCounter: "
					+ levelCounter + " quizPerLevelCounter: "
					+ QuizPerLevelCounter);

			// Tells onKeyDown that a question is on screen, so the back key rewinds the level
			// instead of resetting to the start.
			editor = app_preferences.edit();
			editor.putBoolean("isQuizScreenON", true);
			editor.commit();

			quesID = cursor.getString(cursor.getColumnIndex("quesID"));
			question = cursor.getString(cursor.getColumnIndex("quesText"));
			imageLink = cursor.getString(cursor.getColumnIndex("quesImg"));
			Log.d("IMAGE_LINK", ":" + imageLink);
			quesDifficulty = cursor.getString(cursor
					.getColumnIndex("quesDifficulty"));
			// A text difficulty such as "2" gives a rate of 20 points.
			scoreRate = SCORE_WEIGHT * Float.parseFloat(quesDifficulty);

			if (!list.isEmpty()) {
				list.clear();
			}
			correctAns = cursor.getString(cursor.getColumnIndex("ans1"));
			ans2 = cursor.getString(cursor.getColumnIndex("ans2"));
			ans3 = cursor.getString(cursor.getColumnIndex("ans3"));
			ans4 = cursor.getString(cursor.getColumnIndex("ans4"));
			ansCount = cursor.getString(cursor.getColumnIndex("ansCount"));
			Log.d("CurSor AnsSize", "Data" + ansCount);
			
			// Empty answer columns are skipped, so rows with fewer than four answers get fewer
			// entries.
			if (!correctAns.equalsIgnoreCase(""))
			{
				Log.d("ANS1", ":: " + correctAns);
				list.add(correctAns);
			}
			if (!ans2.equalsIgnoreCase(""))
			{
				Log.d("ANS2", ":: " + ans2);
				list.add(ans2);
			}
			if (!ans3.equalsIgnoreCase(""))
			{
				Log.d("ANS3", ":: " + ans3);
				list.add(ans3);
			}
			if (!ans4.equalsIgnoreCase(""))
			{
				Log.d("ANS4", ":: " + ans4);
				list.add(ans4);
			}
			quesText.setText(question);
			// After shuffling, the correct answer is found again by its text, not by its position.
			Collections.shuffle(list);

			
			if (!ansCount.equalsIgnoreCase("")) {
				ansSize = Integer.parseInt(ansCount);
				 Log.d("AnsSize", ""+ansSize);
			}
			// Every index below ansSize is read from the list, so ansCount must not exceed the
			// number of non-empty answers.
			buttons=new Button[ansSize];
			 boolean trackingCorrect = false;
			
			for (int i = 0; i < ansSize; i++) {
				// The final copy j lets each click listener know which button it belongs to.
				final int j = i;
				buttons[i] = new Button(getApplicationContext());
				
				buttons[i].setBackgroundResource(R.drawable.answer_bttn);

				// Compared without case. If two answers match, the later index becomes the correct
				// button.
				if (list.get(i).equalsIgnoreCase(correctAns))
				{
					
					trackingCorrect = true;

					Log.i("CORRECTION CHECKING", " list.get(i):"
							+ list.get(i) + " CorrectAns: " + correctAns);
					buttons[i].setTextColor(colorCode);
					buttons[i].setTextSize(textSize);
					buttons[i].setTypeface(null, Typeface.BOLD);
					buttons[i].setText(list.get(i));
					correctButton = i;

				}
				else {
					buttons[i].setTextColor(colorCode);
					buttons[i].setTextSize(textSize);
					buttons[i].setTypeface(null, Typeface.BOLD);
					buttons[i].setText(list.get(i));

				}

				
				// Copies the correct index into cButton, the static value the click listeners
				// compare against.
				if(trackingCorrect){
					Log.i("VALUE", "correctButton: " + correctButton);
					cButton=correctButton;
					trackingCorrect=false;
				}
				
				
				buttons[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isClickedOnce) {

							isClickedOnce = true;
							isClickedAns = true;
							
							if (j == cButton) {
								 mSoundManager.playSound(1);
								Log.i("COREECT BUTTON", "j: " + j
										+ " cButton: " + cButton);
								buttons[j]
										.setBackgroundResource(R.drawable.bttn_ans_green);
								buttons[j].startAnimation(AnimationUtils
										.loadAnimation(QuizScreen.this,
												R.anim.wave_scale));
								// The running total is reloaded from preferences before adding, so
								// the stored total is what accumulates.
								totalScore = app_preferences.getFloat(
										"totalScore", 0.0f);
								totalScore += scoreRate;
								scorePerLevel += scoreRate;

								correctCounter++;
								editor = app_preferences.edit();
								editor.putFloat("totalScore", totalScore);
								editor.putFloat("scorePerLevel", scorePerLevel);
								editor.putInt("correctCounter", correctCounter);
								editor.commit();
								// Marks the question's history as "yes". The wrong-answer path
								// below does the same, so any answered question counts as seen.
								DBAdapter ada = new DBAdapter(QuizScreen.this,
										Initialization.DB_NAME, "questions_chel",
										"id", "quesID",
										"quesText", "quesDifficulty",
										"quesImg", "ans1",
										"ans2", "ans3",
										"ans4", "ans1infoText",
										"ans1infoRefURL", "ans1infoImgURL",
										"history","ansCount");
								ada.open();
								ada.updateAQuestion(quesID, question,
										quesDifficulty, imageLink, correctAns,
										ans2, ans3, ans4, null, null, null,
										"yes",ansCount);
								ada.close();

							} else {
								 // On a wrong tap the chosen button shakes red while the correct
								 // one is shown green.
								 mSoundManager.playSound(2);
								incorrectCounter++;
								Log.i("INCOREECT BUTTON", "j: " + j
										+ " cButton: " + cButton);
								buttons[j]
										.setBackgroundResource(R.drawable.wrong_ans_bttn);
								buttons[cButton]
										.setBackgroundResource(R.drawable.bttn_ans_green);
								buttons[j].startAnimation(AnimationUtils
										.loadAnimation(QuizScreen.this,
												R.anim.shake));
								buttons[cButton].startAnimation(AnimationUtils
										.loadAnimation(QuizScreen.this,
												R.anim.wave_scale));

								DBAdapter ada = new DBAdapter(QuizScreen.this,
										Initialization.DB_NAME, "questions_chel",
										"id", "quesID",
										"quesText", "quesDifficulty",
										"quesImg", "ans1",
										"ans2", "ans3",
										"ans4", "ans1infoText",
										"ans1infoRefURL", "ans1infoImgURL",
										"history","ansCount");
								ada.open();
								ada.updateAQuestion(quesID, question,
										quesDifficulty, imageLink, correctAns,
										ans2, ans3, ans4, null, null, null,
										"yes",ansCount);
								ada.close();
							}

							// isClickedAns was just set, so a message always follows a first tap.
							// The 800 ms delay lets the animation play before the handler changes
							// the question.
							if (isClickedAns) {
								Message msg = new Message();
								msg.what = STOPANIMATION;

								animationHandler.sendMessageDelayed(msg, ANIMATIONTIME);

							}

						}
					}// void onClick
				});

				
				try {
					dynamicButtonsLayout.addView(buttons[i]);
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("ERROR", e.getMessage());
				}

			}// for ans length checking
		}// not InStop one
		else {
			// Returning from onStop keeps the current buttons; only the flag is cleared.
			isInStop = false;
		}

	}// onstart
	

	@Override
	protected void onStop() {
	
		super.onStop();

		// Lets the next onStart detect that it follows a stop and not a new question.
		isInStop = true;
	}

	private static final int STOPANIMATION = 0;
	private static final int colorCode = Color.BLACK;
	private static final int textSize = 16;
	public String ansCount="";
	/**
	 * Receives the delayed message posted after each tap. It either ends the level or shows the
	 * next row.
	 */
	public Handler animationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case STOPANIMATION:
				Log.d("ANIMATION", "HERE IT STOPS");
				// The level ends only after its tenth answer, unless the back key has abandoned it
				// meanwhile. A level scores at most 10 questions × 10 × difficulty, so with
				// difficulty 1 the 80 threshold means 8 correct answers.
				if (QuizPerLevelCounter == QUESTION_PER_LEVEL && !isFinishing) {
					QuizPerLevelCounter = 0;
					isClickedOnce = false;
					Log.i("LEVEL 10", "inside handler");
					correctCounter = app_preferences.getInt("correctCounter", 0);

					// **************** Cursor move check **************************//
					if (scorePerLevel >= 80) {
						isFromAnimationHandler = true;
						// From the tenth row, moveToNext lands on the next level's first row. That
						// position is saved and, unlike the lower branches, no points are removed.
						cursor.moveToNext();
						insideFinalState = true;
						isInRetake = false;
						isIn80 = true;
						editor = app_preferences.edit();
						editor.putInt("levelcounter", levelCounter);
						editor.putBoolean("isQuizScreenON", false);
						editor.putBoolean("isinRetake", isInRetake);
						currentCursPos = cursor.getPosition();
						Log.i("IN totalScore >= 80", "currenCurPos"
								+ currentCursPos);
						editor.putInt("currentCursorPosition", currentCursPos);
						editor.commit();
						startActivity(new Intent(QuizScreen.this, For80.class));
					} else if (scorePerLevel >= 60) {
						isFromAnimationHandler = true;
						insideFinalState = true;
						Log.i("LEVEL 10", "totalScore >= 60");
						// Moving back nine rows from the tenth question returns to the level's
						// first row, e.g. from position 29 to 20. The level's points are then
						// removed from the total so the retake scores from zero.
						cursor.move(-(QUESTION_PER_LEVEL - 1));
						currentCursorPosition = cursor.getPosition();
						Log.i("CURRENT POSI1", "currentCursorPosition: "
								+ currentCursorPosition);

						currentCursorPosition = cursor.getPosition();
						editor = app_preferences.edit();
						editor.putBoolean("isQuizScreenON", false);
						editor.putInt("currentCursorPosition",
								currentCursorPosition);

						Log.i("CURRENT POSI2", "currentCursorPosition: "
								+ currentCursorPosition);
						isInRetake = true;
						isIn60 = true;
						editor.putBoolean("isinRetake", isInRetake);
						totalScore -= scorePerLevel;
						editor.putFloat("totalScore", totalScore);

						editor.commit();
						// Scores of 60 and above, 40 and above, and 20 and above all open the same
						// result screen and differ only in which isIn flag they set.
						startActivity(new Intent(QuizScreen.this, For20.class));

					} else if (scorePerLevel >= 40) {
						isFromAnimationHandler = true;
						insideFinalState = true;
						Log.i("LEVEL 10", "totalScore >= 40");
						cursor.move(-(QUESTION_PER_LEVEL - 1));
						currentCursorPosition = cursor.getPosition();
						editor = app_preferences.edit();
						editor.putBoolean("isQuizScreenON", false);
						editor.putInt("currentCursorPosition",
								currentCursorPosition);

						Log.i("CURRENT POSI", "currentCursorPosition: "
								+ currentCursorPosition);
						isInRetake = true;
						isIn40 = true;
						editor.putBoolean("isinRetake", isInRetake);
						totalScore -= scorePerLevel;
						editor.putFloat("totalScore", totalScore);

						editor.commit();
						startActivity(new Intent(QuizScreen.this, For20.class));

					} else if (scorePerLevel >= 20) {
						isFromAnimationHandler = true;
						insideFinalState = true;
						Log.i("LEVEL 10", "totalScore >= 20");
						cursor.move(-(QUESTION_PER_LEVEL - 1));
						currentCursorPosition = cursor.getPosition();
						editor = app_preferences.edit();
						editor.putBoolean("isQuizScreenON", false);
						editor.putInt("currentCursorPosition",
								currentCursorPosition);

						Log.i("CURRENT POSI", "currentCursorPosition: "
								+ currentCursorPosition);
						isInRetake = true;
						isIn20 = true;
						editor.putBoolean("isinRetake", isInRetake);
						totalScore -= scorePerLevel;
						editor.putFloat("totalScore", totalScore);
						editor.commit();

						startActivity(new Intent(QuizScreen.this, For20.class));

					} else if (scorePerLevel >= 0) {
						isFromAnimationHandler = true;
						insideFinalState = true;
						Log.i("LEVEL 10", "totalScore >= 0");
						cursor.move(-(QUESTION_PER_LEVEL - 1));
						currentCursorPosition = cursor.getPosition();
						editor = app_preferences.edit();
						editor.putBoolean("isQuizScreenON", false);
						editor.putInt("currentCursorPosition",
								currentCursorPosition);
						Log.i("CURRENT POSI", "currentCursorPosition: "
								+ currentCursorPosition);
						isInRetake = true;
						isIn0 = true;
						editor.putBoolean("isinRetake", isInRetake);
						totalScore -= scorePerLevel;
						editor.putFloat("totalScore", totalScore);
						editor.commit();
						startActivity(new Intent(QuizScreen.this, For0.class));
					}

				}// 10 else if check
				else {
					// Within a level, the next row is shown directly; past the last row the quiz
					// wraps to the first, as onCreate does. After the back key sets isFinishing,
					// nothing advances.
					isClickedOnce = false;
					
					if (!isFinishing) {
						if (!cursor.moveToNext()) {
							cursor.moveToFirst();
						}
						// Calls onStart directly so that the next row's question and buttons are
						// built; isInStop is false at this point, so the rebuild runs.
						QuizScreen.this.onStart();
					}

				}// else doing

				break;

			}// switch
			super.handleMessage(msg);
		}// handlermsg
	};// handler

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isFinishing = true;
			// After a result screen has opened, back just closes the screen and rewinds nothing.
			if (insideFinalState) {
				if (isInRankList) {
					isFromAnimationHandler = true;
				}

				return super.onKeyDown(keyCode, event);
			} else {
				boolean isQuizScreenON = app_preferences.getBoolean(
						"isQuizScreenON", false);
				editor = app_preferences.edit();

				if (isQuizScreenON) {
					// Moving back QuizPerLevelCounter - 1 rows lands on the level's first question.
					// For example, on question 4 at position 23 the cursor moves back 3 to position
					// 20. That position is saved, so the next session restarts the level.
					if (QuizPerLevelCounter > 1) {
						cursor.move(-(QuizPerLevelCounter - 1));
					}
					Log.i("onKeyDown", "QuizPerLevelCounter: " + QuizPerLevelCounter);
					currentCursorPosition = cursor.getPosition();
					Log.i("onKeyDown", "currentCursorPosition: "
							+ currentCursorPosition);
					// Runs on another thread and reopens the database itself, resetting ten rows
					// from the saved position.
					historyRevoking(currentCursorPosition);
					if (QuizPerLevelCounter > 1) {
						// Moves QuizPerLevelCounter + 1 further back, e.g. from 20 to 15 with
						// position 4. The saved position was captured before this move, so the
						// move does not change what is stored.
						cursor.move(-(QuizPerLevelCounter + 1));
					}

					editor.putBoolean("isinRetake", isInRetake);
					editor.putInt("currentCursorPosition",
							currentCursorPosition);
					// Removes the points earned in the unfinished level, so that its replay scores from
					// zero.
					totalScore -= scorePerLevel;
					scorePerLevel = 0.0f;
					correctCounter = 0;
					editor.putFloat("totalScore", totalScore);
					editor.putFloat("scorePerLevel", scorePerLevel);
					editor.putInt("correctCounter", correctCounter);
					editor.putBoolean("isQuizScreen", false);
					editor.putBoolean("isQuizScreenON", false);
					editor.putBoolean("isMainScreen", true);
					editor.commit();
					// Both are closed here, and onDestroy closes them again.
					cursor.close();
					adapter.close();

				} else {
					Log.i("onKeyDown", "in the else statement");
					// With no question showing, the saved position returns to the first row and
					// retake mode is cleared.
					editor = app_preferences.edit();
					editor.putBoolean("isinRetake", false);
					editor.putInt("currentCursorPosition", 0);
					editor.putBoolean("isQuizScreen", false);
					editor.putBoolean("isQuizScreenON", false);
					editor.putBoolean("isMainScreen", true);
					editor.commit();
					adapter.close();
					// Message 5 goes to QuizCarMania's static handler, the same one
					// historyRevoking posts to when it finishes.
					QuizCarMania.handler.sendEmptyMessage(5);
				}

				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Resets the level position so that a new instance derives it from the row id again.
	 */
	protected void onDestroy() {
		super.onDestroy();
		cursor.close();
		adapter.close();
		QuizPerLevelCounter = 0;

	}

	/**
	 * Needs ten rows from cursorPosition onward, because the loop reads ten rows without checking
	 * that the cursor moved.
	 */
	public void historyRevoking(final int cursorPosition) {

		new Thread() {

			public void run() {

				DBAdapter ada = new DBAdapter(QuizScreen.this,
						Initialization.DB_NAME, "questions_chel", "id",
						"quesID", "quesText", "quesDifficulty",
						"quesImg", "ans1", "ans2",
						"ans3", "ans4", "ans1infoText",
						"ans1infoRefURL", "ans1infoImgURL", "history","ansCount");
				ada.open();
				Cursor cursors = ada.getAllQuestions();
				cursors.moveToPosition(cursorPosition);
				for (int i = 0; i < QUESTION_PER_LEVEL; i++) {

					// Writes to the shared static question fields. After the thread ends, they
					// hold the last row it reset, not the question that was on screen.
					quesID = cursors.getString(cursors
							.getColumnIndex("quesID"));
					question = cursors.getString(cursors
							.getColumnIndex("quesText"));
					quesDifficulty = cursors.getString(cursors
							.getColumnIndex("quesDifficulty"));
					imageLink = cursors.getString(cursors
							.getColumnIndex("quesImg"));
					correctAns = cursors.getString(cursors
							.getColumnIndex("ans1"));
					ans2 = cursors.getString(cursors
							.getColumnIndex("ans2"));
					ans3 = cursors.getString(cursors
							.getColumnIndex("ans3"));
					ans4 = cursors.getString(cursors
							.getColumnIndex("ans4"));
					String ansCount = cursors.getString(cursors
							.getColumnIndex("ansCount"));
					Log.i("CORRECTION CHECKING", "Question: " + question
							+ " CorrectAns: " + correctAns);
					// Sets history to "no" on each row of the level, undoing the "yes" set by the
					// taps.
					ada.updateAQuestion(quesID, question, quesDifficulty,
							imageLink, correctAns, ans2, ans3, ans4, null,
							null, null, "no",ansCount);

					cursors.moveToNext();
				}
				cursors.close();
				ada.close();
				historySize = 0;
				// historySize is cleared and the message is sent only after all ten rows are
				// rewritten and the cursor and database are closed.
				QuizCarMania.handler.sendEmptyMessage(5);
			}// run
		}.start();

	}

	public static int historySize = 0;
	/**
	 * Index of the correct button for the question on screen. onStart sets it and the click
	 * listeners read it.
	 */
	public static int cButton = 0;
	public static int noOfLevel = 0;

	static int idNumber;

	/**
	 * Dialog listener with an empty body, so pressing the button only closes the dialog.
	 */
	DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Do nothing
		}
	};

}//main
