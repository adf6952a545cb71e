/*
 * Shows a slide chart's data as an editable 20 by 20 grid of TextViews under a lettered header
 * row, and writes changes back through CoCoreFunctionInterface. Each grid view's ID is 10000 +
 * r*100 + c, where r is the row number shown at the left and c is the column, with 0 as that
 * number column. Column headers use 9900 - c, so selection, highlighting and data mapping all work
 * by arithmetic on IDs. Row 1 holds series names from column 2, column 1 holds item names from row
 * 2, and values fill the block below and to the right. One EditText edits the selected cell; its
 * text is copied into the cell when another cell is chosen, Done is pressed or the screen is left,
 * and leaving rebuilds the chart property and closes the activity.
 */
package com.privenex.slide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoLog;
import com.privenex.common.FullScrollView;

public class UiDataSheetActivity extends Activity {

	EditText mTextInputField	= null;
	/**
	 * Despite the name, this is the currently selected cell; its text stays in mTextInputField
	 * until a commit copies it back.
	 */
	TextView mPrevSelected		= null;
	TextView mCellInfoTitle		= null;
	ImageButton mButtonReturn	= null;
	Button mActivityDoneBtn		= null;
	FullScrollView mScrollView	= null;

	/**
	 * Highest 1-based grid row and column that hold chart data. They stay -1 until initData loads
	 * counts or an edit commits, and edits only ever raise them.
	 */
	int mRowID					= -1 ;
	int mColID					= -1 ;

	final int nBaseID			= 10000;
	/**
	 * Column letters for headers and cell labels; index c - 1 gives the letter of column c.
	 */
	final String mStr			= "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	CoCoreFunctionInterface.SlideChartProperty m_oChartProperty = null;
	/**
	 * Set by the first committed edit; ApplySlideChartData rebuilds the property's arrays only
	 * when this is true.
	 */
	boolean mbFix				= false;
	CoCoreFunctionInterface m_oCoreInterface = null;

	View.OnClickListener ClickName = new View.OnClickListener(){
		public void onClick(View v){
			CoLog.d("TestTable_Chart", "Cell Click View = " + v + "  View ID= " + v.getId());
			SelectCell(v);
		}
	};

	private void SelectCell(View v)
	{
		v.setSelected(true);

		// Reselecting the same cell skips this branch, so its highlight is kept and nothing is
		// committed.
		if( mPrevSelected != null )
		{
			if( v.getId() != mPrevSelected.getId() )
			{
				int nID			= mPrevSelected.getId();
				nID				= nID - 10000;
				int nRow		= nID / 100;
				int nCol		= nID % 100;

				// The row header is the row's number cell at column 0, e.g. 10300 for cell 10302,
				// and the column header for column 2 is 9898.
				int nRowHeaderID= nRow * 100 + 10000;
				((TextView)findViewById( nRowHeaderID ) ).setBackgroundColor(0xffe4e2e5);
				int nColHeaderID= 9900 - nCol;
				((TextView)findViewById( nColHeaderID ) ).setBackgroundColor(0xffe4e2e5);

				int setFoucsItem = nRow * 100 + 10000 + nCol;
				((TextView)findViewById( setFoucsItem ) ).setBackgroundColor(Color.WHITE);

				mPrevSelected.setSelected(false);

				// The old cell takes the editor's text only if it differs from what the cell
				// already shows.
				if(!mPrevSelected.getText().toString().equals(mTextInputField.getText().toString()))
					inputBtnChartData();
			}
		}

		mPrevSelected = (TextView)v;
		mTextInputField.setText( mPrevSelected.getText() );
		mTextInputField.setSelection( 0, mTextInputField.getText().length() );

		int nID			= mPrevSelected.getId();
		nID				= nID - 10000;
		int nRow		= nID / 100;
		int nCol		= nID % 100;

		int nRowHeaderID= nRow * 100 + 10000;
		((TextView)findViewById( nRowHeaderID ) ).setBackgroundColor(0xff8AB6FF);
		int nColHeaderID= 9900 - nCol;
		((TextView)findViewById( nColHeaderID ) ).setBackgroundColor(0xff8AB6FF);

		int setFoucsItem = nRow * 100 + 10000 + nCol;
		((TextView)findViewById( setFoucsItem ) ).setBackgroundColor(0xffCED6FF);

		// For ID 10302, nID is 302, giving row 3 and column 2, so the label reads "B3".
		String str = mStr.substring(nCol - 1, nCol)
				+ Integer.toString(nRow);
		CoLog.d("TestTable_Chart", "On Click Cell Text = " + str);
		mCellInfoTitle.setText( str );

		mScrollView.mSelectedView = mPrevSelected;

		InputMethodManager imm	= (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );

		// Cell A1 is read by neither initData nor ApplySlideChartData and gets no keyboard. The
		// rest of row 1 and column 1 are name cells typed as text, and all other cells take
		// numbers.
		if(v.getId() == 10101)
		{
			mTextInputField.setInputType(InputType.TYPE_NULL);
			imm.hideSoftInputFromWindow(mTextInputField.getWindowToken(), 0);
		}
		else if(v.getId() >= 10102 && v.getId() <= 10120)
		{
			mTextInputField.setInputType( InputType.TYPE_CLASS_TEXT );
			imm.showSoftInput( mTextInputField, 0);
		}
		else if(v.getId() % 100 == 1)
		{
			mTextInputField.setInputType( InputType.TYPE_CLASS_TEXT );
			imm.showSoftInput( mTextInputField, 0);
		}
		else
		{
			mTextInputField.setInputType( InputType.TYPE_CLASS_NUMBER );
			imm.showSoftInput( mTextInputField, 0);
		}

		mTextInputField.setSingleLine(false);
		mTextInputField.setMaxLines( 2 );
		// Moves the cursor to the end, replacing the select-all set above whenever the cell has
		// text.
		if(mTextInputField.getText() != null && mTextInputField.getText().length() != 0)
			mTextInputField.setSelection( mTextInputField.getText().length(), mTextInputField.getText().length() );
		mTextInputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		boolean result = false;
		switch( item.getItemId() ) {
			case android.R.id.home:
				onBackPressed();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	private void ApplySlideChartData()
	{
		// Row 1 and column 1 hold names, so mColID 5 and mRowID 3 give 4 series and 2 items.
		int nCol = mColID - 1;
		int nRow = mRowID - 1;
		CoLog.d("TestTable_Chart", "Result Ok nRow  = " + nRow + " nCol = " + nCol);


		// Without any committed edit, the property is passed back exactly as it was loaded.
		if(m_oChartProperty != null && mbFix)
		{
			String[] str = new String[nCol];

			// Series names come from row 1, columns 2 onward (IDs from 10102); an empty cell
			// becomes "col" plus its 1-based index.
			for(int i=0; i < nCol; i++ )
			{
				int nID = i+10102;
				TextView ed = ((TextView)findViewById(nID));
				if( ed.getText().toString().length() == 0)
					str[i] = "col" + Integer.toString(i+1);
				else
					str[i] = ed.getText().toString();
				CoLog.d("TestTable_Chart", "Result Ok Col string  = " + str[i]);
			}
			m_oChartProperty.aszName = str;

			str = new String[nRow];

			// Item names come from column 1, rows 2 onward (10201, 10301, ...), with "item" plus
			// the index for empty cells.
			for(int i=0; i < nRow; i++ )
			{
				int nID = (i+2) * 100 + 10000 + 1;
				TextView ed = ((TextView)findViewById(nID));
				if( ed.getText().toString().length() == 0)
					str[i] = "item" + Integer.toString(i+1);
				else
					str[i] = ed.getText().toString();
				CoLog.d("TestTable_Chart", "Result Ok Row string  = " + str[i]);
			}
			m_oChartProperty.aszItemName = str;

			// Values are stored series by series, each listing all items, matching the order
			// initData reads; an empty value cell becomes "0".
			int nIndex = 0;
			str = new String[nCol*nRow];
			for(int i = 0; i < nCol; i++ )
			{
				for(int j = 0; j < nRow; j++)
				{
					int nID = (j+2) * 100 + 10000 + 2 + i;
					TextView ed = ((TextView)findViewById(nID));
					if( ed.getText().toString().length() == 0)
						str[nIndex] = "0";
					else
						str[nIndex] = ed.getText().toString();
					CoLog.d("TestTable_Chart", "Result Ok nIndex = " + nIndex + " serialData string  = " + str[nIndex]);
					nIndex = nIndex + 1;
				}
			}
			m_oChartProperty.aszData = str;

		}
		m_oCoreInterface.setSlideChartProperty(m_oChartProperty);

		finish();
	}

	private void inputBtnChartData()
	{
		if(mPrevSelected != null)
		{
			mPrevSelected.setText( mTextInputField.getText() );

			int nID		= mPrevSelected.getId();
			nID			= nID - 10000;
			int nRow	= nID / 100;
			int nCol	= nID % 100;

			// The used block only grows: committing cell 10305 raises the maxima to row 3 and
			// column 5, even if the committed text is empty.
			if(mRowID < nRow)
				mRowID = nRow;

			if(mColID < nCol)
				mColID = nCol;

			CoLog.d("TestTable_Chart", "Focus Input ID nRow = " + nRow + " nCol = " + nCol);
			CoLog.d("TestTable_Chart", "Max Input ID nRow = " + mRowID + " nCol = " + mColID);

			mbFix = true;
		}
	}

	private int dipToInt(float number)
	{
		// Truncates the pixel count, e.g. 73.33 dp at density 1.5 gives 109 px.
		int num = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP,
				number,
				this.getResources().getDisplayMetrics());
		return num;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slide_datasheet);
		setTitle(R.string.string_slide_datasheet_datasheet);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		mScrollView	= (FullScrollView)findViewById(R.id.fullscrollview);
		mTextInputField	= (EditText)findViewById(R.id.et_cell_editor);
		mButtonReturn	= (ImageButton)findViewById(R.id.btn_return);
		mButtonReturn.setOnClickListener(ClickBtn);
		mCellInfoTitle = (TextView)findViewById(R.id.tv_cell_indicator);
		mTextInputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            boolean handled = false;
	            if (actionId == EditorInfo.IME_ACTION_DONE) {
	            	onActionDone();
	                handled = true;
	            }
	            return handled;
	        }
	    });

		TableLayout tl = (TableLayout)findViewById(R.id.tl_tablegrid);

		initHeader(tl);
		initRowColumn(tl);
		initData();

		final TextView oDefailtTextView = ((TextView)findViewById(nBaseID + 101 ));
		// Posted to run after onCreate, so the first selection sets up the editor, highlight and
		// label for A1 once the grid exists.
		oDefailtTextView.post(new Runnable(){
			public void run() {
				oDefailtTextView.performClick();
			}
		});
	}

	public void onActionDone()
	{
		inputBtnChartData();
		int nID = mPrevSelected.getId();
		// Adding 100 moves to the same column one row down; from row 20 no such view exists, so
		// the selection stays put.
		nID = nID + 100;
		View focus = findViewById(nID);

		if(focus != null)
		{
			focus.requestFocus();
			// That cell was just committed, so SelectCell finds the editor text equal to it and
			// does not commit again.
			SelectCell(focus);
		}
	}

	@Override
	public void onBackPressed() {
		// A pending edit in the selected cell is committed before the data is applied.
		if(mPrevSelected != null && !mPrevSelected.getText().toString().equals(mTextInputField.getText().toString()))
			inputBtnChartData();
		ApplySlideChartData();
		finish();
	}

	private void initHeader(TableLayout aTl)
	{
		TableRow tr = new TableRow(this);
		tr.setBackgroundColor(0xffc0c2bf);

		for(int col = 0; col < 20; col++)
		{
			TextView txtView = new TextView(this);
			txtView.setBackgroundColor(0xffe4e2e5);
			// Header IDs run from 9900 at the corner down to 9881, so they never collide with grid
			// IDs, which start at 10100.
			txtView.setId(9900 - col);
			txtView.setWidth(dipToInt(74));

			if(col != 0)
			{
				txtView.setText( mStr.toCharArray(), col - 1, 1 );
			}
			else
			{
				// narrower corner cell above the row numbers
				txtView.setWidth(dipToInt(24));
			}

			txtView.setGravity(Gravity.CENTER);

			TableRow.LayoutParams txtParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			txtParam.setMargins(0, 0, 1, 0);
			txtView.setLayoutParams(txtParam);
			txtView.setTextSize(dipToInt((float)13.33));
			txtView.setTextColor( 0xff727471 );
			txtView.setShadowLayer( 0.2f, 0, 1, Color.WHITE );
			tr.addView( txtView );
		}

		aTl.addView( tr, new TableLayout.LayoutParams( TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT ) );
	}

	private void initRowColumn(TableLayout aTl)
	{
		for(int row = 0; row < 20; row++)	//initialize TableRow
		{
			TableRow r = new TableRow(this);
			r.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			r.setBackgroundColor(0xffc0c2bf);

			for(int col = 0; col < 20; col++)	//initialize TableColumn
			{
				// Loop row 0 is shown as row 1, so loop row 2, column 3 gets ID 10303.
				int nID = nBaseID + (row + 1) * 100 + col;
				TextView txtView = new TextView(this);
				txtView.setId(nID);
				txtView.setGravity(Gravity.CENTER);
				TableRow.LayoutParams txtParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
				txtParam.setMargins(0, 0, 1, 1);
				txtView.setLayoutParams(txtParam);

				// Column 0 holds the row numbers and has no click listener, so it is never
				// selected.
				if(col == 0)
				{
					txtView.setTextColor( 0xff727471 );
					txtView.setText(Integer.toString(row + 1));
					txtView.setWidth(dipToInt((float)23.33));
					txtView.setBackgroundColor( 0xffe4e2e5 );
					txtView.setTextSize(dipToInt((float)13.0));
					txtView.setShadowLayer( 0.2f, 0, 1, Color.WHITE );
				}
				else
				{
					txtView.setOnClickListener(ClickName);
					txtView.setWidth(dipToInt((float)73.33));
					txtView.setFocusable(true);
					txtView.setClickable(true);
					txtView.setTextColor( Color.BLACK );
					txtView.setBackgroundColor(Color.WHITE);
					txtView.setTextSize(dipToInt((float)13.0));
				}
				txtView.setHeight(dipToInt((float)39.33));

				r.addView(txtView);
			}

			aTl.addView(r, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			// A1 starts as the selected cell, so the first posted click on it counts as a
			// reselect.
			mPrevSelected = (TextView)findViewById( nBaseID + 101 );
			mPrevSelected.setSelected(true);
		}
	}

	private void initData()
	{
		m_oChartProperty = m_oCoreInterface.getSlideChartProperty();

		// With no chart property or no series names, the grid stays empty and mRowID and mColID
		// remain -1.
		if(m_oChartProperty == null || m_oChartProperty.aszName == null)
			return;

		for(int i=0; i < m_oChartProperty.aszName.length; i++ )
		{
			int nID = i + 10102;
			TextView ed = ((TextView)findViewById(nID));
			ed.setText( m_oChartProperty.aszName[i] );
		}

		// Counts are stored as 1-based grid positions, so 3 series and 4 items give mColID 4 and
		// mRowID 5.
		mColID = m_oChartProperty.nSerialCount + 1;
		mRowID = m_oChartProperty.nItemCount + 1;

		for(int i=0; i < m_oChartProperty.nItemCount; i++ )
		{
			int nID = (i+2) * 100 + 10000 + 1;
			TextView ed = ((TextView)findViewById(nID));
			ed.setText( m_oChartProperty.aszItemName[i] );
		}

		int nIndex = 0;
		// aszData is read series by series: with 3 items, aszData[4] is series 1, item 1, and
		// lands in cell 10303.
		for(int i = 0; i < m_oChartProperty.nSerialCount; i++ )
		{
			for(int j = 0; j < m_oChartProperty.nItemCount; j++)
			{
				int nID = (j+2) * 100 + 10000 + 2 + i;
				TextView ed = ((TextView)findViewById(nID));
				ed.setText( m_oChartProperty.aszData[nIndex] );
				nIndex = nIndex + 1;
			}
		}
	}

	/**
	 * The return button acts like the keyboard Done action: it commits the edit and moves down one
	 * row.
	 */
	View.OnClickListener ClickBtn = new View.OnClickListener(){
		public void onClick(View v)
		{
			if(v.getId() == R.id.btn_return)
				onActionDone();
		}
	};
}
