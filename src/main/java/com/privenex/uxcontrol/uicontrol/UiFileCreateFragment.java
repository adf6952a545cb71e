/*
 * Shows a dropdown dialog listing new-document choices and turns a picked row into an editor
 * launch for a file in the current folder. Rows 0, 2 and 6 get a fresh unused file name and open
 * the matching editor through FmLauncherActivity. Rows 1, 3 and 5 open FmNewFileActivity with a
 * template extension. Row 4 opens a slide-type dialog whose answer comes back into the same
 * onCommand as a second command. A template-name command copies a bundled asset into the cache
 * directory and launches the editor on that copy. The folder comes from the "path" argument and
 * gets a trailing slash before any name is built.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmLauncherActivity;
import com.privenex.filemanager.newfile.FmNewFileActivity;
import com.privenex.sheet.UxSheetEditorActivity;
import com.privenex.slide.UxSlideEditorActivity;
import com.privenex.texteditor.UxTextEditorActivity;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideCreateDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;
import com.privenex.word.UxWordEditorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class UiFileCreateFragment extends DialogFragment implements View.OnClickListener, UiUnitView.OnCommandListener
{
	private Activity     							m_oActivity;
	private UiSlideCreateDialog 					m_oSlideCreateDialog;
	private UiUnit_ListControl     				m_oListControl;
	private UiUnit_ListControl.Item[] 				m_oItems;
	/**
	 * Set to 0 by row 4 and 1 by row 5, then read when the slide-type command arrives: 0 gives
	 * file_type 1 with a .ppt name, anything else file_type 19 with a .pptx name.
	 */
	private int										m_nIsSlideExtetion;
	/**
	 * Folder that new names are built in; after onActivityCreated it always ends in '/', which
	 * getNewFilePath relies on when it concatenates the name directly.
	 */
	private String									m_strCurrentPath;
	private String									m_strNewFileName;
	
	public static final String TAG = "create";

	
	public UiFileCreateFragment() {}
	
	
	/**
	 * The folder travels in the arguments bundle rather than a field, so it is still there when
	 * the framework recreates the fragment and onActivityCreated reads it again.
	 */
	public static UiFileCreateFragment newInstance(String a_strCurrentPath)
	{
		UiFileCreateFragment oNewFileFragment = new UiFileCreateFragment();
		
		Bundle args = new Bundle();
		args.putString("path", a_strCurrentPath);
		oNewFileFragment.setArguments(args);
		
		return oNewFileFragment;
	}

	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setCancelable( true );
		setStyle(  DialogFragment.STYLE_NO_FRAME, 0 );

		// Cached here and used for every intent, toast and resource lookup below, so these calls
		// assume the fragment is attached.
		m_oActivity = getActivity();
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) 
	{
		View view = inflater.inflate( R.layout.frame_panel_filemanager_new , container, false);

		// The names and images arrays are parallel, and a row's position is the index the
		// onCommand switch tests, so their order must match cases 0 to 6.
		m_oItems = UiUnit_ListControl.Item.createFromArrays( m_oActivity, R.array.filemanager_contextmenu_filecreate_filelist_names, 0, R.array.filemanager_contextmenu_filecreate_filelist_images);
		
		m_oListControl = new UiUnit_ListControl( m_oActivity, R.layout.frame_listcontrol_new_file_listitem, Arrays.asList( m_oItems));
		m_oListControl.getNativeView().setSelector(R.drawable.actionbar_menu_selector_common);
		// Maps a row tap to eUC_ItemSelect, which reaches onCommand with the row index as the
		// first argument.
		m_oListControl.setEvent( UiEnum.EUnitEvent.eUE_ItemSelected, UiEnum.EUnitCommand.eUC_ItemSelect);
		m_oListControl.registerCommandListener( this);
		m_oListControl.setMinimumWidth( 290);
		m_oListControl.setDivider(R.drawable.popup_list_line);
		
		LinearLayout oFragmentView = (LinearLayout) view.findViewById( R.id.new_fragment_container);
		oFragmentView.addView( m_oListControl.getNativeView());
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		if ( getShowsDialog() )
		{
			Dialog dlg = getDialog();
			dlg.setCanceledOnTouchOutside(true);
			// Fixed 297-pixel width, pinned to the top-right corner and pushed down by the action
			// bar's height so it hangs below the bar like a menu.
			dlg.getWindow().setLayout( 297, ViewGroup.LayoutParams.WRAP_CONTENT );
			dlg.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
			dlg.getWindow().getAttributes().y = getActivity().getActionBar().getHeight();
		}
		
		// Read after onCreateView, so the path is only ready once the activity is created; it must
		// be non-empty, e.g. "/sdcard/Docs" becomes "/sdcard/Docs/".
		m_strCurrentPath = getArguments().getString("path");
		
		if ( m_strCurrentPath.charAt(m_strCurrentPath.length()-1) != '/' ) {
			m_strCurrentPath += "/";
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	public void onLocale() {}

	@Override
	public void onClick(View v)
	{
		getActivity().onBackPressed();
	}
	
	@Override
	public void onCommand( UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		switch( a_eCommand)
		{
		case eUC_ItemSelect:
		{
			final int nIndex = (Integer)a_aoArgs[0];
			Intent oIntent;
			Intent oLauncherIntent;
			
			// A name is computed for all rows 0 to 6, although rows 1, 3 and 5 pass the folder
			// instead; if it is null, the break leaves the outer case, so the launch and dismiss
			// are skipped.
			if ( nIndex >= 0 && nIndex <= 6 )
			{
				m_strNewFileName = getNewFilePath(nIndex);
				if ( m_strNewFileName == null )
				{
					Toast oToast = Toast.makeText( m_oActivity, m_oActivity.getText(R.string.filemanager_file_create_error_msg), Toast.LENGTH_SHORT );
					oToast.show();
					
					break;
				}
			}

			// Editor rows wrap the editor intent under "runIntent" and start FmLauncherActivity,
			// which receives it; template rows start FmNewFileActivity directly with the folder
			// and an extension string.
			switch (nIndex)
			{
				case 0:
					oIntent = new Intent( m_oActivity, UxWordEditorActivity.class);
					oIntent.putExtra( "key_filename", m_strNewFileName);
					oIntent.putExtra( "file_type", 2);
					oIntent.putExtra( "new_file", true);

					oLauncherIntent = new Intent( m_oActivity, FmLauncherActivity.class);
					oLauncherIntent.putExtra("runIntent", oIntent);
					m_oActivity.startActivity( oLauncherIntent);
					break;
				case 1:
					oIntent = new Intent( m_oActivity, FmNewFileActivity.class);
					oIntent.putExtra( "key_filename", m_strCurrentPath);
					oIntent.putExtra( "Template_Type", "docx");
					startActivity(oIntent);
					break;
				case 2:
					oIntent = new Intent( m_oActivity, UxSheetEditorActivity.class);
					oIntent.putExtra( "key_filename", m_strNewFileName);
					oIntent.putExtra( "file_type", 5);
					oIntent.putExtra( "new_file", true);

					oLauncherIntent = new Intent( m_oActivity, FmLauncherActivity.class);
					oLauncherIntent.putExtra("runIntent", oIntent);
					m_oActivity.startActivity( oLauncherIntent);					
					break;	
				case 3:
					oIntent = new Intent( m_oActivity, FmNewFileActivity.class);
					oIntent.putExtra( "key_filename", m_strCurrentPath);
					oIntent.putExtra( "Template_Type", "xlsx");
					startActivity(oIntent);
					break;					
				case 4:
					m_nIsSlideExtetion = 0;
					m_oSlideCreateDialog = new UiSlideCreateDialog( m_oActivity);
					// The dialog reports the chosen slide type back here as eUC_File_PptTypeIndex,
					// which is handled below after this fragment has already been dismissed.
					m_oSlideCreateDialog.registerCommandListener( this);
					m_oSlideCreateDialog.show( true);
					break;
				case 5:
				{
					m_nIsSlideExtetion = 1;
					oIntent = new Intent( m_oActivity, FmNewFileActivity.class);
					oIntent.putExtra( "key_filename", m_strCurrentPath);
					oIntent.putExtra( "Template_Type", "pptx");
					startActivity(oIntent);
					break;					
				}
				case 6:
					oIntent = new Intent( m_oActivity, UxTextEditorActivity.class);
					oIntent.putExtra( "key_filename", m_strNewFileName);
					oIntent.putExtra( "file_type", 12);
					oIntent.putExtra( "new_file", true);
					
					oLauncherIntent = new Intent( m_oActivity, FmLauncherActivity.class);
					oLauncherIntent.putExtra("runIntent", oIntent);
					m_oActivity.startActivity( oLauncherIntent);
					break;
			default:
				break;
			}
			// Reached for every index, including ones outside 0 to 6 that do nothing.
			this.dismiss();

		}	break;
		case eUC_File_PptTypeIndex:
		{
			Intent oPPTIntent;
			// Index of the slide type chosen in the dialog, passed on unchanged as ppt_type.
			Integer n_Index = (Integer)a_aoArgs[0];
			
			oPPTIntent = new Intent( m_oActivity, UxSlideEditorActivity.class);
			if ( m_nIsSlideExtetion == 0 )
			{
				oPPTIntent.putExtra( "file_type", 1);
				oPPTIntent.putExtra( "ppt_type", n_Index);
				// The name is built again at this point, so it reflects the folder's contents when
				// the slide type is picked, not when the row was tapped.
				m_strNewFileName = getNewFilePath(4);
				
			}
			else
			{
				oPPTIntent.putExtra( "file_type", 19);
				oPPTIntent.putExtra( "ppt_type", n_Index);
				m_strNewFileName = getNewFilePath(5);
			}
			oPPTIntent.putExtra("key_filename", m_strNewFileName );
			oPPTIntent.putExtra("new_file", true);
			
			Intent oLauncherIntent = new Intent( m_oActivity, FmLauncherActivity.class);
			oLauncherIntent.putExtra("runIntent", oPPTIntent);
			m_oActivity.startActivity( oLauncherIntent);
						
			break;
		}
		case eUC_File_TemplateTypeString:
		{
			// Template file name such as "Report.xlsx": the text after the last dot, "xlsx", picks
			// the asset folder and editor; with no dot the whole name is compared and falls to the
			// error toast.
			String strTempletDoc = (String)a_aoArgs[0];
			Intent oIntent = null;
			AssetManager am = m_oActivity.getResources().getAssets();
			InputStream iStream = null;
			FileOutputStream oStream = null;
			byte[] buf;
			int numread;
			try 
			{
				int idx_exe = strTempletDoc.lastIndexOf('.');
				String ext = strTempletDoc.substring(idx_exe+1);
				String strAssetPath;
				if ( ext.equals("docx") )
				{
					strAssetPath = m_oActivity.getString( R.string.string_template_assets_doc_path );
					oIntent = new Intent( m_oActivity, UxWordEditorActivity.class);
					oIntent.putExtra( "file_type", 18);
				}
				else if ( ext.equals("xlsx") )
				{
					strAssetPath = m_oActivity.getString( R.string.string_template_assets_xls_path );
					oIntent = new Intent( m_oActivity, UxSheetEditorActivity.class);
					oIntent.putExtra( "file_type", 20);
				}
				else if ( ext.equals("pptx") )
				{
					strAssetPath = "ppt";
					oIntent = new Intent( m_oActivity, UxSlideEditorActivity.class);
					oIntent.putExtra( "file_type", 19);
				}
				else
				{
					Toast.makeText( m_oActivity, m_oActivity.getText(R.string.filemanager_file_create_error_msg), Toast.LENGTH_SHORT ).show();
					// Leaves the switch case from inside try; finally still runs with both streams
					// null, and no launch happens.
					break;
				}
				
				// Opens "<asset folder>/<template name>" from the app's assets; a missing asset
				// throws IOException and ends in the toast below.
				iStream = am.open(strAssetPath + "/" + strTempletDoc);
				File defaultDir = m_oActivity.getCacheDir();
				if ( !defaultDir.exists() )
					defaultDir.mkdir();
			
				ext = "." + ext;
				// the template asset is copied into the cache dir and opened from there
				File tempFile = new File(defaultDir+"/"+strTempletDoc);
				
				oStream = new FileOutputStream(tempFile);
	
				buf = new byte[1024];
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while( (numread = iStream.read(buf)) > 0)
				{
					oStream.write( buf, 0, numread);
				}
	
				iStream.close();
				oStream.close();
				// The editor gets the cached copy as key_filename while the target folder travels
				// separately as current_path.
				oIntent.putExtra( "current_path", m_strCurrentPath );
				oIntent.putExtra( "template_file", true );
				oIntent.putExtra( "key_filename", tempFile.getAbsolutePath());

			} 
			catch (IOException e)
			{
				// Any open, read or write failure shows the same error toast and skips the launch;
				// finally closes whatever was opened.
				Toast.makeText( m_oActivity, m_oActivity.getText(R.string.filemanager_file_create_error_msg), Toast.LENGTH_SHORT ).show();
				break;
			}
			finally
			{
				try { if ( iStream != null ) iStream.close(); } catch (IOException e) {}
				try { if ( oStream != null ) oStream.close(); } catch (IOException e) {}
			}
			
			// Unlike row selection, this path launches without dismissing the fragment.
			Intent oLauncherIntent = new Intent( m_oActivity, FmLauncherActivity.class);
			oLauncherIntent.putExtra("runIntent", oIntent);
			m_oActivity.startActivity( oLauncherIntent);
		}	break;
		default:
			break;
		}
	}

	/**
	 * Row index picks the extension, with unknown indices falling back to docx, and the loop
	 * counts suffixes from 0 upward until a path is free: in "/sdcard/Docs/" for txt it tries
	 * "<default name> 0.txt", then " 1.txt" if that exists. It only leaves the loop with a path,
	 * so it never returns null.
	 */
	String getNewFilePath(int a_nIndex)
	{
		int nNumberSuffix = 0;
		String strExt;
		String strPath;

		switch ( a_nIndex )
		{
		case 0:
			strExt = "doc";
			break;
		case 1:
			strExt = "docx";
			break;			
		case 2:
			strExt = "xls";
			break;
		case 3:
			strExt = "xlsx";
			break;
		case 4:
			strExt = "ppt";
			break;
		case 5:
			strExt = "pptx";
			break;			
		case 6:
			strExt = "txt";
			break;
		default:
			strExt = "docx";
			break;
		}

		// first "<name> <n>.<ext>" in the current folder that does not exist yet
		do
		{
			strPath = String.format( "%s%s %d.%s", m_strCurrentPath, FmFileDefine.DEFAULT_NEW_FILE_NAME_MAP.get( strExt), nNumberSuffix++, strExt);
			File oNewFile = new File( strPath);
			if ( oNewFile.exists() == false )
				break;
		}while ( true );

		return strPath;
	}
	
	/**
	 * Stores the path as given, with no trailing slash added; a later onActivityCreated replaces
	 * it with the argument value.
	 */
	public void setPath( String a_strCurrentPath )
	{
		m_strCurrentPath = a_strCurrentPath;
	}
}
