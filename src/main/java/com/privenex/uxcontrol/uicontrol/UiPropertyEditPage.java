/*
 * Base class for pages in the property panel: the fragment fills in the package-private activity,
 * document type and view fields and the pure-image and indent flags. Subclasses must supply the
 * view and may react to onCreate and onRefresh.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;

public abstract class UiPropertyEditPage 
{
	Activity mActivity;
	UDM.DocumentType mType;
	View mView;
	
	protected boolean m_bIsPureImage = false;
	protected boolean m_bShowIndentUI = true;
	protected boolean m_bInitialized = false;
	
	private CoCoreFunctionInterface mCoreInterface;
	
	public final Activity getActivity()
	{
		return mActivity;
	}
	
	/**
	 * Fetches the singleton on first use and keeps it.
	 */
	public final CoCoreFunctionInterface getCoreInterface()
	{
		if(mCoreInterface == null)
			
			mCoreInterface = CoCoreFunctionInterface.getInstance();
		
		return mCoreInterface;
	}
	
	public final View getView()
	{
		return mView;
	}
	
	public final UDM.DocumentType getType()
	{
		return mType;
	}

	public void onCreate()
	{
		
	}
	
	public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);
	
	public void onRefresh()
	{
		
	}
	
}
