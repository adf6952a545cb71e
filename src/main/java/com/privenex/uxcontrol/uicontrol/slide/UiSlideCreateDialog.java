/*
 * A slide-layout picker dialog built from two radio groups that act as one: checking a button in
 * either group clears the other. Each check records a layout number from 1 to 8. The positive
 * button closes the dialog and sends that number to the registered command listener, so
 * registerCommandListener must be called before the user can confirm.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UiSlideCreateDialog implements android.view.View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
	private Activity				m_oActivity			= null;
	private Dialog					m_oDialog			= null;
	/**
	 * Starts at 1 to match the "none" button that initControls pre-checks.
	 */
	private int m_nSlideType = 1;
	
	private RadioGroup m_oSlideGroupTop			= null;
	private RadioGroup m_oSlideGroupBottom		= null;
	
	private UiUnitView.OnCommandListener	m_oCommandListener	= null;
	
	public UiSlideCreateDialog(Activity a_oActivity)
	{
		m_oActivity = a_oActivity;
		// Fixed size with no dimming behind the window.
		m_oDialog = new Dialog(m_oActivity, R.style.Context);
		m_oDialog.setContentView(R.layout.frame_dialog_slide_slidecreate);
		m_oDialog.getWindow().getAttributes().width = UDM.CREATESLIDE_WIDTH;
		m_oDialog.getWindow().getAttributes().height = UDM.CREATESLIDE_HEIGHT;
		m_oDialog.getWindow().getAttributes().dimAmount = 0.f;
		
		initControls();
	}
	
	private void initControls()
	{
		m_oSlideGroupTop = (RadioGroup) m_oDialog.findViewById(R.id.radiogroup_slide_top);
		if ( m_oSlideGroupTop != null )
			m_oSlideGroupTop.setOnCheckedChangeListener(this);
		
		m_oSlideGroupBottom = (RadioGroup) m_oDialog.findViewById(R.id.radiogroup_slide_bottom);
		if ( m_oSlideGroupBottom != null )
		m_oSlideGroupBottom.setOnCheckedChangeListener(this);

		// Pre-checking here runs onCheckedChanged, which clears the bottom group and sets type 1.
		RadioButton oRadioButton = (RadioButton) m_oDialog.findViewById(R.id.button_slide_none_top);
		if ( oRadioButton != null )
			oRadioButton.setChecked( true );
		
		Button oButton = (Button) m_oDialog.findViewById(R.id.positiveButton);
		if ( oButton != null )
			oButton.setOnClickListener( this );
		
		oButton = (Button) m_oDialog.findViewById(R.id.negativeButton);
		if ( oButton != null )
			oButton.setOnClickListener( this );
	}
	
	public void show(boolean a_bShow)
	{
		// Hiding keeps the dialog and its selection for a later show(true); dismiss() closes it
		// instead.
		if ( a_bShow )
			m_oDialog.show();
		else
			m_oDialog.hide();
	}
	
	public void dismiss()
	{
		m_oDialog.dismiss();
	}
	
	public void registerCommandListener(UiUnitView.OnCommandListener a_oCommandListener) {
		m_oCommandListener = a_oCommandListener;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.positiveButton:
			// Dismisses first, then reports the chosen layout; m_oCommandListener must already be
			// set or this throws.
			dismiss();
			m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_File_PptTypeIndex, m_nSlideType);
			break;
			
		case R.id.negativeButton:
			dismiss();
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// clearCheck() on the other group calls back here with -1. Returning early stops the two
		// groups from clearing each other in a loop.
		if ( checkedId == -1 )
			return ;
		
		RadioButton oButton = (RadioButton) m_oDialog.findViewById( checkedId );
		// Skips callbacks for a button that is being unchecked, so only the newly checked button
		// updates the type.
		if (oButton == null || !oButton.isChecked() )
			return ;
		
		switch ( group.getId() )
		{
		case R.id.radiogroup_slide_top:
			if ( m_oSlideGroupBottom != null )
				m_oSlideGroupBottom.clearCheck();
			break;
			
		case R.id.radiogroup_slide_bottom:
			if ( m_oSlideGroupTop != null )
				m_oSlideGroupTop.clearCheck();
			break;
			
		default:
			break;
		}
		
		// Only the ids listed here set a layout number; any other checked id keeps the previous
		// value.
		switch ( checkedId )
		{
		case R.id.button_slide_none_top:
			m_nSlideType = 1;
			break;
			
		case R.id.button_slide_title_n_subtitle_top:
			m_nSlideType = 2;
			break;
			
		case R.id.button_slide_title_top:
			m_nSlideType = 3;
			break;
			
		case R.id.button_slide_title_n_text_top:
			m_nSlideType = 4;
			break;
			
		case R.id.button_slide_title_n_2text_top:
			m_nSlideType = 5;
			break;
			
		case R.id.button_slide_text_top:
			m_nSlideType = 6;
			break;
			
		case R.id.button_slide_title_n_text_n_image_top:
			m_nSlideType = 7;
			break;
			
		case R.id.button_slide_title_n_image_top:
			m_nSlideType = 8;
			break;
			
		default:
			break;
		}
	}
}
