/*
 * Builds the spreadsheet function bar inside the activity's holder layout and wires its fx,
 * carriage-return and OK buttons to one shared click listener. createView must run before the
 * other methods: it inflates the toolbar, looks up the buttons and edit box, loads the slide
 * animations and fetches the sheet inline edit. show slides the holder layout in or out. Hiding
 * only becomes final when the outgoing animation ends, which sets the layout to GONE and lets the
 * surface view draw again. The carriage-return enabled state is kept in a flag so that
 * toggleOkBtnCarriageReturnBtn can apply it again whenever the buttons are swapped.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.text.Editable;
import android.view.DragEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxDocViewerBase;
import com.privenex.sheet.UxSheetCoreStatusHelper;
import com.privenex.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.uiunit.UiUnit_Toolbar;

public class UiFunctionbar
{
    /**
     * A new dialog is created on every fx click, so getFunctionDlg returns null until the first
     * click and the latest dialog afterwards.
     */
    private UiFunctionsDialog m_oFunctionsDialog;
    /**
     * Created lazily by getFuncntionHelpPopup and reused after that.
     */
    private UiFunctionsHelpPopup m_oHelpPopup;
    private UxDocViewerBase m_oActivity;
    
    public int m_nCurrentSheetPosition = 0;
    
    // ToolBar
    private UiUnit_Toolbar m_oUnitToolbar;
    private Animation m_oIncomingAnimation;
    private Animation m_oOutgoingAnimation;
    /**
     * Its visibility is the state that both show overloads test before they act.
     */
    private LinearLayout m_oToolbarLayout;
    
    // Buttons
    private ImageButton m_oFxButton;
    private ImageButton m_oCarriageRetButton;
    private ImageButton m_oOkButton;
    
    // EditBox
    private EditText m_oFxEdit;
    /**
     * Fetched in createView, and fetched again on a carriage-return click if it was still null.
     */
    private EditText m_oSheetInlineEdit;
    /**
     * Remembered separately from the button so the state survives until
     * toggleOkBtnCarriageReturnBtn applies it.
     */
    private boolean m_bCarriageRetButtonEnabled = false;
    
    /**
     * Only stores the activity; no views exist until createView is called.
     */
    public UiFunctionbar(UxDocViewerBase a_oActivity)
    {
        m_oActivity = a_oActivity;
    }
    
    public void createView()
    {
        // The activity must be a UxSheetEditorActivity, because createView and the click handlers
        // cast it to that type.
        m_oUnitToolbar = new UiUnit_Toolbar(m_oActivity, R.layout.frame_toolbar_sheet_functionbar);
        m_oToolbarLayout = (LinearLayout)m_oActivity.findViewById(R.id.holder_layout_functionbar);
        LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Index 0 puts the toolbar before any other children of the holder, stretched to full
        // width.
        m_oToolbarLayout.addView(m_oUnitToolbar.getNativeView(), 0, oLayoutParams);
        m_oFxButton = (ImageButton) m_oUnitToolbar.getNativeView().findViewById(R.id.btn_functiombar_button_fx);
        m_oFxEdit = (EditText) m_oUnitToolbar.getNativeView().findViewById(R.id.sheet_function_edit);
        m_oCarriageRetButton = (ImageButton) m_oUnitToolbar.getNativeView().findViewById(R.id.btn_functiombar_button_return);
        m_oOkButton = (ImageButton) m_oUnitToolbar.getNativeView().findViewById(R.id.btn_functiombar_button_ok);
        m_oFxButton.setOnClickListener(mClickListener);
        m_oCarriageRetButton.setOnClickListener(mClickListener);
        m_oOkButton.setOnClickListener(mClickListener);
        
        // Returning true for every drag event keeps the EditText's own drag handling from running,
        // so a drop does not insert text into the function edit.
        m_oFxEdit.setOnDragListener(new View.OnDragListener()
        {
            @Override
            public boolean onDrag(final View view, final DragEvent event)
            {
                return true;
            }
        });

        m_oUnitToolbar.getNativeView().setVisibility(LinearLayout.VISIBLE);
        
        // Anim
        m_oIncomingAnimation = AnimationUtils.loadAnimation(m_oActivity, R.anim.bookclip_incoming_animation);
        m_oOutgoingAnimation = AnimationUtils.loadAnimation(m_oActivity, R.anim.bookclip_outgoing_animation);
        // The holder stays VISIBLE while the slide-out plays, and is set to GONE only here, once
        // the animation has finished.
        m_oOutgoingAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation){}
            @Override
            public void onAnimationRepeat(Animation animation){}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                m_oActivity.getSurfaceView().setWillNotDraw(false);
                m_oToolbarLayout.setVisibility(LinearLayout.GONE);
            }
        });
        
        m_oSheetInlineEdit = ((UxSheetEditorActivity)m_oActivity).getSheetinlineEdit();
    }
    
    /**
     * Exactly one of the two buttons is visible afterwards, and the stored flag is applied again;
     * for example, after setCarriageRetButtonnEnable(false), toggleOkBtnCarriageReturnBtn(false)
     * shows a disabled return button.
     */
    public void toggleOkBtnCarriageReturnBtn(boolean a_bShowOkHideReturn)
    {
        if ( a_bShowOkHideReturn )
        {
            m_oCarriageRetButton.setVisibility(LinearLayout.GONE);
            m_oOkButton.setVisibility(LinearLayout.VISIBLE);
        }
        else
        {
            m_oCarriageRetButton.setVisibility(LinearLayout.VISIBLE);
            m_oOkButton.setVisibility(LinearLayout.GONE);
        }
        
        m_oCarriageRetButton.setEnabled(m_bCarriageRetButtonEnabled);
    }

    
    public void setOkBtnEnable(boolean a_bEnable)
    {
        m_oOkButton.setEnabled(a_bEnable);
    }
    
    public UiFunctionsHelpPopup getFuncntionHelpPopup()
    {
        if (m_oHelpPopup == null)
            m_oHelpPopup = new UiFunctionsHelpPopup((UxSheetEditorActivity)m_oActivity);
        
        return m_oHelpPopup;
    }

    /**
     * Does nothing before createView. An animation starts only when the visibility would actually
     * change, so repeated show(true) calls do not restart the slide-in.
     */
    public void show(boolean a_bShow)
    {
        if (m_oUnitToolbar == null)
            return;
        
        if (a_bShow && m_oToolbarLayout.getVisibility() != LinearLayout.VISIBLE)
        {
            m_oToolbarLayout.setVisibility(LinearLayout.VISIBLE);
            m_oToolbarLayout.startAnimation(m_oIncomingAnimation);
        }
        else if (!a_bShow && m_oToolbarLayout.getVisibility() == LinearLayout.VISIBLE)
        {
            m_oToolbarLayout.startAnimation(m_oOutgoingAnimation);
        }
    }   
    
    /**
     * The non-animated path does not check m_oUnitToolbar, so createView must have run first.
     */
    public void show(boolean a_bShow, boolean a_bAnimation)
    {
        if(a_bAnimation)
        {
            show(a_bShow);
        }
        else
        {
            if (a_bShow)
            {
                if (m_oToolbarLayout.getVisibility() != LinearLayout.VISIBLE)
                {
                    // Focusability is switched off while the layout becomes visible, then restored
                    // for both normal and touch mode.
                    m_oFxEdit.setFocusable(false);
                    m_oToolbarLayout.setVisibility(LinearLayout.VISIBLE);
                    m_oFxEdit.setFocusable(true);
                    m_oFxEdit.setFocusableInTouchMode(true);
                }
            }
            else
            {
                // Hides the layout at once, with no animation and without calling setWillNotDraw.
                if (m_oToolbarLayout.getVisibility() != LinearLayout.GONE)
                    m_oToolbarLayout.setVisibility(LinearLayout.GONE);
            }
        }
    }
    
    public EditText getFunctionEdit()
    {
        return m_oFxEdit;
    }

    public UiFunctionsDialog getFunctionDlg()
    {
        return m_oFunctionsDialog;
    }

    /**
     * Clears the edit only when it holds text, so an empty edit is left untouched.
     */
    public void clearFxEdit()
    {
        if ( m_oFxEdit != null && m_oFxEdit.getText().length()>0 )
            m_oFxEdit.setText(null);
    }

    public void onLocale()
    {
    }

    /**
     * Re-enabling restores both focusable and focusable-in-touch-mode.
     */
    public void setEnable(boolean a_bEnable)
    {
        // The carriage-return button is not part of this switch; it is handled only by
        // setCarriageRetButtonnEnable.
        if (m_oFxEdit != null)
        {
            m_oFxEdit.setEnabled(a_bEnable);
            m_oFxEdit.setFocusable(a_bEnable);
            m_oFxEdit.setFocusableInTouchMode(a_bEnable);
        }
        
        setFxButtonEnable( a_bEnable );
        setOkButtonEnable( a_bEnable );
    }
    
    public void setFxButtonEnable( boolean a_bEnable )
    {
        if (m_oFxButton != null)
            m_oFxButton.setEnabled(a_bEnable);
    }
    
    public void setOkButtonEnable( boolean a_bEnable )
    {
        if (m_oOkButton != null)
            m_oOkButton.setEnabled(a_bEnable);
    }
    
    public void setCarriageRetButtonnEnable( boolean a_bEnable )
    {
        if (m_oCarriageRetButton != null)
            m_oCarriageRetButton.setEnabled(a_bEnable);
        
        // The flag is stored even when the button does not exist yet, so the state still takes
        // effect through toggleOkBtnCarriageReturnBtn later.
        m_bCarriageRetButtonEnabled = a_bEnable;
    }
    
    public ImageButton getOkBtn()
    {
        return m_oOkButton;
    }
    
    public ImageButton getCarriageRtnBtn()
    {
        return m_oCarriageRetButton;
    }

    /**
     * Tells the buttons apart by comparing view ids, so it assumes createView has already found
     * all three buttons.
     */
    View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (m_oFxButton.getId() == v.getId())
            {
                // Protect 일때에는 popup 을 띄우지 않는다..
                if( ((UxSheetCoreStatusHelper) ((UxSheetEditorActivity)m_oActivity).getToolBarUpdater()).isProtectSheet() )
                {
                    // On a protected sheet, the error string's resource id is sent as the
                    // message's what value and no dialog opens.
                    m_oActivity.m_oHandler.sendEmptyMessage(R.string.string_errmsg_cannot_modified_protect_sheet);
                }
                else
                {
                    m_oFunctionsDialog = new UiFunctionsDialog( m_oActivity );
                    m_oFunctionsDialog.createView();
                    m_oFunctionsDialog.show( true );
                }
            }
            else if(m_oCarriageRetButton.getId() == v.getId())
            {
                
                /*******************************
                 * Function Edit
                 *******************************/
                if( m_oFxEdit != null &&  m_oFxEdit.isFocused() )
                {
                    // The newline is always added at the end of the text, not at the cursor. The
                    // text is set again and the cursor placed after it, so "=SUM(A1" becomes
                    // "=SUM(A1\n" with the cursor at 8.
                    Editable oText = (Editable)m_oFxEdit.getEditableText();
                    oText.append('\n');
                    m_oFxEdit.setText( oText.toString() );
                    m_oFxEdit.setSelection( oText.length() );
                }
                
                /*******************************
                 * Sheet Inline Edit
                 *******************************/
                if( m_oSheetInlineEdit == null )
                {
                    // The inline edit may not have existed when createView ran, so it is looked up
                    // again here.
                    m_oSheetInlineEdit = ((UxSheetEditorActivity)m_oActivity).getSheetinlineEdit();
                }
                
                // The two edits are checked one after the other, and only a focused edit gets the
                // newline.
                if( m_oSheetInlineEdit != null && m_oSheetInlineEdit.isFocused())
                {
                    String strTemp =  m_oSheetInlineEdit.getEditableText().append('\n').toString();
                    m_oSheetInlineEdit.setText( strTemp );
                    m_oSheetInlineEdit.setSelection(strTemp.length());
                }
            }
            else if (m_oOkButton.getId() == v.getId())
            {
                // Protect 일때에는 동작하지 않는다..
                if( ((UxSheetCoreStatusHelper) ((UxSheetEditorActivity)m_oActivity).getToolBarUpdater()).isProtectSheet() )
                {
                    m_oActivity.m_oHandler.sendEmptyMessage(R.string.string_errmsg_cannot_modified_protect_sheet);
                }
                else
                {
                    // Sends the function-confirm message with the key "nStart" set to 0. On a
                    // protected sheet the error message is sent instead.
                    Utils.sendUserMessage(m_oActivity.m_oHandler, UDM.USER_DEFINE_MESSAGE.MSG_SHEET_FUNTION_CONFIRM, "nStart", 0);
                }
            }
        }
    };
}
