/*
 * The extras "ques", "ans" and "ansinfo" go straight from the starting intent into three text
 * views. The optional picture work starts only after those texts are set, and it is handed to
 * DrawableManagerForList together with the banner and a progress bar.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows one answered question with its correct answer and info text. When a picture URL comes
 * in "refurl", the picture is fetched into the banner while a progress bar shows there.
 */
public class QuestionDetails extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questiondetails);

		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.ques)).setText(extras.getString("ques"));
		((TextView) findViewById(R.id.ans)).setText(extras.getString("ans"));
		((TextView) findViewById(R.id.details)).setText(extras.getString("ansinfo"));

		// Without this extra nothing is added to the banner, so it keeps no children; the history
		// tests check exactly that for a question without a picture.
		String refUrl = extras.getString("refurl");
		if (refUrl != null) {
			LinearLayout banner = (LinearLayout) findViewById(R.id.banner2);
			ProgressBar progressBar = new ProgressBar(this);
			banner.addView(progressBar);
			new DrawableManagerForList().fetchDrawableOnThread(refUrl, banner, banner.getWidth(), progressBar);
		}
	}
}
