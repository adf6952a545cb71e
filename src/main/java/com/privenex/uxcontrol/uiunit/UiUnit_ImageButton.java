package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.widget.ImageButton;

/**
 * Image button. Its click is sent as the command mapped to eUE_Click.
 */
public class UiUnit_ImageButton extends UiUnitView
{
	public UiUnit_ImageButton(Activity a_oActivity, int a_nBackgroundDrawableId)
	{
		super(a_oActivity, a_nBackgroundDrawableId);
	}
	
	/**
	 * The id is a background drawable, not a layout. With 0 the platform's default button
	 * background stays.
	 */
	@Override
	protected void createNativeView(int a_nBackgroundDrawableId)
	{
		ImageButton oButton = new ImageButton(m_oActivity);
		if( a_nBackgroundDrawableId != 0 )
		{
			oButton.setBackgroundResource(a_nBackgroundDrawableId);
		}
		setNativeView(oButton);
	}
	
	@Override
	public ImageButton getNativeView()
	{
		return (ImageButton)super.getNativeView();
	}
	
	/**
	 * Sets the foreground image, drawn over the background.
	 */
	public void setImage(int a_nDrawableId)
	{
		getNativeView().setImageResource(a_nDrawableId);
	}
}
