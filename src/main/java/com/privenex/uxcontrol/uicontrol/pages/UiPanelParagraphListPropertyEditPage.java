/*
 * Lets the user pick one of five bullet or five numbering styles for the current paragraph, clear
 * the list style, and toggle restart numbering. Button position i in either id array corresponds
 * to BulletNumberType ordinal i + 1, and ordinal 0 means no style. onCreate wires the listeners
 * and checks the button matching the core's BulletNumberInfo. A click sends insertBulletting or
 * insertNumberring to the core interface. update re-reads the info to resync both groups and the
 * restart checkbox, while preCheckedId and m_bRestart carry the selection and restart choice
 * between clicks.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

import java.util.Arrays;

public class UiPanelParagraphListPropertyEditPage extends UiPropertyEditPage implements View.OnClickListener
{
	RadioButton allClearButton = null;
	RadioGroup m_oBulleting = null;
	RadioGroup m_oNumbering = null;
	CheckBox m_oRestartNumbering = null;

	/**
	 * Checked id of the group after the last handled click, -1 for none; a repeat click on the
	 * same button is then ignored until the clear button resets it.
	 */
	int preCheckedId = -1;
	boolean m_bRestart = false;

	/**
	 * Index i here and in m_nNumberringId maps to BulletNumberType.values()[i + 1].
	 */
	int[] m_nBulletId =
	{
			R.id.btn_bullet1, R.id.btn_bullet2, R.id.btn_bullet3, R.id.btn_bullet4, R.id.btn_bullet5
	};

	int[] m_nNumberringId =
	{
			R.id.btn_numberring1, R.id.btn_numberring2, R.id.btn_numberring3, R.id.btn_numberring4, R.id.btn_numberring5
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View oView = inflater.inflate(R.layout.frame_page_word_property_paragraph_list, container, false);
		allClearButton = (RadioButton) oView.findViewById(R.id.all_clear_button);
		m_oBulleting = (RadioGroup) oView.findViewById(R.id.grp_bullet);
		m_oNumbering = (RadioGroup) oView.findViewById(R.id.grp_numberring);
		m_oRestartNumbering = (CheckBox) oView.findViewById(R.id.chk_restart);		
		// Starts enabled; update disables it when no list style is active.
		m_oRestartNumbering.setEnabled(true);
		     		
		return oView;
	}

	@Override
	public void onCreate()
	{
		allClearButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Clears whichever mode is active by inserting type None in that mode, so the core
				// call matches the current list kind.
				CoCoreFunctionInterface.BulletNumberInfo oInfo = getCoreInterface().getBulletNumberInfo();
				if(oInfo.eMode == CoCoreFunctionInterface.BulletNumberMode.Bullet)
				{
					getCoreInterface().insertBulletting(CoCoreFunctionInterface.BulletNumberType.None);					
				}
				else if(oInfo.eMode == CoCoreFunctionInterface.BulletNumberMode.Number)
				{
					getCoreInterface().insertNumberring(CoCoreFunctionInterface.BulletNumberType.None, false);					
				}
				preCheckedId = -1;
				update();
			}
		});

		CoCoreFunctionInterface.BulletNumberInfo oInfo = getCoreInterface().getBulletNumberInfo();

		for(int i = 0; i < m_nBulletId.length; i++)
		{
			// An ordinal of 3, for example, checks the third button (i = 2) of the group selected
			// by eMode.
			if(oInfo.eType.ordinal() == i + 1)
			{
				if(oInfo.eMode == CoCoreFunctionInterface.BulletNumberMode.Bullet)
					m_oBulleting.check(m_nBulletId[i]);
				else if(oInfo.eMode == CoCoreFunctionInterface.BulletNumberMode.Number)
					m_oNumbering.check(m_nNumberringId[i]);
			}
			m_oBulleting.findViewById(m_nBulletId[i]).setOnClickListener(this);
			m_oNumbering.findViewById(m_nNumberringId[i]).setOnClickListener(this);
		}

		m_oRestartNumbering.setOnClickListener(this);

		update();
	}

	private void activateRestartNumbering(boolean a_bActivate)
	{
		// Disabling also unchecks the box on screen but keeps m_bRestart, so the user's choice
		// returns when numbering is activated again.
		m_oRestartNumbering.setChecked(a_bActivate && m_bRestart);
		m_oRestartNumbering.setEnabled(a_bActivate);
	}

	@Override
	public void onClick(View a_oView)
	{
		if(a_oView instanceof CheckBox)
		{
			m_bRestart = ((CheckBox) a_oView).isChecked();
			// Re-applies the checked numbering style with the new restart flag; if no numbering
			// button is checked (-1), nothing is sent.
			int nButtonId = m_oNumbering.getCheckedRadioButtonId();
			if(nButtonId >= 0)
			{
				// Arrays.binarySearch needs m_nNumberringId to be in ascending order to return the
				// clicked button's index.
				int nButtonIndex = Arrays.binarySearch(m_nNumberringId, nButtonId);
				getCoreInterface().insertNumberring(CoCoreFunctionInterface.BulletNumberType.values()[nButtonIndex + 1], m_bRestart);
			}
		}
		else
		{
			// The clear button is a radio button outside both groups, so it is unchecked by hand
			// once a style is chosen.
			if(allClearButton.isChecked())
				allClearButton.setChecked(false);				
			setSelectedBulletNumber(a_oView);	
		}	
	}

	private void setSelectedBulletNumber(View clickedView)
	{
		// Only group buttons reach here, since the checkbox is handled in onClick and the clear
		// button has its own listener.
		RadioGroup parentView = (RadioGroup) clickedView.getParent();
		int nClickedViewId = clickedView.getId();

		// The radio button is already checked when the click arrives, so preCheckedId ends up as
		// the clicked id.
		if(preCheckedId != nClickedViewId)
		{
			preCheckedId = parentView.getCheckedRadioButtonId();
			int[] nCurrentTypeIds = null;
			if(parentView.getId() == R.id.grp_bullet)
			{
				nCurrentTypeIds = m_nBulletId;
				// Bullets and numbering are mutually exclusive, so choosing one clears the other
				// group.
				m_oNumbering.clearCheck();
			}
			else
			{
				nCurrentTypeIds = m_nNumberringId;
				m_oBulleting.clearCheck();
			}

			int nPosition =  Arrays.binarySearch(nCurrentTypeIds, nClickedViewId);

			if(parentView.getId() == R.id.grp_bullet)
			{
				activateRestartNumbering(false);
				getCoreInterface().insertBulletting(CoCoreFunctionInterface.BulletNumberType.values()[nPosition + 1]);
			}
			else
			{
				activateRestartNumbering(true);
				getCoreInterface().insertNumberring(CoCoreFunctionInterface.BulletNumberType.values()[nPosition + 1], m_bRestart);
			}
		}
	}

	private void update()
	{
		CoCoreFunctionInterface.BulletNumberInfo oInfo = getCoreInterface().getBulletNumberInfo();

		// A null info or None mode clears both groups and disables the restart option.
		if(oInfo != null && oInfo.eMode != CoCoreFunctionInterface.BulletNumberMode.None)
		{
			RadioGroup currentGroup = null;
			if(oInfo.eMode == CoCoreFunctionInterface.BulletNumberMode.Bullet)
				currentGroup = m_oBulleting;
			else if(oInfo.eMode == CoCoreFunctionInterface.BulletNumberMode.Number)
				currentGroup = m_oNumbering;

			// Ordinal 0 gives -1, and check(-1) leaves the group with nothing checked; ordinal 2
			// selects child index 1, which relies on the group's child order matching the id
			// arrays.
			int nCurrentType = oInfo.eType.ordinal() - 1;
			int nSelectedId = -1;
			if(nCurrentType >= 0)
				nSelectedId = currentGroup.getChildAt(nCurrentType).getId();

			currentGroup.check(nSelectedId);
		}
		else
		{
			if(m_oBulleting.getCheckedRadioButtonId() != -1)
				m_oBulleting.clearCheck();
			if(m_oNumbering.getCheckedRadioButtonId() != -1)
				m_oNumbering.clearCheck();

			activateRestartNumbering(false);
		}
	}
}
