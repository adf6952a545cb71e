/*
 * Drives the text editor's find/replace action bar. onCreateActionMode inflates the menu and a
 * custom view holding find and replace fields plus a mode spinner. From then on every other method
 * shares m_oMenu, the edit texts and m_oActionmode, so none of them may run before it. Text edits
 * call notifyTextChange to enable commands. Menu clicks and spinner selections switch between find
 * and replace mode and forward searches and replacements to UxTextEditorActivity, after caching
 * the query. On a screen whose smallest width is 600dp, in portrait, the spinner is hidden and a
 * find_mode/replace_mode menu toggle takes its place.
 */
package com.privenex.texteditor;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UserClasses;

import java.util.ArrayList;

public class UiTextEditorFindReplaceActionModeCallBack implements ActionMode.Callback, AdapterView.OnItemSelectedListener
{
	Menu						m_oMenu	= null;
	UxTextEditorActivity		m_oEditor;
	private EditText 			m_oFindEditText;
	private EditText			m_oReplaceEditText;
	private LinearLayout		m_oSeperator;
	private Spinner				m_oModeSpinner;
	private Context				m_oContext;
	private ArrayList<String>	m_oItem;
	private static final int	MODE_FIND				= 0;
	private static final int	MODE_REPLACE			= 1;
	private int					m_nMode					= MODE_FIND;
	private boolean				m_bActionmodeShow		= false;
	/**
	 * Read and written by the editor through getReplaceCnt and setReplaceCnt; entering replace
	 * mode resets it to 0.
	 */
	private int					m_nReplaceCnt			= 0;
	private ActionMode			m_oActionmode;
	private TextEditorFindAdaptor	m_oAdapter;
	/**
	 * Reset to false by every find and set true only when the query differs from the cached
	 * m_oTextToFind.
	 */
	private boolean				m_bTextChanged = false;
	private String				m_oTextToFind;
	private String				m_oTextToReplace;

	public UiTextEditorFindReplaceActionModeCallBack(UxTextEditorActivity a_oEditor)
	{
		m_oEditor = a_oEditor;
		m_oContext = a_oEditor;
	}

	/**
	 * One watcher is shared by both edit texts; only afterTextChanged acts, so each completed edit
	 * re-evaluates the menu.
	 */
	protected TextWatcher m_oTextWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence a_oParam1, int a_nParam2, int a_nParam3, int a_nParam4)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence a_oParam1, int a_nParam2, int a_nParam3, int a_nParam4)
		{}

		@Override
		public void afterTextChanged(Editable a_oEditable)
		{
			notifyTextChange();
		}
	};

	protected void notifyTextChange()
	{
		// Find, next and previous need only a query, while replace and replace all also need
		// replacement text. Example: find "a" with an empty replace field enables the three find
		// items and disables both replace items.
		boolean hasFindText = m_oFindEditText.length() > 0;
		boolean hasReplaceText = m_oReplaceEditText.length() > 0;

		m_oMenu.findItem(R.id.find).setEnabled(hasFindText);
		m_oMenu.findItem(R.id.find_next).setEnabled(hasFindText);
		m_oMenu.findItem(R.id.find_previous).setEnabled(hasFindText);
		m_oMenu.findItem(R.id.replace).setEnabled(hasFindText && hasReplaceText);
		m_oMenu.findItem(R.id.replace_all).setEnabled(hasFindText && hasReplaceText);
		
		Configuration config = m_oContext.getResources().getConfiguration();
		// On this layout the toggle always offers the other mode: find mode shows only
		// replace_mode, and replace mode shows only find_mode.
		if( config.smallestScreenWidthDp == 600 ) {	// TODO 스마트폰인경우 해상도 마다 바꿔야함
			if( config.orientation ==  Configuration.ORIENTATION_PORTRAIT ) {
				if(m_nMode == MODE_FIND){
					m_oMenu.findItem(R.id.find_mode).setVisible(false);
					m_oMenu.findItem(R.id.replace_mode).setVisible(true);
				}
				else if(m_nMode == MODE_REPLACE){
					m_oMenu.findItem(R.id.find_mode).setVisible(true);
					m_oMenu.findItem(R.id.replace_mode).setVisible(false);
				}
			}
		}
	}

	private void replace(String findText, String replaceText, UserClasses.REPLACE_MODE replaceMode)
	{
		// The cache is refreshed when it is empty, when the query differs under the current
		// match-case setting, or when the replacement text differs exactly.
		if (m_oTextToFind == null
			|| m_oTextToReplace == null
			|| (shouldMatchCase() && !m_oTextToFind.equals(findText))
			|| (!shouldMatchCase() && !m_oTextToFind.equalsIgnoreCase(findText))
			|| !m_oTextToReplace.equals(replaceText))
		{
			
			m_oTextToFind = findText;
			m_oTextToReplace = replaceText;
		}

		// REPLACE_CURRENT_ONLY passes false to the editor; any other mode, here REPLACE_ALL,
		// passes true.
		if (replaceMode == UserClasses.REPLACE_MODE.REPLACE_CURRENT_ONLY)
			m_oEditor.replace(false);
		else
			m_oEditor.replace(true);
	}

	@Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
	{
		mode.getMenuInflater().inflate(R.menu.find_replace_texteditor_actionmode, menu);
		m_oMenu = menu;
		m_oActionmode = mode;
		// This runs before the spinner is inflated, so on first creation checkDirectionOption sees
		// a null m_oModeSpinner and adjusts only the menu items.
		checkDirectionOption();
		

		/************************************************************************************
		 * mode spinner item 생성
		 ************************************************************************************/
		String[] FindMode = m_oEditor.getResources().getStringArray(R.array.find_replace_modes);
		
		// The list is rebuilt on each creation and read by both the adapter and getView. Its index
		// order must match MODE_FIND = 0 and MODE_REPLACE = 1, because the spinner position is
		// used as the mode.
		m_oItem = new ArrayList<String>();
		
		for (int i = 0; i < FindMode.length; i++)
		{
			m_oItem.add(FindMode[i]);
		}

		View view = LayoutInflater.from(m_oEditor).inflate(R.layout.frame_actionmode_texteditor_find_replace, null);
		m_oFindEditText = (EditText) view.findViewById(R.id.find);
		m_oReplaceEditText = (EditText) view.findViewById(R.id.replace);		
		m_oSeperator = (LinearLayout) view.findViewById(R.id.seperator);
		// Watchers are attached only after both fields and m_oMenu exist, since notifyTextChange
		// reads all three.
		m_oFindEditText.addTextChangedListener(m_oTextWatcher);
		m_oReplaceEditText.addTextChangedListener(m_oTextWatcher);
		m_oModeSpinner = (Spinner) view.findViewById(R.id.mode);
		
		Configuration config = m_oContext.getResources().getConfiguration();
		
		m_oAdapter = new TextEditorFindAdaptor(m_oEditor, R.layout.texteditor_findreplacemode_listitem, m_oItem);
		
		m_oModeSpinner.setAdapter(m_oAdapter);
		m_oModeSpinner.setBackgroundResource(R.drawable.dropdown_selector_text);
		m_oModeSpinner.setOnItemSelectedListener(this);
		
		if( config.smallestScreenWidthDp == 600 && config.orientation == Configuration.ORIENTATION_PORTRAIT )	// TODO 스마트폰인경우 해상도 마다 바꿔야함
		{
			m_oModeSpinner.setVisibility(View.GONE);
		}
		
		mode.setCustomView(view);
		// Sets the initial enabled state; with both fields empty, every find and replace command
		// starts disabled.
		notifyTextChange();
		m_bActionmodeShow = true;
		return true;
    }
	
	public class TextEditorFindAdaptor extends ArrayAdapter<String>
	{
		public TextEditorFindAdaptor(Context context, int textViewResourceId, ArrayList<String> m_oItems)
		{
			super(context, textViewResourceId, m_oItems);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Recycled rows are reused as they are; the item layout's root must be a TextView for
			// the casts to hold.
			View v = convertView;
			TextView view;
			if(v == null)
			{
				LayoutInflater oFindLayout = LayoutInflater.from(getContext());
				v = oFindLayout.inflate(R.layout.texteditor_findreplacemode_listitem, null, false);
				view = (TextView)v;
			}
			else
			{
				view = (TextView)v;
			}
			
			view.setTextColor(Color.rgb(119, 106, 103)); // 글씨 색 변경.(진회색)
			// Text comes from the outer m_oItem, the same list handed to the superclass
			// constructor.
			view.setText(m_oItem.get(position));
			return v;
			
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			 
			v = super.getDropDownView(position, convertView, parent);
			
			return v;
		}
		
	}
	
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		// This runs whenever the mode is prepared, not just once, so the editor is put back into
		// search mode on every refresh.
		m_oEditor.setSearchMode(true); // 검색 모드 설정

		return true;
	}

	public void setFindNextEnable(boolean a_bEnable){
		m_oMenu.findItem(R.id.find_next).setEnabled(a_bEnable);
	}
	
	public void setFindPrevEnable(boolean a_bEnable){
		m_oMenu.findItem(R.id.find_previous).setEnabled(a_bEnable);
	}
	
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{
		// Both fields are read for every click, including the ones that ignore them.
		String findText = m_oFindEditText.getText().toString();
		String replaceText = m_oReplaceEditText.getText().toString();

		switch (item.getItemId())
		{
			case R.id.find:
				find(findText, true);
				break;

			case R.id.replace:
				replace(findText, replaceText, UserClasses.REPLACE_MODE.REPLACE_CURRENT_ONLY);
				break;

			case R.id.find_previous:
				find(findText, false);
				break;

			case R.id.find_next:
				find(findText, true);
				break;

			case R.id.match_case:
			case R.id.match_whole_word:
				// Only the checked state flips; shouldMatchCase and shouldMatchWholeWord read it
				// at the next find or replace.
				item.setChecked(!item.isChecked());
				break;

			case R.id.replace_all:
				replace(findText, replaceText, UserClasses.REPLACE_MODE.REPLACE_ALL);
				break;

			case R.id.find_mode:
				m_oReplaceEditText.setVisibility(View.GONE);
				m_oSeperator.setVisibility(View.GONE);
				m_oMenu.setGroupVisible(R.id.find_group, true);
				m_oMenu.setGroupVisible(R.id.replace_group, false);
				m_nMode = MODE_FIND;
				notifyTextChange();
				// Switching to find mode also hands the editor an empty find string.
				m_oEditor.setFindData("");
				break;
				
				case R.id.replace_mode:
				m_oReplaceEditText.setVisibility(View.VISIBLE);
				m_oSeperator.setVisibility(View.VISIBLE);
				m_oMenu.setGroupVisible(R.id.find_group, false);
				m_oMenu.setGroupVisible(R.id.replace_group, true);
				m_nMode = MODE_REPLACE;
				notifyTextChange();
				// Entering replace mode restarts the count read through getReplaceCnt.
				m_nReplaceCnt = 0;
				break;
				
		}

		// Every click is reported as handled, including ids not listed above.
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode)
	{
		m_oEditor.setSearchMode(false); // 검색 모드 해제
		m_bActionmodeShow = false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Position 0 means find. Any other position shows the replace field, but the replace menu
		// group becomes visible only for position 1.
		boolean replaceMode = (position != 0);

		m_oReplaceEditText.setVisibility(replaceMode ? View.VISIBLE : View.GONE);
		m_oSeperator.setVisibility(replaceMode ? View.VISIBLE : View.GONE);
		m_oMenu.setGroupVisible(R.id.find_group, !replaceMode);
		m_oMenu.setGroupVisible(R.id.replace_group, position == 1);
		m_nMode = replaceMode ? MODE_REPLACE : MODE_FIND;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) { }

	protected void find(String findText, boolean forward)
	{
		m_bTextChanged = false;
		
		// With match case off, a cached "Abc" and a new "abc" compare equal, so the cache keeps
		// "Abc" and m_bTextChanged stays false; with match case on, the same pair replaces the
		// cache and sets the flag.
		if( m_oTextToFind == null	||
			( shouldMatchCase()		&& !m_oTextToFind.equals(findText))	||
			(!shouldMatchCase()		&& !m_oTextToFind.equalsIgnoreCase(findText)) )
		{
			m_oTextToFind = findText;
			m_bTextChanged = true;
		}
		m_oEditor.find(forward);
	}
	

	protected boolean shouldMatchWholeWord()
	{
		return m_oMenu.findItem(R.id.match_whole_word).isChecked();
	}

	protected boolean shouldMatchCase()
	{
		return m_oMenu.findItem(R.id.match_case).isChecked();
	}
	
	/**
	 * True from onCreateActionMode until onDestroyActionMode.
	 */
	public boolean ishow(){
		return m_bActionmodeShow;
	}
	
	public void onConfigurationChange()
	{
		checkDirectionOption();
	}

	private void checkDirectionOption()
	{
		Configuration config = m_oContext.getResources().getConfiguration();
		// Requires m_oMenu from onCreateActionMode, so onConfigurationChange must not run before
		// the action mode is created.
		if( config.smallestScreenWidthDp == 600 && config.orientation ==  Configuration.ORIENTATION_PORTRAIT ) // TODO 스마트폰인경우 해상도 마다 바꿔야함
		{ 
			if(m_nMode == MODE_FIND)
			{
				m_oMenu.findItem(R.id.find_mode).setVisible(false);
				m_oMenu.findItem(R.id.replace_mode).setVisible(true);
			}
			else if(m_nMode == MODE_REPLACE)
			{
				m_oMenu.findItem(R.id.find_mode).setVisible(true);
				m_oMenu.findItem(R.id.replace_mode).setVisible(false);
			}

			if (m_oModeSpinner != null)
				m_oModeSpinner.setVisibility(View.GONE);
		} 
		else
		{
			// Outside this layout the spinner carries the mode, so it is reselected at m_nMode and
			// both menu toggles are hidden.
			if (m_oModeSpinner != null)
			{
				m_oModeSpinner.setVisibility(View.VISIBLE);
				m_oModeSpinner.setSelection(m_nMode);
			}
			m_oMenu.findItem(R.id.find_mode).setVisible(false);
			m_oMenu.findItem(R.id.replace_mode).setVisible(false);
		}
	}
	
	public EditText getFindEditor(){
		return m_oFindEditText;
	}
	
	public EditText getReplaceEditor(){
		return m_oReplaceEditText;
	}
	
	public int getReplaceCnt()
	{
		return m_nReplaceCnt;
	}
	
	public void setReplaceCnt(int nReplaceCnt)
	{
		m_nReplaceCnt = nReplaceCnt;
	}
	
	/**
	 * m_oActionmode is set in onCreateActionMode; ending the mode leads to onDestroyActionMode,
	 * which leaves search mode and clears the shown flag.
	 */
	public void finish(){
		m_oActionmode.finish();
	}
}
