/*
 * Shows one quiz level's history questions as a single expandable group, each child row one
 * question. onStart sets a preference flag, runs the history query on the question table and moves
 * the cursor to the row given in the intent. It then allocates the arrays and builds the adapter,
 * whose constructor copies up to ten rows into them. Only after that is the cursor closed. The
 * list and the click listener then read only those arrays, and tapping a question opens
 * QuestionDetails with its text, first answer and info text.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShowHistorySingle extends ExpandableListActivity {

	public class MyExpandableListAdapter extends BaseExpandableListAdapter
	{
		/**
		 * Shared by every getGroupView and getChildView call and overwritten by each, so they hold
		 * a valid row only during the call that set them.
		 */
		IconifiedTextView iconifiedTextView;
		IconifiedTextView holderLayout;
		int rowCount = 0;

		//CONSTRUCTOR
		public MyExpandableListAdapter()
		{
			// Reads from the activity's cursor, which onStart must already have positioned, and
			// writes into arrays onStart must already have allocated. It fills group 0 with up to
			// QUESTION_PER_LEVEL rows, starting at the cursor's current row and advancing it, and
			// counts them.
			levels[0] = "Level "+levelPOS;
			Log.i("LEVELS","levels[0]: "+levels[0]);
			for(int j=0; j<QUESTION_PER_LEVEL; j++)
			{
				if(!cursor.isAfterLast())
				{
					questions[0][j] = cursor.getString(cursor.getColumnIndex("quesText"));
					Log.i("QUESTIONS","questions[0]["+j+"]: "+questions[0][j]);
					correctAns[0][j] = cursor.getString(cursor.getColumnIndex("ans1"));
					ansInfo[0][j] = cursor.getString(cursor.getColumnIndex("ans1infoText"));
					rowCount++;
					cursor.moveToNext();
				}
			}
		}//END OF CONSTRUCTOR

		public Object getChild(int groupPosition, int childPosition) {
			return questions[groupPosition][childPosition];
		}

		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are their positions, and these stay stable because the arrays are filled
			// once, in the constructor.
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			// Only the rows read, so slots past the last row are not shown.
			return rowCount;
		}

		public View getChildView(int groupPosition,	int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
		{
			// A new row tags itself, so a recycled row's tag is that same view. The text is set
			// again below because a recycled row still shows its previous question.
			if(convertView==null)
			{
				iconifiedTextView = new IconifiedTextView(ShowHistorySingle.this, false, getChild(groupPosition, childPosition).toString());
				holderLayout = iconifiedTextView;
				iconifiedTextView.setTag(holderLayout);
			}
			else
			{
				holderLayout = (IconifiedTextView)convertView.getTag();
			}
			holderLayout.setText(getChild(groupPosition, childPosition).toString());
			return holderLayout;
		}

		public Object getGroup(int groupPosition) {
			return levels[groupPosition];
		}

		public int getGroupCount() {
			// onStart allocates levels with length 1, so the list always has one group.
			return levels.length;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) 
		{
			if(convertView==null)
			{
				iconifiedTextView = new IconifiedTextView(ShowHistorySingle.this, true, getGroup(groupPosition).toString());
				holderLayout = iconifiedTextView;
				iconifiedTextView.setTag(holderLayout);
			}
			else
			{
				holderLayout = (IconifiedTextView)convertView.getTag();
			}
			holderLayout.setText(getGroup(groupPosition).toString());
			return holderLayout;
		}

		public boolean hasStableIds() {
			return true;
		}
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	public class IconifiedTextView extends LinearLayout {
		private ImageView mIcon;
		private TextView mText;
		AbsListView.LayoutParams lp;

		public IconifiedTextView(Context context, boolean isGroup, String text) {
			super(context);
			this.setOrientation(HORIZONTAL);


			// AbsListView.LayoutParams is used because the row is placed straight into the list,
			// with a fixed height of 64 pixels.
			lp = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, 64);
			this.setLayoutParams(lp);
			mIcon = new ImageView(context);
			if(isGroup)
			{
				mIcon.setImageDrawable(getResources().getDrawable(R.drawable.symbol));
			}
			else
			{
				mIcon.setImageDrawable(getResources().getDrawable(R.drawable.question));
			}
			mIcon.setPadding(0,2,5,0);
			addView(mIcon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));


			mText = new TextView(context);
			mText.setText(text);
			mText.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			addView(mText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

		public void setText(String words) {
			mText.setText(words);
		}

		public void setIcon(Drawable bullet) {
			mIcon.setImageDrawable(bullet);
		}
	}


	/**
	 * Parallel arrays indexed as [group][child], so getChild and onChildClick read matching
	 * entries for one question.
	 */
	public String[] levels;
	public String[][] questions;
	public String[][] correctAns;
	public String[][] ansInfo;

	/**
	 * idposition is the cursor row where the level starts; levelPOS is only shown in the group
	 * label. Both stay 0 when the intent has no extras.
	 */
	public int idposition;
	public int levelPOS;

	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	ExpandableListView expandableListView;
	ExpandableListAdapter mAdapter;
	DBAdapter adapter;
	/**
	 * Sizes the arrays and caps how many cursor rows the adapter reads.
	 */
	private final int QUESTION_PER_LEVEL = 10;

	public Cursor cursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Bundle extras = getIntent().getExtras();
		editor = preferences.edit();
		// Written and committed each time the activity becomes visible, not only when it is
		// created.
		editor.putBoolean("isInHistorySingle", true);
		editor.commit();
		if(extras!=null)
		{
			idposition = extras.getInt("cursorID");
			levelPOS  = extras.getInt("levelPOS");
		}
		Log.i("idPosition","POS: "+idposition);
		adapter = new DBAdapter(this, Initialization.DB_NAME, "questions_chel", "id", "quesID", "quesText", "quesDifficulty", "quesImg", "ans1", "ans2", "ans3", "ans4", "ans1infoText", "ans1infoRefURL", "ans1infoImgURL", "history", "ansCount");
		adapter.open();
		cursor = adapter.getAllHistoryQuestions();
		// If idposition is at or past the row count, the cursor lands after the last row, and the
		// adapter reads nothing.
		cursor.moveToPosition(idposition);
		adapter.close();


		questions=new String[1][QUESTION_PER_LEVEL];
		correctAns = new String[1][QUESTION_PER_LEVEL];
		ansInfo = new String[1][QUESTION_PER_LEVEL];
		levels=new String[1];


		// Must follow the allocations above, since the constructor writes into them. With 25
		// history rows and idposition 20, rows 20 to 24 are read and rowCount is 5.
		mAdapter = new MyExpandableListAdapter();
		// Closing here is possible because the constructor has already copied every value it
		// needs.
		cursor.close();

		setListAdapter(mAdapter);

		expandableListView = getExpandableListView();
		// Removes the default expand arrow, leaving the group's own icon.
		expandableListView.setGroupIndicator(null);
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() 
		{
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) 
			{

				String ansinfo = ansInfo[groupPosition][childPosition];
				String ans = correctAns[groupPosition][childPosition];
				String ques= questions[groupPosition][childPosition];
				Intent intent = new Intent(ShowHistorySingle.this, QuestionDetails.class);
				intent.putExtra("ansinfo", ansinfo);
				intent.putExtra("ans", ans);
				intent.putExtra("ques", ques);
				startActivity(intent);
				// Returning false reports the click as not consumed.
				return false;
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
