package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * Spinner unit. Picking an entry other than the current one sends eUC_ItemSelect with the
 * position; setCurrentIndex changes the shown entry without sending a command.
 */
public class UiUnit_Spinner extends UiUnitView
{
	private int m_nCurrentIndex = 0;
	
	/**
	 * The drop-down styles open the entries below the spinner, every other style opens them in a
	 * dialog titled with the prompt.
	 */
	public UiUnit_Spinner(Activity a_oActivity, UiEnum.EUnitStyle a_eStyle, SpinnerAdapter a_oAdapter)
	{
		super(a_oActivity);
		
		int nMode = Spinner.MODE_DIALOG;
		switch( a_eStyle )
		{
		case eUS_SpinnerDropDown:
		case eUS_SpinnerCompositedDropDown:
		case eUS_SpinnerGridDropDown:
			nMode = Spinner.MODE_DROPDOWN;
			break;
		default:
			break;
		}
		
		Spinner oSpinner = new Spinner(m_oActivity, nMode);
		oSpinner.setAdapter(a_oAdapter);
		oSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> a_oParent, View a_oView, int a_nPosition, long a_lId)
			{
				// The first layout and setCurrentIndex also report a selection; those match the
				// current index and are not user choices.
				if( a_nPosition == m_nCurrentIndex )
					return;
				
				m_nCurrentIndex = a_nPosition;
				onCommand(UiUnit_Spinner.this, UiEnum.EUnitCommand.eUC_ItemSelect, a_nPosition);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> a_oParent)
			{
			}
		});
		setNativeView(oSpinner);
	}
	
	@Override
	public Spinner getNativeView()
	{
		return (Spinner)super.getNativeView();
	}
	
	public void setPrompt(CharSequence a_szPrompt)
	{
		getNativeView().setPrompt(a_szPrompt);
	}
	
	public void setCurrentIndex(int a_nIndex)
	{
		m_nCurrentIndex = a_nIndex;
		getNativeView().setSelection(a_nIndex);
	}
}
