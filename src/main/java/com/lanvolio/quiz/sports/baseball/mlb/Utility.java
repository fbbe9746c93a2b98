package com.lanvolio.quiz.sports.baseball.mlb;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {
	
	//PARSES QUIZ SETS FROM THE RESPONSE
	static public void jsonParsedForUpdatingThread(Context ct, String response) throws JSONException
	{
		//SETINFO
				String hasUpdateStr ="";
				String setIdStr="";
				String versionStr="";
				String quizIdStr="";
				String langStr="";
				
				try {
					JSONObject jObject_Base = new JSONObject(response);
					// isKeyOkay returns 2 for a key present with a non-null value.
					//LANGLIST
					if(isKeyOkay(jObject_Base, "langList")==2)
					{
						//CREATE A BUNCH OF LANGUAGES AND INSERT THEM INTO THE DATABASE
						
						JSONObject jObject_langList = jObject_Base.getJSONObject("langList");
						// Each langList entry becomes one language row: the key as langKey and the
						// value as langName.
						Iterator<String> keysLang = jObject_langList.keys();
						DBAdapter langAdapter = new DBAdapter(ct, Initialization.DB_NAME, "language", "id", "langKey", "langName");
						langAdapter.open();
						while(keysLang.hasNext())
						{
							String keyLang = keysLang.next(); 
							Log.i("PARSER-LANGLIST","KEY: "+keyLang);
							String valueLang = jObject_langList.getString(keyLang);
							Log.i("PARSER-LANGLIST","VALUE: "+valueLang);
							langAdapter.insertLang(keyLang, valueLang);
						}
						langAdapter.close();


					}//END OF LANGLIST

					if(isKeyOkay(jObject_Base, "setInfo")==2)
					{
						JSONObject jObject_setInfo = jObject_Base.getJSONObject("setInfo");

						//QUESTIONS
						if(isKeyOkay(jObject_setInfo, "questions")==2)
						{
							JSONObject jObject_Questions = jObject_setInfo.getJSONObject("questions");
							Iterator<String> keysQ = jObject_Questions.keys();

							DBAdapter adapter = new DBAdapter(ct, Initialization.DB_NAME, "questions_chel", "id", "quesID", "quesText", "quesDifficulty", "quesImg", "ans1", "ans2", "ans3", "ans4", "ans1infoText", "ans1infoRefURL", "ans1infoImgURL", "history", "ansCount");
							adapter.open();


							while(keysQ.hasNext())
							{
								String keyQ = keysQ.next();

								// Declared for each question, so a question without a field keeps
								// none of the previous question's values. Without answers, no row
								// is inserted.
								String idStr = "";
								String textQStr="";
								String imageStr="";
								String difficultyStr="";
								String ansInfoStr="";
								String ansInfoUrlStr="";

								JSONArray jArray_answers = new JSONArray();

								JSONObject jObject_Question = jObject_Questions.getJSONObject(keyQ);

								//ID
								if(isKeyOkay(jObject_Question, "id")==2)
								{
									idStr  = jObject_Question.getString("id");
								}

								//For IMAGE
								if(isKeyOkay(jObject_Question, "imageUrl")==2)
								{
									imageStr = jObject_Question.getString("imageUrl");
									Log.d("IMAGE_URL: ", imageStr);
								}

								//Difficulty
								if(isKeyOkay(jObject_Question, "difficulty")==2)
								{
									difficultyStr = jObject_Question.getString("difficulty");
								}
								//MORE INFO
								if(isKeyOkay(jObject_Question, "moreInfo")==2)
								{
									JSONObject jObject_Question_moreInfo = jObject_Question.getJSONObject("moreInfo");

									// Like every other field, each moreInfo field is read only
									// when it is present and non-null.
									if(isKeyOkay(jObject_Question_moreInfo, "text")==2) ansInfoStr = jObject_Question_moreInfo.getString("text");
									if(isKeyOkay(jObject_Question_moreInfo, "refUrl")==2) jObject_Question_moreInfo.getString("refUrl");
									if(isKeyOkay(jObject_Question_moreInfo, "imageUrl")==2) ansInfoUrlStr = jObject_Question_moreInfo.getString("imageUrl");
									Log.d("REF_URL",ansInfoUrlStr);


								}//END OF MORE INFO


								//TEXT
								if(isKeyOkay(jObject_Question, "text")==2)
								{
									textQStr = jObject_Question.getString("text");
									Log.i("PARSER-QUESTIONS","TEXTQ: "+textQStr);
								}

								//ANSWERS
								if(isKeyOkay(jObject_Question, "answers")==2)
								{
									jArray_answers = jObject_Question.getJSONArray("answers");
								}

								// An answer without "text" leaves its slot null.
								int ansArraySize = jArray_answers.length();
								String []ansStr = new String[ansArraySize];

								for(int i=0; i<ansArraySize; i++)
								{
									JSONObject jObject_Answers = jArray_answers.getJSONObject(i);
									//TEXT
									if(isKeyOkay(jObject_Answers, "text")==2)
									{
										ansStr[i] = jObject_Answers.getString("text");
										Log.i("PARSER-ANSWERS","ansStr["+i+"]: "+ansStr[i]);

									}


								}//END OF FOR LOOP FOR ANSWERS

								//INSERT A QUESTION
								
								
								if(ansArraySize==4) adapter.insertAQuestion(idStr, textQStr, difficultyStr, imageStr, ansStr[0], ansStr[1], ansStr[2], ansStr[3], ansInfoStr, ansInfoUrlStr, null, "no", ""+ansArraySize);
								
								
								// Shorter answer lists are padded with empty strings. For example,
								// 3 answers store ans4 as "" and ansCount as "3". With 0 or more
								// than 4 answers, no row is inserted. Every inserted question
								// starts with history "no".
								if(ansArraySize==3) adapter.insertAQuestion(idStr, textQStr, difficultyStr, imageStr, ansStr[0], ansStr[1], ansStr[2], "", ansInfoStr, ansInfoUrlStr, null, "no", ""+ansArraySize);
								
								if(ansArraySize==2) adapter.insertAQuestion(idStr, textQStr, difficultyStr, imageStr, ansStr[0], ansStr[1], "", "", ansInfoStr, ansInfoUrlStr, null, "no", ""+ansArraySize);
								
								if(ansArraySize==1) adapter.insertAQuestion(idStr, textQStr, difficultyStr, imageStr, ansStr[0], "", "", "", ansInfoStr, ansInfoUrlStr, null, "no", ""+ansArraySize);
								
							}//END OF WHILE QUESTIONS

							adapter.close();

						}//END OF QUESTIONS

						//hasUpdate
						if(isKeyOkay(jObject_setInfo, "hasUpdate")==2) hasUpdateStr = jObject_setInfo.getString("hasUpdate");

						//setId
						if(isKeyOkay(jObject_setInfo, "setId")==2) setIdStr  = jObject_setInfo.getString("setId");

						//version
						if(isKeyOkay(jObject_setInfo, "version")==2) versionStr=jObject_setInfo.getString("version");

						//author
						if(isKeyOkay(jObject_setInfo, "author")==2) jObject_setInfo.getString("author");



					}//END OF SETINFO



					//INTERFACELANGPACK
					if(isKeyOkay(jObject_Base, "interfaceLangPack")==2)
					{
						jObject_Base.getJSONObject("interfaceLangPack");

					}//END OF INTERFACELANGPACK

					//quizId
					if(isKeyOkay(jObject_Base, "quizId")==2)
					{
						quizIdStr = jObject_Base.getString("quizId");
						Log.i("PARSER","quizId: "+quizIdStr);
					}

					//lang
					if(isKeyOkay(jObject_Base, "lang")==2)
					{
						langStr = jObject_Base.getString("lang");
						Log.i("PARSER","lang: "+langStr);
					}

					//NOTIFICATION
					if(isKeyOkay(jObject_Base, "notification")==2)
					{
						jObject_Base.getJSONArray("notification");

						//NOTIFICATION IS NOT FUNCTIONAL PRESENTLY
					}

					//REWARD
					if(isKeyOkay(jObject_Base, "reward")==2)
					{
						jObject_Base.getJSONArray("reward");
						//REWARD IS NOT FUNCTIONAL PRESENTLY
					}
					
					//ALL THE VALUES ARE SET
					//INSERT STATE
					
					DBAdapter adapter = new DBAdapter(ct, Initialization.DB_NAME, "quizState_chel", "id", "hasUpdate", "setVer", "setID", "quizID", "quizLang");
					// This row is written even when setInfo or the top-level keys are absent, with
					// "" for each missing value.
					adapter.open();
					adapter.insertState(hasUpdateStr, versionStr, setIdStr, quizIdStr, langStr);
					adapter.close();

					Log.i("PARSER","END OF PARSING");

					// The splash screen closes only when parsing reaches this point without an
					// exception.
					if(Splash.splash!=null) Splash.splash.finish();


				} catch (Exception e1) {
					e1.printStackTrace();
					// The caller learns that the parse stopped.
					throw e1;
				}
	}
	
	
	//CHECKS IF A KEY EXIST OR NULL OR NOT EXIST
	public static int isKeyOkay(JSONObject jObject, String keyString)
	{
		// Returns 0 for an absent key, 1 for a key holding JSON null and 2 for a key with a value.
		// Callers read a value only on 2.
		if(jObject.has(keyString))
		{
			if(jObject.isNull(keyString))
			{
				return 1;
			}
			else
			{
				return 2;
			}	
		}
		else
			return 0;
	}
	
	//CONVERTS THE STREAM INTO A STRING
	public static String convertStreamToString(InputStream is) throws Exception {
		// Uses a 10000-char buffer and the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is),10000);
		StringBuffer sb = new StringBuffer();
		String line = null;

		while ((line = reader.readLine() ) != null) 
		{
			// Every line, the last included, ends with "\n", so "a\r\nb" comes back as "a\nb\n".
			sb.append(line + "\n");
		}
		is.close();

		return sb.toString();
	}
}
