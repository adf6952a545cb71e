/*
 * Adapts list-control items for a font chooser. The closed view shows each item's name drawn in
 * that font's typeface, or an image in place of the text when the item has one. The drop-down rows
 * show only the plain name. getView builds on the row view supplied by the superclass and fills
 * its font_name and font_image children, while getDropDownView inflates its own row layout.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.Utils;
import com.privenex.common.UxDocViewerBase;
import com.privenex.uxcontrol.uiunit.UiCustomAdapter;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

import java.util.List;

public class UiFontSelectionAdapter extends UiCustomAdapter<UiUnit_ListControl.Item> {
	private Typeface m_oTypeface;
	private UxDocViewerBase m_oActivity = null;

	public UiFontSelectionAdapter ( Context a_oContext, int a_nItemViewResourceId, List<UiUnit_ListControl.Item> a_oItemList, UiUnit_ListControl a_oOwner ) {
		super( a_oContext, a_nItemViewResourceId, a_oItemList, a_oOwner );
		// The constructor requires the Context to be a UxDocViewerBase; any other Context throws
		// ClassCastException at this cast.
		m_oActivity = (UxDocViewerBase)a_oContext;
	}

	@Override
	public View getDropDownView( int position, View convertView, ViewGroup parent ) {

		final UiUnit_ListControl.Item oItem = getItem( position );
		TextView oTextView;
		
		// A recycled row is reused as it is. Only a new row is inflated and given MATCH_PARENT in
		// both directions, so each row keeps the layout params from its first inflation.
		if ( convertView == null ) {
			final int nSpinnerViewLayoutId = R.layout.frame_spinner_common_item_name;
			final LayoutInflater oInflater = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			convertView = oInflater.inflate( nSpinnerViewLayoutId, parent, false );
			LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			convertView.setLayoutParams(oLayoutParams);
		}

		oTextView = (TextView) convertView.findViewById(R.id.name);
		String strFontName =  oItem.m_strName;
		oTextView.setText(strFontName);

		return convertView;
	}
	
	@Override
	public View getView ( int position, View convertView, ViewGroup parent ) {

		// The superclass supplies the row view, so that view must contain font_name and font_image
		// children for the lookups below.
		final View oView = super.getView(position, convertView, parent);
		final UiUnit_ListControl.Item oItem = getItem(position);
		TextView oTextView = null;
		ImageView oImageView = null;

		
		oTextView = (TextView)oView.findViewById(R.id.font_name);
		oImageView = (ImageView)oView.findViewById(R.id.font_image);
		
		oTextView.setText(oItem.m_strName);
		
		// The typeface is looked up by the item's display name, so that name also serves as the
		// font key; the field only holds the last typeface applied.
		m_oTypeface = Utils.getFontTypeface(oItem.m_strName);
		oTextView.setTypeface(m_oTypeface);

		// An image resource id of 0 means no image: the text is shown and the image hidden. Any
		// other id shows the image and hides the text. The enabled state goes to whichever view is
		// shown.
		if ( oItem.m_nImageResourceId == 0)
		{
			oTextView.setVisibility(View.VISIBLE);
			oTextView.setEnabled(oItem.m_bIsEnable);
			
			oImageView.setVisibility(View.GONE);
		}
		else
		{
			oImageView.setImageResource(oItem.m_nImageResourceId);
			oImageView.setEnabled(oItem.m_bIsEnable);
			
			oTextView.setVisibility(View.GONE);
			oImageView.setVisibility(View.VISIBLE);
		}
		
		return oView;
	}
}
