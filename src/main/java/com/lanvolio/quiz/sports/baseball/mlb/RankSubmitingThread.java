package com.lanvolio.quiz.sports.baseball.mlb;

import android.util.Log;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends one rank request as a GET and stores the raw reply in the static responseRank. It then
 * signals for80.handler with message 0; on a failure it closes the progress dialog.
 */
public class RankSubmitingThread implements Runnable{

	HttpClient httpClient;
	HttpGet httpGet;
	HttpResponse httpResponse;
	InputStream inputStream;
	String quizVersion = "";
	String username = "";
	String level = "";
	String score = "";
	String quizLang = "";
	/**
	 * This field is static, so the latest reply is shared by all instances. A failed request
	 * leaves the previous value in place.
	 */
	public static String responseRank= "";
	For80 for80;
	
	public RankSubmitingThread(String quizVersion,String username, String level, String score, String quizLang, For80 for80) {
		this.quizVersion = quizVersion;
		this.username = username;
		this.level = level;
		this.score = score;
		this.quizLang = quizLang;
		this.for80 = for80;
	}
	
	@Override
	public void run() {
		
		httpClient = new DefaultHttpClient();
		
		// Only username goes through encode. The other values are appended as given, so they must
		// already be valid in a query string.
		httpGet = new HttpGet("http://www.rankserver.example/quiz?request=rank&responsetype=json&quizid="+Initialization.QUIZ_ID+"&quizversion="+quizVersion+"&userid=asdf&username="+encode(username)+"&level="+level+"&score="+score+"&fantype=great&quizlang="+quizLang);
		
		try {
			httpResponse = httpClient.execute(httpGet);
			inputStream = httpResponse.getEntity().getContent();
			
			responseRank = Utility.convertStreamToString(inputStream);
			Log.i("THREAD", "RESPONSE: "+responseRank);
			
			
			// This message is sent only after responseRank is assigned. On any exception, no
			// message is sent; the progress dialog is only closed.
			for80.handler.sendEmptyMessage(0);
		} 
		catch (Exception e) {
			e.printStackTrace();
			for80.handler.post(new Runnable() {
				public void run() {
					for80.removeDialog(1);
				}
			});
		}
	    
	}
	
	// Escapes user input for use as a query parameter value
	private static String encode(String value) {
		// A null value becomes "null" through String.valueOf. For example, "Joe Smith" becomes
		// "Joe+Smith". If UTF-8 were unsupported, the raw text would be returned.
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
}
