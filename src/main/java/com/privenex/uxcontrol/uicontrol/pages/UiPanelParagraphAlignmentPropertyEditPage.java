/*
 * Extends the shape alignment page with a vertical alignment radio group. onCreate first runs the
 * parent's setup, then selects the vertical button from the core's current alignment, read in a
 * different way for sheets and slides. Next it hides controls by document type: Word loses
 * vertical alignment, and Sheet loses justify and the group labels. The vertical group's listener
 * is attached last, and onCheckedChanged sends vertical changes to setParagraphAlign and every
 * other group to the parent.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;

public class UiPanelParagraphAlignmentPropertyEditPage extends UiPanelShapeParagraphAlignmentPropertyEditPage {
	
	/**
	 * Maps radio button ids to align modes. The key -1 is what a RadioGroup reports when its
	 * selection is cleared, so a cleared group maps to None.
	 */
	static private final SparseArray<CoCoreFunctionInterface.AlignMode> ALIGN_MODE_MAP;
	
	static {
		ALIGN_MODE_MAP = new SparseArray<CoCoreFunctionInterface.AlignMode>();
		ALIGN_MODE_MAP.append(-1, CoCoreFunctionInterface.AlignMode.None);
		ALIGN_MODE_MAP.append(R.id.valign_top, CoCoreFunctionInterface.AlignMode.VTop);
		ALIGN_MODE_MAP.append(R.id.valign_center, CoCoreFunctionInterface.AlignMode.VMiddle);
		ALIGN_MODE_MAP.append(R.id.valign_bottom, CoCoreFunctionInterface.AlignMode.VBottom);
	}

	
	private RadioGroup m_oGrpVertical;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View oView =  inflater.inflate(R.layout.frame_page_word_property_paragraph_alignment, container, false);
		m_oGrpHorizontal = (RadioGroup)oView.findViewById(R.id.grp_alignment_horizontal);
		// 50 pixels, applied to both groups.
		m_oGrpHorizontal.setMinimumHeight(50);
		m_oGrpVertical = (RadioGroup)oView.findViewById(R.id.grp_alignment_vertical);
		m_oGrpVertical.setMinimumHeight(50);
		return oView;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
		
		if ( getType() == UDM.DocumentType.SHEET )
		{
			// Only the second element is read here, and it is matched against the vertical modes.
			// indexOfValue returns -1 when it finds no match, and then no button is checked.
			CoCoreFunctionInterface.AlignMode oMode[] = getCoreInterface().getSheetAlignmentInfo();
			int nIndex = ALIGN_MODE_MAP.indexOfValue(oMode[1]);
			if ( nIndex != -1 )
				m_oGrpVertical.check(ALIGN_MODE_MAP.keyAt(nIndex));
		}
		else if( getType() == UDM.DocumentType.SLIDE )
		{
			// Modes whose ordinal is at or below None's are skipped, so the group stays unchecked.
			if ( oInfo.eVAlignMode.ordinal() > CoCoreFunctionInterface.AlignMode.None.ordinal() ) {
				int index = ALIGN_MODE_MAP.indexOfValue(oInfo.eVAlignMode);
				if ( index != -1 ) {
					m_oGrpVertical.check(ALIGN_MODE_MAP.keyAt(index));
				}
			}
		}

		//Word: vertical align 사용하지 않음.
		if ( getType() == UDM.DocumentType.WORD )
		{
			// Word hides the whole vertical alignment section.
			View oLayout = getView().findViewById(R.id.holder_vertical);
			oLayout.setVisibility(View.GONE);
		}
		else if ( getType() == UDM.DocumentType.SHEET ) {
			View oBtn = getView().findViewById(R.id.halign_justfy);
			oBtn.setVisibility(View.GONE);

			// With justify gone, right is the last horizontal button, so it takes the right-end
			// background.
			getView().findViewById(R.id.halign_right).setBackgroundResource(R.drawable.select_btn01_right);
			
			TextView oTvHorizontal = (TextView)getView().findViewById(R.id.id_alignment_horizontal);
			TextView oTvVertical = (TextView)getView().findViewById(R.id.id_alignment_vertical);
			
			// Either label may be missing from the layout, hence the null checks.
			if ( oTvHorizontal != null ) {
				oTvHorizontal.setVisibility(View.GONE);
			}
			if ( oTvVertical != null ) {
				oTvVertical.setVisibility(View.GONE);
			}
			
		}
	
		// The listener is attached after the initial check() calls. Otherwise preselecting a
		// button would call setParagraphAlign with the value the document already has.
		m_oGrpVertical.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup a_oGroup, int a_nCheckedId) {
		switch( a_oGroup.getId() ) {
		case R.id.grp_alignment_vertical:
			// An unchecked group reports -1, which the map turns into None.
			getCoreInterface().setParagraphAlign(ALIGN_MODE_MAP.get(a_nCheckedId));
			break;
		default:
			// The horizontal group, and any other group, is handled by the parent page.
			super.onCheckedChanged(a_oGroup, a_nCheckedId);
			break;
		}
	}
}
