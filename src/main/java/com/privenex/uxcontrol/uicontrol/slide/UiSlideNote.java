/*
 * Shows and edits the note of the current slide in the slide editor: a button opens a note panel
 * holding a multiline EditText, and the panel's close button hides the keyboard and brings the
 * button back. The note text is cached in m_CurrentSlideNoteString beside the zero-based
 * m_nCurrentPageIndex. saveCurrentSlideNote writes the field back to the core only when it differs
 * from that cache, and a page change loads the new note through a delayed handler message. The
 * core interface counts pages from one, so indexes are shifted by one on each call. createView
 * must run before show, setCurrentPage or saveCurrentSlideNote, because those use the views it
 * builds.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.slide.UxSlideEditorActivity;

public class UiSlideNote implements View.OnClickListener
{
	private final String TAG = "UiSlideNote";
	
	/**
	 * Message codes handled by m_oHandler: load a page's note, and close the note panel.
	 */
	private final int MSG_CHANGE_SLIDENOTE = 1;
	private final int MSG_CLOSE_SLIDENOTE = 2;
	/**
	 * Maximum note length in characters. Loaded notes are cut to it, and the input filter allows
	 * one extra character so that afterTextChanged can detect the overflow.
	 */
	private final int SLIDENOTE_LIMITATION_LENGTH = 1024;
	
	UxSlideEditorActivity		m_oActivity;
	ImageButton					m_oSlideNoteBtn;
	LinearLayout				m_oSlideNoteIsolateViewLayout;
	
	View						m_oNormalSlideNoteView;
	EditText					m_oNormalSlideNoteText;
	
	private Handler				m_oHandler;
	private GestureDetector		m_oGestureDetector;
	
	private String				m_CurrentSlideNoteString;
	/**
	 * -1 means no page note is loaded; while it is negative checkSlideNoteBtnState leaves the
	 * button icon unchanged.
	 */
	private int					m_nCurrentPageIndex	= -1;
	/**
	 * One toast is kept and reused, so repeated overflow warnings restart it rather than stacking
	 * new ones.
	 */
	private Toast				m_oToast			= null;
	
	protected CoCoreFunctionInterface m_oCoreInterface;

	public UiSlideNote(UxSlideEditorActivity a_oActivity)
	{		
		// The no-argument Handler binds to the looper of the constructing thread, so both cases
		// run there and may touch the views.
		m_oHandler = new Handler()
		{
			@Override
	        public void handleMessage(Message msg) 
	        {	
				switch(msg.what)
				{
				// Loads the note of page nIndex + 1 into the field and the cache, cut to the
				// limit; for example a 1500-character note keeps its first 1024 characters, and a
				// null note becomes "".
				case MSG_CHANGE_SLIDENOTE:
					CoLog.d(TAG, "MSG_CHANGE_SLIDENOTE");
					{
						Bundle oBundle = msg.getData();
						if(null != oBundle)
						{
							int nIndex = oBundle.getInt("nIndex");
							TextView oEditText = m_oNormalSlideNoteText;
							// 페이지번호는 1부터 시작
							String szTmp = m_oCoreInterface.getSlideNote(nIndex + 1);
							if ( null != szTmp )
							{
								if ( szTmp.length() > SLIDENOTE_LIMITATION_LENGTH )
								{
									m_CurrentSlideNoteString = szTmp.substring(0, SLIDENOTE_LIMITATION_LENGTH);
									oEditText.setText(szTmp.substring(0, SLIDENOTE_LIMITATION_LENGTH));
								}
								else
								{
									m_CurrentSlideNoteString = szTmp;
									oEditText.setText(szTmp);
								}
							}
							else
							{
								m_CurrentSlideNoteString = "";
								oEditText.setText("");
							}
							// m_nCurrentPageIndex is updated first, so the button check sees
							// the newly loaded page.
							m_nCurrentPageIndex = nIndex;
							checkSlideNoteBtnState();
						}
					}
					break;
				// Hides the soft keyboard if an input method is active, then show(true) saves the
				// edited note, refreshes the icon and detaches the panel.
				case MSG_CLOSE_SLIDENOTE:
					CoLog.d(TAG, "MSG_CLOSE_SLIDENOTE");
	                {
	                	InputMethodManager Imm = (InputMethodManager)m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	        		    if(m_oNormalSlideNoteText != null && Imm.isActive())
	        		    {
	        		    	Imm.hideSoftInputFromWindow(m_oNormalSlideNoteText.getWindowToken(), 0);
	        		    }
	        		    
	        			show(true);
	                }
					break;
				}
	        }	
	    }; 
	    
	    // The handler reads these fields only when a message arrives, which is after they are
	    // assigned here.
	    m_oActivity = a_oActivity;
	    m_oCoreInterface = m_oActivity.getCoreInterface();
	}

	// initialize
	public void createView()
	{
		CoLog.d(TAG, "createView");
		
		// The button starts with the empty-note icon until a page's note has been loaded.
		m_oSlideNoteBtn = new ImageButton(m_oActivity);
		m_oSlideNoteBtn.setBackgroundResource(R.drawable.edit_note_none_selector);
		m_oSlideNoteBtn.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View a_oView) 
			{
				showSlideNote();
			}
		});
		
		FrameLayout oSlideNoteBtnLayout = (FrameLayout)m_oActivity.findViewById(R.id.UiSlideNoteBtn);
		FrameLayout.LayoutParams oBtnParams = new FrameLayout.LayoutParams
			(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		oSlideNoteBtnLayout.addView(m_oSlideNoteBtn, oBtnParams);
		
		m_oSlideNoteIsolateViewLayout = (LinearLayout)m_oActivity.findViewById(R.id.UiSlideNoteIsolateView);
		m_oNormalSlideNoteView = m_oActivity.getLayoutInflater().inflate(R.layout.frame_normal_slide_slidenoteview, null);
		m_oNormalSlideNoteText = (EditText)m_oNormalSlideNoteView.findViewById(R.id.edittext_slidenote_view);
		m_oNormalSlideNoteText.setSingleLine(false);
		setEditCommonProperties(m_oNormalSlideNoteText);
		m_oNormalSlideNoteText.setEnabled(true);
		// When the activity's m_bPassword flag is set, the field cannot take focus, so it cannot
		// be typed into.
		if(m_oActivity.m_bPassword==true)
		{
			m_oNormalSlideNoteText.setFocusableInTouchMode(false);
			m_oNormalSlideNoteText.setFocusable(false);
		}
		m_oNormalSlideNoteView.findViewById(R.id.slidenote_close_btn).setOnClickListener(this);
		// On double tap and long press, the current selection is read, the surface view is relaid
		// out, and the same selection is set again so the relayout does not lose it. Returning
		// false from onDoubleTap leaves the event unconsumed.
		m_oGestureDetector = new GestureDetector(m_oActivity, new GestureDetector.SimpleOnGestureListener()
		{			
			public boolean onDoubleTap(MotionEvent e) 
			{
				int Start = UiSlideNote.this.m_oNormalSlideNoteText.getSelectionStart();
				int End = UiSlideNote.this.m_oNormalSlideNoteText.getSelectionEnd();

				UiSlideNote.this.m_oActivity.getSurfaceView().requestLayout();
				UiSlideNote.this.m_oNormalSlideNoteText.setSelection(Start, End);
				return false;
			}
			
			public void onLongPress(MotionEvent e)
			{
				super.onLongPress(e);
				
				int Start = UiSlideNote.this.m_oNormalSlideNoteText.getSelectionStart();
				int End = UiSlideNote.this.m_oNormalSlideNoteText.getSelectionEnd();

				UiSlideNote.this.m_oActivity.getSurfaceView().requestLayout();
				UiSlideNote.this.m_oNormalSlideNoteText.setSelection(Start, End);
			}
		});
		// When the detector returns false, the EditText still handles the touch itself.
		m_oNormalSlideNoteText.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				return m_oGestureDetector.onTouchEvent(event);
			}
		});		
		
		changeOrientation();
	}
	
	/**
	 * Makes the field multiline with a Done action, caps input at one character over the limit,
	 * and adds a watcher that trims any overflow.
	 */
	public void setEditCommonProperties(EditText a_oSlideNoteEditText)
	{
		CoLog.d(TAG, "setEditCommonProperties");
		
		if(a_oSlideNoteEditText != null)
		{
				a_oSlideNoteEditText.setVerticalScrollBarEnabled(true);
				a_oSlideNoteEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
				
			    int nImeOptions = a_oSlideNoteEditText.getImeOptions();
				// Clearing and then setting the Done bits leaves the Done action set while keeping
				// the no-extract flag set above.
				nImeOptions &= ~EditorInfo.IME_ACTION_DONE;
			    nImeOptions |= EditorInfo.IME_ACTION_DONE;
			    a_oSlideNoteEditText.setImeOptions(nImeOptions);				
				a_oSlideNoteEditText.setSingleLine(false);
				a_oSlideNoteEditText.setLineSpacing(4, 1.0f);
				
				// slidenote max length
				a_oSlideNoteEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(SLIDENOTE_LIMITATION_LENGTH + 1) });
				a_oSlideNoteEditText.addTextChangedListener(new TextWatcher() 
				{
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) 
					{}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{}

					@Override
					public void afterTextChanged(Editable s) 
					{
						// The filter lets the text reach 1025 characters. At that point a toast
						// warns the user and the character just before the cursor is removed, so
						// typing at position 1025 brings the text back to 1024.
						if (s.length() > SLIDENOTE_LIMITATION_LENGTH) 
						{
							if ( m_oToast == null ) 
							{
					    		m_oToast = Toast.makeText(m_oActivity,
					    				m_oActivity.getResources().getString( R.string.string_slidenote_max_length, SLIDENOTE_LIMITATION_LENGTH ),
					    				Toast.LENGTH_SHORT);
							} 
					    	else if ( m_oToast.getView().isShown()) 
					    	{
								m_oToast.cancel();
							}
					    	m_oToast.show();
					    	
							int mSelectPos = a_oSlideNoteEditText.getSelectionEnd();
							s.delete(mSelectPos-1, mSelectPos);
						}
					}
				});
		}
	}
	
	/**
	 * Only false has an effect: it clears the current page, so the button icon stops updating
	 * until a page is loaded again.
	 */
	public void setSlidenoteEditable(boolean a_bEditable)
	{		
		CoLog.d(TAG, "setSlidenoteEditable");
		if (a_bEditable==false)
			m_nCurrentPageIndex = -1;
	}

	/**
	 * Sets the scroll area height and the minimum text height from dimension resources and applies
	 * the panel background. Nothing is done if the inflated layout lacks the frame view.
	 */
	public void changeOrientation()
	{		
		CoLog.d(TAG, "changeOrientation");
		
		//for text max height
		LinearLayout oSlideNoteVeiw = (LinearLayout)m_oNormalSlideNoteView.findViewById(R.id.frame_slide_slidenoteview);
		
		if (oSlideNoteVeiw != null)
		{
			View oScrollView = m_oNormalSlideNoteView.findViewById(R.id.textview_scroll);
			oScrollView.getLayoutParams().height = m_oActivity.getResources().getDimensionPixelSize(R.dimen.slide_slidenote_maxheight);
			
			m_oNormalSlideNoteText.setMinHeight(m_oActivity.getResources().getDimensionPixelSize(R.dimen.slide_slidenote_text_maxheight));
			
			//SetBackground Image
			oSlideNoteVeiw.setBackgroundDrawable(m_oActivity.getResources().getDrawable(R.drawable.slide_note_bg));
		}
	}
	
	/**
	 * true shows the button, saves pending edits and refreshes its icon, and false hides it. In
	 * both cases the panel is hidden and detached, but only when it is the first child of the
	 * holder layout.
	 */
	public void show(boolean a_bShow)
	{
		CoLog.d(TAG, "show");
		
		if(a_bShow == true)
		{
			m_oSlideNoteBtn.setVisibility(View.VISIBLE);
			saveCurrentSlideNote();
			checkSlideNoteBtnState();
		}
		else
		{
			m_oSlideNoteBtn.setVisibility(View.GONE);
		}
		
		m_oNormalSlideNoteView.setVisibility(View.GONE);
		if(m_oSlideNoteIsolateViewLayout.getChildAt(0) == m_oNormalSlideNoteView)
			m_oSlideNoteIsolateViewLayout.removeView(m_oNormalSlideNoteView);
	}
	
	public void checkSlideNoteBtnState()
	{
		CoLog.d(TAG, "checkSlideNoteBtnState");
		
		if(m_nCurrentPageIndex >= 0)
		{
			// A non-empty cached note shows the filled icon; an empty or null note shows the
			// empty-note icon.
			if ( m_CurrentSlideNoteString != null && m_CurrentSlideNoteString.length() > 0)
				m_oSlideNoteBtn.setBackgroundResource(R.drawable.edit_note_selector);
			else
				m_oSlideNoteBtn.setBackgroundResource(R.drawable.edit_note_none_selector);
		}
	}
	
	public boolean isNoteVisible()
	{		
		CoLog.d(TAG, "isNoteVisible");
		
		boolean bVisible = false;
		
		if (m_oNormalSlideNoteView != null)
			bVisible |= (m_oNormalSlideNoteView.getVisibility() == View.VISIBLE);
		
		return bVisible;
	}
	
	/**
	 * Edits are saved before anything else so they go to the page that is still current. If the
	 * index is the same page, the cached text is put back in the field. A new page is loaded 300
	 * ms later through MSG_CHANGE_SLIDENOTE, which reads nIndex from the message bundle; until
	 * then m_nCurrentPageIndex still names the old page.
	 */
	public void setCurrentPage(int nIndex)
	{	
		CoLog.d(TAG, "setCurrentPage");
		
		// 현재까지 수정했던 slidenote를 저장.
		saveCurrentSlideNote();
		
		// get current page note from core
		if(nIndex < 0)
		{
			// A negative index means no page, so a visible note field and its cache are cleared
			// and no page is kept as current.
			if ( m_oNormalSlideNoteText.getVisibility() == View.VISIBLE)
			{
				m_oNormalSlideNoteText.setText("");
				m_CurrentSlideNoteString = "";
			}
			m_nCurrentPageIndex = -1;
			checkSlideNoteBtnState();
		}
		else if ( nIndex == m_nCurrentPageIndex )
		{
			m_oNormalSlideNoteText.setText(m_CurrentSlideNoteString);
		}
		else
		{
			// Delayed call MSG_CHANGE_SLIDENOTE Message
			Utils.sendUserMessageDelayed(m_oHandler, MSG_CHANGE_SLIDENOTE, "nIndex", nIndex, 300);
		}
	}
	
	/**
	 * Compares the field with the cache and writes to core page m_nCurrentPageIndex + 1 only on a
	 * change. Text over the limit is cut to 1023 characters, so a 1025-character field saves 1023.
	 * With a null cache, only non-empty text is written. With a non-null cache, changed non-empty
	 * text is written as is, and emptied text is written as null while the cache becomes "". Text
	 * equal to the cache is not written.
	 */
	public void saveCurrentSlideNote()
	{
		CoLog.d(TAG, "saveCurrentSlideNote");
		
		String szCurNote = m_CurrentSlideNoteString;
		String szNewNote = null;
		EditText oEditText = m_oNormalSlideNoteText;
		
		if ( oEditText.getText() != null)
		{
			szNewNote = oEditText.getText().toString();
			if (szNewNote.length() > SLIDENOTE_LIMITATION_LENGTH)
				szNewNote = szNewNote.substring(0, SLIDENOTE_LIMITATION_LENGTH - 1);
		}
			
		if ( szCurNote == null)
		{
			if ( szNewNote != null && szNewNote.length() > 0 )
			{					
				m_oCoreInterface.setSlideNote(m_nCurrentPageIndex + 1, szNewNote);
				m_CurrentSlideNoteString = szNewNote;
			}
		}
		else if ( szNewNote != null && !szCurNote.equals(szNewNote))
		{
			if ( szNewNote.length() > 0 )
			{
				m_oCoreInterface.setSlideNote(m_nCurrentPageIndex + 1, szNewNote);
				m_CurrentSlideNoteString = szNewNote;
			}
			else
			{
				m_oCoreInterface.setSlideNote(m_nCurrentPageIndex + 1, null);
				m_CurrentSlideNoteString = "";
			}
		}
	}
	
	public void showSlideNote()
	{
		CoLog.d(TAG, "showSlideNote");
		
		// Replaces everything in the holder layout with the note panel, shows it, and then loads
		// the note for the core's one-based current page converted to a zero-based index.
		m_oSlideNoteBtn.setVisibility(View.GONE);
		m_oSlideNoteIsolateViewLayout.removeAllViews();
		LinearLayout.LayoutParams oIsolateViewParams = new LinearLayout.LayoutParams
			(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		m_oSlideNoteIsolateViewLayout.addView(m_oNormalSlideNoteView, oIsolateViewParams);
		changeOrientation();
		
		m_oNormalSlideNoteView.setVisibility(View.VISIBLE);
		
		setCurrentPage(m_oCoreInterface.getCurrentPageIndex() - 1);
	}
	
	/**
	 * Reloads the current page's note from the core at once, without saving pending edits first.
	 * The core index is already one-based here, so it is passed as is and stored minus one.
	 */
	public void reLoadSlidenote()
	{
		CoLog.d(TAG, "reLoadSlidenote");
		
		int nIndex = m_oCoreInterface.getCurrentPageIndex();
		// 페이지번호는 1부터 시작
		String szTmp = m_oCoreInterface.getSlideNote(nIndex);
		EditText oEditText = m_oNormalSlideNoteText;
		
		// set slide note text
		if ( null != szTmp )
		{
			if ( szTmp.length() > SLIDENOTE_LIMITATION_LENGTH )
			{
				m_CurrentSlideNoteString = szTmp.substring(0, SLIDENOTE_LIMITATION_LENGTH);
				oEditText.setText(szTmp.substring(0, SLIDENOTE_LIMITATION_LENGTH));
			}
			else
			{
				m_CurrentSlideNoteString = szTmp;
				oEditText.setText(szTmp);
			}
		}
		else
		{
			m_CurrentSlideNoteString = "";
			oEditText.setText("");
		}
		
		// set slide index, check button state
		m_nCurrentPageIndex = nIndex - 1;
		checkSlideNoteBtnState();
	}

	@Override
	public void onClick(View a_oView) 
	{
		// The close is posted with a 100 ms delay and handled by MSG_CLOSE_SLIDENOTE.
		if (a_oView.getId() == R.id.slidenote_close_btn)
		{
	        Message msg = m_oHandler.obtainMessage();
	        msg.what = MSG_CLOSE_SLIDENOTE;
	        msg.obj = a_oView;
	        m_oHandler.sendMessageDelayed(msg, 100);
		}
	}
	
	public void requestFocus()
	{
		if (m_oNormalSlideNoteText != null)
		{
			m_oNormalSlideNoteText.requestFocus();
		}
	}
}
