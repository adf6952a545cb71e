package com.privenex.sheet;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.sec.multiwindow.IMultiWindow;
import android.sec.multiwindow.MultiWindowManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxSurfaceView;
import com.privenex.evengine.EV;
import com.privenex.filemanager.FmHelpActivity;
import com.privenex.uxcontrol.uicontrol.UiFindActionModeCallback;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditFragment;
import com.privenex.uxcontrol.uicontrol.common.UiZoomBar;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionAutoCompleteList;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionbar;
import com.privenex.uxcontrol.uicontrol.sheet.UiMiniKeyboard;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetSortDlg;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetbar;

public class UxSheetEditorActivity extends UxDocEditorBase implements com.privenex.evengine.E.EV_VIEW_MODE,
		com.privenex.evengine.E.EV_SHEET_EDITOR_STATUS, UDM.USER_DEFINE_MESSAGE, com.privenex.evengine.E.EV_GUI_EVENT,
		UxSurfaceView.OnSurfaceChangedListener, UiPopupMenuHelper.OnMenuItemSelectListener
{
	IMultiWindow mMultiWindow;
	private Activity m_oContext;
	private UiFunctionAutoCompleteList m_oFunctionAutoCompletePopup;
	private InputMethodManager m_oImm;
	private UiMiniKeyboard m_oMiniCalculator;
	private UxSheetEditorActivity m_oEditor = null;
	// Override Function Call Area Flag
	protected boolean m_bFunctionProcessing = false;

	protected UiSheetbar m_oSheetbar;
	public UiFunctionbar m_oFunctionbar;
	private EditText m_etFunction = null;
	private UxSheetCoreStatusHelper m_oSheetCoreStatusHelper = null;

	private LinearLayout m_oSheetCelLayout = null;
	private EditText m_oCellInlineEdit = null;
	private int m_nOrientationState = Configuration.ORIENTATION_UNDEFINED;
	private boolean m_bPasswordDoc = false;

	private UiZoomBar m_oZoomBar = null;

	private int[] mSelPosition = new int[2];

	private boolean m_bMultiExit = false;

	public void onConfigurationChanged( Configuration newConfig )
	{
		// The orientation is stored and the menu refreshed before the base class handles the
		// change.
		m_nOrientationState = newConfig.orientation;
		invalidateOptionsMenu();

		super.onConfigurationChanged(newConfig);

		if( m_oObjectToastMenu != null && m_oObjectToastMenu.isShow() )
			m_oObjectToastMenu.onConfigurationChanged();

		if(mFindReplaceActionModeCallback!=null && mFindReplaceActionModeCallback.isShow())
			mFindReplaceActionModeCallback.onConfigurationChanged();

		if( m_oSheetbar != null ) {
			m_oSheetbar.dissmissPopupButton();
		}

		// reopen the insert menu once the new layout is in place
		if (m_oinsertPopupMenuHelper != null && m_oinsertPopupMenuHelper.isShow()) {
			m_oinsertPopupMenuHelper.dismiss();
			// The reopen waits 500 ms so the menu is anchored to the layout rebuilt for the new
			// configuration.
			m_oHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					openInsertMenu(null);
				}
			}, 500);
		}
	}

	public void onLocale()
	{
		invalidateOptionsMenu();

		boolean bSaveConfirmDialog = false;
		// Visibility is captured before the other locale updates. If the dialog was open, its
		// texts are reloaded and it is shown again in the new language.
		if( m_oSaveConfirmDialog != null && m_oSaveConfirmDialog.isVisiable() )
			bSaveConfirmDialog = true;

		if (m_oCoreStatusHelper != null)
			m_oCoreStatusHelper.update();

		if (m_oFunctionbar != null) {
			m_oFunctionbar.onLocale();
		}

		if( bSaveConfirmDialog )
		{
			m_oSaveConfirmDialog.clearDuplication();
			m_oSaveConfirmDialog.setTitle( getResources().getString(R.string.string_doc_close_save_confirm_Title) );
			m_oSaveConfirmDialog.setTextMessage( getResources().getString( R.string.string_doc_close_save_confirm_message) );
			m_oSaveConfirmDialog.setPositiveText( R.string.string_filesave_save );
			m_oSaveConfirmDialog.setNeutralText( R.string.string_filesave_nosave );
			m_oSaveConfirmDialog.setNagativeText( R.string.string_common_button_cancel );

			m_oSaveConfirmDialog.show(true);

		}
		if(mFindReplaceActionModeCallback!=null && mFindReplaceActionModeCallback.isShow())
		{
			// Finishing and restarting the action mode rebuilds its views with the new locale
			// strings.
			mFindReplaceActionModeCallback.finish();
			startActionMode(mFindReplaceActionModeCallback);
		}

		if( m_oZoomBar != null && m_oZoomBar.isZoomBarVisible() )
			m_oZoomBar.getZoomActionModeCallback().onLocale();

		super.onLocale();
	}

	protected void initSheetBar()
	{
		if( m_oSheetbar == null ){
			m_oSheetbar = new UiSheetbar( this, false );
			m_oSheetbar.createView();
		}
		m_oSheetbar.show( true );
	}

	protected void initMiniCalculator()
	{
		if (m_oMiniCalculator == null)
		{
			m_oMiniCalculator = new UiMiniKeyboard(m_oEditor);
			m_oMiniCalculator.createView();
		}
	}

	protected void InitFunctionBar()
	{
		if(m_oFunctionbar == null )
		{
			m_oFunctionbar = new UiFunctionbar( this );
			m_oFunctionbar.createView();
		}

		m_oFunctionbar.show( false, false );

		m_etFunction = m_oFunctionbar.getFunctionEdit();
		m_etFunction.setSingleLine(false);
		m_etFunction.setMaxLines(2);

		int nInputType = 0;
		nInputType |= InputType.TYPE_CLASS_TEXT;

		m_etFunction.setInputType(nInputType);
		// There is no fullscreen extract editor in landscape, and the Enter key is not replaced by
		// an IME action.
		m_etFunction.setImeOptions( EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_FLAG_NO_EXTRACT_UI );

		m_etFunction.setOnLongClickListener(new View.OnLongClickListener()
		{
			public boolean onLongClick(View v)
			{
				// When the view is already focused, returning false lets the default long press,
				// such as text selection, run. Otherwise the press is consumed to focus the field,
				// notify the core and show the keyboard.
				if( v.hasFocus() )
					return false; //has a focus
				else
				{
					m_etFunction.requestFocus();
					m_oCoreInterface.sendSheetFocusEvent();
					m_oImm.showSoftInput( m_etFunction, InputMethodManager.SHOW_IMPLICIT );
					return true;
				}
			}
		});

		m_etFunction.setOnEditorActionListener( new TextView.OnEditorActionListener() {
			public boolean onEditorAction( TextView arg0, int arg1, KeyEvent arg2 )
			{
				// The Next action moves focus to the inline cell edit.
				if(arg1 == EditorInfo.IME_ACTION_NEXT )
				{
					m_oCellInlineEdit.requestFocus();
					return true;
				}

				return false;
			}
		});

		m_oFunctionbar.setCarriageRetButtonnEnable(false);
	}

	public void onLongPress( int a_nPosX, int a_nPosY )
	{
		// if a cell is edit mode using hit event.
		if( m_oSheetCoreStatusHelper.isSheetEditMode() || m_oSheetCoreStatusHelper.isSelectionFunctionMode() )
		{
			// The edit mode must be set before the long press event is sent, so the core handles
			// the event in that mode.
			if(m_oSheetCoreStatusHelper.isSelectionFunctionMode())
				m_oSheetCoreStatusHelper.setEditMode( 16 );
			else
				m_oSheetCoreStatusHelper.setEditMode( 2 );

			m_oCoreInterface.sendHidLongEvent(a_nPosX,a_nPosY);
		}
	}

	public void onSheetEditFocus()
	{
		// start cell editing unless a function selection, find or sheet rename is in progress
		if( m_etFunction == null || m_oSheetCoreStatusHelper.isSelectionFunctionMode() || mFindeStatus || m_oSheetbar.isRenameMode()) return;
		// On a protected sheet only a toast is shown, and no cell edit starts.
		if( m_oCoreInterface.isProtectSheet() == false ) {
			makeCellEdit(true);
			moveCellInlineEdit();
			m_oCoreInterface.sendSheetFocusEvent();
		} else {
			showToast( getString(R.string.string_errmsg_cannot_modified_protect_sheet), Toast.LENGTH_SHORT );
		}
	}
	
	public void onSheetViewTouched( )
	{

		if(m_oSheetCoreStatusHelper.isSelectionFunctionMode() || m_bFunctionProcessing )
		{
			// The core is told about a caret move only when the selection differs from the last
			// one cached in mSelPosition. The inline cell edit takes precedence over the function
			// edit, and both share the one cache.
			if(m_oCellInlineEdit != null && m_oCellInlineEdit.isFocused() &&
					(mSelPosition[0] != m_oCellInlineEdit.getSelectionStart() || mSelPosition[1] != m_oCellInlineEdit.getSelectionEnd()))
			{
				mSelPosition[0] = m_oCellInlineEdit.getSelectionStart();
				mSelPosition[1] = m_oCellInlineEdit.getSelectionEnd();
				m_oCoreInterface.sheetCharInput();
			}
			else if (m_etFunction != null && m_etFunction.isFocused() &&
					(mSelPosition[0] != m_etFunction.getSelectionStart() || mSelPosition[1] != m_etFunction.getSelectionEnd()))
			{
				mSelPosition[0] = m_etFunction.getSelectionStart();
				mSelPosition[1] = m_etFunction.getSelectionEnd();
				m_oCoreInterface.sheetCharInput();
			}
			onChangeImm(false);
		}
		else
		{
			m_oSheetCoreStatusHelper.setEditMode( 1 );
			onChangeImm(false);
			if(!m_oSurfaceView.isFocusable()){
				m_oSurfaceView.setFocusable(true);
				m_oSurfaceView.setFocusableInTouchMode(true);
			}
			// Focus is not taken back from the find/replace field while that bar is showing and
			// its edit text has focus.
			if(mFindReplaceActionModeCallback==null || (mFindReplaceActionModeCallback != null && (!mFindReplaceActionModeCallback.isShow() || !mFindReplaceActionModeCallback.isFindReplaceEditTextFocused())))
			m_oSurfaceView.requestFocus();
		}
		// If Cell Layout is Visible, hide cell layout
		m_oSheetCelLayout.setVisibility( View.GONE );

		if( m_oFunctionAutoCompletePopup != null && m_oFunctionAutoCompletePopup.isVisible() )
			m_oFunctionAutoCompletePopup.show( false );
	}


	private UiMessageDialog m_oSaveConfirmDialog;

	public boolean onPrepareOptionsMenu( Menu menu )
	{
		// Returning false keeps the menu hidden until loading completes.
		if( m_bLoadComplete == false )
			return false;

		refreshOptionsMenu();
		return super.onPrepareOptionsMenu( menu );
	}

	void refreshOptionsMenu()
	{
		if( m_bLoadComplete == false )
			return;

		// The save action is moved to the overflow only when the smallest width is exactly 600dp
		// and the screen is in portrait.
		if( getResources().getConfiguration().smallestScreenWidthDp == 600 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			m_oMenu.findItem( R.id.save ).setShowAsAction( MenuItem.SHOW_AS_ACTION_NEVER );
		}
		else
		{
			m_oMenu.findItem( R.id.save ).setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
		}

		//Check Protected Sheet Mode
		boolean sheetProtected = m_oCoreInterface.isProtectSheet();

		if( sheetProtected )
		{
			OnProtectedMenu();
		}
		else
		{
			if( m_bFunctionProcessing )
				OnDisableAllMenu();
			else
				OnEnableMenu();
		}

		if( m_oFunctionbar != null )
		{
			// A column of -1 in the selected range leaves no cell to edit, so the function bar and
			// its OK button are disabled. Nothing here enables them again.
			if( m_oCoreInterface.getSheetCellInfo().tSelectedRange.nCol1 == -1 )
			{
				m_oFunctionbar.setEnable(false);
				m_oFunctionbar.getOkBtn().setEnabled(false);
			}
		}
	}

	private boolean isFreezeAvailable()
	{
		boolean b = true;

		// When a freeze is already active, or the object type is 11 or 12, this returns true. For
		// any type other than 1 it returns false.
		if( m_oCoreInterface.isFreezeSheet() || m_oObjectHandler.getObjectType() == 11 || m_oObjectHandler.getObjectType() == 12 )
			return true;

		if( m_oObjectHandler.getObjectType() != 1 )
			return false;
		else
		{
			EV.SHEET_CELL_INFO oCellInfo = m_oCoreInterface.getSheetCellInfo();
			// Null cell info, or active and selected ranges that are both the single cell at row
			// 0, column 0, leave nothing to freeze.
			if( oCellInfo == null )
				b = false;
			else if( oCellInfo.tActiveRange.nRow1 == 0 && oCellInfo.tActiveRange.nCol1 == 0
					&& oCellInfo.tActiveRange.nRow2 == 0 && oCellInfo.tActiveRange.nCol2 == 0
					&& oCellInfo.tSelectedRange.nRow1 == 0 && oCellInfo.tSelectedRange.nCol1 == 0
					&& oCellInfo.tSelectedRange.nRow2 == 0 && oCellInfo.tSelectedRange.nCol2 == 0 )
				b = false;
		}

		return b;
	}

	//ICS_Action
	private MenuItem[] m_oOptionMenus;
	private ImageView[] m_oOptionMenuViews;

	/**
	 * This array and m_arrActionLayoutDrawable are parallel. They must keep the same length and
	 * order.
	 */
	private int[] m_arrActionLayoutOptionMenu = {
			R.id.insert,
			R.id.save,
			R.id.undo,
			R.id.redo,
			R.id.edit
	};

	private int[] m_arrActionLayoutDrawable= {
			R.drawable.actionbar_ico_insert_selector,
	    	R.drawable.actionbar_ico_save_selector,
	    	R.drawable.actionbar_ico_undo_selector,
	    	R.drawable.actionbar_ico_redo_selector,
	    	R.drawable.actionbar_ico_preperences_selector
	};

	public boolean onCreateOptionsMenu( Menu oMenu )
	{
		getMenuInflater().inflate( R.menu.sheet_editor_activity, oMenu );

	      //Add ICS ActionBar Support menu item, imageView  {
      	int nActionMenuCnt = m_arrActionLayoutOptionMenu.length;

      	m_oOptionMenus = new MenuItem[nActionMenuCnt];
      	m_oOptionMenuViews = new ImageView[nActionMenuCnt];

      	for( int i=0; i<nActionMenuCnt; i++ )
      	{
      		m_oOptionMenus[i] = oMenu.findItem( m_arrActionLayoutOptionMenu[i] );
      		// Each of these items needs an action view that contains R.id.imageButton.
      		m_oOptionMenuViews[i] = (ImageView)m_oOptionMenus[i].getActionView().findViewById( R.id.imageButton );
      		m_oOptionMenuViews[i].setImageResource( m_arrActionLayoutDrawable[i] );
      		m_oOptionMenuViews[i].setVisibility(View.VISIBLE);
      		m_oOptionMenuViews[i].setOnClickListener( mClickListener );
      		m_oOptionMenuViews[i].setOnLongClickListener( mLongClickListener );
      	}
	    // } ICS ActionBar
		m_oMenu = oMenu;
		// The common group stays disabled until the document has loaded.
		m_oMenu.setGroupEnabled( R.id.mainmenu_common_group_default, m_bLoadComplete );

		return super.onCreateOptionsMenu( oMenu );
	}

	public void invalidateOptionsMenu()
	{
		// onPrepareOptionsMenu is called directly so item states refresh at once, not only when
		// the menu is next shown.
		if( m_oMenu != null )
			onPrepareOptionsMenu( m_oMenu );
		super.invalidateOptionsMenu();
	}

	@Override
	protected void showPropertyEditFragment()
	{
		if( isShowPropertyEditFragment() )	// already open
			return;

		int nXmlConfigration = 0;
		switch ( m_oObjectHandler.getObjectType() )
		{
			// cell selections
			case 1:
			case 11:
			case 12:
				nXmlConfigration = R.xml.sheet_cell_property_configuration;
				break;
			// chart
			case 8:
				nXmlConfigration = R.xml.sheet_chart_property_configuration;
				break;
			default:
				return;
		}

		UiPropertyEditFragment Fragment = UiPropertyEditFragment.newInstance( nXmlConfigration, false, true );

		Fragment.show( getFragmentManager(), "PropertyEditFragment" );
	}

	//Option Menu Item Selected
	public boolean onOptionsItemSelected( MenuItem item)
	{
		// Processing Event Finished..receive Block..
		if( g_bProgressFlag == true || isActionModeEnabled())
			return false;

		Utils.hideIme( this, m_oSurfaceView.getWindowToken() );

		// Pending input in the cell or function edit is sent to the core, and the editor leaves
		// edit state before the menu command runs.
		if( m_oCellInlineEdit != null && m_etFunction != null )
		{
			if( m_oCellInlineEdit.isFocused() || m_etFunction.isFocused() ||  m_oSheetCoreStatusHelper.isSelectionFunctionMode() )
			{
				m_oCoreInterface.sendSheetInputField( 6 );
				onSheetViewTouched();
			}
		}

		// add switch menu
		switch( item.getItemId() )
		{
			case android.R.id.home:
					onBackPressed();
		   	        break;
           	case R.id.start_mw_launcher_split:
           		ComponentName componentName = new ComponentName(m_oContext.getPackageName(), m_oContext.getClass().getName());
           		MultiWindowManager.getInstance(m_oContext).startLauncher(m_oContext, componentName);
           		break;
           	case R.id.start_mw_launcher:
				// This applies only to a window that is not maximized. The exit flags are set
				// before showCloseConfirm. When it returns false because no confirmation is shown,
				// the window is finished directly.
				if (mMultiWindow != null && !mMultiWindow.isMaximized()) {
					m_bMultiExit = true;
					m_bSavingOnClose = true;
					if (showCloseConfirm() == false) {
						mMultiWindow.finish();
					}
				}
				break;
           	case R.id.menu_home_mainmenu_help:
       		{
        		Intent oHelpIntent = new Intent( this, FmHelpActivity.class );
        		startActivity( oHelpIntent );
       		}
				break;

			case R.id.edit:
				if( !m_oCoreStatusHelper.canEditProperty() )
					showToast( R.string.string_panel_edit_disabled, Toast.LENGTH_LONG );
				else
					showPropertyEditFragment();
				break;
			case R.id.zoom:
			{
				if( m_oZoomBar == null )
					m_oZoomBar = getSurfaceView().createZoomBar();

				m_oZoomBar.showZoomBar(true);
			}
				break;

			case R.id.save:
				doSave();
				break;
			case R.id.undo:
			{
				// Setting g_bProgressFlag blocks further menu selections until it is cleared
				// elsewhere. The handler message is queued before the core call.
				g_bProgressFlag = true;
				m_oHandler.sendEmptyMessage(-285);
				m_oCoreInterface.unDo();
				m_oObjectHandler.setAutoFilterRect(null , 0);
			}
				break;
			case R.id.redo:
			{
				g_bProgressFlag = true;
				m_oHandler.sendEmptyMessage(-285);
				m_oCoreInterface.reDo();
				m_oObjectHandler.setAutoFilterRect( null , 0 );
			}
				break;
			case R.id.insert :
				openInsertMenu(item.getActionView());
				break;
			case R.id.save_as:
				doSaveAs();
				break;
			case R.id.find_replace:
				// Password documents get a fresh find callback instead of the shared find/replace
				// one.
				if(m_bPasswordDoc){
					startActionMode(new UiFindActionModeCallback(this));
				}else{
					startActionMode(mFindReplaceActionModeCallback);
				}
				break;
			case R.id.protect_sheet:
				// The editable flag is read before setSheetProtection toggles the state, so it
				// already describes the state after the toggle. Turning protection on passes
				// false. Keep this call ahead of the toggle.
				if( m_oSheetbar != null )
					m_oSheetbar.setSheetEditable( m_oCoreInterface.isProtectSheet() == false, m_oCoreInterface.getSheetInfo().nCurrentSheetIndex );
				m_oCoreInterface.setSheetProtection();
				item.setChecked(m_oCoreInterface.isProtectSheet());
				refreshOptionsMenu();
				break;
			case R.id.freeze_frame:
				m_oCoreInterface.setFixFrame();
				item.setChecked( m_oCoreInterface.isFreezeSheet() );
				break;
			case R.id.recalculate:
				m_oHandler.sendEmptyMessage( -1027 );
				m_oCoreInterface.recalculate();
				break;
			case R.id.sort:
				UiSheetSortDlg oSheetSortDlg = new UiSheetSortDlg( this );
				oSheetSortDlg.createView();
		 		break;
			case R.id.filter:
				// The filter state is read before setSheetFilter toggles it. If the filter was off
				// and is still off afterwards, it could not be applied. If it was on, the auto
				// filter rect is cleared and the sheet redrawn.
				boolean IsSheetFilter	= m_oCoreInterface.getIsSheetFilterEnable();
				m_oCoreInterface.setSheetFilter();

				if(IsSheetFilter == false)
				{
					if (!m_oCoreInterface.getIsSheetFilterEnable())
					{
						showToast( getString( R.string.string_auto_filter_not_applied), Toast.LENGTH_SHORT );
					}
				}
				else
				{
					m_oObjectHandler.setAutoFilterRect(null, 0);
					m_oSurfaceView.drawAllContents();
				}
				break;
			}
		// The base handler always runs, and true is returned even for unhandled items.
		super.onOptionsItemSelected(item);
		return true;
	}

}
