/*
 * Stores quiz data in one SQLite file that can hold three tables: questions, set versions and
 * languages. Each constructor picks one table, records its column names, sets a database version
 * of 1, 2 or 3 and builds that table's create statement, and then builds the helper that reads
 * those values. open() must run before any data method, because the helper creates the
 * SQLiteDatabase that every query uses. The methods come in three groups, one per table, and each
 * group works only with an adapter built by the matching constructor. DatabaseHelper adds a
 * missing table whenever the stored version differs from the adapter's version.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {

	/**
	 * Each instance keeps the table name, column names, version and create statement that its
	 * constructor set, so building another adapter leaves this one's table layout alone.
	 */
	public String KEY_ROWID = "";//use for every table
	// set for Quiz questions
	public String KEY_QID = "";
	public String KEY_QTEXT = "";
	public String KEY_QDIFFICULTY = "";
	public String KEY_QIMAGE = "";
	public String KEY_ANS1 = "";
	public String KEY_ANS2 = "";
	public String KEY_ANS3 = "";
	public String KEY_ANS4 = "";
	public String KEY_ANS_COUNT = "";
	public String KEY_ANS_1_INFOTEXT = "";
	public String KEY_ANS_1_INFO_REF_URL = "";
	public String KEY_ANS_1_INFO_IMG_URL = "";
	public String KEY_HISTORY = "";
	public String KEY_HAS_UPDATE = "";
	/**
	 * The set-version column names are set only by the second constructor.
	 */
	public String KEY_SETID = "";
	public String KEY_SETVER = "";
	public String KEY_QUIZID = "";
	public String KEY_QUIZLANG = "";
	/**
	 * The language column names are set only by the third constructor.
	 */
	public String KEY_LANGKEY = "";
	public String KEY_LANGNAME = "";

	// DB Fields
	private static String TAG = "";
	private String DATABASE_NAME = "";
	/**
	 * This table name is used by every query, insert, update and delete of the instance.
	 */
	private String DATABASE_TABLE = "";
	/**
	 * Raised to 2 or 3 by the set-version and language constructors. When a file stored at another
	 * version is opened, onUpgrade, or onDowngrade for a lower version, runs and adds that
	 * constructor's table.
	 */
	private int DATABASE_VERSION = 1;
	private String DATABASE_CREATE = "";

	/**
	 * Kept only so the constructor can pass it to DatabaseHelper.
	 */
	private final Context context;

	private DatabaseHelper DBHelper;
	/**
	 * Stays null until open() runs, so any data method called before open() has no database to
	 * use.
	 */
	private SQLiteDatabase db;

	// created for Quiz query table
	public DBAdapter(Context ctx, String strDBName, String strDBTableName,
			String strTableKEY_ROWID, String strTableKEY_QID,
			String strTableKEY_QTEXT, String strTableKEY_QDIFFICULTY,
			String strTableKEY_QIMAGE, String strTableKEY_ANS1,
			String strTableKEY_ANS2, String strTableKEY_ANS3,
			String strTableKEY_ANS4, String strTableKEY_ANS1_INFOTEXT,
			String strTableKEY_ANS1_INFO_REF_URL,
			String strTableKEY_ANS1_INFO_IMG_URL,
			String strTableKEY_HISTORY, String strTableKEY_ANS_COUNT) {
		this.context = ctx;
		this.DATABASE_NAME = strDBName;
		this.DATABASE_TABLE = strDBTableName;
		this.KEY_ROWID = strTableKEY_ROWID;
		this.KEY_QID = strTableKEY_QID;
		this.KEY_QTEXT = strTableKEY_QTEXT;
		this.KEY_QDIFFICULTY = strTableKEY_QDIFFICULTY;
		this.KEY_QIMAGE = strTableKEY_QIMAGE;
		this.KEY_ANS1 = strTableKEY_ANS1;
		this.KEY_ANS2 = strTableKEY_ANS2;
		this.KEY_ANS3 = strTableKEY_ANS3;
		this.KEY_ANS4 = strTableKEY_ANS4;
		this.KEY_ANS_COUNT = strTableKEY_ANS_COUNT;
		this.KEY_ANS_1_INFOTEXT = strTableKEY_ANS1_INFOTEXT;
		this.KEY_ANS_1_INFO_IMG_URL = strTableKEY_ANS1_INFO_IMG_URL;
		this.KEY_ANS_1_INFO_REF_URL = strTableKEY_ANS1_INFO_REF_URL;
		this.KEY_HISTORY = strTableKEY_HISTORY;
		// For example, a file first opened through this constructor is stored at version 1, and a
		// later set-version adapter (version 2) then triggers onUpgrade.
		DATABASE_VERSION = 1;
		// The row id is an autoincrement integer primary key. The three answer-1 info columns are
		// declared with no type and no not null, so only they accept null; a null value for any
		// other column makes the insert fail.
		DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS '" + DATABASE_TABLE
				+ "'"
				+ " ('"
				+ KEY_ROWID
				+ "' integer primary key autoincrement, '"
				+ KEY_QID
				+ "' text not null, '"
				+ KEY_QTEXT
				+ "' text not null, '"
				+ KEY_QDIFFICULTY
				+ "' text not null, '"
				+ KEY_QIMAGE
				+ "' text not null,'"
				+ KEY_ANS1
				+ "' text not null, '"
				+ KEY_ANS2
				+ "' text not null, '"
				+ KEY_ANS3
				+ "' text not null, '"
				+ KEY_ANS4
				+ "' text not null, '"
				+ KEY_ANS_COUNT
				+ "' text not null, '"
				+ KEY_ANS_1_INFO_IMG_URL
				+ "', '"
				+ KEY_ANS_1_INFO_REF_URL
				+ "', '"
				+ KEY_ANS_1_INFOTEXT
				+ "', '" + KEY_HISTORY + "' text not null);";

		// Must come after the name, version and create statement are set, because DatabaseHelper
		// reads them when it is constructed.
		DBHelper = new DatabaseHelper(context);
	}

	// created for Quiz Set version table
	public DBAdapter(Context ctx, String strDBName, String strDBTableName,
			String strTableKEY_ROWID, String strTableKEY_HAS_UPDATE,
			String strTableKEY_SETVER, String strTableKEY_SETID,
			String strTableKEY_QUIZID, String strTableKEY_QUIZLANG) {
		this.context = ctx;
		this.DATABASE_NAME = strDBName;
		this.DATABASE_TABLE = strDBTableName;
		this.KEY_ROWID = strTableKEY_ROWID;
		this.KEY_HAS_UPDATE = strTableKEY_HAS_UPDATE;
		this.KEY_SETVER = strTableKEY_SETVER;
		this.KEY_SETID = strTableKEY_SETID;
		this.KEY_QUIZID = strTableKEY_QUIZID;
		this.KEY_QUIZLANG = strTableKEY_QUIZLANG;
		// Version 2 differs from the question table's 1, so opening a file created by either kind
		// of adapter with the other kind runs onUpgrade or onDowngrade and adds the missing table.
		DATABASE_VERSION = 2;
		DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS '" + DATABASE_TABLE
				+ "'" + " ('" + KEY_ROWID
				+ "' integer primary key autoincrement, '" + KEY_HAS_UPDATE
				+ "' text not null, '" + KEY_SETVER + "' text not null, '"
				+ KEY_SETID + "' text not null, '" + KEY_QUIZID
				+ "' text not null, '" + KEY_QUIZLANG + "' text not null);";

		DBHelper = new DatabaseHelper(context);
	}

	// created for Quiz language table
		public DBAdapter(Context ctx, String strDBName, String strDBTableName,
				String strTableKEY_ROWID, String strTableKEY_LANGKEY,
				String strTableKEY_LANGNAME) {
			this.context = ctx;
			this.DATABASE_NAME = strDBName;
			this.DATABASE_TABLE = strDBTableName;
			this.KEY_ROWID = strTableKEY_ROWID;
			this.KEY_LANGKEY = strTableKEY_LANGKEY;
			this.KEY_LANGNAME = strTableKEY_LANGNAME;
			DATABASE_VERSION = 3;
			DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS '" + DATABASE_TABLE
					+ "'" + " ('" + KEY_ROWID
					+ "' integer primary key autoincrement, '" + KEY_LANGKEY
					+ "' text not null, '" + KEY_LANGNAME + "' text not null);";

			DBHelper = new DatabaseHelper(context);
		}

	// #################################################################################################
	// For Table KEY_LANGKEY
	// #################################################################################################
	
	// open db
	public DBAdapter open() throws SQLException {
		// getWritableDatabase creates the file and runs onCreate if it is new; if the stored
		// version differs from DATABASE_VERSION, it runs onUpgrade or onDowngrade first.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// After this the db field still refers to the closed database, so call open() again before
		// using any data method.
		DBHelper.close();
	}

	// insert quiz LANGUAGE
	public long insertLang(String strLangKey, String strLangName) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_LANGKEY, strLangKey);
		initialValues.put(KEY_LANGNAME, strLangName);
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	// get all quiz LANGUAGEs
	public Cursor getLangs() {
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_LANGKEY,
				KEY_LANGNAME, }, null, null, null, null, null);
	}

	public boolean deleteALang(String strLangKey) {
		// Removes every row with this language key and returns true if at least one row was
		// deleted.
		return db.delete(DATABASE_TABLE, KEY_LANGKEY + "=?",
				new String[] { String.valueOf(strLangKey) }) > 0;
	}

	// update a language name only
	public boolean updateLang(String strLangKey, String strLangName) {
		ContentValues initialValues = new ContentValues();
		// The key is written back with the same value it is matched on, so only the name changes;
		// the method returns false if no row has that key.
		initialValues.put(KEY_LANGKEY, strLangKey);
		initialValues.put(KEY_LANGNAME, strLangName);
		return db.update(DATABASE_TABLE, initialValues, KEY_LANGKEY + "=?",
				new String[] { String.valueOf(strLangKey) }) > 0;
	}
	
	// #################################################################################################
	// For Table DATABASE_TABLE
	// #################################################################################################
		
	// insert quiz data to table
	public long insertState(String strHasUpdate, String strSetVersion, String strSetID,String strQuizID,String strQuizLang) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_HAS_UPDATE, strHasUpdate);
		initialValues.put(KEY_SETVER, strSetVersion);
		initialValues.put(KEY_SETID, strSetID);
		initialValues.put(KEY_QUIZID, strQuizID);
		initialValues.put(KEY_QUIZLANG, strQuizLang);
		// Returns the new row id, or -1 on failure, for example when any argument is null, since
		// all five columns are not null.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	// get quiz data to table
	public Cursor getState() {
		// Returns every state row with no filter and no order.
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_HAS_UPDATE,
				KEY_SETVER, KEY_SETID, KEY_QUIZID, KEY_QUIZLANG}, null, null,
				null, null, null);
	}

	// delete a state
	public boolean deleteState(String strSetID) {
		// Deletes every row with this set id; returns false if none matched.
		return db.delete(DATABASE_TABLE, KEY_SETID + "=?",
				new String[] { String.valueOf(strSetID) }) > 0;
	}

	// update a state data on table
	public boolean updateState(String strHasUpdate, String strSetVersion,
			String strSetID, String strQuizID, String strQuizLang) {
		// The set id is left out of the new values and used only in the where clause, so a row's
		// set id never changes here.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_HAS_UPDATE, strHasUpdate);
		initialValues.put(KEY_SETVER, strSetVersion);
		initialValues.put(KEY_QUIZID, strQuizID);
		initialValues.put(KEY_QUIZLANG, strQuizLang);
		return db.update(DATABASE_TABLE, initialValues, KEY_SETID 
				+ "=?", new String[] { String.valueOf(strSetID) }) > 0;
	}

	// ---insert a question to table---
	public long insertAQuestion(String strQid, String strQText,
			String strQDifficulty, String strQImage, String strQAns1,
			String strQAns2, String strQAns3, String strQAns4,
			String strAns1InfoText, String strAns1InfoRefURL,
			String strAns1InfoImgURL, String strHistory, String strAnsCount) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_QID, strQid);
		initialValues.put(KEY_QTEXT, strQText);
		initialValues.put(KEY_QDIFFICULTY, strQDifficulty);
		// The image column is declared not null, so a null image is stored as "empty" to keep the
		// insert from failing.
		if (strQImage != null) {
			initialValues.put(KEY_QIMAGE, strQImage);
		} else {
			initialValues.put(KEY_QIMAGE, "empty");
		}

		initialValues.put(KEY_ANS1, strQAns1);
		initialValues.put(KEY_ANS2, strQAns2);
		initialValues.put(KEY_ANS3, strQAns3);
		initialValues.put(KEY_ANS4, strQAns4);
		initialValues.put(KEY_ANS_COUNT, strAnsCount);
		// The info columns accept null, but null is still stored as "empty", so readers see the
		// same marker that the image column uses.
		if (strAns1InfoImgURL != null) {
			initialValues.put(KEY_ANS_1_INFO_IMG_URL, strAns1InfoImgURL);
		} else {
			initialValues.put(KEY_ANS_1_INFO_IMG_URL, "empty");
		}

		if (strAns1InfoRefURL != null) {
			initialValues.put(KEY_ANS_1_INFO_REF_URL, strAns1InfoRefURL);
		} else {
			initialValues.put(KEY_ANS_1_INFO_REF_URL, "empty");
		}

		if (strAns1InfoText != null) {
			initialValues.put(KEY_ANS_1_INFOTEXT, strAns1InfoText);
		} else {
			initialValues.put(KEY_ANS_1_INFOTEXT, "empty");
		}

		initialValues.put(KEY_HISTORY, strHistory);
		// The question id column has no unique constraint, so inserting the same id twice makes
		// two rows, and the delete, update and get methods that match on the id then act on both.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	// ---deletes a particular Question---
	public boolean deleteAQuestion(String strQid) {
		return db.delete(DATABASE_TABLE, KEY_QID + "=?",
				new String[] { String.valueOf(strQid) }) > 0;
	}

	// ---returns all the questions from table---
	public Cursor getAllQuestions() {
		// A cursor's column indexes follow this projection order, not the create order, so
		// KEY_ANS_COUNT comes last here even though the table declares it earlier.
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_QID,
				KEY_QTEXT, KEY_QDIFFICULTY, KEY_QIMAGE, KEY_ANS1, KEY_ANS2,
				KEY_ANS3, KEY_ANS4, KEY_ANS_1_INFO_IMG_URL,
				KEY_ANS_1_INFO_REF_URL, KEY_ANS_1_INFOTEXT, KEY_HISTORY,
				KEY_ANS_COUNT }, null, null, null, null, null);
	}

	// ---returns all the questions with history yes---
	public Cursor getAllHistoryQuestions() {
		// The filter keeps only rows whose history is exactly "yes"; SQLite's default "=" compares
		// case-sensitively, so "Yes" is not returned.
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_QID,
				KEY_QTEXT, KEY_QDIFFICULTY, KEY_QIMAGE, KEY_ANS1, KEY_ANS2,
				KEY_ANS3, KEY_ANS4, KEY_ANS_1_INFO_IMG_URL,
				KEY_ANS_1_INFO_REF_URL, KEY_ANS_1_INFOTEXT, KEY_HISTORY,
				KEY_ANS_COUNT },
				KEY_HISTORY + "='yes'", null, null, null, null);
	}
	
	// ---deletes ALL Questions from the table---
	public boolean deleteAllQuestions() {
		// Returns false when the table was already empty.
		return db.delete(DATABASE_TABLE, null, null) > 0;
	}

	// ---retrieves a question based on question id---
	public Cursor getAQuestion(String strQuesID) throws SQLException {
		// The distinct query includes the row id, so two rows with the same question id are both
		// still returned.
		Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] {
				KEY_ROWID, KEY_QID, KEY_QTEXT, KEY_QDIFFICULTY, KEY_QIMAGE,
				KEY_ANS1, KEY_ANS2, KEY_ANS3, KEY_ANS4,
				KEY_ANS_1_INFO_IMG_URL, KEY_ANS_1_INFO_REF_URL,
				KEY_ANS_1_INFOTEXT, KEY_HISTORY, KEY_ANS_COUNT },
				KEY_QID + "=?", new String[] { String.valueOf(strQuesID) },
				null, null, null, null);
		if (mCursor != null) {
			// If no row matches, the cursor is empty and moveToFirst returns false, so callers
			// must check the count before reading columns.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// ---updates a question---
	public boolean updateAQuestion(String strQid, String strQText,
			String strQDifficulty, String strQImage, String strQAns1,
			String strQAns2, String strQAns3, String strQAns4,
			String strAns1InfoText, String strAns1InfoRefURL,
			String strAns1InfoImgURL, String strHistory, String strAnsCount) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_QID, strQid);
		initialValues.put(KEY_QTEXT, strQText);
		initialValues.put(KEY_QDIFFICULTY, strQDifficulty);
		// As in insertAQuestion, a null image is stored as "empty".
		if (strQImage != null) {
			initialValues.put(KEY_QIMAGE, strQImage);
		} else {
			initialValues.put(KEY_QIMAGE, "empty");
		}
		initialValues.put(KEY_ANS1, strQAns1);
		initialValues.put(KEY_ANS2, strQAns2);
		initialValues.put(KEY_ANS3, strQAns3);
		initialValues.put(KEY_ANS4, strQAns4);
		initialValues.put(KEY_ANS_COUNT, strAnsCount);
		initialValues.put(KEY_HISTORY, strHistory);
		// A null answer-1 info value keeps the stored one.
		if (strAns1InfoText != null) {
			initialValues.put(KEY_ANS_1_INFOTEXT, strAns1InfoText);
		}
		if (strAns1InfoRefURL != null) {
			initialValues.put(KEY_ANS_1_INFO_REF_URL, strAns1InfoRefURL);
		}
		if (strAns1InfoImgURL != null) {
			initialValues.put(KEY_ANS_1_INFO_IMG_URL, strAns1InfoImgURL);
		}
		// The question id in the values is the same one used for matching, so the id stays the
		// same; returns true if at least one row changed.
		return db.update(DATABASE_TABLE, initialValues, KEY_QID + "=?",
				new String[] { String.valueOf(strQid) }) > 0;
	}

	// ---updates a question for history---
	public boolean updateAQuestionForHistory(String strQid, String strHistory) {
		ContentValues initialValues = new ContentValues();
		// Only the history column is written; every other column keeps its stored value.
		initialValues.put(KEY_HISTORY, strHistory);
		return db.update(DATABASE_TABLE, initialValues, KEY_QID + "=?",
				new String[] { String.valueOf(strQid) }) > 0;
	}

	/**
	 * Reads its adapter's name and version when it is constructed, and its create statement.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only for a new file, so it creates only the table of the adapter that first
			// opened it; the other tables come later through onUpgrade or onDowngrade.
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Adding new table in database from version "
					+ oldVersion + " to " + newVersion);
			// The statement uses IF NOT EXISTS, so existing tables and their rows are kept, and
			// the second run inside onCreate does nothing.
			db.execSQL(DATABASE_CREATE);
			onCreate(db);
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The default SQLiteOpenHelper.onDowngrade throws; routing it here instead lets a
			// version-1 question adapter open a file stored at version 3 and add its table if the
			// table is missing.
			onUpgrade(db, oldVersion, newVersion);
		}
	}
}
