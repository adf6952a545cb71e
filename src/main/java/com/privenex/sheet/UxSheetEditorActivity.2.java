package com.privenex.sheet;

import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxSurfaceView;
import com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper;

/**
 * Sheet editor screen. It maps keyboard input in the cell and function edit fields to sheet
 * input-field codes and handles the action-bar option buttons.
 */
public class UxSheetEditorActivity extends UxDocEditorBase implements com.privenex.evengine.E.EV_VIEW_MODE, com.privenex.evengine.E.EV_SHEET_EDITOR_STATUS, UDM.USER_DEFINE_MESSAGE, com.privenex.evengine.E.EV_GUI_EVENT, UxSurfaceView.OnSurfaceChangedListener, UiPopupMenuHelper.OnMenuItemSelectListener {

    /**
     * True while a function is being entered. Enter then commits and ends that mode.
     */
    protected boolean m_bFunctionProcessing = false;

    private ImageView 		m_oOptionMenuViews[] 		= null;
    private MenuItem 		m_oOptionMenus[] 			= null;

    private EditText 		m_etFunction 				= null;

    private UxSheetCoreStatusHelper 	m_oSheetCoreStatusHelper 	= null;
    private EditText 					m_oCellInlineEdit 			= null;
    private boolean                     m_bDeleteBackSpace          = false;

    /**
     * These three arrays run in parallel: entry i of each describes the same action-bar button.
     * m_oOptionMenuViews and m_oOptionMenus are indexed with the same i and need at least this
     * many entries.
     */
    private int[] m_arrActionLayoutOptionMenu =
            {
                    R.id.insert,
                    R.id.save,
                    R.id.undo,
                    R.id.redo,
                    R.id.edit,
            };

    private int[] m_arrActionLayoutDrawable =
            {
                    R.drawable.actionbar_ico_insert_selector,
                    R.drawable.actionbar_ico_save_selector,
                    R.drawable.actionbar_ico_undo_selector,
                    R.drawable.actionbar_ico_redo_selector,
                    R.drawable.actionbar_ico_preperences_selector,
            };
    private int[] m_arrActionMenuString =
            {
                    R.string.string_common_toolbar_insert,
                    R.string.string_common_toolbar_save,
                    R.string.string_contextmenu_object_undo,
                    R.string.string_contextmenu_object_redo,
                    R.string.string_mainmenu_preference,
            };
    View.OnClickListener mClickListener = new View.OnClickListener() {
        // If v matches none of the option views, null is passed to onOptionsItemSelected.
        public void onClick(View v) {
            MenuItem oSelectedItem = null;
            int[] arrSize = {m_arrActionLayoutOptionMenu.length};
            for (int i=0; i<arrSize[0]; i++) {
                if (v==m_oOptionMenuViews[i]){
                    oSelectedItem = m_oOptionMenus[i];
                }
            }
            onOptionsItemSelected(oSelectedItem);
        }
    };

    View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        public boolean onLongClick(View v)
        {
            Toast t=null;
            // If no view matches, the tooltip falls back to the Insert label.
            int nResId = R.string.string_common_toolbar_insert;
            final int[] arrSize = {m_arrActionLayoutOptionMenu.length};
            for (int i=0; i<arrSize[0];i++)
            {
                if(v==m_oOptionMenuViews[i]){
                    nResId = m_arrActionMenuString[i];
                }
            }
            t = Toast.makeText(m_oActivity, nResId, Toast.LENGTH_SHORT);
            // The tooltip is anchored to the top right, 150 pixels in from the edge, at the y
            // position of the view's bottom edge.
            t.setGravity(Gravity.TOP | Gravity.RIGHT, 150, v.getBottom());
            t.show();
            return true;
        }
    };

    /**
     * Holds [selection start, selection end], recorded just before Enter commits the input.
     */
    private int mSelPosition [] = new int[2];
    View.OnKeyListener mKeylistener_enter =  new View.OnKeyListener()     {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)     {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode)
                {
                    // Backspace only sets m_bDeleteBackSpace. It then reaches the final return
                    // false, so the EditText still deletes the character.
                    case KeyEvent.KEYCODE_DEL:
                        m_bDeleteBackSpace = true;
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        // Events whose device id is -1 or 0 take this branch; all other devices
                        // take the else branch. Both branches handle Enter the same way except for
                        // the Ctrl+Enter check, so any change to the Enter handling has to be made
                        // in both.
                        if (event.getDeviceId() == -1 || event.getDeviceId() == 0)
                        {
                            // While a function is being entered, Enter commits the input with code
                            // 0 and closes the keyboard instead of moving focus. The flag is
                            // cleared before message -1030 is sent, so a handler reading it sees
                            // false.
                            if (m_bFunctionProcessing)
                            {
                                onChangeImm(false);
                                m_oCoreInterface.sendSheetInputField(0);
                                // onSheetViewTouched is posted rather than called, so it runs only
                                // after this key event has finished dispatching.
                                m_oHandler.post(new Runnable()
                                {
                                    public void run()
                                    {
                                        onSheetViewTouched();
                                    }
                                });
                                m_bFunctionProcessing = false;

                                m_oHandler.sendEmptyMessage(-1030);
                                return true;
                            }

                            // The selection is recorded in mSelPosition before the commit, and
                            // focus is requested again afterwards, so the cell editor stays the
                            // active input.
                            if (m_oCellInlineEdit.isFocused())
                            {
                                mSelPosition[0] = m_oCellInlineEdit.getSelectionStart();
                                mSelPosition[1] = m_oCellInlineEdit.getSelectionEnd();
                                m_oCoreInterface.sendSheetInputField(0);
                                m_oCellInlineEdit.requestFocus();
                                m_oCoreInterface.sendSheetFocusEvent();
                            }
                            else if ((m_oSheetCoreStatusHelper.m_nEditMode & 4) != 0)
                            {
                                mSelPosition[0] = m_etFunction.getSelectionStart();
                                mSelPosition[1] = m_etFunction.getSelectionEnd();
                                m_oCoreInterface.sendSheetInputField(0);
                                m_etFunction.requestFocus();
                                m_oCoreInterface.sendSheetFocusEvent();
                            }
                            else
                            {
                                // Otherwise the function field is entered with the caret at offset
                                // 0. Setting edit mode 4 here makes the next Enter take the branch
                                // above.
                                m_etFunction.setSelection(0,0);
                                m_etFunction.requestFocus();
                                m_oCoreInterface.sendSheetFocusEvent();
                                m_oSheetCoreStatusHelper.setEditMode(4);
                            }
                            return true;
                        }
                        else
                        {
                            // Ctrl+Enter on a hardware keyboard inserts a line break into the cell
                            if ((event.getMetaState() & KeyEvent.META_CTRL_LEFT_ON) == KeyEvent.META_CTRL_LEFT_ON)
                            {
                                // The line break is always appended at the end of the text, not at
                                // the caret, and the caret is then put after it.
                                Editable texts = m_oCellInlineEdit.getEditableText();
                                char enter = '\n';
                                texts.append(enter);
                                m_oCellInlineEdit.setText(texts.toString());
                                m_oCellInlineEdit.setSelection(texts.length());
                                return true;
                            }

                            if (m_bFunctionProcessing)
                            {
                                onChangeImm(false);
                                m_oCoreInterface.sendSheetInputField(0);
                                m_oHandler.post(new Runnable()
                                {
                                    public void run()
                                    {
                                        onSheetViewTouched();
                                    }
                                });
                                m_bFunctionProcessing = false;

                                m_oHandler.sendEmptyMessage(-1030);
                                return true;
                            }

                            if (m_oCellInlineEdit.isFocused())
                            {
                                mSelPosition[0] = m_oCellInlineEdit.getSelectionStart();
                                mSelPosition[1] = m_oCellInlineEdit.getSelectionEnd();
                                m_oCoreInterface.sendSheetInputField(0);
                                m_oCellInlineEdit.requestFocus();
                                m_oCoreInterface.sendSheetFocusEvent();
                            }
                            else if ((m_oSheetCoreStatusHelper.m_nEditMode & 4) != 0)
                            {
                                mSelPosition[0] = m_etFunction.getSelectionStart();
                                mSelPosition[1] = m_etFunction.getSelectionEnd();
                                m_oCoreInterface.sendSheetInputField(0);
                                m_etFunction.requestFocus();
                                m_oCoreInterface.sendSheetFocusEvent();
                            }
                            else
                            {
                                m_etFunction.setSelection(0,0);
                                m_etFunction.requestFocus();
                                m_oCoreInterface.sendSheetFocusEvent();
                                m_oSheetCoreStatusHelper.setEditMode(4);
                            }
                            return true;
                        }

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    {
                        // Only leave the input when the caret is already at its start
                        if (v.getId() == R.id.sheet_cell_inline_edit && m_oCellInlineEdit.getSelectionStart() > 0)
                            return false;
                        if (v.getId() == R.id.sheet_function_edit && m_etFunction.getSelectionStart() > 0)
                            return false;

                        // At column 0 code 6 is sent instead of 5. Up sends the same 6 at row 0
                        // instead of 4.
                        if(m_oCoreInterface.getSheetCellInfo().tSelectedRange.nCol1 == 0)
                        {
                            m_oCoreInterface.sendSheetInputField(6);
                        }else
                        {
                            m_oCoreInterface.sendSheetInputField(5);
                        }

                        m_oHandler.post(new Runnable()
                        {
                            public void run()
                            {
                                onSheetViewTouched();
                            }
                        });
                        return true;
                    }

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    {
                        // Only leave the input when the caret is already at its end
                        if(v.getId() == R.id.sheet_cell_inline_edit && m_oCellInlineEdit.getSelectionEnd() < m_oCellInlineEdit.getText().length())
                            return false;
                        if(v.getId() == R.id.sheet_function_edit && m_etFunction.getSelectionEnd() < m_etFunction.getText().length())
                            return false;

                        m_oCoreInterface.sendSheetInputField(3);
                        m_oHandler.post(new Runnable()
                        {
                            public void run()
                            {
                                onSheetViewTouched();
                            }
                        });
                        return true;
                    }
                    // Tab sends the same code 3 as Right, but without checking the caret position.
                    case KeyEvent.KEYCODE_TAB:
                    {
                        m_oCoreInterface.sendSheetInputField(3);
                        m_oHandler.post(new Runnable()
                        {
                            public void run()
                            {
                                onSheetViewTouched();
                            }
                        });
                        return true;
                    }
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    {
                        // Down leaves the input only from the last layout line, and Up only from
                        // the first. Otherwise the EditText moves between its own lines.
                        if(v.getId() == R.id.sheet_cell_inline_edit && m_oCellInlineEdit.getLayout().getLineForOffset(m_oCellInlineEdit.getSelectionStart()) < m_oCellInlineEdit.getLineCount()-1)
                            return false;
                        if(v.getId() == R.id.sheet_function_edit && m_etFunction.getLayout().getLineForOffset(m_etFunction.getSelectionStart()) < m_etFunction.getLineCount()-1)
                            return false;

                        m_oCoreInterface.sendSheetInputField(2);
                        m_oHandler.post(new Runnable()
                        {
                            public void run()
                            {
                                onSheetViewTouched();
                            }
                        });
                        return true;
                    }
                    case KeyEvent.KEYCODE_DPAD_UP:
                    {
                        if(v.getId() == R.id.sheet_cell_inline_edit && m_oCellInlineEdit.getLayout().getLineForOffset(m_oCellInlineEdit.getSelectionStart()) > 0)
                            return false;
                        if(v.getId() == R.id.sheet_function_edit && m_etFunction.getLayout().getLineForOffset(m_etFunction.getSelectionStart()) > 0)
                            return false;

                        if(m_oCoreInterface.getSheetCellInfo().tSelectedRange.nRow1 == 0)
                        {
                            m_oCoreInterface.sendSheetInputField(6);
                        }else
                        {
                            m_oCoreInterface.sendSheetInputField(4);
                        }

                        m_oHandler.post(new Runnable()
                        {
                            public void run()
                            {
                                onSheetViewTouched();
                            }
                        });
                        return true;

                    }
                }
            }
            else if (event.getAction() == KeyEvent.ACTION_UP)
            {
                // F2 and Escape act on key release, while navigation acts on key press.
                switch(keyCode)
                {
                    case KeyEvent.KEYCODE_F2:
                        // If toggleInlineCellMode returns false, F2 is left to default handling.
                        if (toggleInlineCellMode())
                            return true;
                        break;
                    case KeyEvent.KEYCODE_ESCAPE:
                        m_oCoreInterface.sendSheetInputField(1);
                        m_oHandler.post(new Runnable()
                        {
                            public void run()
                            {
                                onSheetViewTouched();
                            }
                        });
                        return true;
                }
            }
            // Keys not handled above return false, so the view's default handling still applies.
            return false;
        }
    };

}
