/*
 * Shows the player's total score, level score and correct count when a level ends, then zeroes the
 * per-level counters held as statics on QuizScreen. Closing the screen by the retake button or by
 * the back key resets the stored correct counter and QuizScreen's flags in the same way. Both then
 * read the saved cursor position and call historyRevoking. historyRevoking rewrites a block of
 * question rows on a background thread and then notifies QuizCarMania's handler. The menu's "More
 * Apps" item and the "quizzes you may like" button open a market search only on a connected
 * network, and show an error dialog otherwise.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;

public class For20 extends Activity{
	
	/**
	 * Default shared preferences, loaded at the start of onCreate; they supply the saved cursor
	 * position and receive the counter and quiz flags.
	 */
	SharedPreferences app_preferences; 
	/**
	 * Each write takes a new edit() and commits synchronously before the following step.
	 */
	SharedPreferences.Editor editor;	

	public TextView quesText,scoreinfo,scoreinfo1;
	public Button startButton,submitScore,nextLevel, setWallpaper,retakeQuiz,historyButton;
	public ProgressDialog progressDialog;
	
	AdWhirlLayout adWhirlLayout;
	LinearLayout adsView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app_preferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		setContentView(R.layout.levelquizscreenfail);
		scoreinfo = (TextView) findViewById(R.id.scoreinfo);
		retakeQuiz = (Button) findViewById(R.id.retakeQuiz);
		
		adsView = (LinearLayout) findViewById(R.id.adsView1);
		
		Button quizLike =(Button) findViewById(R.id.quizesyoumaylike);
		quizYouMayLike(quizLike);
		
		// Built from QuizScreen's statics before the reset below; putting the reset first would
		// always display zeros. For example, totalScore 80, scorePerLevel 20.0 and correctCounter
		// 2 give "Total Score: 80", a tab gap, "Level Score: 20.0", and "Correct: 2/10" on a
		// second line.
		scoreinfo.setText("\nTotal Score: "+QuizScreen.totalScore+"\t\tLevel Score: "+QuizScreen.scorePerLevel + 
				"\nCorrect: " + QuizScreen.correctCounter + "/10");
		
		// Clears the per-level counters so the next level begins from zero.
		QuizScreen.correctCounter =0;
		QuizScreen.incorrectCounter =0;
		QuizScreen.scorePerLevel =0.0f;
		
		retakeQuiz.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) {
				// Resets the stored correctCounter as well as the static one, so a quiz screen
				// reading preferences also sees zero.
				editor = app_preferences.edit();
				editor.putInt("correctCounter", 0);
				editor.commit();
				
				// Clears QuizScreen's flags and commits isQuizScreenAlive as true before returning
				// to that screen.
				QuizScreen.insideFinalState = false;
				QuizScreen.isFromAnimationHandler = false;
				editor = app_preferences.edit();
				editor.putBoolean("isQuizScreenAlive", true);
				editor.commit();
				QuizScreen.isInStop = false;
				// Defaults to row 0 when no position was saved; historyRevoking starts rewriting
				// at this row.
				int pos = app_preferences.getInt("currentCursorPosition", 0);
				historyRevoking(pos);
				// The screen closes at once; the thread started by historyRevoking goes on running
				// after finish().
				For20.this.finish();
			}
		});
		
		//START OF ADWHIRL BLOCK
	    try{
	    	adWhirlLayout = new AdWhirlLayout(this,Initialization.AD_PID);
		    
		    // Fixed pixel size of 320 by 52 for the banner.
		    LinearLayout.LayoutParams adWhirlLayoutParams = new LinearLayout.LayoutParams(320, 52);
		    if (adWhirlLayout != null)
		      adsView.addView(adWhirlLayout, adWhirlLayoutParams);
	    }catch(Exception e){
	    	// Failures while creating the ad are printed and swallowed, so the score screen still
	    	// appears without a banner.
	    	e.printStackTrace();
	    }
		//END OF ADWHIRL BLOCK
	    
	}
	
	/**
	 * Kept for matching in onOptionsItemSelected; they change only when the menu is rebuilt while
	 * the flag is set.
	 */
	private MenuItem apps, feedback;
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        
        Log.d("MENU", "inside onCreateOptionsMenu(Menu menu) method");
        // Rebuilt on every prepare; with isFromAnimationHandler false the menu ends up empty.
        menu.clear();
		if(QuizScreen.isFromAnimationHandler){
			apps = menu.add("More Apps");
			feedback = menu.add("Feedback");
		}
		return super.onPrepareOptionsMenu(menu);
        
    }
	
	@Override
    public boolean onOptionsItemSelected(final MenuItem item) {
		
		// Feedback opens a chooser for an email send intent with a fixed recipient, subject and
		// empty body.
		if(item.equals(feedback)){
			Toast.makeText(getBaseContext(),"Email activity is about to start...", Toast.LENGTH_SHORT).show();
			Intent msg = new Intent(Intent.ACTION_SEND);
			String[] recipients = {"feedback@quizmaker.example"};
			msg.putExtra(Intent.EXTRA_EMAIL, recipients);
			msg.putExtra(Intent.EXTRA_SUBJECT,"Feedback about MLB (Quiz)");
			msg.putExtra(Intent.EXTRA_TEXT,"");
			msg.setType("message/rfc822");
			startActivity(Intent.createChooser(msg, "FeedBack"));
        }else if(item.equals(apps)){
    		// A null result means no active network. It gets a different message from a network
    		// that exists but is not connected.
    		ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = mgr.getActiveNetworkInfo();
            
            if(netInfo != null){
            	if(netInfo.isConnected()){
                	// isInMarket is committed as true before the market app opens.
                	editor = app_preferences.edit();
            		editor.putBoolean("isInMarket", true);
            		editor.commit();
                	Intent intent = new Intent(Intent.ACTION_VIEW);
                	intent.setData(Uri.parse("market://search?q=pub:\"Quizmaker Studio\""));
                	startActivity(intent);
                }
                else {
                	AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);
            		alertbuilder.setTitle("Error");
    				alertbuilder.setMessage("Network is mulfunctioning");
    				alertbuilder.setNeutralButton("Ok", okClickListener);
    				alertbuilder.setIcon(R.drawable.error);
    				alertbuilder.show();
                }
            }
            else{
            	AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);
        		alertbuilder.setTitle("Error");
				alertbuilder.setMessage("Internet is not available");
				alertbuilder.setNeutralButton("Ok", okClickListener);
				alertbuilder.setIcon(R.drawable.error);
				alertbuilder.show();
            }
        }
		// Every item, matched or not, is reported as handled.
		return true;
	    
	}
	

	/**
	 * Empty handler; the error dialog closes by itself when the neutral button is pressed.
	 */
	DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
		
		public void onClick(DialogInterface arg0, int arg1) {
		}
	};

	/**
	 * Only wires up the button; the connectivity check and the package-prefix market search run
	 * when it is clicked.
	 */
	public void quizYouMayLike(Button quizLike) {
		quizLike.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Same null, disconnected or connected check as the menu item.
				ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	            NetworkInfo netInfo = mgr.getActiveNetworkInfo();
	            
	            if(netInfo != null){
	            	if(netInfo.isConnected()){
	                	editor = app_preferences.edit();
                		editor.putBoolean("isInMarket", true);
                		editor.commit();
	                	Intent intent = new Intent(Intent.ACTION_VIEW);
	                	intent.setData(Uri.parse("market://search?q=com.lanvolio.quiz"));
	                	startActivity(intent);
	                }
	                else {
	                	AlertDialog.Builder alertbuilder = new AlertDialog.Builder(For20.this);
	            		alertbuilder.setTitle("Error");
	    				alertbuilder.setMessage("Network is mulfunctioning");
	    				alertbuilder.setNeutralButton("Ok", okClickListener);
	    				alertbuilder.setIcon(R.drawable.error);
	    				alertbuilder.show();
	                }
	            }
	            else{
	            	AlertDialog.Builder alertbuilder = new AlertDialog.Builder(For20.this);
	        		alertbuilder.setTitle("Error");
					alertbuilder.setMessage("Internet is not available");
					alertbuilder.setNeutralButton("Ok", okClickListener);
					alertbuilder.setIcon(R.drawable.error);
					alertbuilder.show();
	            }
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key performs the retake reset. It also finishes the activity held in
		// QuizScreen.context, closing both screens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			editor = app_preferences.edit();
			editor.putInt("correctCounter", 0);
			editor.commit();
			QuizScreen.insideFinalState = false;
			QuizScreen.isFromAnimationHandler = false;
			editor = app_preferences.edit();
			editor.putBoolean("isQuizScreenAlive", true);
			editor.commit();
			QuizScreen.isInStop = false;
			QuizScreen.context.finish();
			
			int pos = app_preferences.getInt("currentCursorPosition", 0);
			historyRevoking(pos);
			
			finish();
		}
		// super.onKeyDown runs for every key, back included, and its value is returned.
		return super.onKeyDown(keyCode, event);
	}

	// Clears the history flag of the ten questions starting at the given cursor position
	public void historyRevoking(int cursorPosition) {
		// Database work runs on a separate thread, off the UI thread.
		new Thread(){
			public void run(){
				// The adapter is opened on table "questions_chel", with its column names given in
				// this order.
				DBAdapter ada = new DBAdapter(
						For20.this,
						Initialization.DB_NAME, 
						"questions_chel",
						"id",
						"quesID",
						"quesText",
						"quesDifficulty",
						"quesImg",
						"ans1",
						"ans2",
						"ans3",
						"ans4",
						"ans1infoText",
						"ans1infoRefURL",
						"ans1infoImgURL",
						"history",
						"ansCount");
				
				ada.open();
				
				Cursor cursors = ada.getAllQuestions();
				// Starts at the saved row and advances QUESTION_PER_LEVEL times. With position 40
				// and QUESTION_PER_LEVEL 10, rows 40 through 49 are rewritten.
				cursors.moveToPosition(cursorPosition);
				for(int i=0;i<QuizScreen.QUESTION_PER_LEVEL;i++){
					
							String quesID = cursors.getString(cursors.getColumnIndex("quesID"));
							String question =cursors.getString(cursors.getColumnIndex("quesText"));
							String quesDifficulty = cursors.getString(cursors.getColumnIndex("quesDifficulty"));
							String imageLink = cursors.getString(cursors.getColumnIndex("quesImg"));
							String correctAns =cursors.getString(cursors.getColumnIndex("ans1"));
							String ans2 =cursors.getString(cursors.getColumnIndex("ans2"));
							String ans3 =cursors.getString(cursors.getColumnIndex("ans3"));
							String ans4 =cursors.getString(cursors.getColumnIndex("ans4"));
							String ansCount =cursors.getString(cursors.getColumnIndex("ansCount"));
							
							Log.i("CORRECTION CHECKING","Question: "+question +" CorrectAns: "+correctAns);
							
							// Each row is written back with its own text, answers and count, the
							// three info fields as null and history as "no".
							ada.updateAQuestion(quesID,question,quesDifficulty,imageLink,correctAns,ans2,ans3,ans4,null,null,null,"no",ansCount);
					
			      	
					cursors.moveToNext();
				}
				
				cursors.close();
		    	ada.close();
				// Once the cursor and adapter are closed, historySize is reset to 0 and message 5
				// is posted to QuizCarMania.handler, to be handled on that handler's looper
				// thread.
				QuizScreen.historySize = 0;
				QuizCarMania.handler.sendEmptyMessage(5);
			}
		}.start();
	}

}
