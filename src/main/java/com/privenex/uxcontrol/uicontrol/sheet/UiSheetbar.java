/*
 * Builds and drives the horizontal sheet tab bar of a spreadsheet editor, backed by the core
 * interface that owns the real sheets. constructSheetbar reads the sheet names and current index
 * from the core, creates one tab button per sheet plus an add button, and then marks the current
 * tab selected. Taps, double taps, long presses, dialog confirmations and popup clicks come back
 * through onCommand and onClick. Most of these call the core and then rebuild the whole bar, so
 * list positions in m_oSheetItems match sheet indices after each rebuild. createView must run
 * before anything that touches the toolbar, the scroll handler or the add button, because those
 * objects are created there.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.UxDocEditorBase;
import com.privenex.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiToastButton;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_CompoundButton;
import com.privenex.uxcontrol.uiunit.UiUnit_ImageButton;
import com.privenex.uxcontrol.uiunit.UiUnit_Toolbar;

import java.util.ArrayList;

/**
 * Registered as the command listener of its own tab buttons, add button, close buttons and
 * confirmation dialogs, and as the click listener of the popup toast buttons.
 */
public class UiSheetbar implements UiUnitView.OnCommandListener, UiToastButton.IUiToastButtonClickListener
{
	/**
	 * Pairs a sheet name with its tab button. m_bSelected marks the highlighted tab:
	 * setButtonSelected sets it and setSelectedSheet clears it.
	 */
	public static class SheetItem
	{
		public String 					m_aszSheetName;
		public int						m_nIndex;
		public UiUnit_CompoundButton 	m_oSheetButton;
		public boolean					m_bSelected;
		
		public SheetItem(String a_aszSheetName, UiUnit_CompoundButton a_oSheetButton)
		{
			m_aszSheetName = a_aszSheetName;
			m_oSheetButton = a_oSheetButton;
			m_bSelected    = false;
		}
	}
	
	/**
	 * Holds the most recently constructed instance. It is passed as the popup listener from inside
	 * an anonymous Runnable, where `this` would refer to the Runnable.
	 */
	public static UiSheetbar m_oThis;
	
	//variables
	public int m_nCurrentSheetPosition;
	
	private UxSheetEditorActivity m_oActivity; 
	private ArrayList<SheetItem> m_oSheetItems;
	private CoCoreFunctionInterface m_oCoreInterface;
	
	private UiUnit_Toolbar m_oUnitToolbar;
	private LinearLayout m_oToolbarLayout; 
	/**
	 * Sheet index chosen for deletion, -1 until a delete dialog is prepared. It is read only when
	 * that dialog's positive button is pressed.
	 */
	private int 	   m_nRemovableSheetIndex;
	/**
	 * A negative left margin in pixels, given to every tab after the first and to the add button,
	 * so that each one overlaps its left neighbour by 16 pixels.
	 */
	private int 	   m_nLeftMargin = -16;
	private HorizontalScrollView 		m_oScrollView;
	
	/**
	 * When true, close buttons and deletion are allowed even on protected sheets, and a long press
	 * starts a drag.
	 */
	private boolean   m_oSheetEditable = false;
	
	private InputMethodManager	m_oImm;
	private RenameTextWatcher 	m_oTextWatcher;
	private View				m_oParentViewOfNameView;
	/**
	 * True between startRenameEditMode and endRenameEditMode. Several entry points check it and
	 * end a pending rename before they change the bar.
	 */
	private boolean 			m_bInRenameMode = false;
	/**
	 * Created lazily by RenameTextWatcher on the first text change and reused by endRenameEditMode
	 * for its messages.
	 */
	private Toast				m_oToast = null;
	/**
	 * The core's current sheet name, captured when rename starts and put back on the tab when the
	 * new name is rejected or empty.
	 */
	private String  			m_oRenameSheetNameTmp = null;
	private RemoveSheetDragListener 	m_oRemoveSheetDragListener = new RemoveSheetDragListener();
	private UiSheetbarDragListener 	 m_oSheetDragListener;
	private UiUnit_ImageButton       m_oAddButton;
	/**
	 * Created in createView. It serves the three scroll messages handled below and is exposed
	 * through getHandler.
	 */
	private Handler					 m_oScrolbarHandler;
	private LinearLayout       		 m_oRecycleBinHolderLayout;
	private ImageButton              m_oRecycleBinBtn=null;
	private  UiToastButton 	m_oButtons;
	private UiMessageDialog 	m_oSheetDeleteWarningDlg; 
	
	 /**
	  * Messages sent to this handler must carry an EditText in obj. Runnables posted to it, as the
	  * rename code does, run directly and bypass handleMessage.
	  */
	 Handler m_oHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				EditText edit = (EditText)msg.obj;
				edit.requestFocus();
			}
		};
	/**
	 * Only stores references and flags. No views exist until createView runs.
	 */
	public UiSheetbar(UxDocEditorBase a_oActivity, boolean a_bEditable)
	{
		m_oActivity = (UxSheetEditorActivity)a_oActivity;
		m_oCoreInterface = m_oActivity.getCoreInterface();

		m_oSheetItems = new ArrayList<SheetItem>();
		m_oSheetEditable = a_bEditable;
		m_nRemovableSheetIndex = -1;
		m_oThis = this;
		
	}
	/**
	 * Attaches the inflated toolbar to the holder layout found in the activity, and creates the
	 * scroll handler, drag listener and add button that later calls depend on.
	 */
	public void createView()
	{
		m_oScrollView =  (HorizontalScrollView)m_oActivity.findViewById(R.id.frame_sheetbar_scroll);
		m_oUnitToolbar = new UiUnit_Toolbar(m_oActivity, R.layout.frame_toolbar_sheet_sheetbar);
		m_oToolbarLayout = (LinearLayout)m_oActivity.findViewById(R.id.holder_layout_sheetbar);
		LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
	
		m_oToolbarLayout.addView(m_oUnitToolbar.getNativeView(), oLayoutParams);
		// Created here rather than in the constructor, so getHandler returns null until createView
		// has run.
		m_oScrolbarHandler = new Handler()
	    {
	    	public void handleMessage(android.os.Message msg) 
	    	{
	    		switch(msg.what)
	    		{
	    		// MSG_SHEET_SHEETBAR_SCROLFULLRIGHT scrolls fully right, while
	    		// MSG_SHEET_SHEETBAR_SCROLLLEFT and MSG_SHEET_SHEETBAR_SCROLLRIGHT scroll left or
	    		// right by arg1 pixels.
	    		case UDM.USER_DEFINE_MESSAGE.MSG_SHEET_SHEETBAR_SCROLFULLRIGHT:
	    			m_oScrollView.fullScroll(View.FOCUS_RIGHT);
	    			break;
	    		case UDM.USER_DEFINE_MESSAGE.MSG_SHEET_SHEETBAR_SCROLLLEFT:
	    			m_oScrollView.scrollBy((-1) * msg.arg1, 0);
	    			break;
	    		case UDM.USER_DEFINE_MESSAGE.MSG_SHEET_SHEETBAR_SCROLLRIGHT:
	    			m_oScrollView.scrollBy(msg.arg1, 0);
	    			break;
	    		}
	    	}
	    };
		
		m_oImm = (InputMethodManager)m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		m_oUnitToolbar.registerCommandListener(this);
		
		// One drag listener instance is shared by every tab and by the add button.
		// getIndexFromView maps a drop target back to a position.
		m_oSheetDragListener = new UiSheetbarDragListener(this,m_oActivity);
		
		// Its click becomes eUC_SheetAddSheet, which onCommand handles by appending a sheet after
		// the last one.
		m_oAddButton = new UiUnit_ImageButton(m_oActivity, R.drawable.sheetbar_selector_addbutton);
		m_oAddButton.setEvent(UiEnum.EUnitEvent.eUE_Click, UiEnum.EUnitCommand.eUC_SheetAddSheet);
		m_oAddButton.registerCommandListener(this);
	}
	
	/**
	 * Ends any rename in progress before the flag changes, so the edited name is committed or
	 * reverted first.
	 */
	public void setSheetEditable(boolean a_bEditable, int a_nItem)
	{
		if(m_bInRenameMode)
			endRenameEditMode();
		
		m_oSheetEditable = a_bEditable;
	}
	
	/**
	 * Returns the live list, not a copy, so callers see the contents replaced on every
	 * constructSheetbar.
	 */
	public ArrayList<SheetItem> getSheetItem()
	{
		return m_oSheetItems;
	}

	/**
	 * Appends a remove button to a_ParentView only when the bar holds at least two sheets and the
	 * sheet may be edited. The button carries a_Index as user data, which the eUC_SheetRemoveSheet
	 * case reads back to pick the sheet.
	 */
	public void addCloseButton(ViewGroup a_ParentView,int a_Index)
	{
		// Either the editable flag or an unprotected sheet is enough to pass this check.
		if ((m_oSheetEditable == true)||(m_oCoreInterface.isProtectSheet(a_Index) == false))
		{
			if(m_oSheetItems.size()>=2)
			{
				UiUnit_ImageButton oUnitButton = new UiUnit_ImageButton(m_oActivity, 0);
				oUnitButton.setEvent(UiEnum.EUnitEvent.eUE_Click, UiEnum.EUnitCommand.eUC_SheetRemoveSheet);
				oUnitButton.setUserData((Integer)a_Index);
				oUnitButton.registerCommandListener(this);
				
				ImageButton oButton = (ImageButton)oUnitButton.getNativeView();
				oButton.setImageResource(R.drawable.sheetbar_selector_removeicon);
				oButton.setBackgroundColor(Color.TRANSPARENT);
			
				LinearLayout.LayoutParams oButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
				oButtonParams.setMargins(15, 0, 0, 0);
				oButtonParams.gravity = Gravity.CENTER_VERTICAL;
				oButtonParams.weight=1;
				
				oButton.setPadding(0, 0, 0, 0);
				oButton.setLayoutParams(oButtonParams);
				a_ParentView.setPadding(a_ParentView.getPaddingLeft(), 0, a_ParentView.getPaddingRight(), 0);
				a_ParentView.addView(oButton);
			}
		}	
	}
	
	/**
	 * The recycle bin starts hidden. Its drag listener shows it when a drag starts and deletes the
	 * dropped tab's sheet.
	 */
	public void addRecycleBinBtn()
	{
		
		m_oRecycleBinBtn = (ImageButton)m_oActivity.findViewById(R.id.btn_sheet_remove);
		m_oRecycleBinBtn.setOnDragListener(m_oRemoveSheetDragListener);
		showRecycleBinBtn(false);
		
	}
	public void showRecycleBinBtn(boolean a_bShow)
	{
		int nVisibility = a_bShow ? View.VISIBLE : View.GONE;
		if (m_oRecycleBinBtn != null)
			m_oRecycleBinBtn.setVisibility(nVisibility);
	}
	
	/**
	 * Only prepares a confirmation dialog; the sheet is deleted later, in onCommand, when the
	 * dialog's positive button is pressed. If the no-argument protection check is true, the dialog
	 * uses the unprotect string for both title and message, and confirming it calls
	 * setSheetProtection instead of deleting.
	 */
	public void removeSheet(int a_nSheetIndex)
	{
			if ((m_oSheetEditable == true)||(m_oCoreInterface.isProtectSheet(a_nSheetIndex) == false))
			{
				if(m_oCoreInterface.isProtectSheet())
				{
					Resources oResource = m_oActivity.getResources();
					String strDeleteTitle = oResource.getString(R.string.string_sheet_contextmenu_tools_unprotect);
					String strDeleteMessage = oResource.getString(R.string.string_sheet_contextmenu_tools_unprotect);
			
					m_oSheetDeleteWarningDlg = new UiMessageDialog(m_oActivity, strDeleteTitle, strDeleteMessage, UiEnum.EUnitStyle.eUS_Dialog2Button);
					m_oSheetDeleteWarningDlg.createView();
					m_oSheetDeleteWarningDlg.show(true);
					m_oSheetDeleteWarningDlg.registerCommandListener(this);	
				}
				else
				{
							
					// Stored so that the later positive-dismiss command knows which sheet to
					// delete. a_nSheetIndex must be a valid position in m_oSheetItems, because the
					// next lines look up its name.
					m_nRemovableSheetIndex = a_nSheetIndex;

					Resources oResource = m_oActivity.getResources();
					String strDeleteTitle = oResource.getString(R.string.string_sheet_dialog_sheetdelete_title);
					String strDeleteMessage = String.format(oResource.getString(R.string.string_common_delete), getSheetItem().get(m_nRemovableSheetIndex).m_aszSheetName);

					m_oSheetDeleteWarningDlg = new UiMessageDialog(m_oActivity, strDeleteTitle, strDeleteMessage, UiEnum.EUnitStyle.eUS_Dialog2Button);
					m_oSheetDeleteWarningDlg.createView();
					m_oSheetDeleteWarningDlg.show(true);
					m_oSheetDeleteWarningDlg.registerCommandListener(this);					
	
				}
			}
	}

	/**
	 * Appends the add button after the last tab. In an empty bar it gets a -5 margin; otherwise it
	 * overlaps the last tab like any other tab. It shares the tab drag listener, and
	 * getIndexFromView maps it to the position after the last sheet.
	 */
	public void addSheetButton()
	{
		LinearLayout oLinearLayout = (LinearLayout)m_oUnitToolbar.getNativeView();
		if(m_oSheetItems.size()== 0)
		{	
			LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
			oLayoutParams.leftMargin   = -5;
			oLayoutParams.gravity = Gravity.TOP;
	
			oLinearLayout.addView(m_oAddButton.getNativeView(),oLayoutParams);
		}
		else
		{
		    
			LinearLayout.LayoutParams oLayoutParams1 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			oLayoutParams1.leftMargin   = m_nLeftMargin;
			oLayoutParams1.gravity = Gravity.TOP;
	
			oLinearLayout.addView(m_oAddButton.getNativeView(),oLayoutParams1);
		}
		m_oAddButton.getNativeView().setOnDragListener(m_oSheetDragListener);
	}
	
	/**
	 * Rebuilds the bar from scratch. Every child view is removed, including close buttons and any
	 * rename EditText state. A tab is then added per core sheet name in index order, so list
	 * position equals sheet index. The add button is skipped for password documents, and the
	 * core's current sheet is selected. If the core returns no sheet info, the bar is left empty.
	 */
	public void constructSheetbar()
	{
		m_oSheetItems.clear();
		m_oUnitToolbar.getNativeView().removeAllViews();	
		
		UserClasses.SheetNameIndexInfo oSheetNameIndexInfo = m_oCoreInterface.getSheetInfo();
		
		if(oSheetNameIndexInfo!=null)
		{
			m_nCurrentSheetPosition = oSheetNameIndexInfo.nCurrentSheetIndex;
	    	for(int nIndex = 0; nIndex < oSheetNameIndexInfo.aszSheetNameList.size(); nIndex++)
			{
				addSheet(oSheetNameIndexInfo.aszSheetNameList.get(nIndex), nIndex);
			}

			if(m_oActivity.m_bPassword == false)
			{
				addSheetButton();
			}
	    	setSelectedSheet(m_nCurrentSheetPosition);
		} 
	}

	/**
	 * Inserts the tab at child position a_nIndex of the toolbar. Callers must add tabs in
	 * ascending order so that the position never exceeds the child count.
	 */
	public void addSheet(String a_szSheetName, int a_nIndex)
	{
		LinearLayout oLinearLayout = (LinearLayout)m_oUnitToolbar.getNativeView();
		UiUnit_CompoundButton oUnitSheetSelector = new UiUnit_CompoundButton(m_oActivity, R.layout.frame_panel_sheet_selector);
		// In touch mode a single tap selects the sheet; otherwise a click does. A long press
		// always starts the context drag and a double click always starts a rename.
		if(oLinearLayout.isInTouchMode()==true)
		{
			oUnitSheetSelector.setEvent(UiEnum.EUnitEvent.eUE_SingleTap, UiEnum.EUnitCommand.eUC_SheetSelectSheet);
		}else
		{
			oUnitSheetSelector.setEvent(UiEnum.EUnitEvent.eUE_Click, UiEnum.EUnitCommand.eUC_SheetSelectSheet);
		}
	
		oUnitSheetSelector.setEvent(UiEnum.EUnitEvent.eUE_ItemLongClicked, UiEnum.EUnitCommand.eUC_SheetContext);
		oUnitSheetSelector.setEvent(UiEnum.EUnitEvent.eUE_DoubleClick, UiEnum.EUnitCommand.eUC_SheetRenameSheet);
		
		// The index stored here is how onCommand, the drag listener and the popup map a tab back
		// to its sheet.
		oUnitSheetSelector.setUserData(a_nIndex);
		oUnitSheetSelector.getNativeView().setFocusable(true);
		
		oUnitSheetSelector.registerCommandListener(this);
		Resources oResources = m_oActivity.getResources();
		LinearLayout oSheetSelector = (LinearLayout)oUnitSheetSelector.getNativeView();
		LinearLayout.LayoutParams oSelectorParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		final LayoutInflater inflater = ( LayoutInflater )  m_oActivity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// With a non-null root, inflate attaches the layout to oSheetSelector and returns that
		// root, so the lookup below searches the whole tab.
		View oInflatedView = inflater.inflate(R.layout.layout_sheetbar_sheet_btn,oSheetSelector);
		TextView oTextView =(TextView)oInflatedView.findViewById(R.id.textview_sheet_name);
		
		// The first tab gets the plain background and no margin. Later tabs get the lower
		// background and the negative margin so they overlap their left neighbour.
		if(m_oSheetItems.size()== 0)
		{	
			oSheetSelector.setBackgroundResource(R.drawable.sheetbar_selector);		
			oTextView.setText(a_szSheetName);
			oTextView.setPadding(0, 0, 0, 0);
			oTextView.setTextSize(16);
			oTextView.setGravity(Gravity.CENTER);
			oTextView.setTextColor(oResources.getColorStateList(R.drawable.sheetbar_selector_text));
						
			oSheetSelector.setPadding(oSheetSelector.getPaddingLeft()-7, 0, oSheetSelector.getPaddingRight()-9, 0);
			
			oSelectorParams.setMargins(0, 0, 0, 0);
			oSelectorParams.gravity = Gravity.TOP;
			
			oLinearLayout.addView(oSheetSelector,a_nIndex, oSelectorParams);
		}
		else
		{
			oSheetSelector.setBackgroundResource(R.drawable.sheetbar_selector_low);
		
			oTextView.setText(a_szSheetName);
			oTextView.setTextSize(16);
			oTextView.setGravity(Gravity.CENTER);
			oTextView.setPadding(0, 0, 0, 0);
			oTextView.setTextColor(oResources.getColorStateList(R.drawable.sheetbar_selector_text));
			 
			oSheetSelector.setPadding(oSheetSelector.getPaddingLeft()-7, 0, oSheetSelector.getPaddingRight()-9, 0);				
			oSelectorParams.setMargins(m_nLeftMargin, 0, 0, 0);
			oSelectorParams.gravity = Gravity.TOP;
			
			oLinearLayout.addView(oSheetSelector,a_nIndex, oSelectorParams);			
		}
		
		// Lets tabs act as drop targets when sheets are reordered by dragging.
		oSheetSelector.setOnDragListener(m_oSheetDragListener);
		
		SheetItem oItem = new SheetItem(a_szSheetName, oUnitSheetSelector);
		m_oSheetItems.add(oItem);
	}
	/**
	 * Does nothing before createView, because the toolbar is null until then.
	 */
	public void show(boolean a_bShow)
	{
		if(m_oUnitToolbar != null)
		{
			if(a_bShow)
			{
				m_oScrollView.setVisibility(View.VISIBLE);
			}
			else
			{
				m_oScrollView.setVisibility(View.GONE);
			}
		}
			
	}
	
	/**
	 * Restores the unselected look on the previously flagged tab. It picks the background and left
	 * margin by position, as addSheet does, and drops the tab's last child view when it holds more
	 * than one. Then it flags a_nIndex. Ending a rename and hiding the popup come first, because
	 * both refer to the old selection.
	 */
	public void setSelectedSheet(int a_nIndex)
	{
		SheetItem oItem = null;
		LinearLayout.LayoutParams oSelectorParams = null;
		Resources oResources = m_oActivity.getResources();
		
		if(m_bInRenameMode)
		{ 
			endRenameEditMode();
		}
		
		if(null!=m_oButtons)
		{
			m_oButtons.show(false);
		}
		
		for(int i=0; i<m_oSheetItems.size(); i++)
		{
			oItem = m_oSheetItems.get(i);
			oSelectorParams = (LinearLayout.LayoutParams)(oItem.m_oSheetButton.getNativeView().getLayoutParams());
			if(oItem.m_bSelected)
			{
				oItem.m_bSelected = false;
				
				TextView oTextView =(TextView)oItem.m_oSheetButton.getNativeView().findViewById(R.id.textview_sheet_name);
				
				oTextView.setTextColor(oResources.getColorStateList(R.drawable.sheetbar_selector_text));
				if(i+1 > m_oSheetItems.size())
				{
					return;
				}
				if(m_oSheetItems.get(i) != null)
				{
					if(i==0)
					{
						oItem.m_oSheetButton.getNativeView().setBackgroundResource(R.drawable.sheetbar_selector);						
						oSelectorParams.leftMargin = 0;
						
					}
					else
					{
						oItem.m_oSheetButton.getNativeView().setBackgroundResource(R.drawable.sheetbar_selector_low);
						
						oSelectorParams.leftMargin = m_nLeftMargin;
					}
					oItem.m_oSheetButton.getNativeView().setPadding(oItem.m_oSheetButton.getNativeView().getPaddingLeft(), 0, oItem.m_oSheetButton.getNativeView().getPaddingRight(), 0);
					oItem.m_oSheetButton.getNativeView().setLayoutParams(oSelectorParams);
				}

				// Tabs carry one inflated child, so any view beyond it is removed to return the
				// tab to that single child.
				if(oItem.m_oSheetButton.getNativeView().getChildCount() > 1 )
				{
					oItem.m_oSheetButton.getNativeView().removeViewAt(oItem.m_oSheetButton.getNativeView().getChildCount()-1);
				}
			}
		}
		setButtonSelected(a_nIndex);
	}

	/**
	 * a_nCurrentIndex must be a valid position whenever the list is non-empty; with an empty list
	 * nothing happens. The tab gets the selected background, its padding is kept and its top
	 * margin is cleared.
	 */
	private void setButtonSelected(int a_nCurrentIndex)
	{
		if(m_oSheetItems.size() >= 1)
		{
			SheetItem oSheetItem = m_oSheetItems.get(a_nCurrentIndex);
			
			Resources oResources = m_oActivity.getResources();
			
			LinearLayout.LayoutParams oLayoutParam = (LinearLayout.LayoutParams)(oSheetItem.m_oSheetButton.getNativeView().getLayoutParams());
			 	oSheetItem.m_bSelected = true;
			 	oSheetItem.m_oSheetButton.getNativeView().setBackgroundResource(R.drawable.sheet_tab_selected_selector);
			 	oSheetItem.m_oSheetButton.getNativeView().setPadding(oSheetItem.m_oSheetButton.getNativeView().getPaddingLeft(), 0, oSheetItem.m_oSheetButton.getNativeView().getPaddingRight(), 0);
				oLayoutParam.topMargin = 0;
			 	TextView oTextView = (TextView)oSheetItem.m_oSheetButton.getNativeView().findViewById(R.id.textview_sheet_name);			 	
			 	oTextView.setTextColor(oResources.getColorStateList(R.drawable.sheetbar_selector_text));
			 	if(a_nCurrentIndex+1 <= m_oSheetItems.size() && m_oSheetItems.get(a_nCurrentIndex) != null)
				{
			 		m_oSheetItems.get(a_nCurrentIndex).m_oSheetButton.getNativeView().setBackgroundResource(R.drawable.sheet_tab_selected_selector);
				}
		}
	}
	
	/**
	 * Attached to the recycle bin button. Returning true on ACTION_DRAG_STARTED is what makes
	 * Android keep sending this view the later events of the same drag.
	 */
	class RemoveSheetDragListener implements View.OnDragListener
	{
	
		
		@Override
		public boolean onDrag(View v, DragEvent event) {
			boolean result = false;
			switch (event.getAction()) {
			
			case DragEvent.ACTION_DRAG_STARTED:
				// 드래그가 시작되면 휴지통 버튼을 보여준다.
				showRecycleBinBtn(true);
				result = true;						
				break;
			case DragEvent.ACTION_DROP:
				// The local state is the tab's UiUnit_CompoundButton, passed to startDrag in the
				// eUC_SheetContext case. Its user data is the sheet index.
				UiUnit_CompoundButton oBtn = (UiUnit_CompoundButton)event.getLocalState();
				int nIndex = (Integer)oBtn.getUserData();
				// A drop opens the same confirmation flow as the popup's delete button; nothing is
				// deleted until that dialog is confirmed.
				removeSheet(nIndex);
				
				result = true;
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				// 드래그 종료 시 처리할 로직
				v.setPressed(false);
				showRecycleBinBtn(false);
				result = true;
				break;
				
			case DragEvent.ACTION_DRAG_ENTERED:
					// 드래그 된 어떤 대상(원형)이 드래그를 할 대상 포지션 위로 들어왔을때의 처리할 로직
				v.setPressed(true);
				result = true;
				break;

			case DragEvent.ACTION_DRAG_EXITED:
				// 드래그 된 어떤 대상(원형)이 드래그를 할 대상 포지션 위를 벗어났을때의 처리할 로직
				v.setPressed(false);
				result = true;
				break;

			}

			return result;
		}
	}
	/**
	 * Ignores -1 positions and no-op moves, and clamps the target to the last sheet, e.g. with 5
	 * sheets a target of 7 becomes 4. The selected index is read before the rebuild: if the moved
	 * sheet was selected, the tab follows it to a_nTo; otherwise the core's current index is used.
	 * syncPageIndex takes a 1-based page number.
	 */
	public void moveSheet(int a_nFrom, int a_nTo)
	{	
		if(a_nTo == -1 || a_nFrom == -1 || a_nFrom == a_nTo)
		{
			return;
		}
		
		if(m_oSheetItems.size() <= a_nTo)
		{
			a_nTo = m_oSheetItems.size()-1;
		}
		
		if(m_oSheetItems.get(a_nFrom) != null && m_oSheetItems.get(a_nTo) != null)
		{
			m_oCoreInterface.moveSheet(a_nFrom, a_nTo);
			initializeAutoFilterRect();
			
			int nIdx = 0;
			int nSelectedIdx = getSelectedIndex();			
			if(nSelectedIdx == a_nFrom)
				nIdx = a_nTo;
			else
				nIdx = m_oCoreInterface.getCurrentSheetIndex();
			
			if(m_oActivity instanceof UxSheetEditorActivity)
			{
				m_oActivity.syncPageIndex(nIdx+1);
			}
			
			constructSheetbar();
			
			// A null command makes setCurrentSheet switch sheets without showing the
			// insert/duplicate/delete popup, because that popup requires eUC_SheetSelectSheet.
			setCurrentSheet(m_oSheetItems.get(nIdx).m_oSheetButton , null);
		}
	}
	
	/**
	 * Returns the first flagged tab, or -1 when none is flagged.
	 */
	private int getSelectedIndex()
	{
		int i;
		
		for(i=0; m_oSheetItems.size()>i; i++)
		{
			if(m_oSheetItems.get(i).m_bSelected)
			{
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Maps a drop target to a sheet position. The add button maps to the size of the list, meaning
	 * after the last sheet. Any other view maps to -1, which moveSheet ignores.
	 */
	public int getIndexFromView(View a_oView)
	{
		for(int i=0; i<m_oSheetItems.size(); i++)
		{
			if(a_oView.equals(m_oSheetItems.get(i).m_oSheetButton.getNativeView()))
			{
				return i;
			}
		}
		if(a_oView == m_oAddButton.getNativeView())
		{
			return m_oSheetItems.size();
		}
		return -1;
	}

	/**
	 * Swaps the tab's TextView for its EditText, pre-filled with the shown name. The core's
	 * current sheet name is kept as the fallback for a rejected edit. Done or Enter, losing focus,
	 * or the OK button all end the edit through endRenameEditMode.
	 */
	public void startRenameEditMode(View a_oParentView)
	{
		
		m_bInRenameMode 			 = true;
		m_oParentViewOfNameView = a_oParentView;
		m_oRenameSheetNameTmp = (String)(m_oCoreInterface.getSheetInfo().szCurrentSheetName);
		TextView 		oTextView =   (TextView)a_oParentView.findViewById(R.id.textview_sheet_name);
		final EditText 			oRenameView = (EditText)a_oParentView.findViewById(R.id.edittext_sheet_rename);
		ImageButton 	oOkBtn = (ImageButton)a_oParentView.findViewById(R.id.btn_confirm_rename);
		
		oOkBtn.setVisibility(View.VISIBLE);
		LinearLayout oProtectedIcon = (LinearLayout)a_oParentView.findViewById(R.id.holder_btn_sheet_protected);
		if(oProtectedIcon != null)
		{
			oProtectedIcon.setVisibility(View.GONE);
		}
		String			 oString;
				
		oString = (String) oTextView.getText();
		oRenameView.setText(oString);
		oTextView.setVisibility(View.GONE);
		oRenameView.setVisibility(View.VISIBLE);
		
		// The delay lets the EditText become visible before it is focused. The visibility check
		// skips the keyboard when the rename already ended within those 500 ms. Placing the
		// selection at the text length puts the cursor at the end.
		m_oHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
						if(oRenameView != null)
						{
							if(oRenameView.getVisibility() == View.VISIBLE)
							{
								oRenameView.requestFocus();
								if(m_oImm != null) m_oImm.showSoftInput(oRenameView, InputMethodManager.SHOW_IMPLICIT);
								
								int nDirection = oRenameView.getText().length();
								oRenameView.setSelection(nDirection);
							}
						}
					}
			}, 500);

		
		oRenameView.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES);
		oRenameView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		// The watcher only shows toasts as the length nears the limit; the length filter below is
		// what actually caps input at UDM.SHEETNAME_MAX_LEN characters.
		m_oTextWatcher = new RenameTextWatcher(UDM.SHEETNAME_MAX_LEN);
		oRenameView.addTextChangedListener(m_oTextWatcher);

		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(UDM.SHEETNAME_MAX_LEN);
		oRenameView.setFilters(FilterArray);

		
		oRenameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            // Either the IME's Done action or a hardware Enter key-down commits the rename.
	            if (actionId == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
	                endRenameEditMode();
	                return true;
	            }
	            return false;
	        }
	    });
	
		
		// Moving focus away commits the edit. Because endRenameEditMode clears m_bInRenameMode
		// before it moves focus to the surface view, the resulting focus loss re-enters it and
		// returns at once.
		oRenameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{
					endRenameEditMode();
				}
			}
		});
		
		
		
		oOkBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				endRenameEditMode();
			}
		});

	}

	/**
	 * Does nothing unless a rename is active. A non-empty name that passes isAvailbleSheetname
	 * replaces the tab text and is sent to the core as an old/new rename. An invalid or empty name
	 * shows a toast and puts the saved name back. Either way the edit views are hidden, the
	 * keyboard is closed and the bar is rebuilt from the core.
	 */
	public void endRenameEditMode()
	{
		if(m_bInRenameMode && null != m_oParentViewOfNameView)
		{
			final TextView 			oTextView   = (TextView)m_oParentViewOfNameView.findViewById(R.id.textview_sheet_name);
			final EditText 			oRenameView = (EditText)m_oParentViewOfNameView.findViewById(R.id.edittext_sheet_rename);
			ImageButton 	oOkBtn  = (ImageButton)m_oParentViewOfNameView.findViewById(R.id.btn_confirm_rename);
			LinearLayout oProtectedIcon = (LinearLayout)m_oParentViewOfNameView.findViewById(R.id.holder_btn_sheet_protected);
			if(oProtectedIcon != null)
			{
				oProtectedIcon.setVisibility(View.INVISIBLE);
			}
			String 		oStrOld;
			String			 oStrNew;
					
			// The old name is taken from the tab's TextView, which still shows the name from
			// before the edit.
			oStrOld = (String)oTextView.getText();
			oStrNew = oRenameView.getText().toString();
			if(oStrNew.length()>0)
			{			
				if(isAvailbleSheetname(oStrNew) == true)
				{
					oTextView.setText(oStrNew);
					m_oCoreInterface.changeSheetName(oStrOld, oStrNew);
				}
				else
				{
					oRenameView.setText("");
					 m_oToast.setText(R.string.string_setting_zoomrate_limit_title);
					if(m_oToast.getView().isShown())
						m_oToast.cancel();
					m_oToast.show();
					oTextView.setText(m_oRenameSheetNameTmp);
				}
			}
			else
			{ 
				
				m_oToast.setText(R.string.string_sheet_renamesheet_edit);
				if(m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();
				m_oCoreInterface.getSheetInfo();
				oTextView.setText(m_oRenameSheetNameTmp);
			}
			oOkBtn.setVisibility(View.INVISIBLE);
		
			// Cleared before focus moves to the surface view below, so the EditText's focus-loss
			// listener finds rename mode already off.
			m_bInRenameMode = false;
			m_oRenameSheetNameTmp = "";
			m_oActivity.getSurfaceView().requestFocus();			
				oTextView.setVisibility(TextView.VISIBLE);
			oRenameView.setVisibility(EditText.GONE);
			m_oParentViewOfNameView = null;
			m_oImm.hideSoftInputFromWindow(oRenameView.getWindowToken(), 0);
			// Posting defers the rebuild until the current callback returns, so the views used
			// above are not removed while still in use.
			m_oHandler.post(new Runnable() {		
				@Override
				public void run() {
					constructSheetbar();
				}  
			});
				}
	}

	public boolean isRenameMode()
	{
		return m_bInRenameMode;
	}
	
	public View getNativeView()
	{
		return m_oUnitToolbar.getNativeView();
	}
	
	/**
	 * Finds the tab's position, defaulting to 0 when no item matches. If it differs from the
	 * core's current sheet, it clears the autofilter, sets the progress flag and asks the core to
	 * display that sheet. While that flag is set, onCommand ignores every command.
	 */
	private void setCurrentSheet(final UiUnitView a_oView, final UiEnum.EUnitCommand a_nCommand)
	{
		if(m_bInRenameMode && !a_oView.getNativeView().equals(m_oParentViewOfNameView))
		{
			endRenameEditMode();
		}

		int nCurrentLocation = 0;
		
		for(int i=0; i<m_oSheetItems.size(); i++)
		{
			if(a_oView.equals(m_oSheetItems.get(i).m_oSheetButton))
			{
				nCurrentLocation = i;
				break;
			}			
		}
		// Ends any earlier loading indicator before deciding whether a new sheet load starts.
		m_oActivity.m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_LOADINGPROGRESS_END);
		if(m_oCoreInterface.getCurrentSheetIndex() != nCurrentLocation)
		{
			initializeAutoFilterRect();
			

			m_oActivity.g_bProgressFlag = true;
    		m_oActivity.m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_LOADINGPROGRESS_WAIT);
			m_oCoreInterface.setDisplaySheet(nCurrentLocation);
			
		}
		else if(     m_oCoreInterface.isProtectSheet(nCurrentLocation) == false 
			      &&
				  	 m_oCoreInterface.isPasswordDoc()==false
				  &&
				  	m_bInRenameMode == false   && a_nCommand == UiEnum.EUnitCommand.eUC_SheetSelectSheet
		)
		{
			final int nCurrentindex = nCurrentLocation;
			
			// Show the insert / duplicate / delete popup under the already selected tab
			new Handler().postDelayed(new Runnable() {
				
				
				@Override
				public void run() {

					   Rect oRect = new Rect();			   
					   a_oView.getNativeView().getGlobalVisibleRect(oRect);
					   Rect oViewRect = new Rect();
					   oViewRect.set(a_oView.getNativeView().getLeft(), a_oView.getNativeView().getTop(), a_oView.getNativeView().getRight(), a_oView.getNativeView().getBottom());
					    // The order of these entries gives onClick its button indices: 0 insert, 1
					    // duplicate, 2 delete. Delete is offered only when more than one sheet
					    // exists.
					    ArrayList<Integer> listButtonTextResources = new ArrayList<Integer>();
					    listButtonTextResources.add(R.string.string_common_toolbar_insert);
						listButtonTextResources.add(R.string.string_slide_contextmenu_thumnail_duplicate_slide);
						if(m_oSheetItems.size()> 1 )
						{
							listButtonTextResources.add(R.string.string_slide_contextmenu_thumnail_delete);
					    }					
					    final	 int nButtoncount = listButtonTextResources.size();				
				    	// The popup is centred horizontally under the tab, using the tab's
				    	// on-screen bounds, and also receives the tab's bounds in its parent.
				    	m_oButtons = new UiToastButton.Builder(m_oActivity,
								R.layout.toast_menu_popup, a_oView.getNativeView()).button(nButtoncount,listButtonTextResources).index(nCurrentindex).position((oRect.right + oRect.left) / 2, oRect.bottom).registerListener(m_oThis).fixedRect(oViewRect).build();
						m_oButtons.create();
						m_oButtons.show(true);
				}
			}, 300);
							
			
		}
	}
	public void dissmissPopupButton()
	{
		if( null!=m_oButtons)
			m_oButtons.show(false);
	}
	/**
	 * Scrolls the bar fully right after 500 ms unless inserting at the current sheet's index. It
	 * then picks the lowest free name "Sheet1", "Sheet2" and so on: with Sheet1, Sheet2 and Sheet4
	 * present it uses Sheet3. The lookup uses List.contains, so it is case-sensitive.
	 */
	private void AddSheet(int a_nInsertIndex)
	{
		int nValue = 1;

		if(m_oCoreInterface.getCurrentSheetIndex()!= a_nInsertIndex)
		{
			m_oScrolbarHandler.sendEmptyMessageDelayed(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_SHEETBAR_SCROLFULLRIGHT, 500);
		}
		UserClasses.SheetNameIndexInfo oInfo = m_oCoreInterface.getSheetInfo();
		
		// Pick the first "SheetN" name that is not taken yet
		while(true)
		{
			
			String aszNewSheetName = "Sheet"+nValue;
			if(false==oInfo.aszSheetNameList.contains(aszNewSheetName))
			{
				// A pending rename is closed before the core changes the sheet list and the bar is
				// rebuilt.
				endRenameEditMode();
			    m_oCoreInterface.insertSheet(aszNewSheetName, a_nInsertIndex, false);
			    constructSheetbar();
			    if(m_oActivity instanceof UxSheetEditorActivity)
				{
					// syncPageIndex takes a 1-based page number, hence the +1 on the core's
					// current index.
					m_oActivity.syncPageIndex(m_oCoreInterface.getCurrentSheetIndex()+1);
				}
			    m_oActivity.m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_PROTECTION_CHANGED);
			    return;
			}
			nValue++;
		}
	}
	/**
	 * Every command is dropped while a sheet load has the progress flag set. If a cell or function
	 * editor has focus, onSheetViewTouched runs before the command is handled.
	 */
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) 
	{
		if(m_oActivity.g_bProgressFlag)
		{
			return;
		}
		
		if(m_oCoreInterface ==null)
		{
			m_oCoreInterface = m_oActivity.getCoreInterface();
		}
		
		if(a_eCommand != null)
		{
			if(m_oActivity.getCellInlineEditText().isFocused() || m_oActivity.getFunctionEditText().isFocused())
			{
				m_oActivity.onSheetViewTouched();
			}
			
			switch (a_eCommand) {
			
			// The protection dialog and the delete dialog both end here. Rechecking the
			// no-argument protection state tells them apart: when it is true, confirming calls
			// setSheetProtection; otherwise the stored sheet is deleted and the bar rebuilt.
			case eUC_DialogPositiveDismiss:
				
					if(m_oSheetDeleteWarningDlg != null)
					{
						if(m_oCoreInterface.isProtectSheet())
						{
							m_oCoreInterface.setSheetProtection();
						}
						else
						{
							m_oCoreInterface.deleteSheet(m_nRemovableSheetIndex);
							constructSheetbar();
						}
					}						
				break;
			case eUC_SheetSelectSheet:
			
				setCurrentSheet(a_oView, a_eCommand);
				break;
					
			case eUC_SheetAddSheet:
				// getPageCount as the insert position appends the new sheet after the last one.
				AddSheet(m_oCoreInterface.getPageCount());
				
				initializeAutoFilterRect();
				break;
			
			
			// Same flow as removeSheet, but the sheet index comes from the close button's user
			// data.
			case eUC_SheetRemoveSheet:
			
				if ((m_oSheetEditable == true)||(m_oCoreInterface.isProtectSheet((Integer)a_oView.getUserData()) == false))
				{
					if(m_oCoreInterface.isProtectSheet())
					{
						Resources oResource = m_oActivity.getResources();
						String strDeleteTitle = oResource.getString(R.string.string_sheet_contextmenu_tools_unprotect);
						String strDeleteMessage = oResource.getString(R.string.string_sheet_contextmenu_tools_unprotect);
				
						m_oSheetDeleteWarningDlg = new UiMessageDialog(m_oActivity, strDeleteTitle, strDeleteMessage, UiEnum.EUnitStyle.eUS_Dialog2Button);
						m_oSheetDeleteWarningDlg.createView();
						m_oSheetDeleteWarningDlg.show(true);
						m_oSheetDeleteWarningDlg.registerCommandListener(this);	
					}
					else
					{
								
						m_nRemovableSheetIndex = (Integer)a_oView.getUserData();
	
						Resources oResource = m_oActivity.getResources();
						String strDeleteTitle = oResource.getString(R.string.string_sheet_dialog_sheetdelete_title);
						String strDeleteMessage = String.format(oResource.getString(R.string.string_common_delete), getSheetItem().get(m_nRemovableSheetIndex).m_aszSheetName);
	
						m_oSheetDeleteWarningDlg = new UiMessageDialog(m_oActivity, strDeleteTitle, strDeleteMessage, UiEnum.EUnitStyle.eUS_Dialog2Button);
						m_oSheetDeleteWarningDlg.createView();
						m_oSheetDeleteWarningDlg.show(true);
						m_oSheetDeleteWarningDlg.registerCommandListener(this);					
		
					}
				}
			
				break;
				
			// A double click on an unselected tab only selects it. The rename command does not
			// match the popup condition in setCurrentSheet, so no popup appears. On the selected
			// tab of a non-password document it starts rename mode.
			case eUC_SheetRenameSheet:
				
				SheetItem oSheetItem = (SheetItem)getSheetItem().get((Integer)a_oView.getUserData());
				
				if(oSheetItem.m_bSelected == false)
				{
					setCurrentSheet(a_oView, a_eCommand);
				}
				else if(oSheetItem.m_bSelected == true 
						&& m_oCoreInterface.isPasswordDoc()==false )   
				{
					startRenameEditMode(oSheetItem.m_oSheetButton.getNativeView());
				}
				
				break;
			// The target arrives as an insertion slot counted before the sheet is removed, so
			// moving right lowers it by one. E.g. with 5 sheets, dropping sheet 1 on the add
			// button gives slot 5, which becomes 4, the last position. Only sources inside the
			// list are moved.
			case eUC_SheetMoveSheet:
				int nFrom = (Integer)a_aoArgs[0];
				int nTo   = (Integer)a_aoArgs[1];
				
				if(nTo > nFrom && nTo>0)
				{
					nTo--;
				}
				
				if(m_oSheetItems != null)
				{
					if(m_oSheetItems.size() > nFrom)
					{
						boolean bSheetSelected=m_oSheetItems.get(nFrom).m_bSelected;
						Rect bounds = new Rect();
						if(nFrom != nTo)
						{
							initializeAutoFilterRect();
							m_oCoreInterface.moveSheet(nFrom, nTo);
						
							if(m_oActivity instanceof UxSheetEditorActivity)
							{
								m_oActivity.syncPageIndex(nTo+1);
							}
						
							constructSheetbar();
							if(bSheetSelected)
							{
								// Only after a rebuild that moved the selected tab does the scroll
								// view get asked to bring the toolbar's rectangle on screen.
								m_oScrollView.requestChildRectangleOnScreen(m_oToolbarLayout, bounds, false);
							}
						}
					}
				}
				
				break;
			
			// A long press starts a drag only when the bar is editable. The shadow view is never
			// attached to a window, so it is measured and laid out here to give it a size for
			// DragShadowBuilder. The tab unit is the drag's local state, which
			// RemoveSheetDragListener reads on drop.
			case eUC_SheetContext:
				int nIndex;
			
				nIndex = (Integer)a_oView.getUserData();
		
				if(m_oSheetEditable==true)
				{
					UiUnit_CompoundButton oButton = (UiUnit_CompoundButton)a_oView;
					LayoutInflater oInflater = m_oActivity.getLayoutInflater();
					FrameLayout oTabMoveIcon = (FrameLayout)oInflater.inflate(R.layout.frame_panel_sheet_selector_move, oButton.getNativeView(), false);
										
					TextView oTextView =(TextView)oTabMoveIcon.findViewById(R.id.text);
					
					oTextView.setText(m_oSheetItems.get(nIndex).m_aszSheetName);
					oTabMoveIcon.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					oTabMoveIcon.layout(0, 0, oTabMoveIcon.getMeasuredWidth(), oTabMoveIcon.getMeasuredHeight());
										
					showRecycleBinBtn(true);
				
					View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(oTabMoveIcon);
					oButton.getNativeView().startDrag(null, shadowBuilder, oButton, 0);
				}
				break;
			
			} 
		}
		
		
	}	
	/**
	 * Accepts the full-right, left and right scroll messages, with arg1 as the pixel distance. It
	 * is null before createView.
	 */
	public Handler getHandler()
	{
		return m_oScrolbarHandler;
	}
	/**
	 * Applies to every tab and the add button, but not to close buttons or the recycle bin.
	 */
	public void setEnable(boolean a_bEnable)
	{
		for(int i=0; i<m_oSheetItems.size(); i++)
		{
			m_oSheetItems.get(i).m_oSheetButton.getNativeView().setEnabled(a_bEnable);
		}
		m_oAddButton.getNativeView().setEnabled(a_bEnable);
	}
	/**
	 * Called by the popup built in setCurrentSheet; buttonIndex follows that list's order. Insert
	 * adds a sheet at the core's current index, duplicate places a copy right after itemIndex, and
	 * delete opens the confirmation dialog.
	 */
	@Override
	public boolean onClick(int itemIndex, int buttonIndex)
	{
		int nIndexForRemove=itemIndex;

    	switch(buttonIndex)
    	{
	    	case 0:
	    		AddSheet(m_oCoreInterface.getCurrentSheetIndex());
	    		break;
	    	case 1:
	    		duplicateSheet(itemIndex);
	    		break;
	    	case 2:
	    		removeSheet(nIndexForRemove);
	    		break;
	    	
    	}
    	initializeAutoFilterRect();
		return true;
	}
 
    /**
     * Trims only when the name contains a space. It rejects '?', '/' and '*' anywhere, and '[' or
     * ']' as the first character. The duplicate check then compares the untrimmed name,
     * case-sensitively, with every tab except the core's current sheet. E.g. "Sales" is rejected
     * while another sheet is named "Sales", but renaming the current sheet to its own name passes.
     */
    public boolean isAvailbleSheetname(String a_strsheetName)
	{
    	String strTrimmedName = a_strsheetName;
    	
    	if (a_strsheetName.indexOf(" ")!=-1) // 공백을 Trim한다!
    	{
    		strTrimmedName = a_strsheetName.trim();
    	}

    	if (  
    			(strTrimmedName.indexOf('?')!=-1) ||
    			(strTrimmedName.indexOf('/')!=-1) ||
    			(strTrimmedName.indexOf('*')!=-1) ||
    			(strTrimmedName.indexOf('[')==0)||
    			(strTrimmedName.indexOf(']')==0)
    	 )
    	{
    		return false;
    	}
    	
        // Reject a name already used by another sheet
        for(int i=0; i < m_oSheetItems.size(); i++)
		{
        	if(m_oCoreInterface.getCurrentSheetIndex() == i)
        	{
        		continue;        	
        	}
        	SheetItem oSheetItem = m_oSheetItems.get(i); 
			if(oSheetItem.m_aszSheetName.equals(a_strsheetName))
			{
				return false;
			}
		}
		return true;
	}

    /**
     * Shows toasts about the remaining length of the name being typed. It owns no validation; the
     * length filter and endRenameEditMode do that.
     */
    class RenameTextWatcher implements TextWatcher
	{
		private int m_nMax;
		private int m_nLength;
		private int m_nPosition;
		public RenameTextWatcher(int a_nMax)
		{
			m_nMax = a_nMax;
			
		}
		public void setExtSize(int a_nMax)
		{
			m_nMax = 60;
		}
		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		/**
		 * Creates the shared toast on the first change. Empty text shows nothing. Below m_nMax -
		 * 10 characters a visible toast is cancelled. From m_nMax - 10 up to m_nMax - 1 it shows
		 * the remaining count, e.g. 3 at m_nMax - 3. At or above m_nMax it shows the limit
		 * message. Cancelling a visible toast before show restarts its display.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			String strToastMsg;	
			int nAvailableSize;

			if(m_oToast == null)
			{			
				m_oToast = Toast.makeText(m_oActivity, "", Toast.LENGTH_SHORT);					
			}	
			if(s.length()>0)
			{
				if(s.length() > m_nMax)
				{
					strToastMsg = (String) m_oActivity.getText(R.string.sheetname_limit_msg);
					m_oToast.setText(strToastMsg);
					if(m_oToast.getView().isShown())
						m_oToast.cancel();
					m_oToast.show();
				}	
				else if ( s.length() < m_nMax-10)
				{
					if(m_oToast.getView().isShown())
						m_oToast.cancel();				
				}
				else if ( s.length() >= m_nMax-10 && s.length()<m_nMax )
				{
					nAvailableSize = m_nMax - s.length();
					strToastMsg = String.format(m_oActivity.getText(R.string.sheetname_alert_msg).toString(),Integer.toString(nAvailableSize));
	
					m_oToast.setText(strToastMsg);

					if(m_oToast.getView().isShown())
						m_oToast.cancel();		
					m_oToast.show();
				}
				else if ( s.length() == m_nMax)
				{
					strToastMsg = (String) m_oActivity.getText(R.string.sheetname_limit_msg);
					m_oToast.setText(strToastMsg);
					if(m_oToast.getView().isShown())
						m_oToast.cancel();
					m_oToast.show();


				}
			}
		}

	}

    /**
     * The copy is inserted right after the source sheet, under a name built by
     * makeDuplicateSheetName, and the bar is rebuilt to show it.
     */
    private void duplicateSheet(int itemIndex)
	{
		String  aszNewSheetName = makeDuplicateSheetName(itemIndex);
	    m_oCoreInterface.insertSheet(aszNewSheetName, itemIndex+1, true);
	    constructSheetbar();
	}
	 
    /**
     * Clears the autofilter rectangle and redraws the sheet. Callers run it around sheet changes,
     * moves and popup actions.
     */
    private void initializeAutoFilterRect()
    {
    
    	m_oActivity.getObjectHandler().setAutoFilterRect(null, 0);
		m_oActivity.getSurfaceView().drawAllContents();

    }
    
    /**
     * Builds a "(n)" copy name. The base is the lowercased name cut at its last '(' when it ends
     * in a number, else the whole name. n is one more than the highest number found on any sheet
     * whose lowercased name contains the base, starting from the source's own number, or from 1
     * when it has none. E.g. "sales(2)" with "sales(4)" present gives "sales(5)", and a lone
     * "Budget" gives "Budget(2)".
     */
    private String makeDuplicateSheetName(int a_duplicateSheet_index)
    {
    	String [] pPageList = m_oCoreInterface.GetSheetNameList();
    	
    	// A missing list, or a null first name, yields no name at all.
    	if ( pPageList == null || pPageList[0] == null)
    		return null; 
    	
    	int nIndex = 0;
    	int startIndex=0;
    	
	    String CurSheetName = pPageList[a_duplicateSheet_index];
	    
	    CurSheetName = CurSheetName.toLowerCase();
	    
    	// startIndex stays 0 when there is no '(', and whatIsDuplicateNum then reports no number,
    	// so 0 is never used as a cut point.
    	for (nIndex = CurSheetName.length()-1 ; nIndex>=0; nIndex--)
    	{    		
    		if (CurSheetName.charAt(nIndex) =='(')
    		{
    			startIndex = nIndex;
    			break;

    		}
    	}
    
    	lastDuplicateNumClass lastDuplicateNum = 
        	new lastDuplicateNumClass();
    	
    	boolean bIsNum =whatIsDuplicateNum(CurSheetName, lastDuplicateNum);

    	String pureSheetName;
    	String tempStr;
    	boolean bTempIsNum;
    	
    	if(bIsNum == true)
    	{
    		pureSheetName = CurSheetName.substring(0, startIndex);
    		for(nIndex = 0 ; nIndex <pPageList.length;nIndex++ )
    		{
    			if(pPageList[nIndex].toLowerCase().contains(pureSheetName))
    			{
    				tempStr =  pPageList[nIndex];
    				tempStr = tempStr.toLowerCase();
    				
    				lastDuplicateNumClass tempLastDuplicateNum = 
    	    	        	new lastDuplicateNumClass();
    				
    				bTempIsNum = whatIsDuplicateNum(tempStr, tempLastDuplicateNum);
    				
    				if(bTempIsNum == true)
    				{
    					if ( lastDuplicateNum.lastDuplicateNum  <  tempLastDuplicateNum.lastDuplicateNum )
    						lastDuplicateNum.lastDuplicateNum = tempLastDuplicateNum.lastDuplicateNum;
            			
    				}
    			
    			}
    		}
    	}
    	else
    	{
    		pureSheetName =  CurSheetName;
    		for(nIndex = 0 ; nIndex <pPageList.length;nIndex++ )
    		{
    			if(pPageList[nIndex].toLowerCase().contains(pureSheetName))
    			{
    				tempStr =  pPageList[nIndex];
    				tempStr = tempStr.toLowerCase();
    				
    				lastDuplicateNumClass tempLastDuplicateNum = 
    	    	        	new lastDuplicateNumClass();
    				
    				bTempIsNum = whatIsDuplicateNum(tempStr, tempLastDuplicateNum);
    				
    				if(bTempIsNum == true)
    				{
    					if ( lastDuplicateNum.lastDuplicateNum  <  tempLastDuplicateNum.lastDuplicateNum )
    						lastDuplicateNum.lastDuplicateNum = tempLastDuplicateNum.lastDuplicateNum;
    					
    				}
    			
    			}
    		}
    	}
    	
    	lastDuplicateNum.lastDuplicateNum++;
    	
		String DuplicateIndicator = "(" + Integer.toString(lastDuplicateNum.lastDuplicateNum) + ")";
		
		// The numbered case returns the lowercased base. The plain case keeps the original
		// spelling.
		if(bIsNum==true)
		{
			return pureSheetName + DuplicateIndicator;
		}
		else
		{
			
			
			 // Names whose copy would reach 31 characters are cut by the suffix length. E.g. a
			 // 28-character name with "(2)" is cut to 25 characters, giving 28 again.
			 if ((pPageList[a_duplicateSheet_index].length()+DuplicateIndicator.length())  >= 31)
		    {
		    	pureSheetName =  pPageList[a_duplicateSheet_index].substring(0, 
		    			pPageList[a_duplicateSheet_index].length() - DuplicateIndicator.length() );
		    	return pureSheetName + DuplicateIndicator;
		    }
		    else
		    {
		    	return pPageList[a_duplicateSheet_index] + DuplicateIndicator;
		    }
		}
    }

    
    /**
     * Reads the number inside the last '(' and the first ')' after it. E.g. "sheet(12)" gives 12
     * and "a(2)b" gives 2. A '(' at position 0, a missing ')', a negative value or non-digits all
     * return false and leave the holder unchanged.
     */
    private boolean whatIsDuplicateNum(String CurSheetName, 
    		lastDuplicateNumClass a_lastDuplicateNum )
    {
    	int nIndex = 0;
    	int startIndex=0;
    	int endIndex;

    	String duplicateNumberStr;
    	int duplicateNumberInt;

    	for (nIndex = CurSheetName.length()-1 ; nIndex>=0; nIndex--)
    	{    		
    		if (CurSheetName.charAt(nIndex) =='(')
    		{
    			startIndex = nIndex;
    			break;

    		}
    	}
    	
    	if(startIndex == 0)
    	{
    		return false;
    	}
    	
    	endIndex = CurSheetName.indexOf(')',startIndex );
    	
    	if(endIndex == -1)
    	{
    		return false;
    	}
    	
    	duplicateNumberStr = 
    			CurSheetName.substring( startIndex+1 , endIndex ); 
    	
    	try
    	{
    		duplicateNumberInt = Integer.parseInt(duplicateNumberStr);
    		
        	if( duplicateNumberInt >= 0 )
        	{
        		a_lastDuplicateNum.lastDuplicateNum = duplicateNumberInt;  
        		
        		return true;
        	}
        	else
        	{
        		return false;
        	}
    	}
    	catch(NumberFormatException ex)
    	{
    		return false;
    	}


    }
    
    
    /**
     * Mutable holder that lets whatIsDuplicateNum return a number alongside its boolean. The
     * default of 1 makes a name without a number produce "(2)" for its first copy.
     */
    class lastDuplicateNumClass
    {
    	int lastDuplicateNum=1;
    }
    
}
