/*
 * Shows a resize dialog for the selected object, with width and height fields in display units
 * filled from an original size given in tenths. The core supplies an upper limit for each
 * dimension when the dialog is created. A text watcher on each field clamps typed values between
 * 0.2 and that limit and, while keep-ratio is on, writes the matching value into the other field
 * through calculateRatio. Input comes from an on-screen keypad that follows whichever field was
 * last touched, so changeCurrentEdit must run before typing for the right field to be linked. OK
 * converts both fields back to tenths and sends them to the core.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UiKeyPadView;
import com.privenex.common.Utils;
import com.privenex.common.UxDocViewerBase;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.customwidget.UiSlideButton;

public class UiResizeDialog extends StyleableDialog implements View.OnClickListener, DialogInterface.OnClickListener,
		UiSlideButton.OnValueChangedListener {

	UxDocViewerBase m_oActivity;
	private CoCoreFunctionInterface m_oCoreInterface;

	private EditText m_oEditWidth;
	private EditText m_oEditHeight;
	/**
	 * Character cap applied to both fields through a length filter; the watcher reloads it from
	 * resources only when it is 0.
	 */
	private int m_nMaxEditTextLength = 5;
	/**
	 * True while the width field is the current one; it decides the direction of calculateRatio
	 * and which field receives the linked value.
	 */
	private boolean m_bWidthEdit;	
	private float m_fMinWidth, m_fMaxWidth, m_fMinHeight, m_fMaxHeight;

	/**
	 * Field the keypad writes into; the watchers ignore changes made to any other field.
	 */
	private EditText m_oCurrentEdit;
	private boolean m_bKeepRatio;
	UiKeyPadView m_oKeyPad;
	UiSlideButton m_oBtnKeepRatio;

	
	/**
	 * Original size in tenths, as passed in; used for the initial text and as the fixed ratio for
	 * linked values.
	 */
	private int m_nOriWidth ;
	private int m_nOriHeight ;
	
	private final int EDIT_TYPE_FOR_WIDTH = 0;
	private final int EDIT_TYPE_FOR_HEIGHT = 1;

	public UiResizeDialog(UxDocViewerBase a_oActivity, int a_nOriWidth, int a_nOriHeight, boolean a_bKeepRatio) {
		super(a_oActivity, R.style.Polaris_Panel);
		m_oActivity = a_oActivity;
		m_oCoreInterface = m_oActivity.getCoreInterface();
		
		m_nOriWidth = a_nOriWidth;
		m_nOriHeight = a_nOriHeight;
		m_bKeepRatio = a_bKeepRatio;
	}
	public void hideKeepRatioControl(){
		LinearLayout oKeepRatioLayout = (LinearLayout) findViewById( R.id.resize_dialog_keep_ratio );
		if( oKeepRatioLayout != null )
			oKeepRatioLayout.setVisibility( View.GONE );
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setView( R.layout.dialog_resize );
        setTitle(R.string.string_contextmenu_object_resize);        
        setButton(BUTTON_POSITIVE, m_oActivity.getText(R.string.string_common_button_ok), this, null);
        setButton(BUTTON_NEGATIVE, m_oActivity.getText(R.string.string_common_button_cancel), this, null);
        
        getWindow().setLayout( 295, WindowManager.LayoutParams.WRAP_CONTENT );
        getWindow().getAttributes().dimAmount = 0.6f;
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Core reports sizes in tenths of the displayed unit
		int[] arrResizeInfo = new int[2];
		// Limits must be read before the watchers are built below, because each watcher copies its
		// maximum in its constructor. Example: a reported width of 558 gives a 55.8 maximum.
		m_oCoreInterface.IGetBWPInsAvailAbleWidthHeight_Editor(arrResizeInfo);
		m_fMaxWidth = (float)(arrResizeInfo[0] / 10.0);
		m_fMaxHeight = (float)(arrResizeInfo[1] / 10.0);
		

		m_oEditWidth = (EditText)findViewById(R.id.edittext_width);
		m_oEditWidth.addTextChangedListener(new DialogTextWatcher(EDIT_TYPE_FOR_WIDTH));
		m_oEditWidth.setOnTouchListener( new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean bResult = false;
				if( event.getAction() == MotionEvent.ACTION_UP )
				{
					changeCurrentEdit(m_oEditWidth);
					// On finger-up the input type is set to TYPE_NULL before the field handles the
					// event, so the system keyboard doesn't open; the click handler restores a
					// text type afterwards.
					m_oEditWidth.setInputType( InputType.TYPE_NULL );
					bResult = m_oEditWidth.onTouchEvent( event );
				}
				else
				{
					bResult = m_oEditWidth.onTouchEvent( event );
				}
				return bResult;
			}
		} );
		m_oEditWidth.setOnClickListener( new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				changeCurrentEdit(m_oEditWidth);
				// Posted so it runs after touch handling has finished; an empty field gets 0, and
				// all text is selected so the next keypad entry replaces the whole value.
				m_oEditWidth.post( new Runnable() {			
					@Override
					public void run() {
						changeCurrentEdit(m_oEditWidth);
						m_oEditWidth.setInputType( InputType.TYPE_CLASS_TEXT );
						if( m_oEditWidth.getText() == null || m_oEditWidth.getText().length() == 0 )
						{
							m_oEditWidth.append( "0" );
						}
						m_oEditWidth.selectAll();
					}
				} );				
			}
		} );
		m_oEditWidth.setOnLongClickListener( new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				changeCurrentEdit(m_oEditWidth);
				if( m_oEditWidth.getText() == null || m_oEditWidth.getText().length() == 0 )
				{
					m_oEditWidth.append( "0" );
				}
				m_oEditWidth.selectAll();
				return true;
			}
		} );
				
		// Width starts as the current field, matching the keypad target set below.
		m_oCurrentEdit = m_oEditWidth;
		m_bWidthEdit = true; 
		
		m_oEditHeight = (EditText)findViewById(R.id.edittext_height);
		m_oEditHeight.addTextChangedListener( new DialogTextWatcher(EDIT_TYPE_FOR_HEIGHT));
		m_oEditHeight.setOnTouchListener( new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean bResult = false;
				if( event.getAction() == MotionEvent.ACTION_UP )
				{
					changeCurrentEdit(m_oEditHeight);
					m_oEditHeight.setInputType( InputType.TYPE_NULL );
					bResult = m_oEditHeight.onTouchEvent( event );
				}
				else
				{
					bResult = m_oEditHeight.onTouchEvent( event );
				}
                return bResult;				
			}
		} );
		m_oEditHeight.setOnClickListener( new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				changeCurrentEdit(m_oEditHeight);
				m_oEditHeight.post( new Runnable() {
					
					@Override
					public void run() {
						m_oEditHeight.setInputType( InputType.TYPE_CLASS_TEXT );
						if( m_oEditHeight.getText() == null || m_oEditHeight.getText().length() == 0 )
						{
							m_oEditHeight.append( "0" );
						}
						m_oEditHeight.selectAll();
					}
				} );				
			}
		} );
		m_oEditHeight.setOnLongClickListener( new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				changeCurrentEdit(m_oEditHeight);
				if( m_oEditHeight.getText() == null || m_oEditHeight.getText().length() == 0 )
				{
					m_oEditHeight.append( "0" );
				}
				m_oEditHeight.selectAll();
				return true;
			}
		} );
		
		m_oKeyPad = (UiKeyPadView) findViewById(R.id.ui_keypad_view);
		m_oKeyPad.setEditText( m_oEditWidth );
		// The point button type lets the keypad enter a decimal point, since sizes carry one
		// decimal place.
		m_oKeyPad.setUniversialButtonType( UiHorizontalNumberPicker.UniversialButtonType.Point );
		// Tenths become display units, so 125 becomes "12.5"; this setText already runs through
		// the width watcher.
		m_oEditWidth.setText(String.valueOf(m_nOriWidth / 10.0f));
		m_oEditWidth.selectAll();
		m_oEditHeight.setText(String.valueOf(m_nOriHeight / 10.0f));
		m_oEditHeight.selectAll();
        InputFilter  inputFilter = null;
        InputFilter[] FilterArray = null;
        // Filters are installed after the initial text is written, so those values are not cut to
        // five characters, while later input is.
        inputFilter = new InputFilter.LengthFilter(m_nMaxEditTextLength);
        FilterArray = new InputFilter[]{inputFilter};
        m_oEditWidth.setFilters(FilterArray);
        m_oEditHeight.setFilters(FilterArray);
        
		m_oBtnKeepRatio = (UiSlideButton) findViewById(R.id.button_on_off);
		m_oBtnKeepRatio.setOnClickListener( this );
		// The slide button starts not opened when the ratio is kept, and opened otherwise.
		if(m_bKeepRatio == true)
			m_oBtnKeepRatio.setOpened(false);
		else
			m_oBtnKeepRatio.setOpened(true);
		m_oBtnKeepRatio.setOnValueChangedListener( this );
	}
			
	public void onLocale() {
        setTitle(R.string.string_contextmenu_object_resize);        
	}	
	/**
	 * Clicks on the slide button itself do nothing here; its state arrives through onValueChanged.
	 */
	@Override
	public void onClick(View view) {}

	
	/**
	 * Validates the field it is attached to and, with keep-ratio on, mirrors the change into the
	 * other field; the minimum stays 0.2, and the maximum is replaced by the core limit of its
	 * dimension.
	 */
	class DialogTextWatcher implements TextWatcher  {
		
		private float m_fMax = 55.8f;
		private float m_fMin = 0.2f;
		
		DialogTextWatcher(int nType) {
			if(nType == EDIT_TYPE_FOR_WIDTH)
			{
				m_fMax = m_fMaxWidth;
			}
			else if(nType == EDIT_TYPE_FOR_HEIGHT)
			{
				m_fMax = m_fMaxHeight;
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Only the current field is handled, so the setText on the other field below re-enters
			// this method for that field and stops here instead of bouncing back.
			if(m_oCurrentEdit.getEditableText() == s &&
				s != null && s.length() != 0)
			{	
				float nValue;
				float nRatioValue;
				String szStr = s.toString();
				try {
					nValue = Float.parseFloat(szStr);
					// Out-of-range values are clamped and written back, and that setText re-enters
					// this watcher with the clamped value, which then passes. Example with a 55.8
					// maximum: typing 60 becomes 55.8.
					if(nValue > m_fMax || nValue < m_fMin)
					{
						if(nValue > m_fMax)
							nValue = m_fMax;
						else if(nValue < m_fMin)
							nValue = m_fMin;
						
						Utils.popupInputLimitationToast( m_oActivity, m_fMin, m_fMax);

						m_oCurrentEdit.setText( Float.toString( nValue ) );
						m_oCurrentEdit.post( new Runnable() {
							
							@Override
							public void run() {
								m_oCurrentEdit.selectAll();
							}
						} );
					}
					// OK is disabled when the linked dimension would leave its own limits.
					// Example: an original of 200 by 100 with width 50 gives height 25; if the
					// height maximum is 20, the button turns off.
					nRatioValue = calculateRatio(m_bWidthEdit, nValue);
					if(nValue < m_fMin || (m_bKeepRatio && (nRatioValue < m_fMin
							|| nRatioValue > (m_bWidthEdit ? m_fMaxHeight : m_fMaxWidth))))
					{
						setButtonEnable( StyleableDialog.BUTTON_POSITIVE, false );
						Utils.popupInputLimitationToast( m_oActivity, m_fMin, m_fMax);
					}
					else
						setButtonEnable( StyleableDialog.BUTTON_POSITIVE, true );
					
					if(m_bKeepRatio){
						if( m_bWidthEdit )
						{
							m_oEditHeight.setText( Float.toString(calculateRatio(m_bWidthEdit, nValue)) );
						}
						else
						{
							m_oEditWidth.setText( Float.toString(calculateRatio(m_bWidthEdit, nValue)) );
						}
					}
				}
				catch (NumberFormatException e) {
					s.clear();
					Utils.popupInputLimitationToast( m_oActivity, m_fMin, m_fMax);
					s.append( Float.toString(m_fMin));
					m_oCurrentEdit.post( new Runnable() {
						@Override
						public void run() {
							m_oCurrentEdit.selectAll();
						}
					} );
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if( m_nMaxEditTextLength == 0 )
			{
				Resources resource = m_oActivity.getResources();
				m_nMaxEditTextLength = resource.getInteger( R.integer.max_edit_length_resize_object_size );
			}
			
			EditText oEditText = m_oEditHeight;
			if( m_bWidthEdit )
				oEditText = m_oEditWidth;

			if( oEditText.getText().toString() != null && oEditText.getText().toString().length() == 0 )
			{
			}
		}
	}

    /**
     * Selects all text only when switching to the other field, then moves the width flag and the
     * keypad target to it.
     */
    private void changeCurrentEdit(EditText a_oEdit) {

		if( m_oCurrentEdit != a_oEdit )
            a_oEdit.selectAll();

		m_oCurrentEdit = a_oEdit;
		if( m_oEditWidth == m_oCurrentEdit )
		{
			m_bWidthEdit = true;
		}
		else
		{
			m_bWidthEdit = false;
		}
		
		m_oKeyPad.setEditText( a_oEdit );
	}

	// Returns the other dimension that keeps the original aspect ratio
	private float calculateRatio( boolean a_nWidth, float a_nValue ) {
		// Example: an original of 200 by 100 and a width of 10.0 give 100 * 10.0 / 200 = 5.0 for
		// height; the other branch swaps the roles.
		return a_nWidth? (float)(m_nOriHeight * a_nValue / m_nOriWidth):(float)(m_nOriWidth * a_nValue / m_nOriHeight );
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch ( which )
		{
			case BUTTON_NEGATIVE:
				dismiss();
				break;
			case BUTTON_POSITIVE:
				{
					float nWidth = 0;
					float nHeight = 0;
					if( m_oEditWidth.getText() != null && m_oEditWidth.getText().length() != 0 )
					{
						nWidth = Float.parseFloat( m_oEditWidth.getText().toString() );
					}
				
					if( m_oEditHeight.getText() != null && m_oEditHeight.getText().length() != 0 )
					{
						nHeight = Float.parseFloat( m_oEditHeight.getText().toString() );
					}
					// Sizes go back to the core in tenths, truncated, so 12.57 becomes 125. An
					// empty field resizes nothing; the dialog closes either way.
					if( nWidth == 0 || nHeight == 0 )
						break;
					m_oCoreInterface.setObjectResize( (int)(nWidth * 10), (int)(nHeight * 10) );
					dismiss();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onValueChanged(View view, boolean bLeft) {
		// A move to the left turns keep-ratio on, and any other move turns it off; the flag takes
		// effect on the next text change.
		if( bLeft )
		{
			m_bKeepRatio = true;			
		}
		else
		{
			m_bKeepRatio = false;			
		}
	}
}
