/*
 * Shows the quiz history as an expandable list, with one group per completed level of ten
 * questions and one child per question. onStart reads all history rows through DBAdapter, computes
 * the level count by integer division and sizes the per-level arrays. It then builds
 * MyExpandableListAdapter, whose constructor walks the cursor to fill those arrays before the
 * cursor is closed. Tapping a question passes its text, stored answer ("ans1"), answer info and
 * reference link to QuestionDetails. IconifiedTextView supplies the row views for both groups and
 * children.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

public class ShowHistory extends ExpandableListActivity  {

	/**This 'levels' holds one label per level the user has played.
	 * The number of levels is calculated from the history rows
	 * read from the database through the cursor.
	 * */
	
	public String[] levels;
	/**
	 * The four 2-D arrays are indexed [level][position within level] and share these indices, so
	 * one pair picks a question together with its answer, info and link.
	 */
	public String[][] questions;
	public String[][] correctAns;
	public String[][] ansInfo;
	public String[][] refLink;
	public int noOfLevel;
	/**
	 * Rows per level; this sets both the number of levels and each group's child count.
	 */
	private final int QUESTION_PER_LEVEL = 10;
	public Cursor cursor;
	DBAdapter adapter;
	/**
	 * Row count of the history cursor; only complete blocks of ten become levels.
	 */
	public int historySize;
	
	/**This shall hold the structure of the expandable list */ 
	ExpandableListAdapter mAdapter;
	
	 ExpandableListView expandableListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	
	/**
	 * onStart runs each time the activity becomes visible, so the list is rebuilt from the
	 * database each time, for example after returning from QuestionDetails.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		adapter = new DBAdapter(this, Initialization.DB_NAME, "questions_chel", "id", "quesID", "quesText", "quesDifficulty", "quesImg", "ans1", "ans2", "ans3", "ans4", "ans1infoText", "ans1infoRefURL", "ans1infoImgURL", "history", "ansCount");
		 adapter.open();
		 
		 cursor = adapter.getAllHistoryQuestions();
	     // The adapter constructor reads from the current row without moving first, so the cursor
	     // must start on its first row.
	     cursor.moveToFirst();
	     
	     
	     historySize = cursor.getCount();
	     // Integer division drops leftover rows: 25 rows give 2 levels showing rows 1 to 20, and
	     // fewer than 10 rows give 0 levels and an empty list.
	     noOfLevel = historySize / QUESTION_PER_LEVEL;
	     
	     Log.i("LEVEL", "::"+noOfLevel+"::");
	     
	     adapter.close();
	     
	     // These arrays must exist before the adapter is constructed, since its constructor writes
	     // into them.
	     questions = new String[noOfLevel][QUESTION_PER_LEVEL];
		 correctAns = new String[noOfLevel][QUESTION_PER_LEVEL];
		 ansInfo = new String[noOfLevel][QUESTION_PER_LEVEL];
		 refLink = new String[noOfLevel][QUESTION_PER_LEVEL];
	     levels = new String[noOfLevel];
	     
			 mAdapter =  new MyExpandableListAdapter();
			 // The cursor can only be closed after the adapter constructor has read it.
			 cursor.close();
			    setListAdapter(mAdapter);
			   
			    expandableListView = getExpandableListView();
			    // With the group indicator removed, the group's own icon is the only marker on a
			    // level row.
			    expandableListView.setGroupIndicator(null);
			    
			    expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
							int childPosition, long id) {
						
						// The group and child positions index the arrays directly, because child
						// positions match the second index.
						String ansinfo = ansInfo[groupPosition][childPosition];
						String ans = correctAns[groupPosition][childPosition];
						String ques = questions[groupPosition][childPosition];
						String refUrl = refLink[groupPosition][childPosition];
						
						Log.d("REF", String.valueOf(refUrl));
						
						Intent intent = new Intent(ShowHistory.this, QuestionDetails.class);
						intent.putExtra("ansinfo", ansinfo);
						intent.putExtra("ans", ans);
						intent.putExtra("ques", ques);
						intent.putExtra("refurl", refUrl);
						startActivity(intent);
						
						// Returning false reports the click as not consumed by this listener.
						return false;
					}
				});
		 
	  }
	
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	/**
	 * 
	 * This class handles adding icons alongside the text
	 * in an expandable list.
	 * */
	public class IconifiedTextView extends LinearLayout { 
        private TextView mText; 
        private ImageView mIcon; 
        AbsListView.LayoutParams lp;
        
        /**
         * Builds a horizontal row 64 pixels high: the symbol drawable for a group row or the
         * question drawable for a child row, followed by the text centred vertically.
         */
        @SuppressWarnings("deprecation")
		public IconifiedTextView(Context context, boolean group, String text) { 
                super(context); 
                this.setOrientation(HORIZONTAL); 
                
                lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 64);
                // Ensure a minimum height on the LinearLayout 
                this.setLayoutParams(lp); 
                
                mIcon = new ImageView(context); 
                if (group)
					mIcon.setImageDrawable(getResources().getDrawable(R.drawable.symbol));
				else
					mIcon.setImageDrawable(getResources().getDrawable(R.drawable.question));
                mIcon.setPadding(0, 2, 5, 0); 
                this.addView(mIcon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                
                mText = new TextView(context); 
                mText.setText(text); 
                mText.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL); 
                this.addView(mText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        	} 
        public void setText(String words) { 
                mText.setText(words); 
        } 

        public void setIcon(Drawable bullet) { 
                mIcon.setImageDrawable(bullet); 
        } 
	}

	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	    
		
		
		/**
		 * These fields are overwritten by every getChildView and getGroupView call, so they only
		 * hold the view returned by the latest call.
		 */
		IconifiedTextView iconifiedTextView, holderLayout;
	    
	    
		    public MyExpandableListAdapter() {
	    	super();
	    	
	    	/**Fills the level labels (groups) and, from the cursor,
	    	 * the questions, correct answers, answer informations
	    	 * and reference links (children) of each level.
	    	 * */
	    	
    		for (int i = 0; i < noOfLevel; i++) {
    			levels[i] = "Level " + (i+1);
    			Log.i("LEVELS", "levels["+i+"]: "+levels[i]);
    			
    			for (int j = 0; j < QUESTION_PER_LEVEL; j++) {
    				// The guard stops reads past the last row; since noOfLevel times ten never
    				// exceeds the row count, every slot gets a row.
    				if(!cursor.isAfterLast()){
				        questions[i][j] = cursor.getString(cursor.getColumnIndex("quesText"));
				        Log.i("QUESTIONS", "questions["+i+"]["+j+"]: "+questions[i][j]);
				        correctAns[i][j] = cursor.getString(cursor.getColumnIndex("ans1"));
				     	ansInfo[i][j] = cursor.getString(cursor.getColumnIndex("ans1infoText"));
				    	refLink[i][j] = cursor.getString(cursor.getColumnIndex("ans1infoRefURL"));
				    	Log.d("REF", String.valueOf(refLink[i][j]));
    					// Moves one row per filled slot, so level i holds cursor rows 10*i to
    					// 10*i+9; for example, the second level (i = 1) gets rows 10 to 19.
    					cursor.moveToNext();
    				}
				}
			}
	    	
	    }
	    
	    public Object getChild(int groupPosition, int childPosition) {
	        return questions[groupPosition][childPosition];
	    }

	    public long getChildId(int groupPosition, int childPosition) {
	        return childPosition;
	    
	    }

	    public int getChildrenCount(int groupPosition) {
	        // Always QUESTION_PER_LEVEL, as each row of questions is allocated with ten slots.
	        return questions[groupPosition].length;
	    }

	    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, 
	                                                                View convertView, ViewGroup parent) {
	    
	        // A new row view stores itself as its tag, so a recycled view is recovered from the
	        // tag and only its text is replaced.
	        if (convertView == null) {
	        	
	            iconifiedTextView = new IconifiedTextView(ShowHistory.this, false, getChild(groupPosition, childPosition).toString());
	            
	            holderLayout = iconifiedTextView;
	            	
	            iconifiedTextView.setTag(holderLayout);
	            
	            
	        }else holderLayout = (IconifiedTextView)convertView.getTag();
	        
	        holderLayout.setText(getChild(groupPosition, childPosition).toString());	
	        
	        return holderLayout;
	    }

	    //take the content of the group from levels[]
	    public Object getGroup(int groupPosition) {
	        return levels[groupPosition];
	    }
	    //tells the number of levels
	    public int getGroupCount() {
	        // Equals noOfLevel, since levels is allocated with that length.
	        return levels.length;
	    }

	    public long getGroupId(int groupPosition) {
	        return groupPosition;
	    }

	    
	    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, 
	                                                                ViewGroup parent) {


	    	    if (convertView == null) {
	    	    	iconifiedTextView = new IconifiedTextView(ShowHistory.this, true, getGroup(groupPosition).toString());
	    	    	
	    	    	holderLayout = iconifiedTextView;
	            	
	            	iconifiedTextView.setTag(holderLayout);
	    	    }
	    	    else {
	    	    	holderLayout = (IconifiedTextView)convertView.getTag();
				}

	    	    holderLayout.setText(getGroup(groupPosition).toString());
	    	   
	        return holderLayout;
	    }

	    public boolean isChildSelectable(int groupPosition, int childPosition) {
	        // Returning true lets onChildClick fire for every question.
	        return true;
	    }

	    public boolean hasStableIds() {
	        return true;
	    }
	}

	
}
