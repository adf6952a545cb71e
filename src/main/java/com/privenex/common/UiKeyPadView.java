/*
 * A numeric keypad view that inflates a layout of digit, point and clear buttons and turns each
 * click into a key press on the EditText passed to setEditText. Clicks made before an EditText is
 * set do nothing. The point button's label, enabled state and key (period or minus) follow the
 * type passed to setUniversialButtonType, which starts as None.
 */
package com.privenex.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker.UniversialButtonType;

public class UiKeyPadView extends LinearLayout implements Button.OnClickListener
{
	/**
	 * Kept so that initUiKeyPad, run from every constructor, can reach the layout inflater
	 * service.
	 */
	Context m_oContext			= null;
	private EditText m_oEdit	= null;
	private Button m_oBtnPoint	= null;
	private UniversialButtonType m_eUniBtnType = UniversialButtonType.None;
	
	public UiKeyPadView(Context context)
	{
		super(context);
		m_oContext = context;
		initUiKeyPad();
	}
	
	public UiKeyPadView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_oContext = context;
		initUiKeyPad();
	}
	
	public UiKeyPadView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		m_oContext = context;
		initUiKeyPad();
	}
	
	private void initUiKeyPad()
	{
		LayoutInflater oInflater = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching to this view, so it joins the view tree only once, through
		// addView at the end of this method.
		View oView = oInflater.inflate( R.layout.uikeypadview, this, false);
		
		Button oBtn0 = (Button)oView.findViewById(R.id.btn_0);
		Button oBtn1 = (Button)oView.findViewById(R.id.btn_1);
		Button oBtn2 = (Button)oView.findViewById(R.id.btn_2);
		Button oBtn3 = (Button)oView.findViewById(R.id.btn_3);
		Button oBtn4 = (Button)oView.findViewById(R.id.btn_4);
		Button oBtn5 = (Button)oView.findViewById(R.id.btn_5);
		Button oBtn6 = (Button)oView.findViewById(R.id.btn_6);
		Button oBtn7 = (Button)oView.findViewById(R.id.btn_7);
		Button oBtn8 = (Button)oView.findViewById(R.id.btn_8);
		Button oBtn9 = (Button)oView.findViewById(R.id.btn_9);
		m_oBtnPoint  = (Button)oView.findViewById(R.id.btn_point);
		ImageButton oBtnClear = (ImageButton)oView.findViewById(R.id.btn_clear);
		
		oBtn0.setOnClickListener(this);
		oBtn1.setOnClickListener(this);
		oBtn2.setOnClickListener(this);
		oBtn3.setOnClickListener(this);
		oBtn4.setOnClickListener(this);
		oBtn5.setOnClickListener(this);
		oBtn6.setOnClickListener(this);
		oBtn7.setOnClickListener(this);
		oBtn8.setOnClickListener(this);
		oBtn9.setOnClickListener(this);
		m_oBtnPoint.setOnClickListener(this);
		oBtnClear.setOnClickListener(this);
		
		// A long press on clear empties the whole field instead of deleting one character.
		// Returning true consumes the press, so the plain click handler does not also run.
		oBtnClear.setOnLongClickListener(new View.OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View v) 
			{
				m_oEdit.setText("");
				return true;
			}
		});
		
		this.addView(oView);
	}
	
	public void setEditText(EditText oEdit)
	{
		m_oEdit = oEdit;
	}

	public void setUniversialButtonType(UniversialButtonType eType)
	{
		m_eUniBtnType = eType;
		
		// The type is stored before this check, so onClick still uses it even when there is no
		// point button to relabel.
		if ( m_oBtnPoint != null )
		{
			switch ( eType )
			{
			// None shows a blank label and disables the button, so it cannot send a key.
			case None:
				m_oBtnPoint.setText(" ");
				m_oBtnPoint.setEnabled(false);
				break;
			case Point:
				m_oBtnPoint.setText(".");
				m_oBtnPoint.setEnabled(true);
				break;
			case Minus:
				m_oBtnPoint.setText("-");
				m_oBtnPoint.setEnabled(true);
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		if(m_oEdit != null)
		{
			int nKeyCode = 0;
			switch (v.getId())
			{
				case R.id.btn_0:		nKeyCode = KeyEvent.KEYCODE_0;break;
				case R.id.btn_1:		nKeyCode = KeyEvent.KEYCODE_1;break;
				case R.id.btn_2:		nKeyCode = KeyEvent.KEYCODE_2;break;
				case R.id.btn_3:		nKeyCode = KeyEvent.KEYCODE_3;break;
				case R.id.btn_4:		nKeyCode = KeyEvent.KEYCODE_4;break;
				case R.id.btn_5:		nKeyCode = KeyEvent.KEYCODE_5;break;
				case R.id.btn_6:		nKeyCode = KeyEvent.KEYCODE_6;break;
				case R.id.btn_7: 		nKeyCode = KeyEvent.KEYCODE_7;break;
				case R.id.btn_8:		nKeyCode = KeyEvent.KEYCODE_8;break;
				case R.id.btn_9:		nKeyCode = KeyEvent.KEYCODE_9;break;
				// The point button sends KEYCODE_MINUS only in Minus mode; in None or Point mode
				// it sends KEYCODE_PERIOD.
				case R.id.btn_point: 	
					if ( m_eUniBtnType == UniversialButtonType.Minus )
						nKeyCode = KeyEvent.KEYCODE_MINUS;
					else
						nKeyCode = KeyEvent.KEYCODE_PERIOD;
					break;
				case R.id.btn_clear:	nKeyCode = KeyEvent.KEYCODE_DEL;break;
			}

	        // A down event followed by an up event imitates one hardware key press. The EditText
	        // then inserts the digit, sign or point at its cursor, or, for KEYCODE_DEL, removes
	        // the character before the cursor as a backspace key does.
	        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN , nKeyCode);
	        KeyEvent event2 = new KeyEvent(KeyEvent.ACTION_UP , nKeyCode);
			m_oEdit.onKeyDown(nKeyCode, event);
			m_oEdit.onKeyUp(nKeyCode, event2);
		}
	}
}
