/*
 * Builds a slide-insert dialog with eight layout choices, each drawn as a stacked pair of image
 * buttons. Only the top button of each pair takes clicks; the bottom one carries the slide master
 * thumbnail as its background. Both constructors inflate the layout into a StyleableDialog, size
 * its window and wire the buttons through initControls. setMasterImage caches a bitmap and has
 * updateBGBitmap paint it. A click turns the top button into a layout number, sends it to the
 * command listener and hides the dialog through show(false), which also recycles the cached
 * thumbnail.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.common.UxDocViewerBase;
import com.privenex.evengine.E;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UiSlideInsertDialog implements UiUnitView.OnCommandListener, E.EV_SLIDE_TEMPLATE_TYPE, View.OnClickListener
{
	private Activity			m_oActivity = null;
	private StyleableDialog			m_oDialog = null;
	/**
	 * Receives the layout number from onClick. Set by the listener constructor or by
	 * registerCommandListener, and it must be non-null before any button is clicked.
	 */
	private UiUnitView.OnCommandListener	m_oCommandListener;
	
	/**
	 * Each layout has a Bottom button that shows the master thumbnail and a Top button that
	 * receives the click.
	 */
	private ImageButton m_oNoneButtonBottom;
	private ImageButton m_oNoneButtonTop;
	
	private ImageButton m_oTitleSubtitleButtonBottom;
	private ImageButton m_oTitleSubtitleButtonTop;
	
	private ImageButton m_oTitleButtonBottom;
	private ImageButton m_oTitleButtonTop;
	
	private ImageButton m_oTitleTextButtonBottom;
	private ImageButton m_oTitleTextButtonTop;	
	
	private ImageButton m_oTitle2TextButtonBottom;
	private ImageButton m_oTitle2TextButtonTop;	
	
	private ImageButton m_oTextButtonBottom;
	private ImageButton m_oTextButtonTop;	
	
	private ImageButton m_oTitleTextImageButtonBottom;
	private ImageButton m_oTitleTextImageButtonTop;	

	private ImageButton m_oTitleImageButtonBottom;
	private ImageButton m_oTitleImageButtonTop;		

	/**
	 * Cached master thumbnail. setMasterImage sets it, and show(false) recycles and clears it.
	 */
	Bitmap m_oBitmapSlideMasterThumbnail = null;
	
	private View m_oView = null;
	
	private ICoEngineInterface   m_oCoEngineInterface = null;	
	protected CoCoreFunctionInterface m_oCoreInterface = null;	
	
	/**
	 * This constructor requests no master image, so the bottom buttons keep their layout
	 * backgrounds until setMasterImage is called.
	 */
	public UiSlideInsertDialog(Activity a_oActivity, UiUnitView.OnCommandListener a_oListener)	
	{
		m_oActivity = a_oActivity;
		m_oCoreInterface = ((UxDocViewerBase)m_oActivity).getCoreInterface();
		m_oView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_dialog_slide_slideinsert, new FrameLayout(m_oActivity), false);
		m_oDialog = new StyleableDialog.Builder(m_oActivity, R.style.Polaris_Panel)
								 	.setTitle( R.string.string_slide_slideinsert )
									.setView(m_oView)
									.create();
		
		// The window attributes are changed only after create(), when the dialog window exists. A
		// dimAmount of 0 leaves the content behind the panel undimmed.
		m_oDialog.getWindow().getAttributes().width = UDM.ADDSLIDE_WIDTH;
		m_oDialog.getWindow().getAttributes().height = UDM.ADDSLIDE_HEIGHT;
		m_oDialog.getWindow().getAttributes().dimAmount = 0;
		
		m_oCommandListener = a_oListener;	
		initControls();		
	}
	
	/**
	 * The command listener is not set here, so registerCommandListener has to run before the user
	 * can click.
	 */
	public UiSlideInsertDialog(UxDocViewerBase a_oActivity)	
	{
		m_oActivity = a_oActivity;	
		m_oCoreInterface = ((UxDocViewerBase)m_oActivity).getCoreInterface();
		m_oView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_dialog_slide_slideinsert, new FrameLayout(m_oActivity), false);
		m_oDialog = new StyleableDialog.Builder(m_oActivity, R.style.Polaris_Panel)
											.setTitle( R.string.string_slide_slideinsert )
											.setView(m_oView)
											.create();
		
		m_oDialog.getWindow().getAttributes().width = UDM.ADDSLIDE_WIDTH;
		m_oDialog.getWindow().getAttributes().height = UDM.ADDSLIDE_HEIGHT;
		m_oDialog.getWindow().getAttributes().dimAmount = 0;
		
		m_oCoEngineInterface = ICoEngineInterface.getInterface();
		initControls();		
		
		// request the master slide thumbnail for the button backgrounds
		m_oCoreInterface.getSlideMasterSlideImage(UDM.SLIDE_MASTERIMAGE_WIDTH, UDM.SLIDE_MASTERIMAGE_HEIGHT);
	}
	
	/**
	 * Must run after m_oView is inflated. If m_oView were null, oView would stay null and the
	 * first findViewById would throw.
	 */
	private void initControls()
	{
		View oView = null;		
		
		if( m_oView != null )
		{
			oView = m_oView;
		}
		
		m_oNoneButtonBottom = (ImageButton)oView.findViewById(R.id.imagebutton_slide_none_bottom);	
		m_oNoneButtonTop = (ImageButton)oView.findViewById(R.id.imagebutton_slide_none_top);	
		m_oNoneButtonTop.setOnClickListener(this);
		// Bottom buttons are made non-focusable, so focus moves only among the clickable top
		// buttons.
		m_oNoneButtonBottom.setFocusable(false);
		
		m_oTitleSubtitleButtonBottom = (ImageButton)oView.findViewById(R.id.imagebutton_slide_title_n_subtitle_bottom);	
		m_oTitleSubtitleButtonTop = (ImageButton)oView.findViewById(R.id.imagebutton_slide_title_n_subtitle_top);
		m_oTitleSubtitleButtonTop.setOnClickListener(this);
		m_oTitleSubtitleButtonBottom.setFocusable(false);
		
		m_oTitleButtonBottom = (ImageButton)oView.findViewById(R.id.imagebutton_slide_title_bottom);	
		m_oTitleButtonTop = (ImageButton)oView.findViewById(R.id.imagebutton_slide_title_top);	
		m_oTitleButtonTop.setOnClickListener(this);
		m_oTitleButtonBottom.setFocusable(false);
		
		m_oTitleTextButtonBottom = (ImageButton)oView.findViewById(R.id.imagebutton_slide_title_n_text_bottom);	
		m_oTitleTextButtonTop = (ImageButton)oView.findViewById(R.id.imagebutton_slide_title_n_text_top);		
		m_oTitleTextButtonTop.setOnClickListener(this);
		m_oTitleTextButtonBottom.setFocusable(false);
		
		m_oTitle2TextButtonBottom = (ImageButton)oView.findViewById(R.id.imagebutton_slide_title_n_2text_bottom);	
		m_oTitle2TextButtonTop = (ImageButton)oView.findViewById(R.id.imagebutton_slide_title_n_2text_top);		
		m_oTitle2TextButtonTop.setOnClickListener(this);
		m_oTitle2TextButtonBottom.setFocusable(false);		

		m_oTextButtonBottom = (ImageButton)oView.findViewById(R.id.imagebutton_slide_text_bottom);	
		m_oTextButtonTop = (ImageButton)oView.findViewById(R.id.imagebutton_slide_text_top);		
		m_oTextButtonTop.setOnClickListener(this);
		m_oTextButtonBottom.setFocusable(false);		

		m_oTitleTextImageButtonBottom = (ImageButton)oView.findViewById(R.id.imagebutton_slide_title_n_text_n_image_bottom);	
		m_oTitleTextImageButtonTop = (ImageButton)oView.findViewById(R.id.imagebutton_slide_title_n_text_n_image_top);		
		m_oTitleTextImageButtonTop.setOnClickListener(this);
		m_oTitleTextImageButtonBottom.setFocusable(false);		


		m_oTitleImageButtonBottom = (ImageButton)oView.findViewById(R.id.imagebutton_slide_title_n_image_bottom);	
		m_oTitleImageButtonTop = (ImageButton)oView.findViewById(R.id.imagebutton_slide_title_n_image_top);		
		m_oTitleImageButtonTop.setOnClickListener(this);
		m_oTitleImageButtonBottom.setFocusable(false);		
	}
	
    public void updateBGBitmap()
    {
    	// With no cached thumbnail this does nothing, and the buttons keep their current
    	// backgrounds.
    	if(m_oBitmapSlideMasterThumbnail != null)
    	{
    		// The thumbnail is scaled to the button dimension resources, which are truncated to
    		// int pixels. Filtering is on for a smoother downscale.
    		Bitmap oResizedBitmap = Bitmap.createScaledBitmap(m_oBitmapSlideMasterThumbnail
    				, (int)m_oActivity.getResources().getDimension(R.dimen.slide_thumbnail_insert_button_masterimage_width)
    				, (int)m_oActivity.getResources().getDimension(R.dimen.slide_thumbnail_insert_button_masterimage_height), true);
    		
    		// One drawable is shared by all eight bottom buttons.
    		BitmapDrawable oDrawable = new BitmapDrawable(m_oActivity.getResources(), oResizedBitmap);

    		m_oNoneButtonBottom.setBackgroundDrawable(oDrawable);
    		m_oTitleSubtitleButtonBottom.setBackgroundDrawable(oDrawable);
    		m_oTitleButtonBottom.setBackgroundDrawable(oDrawable);
    		m_oTitleTextButtonBottom.setBackgroundDrawable(oDrawable);
    		m_oTitle2TextButtonBottom.setBackgroundDrawable(oDrawable);
    		m_oTextButtonBottom.setBackgroundDrawable(oDrawable);
    		m_oTitleTextImageButtonBottom.setBackgroundDrawable(oDrawable);
    		m_oTitleImageButtonBottom.setBackgroundDrawable(oDrawable);
    	}
    }    
	
	public void show(boolean bShow)
	{
		// check theme info
		TypedArray oTArray = m_oActivity.obtainStyledAttributes(R.styleable.ThemeInfomation);
		// Reads attribute index 1 of the ThemeInfomation styleable and falls back to 0 when the
		// theme does not define it.
		final int nThemeIndex = oTArray.getInteger(1, 0);
		oTArray.recycle();

		// Only theme index 2 pins the window to the bottom-left with a fixed x offset. This runs
		// on every call, hide included.
		if (nThemeIndex == 2)
		{
			m_oDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
			m_oDialog.getWindow().getAttributes().x = 147;
		}
		// Touching outside the panel cancels it without sending any command.
		m_oDialog.setCanceledOnTouchOutside(true);
		if(bShow == true)
		{
			m_oDialog.show();
		}
		else
		{
			// Recycling frees the pixel memory early. Clearing the field makes updateBGBitmap skip
			// painting until a new bitmap arrives.
			if(m_oBitmapSlideMasterThumbnail != null)
			{
				m_oBitmapSlideMasterThumbnail.recycle();
			}
			
			m_oBitmapSlideMasterThumbnail = null;					
			
			// hide() keeps the dialog object, so the same instance can be shown again later.
			m_oDialog.hide();
		}
	}
	

	
	//////////////////////////////////////////////////////////////////////////////
	//	Command Listener Section.
	//////////////////////////////////////////////////////////////////////////////
	//
	public void registerCommandListener(UiUnitView.OnCommandListener a_oCommandListener)
	{
		m_oCommandListener = a_oCommandListener;
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		if( a_eCommand != UiEnum.EUnitCommand.eUC_None )
		{
		}
		
	}
	
    /**
     * Replaces the cached thumbnail and repaints the backgrounds right away. A null bitmap leaves
     * the backgrounds unchanged.
     */
    public void setMasterImage(Bitmap a_oBitmap)
    {
    	m_oBitmapSlideMasterThumbnail = a_oBitmap;
    	updateBGBitmap();
    }
	
	@Override
	public void onClick(View v)
	{	 
		 // Stays 0 for any view id not listed below, and 0 is still forwarded.
		 int nSlideType = 0;
		 
		 // map the clicked button to its slide layout type
		 switch( v.getId() )	
		 {			 
		 	case R.id.imagebutton_slide_none_top:
		 		nSlideType = 1;
		 		break;
			case R.id.imagebutton_slide_title_n_subtitle_top:
				nSlideType = 2;
				break;
			case R.id.imagebutton_slide_title_top:
				nSlideType = 3;
				break;
			case R.id.imagebutton_slide_title_n_text_top:
				nSlideType = 4;
				break;
			case R.id.imagebutton_slide_title_n_2text_top:
				nSlideType = 5;
				break;
			case R.id.imagebutton_slide_text_top:
				nSlideType = 6;
				break;    
			case R.id.imagebutton_slide_title_n_text_n_image_top:
				nSlideType = 7;
				break;      
			case R.id.imagebutton_slide_title_n_image_top:
				nSlideType = 8;
				break;      
	
		 	default:
		 		break;
		 	
		 }
		 // Inside a document viewer the number is sent as a slide-add command. Otherwise it is
		 // sent as a presentation type index.
		 if(m_oActivity instanceof UxDocViewerBase)	{
			 m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_SlideAdd, nSlideType);
		 }else{
			 m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_File_PptTypeIndex, nSlideType);
		 }
		 
		 // Every click, even one that maps to 0, hides the dialog and recycles the thumbnail.
		 show(false);
	}
}
