/*
 * Shows the screen that follows a passed quiz level. onCreate copies the level's score and
 * counters out of QuizScreen's static fields and offers to email a challenge, and onStart builds
 * the screen and wires its buttons. Slow work runs on background threads: the wallpaper and
 * history-reset threads post codes to handler directly, and handler codes 0 and 1 read results
 * left in static fields of the rank thread classes. Each code removes the progress dialog built in
 * onCreateDialog and then updates the screen or closes it. State is shared with QuizScreen's
 * static fields and with the app through default shared preferences keys such as correctCounter,
 * levelcounter and isQuizScreenAlive.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class For80 extends Activity {

	/**
	 * Default shared preferences of the application; editor is refetched from it before each group
	 * of writes and committed right after.
	 */
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	/**
	 * Copies taken in onCreate. onStart later zeroes QuizScreen's per-level originals, so the
	 * screen, the emails and rank submission rely on these copies.
	 */
	int levelCount, correctCount;
	float totalScore, scorePLevel;

	/**
	 * isInGlobalRank is true while the rank list layout replaces this screen. fromKeyDown tells
	 * handler case 2 whether a history reset came from the back key (close the quiz) or from the
	 * Play over Again button (restart QuizScreen).
	 */
	private boolean isInGlobalRank = false, fromKeyDown = false;
	/**
	 * Wallpaper preview dialog; handler case 3 dismisses it once the wallpaper thread is done.
	 */
	private Dialog dialog;
	private MenuItem feedback, challangeAfriend, apps;

	public TextView scoreinfo, scoreinfo1, quesText;

	public Button retakeQuiz, historyButton, startButton, nextLevel,
			submitScore;
	public ImageButton setWallpaper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app_preferences = PreferenceManager.getDefaultSharedPreferences(this
				.getApplicationContext());

		// Read here, before onStart runs, because onStart sets QuizScreen.scorePerLevel and
		// correctCounter back to zero.
		scorePLevel = QuizScreen.scorePerLevel;
		levelCount = QuizScreen.levelCounter;
		totalScore = QuizScreen.totalScore;
		correctCount = QuizScreen.correctCounter;

		// Shown from onCreate rather than onStart, so it appears once per creation and not again
		// when the back key re-runs onStart from the rank list.
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(For80.this);
		aBuilder.setMessage("You have scored " + scorePLevel
				+ ". Wanna challenge a friend?");
		aBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Toast.makeText(getBaseContext(),
						"Email activity is about to start...",
						Toast.LENGTH_SHORT).show();
				Intent msg = new Intent(android.content.Intent.ACTION_SEND);
				msg.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { "" });
				msg.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Can you top me in MLB Quiz?");
				msg.putExtra(
						android.content.Intent.EXTRA_TEXT,
						"Hey, I scored "
								+ scorePLevel
								+ " on level "
								+ levelCount
								+ " of MLB. Can you top that? MLB is a great quiz about baseball. I Love this quiz. The app even gives rewards for winning. Download it from here: "
								+ Html
										.fromHtml("<html>http://www.quizsite.example/market.php?p=com.lanvolio.quiz.sports.baseball.mlb<html>"));

				// The chooser lets the user pick which installed app sends the text.
				msg.setType("text/html");

				startActivity(Intent
						.createChooser(msg, "Challenge A friend"));

			}
		});

		aBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		aBuilder.show();

	}

	@Override
	protected void onStart() {
		super.onStart();

		Log.i("LEVEL 10", "totalScore >= 80");
		// The layout is set in onStart, not onCreate, so that calling onStart again rebuilds this
		// screen after jsonParsedForRankList has replaced the content view.
		setContentView(R.layout.levelquizscreensuccess);
		ImageView levelinfo = (ImageView) findViewById(R.id.levelinfo);

		scoreinfo1 = (TextView) findViewById(R.id.scoreinfo);

		submitScore = (Button) findViewById(R.id.submitscore);
		nextLevel = (Button) findViewById(R.id.playnow);

		setWallpaper = (ImageButton) findViewById(R.id.setWallpaper);
		Button ansRef = (Button) findViewById(R.id.ansref);
		Button quizLike = (Button) findViewById(R.id.quizesyoumaylikesuccess);

		quizYouMayLike(quizLike);

		// Level 5 is handled as the last level, so the button restarts the quiz instead of
		// advancing; this test uses the copied levelCount.
		if (levelCount == 5) {

			nextLevel.setText("Play over Again");
		} else
			nextLevel.setText("Play Next Level");

		// Only levels 1 to 5 pick an image; any other value keeps the layout's own background.
		if (QuizScreen.levelCounter == 1) {
			levelinfo.setBackgroundResource(R.drawable.comments1);

		} else if (QuizScreen.levelCounter == 2) {
			levelinfo.setBackgroundResource(R.drawable.comments2);
		} else if (QuizScreen.levelCounter == 3) {

			levelinfo.setBackgroundResource(R.drawable.comments3);
		} else if (QuizScreen.levelCounter == 4) {
			levelinfo.setBackgroundResource(R.drawable.comments4);

		} else if (QuizScreen.levelCounter == 5) {

			levelinfo.setBackgroundResource(R.drawable.comments5);
		}

		// For example, level 2 with totalScore 150.0, scorePLevel 80.0 and correctCount 8 shows
		// "Level 2 is completed successfully", then "Total Score: 150.0", a tab gap, "Level Score:
		// 80.0" and "Correct: 8/10". The /10 is fixed text.
		scoreinfo1.setText("Level " + QuizScreen.levelCounter
				+ " is completed successfully" + "\n\nTotal Score: "
				+ totalScore + "\t\t" + "Level Score: " + scorePLevel + "\n"
				+ "Correct: " + correctCount + "/10");

		// Captured now so later clicks use these values. For example, with currentCursPos 20 and
		// QUESTION_PER_LEVEL 10, the history screen gets cursorID 10.
		final int curPOS = QuizScreen.currentCursPos;
		final int levelPOS = QuizScreen.levelCounter;

		ansRef.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				Bundle bundle = new Bundle();

				bundle.putInt("cursorID", curPOS - QuizScreen.QUESTION_PER_LEVEL);
				bundle.putInt("levelPOS", levelPOS);

				Intent intent = new Intent(For80.this,
						ShowHistorySingle.class);
				intent.putExtras(bundle);

				startActivity(intent);

			}
		});

		setWallpaper.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				For80.this.dialog = new Dialog(For80.this);
				dialog.setTitle("Wallpaper");
				dialog.setContentView(R.layout.reward);

				LinearLayout layout = (LinearLayout) dialog
						.findViewById(R.id.fullPicLayouts);
				Button setIt = (Button) dialog.findViewById(R.id.setIt);

				// r names the same drawable as the preview background, so the wallpaper that is
				// set matches the picture shown.
				int r = -1;

				if (QuizScreen.levelCounter == 1) {
					r = R.drawable.c1;
					layout.setBackgroundResource(R.drawable.c1);

				} else if (QuizScreen.levelCounter == 2) {
					r = R.drawable.c2;
					layout.setBackgroundResource(R.drawable.c2);

				} else if (QuizScreen.levelCounter == 3) {
					r = R.drawable.c3;
					layout.setBackgroundResource(R.drawable.c3);

				} else if (QuizScreen.levelCounter == 4) {
					r = R.drawable.c4;
					layout.setBackgroundResource(R.drawable.c4);

				} else if (QuizScreen.levelCounter == 5) {
					r = R.drawable.c5;
					layout.setBackgroundResource(R.drawable.c5);

				}

				// Decoded on the UI thread when the dialog opens; the worker thread below only
				// hands the bitmap to the system.
				final Bitmap bitmap = BitmapFactory.decodeResource(
						getResources(), r);

				setIt.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Progress dialog 3 stays until handler case 3 removes it and dismisses
						// the preview.
						showDialog(3);

						new Thread() {
							public void run() {

								try {

									getApplicationContext().setWallpaper(
											bitmap);

								} catch (IOException e) {
									e.printStackTrace();
								}

								// handler was created on the UI thread with this activity, so the
								// message brings the dialog work back to the UI thread.
								handler.sendEmptyMessage(3);

							}
						}.start();

					}
				});

				dialog.show();

			}
		});

		nextLevel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				// Last level: the counters in preferences are cleared, then the history reset runs
				// in the background, and handler case 2 finishes QuizScreen and starts a fresh
				// one.
				if (levelCount == 5) {
					editor = app_preferences.edit();
					editor.putInt("correctCounter", 0);
					editor.putInt("levelcounter", 0);
					
					editor.commit();

					editor = app_preferences.edit();
					editor.putBoolean("isQuizScreenAlive", true);
					editor.commit();

					// Cleared so that handler case 2 takes the restart branch rather than the
					// close branch.
					fromKeyDown = false;

					showDialog(0);
					historyRevoking();

				} else {
					// Other levels: only the correct-answer counter is cleared; level and total
					// score are kept and this screen finishes.
					editor = app_preferences.edit();
					editor.putInt("correctCounter", 0);
					editor.commit();

					editor = app_preferences.edit();
					editor.putBoolean("isQuizScreenAlive", true);
					editor.commit();

					QuizScreen.isInStop = false;
					
					finish();
				}

			}
		});

		submitScore.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				// The name dialog is built in code as a one-row table holding a label and a text
				// field.
				AlertDialog.Builder aBuilder = new AlertDialog.Builder(
						For80.this);

				aBuilder.setIcon(R.drawable.info);
				aBuilder.setTitle("Submit Rank");

				TableLayout tableLayout = new TableLayout(For80.this);

				final TextView userName;
				final EditText user;

				TableRow tableRow1 = new TableRow(For80.this);

				userName = new TextView(For80.this);
				user = new EditText(For80.this);

				userName.setText("Enter Name: ");
				user.setWidth(180);

				tableRow1.addView(userName);
				tableRow1.addView(user);

				tableLayout.addView(tableRow1);
				aBuilder.setView(tableLayout);

				DialogInterface.OnClickListener dClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						String userString = "";

						if (user.getText() != null)
							userString = user.getText().toString();

						// An empty or blank name shows an error instead of submitting. The name
						// sent is trimmed.
						if (!(userString.trim().equalsIgnoreCase(""))) {
							// Progress dialog 1 is removed by handler case 0.
							showDialog(1);
							// Level and total score come from the copies taken in onCreate and are
							// passed as strings.
							RankSubmitingThread rankSubmitingThread = new RankSubmitingThread(
									"1", userString.trim(), String
											.valueOf(levelCount), String
											.valueOf(totalScore), "en",
									For80.this);
							Thread thread = new Thread(rankSubmitingThread);
							thread.start();

						} else {
							AlertDialog.Builder aBuilder = new AlertDialog.Builder(
									For80.this);
							aBuilder.setIcon(R.drawable.error);
							aBuilder.setTitle("Error");
							// okClickListener does nothing; pressing the button just closes the
							// alert.
							aBuilder.setNeutralButton("Ok", okClickListener);
							aBuilder.setMessage("User field is empty");

							aBuilder.show();

						}

					}
				};

				aBuilder.setPositiveButton("Ok", dClickListener);
				aBuilder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						});

				aBuilder.show();

			}
		});

		// Per-level state in QuizScreen and preferences is zeroed after it has been copied; the
		// total score is left as it is.
		QuizScreen.scoreRate = 0.0f;

		QuizScreen.correctCounter = 0;
		QuizScreen.incorrectCounter = 0;
		QuizScreen.scorePerLevel = 0.0f;
		QuizScreen.insideFinalState = false;

		editor = app_preferences.edit();
		editor.putFloat("scorePerLevel", 0.0f);
		editor.putInt("correctCounter", 0);
		editor.commit();

	}

	DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface arg0, int arg1) {
		}
	};

	// 0: rank submitted, 1: rank list received, 2: history reset done,
	// 3: wallpaper set
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Log.i("HANDLER", "INSIDE THE handleMessage METHOD");

			switch (msg.what) {

			case 0:

				// Reads the rank that RankSubmitingThread left in its static field.
				String res = RankSubmitingThread.responseRank;
				Log.i("Rank", res);

				removeDialog(1);
				scoreinfo1.setText("Rank:" + res + "\n" + "Total Score: "
						+ totalScore + "\t\t" + "Level Score: " + scorePLevel
						+ "\n" + "Correct: " + correctCount + "/10");

				editor = app_preferences.edit();
				editor.putString("rank", res);
				editor.commit();

				// After a successful submit the same button fetches the global rank list, so
				// pressing it again does not resubmit.
				submitScore.setText("Global Rank");
				submitScore.setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {

						// Progress dialog 2 is removed by handler case 1.
						showDialog(2);

						ViewGlobalRankThread viewGlobalRankThread = new ViewGlobalRankThread(
								"1", "en", For80.this);
						Thread thread = new Thread(viewGlobalRankThread);
						thread.start();

					}
				});

				break;

			case 1:
				removeDialog(2);

				String res2 = ViewGlobalRankThread.responseRankList;
				// A null or empty list response leaves the success screen in place.
				if (res2 != null && !res2.equalsIgnoreCase("")) {
					jsonParsedForRankList(res2);
				}

				break;

			case 2:
				// Progress dialog 0 was shown by whichever caller started historyRevoking.
				removeDialog(0);

				if (fromKeyDown) {
					fromKeyDown = false;

					// Both branches clear correctCounter and levelcounter and also reset
					// totalScore to 0, so a new run starts from zero.
					editor = app_preferences.edit();
					editor.putInt("correctCounter", 0);
					editor.putInt("levelcounter", 0);
					editor.putFloat("totalScore", 0.0f);
					editor.commit();


					editor = app_preferences.edit();
					editor.putBoolean("isQuizScreenAlive", true);
					editor.commit();

					QuizScreen.context.finish();
					
					finish();
					
					// Posts code 5 to QuizCarMania.handler after both quiz activities are
					// finished.
					QuizCarMania.handler.sendEmptyMessage(5);
					
				} else {
					editor = app_preferences.edit();
					editor.putInt("correctCounter", 0);
					editor.putInt("levelcounter", 0);
					editor.putFloat("totalScore", 0.0f);
					editor.commit();

					// isInStop is cleared before the old QuizScreen is finished and a new one is
					// started.
					QuizScreen.isInStop = false;
					QuizScreen.context.finish();
					
					startActivity(new Intent(For80.this, QuizScreen.class));
					
					finish();
				}

				break;

			case 3:
				removeDialog(3);
				// dialog is the wallpaper preview stored by the setWallpaper click.
				dialog.dismiss();
				break;

			}

		}
	};

	/**
	 * Back on the rank list rebuilds the success screen. Otherwise, on level 5 it resets the
	 * history and lets handler case 2 close the quiz, and on other levels it closes both
	 * activities at once.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isInGlobalRank) {

				if (levelCount == 5) {
					fromKeyDown = true;

					showDialog(0);
					historyRevoking();

				} else {

					QuizScreen.context.finish();
					
					finish();
					
					editor = app_preferences.edit();
					editor.putInt("correctCounter", 0);
					editor.commit();

					editor = app_preferences.edit();
					editor.putBoolean("isQuizScreenAlive", true);
					editor.commit();

					QuizCarMania.handler.sendEmptyMessage(5);

				}

			} else if (isInGlobalRank) {

				isInGlobalRank = false;
				// Re-running onStart restores the layout and listeners. It also zeroes
				// QuizScreen's per-level counters again, while the copied fields keep the values
				// shown.
				this.onStart();

				// Returns before super.onKeyDown, so this back press does not reach the default
				// handling.
				return false;
			}

		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Parses a JSON array of objects with string fields name, score, level and rank. For example,
	 * [{"name":"A","score":"120","level":"3","rank":"1"}] gives a green bold header row and one
	 * white row: 1, A, 3, 120. All parsing finishes before setContentView, so a missing key
	 * throws, is printed, and leaves the current screen unchanged.
	 */
	public void jsonParsedForRankList(String res) {
		// Cleared so that onPrepareOptionsMenu adds no menu items on this screen.
		QuizScreen.isFromAnimationHandler = false;
		JSONArray jArray;

		try {

			jArray = new JSONArray(res);

			int sizeOfJarry = jArray.length();

			String name[] = new String[sizeOfJarry];
			String score[] = new String[sizeOfJarry];
			String level[] = new String[sizeOfJarry];
			String rank[] = new String[sizeOfJarry];

			for (int i = 0; i < sizeOfJarry; i++) {

				JSONObject jObject = jArray.getJSONObject(i);

				name[i] = jObject.getString("name");
				score[i] = jObject.getString("score");
				level[i] = jObject.getString("level");
				rank[i] = jObject.getString("rank");

			}

			setContentView(R.layout.ranklistscreen);

			TableLayout tableLayout = (TableLayout) findViewById(R.id.ranklistTable);

			TableRow tableRows[] = new TableRow[sizeOfJarry];
			TextView viewName, viewLevel, viewScore, viewRank;

			TableRow row = new TableRow(this);

			viewName = new TextView(this);
			viewLevel = new TextView(this);
			viewScore = new TextView(this);
			viewRank = new TextView(this);

			viewName.setText("Name");
			viewScore.setText("Score");
			viewLevel.setText("Level");
			viewRank.setText("Rank");

			viewName.setTextColor(Color.GREEN);
			viewName.setTypeface(null, Typeface.BOLD);

			viewLevel.setTextColor(Color.GREEN);
			viewLevel.setTypeface(null, Typeface.BOLD);

			viewRank.setTextColor(Color.GREEN);
			viewRank.setTypeface(null, Typeface.BOLD);

			viewScore.setTextColor(Color.GREEN);
			viewScore.setTypeface(null, Typeface.BOLD);

			// Columns go in the order Rank, Name, Level, Score, and each data row below uses the
			// same order.
			row.addView(viewRank);
			row.addView(viewName);
			row.addView(viewLevel);
			row.addView(viewScore);

			tableLayout.addView(row);

			for (int j = 0; j < sizeOfJarry; j++) {

				tableRows[j] = new TableRow(this);

				viewName = new TextView(this);
				viewLevel = new TextView(this);
				viewScore = new TextView(this);
				viewRank = new TextView(this);

				viewName.setText(name[j]);
				viewScore.setText(score[j]);
				viewLevel.setText(level[j]);
				viewRank.setText(rank[j]);

				viewName.setTextColor(Color.WHITE);
				viewScore.setTextColor(Color.WHITE);
				viewLevel.setTextColor(Color.WHITE);
				viewRank.setTextColor(Color.WHITE);

				tableRows[j].addView(viewRank);
				tableRows[j].addView(viewName);
				tableRows[j].addView(viewLevel);
				tableRows[j].addView(viewScore);

				tableLayout.addView(tableRows[j]);

			}

			QuizScreen.isInRankList = true;

			editor = app_preferences.edit();
			editor.putBoolean("isInHistorySingle", true);
			editor.commit();

			// Makes the back key return to the success screen instead of leaving.
			isInGlobalRank = true;

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Log.d("MENU", "inside onCreateOptionsMenu(Menu menu) method");

		menu.clear();

		if (QuizScreen.isFromAnimationHandler == true) {

			apps = menu.add("More Apps");
			feedback = menu.add("Feedback");
			challangeAfriend = menu.add("Challenge a Friend");
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Matches the selected item against the references stored at the last menu preparation.
		if (item.equals(feedback)) {

			Toast.makeText(this.getBaseContext(),
					"Email activity is about to start...", Toast.LENGTH_SHORT)
					.show();
			Intent msg = new Intent(android.content.Intent.ACTION_SEND);
			msg.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "feedback@quizsite.example" });
			msg.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Feedback about MLB (Quiz)");
			msg.putExtra(android.content.Intent.EXTRA_TEXT, "");
			// message/rfc822 narrows the chooser to apps that handle email messages.
			msg.setType("message/rfc822");
			startActivity(Intent.createChooser(msg, "FeedBack"));

		} else if (item.equals(challangeAfriend)) {

			Toast.makeText(this.getBaseContext(),
					"Email activity is about to start...", Toast.LENGTH_SHORT)
					.show();

			Intent msg = new Intent(android.content.Intent.ACTION_SEND);
			msg.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "" });
			msg.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Can you top me in MLB Quiz?");
			msg.putExtra(
					android.content.Intent.EXTRA_TEXT,
					"Hey, I scored "
							+ scorePLevel
							+ " on level "
							+ levelCount
							+ " of MLB. Can you top that? MLB is a great quiz about baseball. I Love this quiz. The app even gives rewards for winning. Download it from here: "
							+ Html
									.fromHtml("<html>http://www.quizsite.example/market.php?p=com.lanvolio.quiz.sports.baseball.mlb<html>"));

			msg.setType("text/html");

			startActivity(Intent.createChooser(msg, "Challenge A friend"));

		} else if (item.equals(apps)) {

			ConnectivityManager mgr = (ConnectivityManager) this
					.getSystemService(CONNECTIVITY_SERVICE);
			// A null result means there is no active network, and an unconnected result means
			// there is one but it is down; each case gets its own error.
			NetworkInfo netInfo = mgr.getActiveNetworkInfo();

			if (netInfo != null) {

				if (netInfo.isConnected()) {

					// isInMarket is saved before the store search is launched.
					editor = app_preferences.edit();
					editor.putBoolean("isInMarket", true);
					editor.commit();

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("market://search?q=pub:\"Quizworks Studio\""));
					this.startActivity(intent);

				} else {

					AlertDialog.Builder alertbuilder = new AlertDialog.Builder(
							this);

					alertbuilder.setTitle("Error");
					alertbuilder.setMessage("Network is mulfunctioning");
					alertbuilder.setNeutralButton("Ok", okClickListener);

					alertbuilder.setIcon(R.drawable.error);
					alertbuilder.show();
				}

			} else {

				AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);

				alertbuilder
						.setTitle("Error");
				alertbuilder.setMessage("Internet is not available");
				alertbuilder.setNeutralButton("Ok", okClickListener);

				alertbuilder.setIcon(R.drawable.error);
				alertbuilder.show();

			}

		}

		return true;
	}

	/**
	 * Attaches the store-search action to the given button with the same network checks as the
	 * menu's More Apps item, but with a different search query.
	 */
	public void quizYouMayLike(Button quizLike) {

		quizLike.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				ConnectivityManager mgr = (ConnectivityManager) For80.this
						.getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = mgr.getActiveNetworkInfo();

				if (netInfo != null) {

					if (netInfo.isConnected()) {

						editor = app_preferences.edit();
						editor.putBoolean("isInMarket", true);
						editor.commit();

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent
								.setData(Uri
										.parse("market://search?q=com.lanvolio.quiz"));
						startActivity(intent);

					} else {

						AlertDialog.Builder alertbuilder = new AlertDialog.Builder(
								For80.this);

						alertbuilder.setTitle("Error");
						alertbuilder.setMessage("Network is mulfunctioning");
						alertbuilder.setNeutralButton("Ok", okClickListener);

						alertbuilder.setIcon(R.drawable.error);
						alertbuilder.show();
					}

				} else {

					AlertDialog.Builder alertbuilder = new AlertDialog.Builder(
							For80.this);

					alertbuilder
							.setTitle("Error");
					alertbuilder.setMessage("Internet is not available");
					alertbuilder.setNeutralButton("Ok", okClickListener);

					alertbuilder.setIcon(R.drawable.error);
					alertbuilder.show();

				}

			}
		});

	}

	/**
	 * Opens DBAdapter on the questions_chel table and passes "no" for every row's quesID to
	 * updateAQuestionForHistory. It works on a worker thread and then posts message 2. With an
	 * empty table the loop does nothing and message 2 is still sent.
	 */
	public void historyRevoking() {

		new Thread() {
			public void run() {

				DBAdapter ada = new DBAdapter(For80.this,
						Initialization.DB_NAME, "questions_chel", "id",
						"quesID", "quesText", "quesDifficulty", "quesImg",
						"ans1", "ans2", "ans3", "ans4", "ans1infoText",
						"ans1infoRefURL", "ans1infoImgURL", "history",
						"ansCount");

				ada.open();

				Cursor cursors = ada.getAllQuestions();

				// The cursor starts on the first row, and each loop step moves it forward once,
				// after the row has been used.
				cursors.moveToFirst();
				int size = cursors.getCount();

				for (int i = 0; i < size; i++) {

					String quesID = cursors.getString(cursors
							.getColumnIndex("quesID"));

					ada.updateAQuestionForHistory(quesID, "no");

					cursors.moveToNext();

				}

				cursors.close();
				ada.close();

				// Sent after the cursor and the adapter are closed, so handler case 2 can finish
				// activities without the database still open.
				handler.sendEmptyMessage(2);

			}
		}.start();

	}

	/**
	 * Each dialog is indeterminate and cannot be cancelled, so it stays until handler removes it.
	 * Dialog 0 is removed by case 2, dialog 1 by case 0, dialog 2 by case 1, and dialog 3 by case
	 * 3. Any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;

		switch (id) {

		case 0:
			dialog = new ProgressDialog(this);

			dialog.setMessage("Reseting database...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);

			break;

		case 1:
			dialog = new ProgressDialog(this);

			dialog.setTitle("Please wait");
			dialog.setMessage("Submitting...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);

			break;

		case 2:
			dialog = new ProgressDialog(this);

			dialog.setTitle("Please wait");
			dialog.setMessage("Getting Rank List...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);

			break;

		case 3:
			dialog = new ProgressDialog(this);

			dialog.setTitle("Please wait");
			dialog.setMessage("Setting wallpaper...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);

			break;

		}

		return dialog;
	}

}
