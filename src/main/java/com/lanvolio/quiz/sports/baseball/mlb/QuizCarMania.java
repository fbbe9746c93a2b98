/*
 * Builds the quiz's main menu. On a launch whose stored "firstrun" flag is unset, it imports the
 * bundled raw JSON question data into the database, then shows the start, history and "quizzes you
 * may like" buttons plus an ad banner. onCreate disables the history button and posts message 5 to
 * the static handler. When the main loop runs that message, the handler counts history rows,
 * stores the count in QuizScreen.historySize and enables the button only when the count is above
 * zero. The handler reaches the screen through the static context and historyButton fields, so
 * both must be assigned before the message is sent.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.adwhirl.AdWhirlLayout;

public class QuizCarMania extends Activity {
	
	LinearLayout adsView;
	AdWhirlLayout adWhirlLayout;
	public Button startButton;
	static DBAdapter adapters ;
	static Cursor cursors;
	
	public static boolean isFirstRun = false;
	
	static Context context ;
	
	public static Button historyButton;
	
	SharedPreferences.Editor editor;
	SharedPreferences app_preferences;
	public static boolean first_run;
	
	/**
	 * Only message code 5 is handled and other codes are ignored; because the handler is static,
	 * it acts on the context and history button set by the most recent onCreate.
	 */
	public static Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
				case 5:
					adapters = new DBAdapter(context,Initialization.DB_NAME, "questions_chel", "id", "quesID", "quesText", "quesDifficulty", "quesImg", "ans1", "ans2", "ans3", "ans4", "ans1infoText", "ans1infoRefURL", "ans1infoImgURL", "history", "ansCount");
			        adapters.open();
			        
			        cursors = adapters.getAllHistoryQuestions();
			        
			        // For example, 0 history rows leaves the button disabled, while 12 rows
			        // enables it.
			        QuizScreen.historySize = cursors.getCount();
			        
			        Log.d("HISTORY_SIZE", "::"+QuizScreen.historySize);
			        
			        if (QuizScreen.historySize > 0) {
					 	historyButton.setEnabled(true);
					}
			        else {
			        	historyButton.setEnabled(false);
					}
			        
			        // The cursor and adapter are closed as soon as the count is read, so nothing
			        // stays open between messages.
			        cursors.close();
			        adapters.close();
					break;

				default:
					break;
			}
		}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        
        
        app_preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// A missing "firstrun" key reads as false, so a fresh install takes the import branch
		// until an import succeeds.
		first_run=app_preferences.getBoolean("firstrun", false);
		
		// Adding raw data to the sqlite database.
        if (first_run == false) {
        	Log.i("INSIDE RAW", "inside the raw area");
        	// This is set before the import runs, so it is true for this launch even if the import
        	// then throws.
        	isFirstRun = true;
			String res;
				
			try {
					res = Utility.convertStreamToString(getResources().openRawResource(R.raw.mlb));
					// Parses the raw text as JSON and writes it into the database; any exception
					// here skips the flag write below.
					Utility.jsonParsedForUpdatingThread(this, res);

					// The flag is written only when the import above did not throw, so a failed
					// import is attempted again on the next launch.
					editor = app_preferences.edit();
					editor.putBoolean("firstrun", true);
					editor.commit();
				} catch (Resources.NotFoundException e) {
							e.printStackTrace();
				} catch (Exception e) {
								e.printStackTrace();
				}		
		}
		else {
				// On later launches the splash activity, if one is still recorded, is closed here;
				// on the import branch it is left open.
				if(Splash.splash!=null)
					Splash.splash.finish();
		}
		
        
        setContentView(R.layout.main);
        startButton = (Button)findViewById(R.id.startQuiz);
        historyButton = (Button)findViewById(R.id.history);
        adsView = (LinearLayout)findViewById(R.id.adsView4);
        Button quizYouMayLike = (Button)findViewById(R.id.quizesyoumaylikeMainScreen);
       
        
        quizYouMayLike(quizYouMayLike);
    
        
     // AdWhirl 
        
        try {
			adWhirlLayout = new AdWhirlLayout(this, Initialization.AD_PID);
			// The banner gets a fixed slot 320 by 52 pixels.
			LinearLayout.LayoutParams adWhirlLayoutParams = new LinearLayout.LayoutParams(320, 52);
			adsView.addView(adWhirlLayout, adWhirlLayoutParams);
		} 
        catch (Exception e) {
			// An ad setup failure is only logged, so the menu still appears without a banner.
			e.printStackTrace();
		}
       
        // The button stays disabled until the message below finds history rows.
        historyButton.setEnabled(false);
        
        //enable the history button if the database holds history
        handler.sendEmptyMessage(5);
  	  
    }
	
    
    @Override
    protected void onStart() {
    	super.onStart();
        
        // Listeners are set in onStart, so they are reattached each time the activity becomes
        // visible; history opens ShowHistory and start opens QuizScreen.
        historyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(QuizCarMania.this, ShowHistory.class));
			}
		});
    
     startButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(QuizCarMania.this, QuizScreen.class));
			}  
		});
    }
    
    
    
   
/**
 * When a network is connected, the button first saves "isInMarket" as true and then opens a store
 * search; with no active network, or one that is not connected, it shows an error dialog instead.
 */
public void quizYouMayLike(Button quizLike){
	quizLike.setOnClickListener(new View.OnClickListener() {
    	
    	@Override
    	public void onClick(View v) {
    		ConnectivityManager mgr=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netInfo=mgr.getActiveNetworkInfo();
            if (netInfo!=null) {
				if (netInfo.isConnected()) {
					editor=app_preferences.edit();
					editor.putBoolean("isInMarket", true);
					editor.commit();
					Intent i = new Intent(Intent.ACTION_VIEW);
		        	i.setData(Uri.parse("market://search?q=com.lanvolio.quiz"));
		        	startActivity(i);
				}
				else{
					   AlertDialog.Builder alertbuilder=new AlertDialog.Builder(QuizCarMania.this);
					   alertbuilder.setTitle("Error");
					   alertbuilder.setMessage("Network is mulfunctioning");
					   alertbuilder.setNeutralButton("Ok",okClickListener);
					   alertbuilder.setIcon(R.drawable.error);
					   alertbuilder.show();
				}
			}
            else {
				   AlertDialog.Builder alertbuilder1=new AlertDialog.Builder(QuizCarMania.this);
				   alertbuilder1.setTitle("Error");
				   alertbuilder1.setMessage("Internet is not available");
				   alertbuilder1.setNeutralButton("Ok",okClickListener);
				   alertbuilder1.setIcon(R.drawable.error);
				   alertbuilder1.show();
			}
    	}
    });
}

/**
 * Does nothing; pressing the neutral button just closes its dialog.
 */
DialogInterface.OnClickListener okClickListener=new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
				    
		}
	};
	  
}
