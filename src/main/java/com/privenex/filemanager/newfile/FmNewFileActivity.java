/*
 * Lets the user pick a document template from a grid and opens an editor on it through the
 * launcher activity. The template type comes from the "Template_Type" extra and must be docx, pptx
 * or xlsx. onCreate checks the type, makes the target folder end in '/', sizes the grid by
 * orientation, and sets an adapter only when the type is valid. A click passes the adapter's item
 * string to executeFile. The "NeedToCreateNewFile" item picks a fresh document path; for pptx this
 * waits until the slide-type dialog answers through onCommand. Any other item is copied from the
 * assets into the cache directory under a name not yet used in the target folder, and each
 * successful route wraps the editor intent in a "runIntent" extra and finishes this activity.
 */
package com.privenex.filemanager.newfile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.sec.multiwindow.GuideRelayoutWindow;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmLauncherActivity;
import com.privenex.sheet.UxSheetEditorActivity;
import com.privenex.slide.UxSlideEditorActivity;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideCreateDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.word.UxWordEditorActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FmNewFileActivity extends Activity implements AdapterView.OnItemClickListener, UiUnitView.OnCommandListener {

	/**
	 * The three accepted type strings, used both as the asset folder holding the templates and as
	 * the extension of the created file.
	 */
	public interface E_TEMPLATE_DOC_TYPE{
		public static final String DOC_TEMPLATE = "docx";
		public static final String PPT_TEMPLATE = "pptx";
		public static final String XLS_TEMPLATE = "xlsx";	
	}
	
	/**
	 * Stays null when the extra is missing or is not one of the three types; then no adapter is
	 * set and executeFile does nothing.
	 */
	private String m_strTemplateType = null;
	/**
	 * Target folder for the new document, with a trailing '/' added in onCreate so that file names
	 * can be appended directly.
	 */
	private String m_strOpenPath = null;
	
	private UiSlideCreateDialog m_oSlideCreateDialog;
	private Activity m_oContext;

	public void onCreate(Bundle savedInstanceState) {
		
		String newTemp = getResources().getString(
										R.string.string_filemanager_choose_template);
				
		setTitle(newTemp);
		
		Intent intent = getIntent();
		
		String strTemplateType = intent.getStringExtra("Template_Type");
		if ( strTemplateType != null ) {
			if (strTemplateType.equals("docx") || strTemplateType.equals("pptx") || strTemplateType.equals("xlsx")) {
				m_strTemplateType = strTemplateType;
			}
		}
		
		m_strOpenPath = intent.getStringExtra("key_filename");
		if ( m_strOpenPath == null ) {
			m_strOpenPath = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/";	
		}
		if (m_strOpenPath.charAt(m_strOpenPath.length()-1) != '/'){
			m_strOpenPath += "/";
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_activity_filemanager_newfile);

		GridView oGridView = (GridView) findViewById(R.id.gridview);

		// Portrait uses 2 columns and doubles the top and bottom view weights for pptx; landscape
		// uses 3 columns and divides them by 5 for the other types. For example, a weight of 1
		// becomes 2 or 0.2, which changes those views' share of space against their siblings.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			oGridView.setNumColumns(2);

			if (E_TEMPLATE_DOC_TYPE.PPT_TEMPLATE.equals(m_strTemplateType)) {
				// linearlayout weight 2x
				LinearLayout oLinearLayout = (LinearLayout) findViewById(R.id.top_view);
				LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) oLinearLayout.getLayoutParams();
				p.weight = p.weight * 2;
				oLinearLayout.setLayoutParams(p);

				LinearLayout oLinearLayoutBottom = (LinearLayout) findViewById(R.id.bottom_view);
				LinearLayout.LayoutParams pBottom = (LinearLayout.LayoutParams) oLinearLayoutBottom.getLayoutParams();
				pBottom.weight = pBottom.weight * 2;
				oLinearLayoutBottom.setLayoutParams(pBottom);
			}
		} else {
			oGridView.setNumColumns(3);

			if (!E_TEMPLATE_DOC_TYPE.PPT_TEMPLATE.equals(m_strTemplateType)) {
				// linearlayout weight / 5
				LinearLayout oLinearLayout = (LinearLayout) findViewById(R.id.top_view);
				LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) oLinearLayout.getLayoutParams();
				p.weight = p.weight / 5;
				oLinearLayout.setLayoutParams(p);

				LinearLayout oLinearLayoutBottom = (LinearLayout) findViewById(R.id.bottom_view);
				LinearLayout.LayoutParams pBottom = (LinearLayout.LayoutParams) oLinearLayoutBottom.getLayoutParams();
				pBottom.weight = pBottom.weight / 5;
				oLinearLayoutBottom.setLayoutParams(pBottom);
			}
		}

		m_oContext = this;

		// Without a valid type the grid has no adapter, so it shows nothing and no clicks arrive.
		if (m_strTemplateType != null)
		{
			FmNewFileAdapter oAdapter = new FmNewFileAdapter(this, m_strTemplateType);
			oGridView.setAdapter(oAdapter);
		}
		oGridView.setOnItemClickListener( this );
	
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Adapter oAdapter = parent.getAdapter();
		// Items are read as Strings: either the "NeedToCreateNewFile" marker or a template file
		// name inside the type's asset folder.
		String strFilePath = (String) oAdapter.getItem(position);
		executeFile( strFilePath );	
	}
	
	public void executeFile(String a_strFilePath)
	{
		Intent oIntent = null;
		if (m_strTemplateType != null)
		{
			if (a_strFilePath.equals("NeedToCreateNewFile")) {
				
				if (m_strTemplateType.equals(E_TEMPLATE_DOC_TYPE.PPT_TEMPLATE)) {
					// For pptx, creation is deferred: the dialog reports the chosen slide type
					// back through onCommand on this listener.
					m_oSlideCreateDialog = new UiSlideCreateDialog(this);
					m_oSlideCreateDialog.registerCommandListener(this);
					m_oSlideCreateDialog.show(true);
				} else {
					// Only a free path is chosen here; each editor is given its own fixed
					// file_type value (18 for word, 20 for sheet).
					String strPath = GuaranteeFile();
					if (m_strTemplateType.equals(E_TEMPLATE_DOC_TYPE.DOC_TEMPLATE)) {
						oIntent = new Intent(this, UxWordEditorActivity.class);
						oIntent.putExtra("key_filename", strPath);
						oIntent.putExtra("file_type", 18);
					} else if (m_strTemplateType.equals(E_TEMPLATE_DOC_TYPE.XLS_TEMPLATE)) {
						oIntent = new Intent(this, UxSheetEditorActivity.class);
						oIntent.putExtra("key_filename", strPath);
						oIntent.putExtra("file_type", 20);
					}
					// oIntent is set at this point because this branch only runs for docx or xlsx.
					oIntent.putExtra("new_file", true);
					// The editor is not started directly: the launcher receives the editor intent
					// in its "runIntent" extra.
					Intent oLauncherIntent = new Intent(this, FmLauncherActivity.class);
					oLauncherIntent.putExtra("runIntent", oIntent);
					startActivity(oLauncherIntent);
					finish();
					return;
				}
			}
			else 
			{
				AssetManager am = getResources().getAssets();
				if (m_strTemplateType.equals(E_TEMPLATE_DOC_TYPE.DOC_TEMPLATE)) {
					oIntent = new Intent(this, UxWordEditorActivity.class);
					oIntent.putExtra("file_type", 18);
				} else if (m_strTemplateType.equals(E_TEMPLATE_DOC_TYPE.XLS_TEMPLATE)) {
					oIntent = new Intent(this, UxSheetEditorActivity.class);
					oIntent.putExtra("file_type", 20);
				}
				else if (m_strTemplateType.equals(E_TEMPLATE_DOC_TYPE.PPT_TEMPLATE))
				{
					oIntent = new Intent(this, UxSlideEditorActivity.class);
					oIntent.putExtra("file_type", 19);
				}
				else 
				{
					Toast.makeText(this, getText(R.string.filemanager_file_create_error_msg), Toast.LENGTH_SHORT).show();
					return;
				}
											
				// Asset path is the type folder plus the item name, for example "docx/" followed
				// by the clicked template's name.
				String strTemplatePath = String.format("%s/%s", m_strTemplateType, a_strFilePath);

				File defaultDir = getCacheDir();
				
				// The loop tries "<name> 0.<ext>", then "<name> 1.<ext>", and so on in
				// m_strOpenPath until no file of that name exists, so the final name is free in
				// the target folder rather than in the cache.
				int nNumberSuffix = 0; //저장 할 파일에 붙일 넘버링
	    	    String strFileName = null;
	    		String strTempPath = null;
	    	    String strSavePath = null;
	    	    
	    	    File saveFile = null;
	    		
	    		//내부메모리 저장경로에 동일한 이름이 있는지 확인.
	    	    while( saveFile == null || saveFile.exists() )
	    		{
	    			strFileName = String.format( "%s %d.%s", 			//더할 문자열( '파일이름 넘버링' '수신 된 확장자' )
	    											FmFileDefine.DEFAULT_NEW_FILE_NAME_MAP.get(m_strTemplateType),
	    											nNumberSuffix++,
	    											m_strTemplateType  );
	    			
	    			strSavePath = String.format( "%s%s", m_strOpenPath, strFileName );	//저장할 파일 경로를 확인.
	    												
	    			saveFile = new File( strSavePath );
	    		}
				
	    		//내부메모리 경로에 동일한 이름이 없을 경우 저장하는 경로.
	    	    strTempPath = String.format( "%s/%s", defaultDir, strFileName );
	    	    // The template is copied into the cache under the chosen name; the editor gets
	    	    // this cache copy plus the target folder in "current_path".
	    	    File tempFile = new File(strTempPath);
	    	    
				InputStream oInputStream = null;
				FileOutputStream oOutputStream = null;
				try
				{
					oInputStream = am.open(strTemplatePath);
									
					oOutputStream = new FileOutputStream(tempFile);
					byte[] aBuffer = new byte[1024];
							
					int numRead = 0;
					// read returns -1 at end of stream, which ends the loop; each pass writes only
					// the numRead bytes actually filled.
					while( ( numRead = oInputStream.read(aBuffer) ) > 0 )
					{
						oOutputStream.write(aBuffer, 0, numRead);
					}
					oInputStream.close();
					oOutputStream.close();
		            
				}
				catch (FileNotFoundException e) 
				{
					// Copy failures are reported and no editor is launched.
					e.printStackTrace();
					Toast.makeText(this, getText(R.string.filemanager_file_create_error_msg), Toast.LENGTH_SHORT).show();
					return;
				} 
				catch (IOException e)
				{
					e.printStackTrace();
					Toast.makeText(this, getText(R.string.filemanager_file_create_error_msg), Toast.LENGTH_SHORT).show();
					return;
				}
				finally
				{
					// Closes the streams on the exception routes, where the closes inside the try
					// were skipped.
					try
					{
						if (oInputStream != null)
							oInputStream.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					try
					{
						if (oOutputStream != null)
							oOutputStream.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				
				// Marks the file as a copied template, in contrast to the "new_file" flag used for
				// blank documents.
				oIntent.putExtra("template_file", true);
				oIntent.putExtra("key_filename", tempFile.getAbsolutePath());
				oIntent.putExtra("current_path", m_strOpenPath);

				Intent oLauncherIntent = new Intent(this, FmLauncherActivity.class);
				oLauncherIntent.putExtra("runIntent", oIntent);
				startActivity( oLauncherIntent );
				finish();
				return;
			}
		}
	}
	
	/**
	 * Makes sure a "newfile" folder exists under the app's files directory, then returns the first
	 * "<name> N.<ext>" path in m_strOpenPath that does not exist yet, counting N up from 0. It
	 * creates no file itself; the editor receives only the path.
	 */
	private String GuaranteeFile(){
		
		String strNewFileDir = getFilesDir() + "/newfile/";
		File f = new File(strNewFileDir);
		if (!f.isDirectory())
		{
			f.mkdirs();
		}
		
		File oNewFile = null;
		int nNumberSuffix = 0; //저장 할 파일에 붙일 넘버링
	    String strPath = null;
	    
	    while( oNewFile == null || oNewFile.exists() )
		{
			strPath = String.format( "%s%s %d.%s", 			//더할 문자열( '파일이름 넘버링' '수신 된 확장자' )
				m_strOpenPath,
				FmFileDefine.DEFAULT_NEW_FILE_NAME_MAP.get(m_strTemplateType),
				nNumberSuffix++,
				m_strTemplateType  );
			
			oNewFile = new File( strPath );
		}
	    
	    return strPath;		
	}

	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand,
			Object... a_aoArgs) {

		// Only the slide-type choice from the pptx dialog is handled; other commands are ignored.
		switch (a_eCommand) {
		case eUC_File_PptTypeIndex:
		{
			String strPath = GuaranteeFile();

			// The first argument is read as an Integer slide-type index and passed on to the slide
			// editor as "ppt_type".
			Integer n_Index = (Integer) a_aoArgs[0];

			Intent oIntent = new Intent(this, UxSlideEditorActivity.class);
			oIntent.putExtra("file_type", 19);
			oIntent.putExtra("ppt_type", n_Index);
			oIntent.putExtra("key_filename", strPath);
			oIntent.putExtra("new_file", true);

			Intent oLauncherIntent = new Intent(this, FmLauncherActivity.class);
			oLauncherIntent.putExtra("runIntent", oIntent);
			startActivity(oLauncherIntent);
			finish();
		}
			break;
			
		}
	}
	
	private GuideRelayoutWindow mGuideDialog = null;
	View mActionContainer = null;
}
