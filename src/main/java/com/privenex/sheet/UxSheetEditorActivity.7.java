package com.privenex.sheet;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.sec.multiwindow.IMultiWindow;
import android.text.InputFilter;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoNotification;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxSurfaceView;
import com.privenex.evengine.EV;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.sheet.UiInsertChartDialogFragment;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetInsertCellDialog;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetbar;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UxSheetEditorActivity extends UxDocEditorBase implements com.privenex.evengine.E.EV_VIEW_MODE, com.privenex.evengine.E.EV_SHEET_EDITOR_STATUS, UDM.USER_DEFINE_MESSAGE, com.privenex.evengine.E.EV_GUI_EVENT, UxSurfaceView.OnSurfaceChangedListener, UiPopupMenuHelper.OnMenuItemSelectListener
{
    private static int[] $SWITCH_TABLE$com$privenex$uxcontrol$uiunit$UiEnum$EUnitCommand;

    protected UiSheetbar m_oSheetbar;

    protected boolean m_bFunctionProcessing = false;
    private boolean m_bInitialized = false;

    private EditText m_etFunction = null;
    private UxSheetCoreStatusHelper m_oSheetCoreStatusHelper = null;
    private String m_strOverwritePath = "";
    private UiFileSaveDialog m_oFileSaveDialog = null;
    private LinearLayout m_oSheetCelLayout = null;
    private LinearLayout m_oSheetSubCellLayout = null;
    private EditText m_oCellInlineEdit = null;
    private int m_nMinCellInlineEditWidth = 0;
    private int m_nMaxCellInlineEditWidth = 0;
    private EV.SHEET_CELL_INFO m_oCellInfo = null;

    private int m_nOrientationState = 0;
    private int m_nBeforeOrientationState = 0;
    private EV.SHEET_FORMAT_INFO m_oSheetFormatInfo = null;

    private boolean m_bPasswordDoc = false;
    private boolean m_bEditLayoutProcess = false;

    private boolean m_bMultiExit = false;
    IMultiWindow mMultiWindow;
    private ImageView m_oSheetbarIndicator;
    
    /**
     * Order matters: the flag is cleared and the editors are closed before the sheetbar is shown
     * again and the view-touched handling runs.
     */
    private void cancelInputEdit()
    {
        m_bFunctionProcessing = false;

        showIme(false);
        m_oSheetCoreStatusHelper.setEditMode(1);
        m_oCoreInterface.sendSheetInputField(1);
        
        m_oSheetbar.show(true);
        
        m_oHandler.sendEmptyMessage(-1030);
        onSheetViewTouched();
    }
    
    @Override
    public void onPreparePopupMenu(UiPopupMenuHelper.Menu a_oMenu)
    {
    }
    
    @Override
    public void onPopupMenuItemSelected(UiPopupMenuHelper.MenuItem a_oItem)
    {
        switch(a_oItem.getId())
        {
            case R.id.gallery:
                insertGalleryImage(false);
                break;
                
            case R.id.camera:
                insertCameraImage(false);
                break;
                
            case R.id.cells:
            {
                if(m_oObjectHandler.getObjectType() == 11)
                    m_oCoreInterface.insertRow(false);
                else if(m_oObjectHandler.getObjectType() == 12)
                    m_oCoreInterface.insertColumn(true);
                else
                {
                    UiSheetInsertCellDialog oInsertCellDialog = new UiSheetInsertCellDialog(this);
    
                    oInsertCellDialog.show();
                }
                break;
            }
                
            case R.id.row:
            {
                m_oCoreInterface.insertRow(false);
                break;
            }
                
            case R.id.column:
            {
                m_oCoreInterface.insertColumn(false);
                break;
            }
                
            case R.id.chart:
            {
                UiInsertChartDialogFragment oChartDialogFragment = new UiInsertChartDialogFragment();
                    getFragmentManager().beginTransaction().add(R.id.holder_layout_word_document_view, oChartDialogFragment, "Insert chart").addToBackStack(null).commit();
                }
                break;
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // Back is ignored until initialisation. After that, it closes the first open item in this
        // order: toast menu, sheet rename, cell or function input, chart dialog, then the
        // document.
        if(m_bInitialized == true)
        {
            if(m_oObjectToastMenu != null && m_oObjectToastMenu.isShow() == true)
            {
                m_oObjectToastMenu.hideAllWindow();
            } else if(m_oSheetbar.isRenameMode() == true) {
                m_oSheetbar.endRenameEditMode();
            } else {
                Fragment oChartDialogFragment = getFragmentManager().findFragmentByTag("Insert chart");
                if(m_oSheetCoreStatusHelper.isEditInFieldMode() == true || m_bFunctionProcessing == true || m_oSheetCoreStatusHelper.getEditMode() == 8)
                {
                    cancelInputEdit();
                } else if(oChartDialogFragment != null && oChartDialogFragment.isVisible() == true){
                    getFragmentManager().beginTransaction().remove(oChartDialogFragment).commit();
                } else if (showCloseConfirm() == false) {
                	m_oCoreInterface.closeEngine();
                	
                	if(true == m_bNewFile)
                	{
                		m_bNewFile = false;
                	}
                	else if(true == m_bNewTemplateFile)
                	{
                		m_bNewTemplateFile = false;
                	}
                	else if( true == m_bWebfile )
                	{
                		m_bWebfile = false;
                		// For a web file, the file at the open path is deleted on close.
                		FmFileUtil.deleteFile(m_strOpenPath);
                	}
                	else if( m_bThumbnailSave )
                	{
                		m_bThumbnailSave = false;
                		return;
                	}
                	
                	super.onBackPressed();
                }
            }   
        }
    }
    
    @Override
    public void onPause()
    {
        // The null checks cover a pause before the editors and status helper exist.
        if(m_oSheetCoreStatusHelper != null && m_oCellInlineEdit != null && m_etFunction != null)
        {
            if(m_oCellInlineEdit.isFocused() == true || m_etFunction.isFocused() == true || m_oSheetCoreStatusHelper.isSelectionFunctionMode() == true)
            {
                // Focus in either editor, or selection-function mode, makes the core get
                // input-field code 6 before pausing.
                m_oCoreInterface.sendSheetInputField(6);
                onSheetViewTouched();
            }
        }
        
        super.onPause();
    }

    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
    {
        // Case labels are the command's position in the EUnitCommand switch table
        switch($SWITCH_TABLE$com$privenex$uxcontrol$uiunit$UiEnum$EUnitCommand()[a_eCommand.ordinal()])
        {
            case 53:
                if(m_oSurfaceView.isFocused() == false)
                {
                    new Handler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                        }
                    });
                }
                break;

            case 54:
                if(m_oSheetCoreStatusHelper != null && m_oSheetCoreStatusHelper.isSelectionFunctionMode() == false && m_oSheetCoreStatusHelper.isProtectSheet() == false)
                    m_oSheetCoreStatusHelper.update();
                break;

            case 162:
                mbPrintSave = false;
                mbSendSave = false;
                m_bSavingOnClose = false;
                break;

            case 163:
            {
                // a_aoArgs[0] must be a String path. Any other type throws ClassCastException.
                String strFullPath = new String((String)a_aoArgs[0]);
                if(m_oCoreInterface != null)
                {
                    setSavePath(m_oCoreInterface.saveDocumentAs(strFullPath));
                }
                break;
            }

            case 164:
                setSavePath(m_oCoreInterface.saveDocument(m_strOverwritePath));
                break;

            case 199:
                {
                    // Documents without a path that can be written in place get the save dialog.
                    // Either branch sets m_bSavingOnClose, which case 200 checks.
                    if(isGuideFile() == true || m_bNewFile == true || isReadOnly() || isNewTemplateFile() || isWebFile() || m_bNewFile == true)
                    {
                        // The dialog is created once, using the orientation at creation, and
                        // reused. A second request while it is showing is ignored.
                        if(m_oFileSaveDialog != null && m_oFileSaveDialog.isShow())
                            break;
                        
                        if(m_oFileSaveDialog == null)
                            m_oFileSaveDialog = new UiFileSaveDialog(this, this.getResources().getConfiguration().orientation);
                        
                        if(isNewTemplateFile() || isWebFile() )
                            m_oFileSaveDialog.setDefaultSavePath(m_strCurrentPath);
                        else 
                            m_oFileSaveDialog.setDefaultSavePath(Utils.getPath( m_strOpenPath ));

                        m_oFileSaveDialog.createView();
                        m_oFileSaveDialog.registerCommandListener(this);
                        m_oFileSaveDialog.show(true);

                        m_bSavingOnClose = true;
                    }
                    else
                    {
                        if(m_oCoreInterface != null)
                        {
                            // Password documents are always saved through save-as.
                            if(m_bPasswordDoc)
                                doSaveAs();
                            else
                                onSave();
                        }
                        
                        m_bSavingOnClose = true;
                    }
                }
                break;

            case 200:
                m_oCoreInterface.closeEngine();
                
                // mMultiWindow must be set whenever both m_bMultiExit and m_bSavingOnClose are
                // true.
                if(m_bMultiExit && m_bSavingOnClose)
                    mMultiWindow.finish();
                
                // A thumbnail save of an existing file clears the flag and does not finish the
                // activity.
                if(true == m_bThumbnailSave && false == m_bNewFile && false == m_bNewTemplateFile && false == m_bWebfile)
                {
                    m_bThumbnailSave = false;
                    
                    break;
                }
                
                finish();
                    
                break;

            case 202:
                // The flag is set even when the dialog is already showing.
                mbPrintSave = true;
                
                if(m_oFileSaveDialog != null && m_oFileSaveDialog.isShow() == true)
                    break;
                
                if(m_oFileSaveDialog == null)
                    m_oFileSaveDialog = new UiFileSaveDialog(this, this.getResources().getConfiguration().orientation);
                
                if(isNewTemplateFile())
                    m_oFileSaveDialog.setDefaultSavePath(m_strCurrentPath);
                else
                    m_oFileSaveDialog.setDefaultSavePath(Utils.getPath( m_strOpenPath ));
                m_oFileSaveDialog.createView();
                m_oFileSaveDialog.registerCommandListener(this);
                m_oFileSaveDialog.show(true);
                break;

            case 203:
                // The flag is set even when the dialog is already showing.
                mbSendSave = true;
                
                if(m_oFileSaveDialog != null && m_oFileSaveDialog.isShow() == true)
                    break;
                
                if(m_oFileSaveDialog == null)
                    m_oFileSaveDialog = new UiFileSaveDialog(this, this.getResources().getConfiguration().orientation);
                
                if(isNewTemplateFile())
                    m_oFileSaveDialog.setDefaultSavePath(m_strCurrentPath);
                else
                    m_oFileSaveDialog.setDefaultSavePath(Utils.getPath( m_strOpenPath ));
                m_oFileSaveDialog.createView();
                m_oFileSaveDialog.registerCommandListener(this);
                m_oFileSaveDialog.show(true);
                break;

            case 219:
                // A four-letter extension is cut by one character, so "a.xlsx" gives "a.xls". If
                // that file exists, the user confirms the overwrite, and case 164 then saves to
                // the remembered path.
                if(FmFileUtil.getFileExtString(m_strOpenPath).length() == 4)
                {
                    String szTmpFilePath = m_strOpenPath.substring(0, m_strOpenPath.length()-1);

                    if(FmFileUtil.isExist(szTmpFilePath))
                    {
                        CoNotification.Confirm(this, this, R.string.string_common_contextmenu_saveas, R.string.string_common_filesave_overwrite, UiEnum.EUnitCommand.eUC_File_SaveAsOverwite);
                        m_strOverwritePath = szTmpFilePath;
                        break;
                    }
                }
                // Otherwise the document is saved over the path it was opened from.
                setSavePath( m_oCoreInterface.saveDocument( m_strOpenPath ) );
                break;
                
            default:
                break;
        }
    }

    public void syncPageIndex(int a_nIndex)
    {
        m_oViewerCB.changeCurrentPageIndex(a_nIndex);
        // Changing pages clears the auto-filter rectangle.
        m_oObjectHandler.setAutoFilterRect(null, 0);
    }

    /**
     * Copies the formula bar text into the inline editor. Edit mode 8 and focus are set only when
     * isCell is true and styling applied.
     */
    protected void makeCellEdit(Boolean isCell)
    {
        getSurfaceView().cancelPerformLongClick();
        if(cellInlineEditStyle())
        {
            m_oCellInlineEdit.setText(m_etFunction.getText().toString());
            if(isCell == true)
            {
                m_oSheetCoreStatusHelper.setEditMode(8);
                m_oCellInlineEdit.requestFocus();
            }
        }
    }

    protected boolean cellInlineEditStyle()
    {
        boolean bReturn = false;
        // Inline cell input is capped at 1024 characters.
        android.text.InputFilter rl = new android.text.InputFilter.LengthFilter(1024);
        m_oSheetFormatInfo = m_oCoreInterface.getSheetFormatInfo();
        // Styling happens only when the core reports a non-zero font or fill colour. Otherwise
        // this returns false, and makeCellEdit neither copies text nor enters edit mode.
        if(m_oSheetFormatInfo.dwFontColor != 0 || m_oSheetFormatInfo.dwFillColor != 0)
        {
            m_oCellInlineEdit.setPaintFlags(0);
            // Replacing all paint flags keeps bold, underline or strike-through from an earlier
            // cell from carrying over.
            m_oCellInlineEdit.setPaintFlags(Paint.DEV_KERN_TEXT_FLAG);
            m_oCellInlineEdit.setFilters(new InputFilter[] {rl});
            if(m_oSheetFormatInfo.bBold != 0)
                m_oCellInlineEdit.setPaintFlags(m_oCellInlineEdit.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            if(m_oSheetFormatInfo.bUnderLine != 0)
                m_oCellInlineEdit.setPaintFlags(m_oCellInlineEdit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            if(m_oSheetFormatInfo.bStrikeout != 0)
                m_oCellInlineEdit.setPaintFlags(m_oCellInlineEdit.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if(m_oSheetFormatInfo.bItalic != 0)
                m_oCellInlineEdit.setTypeface(m_oCellInlineEdit.getTypeface(), Typeface.ITALIC);
            m_oCellInlineEdit.setPaintFlags(m_oCellInlineEdit.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);

            m_oCellInlineEdit.setTextColor(m_oSheetFormatInfo.dwFontColor);
            // A fill colour of 0 means no fill, so the editor shows white.
            if(m_oSheetFormatInfo.dwFillColor == 0)
                m_oCellInlineEdit.setBackgroundColor(Color.WHITE);
            else
                m_oCellInlineEdit.setBackgroundColor(m_oSheetFormatInfo.dwFillColor);
            // Passing false makes makeCellRect always apply the computed width and height.
            makeCellRect(false);
            m_oCellInlineEdit.setPadding(0, 0, 0, 0);

            bReturn = true;
        }
        return bReturn;
    }

    protected void makeCellRect(boolean a_bMove)
    {
        int line = 2;
        m_oSheetFormatInfo = m_oCoreInterface.getSheetFormatInfo();
        m_oCellInfo = m_oCoreInterface.getSheetCellInfo();

        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int nCurrentZoomRatio = m_oCoreInterface.getCurrentZoomRatio();

        float nCoreFontSize = m_oSheetFormatInfo.nFontSize;
        // Derived font size: zoom 150 and core size 10 give 1.5 * 10 * 2.5 = 37.5, which
        // intValue() truncates to 37.
        Float nFontSize = (float) (((float)nCurrentZoomRatio / 100) * nCoreFontSize * 2.5);
        m_oCellInlineEdit.setTextSize(nFontSize.intValue());

        // The active range is widened by 2 and heightened by 5. For example, left 100 and right
        // 180 give a width of 82.
        int nInlineEditWidth    = m_oCellInfo.tActiveRange.nRight - m_oCellInfo.tActiveRange.nLeft + 2;
        int nInlineEditHeight   = m_oCellInfo.tActiveRange.nBottom - m_oCellInfo.tActiveRange.nTop + 5;

        // When the edit text runs past the cell's right edge, the width follows the text range
        // instead.
        if(m_oCellInfo.tEditTextRange.nRight > m_oCellInfo.tActiveRange.nRight)
            nInlineEditWidth = m_oCellInfo.tEditTextRange.nRight - m_oCellInfo.tEditTextRange.nLeft + 2;

        // Inverted ranges would give negative sizes, so both are clamped to 0.
        if(nInlineEditWidth < 0)
            nInlineEditWidth = 0;
        if(nInlineEditHeight < 0)
            nInlineEditHeight = 0;

        m_nMinCellInlineEditWidth = nInlineEditWidth;
        // The editor may grow from the cell's left edge to the display's right edge. For example,
        // a 1280 display with left 100 gives 1182.
        m_nMaxCellInlineEditWidth = display.getWidth() - m_oCellInfo.tActiveRange.nLeft + 2;

        // With wrap, the editor cannot grow past the cell width, so text breaks inside the cell.
        if(m_oSheetFormatInfo.bWrap)
            m_oCellInlineEdit.setMaxWidth(m_nMinCellInlineEditWidth);
        else
            m_oCellInlineEdit.setMaxWidth(m_nMaxCellInlineEditWidth);

        m_oCellInlineEdit.setMinimumWidth(m_nMinCellInlineEditWidth);
        m_oCellInlineEdit.setMinimumHeight(nInlineEditHeight);

        // Size is forced only on a fresh layout, an empty editor, or an orientation change.
        // Storing the new orientation makes that resize happen once per change.
        if(a_bMove == false || m_oCellInlineEdit.length() == 0 || m_nBeforeOrientationState != m_nOrientationState)
        {
            m_nBeforeOrientationState = m_nOrientationState;

            m_oCellInlineEdit.setWidth(nInlineEditWidth);
            m_oCellInlineEdit.setHeight(nInlineEditHeight);
        }

        m_oCellInlineEdit.setSingleLine(false);
        int nLine = 0;
        // The font size guard keeps the divisor at 1 or more. For example, height 85, font 37 and
        // zoom 150 give 85 / (37 + 15) = 1 line.
        if(nFontSize.intValue() > 0)
            nLine = nInlineEditHeight / (nFontSize.intValue() + (nCurrentZoomRatio / 10));
        // Falls back to the default of 2 lines when the cell is shorter than one text line.
        if(nLine <= 0)
            nLine = line;

        m_oCellInlineEdit.setLines(nLine);

        // Without wrap, max lines is the larger of 2 and the computed line count.
        if(!m_oSheetFormatInfo.bWrap)
        {
            if(nLine > line)
                line = nLine;
            m_oCellInlineEdit.setMaxLines(line);
        }
    }

    public void moveCellInlineEdit()
    {
        if(m_oCellInlineEdit == null || m_etFunction == null)
            return;
        
        if(m_bFunctionProcessing)
            m_etFunction.requestFocus();
        else
        {
            // Repositioning happens only in view mode 2, and only while the inline editor or
            // formula bar has focus.
            if(getViewMode() == 2)
            {
                if(m_oCellInlineEdit.isFocused() == false && m_etFunction.isFocused() == false)
                    return;
    
                m_oCellInfo = m_oCoreInterface.getSheetCellInfo();
    
                // Height is taken before makeCellRect and reapplied after it, overriding the
                // height set there.
                int nHeight = m_oCellInfo.tActiveRange.nBottom - m_oCellInfo.tActiveRange.nTop + 5;
                    
                makeCellRect(true);
                
                int nLeft;
                int nTop;
                
                // The active range is used only when both its left and top exceed 1. Otherwise the
                // selected range gives the position.
                if(m_oCellInfo.tActiveRange.nLeft > 1 && m_oCellInfo.tActiveRange.nTop > 1)
                {
                    nLeft = m_oCellInfo.tActiveRange.nLeft;
                    nTop = m_oCellInfo.tActiveRange.nTop;
                }
                else
                {
                    nLeft = m_oCellInfo.tSelectedRange.nLeft;
                    nTop = m_oCellInfo.tSelectedRange.nTop;
                }
                
                // The layout is shifted 4 pixels up-left to make room for the 2-pixel sub-layout
                // padding. For example, left 100 becomes 96, while values of 4 or less are used
                // unchanged.
                m_oSheetCelLayout.setPadding(nLeft > 4 ? nLeft - 4 : nLeft, nTop > 4 ? nTop - 4 : nTop, 0, 0);
                m_oSheetSubCellLayout.setPadding(2, 2, 2, 2);
    
                m_oSheetCelLayout.setVisibility(View.VISIBLE);
    
                if(m_oSheetFormatInfo.bWrap == false)
                {
                    // Without wrap, the width becomes the measured text width, replacing the size
                    // set by makeCellRect.
                    int nWidth = (int)m_oCellInlineEdit.getPaint().measureText(m_oCellInlineEdit.getText().toString());
                    m_oCellInlineEdit.setWidth(nWidth);
                }
                
                m_oCellInlineEdit.setHeight(nHeight);
                    
                m_oSheetCelLayout.requestLayout();
    
                m_bEditLayoutProcess = true;
            }
        }
    }
    
    public void setIndicatorX(float a_nX)
    {
        // The indicator is drawn 5 pixels left of the given x.
        m_oSheetbarIndicator.setX(a_nX-5);
    }
    
    public void showSheetbarIndicator(boolean a_bShow)
    {
        if(a_bShow == true)
            m_oSheetbarIndicator.setVisibility(View.VISIBLE);
        else
            m_oSheetbarIndicator.setVisibility(View.GONE);
    }
    
    @Override
    public boolean processKeyShortcutEvent(KeyEvent a_oEvent)
    {
        boolean a_bResult = false;
        
        // Only the left Ctrl key is checked here. Right Ctrl combinations go straight to the base
        // class.
        if((a_oEvent.getMetaState() & KeyEvent.META_CTRL_LEFT_ON) == KeyEvent.META_CTRL_LEFT_ON)
        {
            switch(a_oEvent.getKeyCode())
            {
                case KeyEvent.KEYCODE_M:
                    m_oSurfaceView.clearFocus();
                    a_bResult = true;
                    break;
                default:
                    a_bResult = super.processKeyShortcutEvent(a_oEvent);
                    break;
            }
        }
        else
        {
            a_bResult = super.processKeyShortcutEvent(a_oEvent);
        }
            
        return a_bResult;
    }
        
    @Override
    public void sendDummyEvent()
    {
        // Surface focusability is restored before the base class sends its event.
        toolbarDefocus();
        super.sendDummyEvent();
    }
    
    @Override
    public void toolbarDefocus()
    {
        m_oSurfaceView.setFocusable(true);
    }
}
