/*
 * Publishes itself in the static field before starting QuizCarMania, so the field is already set
 * when the started screen looks for it; meanwhile the splashscreen layout stays on show.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * Launcher screen. It stays open while QuizCarMania imports the quiz data on the first run;
 * QuizCarMania or Utility finishes it through the static splash.
 */
public class Splash extends Activity {

	public static Splash splash;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		splash = this;
		setContentView(R.layout.splashscreen);
		startActivity(new Intent(this, QuizCarMania.class));
	}
}
