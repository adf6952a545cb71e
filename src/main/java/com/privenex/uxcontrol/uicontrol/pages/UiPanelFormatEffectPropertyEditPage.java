/*
 * Shows a three-column grid of shadow effect images, checks the item that matches the selection's
 * current shadow style, and applies a style when an item is tapped. Grid positions and shadow
 * styles are converted in both directions by ShadowStyle's static helpers, so the order of the
 * image array has to match those conversions. onCreate sets m_bInitialized after the initial
 * check.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.customwidget.RadioGridImageArrayAdaptor;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelFormatEffectPropertyEditPage extends UiPropertyEditPage implements AdapterView.OnItemClickListener
{
	GridView m_oGridView = null;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container )
	{
		View oView = inflater.inflate( R.layout.frame_page_word_property_format_effect, container, false );

		m_oGridView = (GridView)oView.findViewById( R.id.effect_grid );
		// The grid takes focus only outside touch mode, so a keyboard or D-pad can move through it
		// while touch input does not give it focus.
		if(m_oGridView.isInTouchMode() == false)
			m_oGridView.setFocusable(true);
		else
			m_oGridView.setFocusable(false);
		EffectGridAdapter oAdapter = new EffectGridAdapter(getActivity());
		m_oGridView.setAdapter(oAdapter);
		m_oGridView.setOnItemClickListener( this );
		return oView;
	}

	@Override
	public void onCreate()
	{
		CoCoreFunctionInterface.ShadowStyle eStyle = getCoreInterface().getShadowStyle();
		// Only the current style's index is checked on entry.
		m_oGridView.setItemChecked(CoCoreFunctionInterface.ShadowStyle.convertStyleToIndex(eStyle), true);
		m_bInitialized = true;
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		// A tap applies the style at once.
		getCoreInterface().setShadowStyle(CoCoreFunctionInterface.ShadowStyle.convertIndexToShadowStyle(position));
	}

	private class EffectGridAdapter extends RadioGridImageArrayAdaptor
	{
		public EffectGridAdapter(Activity a_oActivity)
		{
			super(a_oActivity, R.array.format_effect, 3);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled convertView is reused when one is passed in; the cast assumes the item
			// layout's root is a CheckableLinearLayout.
			CheckableLinearLayout view = (CheckableLinearLayout)convertView;
			if( view == null ) {
				view = (CheckableLinearLayout)LayoutInflater.from(m_oActivity).inflate(R.layout.custom_widget_gridview_image_item, parent, false);
			}
			ImageView oView = (ImageView)view.findViewById(R.id.image);
			oView.setImageDrawable(m_arrResID[position]);
			// Every item gets the same pressed and selected background, which shows the checked
			// state.
			oView.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);
			return view;
		}
	}
}
