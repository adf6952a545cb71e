/*
 * Builds the arrange panel for a selected object and passes each button press to the core
 * interface. Z-order buttons and text-wrap radio buttons are turned into enum values through the
 * two static id maps, while the six alignment buttons send an integer mode to setMultiObjectAlign.
 * The alignment buttons are enabled only while the text-wrap type is not InlineWithLine. That is
 * checked once when the view is built and again on each wrap change. The wrap group is set to the
 * core's current value before its listener is attached, so building the view does not write a wrap
 * type back.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

/*****************************************************************************
 * 
 *         Shape-Arrange 설정 Panel
 *         
 *****************************************************************************/
public class UiPanelShapeFormatArrangePropertyEditPage extends UiPropertyEditPage implements RadioGroup.OnCheckedChangeListener, View.OnClickListener
{
	/**
	 * Keys are radio button ids inside grp_textwrapping; onCheckedChanged looks up the checked id
	 * here to get the wrap type it hands to the core.
	 */
	private static final SparseArray<CoCoreFunctionInterface.TextWrapType>	TEXT_WRAP_MAP = new SparseArray<CoCoreFunctionInterface.TextWrapType>();
	/**
	 * Keys are ids of buttons in order_btn_group; onClick turns the pressed id into a z-order
	 * step, e.g. btn_order_top gives Forward_At_Most.
	 */
	private static final SparseArray<CoCoreFunctionInterface.FrameOrderType>	ORDER_MAP = new SparseArray<CoCoreFunctionInterface.FrameOrderType>();
	
	static {
		
		TEXT_WRAP_MAP.append( R.id.btn_wrapping_inlinetext, 	CoCoreFunctionInterface.TextWrapType.InlineWithLine		);
		TEXT_WRAP_MAP.append( R.id.btn_wrapping_topbottom, 		CoCoreFunctionInterface.TextWrapType.InlineTopAndBottom	);
		TEXT_WRAP_MAP.append( R.id.btn_wrapping_front, 			CoCoreFunctionInterface.TextWrapType.InlineWithText		);
		TEXT_WRAP_MAP.append( R.id.btn_wrapping_back, 			CoCoreFunctionInterface.TextWrapType.InlineBack			);
		TEXT_WRAP_MAP.append( R.id.btn_wrapping_through, 		CoCoreFunctionInterface.TextWrapType.Through			);
		
		ORDER_MAP.append( R.id.btn_order_top,      CoCoreFunctionInterface.FrameOrderType.Forward_At_Most );
		ORDER_MAP.append( R.id.btn_order_front,    CoCoreFunctionInterface.FrameOrderType.Forward );
		ORDER_MAP.append( R.id.btn_order_back,     CoCoreFunctionInterface.FrameOrderType.BackWard );
		ORDER_MAP.append( R.id.btn_order_bottom,   CoCoreFunctionInterface.FrameOrderType.Backward_At_Most );
	}
	
	/**
	 * Inflated once and kept, so a later onCreateView call reuses the same view and only attaches
	 * the listeners again.
	 */
	private View mView = null;
	
	RadioGroup m_oGrpTextWrapping = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		if( mView == null )
			mView = inflater.inflate( R.layout.frame_page_word_property_shape_format_arrange, container, false);
		
		View orderButtonGroup = mView.findViewById( R.id.order_btn_group );
		// Every touchable child of the group, not only the four mapped buttons, gets this page as
		// its click listener.
		for ( View touchable : orderButtonGroup.getTouchables() ) {
			touchable.setOnClickListener( this );
		}

		m_oGrpTextWrapping	= (RadioGroup)mView.findViewById( R.id.grp_textwrapping );
		// Runs before the listener is set, so checking the current wrap type does not trigger
		// setTextWrapType.
		initTextWrapButton();
		m_oGrpTextWrapping.setOnCheckedChangeListener( this );
		
		// Slide documents hide the whole wrapping section; the order and align controls stay
		// visible.
		if( getType() == UDM.DocumentType.SLIDE )
		{
			mView.findViewById( R.id.text_wrapping_holder ).setVisibility( View.GONE );
		}
		
		try
		{
			View.OnClickListener alignClickListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
						try
						{
							CoCoreFunctionInterface oCoreInterface = getCoreInterface();
							int nAlignMode = getAlignType(v.getId());
							oCoreInterface.setMultiObjectAlign( nAlignMode );
						}
						catch ( Exception e )
						{
							e.printStackTrace();
						}
					}
					
					private int getAlignType(int nId)
					{
						int nAlignType = 0;
						// Ids map to modes 1 to 6 in the order left, center, right, top, middle,
						// bottom; any other id keeps 0.
						switch( nId )
						{
						case R.id.btn_align_left:		nAlignType = 1;		break;
						case R.id.btn_align_center:		nAlignType = 2;		break;
						case R.id.btn_align_right:		nAlignType = 3;		break;
						case R.id.btn_align_top:		nAlignType = 4;		break;
						case R.id.btn_align_middle:		nAlignType = 5;		break;
						case R.id.btn_align_bottom:		nAlignType = 6;		break;
						}
						
						return nAlignType;
					}
				};
				
				oAlignLeft = (ImageButton)mView.findViewById( R.id.btn_align_left );
				oAlignLeft.setOnClickListener( alignClickListener );
				
				oAlignCenter = (ImageButton)mView.findViewById( R.id.btn_align_center );
				oAlignCenter.setOnClickListener( alignClickListener );
				
				oAlignRight = (ImageButton)mView.findViewById( R.id.btn_align_right );
				oAlignRight.setOnClickListener( alignClickListener );
				
				oAlignTop = (ImageButton)mView.findViewById( R.id.btn_align_top );
				oAlignTop.setOnClickListener( alignClickListener );
				
				oAlignMiddle = (ImageButton)mView.findViewById( R.id.btn_align_middle );
				oAlignMiddle.setOnClickListener( alignClickListener );
				
				oAlignBottom = (ImageButton)mView.findViewById( R.id.btn_align_bottom );
				oAlignBottom.setOnClickListener( alignClickListener );
				
				// The left-right and top-bottom buttons are hidden here, but setEnalbeAlignButtons
				// still toggles their enabled state.
				oAlignLeftrightButton = (ImageButton)mView.findViewById( R.id.btn_align_leftright );
				oAlignLeftrightButton.setVisibility( View.GONE );
				
				oAlignTopbottomButton = (ImageButton)mView.findViewById( R.id.btn_align_topbottom );
				oAlignTopbottomButton.setVisibility( View.GONE );
				
				// The initial enable state follows the same rule as onCheckedChanged:
				// InlineWithLine disables alignment and any other wrap type enables it.
				boolean bAlignWrapStyle = getCoreInterface().getTextWrapType() != CoCoreFunctionInterface.TextWrapType.InlineWithLine;
				setEnalbeAlignButtons( bAlignWrapStyle );
		}
		catch ( Exception e )
		{
			// A failure while wiring the align buttons is only printed; the view is still returned
			// with whatever listeners were set before it.
			e.printStackTrace();
		}		
		
		return mView;
	}
	
	private ImageButton	oAlignLeft; 
	private ImageButton	oAlignCenter; 
	private ImageButton	oAlignRight; 
	private ImageButton	oAlignTop; 
	private ImageButton	oAlignMiddle; 
	private ImageButton	oAlignBottom; 
	private ImageButton	oAlignLeftrightButton; 
	private ImageButton	oAlignTopbottomButton; 
	
	private void	initTextWrapButton()
	{
		// Checks the radio button that matches the core's wrap type; a type outside these five
		// cases leaves the group's check as it was.
		switch(getCoreInterface().getTextWrapType())
		{
		case InlineWithText:
			m_oGrpTextWrapping.check(R.id.btn_wrapping_front);
			break;
			
		case InlineWithLine:
			m_oGrpTextWrapping.check(R.id.btn_wrapping_inlinetext);
			break;
			
		case InlineTopAndBottom:
			m_oGrpTextWrapping.check(R.id.btn_wrapping_topbottom);
			break;
			
		case Through:
			m_oGrpTextWrapping.check(R.id.btn_wrapping_through);
			break;
			
		case InlineBack:
			m_oGrpTextWrapping.check(R.id.btn_wrapping_back);
			break;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// The pressed view's id picks the z-order step; e.g. btn_order_bottom sends
		// Backward_At_Most.
		getCoreInterface().setObjectZOrder( ORDER_MAP.get( v.getId() ) );
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch( group.getId() )
		{
		case R.id.grp_textwrapping:
			
			// The core's wrap type is set first, then the align buttons are enabled or disabled
			// from the same value.
			CoCoreFunctionInterface.TextWrapType eType = TEXT_WRAP_MAP.get( checkedId );
			getCoreInterface().setTextWrapType( eType );
			
			boolean bAlignWrapStyle = eType != CoCoreFunctionInterface.TextWrapType.InlineWithLine;
			setEnalbeAlignButtons( bAlignWrapStyle );
			break;

		}
	}
	
	/**
	 * Expects onCreateView to have assigned all eight buttons; any exception, such as a null
	 * field, is printed and the buttons after it are not updated.
	 */
	private void setEnalbeAlignButtons( boolean bState )
	{
		try
		{
			oAlignLeft.setEnabled( bState );
			oAlignCenter.setEnabled( bState );
			oAlignRight.setEnabled( bState );
			oAlignTop.setEnabled( bState );
			oAlignMiddle.setEnabled( bState );
			oAlignBottom.setEnabled( bState );
			oAlignLeftrightButton.setEnabled( bState );
			oAlignTopbottomButton.setEnabled( bState );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
}
