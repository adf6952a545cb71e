/*
 * Supplies a list of file names to an action bar navigation spinner. getView draws the closed
 * spinner as the full name of the selected entry. getDropDownView draws each entry with an icon
 * chosen from the file's extension type. Opening the drop-down also has side effects: it may close
 * the insert-shape and insert-chart fragments on the back stack, hide the soft keyboard in one
 * screen configuration, and request a new layout of the viewer surface.
 */
package com.privenex.common;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.uxcontrol.uicontrol.slide.UiInsertShapeDialogFragment;

import java.util.List;

public class ActionBarListAdaptor extends BaseAdapter {

	ActionBar.OnNavigationListener m_oNavigationListener;
	private Context m_oContext = null;
	private List<String>	m_oFileNameList = null;
	Activity m_oActivity = null;

	public ActionBarListAdaptor( Context a_oContext, Activity a_oActivity, List<String> a_oFileNameList, ActionBar.OnNavigationListener  a_oNavigationListener ) {
		m_oActivity = a_oActivity;
		m_oContext = a_oContext;
		m_oFileNameList = a_oFileNameList;
		m_oNavigationListener = a_oNavigationListener;
	}

	@Override
	public int getCount() {
		return m_oFileNameList.size();
	}

	@Override
	public String getItem( int a_nPosition ) {
		return m_oFileNameList.get( a_nPosition );
	}

	@Override
	public long getItemId( int a_nPosition ) {
		// The position is used as the id, so ids follow the order of the list rather than the file
		// names.
		return a_nPosition;
	}

	@Override
	public View getView( int a_nPosition, View a_oView, ViewGroup a_oParent ) {

		View spinView = a_oView;

		// A recycled row is reused when one is passed in, and a new row is inflated only when none
		// is.
		if( spinView == null ) {

			LayoutInflater inflater = LayoutInflater.from( m_oContext );
			spinView = inflater.inflate( R.layout.navigation_spinner_item, a_oParent, false );
		}

		TextView spinText = ( TextView )spinView.findViewById( android.R.id.text1 );

		String fileName = m_oFileNameList.get( a_nPosition );
		String name = Utils.getFullName(fileName);
		spinText.setText( name );
		// Long names are cut at the end, so the start of the name stays visible in the narrow
		// spinner.
		spinText.setEllipsize( TextUtils.TruncateAt.END );
		return spinView;
	}

	@Override
	public View getDropDownView( int a_nPosition, View a_oView, ViewGroup a_oParent ) {

		// The fragments are looked for only when the back stack has at least one entry.
		if(m_oActivity.getFragmentManager().getBackStackEntryCount() > 0){
			closeInsertShapeFragment();
			closeInsertChartFragment();
		}

		Configuration  newConfig = m_oContext.getResources().getConfiguration();
		// The keyboard is hidden only when the smallest width is exactly 600dp and the screen is
		// in landscape. A 720dp device in landscape does not match.
		if((newConfig.smallestScreenWidthDp == 600) && (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)){
			Utils.hideImeBroadcast(m_oContext);
		}
		// A new layout of the surface is requested only when the context is a document viewer.
		if (m_oContext instanceof UxDocViewerBase)
			((UxDocViewerBase)m_oContext).getSurfaceView().requestLayout();

		View dropDownView = a_oView;

		if( dropDownView == null ) {
			LayoutInflater inflater = LayoutInflater.from( m_oContext );
			dropDownView = inflater.inflate( R.layout.popupmenu_list_item, a_oParent, false );
		}

		String fileName = m_oFileNameList.get( a_nPosition );

		TextView dropDownText = ( TextView )dropDownView.findViewById( android.R.id.text1 );
		dropDownText.setText(Utils.getFullName(fileName));

		// The file name is mapped to an extension type, and that type to an icon resource.
		int extType = FmFileUtil.getExtType( fileName );
		int resId = FmFileUtil.getResID( extType );

		ImageView dropDownImage = ( ImageView )dropDownView.findViewById( android.R.id.icon );
		dropDownImage.setImageResource( resId );

		return dropDownView;
	}

	protected void closeInsertShapeFragment() {
		if ( m_oActivity.getFragmentManager() != null ){
			UiInsertShapeDialogFragment oInsertShapeDialogFragment = ( UiInsertShapeDialogFragment )m_oActivity.getFragmentManager().findFragmentByTag( "Insert shape" );
			if( m_oActivity.getFragmentManager().findFragmentByTag( "Insert shape" ) != null ) {
				// If the dialog has been flagged for an orientation change, the flag is cleared
				// and the fragment is kept. Otherwise the back stack is popped, so the first
				// drop-down opening after a rotation only uses up the flag.
				if(oInsertShapeDialogFragment.m_bIsOrientationChanged ){
					oInsertShapeDialogFragment.m_bIsOrientationChanged = false;
				} else {
					m_oActivity.getFragmentManager().popBackStackImmediate();
				}
			}
		}
	}

	protected void closeInsertChartFragment() {
		if ( m_oActivity.getFragmentManager() != null){
			// When the chart fragment is found, the top back stack entry is popped at once.
			if( m_oActivity.getFragmentManager().findFragmentByTag( "Insert chart" ) != null ) {
				m_oActivity.getFragmentManager().popBackStackImmediate();
			}
		}
	}
}
