package com.privenex.sheet;

import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxSurfaceView;
import com.privenex.evengine.EV;
import com.privenex.filemanager.bookclip.BookClipHelper;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper;
import com.privenex.uxcontrol.uicontrol.sheet.UiAutoFilterDlg;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionbar;
import com.privenex.uxcontrol.uicontrol.sheet.UiMiniKeyboard;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetbar;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.viewer.UxViewerGestureDetector;

/**
 * Sheet editor activity: menu state handling, formula bar and inline cell text updates,
 * the close-save dialog and the insert popup menu.
 */
public class UxSheetEditorActivity extends UxDocEditorBase
									implements com.privenex.evengine.E.EV_VIEW_MODE,
												com.privenex.evengine.E.EV_SHEET_EDITOR_STATUS,
												UDM.USER_DEFINE_MESSAGE,
												com.privenex.evengine.E.EV_GUI_EVENT,
												UxSurfaceView.OnSurfaceChangedListener,
												UiPopupMenuHelper.OnMenuItemSelectListener
{
	ICoSheetEditorCB		m_oSheetCB = null;
	public UiFunctionbar	m_oFunctionbar;
	protected boolean		m_bFunctionProcessing = false;
	
	private boolean			m_bInitialized = false;
	
	protected UiSheetbar m_oSheetbar;
	
	private UiMiniKeyboard m_oMiniCalculator;
	
	private UiMessageDialog m_oSaveConfirmDialog;
	
	private EditText m_etFunction=null;
	
	private ImageView[] m_oOptionMenuViews;	// ActionBar에 있는 메뉴.
	
	private UiAutoFilterDlg			m_oAutoFilterDlg;

	private UxSheetCoreStatusHelper m_oSheetCoreStatusHelper = null;
	
	private LinearLayout m_oSheetCelLayout = null;
	private EditText m_oCellInlineEdit = null;
	
	private EV.SHEET_CELL_INFO m_oCellInfo = null;
	
	private int m_nOrientationState = 0;
	private int m_nBeforeOrientationState = 0;
	
	private boolean mbFormulaInputByInternalProcess = false;
	private boolean m_bPasswordDoc = false;
	
	@Override
	protected void onLoadComplete() {
        // The helper is created once and kept. The second field is the same object as its sheet
        // type.
        if ( m_oCoreStatusHelper == null )
        {
            m_oCoreStatusHelper = new UxSheetCoreStatusHelper( this , m_oClipBoard, m_oObjectHandler);
            m_oSheetCoreStatusHelper = (UxSheetCoreStatusHelper)m_oCoreStatusHelper;
        }
        // The password flag is read before the menu is invalidated, so the rebuilt menu sees it.
        m_bPasswordDoc = m_oCoreInterface.isPasswordDoc();
        invalidateOptionsMenu();

        if (m_bPasswordDoc) {
            m_oGestureDetector = new UxViewerGestureDetector( this, m_oSurfaceView);
            m_oSurfaceView.setOnTouchListener( m_oGestureDetector );
            m_oSurfaceView.setGestureHandler( m_oGestureDetector );
            m_oCoreInterface.setListener( m_oViewerCB, m_oSheetCB, null, null, m_oSheetCB, null);
        }
        // On a processing error only the message dialog is shown. Initialization is not marked and
        // super.onLoadComplete is not called.
        if(m_bProcessingError)
		{
            m_oMsgDialog = new UiMessageDialog(this, this.getResources().getString(R.string.string_sheet_contextmenu_insert_function_category_info),
    				this.getResources().getString(R.string.string_err_missed_object), UiEnum.EUnitStyle.eUS_Dialog1Button);
            m_oMsgDialog.createView();
            m_oMsgDialog.show(true);
		}
        else
        {
            setCustomActionBar();

            if(m_bNewFile) {
        		new BookClipHelper().DeleteFile(m_strOpenPath);
        		m_oHandler.sendEmptyMessageDelayed(-1301, 500);
        	}
        	
        	//templete 새문서
        	if(m_bNewTemplateFile) {
        		new BookClipHelper().DeleteFile(m_strOpenPath);
        		m_oHandler.sendEmptyMessageDelayed(-1301, 500);
        	}
        	m_oFunctionbar.show( true, false );
            
            m_oSheetbar.setSheetEditable(true, -1);
            m_oSheetbar.constructSheetbar();
            
            m_oFunctionbar.toggleOkBtnCarriageReturnBtn(false);
            
            m_oSurfaceView.setOnSurfaceChangedListener(this);
            
            m_bInitialized = true;
            
            m_oProgressDialog.show(false);
            
            m_oCellInfo = m_oCoreInterface.getSheetCellInfo();
            super.onLoadComplete();
        }
	}
	
	public void onAutoFiltered(int a_nCount, String[] a_szfilterObjArr, int a_nFocusedIndex, boolean[] a_baCheckedItemArr){
		
		if( !m_oCoreInterface.isProtectSheet() ) {
			// A visible filter dialog is kept, and the new filter data is ignored.
			if( m_oAutoFilterDlg == null || m_oAutoFilterDlg.isVisible() == false ) {
				m_oAutoFilterDlg = new UiAutoFilterDlg( this, a_szfilterObjArr, a_nFocusedIndex, a_baCheckedItemArr );
				m_oAutoFilterDlg.createView();
				Rect oRect = m_oObjectHandler.getSelectionRect();
				
				// The dialog is placed at the top-left corner of the current selection rectangle.
				m_oAutoFilterDlg.setPosition(oRect.left, oRect.top);
				m_oAutoFilterDlg.show(true);
				
			}
		}
	}
	
	public void OnDisableAllMenu()
	{
		m_oOptionMenuViews[ActionMenuType.INSERT.ordinal()].setEnabled(false);
        m_oOptionMenuViews[ActionMenuType.SAVE.ordinal()].setEnabled(false);
        // Undo follows canUndo even while every other action is disabled.
        m_oOptionMenuViews[ActionMenuType.UNDO.ordinal()].setEnabled(m_oCoreStatusHelper.canUndo());
        m_oOptionMenuViews[ActionMenuType.REDO.ordinal()].setEnabled(false);
        m_oOptionMenuViews[ActionMenuType.EDIT.ordinal()].setEnabled(false);
        
        m_oMenu.findItem(R.id.save).setEnabled(false);
        m_oMenu.findItem(R.id.save_as).setEnabled(false);
		m_oMenu.findItem(R.id.find_replace).setEnabled(false);
		m_oMenu.findItem(R.id.protect_sheet).setEnabled(false);
		m_oMenu.findItem(R.id.freeze_frame).setEnabled(false);
		m_oMenu.findItem(R.id.recalculate).setEnabled(false);
		m_oMenu.findItem(R.id.sort).setEnabled(false);
		m_oMenu.findItem(R.id.filter).setEnabled(false);
		m_oMenu.findItem(R.id.zoom).setEnabled(false);
	}

	public void OnDisableMenu()
	{
		m_oOptionMenuViews[ActionMenuType.INSERT.ordinal()].setEnabled(false);
        m_oOptionMenuViews[ActionMenuType.UNDO.ordinal()].setEnabled(false);
        m_oOptionMenuViews[ActionMenuType.REDO.ordinal()].setEnabled(false);
        m_oOptionMenuViews[ActionMenuType.EDIT.ordinal()].setEnabled(false);
        
		m_oMenu.findItem(R.id.filter).setEnabled(false);
		m_oMenu.findItem(R.id.sort).setEnabled(false);
		
		// Object type 8 keeps the edit action available in the reduced menu.
		if(m_oObjectHandler.getObjectType() == 8)
		{
			m_oOptionMenuViews[ActionMenuType.EDIT.ordinal()].setEnabled(true);
		}
	}
	
	public void OnEnableMenu()
	{
		// The object type is read before the null check so the function bar test at the end still
		// works without a status helper.
		int objecttype = m_oObjectHandler.getObjectType();

        if ( m_oCoreStatusHelper != null )
        {
        	m_oOptionMenuViews[ActionMenuType.INSERT.ordinal()].setEnabled(true);
            m_oOptionMenuViews[ActionMenuType.UNDO.ordinal()].setEnabled(m_oCoreStatusHelper.canUndo());
            m_oOptionMenuViews[ActionMenuType.REDO.ordinal()].setEnabled(m_oCoreStatusHelper.canRedo());

            // the edit menu is available only for these object types
            objecttype = m_oObjectHandler.getObjectType();
       		if(objecttype == 1 
                    || objecttype == 11 
                    || objecttype == 12
                    || objecttype == 8) {

                m_oOptionMenuViews[ActionMenuType.EDIT.ordinal()].setEnabled(true);
            } else {
            	m_oOptionMenuViews[ActionMenuType.EDIT.ordinal()].setEnabled(false);
            }

            // A preview temp file disables save first. A password document also disables insert.
            // Otherwise save follows the modified state.
            if (m_bPreviewTempFile)
            {
            	m_oOptionMenuViews[ActionMenuType.SAVE.ordinal()].setEnabled(false);
            	m_oMenu.findItem(R.id.save).setEnabled(false);
            }
            else if (m_bPasswordDoc)
            {
            	m_oOptionMenuViews[ActionMenuType.INSERT.ordinal()].setEnabled(false);
                m_oOptionMenuViews[ActionMenuType.SAVE.ordinal()].setEnabled(false);
                
                m_oMenu.findItem(R.id.save).setEnabled(false);
            }
            else
            {
                m_oOptionMenuViews[ActionMenuType.SAVE.ordinal()].setEnabled(m_oCoreStatusHelper.isModified());
        		m_oMenu.findItem(R.id.save).setEnabled(m_oCoreStatusHelper.isModified());
            }
            
            
            //recalculate

            m_oMenu.findItem(R.id.recalculate).setEnabled(true);

    		m_oMenu.findItem(R.id.sort).setEnabled( m_oSheetCoreStatusHelper.canSort() );

    		m_oMenu.findItem(R.id.protect_sheet).setChecked(m_oCoreInterface.isProtectSheet());	
            // The item shows the protection state but is enabled only while the sheet is
            // unprotected.
            m_oMenu.findItem(R.id.protect_sheet).setEnabled(m_oCoreInterface.isProtectSheet() == false);
            
    		m_oMenu.findItem(R.id.freeze_frame).setChecked(m_oCoreInterface.isFreezeSheet());	
    		m_oMenu.findItem(R.id.freeze_frame).setEnabled(isFreezeAvailable());

    		m_oMenu.findItem(R.id.filter).setChecked( m_oCoreInterface.getIsSheetFilterEnable() );	
    		m_oMenu.findItem(R.id.filter).setEnabled(m_oCoreInterface.getSheetCellInfo().tSelectedRange.nCol1 > -1 );
    		
    		//save as
            if(m_bPasswordDoc)
            	m_oMenu.findItem(R.id.save_as).setEnabled(false);
            else
            	m_oMenu.findItem(R.id.save_as).setEnabled(true);
      
			if(objecttype == 1 || objecttype == 11 || objecttype == 12 )
				m_oMenu.findItem(R.id.find_replace).setEnabled(true);
			else
				m_oMenu.findItem(R.id.find_replace).setEnabled(false);
			
			m_oMenu.findItem(R.id.zoom).setEnabled(true);
		}

        // The function bar is never disabled here. It is only re-enabled when no edit field has
        // focus and the object type is not 8 or 5.
        if( isEditingCell() == false && objecttype != 8 && objecttype != 5 )
        	m_oFunctionbar.setEnable( true );
        
	}
	
	public void OnProtectedMenu()
	{
        m_oOptionMenuViews[ActionMenuType.INSERT.ordinal()].setEnabled(false);
        // Unlike OnDisableAllMenu, this method tolerates a missing status helper.
        m_oOptionMenuViews[ActionMenuType.SAVE.ordinal()].setEnabled(m_oCoreStatusHelper != null && m_oCoreStatusHelper.isModified());
        m_oOptionMenuViews[ActionMenuType.UNDO.ordinal()].setEnabled(false);
        m_oOptionMenuViews[ActionMenuType.REDO.ordinal()].setEnabled(false);
        m_oOptionMenuViews[ActionMenuType.EDIT.ordinal()].setEnabled(false);
        
        if(m_bPasswordDoc)
        	m_oMenu.findItem(R.id.save_as).setEnabled(false);
        
        m_oMenu.findItem(R.id.save).setEnabled(m_oCoreStatusHelper != null && m_oCoreStatusHelper.isModified());
        m_oMenu.findItem(R.id.recalculate).setEnabled(false);
		m_oMenu.findItem(R.id.sort).setEnabled(false);
        
		m_oMenu.findItem(R.id.protect_sheet).setChecked(true);
		
		m_oMenu.findItem(R.id.freeze_frame).setChecked(m_oCoreInterface.isFreezeSheet());	
		m_oMenu.findItem(R.id.freeze_frame).setEnabled(false);

		m_oMenu.findItem(R.id.filter).setChecked(m_oCoreInterface.getIsSheetFilterEnable()==true?true:false);	
		m_oMenu.findItem(R.id.filter).setEnabled(false);

		if(m_oFunctionbar != null)
		{
			m_oFunctionbar.setEnable(false);
		}
		
	}


    public void CheckFunctionBar()
    {
    	// m_bInitialized is set only at the end of the successful branch of onLoadComplete. Until
    	// then, and always after a processing error, this method does nothing.
    	if(m_bInitialized == false)
    		return;
    	
    	// The branch order sets priority: sheet protection wins over function processing, which
    	// wins over the no-selection and object-type checks.
    	if(m_oCoreInterface.isProtectSheet())
    	{
            m_oFunctionbar.setEnable(false);
            OnProtectedMenu();
            invalidateOptionsMenu();
    	}
    	else if( m_bFunctionProcessing)
    	{
			m_oSheetbar.show(false);
			m_oMiniCalculator.show(true);
			m_oFunctionbar.toggleOkBtnCarriageReturnBtn(true);
			
    		OnDisableAllMenu();
    	}
    	else if( m_oFunctionbar != null && 
    			 m_oCoreInterface.getSheetCellInfo().tSelectedRange.nCol1 == -1 &&
    			 m_oObjectHandler.getObjectType() != 8 &&
    			 m_oObjectHandler.getObjectType() != 5)
        {	
            m_oFunctionbar.setEnable(false);
            OnDisableMenu();
        }
        else if(m_oObjectHandler.getObjectType() != 8 &&
        		m_oObjectHandler.getObjectType() != 5)
        {	
			m_oMiniCalculator.show(false); 
			m_oSheetbar.show(true);
            m_oFunctionbar.toggleOkBtnCarriageReturnBtn(false);
            OnEnableMenu();
        }
        else
        {
        	m_oFunctionbar.setEnable(false);
        	m_oFunctionbar.clearFxEdit();
        	
            OnEnableMenu();
        }
    }

	public void OnSetFormulaFieldText(String s)
	{
		if(m_etFunction != null)
		{
			String CellText = s;
			// Null text clears both fields and leaves the internal-input flag as it was. The
			// inline edit must exist whenever the function edit does.
			if (CellText == null)
			{
				m_etFunction.setText("");
				
				m_oCellInlineEdit.setText("");
			}
			else
			{
				// The flag is raised only on the non-null path and is not cleared in this method.
				mbFormulaInputByInternalProcess = true;
				
				m_etFunction.setText(CellText);
				
				m_oCellInlineEdit.setText(CellText);
			}
		}
	}

	private int[]	mSelPosition = new int[2];
	public void OnSetFormulaFieldSelection(int start, int end)
	{
		if( m_oFunctionbar == null || m_oCellInlineEdit == null || m_oSheetCoreStatusHelper == null)
		{
			return;
		}
		
		int BeginOffset = start;
		int EndOffset = end;
		
		// Negative offsets are clamped to 0, so start -1 and end 5 give 0..5. Offsets are not
		// checked against the text length or ordered.
		if (start < 0)
		{
			BeginOffset = 0;
		}
		if (end < 0)
		{
			EndOffset = 0;
		}

		mSelPosition[0] = BeginOffset;
		mSelPosition[1] = EndOffset;
		try
		{
			// The function edit gets the selection whenever it is in selection-function mode, even
			// if the inline edit has focus.
			if( m_etFunction.isFocused() || m_oSheetCoreStatusHelper.isSelectionFunctionMode() )
			{
				onSetEditSelection(m_etFunction); 
			}
			else if(m_oCellInlineEdit.isFocused())
			{
				onSetEditSelection(m_oCellInlineEdit); 
			}
		}
		catch(IllegalAccessError e)
		{
			mSelPosition[0] = mSelPosition[1] = 0;
		}
	}

	private boolean isEditingCell(){
		// This returns true only if the inline edit exists and either edit field has focus.
		if (m_oFunctionbar != null)
		{
			if (m_oCellInlineEdit != null && (m_oFunctionbar.getFunctionEdit().isFocused() || m_oCellInlineEdit.isFocused()))
				return true;	
		}
		
		return false;
	}

    @Override
	public void setEvListener()
	{
		m_oCoreInterface.setListener( m_oViewerCB, m_oSheetCB, null, null, m_oSheetCB, null );
	}
    
    @Override
	public void openObjectToastMenu() {

		// The toast menu is suppressed in view mode 2 on a protected sheet, during function
		// processing, or while the filter dialog is showing.
		if( (getViewMode() == 2 && m_oCoreInterface.isProtectSheet()) || m_bFunctionProcessing)
			return;
		
		else if( m_oAutoFilterDlg != null && m_oAutoFilterDlg.isVisible() )
				return;

		else{
			super.openObjectToastMenu();
		}

	}
    
	public void onLayoutChanged(Rect r) {
	}
    
    

	@Override
	public void onSurfaceChanged(boolean a_bHorizontal, int a_nWidth,int a_nHeight) 
	{	
	
		// This acts only when the two recorded orientation states differ and both edit fields
		// exist.
		if(m_nBeforeOrientationState != m_nOrientationState
				&& m_oCellInlineEdit != null && m_etFunction != null)
		{
			if(m_oSheetCoreStatusHelper.isSelectionFunctionMode() || m_oSheetCelLayout.getVisibility() != View.GONE)
			{
				m_oCoreInterface.sendSheetInputField(6);
				
				onSheetViewTouched();
			}	
		
		}
	}
	
	public boolean toggleInlineCellMode()
	{
		// A false return means nothing was toggled because the function edit is disabled.
		if (!m_etFunction.isEnabled())
			return false;

		if (m_oCellInlineEdit.isFocused()) {
			m_oCoreInterface.sendSheetInputField(6);
			onSheetViewTouched();
		} else {
			// The inline edit requests focus last, so it ends up focused.
			m_etFunction.requestFocus();
			m_oCellInlineEdit.requestFocus();
		}

		return true;
	}

	public boolean showCloseConfirm() {
		
		// A false return means no dialog was shown because there are no unsaved changes.
		if( m_oCoreStatusHelper == null || !m_oCoreStatusHelper.isModified())
			return false;
		
		// The dialog is built once and reused. The title, message, button texts and dismiss
		// commands are reapplied on every call.
		if( m_oSaveConfirmDialog == null ){
			m_oSaveConfirmDialog = new UiMessageDialog(this, this.getResources().getString(R.string.string_doc_close_save_confirm_Title),
					this.getResources().getString(R.string.string_doc_close_save_confirm_message), UiEnum.EUnitStyle.eUS_Dialog3Button);
			m_oSaveConfirmDialog.createView();
		}else {
			m_oSaveConfirmDialog.setTitle(this.getResources().getString(R.string.string_doc_close_save_confirm_Title));
			m_oSaveConfirmDialog.setTextMessage(this.getResources().getString(R.string.string_doc_close_save_confirm_message));
		}
		
		m_oSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
		m_oSaveConfirmDialog.setNeutralText(R.string.string_filesave_nosave);
		m_oSaveConfirmDialog.setNagativeText(R.string.string_common_button_cancel);
		m_oSaveConfirmDialog.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
		m_oSaveConfirmDialog.setNeutralDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_No, 0);
		m_oSaveConfirmDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);
		m_oSaveConfirmDialog.registerCommandListener(this);
		m_oSaveConfirmDialog.show(true);
		return true;
	}
	
	public void openInsertMenu(View a_oAnchor) {

		// A second insert popup is never opened while one is showing.
		if (m_oinsertPopupMenuHelper != null && m_oinsertPopupMenuHelper.isShow()) {
			return;
		}

		// Without an anchor, the insert menu item's action view is used. If there is none, no
		// popup appears.
		if (a_oAnchor == null) {
			MenuItem oMenuItem = m_oMenu.findItem(R.id.insert);
			if (oMenuItem != null) {
				a_oAnchor = oMenuItem.getActionView();
			}

			if (a_oAnchor == null) {
				return;
			}
		}

		m_oinsertPopupMenuHelper = new UiPopupMenuHelper(this, a_oAnchor, R.array.sheet_insert_menu_items );
		m_oinsertPopupMenuHelper.setOnMenuItemSelectListener(this);
		m_oinsertPopupMenuHelper.show();
	}

	/**
	 * The ordinals index m_oOptionMenuViews, so reordering these constants changes which action
	 * bar view each call reaches. The array needs at least five entries.
	 */
	public enum ActionMenuType 
	{		
		INSERT,
		SAVE,
		UNDO,
		REDO,
		EDIT
	}
}
