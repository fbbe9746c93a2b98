package com.lanvolio.quiz.sports.baseball.mlb;

import android.util.Log;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches the rank list off the UI thread into the static responseRankList, then signals for80's
 * handler with message 1. On any failure no message is sent, the previous response stays and the
 * progress dialog is closed.
 */
public class ViewGlobalRankThread implements Runnable
{
	InputStream inputStream;
	HttpClient httpClient;
	HttpGet httpGet;
	HttpResponse httpResponse;
	String quizVersion = "";
	String quizLang = "";


	public static String responseRankList = "";

	For80 for80;

	//CONSTRUCTOR
	public ViewGlobalRankThread(String quizVer, String quizLang, For80 f80)
	{
		this.quizVersion = quizVer;
		this.quizLang = quizLang;
		this.for80 = f80;
	}


	public void run() 
	{
		httpClient  = new DefaultHttpClient();
		httpGet = new HttpGet("http://www.quizservice.example/quiz?request=ranklist&responsetype=json&quizid="+Initialization.QUIZ_ID+"&quizversion="+quizVersion+"&quizlang="+quizLang);


		try 
		{
			httpResponse = httpClient.execute(httpGet);
			inputStream = httpResponse.getEntity().getContent();
			responseRankList = Utility.convertStreamToString(inputStream);
			Log.i("THREAD","RESPONSE: "+responseRankList);
			// The signal is sent only after responseRankList is assigned, so the handler reads the
			// new text.
			for80.handler.sendEmptyMessage(1);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			for80.handler.post(new Runnable() {
				public void run() {
					for80.removeDialog(2);
				}
			});
		}
	}

}
