/*
 * Shows a small panel listing the document's bookmark names, fetched from the core interface, and
 * lets the user add a bookmark under a suggested or typed name, apply one by tapping its row, or
 * delete one after a confirmation dialog. The activity and core interface come from the
 * constructor or from onAttach. onCreateDialog builds the name box and the add button.
 * onActivityCreated then places the window and builds the adapter from the core list. Adds and
 * deletes go to the core first and are then mirrored in the adapter's local list, so the list
 * shown stays in step without re-reading the core. Add, remove and apply all use
 * m_oBookmarkAdapter, so they work only after onActivityCreated has run.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxDocViewerBase;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.word.UxWordCoreStatusHelper;
import com.privenex.word.UxWordEditorActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class UiBookmarkDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener, UiUnitView.OnCommandListener {    
    
    public static final String TAG = "bookmark fragment dialog";
    
    public static class BookmarItem {
        public String m_strName;
        
        public BookmarItem(String a_strName) {
            m_strName = a_strName;
        }
    }
    
    /**
     * Shared by every instance: the Collator is taken once, for the default locale at class load,
     * and gives a locale-aware alphabetical order rather than raw char order.
     */
    private static final Comparator<BookmarItem> sDisplayNameComparator = new Comparator<BookmarItem> () {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(BookmarItem a_item1, BookmarItem a_item2) {
            return collator.compare(a_item1.m_strName, a_item2.m_strName);
        }
    };
    
    /****************************************************************************
     *                                                                          *
     *          Inner Class Declaration                                         *
     *                                                                          *
     ****************************************************************************/
    
    static class BookmarkAdapter extends BaseAdapter {
        /**
         * Row and list data for the panel; it holds its own copy of the names, which the fragment
         * edits directly after each core add or delete.
         */
        private Context mContext;
        
        ArrayList<BookmarItem> m_oBookmarkItemList;
        UiBookmarkDialogFragment m_oBookmarkDialog;
        
        /**
         * Needs the fragment to be attached already, because the context for inflating rows comes
         * from getActivity().
         */
        public BookmarkAdapter ( UiBookmarkDialogFragment a_oBookmarkDialog, CoCoreFunctionInterface a_oCoCoreFunctionInterface ) {
            this.m_oBookmarkDialog = a_oBookmarkDialog;
            this.mContext = this.m_oBookmarkDialog.getActivity();
            this.m_oBookmarkItemList = new ArrayList<BookmarItem>();
            
            // Copies each core name into a BookmarItem and sorts once here; items added later are
            // appended at the end and are not re-sorted until a new adapter is built.
            ArrayList<String> oBookclipList = a_oCoCoreFunctionInterface.getBookClipList();
            for ( int i = 0; i < oBookclipList.size(); i++ ) {
                this.m_oBookmarkItemList.add( new BookmarItem(oBookclipList.get(i)) );
            }
            Collections.sort( this.m_oBookmarkItemList, sDisplayNameComparator );
        }
        
        @Override
        public int getCount() {
            return this.m_oBookmarkItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return this.m_oBookmarkItemList.get( position );
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids shift when an earlier row is removed.
            return position;
        }

        /**
         * Reuses convertView when the ListView recycles a row, so every visible property (text,
         * tag, listener, background) is reset here for the new position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //inflate the bookmark item if it does not exist
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.bookmark_list_item, parent, false);
            }
            
            final BookmarItem oBookmark = this.m_oBookmarkItemList.get(position);
            final int nBookmarkIndex = position;
            
            // displays the bookmark name
            TextView nameView = (TextView)convertView.findViewById(R.id.name);
            nameView.setText(oBookmark.m_strName);

            // delete button
            ImageButton deleteButton = (ImageButton)convertView.findViewById(R.id.delete_button);
            // A focusable child inside a ListView row would keep the row from getting its item
            // click, so the delete button is made non-focusable to keep applyBookmark reachable by
            // tapping the row.
            deleteButton.setFocusable(false);
            deleteButton.setTag(oBookmark);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Passes the position this row had when it was bound; removeBookMark uses it
                    // to look up the name and to index the removal.
                    m_oBookmarkDialog.removeBookMark(nBookmarkIndex);
                }
            });
            
            // set background selector
            if (position == 0) {
                convertView.setBackgroundResource(R.drawable.panel_list_top_selector);
            } else if (position == m_oBookmarkItemList.size() - 1) {
                convertView.setBackgroundResource(R.drawable.panel_list_bottom_selector);
            } else {
                convertView.setBackgroundResource(R.drawable.panel_list_middle_selector);
            }
            
            return convertView;
            
        }
        
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /****************************************************************************
     *                                                                          *
     *          Field Declaration                                               *
     *                                                                          *
     ****************************************************************************/
    
    private ListView m_oListView;
    /**
     * Set either by the one-argument constructor or, after the fragment is recreated through the
     * empty constructor, by onAttach.
     */
    UxDocViewerBase m_oActivity;
    BookmarkAdapter m_oBookmarkAdapter;
    private ImageButton m_oAddButton;
    private EditText m_oBookmarkEdit;
    /**
     * Zero means not yet read; onTextChanged loads the real limit from resources on the first
     * edit.
     */
    private int m_nBookmarkEditMaxLength = 0;
    /**
     * Null until onActivityCreated; onConfigurationChanged compares against it to detect a locale
     * switch.
     */
    private Locale m_oLocaleType = null;
    /**
     * A single Toast is reused so that quick messages replace each other instead of stacking.
     */
    Toast m_oToast = null;
    private UiMessageDialog m_oBookmarkOverwriteWarningDlg = null;
    
    private UiMessageDialog m_oBookmarkRemoveDlg = null;
    private CoCoreFunctionInterface m_oCoreInterface;
    
    /****************************************************************************
     *                                                                          *
     *          Constructor/Destructor                                          *
     *                                                                          *
     ****************************************************************************/
      
    public UiBookmarkDialogFragment() {
    }
    
    /**
     * Takes the core interface from the activity at once, so the fragment can reach the bookmark
     * list before onAttach runs.
     */
    public UiBookmarkDialogFragment(UxDocViewerBase a_oActivity) {
        this.m_oActivity = a_oActivity;
        this.m_oCoreInterface = this.m_oActivity.getCoreInterface();
    }
    
    /****************************************************************************
     *                                                                          *
     *          Override Method Declaration                                     *
     *                                                                          *
     ****************************************************************************/
    
    @Override
    public void onAttach(Activity a_oActivity) {
        super.onAttach(a_oActivity);
        // Fills the fields only when the empty constructor was used, as when the system rebuilds
        // the fragment; the cast requires the host activity to be a UxDocViewerBase.
        if ( this.m_oActivity == null ) {
            this.m_oActivity = (UxDocViewerBase)a_oActivity;
            this.m_oCoreInterface = this.m_oActivity.getCoreInterface();
        }
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflates against a throwaway FrameLayout without attaching, so layout params from the
        // XML are resolved while the view is handed to the dialog builder.
        View v = LayoutInflater.from(this.getActivity()).inflate(R.layout.frame_fragment_bookmark, new FrameLayout(this.getActivity()), false);
        this.m_oListView = (ListView)v.findViewById(R.id.list);
        // Keeps the list from jumping to the bottom on each data change; addBookMark does its own
        // scrolling after a successful add.
        this.m_oListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

        this.m_oAddButton = (ImageButton)v.findViewById(R.id.frame_bookmark_dialog_add_btn);
        this.m_oAddButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                addBookMark();
            }
        });
        
        // Once the add button loses focus it stops taking focus in touch mode, so later taps act
        // as plain clicks.
        this.m_oAddButton.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if ( !hasFocus ) {
                    UiBookmarkDialogFragment.this.m_oAddButton.setFocusableInTouchMode(false);
                }
            }
        });

        this.m_oBookmarkEdit = (EditText)v.findViewById(R.id.edit_common_bookmarkname);
		// Pre-fills the box with the first free generated name and puts the cursor after it, so
		// the user can add at once or edit the suffix.
		String strBookmarkName = getAvailableBookmarkname();
		this.m_oBookmarkEdit.setText(strBookmarkName);
        this.m_oBookmarkEdit.setSelection(strBookmarkName.length());
        this.m_oBookmarkEdit.setMaxLines(1);
        this.m_oBookmarkEdit.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
        		//Max Length 설정
                if (m_nBookmarkEditMaxLength == 0) {
                	// Loaded here rather than in onCreateDialog; the zero check makes this happen
                	// once per fragment instance.
                	m_nBookmarkEditMaxLength = m_oActivity.getResources().getInteger(R.integer.max_edit_length_edit_common_bookmarkname);
                }
        		
                //EditText Null 일때 Add 버튼 비활성화 및 업데이트
                if(m_oBookmarkEdit.getText().toString()==null || m_oBookmarkEdit.getText().toString().length()==0)
                {
                    // An empty box disables the add button, matching the early return in
                    // addBookMark for empty text.
                    m_oAddButton.setEnabled(false); 
                }
                else
                {
                	m_oAddButton.setEnabled(true);

                	int nValue = m_oBookmarkEdit.getText().length();
                		
                	// Activated state marks the box once its length reaches the resource limit,
                	// for example 20 or more characters when the limit is 20.
                	if( nValue >= m_nBookmarkEditMaxLength )
                	{
                    	m_oBookmarkEdit.setActivated(true);
                	}
                	else
                	{
                    	m_oBookmarkEdit.setActivated(false);
                	}           		
                }
            }

			@Override
			public void afterTextChanged(Editable s) {
			}
        });

        this.m_oBookmarkEdit.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int nActionId, KeyEvent oEvent) {
                boolean ret = false;
                
                // With an empty box no action is handled, so the IME or key falls through to
                // default behaviour.
                if ( view.length() == 0 ) {
                    return false;
                }

                switch ( nActionId ) {
                    case EditorInfo.IME_ACTION_DONE:
                        // The Done key on the soft keyboard acts like tapping the add button,
                        // running addBookMark through the button's listener.
                        m_oAddButton.performClick();
                        return true;
                }
                
                // Without a key event any other action is not handled.
                if ( oEvent == null ) {
                    return false;
                }
                
                switch ( oEvent.getAction() ) {
                    case KeyEvent.ACTION_DOWN:
                        switch ( oEvent.getKeyCode() ) {
                            case KeyEvent.KEYCODE_ENTER:
                                // A hardware Enter adds on key-down only; the matching key-up is
                                // consumed without action so the pair causes one add.
                                m_oAddButton.performClick();
                                ret = true;
                                break;
                        }
                        break;
                        
                    case KeyEvent.ACTION_UP:
                        switch ( oEvent.getKeyCode() ) {
                            case KeyEvent.KEYCODE_ENTER:
                                ret = true;
                                break;
                        }
                }

                return ret;
            }
        });
        
        // The title given to the builder is replaced in onActivityCreated, and again in onLocale,
        // with the bookmark hint string.
        StyleableDialog dlg = new StyleableDialog.Builder ( getActivity(), R.style.Polaris_Panel )
            .setTitle ( R.string.string_sheet_contextmenu_format_numbers_percent )
            .setView ( v )
            .create();
       
        LinearLayout bookmark_layout = (LinearLayout)v.findViewById(R.id.bookmark_layout);
        // Gives the container focus at start so the name box does not take focus and open the
        // keyboard when the panel appears.
        bookmark_layout.requestFocus();
        
        return dlg;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        setCancelable(true);
        Dialog oDiag = getDialog();

        oDiag.setTitle(m_oActivity.getString(R.string.string_common_bookmark_hint_bookmark));
        oDiag.setCanceledOnTouchOutside(true);
        // Shows the panel as a drop-down at the top-right without dimming the document behind it;
        // its size comes from UDM constants.
        oDiag.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        oDiag.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        oDiag.getWindow().getAttributes().width = UDM.BOOKMARK_PANEL_WIDTH;
        oDiag.getWindow().getAttributes().height = UDM.BOOKMARK_PANEL_HEIGHT;
        // Sets the window just below the action bar, with a 2-pixel gap; this assumes the host
        // activity has an action bar.
        oDiag.getWindow().getAttributes().y = getActivity().getActionBar().getHeight() + 2;
        
        this.m_oLocaleType = getResources().getConfiguration().locale;
        
        // Built here, not in onCreateDialog, so that getActivity() in the adapter constructor is
        // set; the list's item clicks then come back to onItemClick.
        this.m_oBookmarkAdapter = new BookmarkAdapter( this, this.m_oCoreInterface );
        this.m_oListView.setAdapter( this.m_oBookmarkAdapter );
        this.m_oListView.setOnItemClickListener(this);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {        
        applyBookmark(position);
    }

    @Override
    public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
        // Commands from the message dialogs: eUC_BookclipExist arrives when the duplicate-name
        // warning is dismissed and reopens the keyboard so the user can change the name.
        switch ( a_eCommand ) {
            case eUC_BookclipExist:
                showSoftInput();
                break;
            
            case eUC_ProgressCancel:
                FmWebStorageAccount.cancelAccountOperation( m_oActivity );
                FmWebStorageAccount.cancelLogin();
                break;
        }
    }
    
    public void showToast(String a_strMessage) {
        Activity oActivity = getActivity();
        if ( oActivity != null ) {
            // The first call creates the Toast; later calls change its text and, if it is on
            // screen, cancel it before show() so the new text appears at once.
            if ( m_oToast == null ) {
                m_oToast = Toast.makeText( oActivity, a_strMessage, Toast.LENGTH_SHORT );
            } else {
                m_oToast.setText( a_strMessage );
                if ( m_oToast.getView().isShown() == true ) {
                    m_oToast.cancel();
                }
            }
            m_oToast.show();
        }
    }
    
    /****************************************************************************
     *                                                                          *
     *          Private Method Declaration                                      *
     *                                                                          *
     ****************************************************************************/
    
    private void addBookMark() {
        // view mode 1: the word editor
        if ( this.m_oActivity.getViewMode() == 1) {
           // In view mode 1 the activity is cast to the word editor, and the core status helper
           // decides whether the current selection allows a bookmark; if not, a long toast joins
           // the failure text with a hint to select text.
           UxWordEditorActivity oEditor = ( UxWordEditorActivity )this.m_oActivity;
           UxWordCoreStatusHelper oTooBarUpdater = ( UxWordCoreStatusHelper )oEditor.getToolBarUpdater();
           if ( oTooBarUpdater.canAddBookMark() == false ) {
               String szMessage = this.m_oActivity.getString( R.string.string_common_bookmark_msg_add_fail ) + ". " + String.format( this.m_oActivity.getString( R.string.string_common_select ), this.m_oActivity.getString( R.string.string_common_small_text ) );
               this.m_oActivity.showToast( szMessage, Toast.LENGTH_LONG );
               return;
           }
        }
        
        if( m_oBookmarkEdit.length()<=0)
        {
            return;
        }

        if( m_oBookmarkAdapter.m_oBookmarkItemList == null )
        {
            return;
        }
            
        String strCurrentBookmarkName = m_oBookmarkEdit.getText().toString();
        if( strCurrentBookmarkName != null )
        {
            // Leading and trailing spaces are dropped, so a box holding only spaces adds nothing
            // and the trimmed name is what gets stored.
            String strCompressedString = strCurrentBookmarkName.trim();
            if( strCompressedString==null || strCompressedString.length()<=0 )
            {
                return;
            }
            
            int nBookmarkSize = m_oBookmarkAdapter.m_oBookmarkItemList.size();
            // An exact, case-sensitive match against any listed name opens a one-button warning
            // instead of adding; its positive dismiss sends eUC_BookclipExist back to this
            // fragment's onCommand.
            for( int i=0; i<nBookmarkSize; i++ )
            {
                String strBookmarkName = m_oBookmarkAdapter.m_oBookmarkItemList.get(i).m_strName; 
                if( strCompressedString.compareTo(strBookmarkName)==0 )
                {
                	Resources oResource = m_oActivity.getResources();
                	String strDeleteTitle = oResource.getString( R.string.string_common_bookmark_overwrite_title );
                	String strDeleteMessage = oResource.getString( R.string.string_common_bookmark_overwrite_message );
                	m_oBookmarkOverwriteWarningDlg = new UiMessageDialog ( this.m_oActivity, strDeleteTitle, strDeleteMessage, EUnitStyle.eUS_Dialog1Button );
                	m_oBookmarkOverwriteWarningDlg.createView();
                	m_oBookmarkOverwriteWarningDlg.show(true);
                	m_oBookmarkOverwriteWarningDlg.setPositiveDismissCommand(EUnitCommand.eUC_BookclipExist, 0);
                	m_oBookmarkOverwriteWarningDlg.registerCommandListener(this);
                	return;
                }
            }
            
            // The core's return code decides the outcome: 0 means added, 3 shows the failure toast
            // and keeps the keyboard open, and any other code shows the toast only.
            int nReturn = m_oCoreInterface.addBookClip(strCompressedString);
            switch ( nReturn ) {
                case 0:  
                    // The new name is appended to the local list rather than re-read from the
                    // core, so it appears last and is not placed in sorted order.
                    m_oBookmarkAdapter.m_oBookmarkItemList.add(new BookmarItem(strCompressedString));
                    m_oBookmarkAdapter.notifyDataSetChanged();
                    
                    // added for scroll down to last item of the list after adding new bookmark
                    this.m_oListView.postDelayed(new Runnable() {
                        public void run() {
                            int size = m_oBookmarkAdapter.m_oBookmarkItemList.size();
                            m_oListView.setSelection(size - 1);
                        }
                    }, 100);
                    break;

                case 3: 
                    Toast.makeText(this.m_oActivity, this.m_oActivity.getResources().getString(R.string.string_common_bookmark_msg_add_fail), Toast.LENGTH_SHORT ).show();
                    showSoftInput();
                    break;

                default:
                    Toast.makeText(m_oActivity, this.m_oActivity.getResources().getString(R.string.string_common_bookmark_msg_add_fail), Toast.LENGTH_SHORT ).show();
            }
            	// After any core result, the box is reset to the next free name from the core
            	// list. On success this skips the name just added. The keyboard is then hidden
            	// unless the code was 3.
            	String strBookmarkName = getAvailableBookmarkname();
				m_oBookmarkEdit.setText(strBookmarkName);
                m_oBookmarkEdit.setSelection(strBookmarkName.length());
                m_oBookmarkEdit.clearFocus();
                m_oBookmarkEdit.requestFocus();
                if ( nReturn != 3 ) {
                    hideSoftInput();
                }
        }
    }
    
    public void showSoftInput() {
        // Opens the soft keyboard on the name box.
        Utils.showIme( this.getActivity(), this.m_oBookmarkEdit );
    }
    
    public void hideSoftInput() {
        // Hides the keyboard using the name box's window token, so the box must already be
        // attached to a window.
        Utils.hideIme( this.getActivity(), this.m_oBookmarkEdit.getWindowToken() );
    }
    
    public void removeBookMark(int a_nIndex) {
        
    	final int position = a_nIndex;
    	Resources oResource = m_oActivity.getResources();
    	String strDeleteTitle = oResource.getString( R.string.string_contextmenu_object_delete );
    	// Builds the confirmation message from the name at a_nIndex, which must be a valid index
    	// into the adapter list.
    	String strDeleteMessage = String.format( oResource.getString( R.string.string_common_delete ), m_oBookmarkAdapter.m_oBookmarkItemList.get(position).m_strName );
    	
    	m_oBookmarkRemoveDlg = new UiMessageDialog ( this.m_oActivity, strDeleteTitle, strDeleteMessage, EUnitStyle.eUS_Dialog2Button );
    	// The index travels with the positive-dismiss command and comes back as a_aoArgs[0] in the
    	// listener below.
    	m_oBookmarkRemoveDlg.setPositiveDismissCommand(EUnitCommand.eUC_DialogPositiveDismiss, a_nIndex);
    	m_oBookmarkRemoveDlg.createView();
    	m_oBookmarkRemoveDlg.show(true);
    	
    	m_oBookmarkRemoveDlg.registerCommandListener( new UiUnitView.OnCommandListener() {
    		public void onCommand (UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
    			switch ( a_eCommand ) {
	            case eUC_DialogPositiveDismiss: 
	                int nDelIndex = new Integer ( (Integer)a_aoArgs[0] );
	                // Deletes in the core by name first, then removes the same index from the
	                // local list and refreshes the rows, keeping the two in step.
	                m_oCoreInterface.deleteBookClip( m_oBookmarkAdapter.m_oBookmarkItemList.get(nDelIndex).m_strName );
	                m_oBookmarkAdapter.m_oBookmarkItemList.remove(nDelIndex);         
					m_oBookmarkAdapter.notifyDataSetChanged();
					m_oBookmarkRemoveDlg.show(false);
					m_oBookmarkRemoveDlg = null;
					break;
	    		}
                }
    	});
    	m_oBookmarkRemoveDlg.show(true);
    	
    }
    
    public void applyBookmark(int a_nIndex) {
        // The core jumps to the bookmark by name; the box is reset to a fresh suggestion before
        // the panel closes.
        m_oCoreInterface.applyBookClip( m_oBookmarkAdapter.m_oBookmarkItemList.get(a_nIndex).m_strName );
        String strBookmarkName = getAvailableBookmarkname();
		m_oBookmarkEdit.setText(strBookmarkName);
        m_oBookmarkEdit.setSelection(strBookmarkName.length());
        dismiss();
    }
    
    /**
     * Builds a name from the hint string plus a number of at least two digits and returns the
     * first one not in the core list. With title T and the list {T01, T02}, the loop tries T01 and
     * T02, finds both, and returns T03. From 10 up the number has no padding, e.g. T10.
     */
    public String getAvailableBookmarkname() {
        String strBookmarkTitle = m_oActivity.getString(R.string.string_common_bookmark_hint_bookmark);
    	String strBookmarkName = strBookmarkTitle;
        ArrayList<String> oBookclipList = m_oCoreInterface.getBookClipList();
		// An empty list returns T01 straight away, the same result the loop would give for its
		// first try.
		if(oBookclipList.size() == 0) {
			strBookmarkName = strBookmarkTitle + "01";
			return strBookmarkName;
		}
		
		for(int i=0; i<999; i++)
		{
			String strIndex = String.valueOf(i+1);
			if(i<9)
				strBookmarkName = strBookmarkTitle + "0" + strIndex;
			else
				strBookmarkName = strBookmarkTitle + strIndex;
			
            int j=0;
            for( j=0; j<oBookclipList.size(); j++ ) {
                if ( oBookclipList.get(j).compareTo(strBookmarkName) == 0 ) {
                    break;
                }
            }
            // j reaching the end means no listed name matched, so the current candidate is free
            // and the loop stops. If all 999 names are taken, the loop ends with T999 even though
            // it is in use.
            if ( j >= oBookclipList.size() ) {
                break;
            }
		}
		
		return strBookmarkName;
	}
    
    /**
     * Resets the box to a fresh suggestion without moving the cursor, unlike the other reset
     * paths.
     */
    public void initBookmarkEditText()
    {
    	String strBookmarkEditText = getAvailableBookmarkname();
    	m_oBookmarkEdit.setText(strBookmarkEditText);
    }
    
	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		
		// The first call only records the locale; after that only a real locale change triggers
		// onLocale.
		if(this.m_oLocaleType == null)
		{
			this.m_oLocaleType = newConfig.locale;
		}
		else if(this.m_oLocaleType.equals(newConfig.locale) == false)
		{
			this.m_oLocaleType = newConfig.locale;
			onLocale();
		}
	}
	
	/**
	 * After a language switch, refreshes the title and the suggested name from the resources of
	 * the new locale, since the suggestion's prefix is the localized hint string.
	 */
	private void onLocale()
	{
		// Refresh bookmark dialog title
		Dialog oDiag = getDialog();
	    oDiag.setTitle(m_oActivity.getString(R.string.string_common_bookmark_hint_bookmark));
	    
	    // Refresh bookmark edit text
	    String strBookmarkName = getAvailableBookmarkname();
	    m_oBookmarkEdit.setText(strBookmarkName);
	}
    
}
