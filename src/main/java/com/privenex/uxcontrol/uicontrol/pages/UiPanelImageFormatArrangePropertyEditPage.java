/*
 * Builds the arrange panel for a selected frame. It inflates the layout and wires up the z-order
 * buttons, the text-wrapping radio group and six alignment buttons, and every choice goes to the
 * core interface. The text-wrap type read from the core pre-checks the wrapping group and decides
 * whether the alignment buttons start out enabled. Each later wrap change makes that decision
 * again. The two static SparseArray tables turn a clicked view id into the enum the core expects.
 * In slide documents the wrapping section is hidden, while the order and alignment controls stay.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface.FrameOrderType;
import com.privenex.common.CoCoreFunctionInterface.TextWrapType;
import com.privenex.common.UDM.DocumentType;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelImageFormatArrangePropertyEditPage extends UiPropertyEditPage implements
															  OnCheckedChangeListener,
															  OnClickListener {
	
	/**
	 * Shared by all instances and filled once in the static block. Its keys are the radio button
	 * ids inside grp_textwrapping, so onCheckedChanged can turn the checked id straight into a
	 * wrap type.
	 */
	private static final SparseArray<TextWrapType> TEXT_WRAP_MAP = new SparseArray<TextWrapType>();
	/**
	 * Keyed by the order buttons' ids; for example, a click on btn_order_top looks up
	 * Forward_At_Most.
	 */
	private static final SparseArray<FrameOrderType> ORDER_MAP = new SparseArray<FrameOrderType>();
	
	static {
		TEXT_WRAP_MAP.append(R.id.btn_wrapping_inlinetext, TextWrapType.InlineWithLine);
		TEXT_WRAP_MAP.append(R.id.btn_wrapping_topbottom, TextWrapType.InlineTopAndBottom);
		TEXT_WRAP_MAP.append(R.id.btn_wrapping_front, TextWrapType.InlineWithText);
		TEXT_WRAP_MAP.append(R.id.btn_wrapping_back, TextWrapType.InlineBack);
		TEXT_WRAP_MAP.append(R.id.btn_wrapping_through, TextWrapType.Through);
		
		ORDER_MAP.append(R.id.btn_order_top, FrameOrderType.Forward_At_Most);
		ORDER_MAP.append(R.id.btn_order_front, FrameOrderType.Forward);
		ORDER_MAP.append(R.id.btn_order_back, FrameOrderType.BackWard);
		ORDER_MAP.append(R.id.btn_order_bottom, FrameOrderType.Backward_At_Most);
	}
	
	private View mView = null;
	
	RadioGroup m_oGrpTextWrapping = null;
	
	private ImageButton oAlignLeft;
	private ImageButton oAlignCenter;
	private ImageButton oAlignRight;
	private ImageButton oAlignLeftrightButton;
	private ImageButton oAlignTop;
	private ImageButton oAlignMiddle;
	private ImageButton oAlignBottom;
	private ImageButton oAlignTopbottomButton;
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container) {
		
		mView = inflater.inflate(R.layout.frame_page_word_property_shape_format_arrange, container, false);
		
		View orderButtonGroup = mView.findViewById(R.id.order_btn_group);
		// getTouchables returns the touchable views under the group, so each order button gets
		// this page as its click listener without its id being named here.
		for( View oView : orderButtonGroup.getTouchables()) {
			oView.setOnClickListener(this);
		}
		
		m_oGrpTextWrapping = (RadioGroup) mView.findViewById(R.id.grp_textwrapping);
		
		// The saved wrap type is checked before the listener is attached, so this initial check
		// does not call setTextWrapType back on the core.
		initTextWrapButton();
		m_oGrpTextWrapping.setOnCheckedChangeListener(this);
		
		if ( getType() == DocumentType.SLIDE ) {
			View holder = mView.findViewById(R.id.text_wrapping_holder);
			holder.setVisibility(View.GONE);
		}
		
		try {
			final int DEFAULT_VALUE = 0;
			OnClickListener makeSoundEffect = new OnClickListener() {				
				// Maps the six visible align buttons to codes 1 to 6; for example,
				// btn_align_middle gives 5. Any other id keeps DEFAULT_VALUE, 0.
				private int getAlignType(int id) {
					int nAlignType = DEFAULT_VALUE;
					switch( id ) {					
						case R.id.btn_align_left:		nAlignType = 1; break;
						case R.id.btn_align_center:		nAlignType = 2; break;
						case R.id.btn_align_right:		nAlignType = 3; break;
						case R.id.btn_align_top:		nAlignType = 4; break;
						case R.id.btn_align_middle:		nAlignType = 5; break;
						case R.id.btn_align_bottom:		nAlignType = 6; break;
					}
					return nAlignType;
				}				
				@Override
				public void onClick(View v) {
					try {
						int nAlignType = DEFAULT_VALUE;
						nAlignType = getAlignType(v.getId());						
						getCoreInterface().setMultiObjectAlign(nAlignType);
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			};
			
			oAlignLeft = (ImageButton) mView.findViewById(R.id.btn_align_left);
			oAlignLeft.setOnClickListener(makeSoundEffect);
			
			oAlignCenter = (ImageButton) mView.findViewById(R.id.btn_align_center);
			oAlignCenter.setOnClickListener(makeSoundEffect);
			
			oAlignRight = (ImageButton) mView.findViewById(R.id.btn_align_right);
			oAlignRight.setOnClickListener(makeSoundEffect);
			
			oAlignTop = (ImageButton) mView.findViewById(R.id.btn_align_top);
			oAlignTop.setOnClickListener(makeSoundEffect);
			
			oAlignMiddle = (ImageButton) mView.findViewById(R.id.btn_align_middle);
			oAlignMiddle.setOnClickListener(makeSoundEffect);
			
			oAlignBottom = (ImageButton) mView.findViewById(R.id.btn_align_bottom);
			oAlignBottom.setOnClickListener(makeSoundEffect);
			
			// These two buttons are hidden and get no listener, so this page sends only codes 1 to
			// 6. They are still stored because setEnalbeAlignButtons toggles them too.
			oAlignLeftrightButton = (ImageButton) mView.findViewById(R.id.btn_align_leftright);
            oAlignLeftrightButton.setVisibility(View.GONE);		
			oAlignTopbottomButton = (ImageButton)mView.findViewById(R.id.btn_align_topbottom);
            oAlignTopbottomButton.setVisibility(View.GONE);
            
            // Runs after all eight buttons have been found. Inline-with-line wrapping leaves them
            // disabled.
            setEnalbeAlignButtons(getCoreInterface().getTextWrapType() != TextWrapType.InlineWithLine);
           
		} catch(Exception e) {
			e.printStackTrace();
		}	
        
		return mView;
	}
	
	private void initTextWrapButton() {
		switch( getCoreInterface().getTextWrapType() ) {
		case InlineWithText :
			m_oGrpTextWrapping.check(R.id.btn_wrapping_front); break;
		case InlineWithLine :
			m_oGrpTextWrapping.check(R.id.btn_wrapping_inlinetext); break;
		case InlineTopAndBottom :
			m_oGrpTextWrapping.check(R.id.btn_wrapping_topbottom); break;
		case Through :
			m_oGrpTextWrapping.check(R.id.btn_wrapping_through); break;
		case InlineBack :
			m_oGrpTextWrapping.check(R.id.btn_wrapping_back); break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each touchable under order_btn_group lands here, and its id picks the z-order step from
		// ORDER_MAP.
		getCoreInterface().setObjectZOrder(ORDER_MAP.get(v.getId()));
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		switch(group.getId()) {
		case R.id.grp_textwrapping :
			TextWrapType type = TEXT_WRAP_MAP.get(checkedId);
			getCoreInterface().setTextWrapType(type);
			
			// Same rule as at creation: only InlineWithLine disables the alignment buttons, and
			// any other wrap type enables them.
			setEnalbeAlignButtons( type != TextWrapType.InlineWithLine );
			break;
		}
	}
	
	/**
	 * An exception from any setEnabled call is caught and printed, and the buttons after it in
	 * this list keep their previous state.
	 */
	private void setEnalbeAlignButtons( boolean bEnalbe ) {
		try {
			oAlignLeft.setEnabled(bEnalbe);
			oAlignCenter.setEnabled(bEnalbe);
			oAlignRight.setEnabled(bEnalbe);
			oAlignTop.setEnabled(bEnalbe);
			oAlignMiddle.setEnabled(bEnalbe);
			oAlignBottom.setEnabled(bEnalbe);
			oAlignLeftrightButton.setEnabled(bEnalbe);
			oAlignTopbottomButton.setEnabled(bEnalbe);	
		} catch (Exception e) {
            e.printStackTrace();
		}
	}
}
