/*
 * Line format page for a selected line. It reuses the parent's width, color and dash handling and
 * adds start and end arrow groups. updateUI copies the selected shape's dash and arrow styles into
 * the radio groups while m_bUpdateUI is set, so the check-change callbacks this causes are ignored
 * rather than written back to the shape. User changes then go to the shape's arrow style, or to
 * the parent for the other groups. Sheet documents hide the dash and arrow sections and skip that
 * sync, and their color changes go to the cell info.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM.DocumentType;
import com.privenex.common.objects.Shape;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;
import com.privenex.uxcontrol.uicontrol.sheet.UiCellInfo;

public class UiPanelLineFormatLinePropertyEditPage extends UiPanelShapeFormatLinePropertyEditPage {
	
	/**
	 * Indexed by the Shape.BorderStyle ordinal, so ordinal 0 checks btn_dash1 and ordinal 4 checks
	 * btn_dash5. The enum order must match this array order.
	 */
	private static final int[] DASH_BTN_ID = {
		R.id.btn_dash1, R.id.btn_dash2, R.id.btn_dash3, R.id.btn_dash4, R.id.btn_dash5
	};
	
	/**
	 * Indexed by the Shape.ArrowStyle ordinal in checkShapeType. onCheckedChanged maps buttons 1
	 * to 5 to NORMAL, ARROW, TRIANGLE, DIAMOND and CIRCLE, so the two agree only when those are
	 * the enum's ordinals 0 to 4.
	 */
	private static final int[] ARROW_START_ID = {
		R.id.btn_arrow_start1, R.id.btn_arrow_start2, R.id.btn_arrow_start3, R.id.btn_arrow_start4, R.id.btn_arrow_start5
	};
	
	private static final int[] ARROW_END_ID = {
		R.id.btn_arrow_end1, R.id.btn_arrow_end2, R.id.btn_arrow_end3, R.id.btn_arrow_end4, R.id.btn_arrow_end5
	};
	
	private View m_oGrpArrowEndHolder;
	private View m_oGrpArrowStartHolder;
	
	private View m_oGrpDashHolder;
	
	RadioGroup m_oGrpArrowStart = null;
	RadioGroup m_oGrpArrowEnd = null;
	
	/**
	 * True only inside updateUI, and onCheckedChanged does nothing while it is set.
	 */
	private boolean m_bUpdateUI = false;
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container) {

		View view = inflater.inflate(R.layout.frame_page_word_property_format_line, container, false);
		// These fields are declared in the parent class. Assigning them here, with this page as
		// listener, lets the parent's handlers work on this layout.
		m_oGrpWidth = (RadioGroup) view.findViewById(R.id.grp_width);
		m_oGrpWidth.setOnCheckedChangeListener(this);
		
		m_oPaletteView = (UiColorPaletteView) view.findViewById(R.id.paletteview);
		m_oPaletteView.setOnColorChangedListener(this);
		m_oPaletteView.setPreferenceColors( 3, true );
		
		m_oGrpDashHolder = view.findViewById(R.id.line_dash_holder);
		m_oGrpDash = (RadioGroup) view.findViewById(R.id.grp_dash);
		m_oGrpDash.setOnCheckedChangeListener(this);
		
		m_oGrpArrowStartHolder = view.findViewById(R.id.line_arrow_start_holder);
		m_oGrpArrowStart = (RadioGroup) view.findViewById(R.id.grp_arrowtype_start);
		m_oGrpArrowStart.setOnCheckedChangeListener(this);
		
		m_oGrpArrowEndHolder = view.findViewById(R.id.line_arrow_end_holder);
		m_oGrpArrowEnd = (RadioGroup) view.findViewById(R.id.grp_arrowtype_end);
		m_oGrpArrowEnd.setOnCheckedChangeListener(this);
		
		updateUI();
		return view;
	}
	/**
	 * Does nothing when no shape is selected; otherwise the selected shape's styles choose which
	 * buttons to check.
	 */
	private void checkShapeType(){
		Shape oCurrentShape = getCoreInterface().getSelectedShape();
		if ( oCurrentShape != null ){
			Shape.BorderStyle borderStyle = oCurrentShape.getBorderStyle();
			int nDashBtnId = DASH_BTN_ID[borderStyle.ordinal()];
			RadioButton oDashBtn = (RadioButton)m_oGrpDash.findViewById(nDashBtnId);
			oDashBtn.setChecked(true);
			
			int nStartStyle = oCurrentShape.getArrowStartStyle().ordinal();
			int nBtnId = ARROW_START_ID[nStartStyle];
			RadioButton oStartBtn = (RadioButton)m_oGrpArrowStart.findViewById(nBtnId);
			oStartBtn.setChecked(true);
			
			int nEndStyle = oCurrentShape.getArrowEndStyle().ordinal();
			nBtnId = ARROW_END_ID[nEndStyle];
			RadioButton oEndBtn = (RadioButton)m_oGrpArrowEnd.findViewById(nBtnId);
			oEndBtn.setChecked(true);
		}
	}
	@Override
	public void onCreate() {
		super.onCreate();		
		// Uses the holders found in onCreateView, so onCreateView must have run first.
		if ( getType() == DocumentType.SHEET) {
			m_oGrpDashHolder.setVisibility(View.GONE);
			m_oGrpArrowStartHolder.setVisibility(View.GONE);
			m_oGrpArrowEndHolder.setVisibility(View.GONE);
		} 
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The whole body is skipped during updateUI, including the parent call for the width and
		// dash groups.
		if( m_bUpdateUI == false) {
			Shape oCurrentShape = getCoreInterface().getSelectedShape();
			boolean isStart = true;
			
			switch ( group.getId() ) {
			case R.id.grp_arrowtype_start : isStart = true; break;
			case R.id.grp_arrowtype_end: isStart = false; break;
			default:  
				// Line 관련 속성은 부모 클래스에서 모두 처리됨 
				super.onCheckedChanged(group, checkedId); 
				return;
			}
			
			Shape.ArrowStyle style;
			
			// Start and end buttons share each case; for example, btn_arrow_end3 gives TRIANGLE
			// with isStart false. Any unlisted id falls to NORMAL.
			switch ( checkedId ) {
			case R.id.btn_arrow_start2:
			case R.id.btn_arrow_end2 :  style = Shape.ArrowStyle.ARROW; 	 	break; 
			case R.id.btn_arrow_start3:
			case R.id.btn_arrow_end3 :  style = Shape.ArrowStyle.TRIANGLE; 		break; 
			case R.id.btn_arrow_start4:
			case R.id.btn_arrow_end4 :  style = Shape.ArrowStyle.DIAMOND; 	 	break;
			case R.id.btn_arrow_start5:
			case R.id.btn_arrow_end5 :  style = Shape.ArrowStyle.CIRCLE; 	 	break;
			case R.id.btn_arrow_start1:
			case R.id.btn_arrow_end1 :  
			default: style = Shape.ArrowStyle.NORMAL; 	   	break; 
			} 
			
			oCurrentShape.setArrowStyle(style, isStart);
		}
	}
	@Override
	public void onRefresh() {
		super.onRefresh();
		updateUI();
	}
	/**
	 * The flag is cleared after checkShapeType. In sheet documents no buttons are checked here.
	 */
	private void updateUI(){
		m_bUpdateUI = true;
		if( getType() != DocumentType.SHEET )
			checkShapeType();
		m_bUpdateUI = false;
	}
	@Override
	public void OnColorChanged(UiColorPaletteView oView, int nSelColor) {
	
		if( getType() == DocumentType.WORD || getType() == DocumentType.SLIDE) {
			Shape shape = getCoreInterface().getSelectedShape();
			shape.setBorderColor(nSelColor);
		} else if ( getType() == DocumentType.SHEET ) {
			UiCellInfo.getInstance().setBorderColor(nSelColor);
		}

		m_oPaletteView.setPreferenceColors( 3, false );
	}	
}
