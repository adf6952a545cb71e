/*
 * Builds an AlertDialog whose list rows come from an inner adapter reading the shared
 * WebStorageAPI lists. A tap hands the row position on as the service type to a new account-add
 * dialog, gives that dialog the listener stored here, and then closes the chooser. The listener
 * must be set before the user picks a row, because it is read at the moment of the tap.
 */
package com.privenex.filemanager.tiffany;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.tiffany.UiCloudAccountAddDialogFragment.OnAccountAddListener;
import com.privenex.filemanager.webstorage.WebStorageAPI;

import java.util.ArrayList;

/**
 * First step of adding a cloud account: lists the available web storage services (name and icon
 * from WebStorageAPI, rows R.layout.cloudservice_list_item with R.id.icon and R.id.name). Picking
 * one opens UiCloudAccountAddDialogFragment for that service, which reports the new account to the
 * listener set here.
 */
public class UiCloudServiceChooserDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
	/**
	 * Null until setOnAccountAddListener is called; it is handed to the next dialog exactly as
	 * stored, null included.
	 */
	private OnAccountAddListener m_oOnAccountAddListener = null;
	
	public void setOnAccountAddListener(OnAccountAddListener a_oOnAccountAddListener)
	{
		m_oOnAccountAddListener = a_oOnAccountAddListener;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// setAdapter makes this fragment the row click handler; the cancel button has no listener,
		// so it only closes the dialog.
		return new AlertDialog.Builder(getActivity())
			.setTitle(R.string.string_filemanager_accountadd)
			.setAdapter(new ServiceAdapter(), this)
			.setNegativeButton(android.R.string.cancel, null)
			.create();
	}
	
	@Override
	public void onClick(DialogInterface a_oDialog, int a_nWhich)
	{
		// The list position is the service type, as in WSNameList.
		UiCloudAccountAddDialogFragment oFragment = UiCloudAccountAddDialogFragment.newInstance(a_nWhich);
		oFragment.setOnAccountAddListener(m_oOnAccountAddListener);
		oFragment.show(getFragmentManager(), UiCloudAccountAddDialogFragment.TAG);
		dismiss();
	}
	
	private class ServiceAdapter extends BaseAdapter
	{
		/**
		 * These are the singleton's own lists, not copies, so each getView shows their current
		 * contents; the names alone set the row count.
		 */
		private final ArrayList<String> m_oNames = WebStorageAPI.getInstance().WSNameList;
		private final ArrayList<Bitmap> m_oIcons = WebStorageAPI.getInstance().WSIcon1List;
		
		@Override
		public int getCount()
		{
			return m_oNames.size();
		}
		
		@Override
		public Object getItem(int a_nPosition)
		{
			return m_oNames.get(a_nPosition);
		}
		
		@Override
		public long getItemId(int a_nPosition)
		{
			return a_nPosition;
		}
		
		@Override
		public View getView(int a_nPosition, View a_oConvertView, ViewGroup a_oParent)
		{
			View oView = a_oConvertView;
			// Reuses the row the list passes back and inflates a new one only when there is none.
			if( oView == null )
				oView = LayoutInflater.from(getActivity()).inflate(R.layout.cloudservice_list_item, a_oParent, false);
			
			((TextView)oView.findViewById(R.id.name)).setText(m_oNames.get(a_nPosition));
			ImageView oIcon = (ImageView)oView.findViewById(R.id.icon);
			// There may be fewer icons than names, so the index is range-checked; with two icons,
			// position 3 shows no image, which also clears any image left in a reused row.
			oIcon.setImageBitmap(a_nPosition < m_oIcons.size() ? m_oIcons.get(a_nPosition) : null);
			return oView;
		}
	}
}
