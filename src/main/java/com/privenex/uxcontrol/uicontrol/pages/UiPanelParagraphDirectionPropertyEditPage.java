/*
 * Lets the user set a paragraph's text flow and its left-to-right or right-to-left direction with
 * two radio groups. onCreateView wires a click listener to each button and picks the Word or the
 * other flow-code table, indexed like directionButtonId. It also adjusts the stacked buttons, then
 * init checks the buttons matching the core's paragraph info. onClick maps a clicked button to its
 * code and calls setTextFlow or setTextDirection only when the value differs from the current one.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

import java.util.Arrays;

public class UiPanelParagraphDirectionPropertyEditPage extends UiPropertyEditPage implements View.OnClickListener {

	/**
	 * Button order shared with the code tables. onClick finds a button's index with
	 * Arrays.binarySearch, which needs these ids in ascending order.
	 */
	private static int[] directionButtonId = {
		R.id.direction_horizontal, 
		R.id.direction_vertical,
		R.id.direction_rotate90,
		R.id.direction_rotate270, 
		R.id.direction_stacked_rtl,
		R.id.direction_stacked_ltr
	};
	
	// Text flow codes passed to setTextFlow, in the order of directionButtonId
	private static int[] wordFunctionId = {
		1,
		3,
		4,
		5,
		2
	};
	
	/**
	 * Six codes, one per button, used for every document type except Word.
	 */
	private static int[] slideFunctionId = {
		1,
		3,
		4,
		5,
		6,
		7
	};
	
	/**
	 * Indexed by nParaDirection: 0 is left to right and 1 is right to left.
	 */
	private static int[] directionalityButtonId = {
		R.id.left_to_right,
		R.id.right_to_left
	};
	
	RadioGroup m_oGrpDirection		= null;
	RadioGroup m_oGrpDirectionalilty	= null;
	boolean bStackRtlButton;
	
	/**
	 * Holds wordFunctionId or slideFunctionId, chosen in onCreateView before init and onClick read
	 * it.
	 */
	int[] mCurrentFunctions = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View oView = inflater.inflate(R.layout.frame_page_word_property_paragraph_direction, container, false);
		m_oGrpDirection = (RadioGroup)oView.findViewById(R.id.grp_direction_textdirection);
		
		for ( int i = 0; i < directionButtonId.length; i++ ) {
			m_oGrpDirection.findViewById(directionButtonId[i]).setOnClickListener(this);
		}
		
		m_oGrpDirectionalilty = (RadioGroup)oView.findViewById(R.id.grp_directionality);
		for ( int i = 0; i < directionalityButtonId.length; i++ ) {
			m_oGrpDirectionalilty.findViewById(directionalityButtonId[i]).setOnClickListener(this);
		}

		RadioButton stackRTLButton = (RadioButton) m_oGrpDirection.findViewById(R.id.direction_stacked_rtl);
		RadioButton stackLTRButton = (RadioButton) m_oGrpDirection.findViewById(R.id.direction_stacked_ltr);
		// Word has only five codes, so the stacked LTR button is hidden. Stacked RTL becomes the
		// last button, taking the right-end background, and its index 4 maps to code 2.
		if (getType() == UDM.DocumentType.WORD) {
			stackRTLButton.setButtonDrawable(R.drawable.panel_icon_direction05);
			stackRTLButton.setBackgroundResource(R.drawable.select_btn01_right);
			stackLTRButton.setVisibility(View.GONE);
			
			mCurrentFunctions = wordFunctionId;
		}else{
			stackRTLButton.setButtonDrawable(R.drawable.panel_icon_direction06);
			stackLTRButton.setButtonDrawable(R.drawable.panel_icon_direction07);
			
			mCurrentFunctions = slideFunctionId;
		}
		
		init();
		
		return oView;
	}
	
	
	
	
	private void init() {

		CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
		
		// The function table is not sorted, so look the text flow up linearly
		int nPosition = 0;
		// If no code matches, nPosition stays 0 and the horizontal button is checked. For example,
		// in Word a flow of 2 is found at index 4, which checks direction_stacked_rtl.
		for (int i = 0; i < mCurrentFunctions.length; i++) {
			if (mCurrentFunctions[i] == oInfo.nTextFlow) {
				nPosition = i;
				break;
			}
		}
		int nSelectedId = directionButtonId[nPosition];
		// check() does not fire the click listeners, so preselecting here sends nothing to the
		// core.
		m_oGrpDirection.check(nSelectedId);
		// nParaDirection must be 0 or 1 to index directionalityButtonId.
		m_oGrpDirectionalilty.check(directionalityButtonId[oInfo.nParaDirection]);
		
	}

	@Override
	public void onClick(View view) {
		
		// The buttons are direct children of their RadioGroup, so the parent's id tells which
		// group was clicked.
		RadioGroup parent = (RadioGroup)view.getParent();
		CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
		int nViewId = view.getId();
		
		switch (parent.getId()) {
		
		case R.id.grp_direction_textdirection:
					
			// In Word, clicking stacked RTL gives index 4, and mCurrentFunctions[4] is 2.
			int nPosition = Arrays.binarySearch(directionButtonId, nViewId);
			int nFunction = mCurrentFunctions[nPosition];
			
			// The core is only called when the chosen flow differs from the current one.
			if(oInfo.nTextFlow != nFunction) {
				getCoreInterface().setTextFlow(nFunction);
			}
			break;
		default:
			switch (nViewId) {
			
			case R.id.left_to_right:
			{
				// The direction is only set when it changes, as with text flow.
				if(oInfo.nParaDirection != 0) {
					getCoreInterface().setTextDirection(0/*Left to Right*/);
				}
				break;
			}
				
			case R.id.right_to_left:
			{
				if(oInfo.nParaDirection != 1) {
					getCoreInterface().setTextDirection(1/*Right to Left*/);
				}
				break;
			}
			}
			break;
		}
	}
	
}
