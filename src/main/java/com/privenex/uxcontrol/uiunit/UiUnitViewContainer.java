package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A unit that holds other units. addComponent places a unit's native view in a holder view of
 * this unit and makes this container the unit's listener, so the unit's commands reach the
 * container's own listener unchanged (with the unit as the sender): the OnCommandListener method
 * is UiUnitView.onCommand itself.
 */
public class UiUnitViewContainer extends UiUnitView implements UiUnitView.OnCommandListener
{
	public UiUnitViewContainer(Activity a_oActivity)
	{
		super(a_oActivity);
	}
	
	public UiUnitViewContainer(Activity a_oActivity, int a_nResourceId)
	{
		super(a_oActivity, a_nResourceId);
	}
	
	/**
	 * The holder is looked up by id inside the native view and must be a ViewGroup. A missing
	 * holder leaves the component unplaced, though it is still wired to this container.
	 */
	public void addComponent(int a_nHolderId, UiUnitView a_oComponent)
	{
		View oHolder = findHolder(a_nHolderId);
		if( oHolder instanceof ViewGroup && a_oComponent.getNativeView() != null )
		{
			((ViewGroup)oHolder).addView(a_oComponent.getNativeView());
		}
		a_oComponent.registerCommandListener(this);
	}
	
	protected View findHolder(int a_nHolderId)
	{
		if( getNativeView() == null )
			return null;
		return getNativeView().findViewById(a_nHolderId);
	}
}
