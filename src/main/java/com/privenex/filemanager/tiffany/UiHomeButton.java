package com.privenex.filemanager.tiffany;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmDocumentTypeFileListActivity;
import com.privenex.filemanager.FmFavoriteFileListActivity;
import com.privenex.filemanager.FmFileTreeListActivity;

/**
 * The buttons of the home screen (R.id.home_buttons in frame_activity_filemanager_home): browse the
 * device storage, pick a cloud account from a drop-down, list documents by type, and list the
 * favourites. The activity's layout must be set before this is created.
 */
public class UiHomeButton implements View.OnClickListener
{
	private Activity						m_oActivity;
	private TextView						m_oLocalButton;
	private TextView						m_oWebButton;
	private TextView						m_oDocumentTypeButton;
	private TextView						m_oFavoriteButton;
	/** Cloud account drop-down, created on the first tap of the cloud button. */
	private UiCloudAccountListPopupWindow	m_oCloudAccountPopup = null;

	public UiHomeButton(Activity a_oActivity)
	{
		m_oActivity = a_oActivity;

		m_oLocalButton = (TextView) m_oActivity.findViewById(R.id.btn_local);
		m_oWebButton = (TextView) m_oActivity.findViewById(R.id.btn_web);
		m_oDocumentTypeButton = (TextView) m_oActivity.findViewById(R.id.btn_document_type);
		m_oFavoriteButton = (TextView) m_oActivity.findViewById(R.id.btn_favorite);

		m_oLocalButton.setOnClickListener(this);
		m_oWebButton.setOnClickListener(this);
		m_oDocumentTypeButton.setOnClickListener(this);
		m_oFavoriteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View a_oView)
	{
		if( m_oActivity == null )
			return;

		switch( a_oView.getId() )
		{
		case R.id.btn_local:
		{
			// Adapter mode 0 is the device storage.
			Intent oIntent = new Intent(m_oActivity, FmFileTreeListActivity.class);
			oIntent.putExtra("adaptermode", 0);
			m_oActivity.startActivity(oIntent);
			break;
		}
		case R.id.btn_web:
			if( m_oCloudAccountPopup == null )
				m_oCloudAccountPopup = new UiCloudAccountListPopupWindow(m_oActivity);
			if( m_oCloudAccountPopup.isShow() )
				m_oCloudAccountPopup.Hide();
			else
				m_oCloudAccountPopup.show(m_oWebButton);
			break;
		case R.id.btn_document_type:
			m_oActivity.startActivity(new Intent(m_oActivity, FmDocumentTypeFileListActivity.class));
			break;
		case R.id.btn_favorite:
			m_oActivity.startActivity(new Intent(m_oActivity, FmFavoriteFileListActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * An open cloud drop-down is reopened under the cloud button once the new layout is done, so
	 * it follows the button to its new place.
	 */
	public void handleOrientationChange()
	{
		if( m_oCloudAccountPopup != null && m_oCloudAccountPopup.isShow() )
		{
			m_oCloudAccountPopup.Hide();
			m_oWebButton.post(new Runnable()
			{
				@Override
				public void run()
				{
					if( m_oCloudAccountPopup != null )
						m_oCloudAccountPopup.show(m_oWebButton);
				}
			});
		}
	}

	public void onLocale()
	{
		m_oLocalButton.setText(R.string.string_home_local_button);
		m_oWebButton.setText(R.string.string_home_web_button);
		m_oDocumentTypeButton.setText(R.string.string_filemanager_documenttype);
		m_oFavoriteButton.setText(R.string.string_filemanager_favorite);
	}

	public void onPause()
	{
		if( m_oCloudAccountPopup != null )
			m_oCloudAccountPopup.Hide();
	}

	/**
	 * Closes the drop-down and releases it (its account receiver included) and the activity.
	 */
	public void onDestroy()
	{
		if( m_oCloudAccountPopup != null )
		{
			m_oCloudAccountPopup.finalize();
			m_oCloudAccountPopup = null;
		}
		m_oActivity = null;
	}
}
