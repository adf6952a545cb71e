/*
 * Builds a collapsible side panel out of a frame layout, a content holder inside it, and a handle
 * button and two border layouts looked up in the activity's own views. open() and close() set the
 * open flag, show or hide the holder and swap the handle's background; show() maps to them. A tap
 * on the handle does not change state itself but sends an open or close command through onCommand.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.privenex.PolarisOfficeStdForTablet.R;

public class UiUnit_Drawer extends UiUnitViewContainer
{
	private Button				m_oHandle;
	private LinearLayout		m_oMainLayout;
	private LinearLayout		m_oContentHolder;
	private LinearLayout[]		m_oBorders;
	
	/**
	 * Reported by isVisible instead of the view's actual visibility.
	 */
	private boolean				m_bOpen;
	
	public UiUnit_Drawer(Activity a_oActivity)
	{
		super(a_oActivity);
	}
	
	public UiUnit_Drawer(Activity a_oActivity, int a_nLayoutId)
	{
		super(a_oActivity, a_nLayoutId);
	}
	
	@Override
	protected void createNativeView(int a_nResourceId)
	{
		// This frame, not the content, is what getNativeView returns. m_oContentHolder must be
		// found before setNativeView is called below.
		m_oMainLayout = (LinearLayout)m_oActivity.getLayoutInflater().inflate( R.layout.frame_panel_common_thumbnail, null);
		m_oContentHolder = (LinearLayout)m_oMainLayout.findViewById( R.id.holder_view_common_thumbnailview_content );
		
		if( a_nResourceId != 0 ) 
		{
			LinearLayout oContentLayout = (LinearLayout)m_oActivity.getLayoutInflater().inflate( a_nResourceId, null);
			setNativeView(oContentLayout);
		}
		
		// The handle and the borders are looked up in the activity, not in the inflated frame, so
		// they must already be in the activity's view tree when this runs.
		m_oHandle = (Button)m_oActivity.findViewById( R.id.holder_button_thumbnailview_handle );
		TypedArray oTArray = m_oActivity.obtainStyledAttributes( R.styleable.buttonDrawable );
		// Index 17 of the buttonDrawable style is the same one close() uses, so the handle starts
		// with the closed-state background.
		int nButtonResId = oTArray.getResourceId( 17, 0 );
		oTArray.recycle();
		m_oHandle.setBackgroundResource(nButtonResId);
		
		m_oHandle.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				toggle();
			}
		});
		
		m_oHandle.setOnTouchListener( new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Returning false leaves the touch unhandled, so the click listener still fires.
				return false;
			}
		});
		
		m_oBorders = new LinearLayout[2];
		m_oBorders[0] = (LinearLayout) m_oActivity.findViewById( R.id.holder_layout_thumbnailview_border_upper );
		m_oBorders[1] = (LinearLayout) m_oActivity.findViewById( R.id.holder_layout_thumbnailview_border_lower );
	}
	
	/**
	 * 콘텐츠 영역의 넓이를 설정한다.
	 */
	public void setContentWidth( int a_nWidth ) 
	{
		if( m_oContentHolder != null ) 
		{
			ViewGroup.LayoutParams oCenterParams = m_oContentHolder.getLayoutParams();
			oCenterParams.width = a_nWidth;
		}
	}
	
	public void setHandleVisibility( boolean a_bShow ) 
	{
		if( m_oHandle != null ) 
		{
			if( a_bShow == true ) 
			{
				m_oHandle.setVisibility( View.VISIBLE );
			}
			else 
			{
				m_oHandle.setVisibility( View.GONE );
			}
		}
	}

	@Override
	public void show(boolean a_bShow)
	{
		if( a_bShow == true ) 
		{
			open();
		}
		else 
		{
			close();
		}
	}

	@Override
	public boolean isVisible()
	{
		return m_bOpen;
	}

	
	@Override
	public void setNativeView( View a_oView ) 
	{
		// Replaces any earlier content, so the holder has exactly one child, filling it.
		m_oContentHolder.removeAllViews();
		m_oContentHolder.addView( a_oView, new TableLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ));
		
		super.setNativeView(a_oView);
	}

	@Override
	public LinearLayout getNativeView()
	{
		return m_oMainLayout;
	}

	public void open()
	{
		m_bOpen = true;
		m_oContentHolder.setVisibility( View.VISIBLE );
		
		TypedArray oTArray = m_oActivity.obtainStyledAttributes( R.styleable.buttonDrawable );
		int nButtonResId = oTArray.getResourceId( 18, 0 );
		oTArray.recycle();
		m_oHandle.setBackgroundResource(nButtonResId);
		m_oBorders[0].setBackgroundResource(android.R.color.transparent);
		m_oBorders[1].setBackgroundResource(android.R.color.transparent);
	}
	
	public void close()
	{
		m_bOpen = false;
		m_oContentHolder.setVisibility( View.GONE );
		
		TypedArray oTArray = m_oActivity.obtainStyledAttributes( R.styleable.buttonDrawable );
		int nButtonResId = oTArray.getResourceId( 17, 0 );
		oTArray.recycle();
		m_oHandle.setBackgroundResource(nButtonResId);
		m_oBorders[0].setBackgroundResource(android.R.color.transparent);
		m_oBorders[1].setBackgroundResource(android.R.color.transparent);
	}

	public void toggle()
	{
		// Only sends the command; m_bOpen changes when open() or close() is called.
		if( m_bOpen == true )
		{
			onCommand(this, UiEnum.EUnitCommand.eUC_LeftPanelClose );
		}
		else
		{
			onCommand(this, UiEnum.EUnitCommand.eUC_LeftPanelOpen );
		}
	}
}
