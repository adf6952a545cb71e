/*
 * Creates a single-line EditText and forwards each of its text-change callbacks as a unit command
 * through onCommand. When a maximum size is set, the background is checked after every change and
 * swapped depending on whether the text length lies between the minimum and the maximum. The
 * background is the id given to the constructor if it is non-zero; otherwise it comes from index 6
 * of the buttonDrawable style.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.privenex.PolarisOfficeStdForTablet.R;

public class UiUnit_Edit extends UiUnitView
{
	/**
	 * A value of 0, the default, turns the length check off.
	 */
	private int m_nMaxEditTextSize;
	private int m_nMinEditTextSize;
	private int m_nBackgroundDrawableId;
	
	public UiUnit_Edit(Activity a_oActivity, int a_nBackgroundDrawableId)
	{
		super(a_oActivity, a_nBackgroundDrawableId);
	}

	@Override
	protected void createNativeView(int a_nBackgroundDrawableId)
	{
		EditText oEditText = new EditText(m_oActivity);
		oEditText.setSingleLine();
		// Stops the full-screen extract editor, and the keyboard's action key shows Done.
		oEditText.setImeOptions( EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE );		
		oEditText.setTextColor(m_oActivity.getResources().getColor(R.color.common_edit_text));
		oEditText.setOnDragListener( new View.OnDragListener()
		{
			@Override
			public boolean onDrag(View v, DragEvent event) 
			{
				//	edit 에 텍스트 드래그 되는 현상 막음.
				return true;
			}
		});
		
		TypedArray oTArray;		
		oTArray = m_oActivity.obtainStyledAttributes( R.styleable.buttonDrawable );
		int nBackgroundDrawableId = oTArray.getResourceId( 6, 0 );
		oTArray.recycle();
		
		// Kept so afterTextChanged can restore the same background when the length falls back
		// within range.
		m_nBackgroundDrawableId = a_nBackgroundDrawableId;
		if( m_nBackgroundDrawableId != 0 ) 
		{
			oEditText.setBackgroundResource(a_nBackgroundDrawableId);
		}
		else
		{
			oEditText.setBackgroundResource(nBackgroundDrawableId);
		}
		
		oEditText.addTextChangedListener(new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				onCommand( UiUnit_Edit.this, UiEnum.EUnitCommand.eUC_EditTextChange, s, start, before, count );
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				onCommand( UiUnit_Edit.this, UiEnum.EUnitCommand.eUC_BeforeTextChange, s, start, count, after );
			}

			public void afterTextChanged(Editable s)
			{
				if( m_nMaxEditTextSize > 0 )
				{
					String strEditText = getNativeView().getText().toString();

					if( strEditText != null )
					{
						if( strEditText.length() >= 0 )
						{
							try
							{
								// Example: with a minimum of 1 and a maximum of 10, "abc" gets the
								// normal background back, while an empty text or 11 characters
								// gets inputbox_normal.
								if(strEditText.length() >= m_nMinEditTextSize && strEditText.length() <= m_nMaxEditTextSize )
							    {
							    	if( m_nBackgroundDrawableId != 0 ) 
							    	{
							    		getNativeView().setBackgroundResource(m_nBackgroundDrawableId);
							    	}
							    	else
							    	{
							    		TypedArray oTArray = m_oActivity.obtainStyledAttributes( R.styleable.buttonDrawable );
							    		int nBackgroundDrawableId = oTArray.getResourceId( 6, 0 );
							    		getNativeView().setBackgroundResource(nBackgroundDrawableId);
							    	}
							    }
							    else
							    {
							    	getNativeView().setBackgroundResource(R.drawable.inputbox_normal);
							    }
							}
							catch( NumberFormatException e)
							{}
						}
					}
				}
				// This command is sent after the background check, and it is sent whether or not a
				// maximum is set.
				onCommand( UiUnit_Edit.this, UiEnum.EUnitCommand.eUC_AfterTextChange, s);
			}
		});
		
		
		setNativeView(oEditText);
	}
	
	@Override
	public EditText getNativeView()
	{
		return (EditText)super.getNativeView();
	}
	
	public void setText(CharSequence a_szText)
	{
		getNativeView().setText(a_szText);
	}
	
	public void setMinEditSize(int a_nMinSize)
	{
		m_nMinEditTextSize = a_nMinSize;
	}
	
	public void setMaxEditSize(int a_nMaxSize)
	{
		m_nMaxEditTextSize = a_nMaxSize;
	}
	
	public CharSequence getText()
	{
		return getNativeView().getText();
	}
	
	public void setHint(CharSequence a_szHint)
	{
		getNativeView().setHint(a_szHint);
	}
	
	public void setHint(int a_nStringId)
	{
		setHint(m_oActivity.getText(a_nStringId));
	}
	
	public int getLength()
	{
		return getNativeView().length();
	}
	
	/**
	 * Text의 제일 마지막으로 편집위치를 이동한다.
	 */
	public void setSelectionAtEnd()
	{
		// Places the cursor after the last character; for a 5-character text it is set at index 5.
		getNativeView().setSelection(getNativeView().getText().length());
	}
	
	/**
	 * 편집 영역을 전체 선택한다.
	 */
	public void setSelectionAll()
	{
		getNativeView().selectAll();
	}
}
