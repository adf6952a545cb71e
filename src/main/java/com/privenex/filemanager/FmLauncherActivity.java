/*
 * Takes an intent from another app that asks to open a document, turns it into a local file path,
 * and starts the matching viewer or editor activity. onCreate calls makeViewerIntent, which either
 * reuses a forwarded runIntent that resolves to one of this package's viewer classes, or builds a
 * new intent from the data URI. To build one, getPathFromIntent gives a path (content URIs are
 * copied into the cache directory), and the lowercase extension picks both a numeric file type and
 * an activity class. launchActivity then starts that intent, but if a viewer or text editor is
 * already open it first asks the user, through Utils.checkMultipleLaunch, to save, close or
 * cancel. m_oViewerIntent is the state these steps share, and every false return from
 * makeViewerIntent comes after a checkNull call that shows a toast and finishes.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.privenex.PolarisOffice;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.common.UxDocViewerBase;
import com.privenex.common.UxSaveAndCloseActivity;
import com.privenex.registration.UserPatternConfig;
import com.privenex.sheet.UxSheetEditorActivity;
import com.privenex.slide.UxSlideEditorActivity;
import com.privenex.slide.UxSlideEditorShowActivity;
import com.privenex.texteditor.UxTextEditorActivity;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.viewer.UxPdfViewerActivity;
import com.privenex.viewer.UxViewerActivity;
import com.privenex.word.UxWordEditorActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An activity with no layout of its own: it finishes itself after starting the target activity, or
 * after a failure or a cancel.
 */
public class FmLauncherActivity extends Activity {

    /**
     * MIME types that getPathFromIntent compares case-insensitively to choose the suffix for a
     * cached copy of a content URI.
     */
    private static final String TYPE_PPT = "application/vnd.ms-powerpoint";
    private static final String TYPE_PPS = "application/vnd.ms-powerpoint";
    private static final String TYPE_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    private static final String TYPE_DOC = "application/msword";
    private static final String TYPE_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    private static final String TYPE_XLS = "application/vnd.ms-excel";
    private static final String TYPE_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    private static final String TYPE_PDF = "application/pdf";
    private static final String TYPE_HWP = "application/hwp";
    private static final String TYPE_X_HWP = "application/x-hwp";
    private static final String TYPE_TXT = "text/plain";
    private static final String TYPE_CSV = "text/comma-separated-values";
    private static final String TYPE_RTF = "application/rtf";
    private static final String TYPE_HANHWP = "application/haansofthwp";

    /**
     * Extra keys put on the outgoing intent; EXTRA_FILE_TYPE is also read from the incoming intent
     * when deciding whether an empty file is opened as new.
     */
    private static final String EXTRA_FILE_NAME = "key_filename";
    private static final String EXTRA_FILE_TYPE = "file_type";
    private static final String EXTRA_FILE_EXTERNAL = "external_file";
    private static final String EXTRA_FILE_NEW = "new_file";
    private static final String EXTRA_EXCUTE_BY_OTHER_APP = "by_other_app";

    /**
     * Extensions include the leading dot and are compared with the whole substring from the last
     * '.', so '.doc' never matches a '.docx' path.
     */
    private static final String DM_EXT_PDF = ".pdf";
    private static final String DM_EXT_HWP = ".hwp";
    private static final String DM_EXT_TXT = ".txt";
    private static final String DM_EXT_WORD = ".doc";
    private static final String DM_EXT_WORD_X = ".docx";
    private static final String DM_EXT_SHEET = ".xls";
    private static final String DM_EXT_SHEET_X = ".xlsx";
    private static final String DM_EXT_SLIDE = ".ppt";
    private static final String DM_EXT_SLIDE_X = ".pptx";
    private static final String DM_EXT_SLIDE_SHOW = ".pps";
    private static final String DM_EXT_CSV = ".csv";
    private static final String DM_EXT_RTF = ".rtf";
    
    /**
     * Stays null until makeViewerIntent succeeds; the dialog listeners and onActivityResult start
     * this same intent later.
     */
    private Intent m_oViewerIntent = null;
   
    /**
     * A null launching intent shows a toast and finishes; otherwise the activity launches only
     * when an intent could be built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent oIntent = getIntent();
        
        if( checkNull( oIntent ) == false )
        {
            if( makeViewerIntent( oIntent ) == true )
            {
                launchActivity();
            }
        }
    }

    /**
     * Returns true once m_oViewerIntent is set; on false, checkNull has already shown a toast and
     * finished, so the caller does nothing more.
     */
    private boolean makeViewerIntent( Intent a_oIntent )
    {
       // A forwarded intent under runIntent is used as it is, pinned to its resolved component,
       // but only when that component is one of this package's viewer or editor classes; otherwise
       // the data URI below is used.
       Intent oMadeIntent = ( Intent )a_oIntent.getParcelableExtra( "runIntent" );
       
       if( oMadeIntent != null )
       {
           ComponentName oComponent = oMadeIntent.resolveActivity( getPackageManager() );
           
           if( isViewerComponent( oComponent ) == true )
           {
               oMadeIntent.setComponent( oComponent );
               m_oViewerIntent = oMadeIntent;
               return true;
           }
       }

        // The URI and scheme are checked here because getPathFromIntent reads getData without a
        // null check.
        Uri oUri = a_oIntent.getData();
        
        if( checkNull( oUri ) == true )
        {
            return false;
        }
        
        String strScheme = oUri.getScheme();
        
        if( checkNull( strScheme ) == true )
        {
            return false;
        }

        CoLog.d( "POLAUNCHER", strScheme); //$NON-NLS-1$
        
        String strPath = getPathFromIntent( a_oIntent );
        
        if( checkNull( strPath ) == true )
        {
            return false;
        }
        
        // Example: '/sdcard/Report.DOCX' gives '.DOCX', which is lowered to '.docx'; a path with
        // no dot at all fails.
        int nExtensionSeparatorIndex = strPath.lastIndexOf( "." );
        
        if( nExtensionSeparatorIndex == -1 )
        {
            checkNull( null );
            
            return false;
        }
        
        String strExtension = strPath.substring( nExtensionSeparatorIndex );
        
        strExtension = strExtension.toLowerCase();
        
        CoLog.d( "POLAUNCHER", strExtension); //$NON-NLS-1$
        
        // Type and class lookups cover the same extensions; the type is checked first, so an
        // unknown extension fails before the class lookup.
        int nFileType = getFileTypeByExtension( strExtension );
        
        if( nFileType < 0 )
        {
            checkNull( null );
            
            return false;
        }
        
        CoLog.d( "POLAUNCHER", String.valueOf( nFileType ) ); //$NON-NLS-1$ 
        
        Class< ? > oClass = getActivityClassByExtension( strExtension );
        
        if( checkNull( oClass ) == true )
        {
            return false;
        }
        
        CoLog.d( "POLAUNCHER", oClass.getName() ); //$NON-NLS-1$
        
        m_oViewerIntent = new Intent( this, oClass );
        
        // For content URIs the launched activity gets the cached copy's path, not the original
        // URI.
        m_oViewerIntent.putExtra( EXTRA_FILE_NAME, strPath );
        m_oViewerIntent.putExtra( EXTRA_FILE_TYPE, nFileType );

        // File.length reads 0 for a path that does not exist, so a missing local file also counts
        // as empty here.
        File oFile = new File( strPath );

        // an empty local file of an editable type is opened as a new document
        if( strScheme.equalsIgnoreCase( ContentResolver.SCHEME_FILE ) && ( oFile.length() == 0 ) )
        {
            // Compares the caller's file_type extra, not the type just derived, with the values
            // getFileTypeByExtension returns for .xls, .ppt, .doc, .xlsx, .pptx, .pps, .docx and
            // .txt; a missing extra reads as -1 and matches none.
            if( ( a_oIntent.getIntExtra( EXTRA_FILE_TYPE, -1 ) == 5 )
                    || ( a_oIntent.getIntExtra( EXTRA_FILE_TYPE, -1 ) == 1 )
                    || ( a_oIntent.getIntExtra( EXTRA_FILE_TYPE, -1 ) == 2 )
                    || ( a_oIntent.getIntExtra( EXTRA_FILE_TYPE, -1 ) == 20 )
                    || ( a_oIntent.getIntExtra( EXTRA_FILE_TYPE, -1 ) == 19 )
                    || ( a_oIntent.getIntExtra( EXTRA_FILE_TYPE, -1 ) == 39 )
                    || ( a_oIntent.getIntExtra( EXTRA_FILE_TYPE, -1 ) == 18 )
                    || ( a_oIntent.getIntExtra( EXTRA_FILE_TYPE, -1 ) == 12 ))
            {
                m_oViewerIntent.putExtra( EXTRA_FILE_NEW, true );
            }
        }
        
        // Marks the file external when it came by content URI, by any scheme other than file, or
        // as a file path outside FmFileDefine.ROOT_FILE_MANAGER_PATH, so only file URIs under that
        // root go without the flag.
        if( strScheme.equalsIgnoreCase( ContentResolver.SCHEME_CONTENT ) == true
            || strScheme.equalsIgnoreCase( ContentResolver.SCHEME_FILE ) == false 
            || strPath.startsWith( FmFileDefine.ROOT_FILE_MANAGER_PATH ) == false )
            // 특정 위치가 아닌 content scheme이 아닌 external_file scheme - 경로로 들어올떄.

        {
            m_oViewerIntent.putExtra( EXTRA_FILE_EXTERNAL, true );
        }

        
        // 외부에서 App으로 들어왔는지 체크하는 flag
        m_oViewerIntent.putExtra( EXTRA_EXCUTE_BY_OTHER_APP, true );
        
        // A stored count below 0, including the -1 default when the preference is unset, is left
        // alone; counting starts only after something has stored 0 or more.
        UserPatternConfig oPatternConfig = UserPatternConfig.getInstance();
        
        // sample app이 실행된 회수를 계산하여 flag set
        int IntertimesCount = oPatternConfig.getIntPreference( this, FmFileDefine.PreferenceUserPattern.EXEC_INDIRECTLY, -1 );
        
        if( IntertimesCount >= 0 )
        {
            ++IntertimesCount ;
            oPatternConfig.setIntPreference( this, FmFileDefine.PreferenceUserPattern.EXEC_INDIRECTLY, IntertimesCount );
        }
        
        return true;
    }
    
    /**
     * Starts m_oViewerIntent directly unless a document viewer or text editor is already open; in
     * that case the listener given to Utils.checkMultipleLaunch decides from the save, close or
     * cancel command whether the new document opens.
     */
    private void launchActivity()
    {
        boolean isExcuteByOtherApp = false;
        
        if( isExcuteByOtherApp )
        {
            startActivity( m_oViewerIntent );
            finish();
        }
        else
        {
            // The viewer is checked before the text editor, so when both exist only the viewer is
            // offered for saving or closing.
            final UxDocViewerBase oViewer = PolarisOffice.getInstance().getCurrentViewer();
            final UxTextEditorActivity oTextEditor = PolarisOffice.getInstance().getTextEditor();
            
            if(oViewer != null)
            {
                UiUnitView.OnCommandListener oListener = new UiUnitView.OnCommandListener() {
                    
                    @Override
                    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
                    {
                        switch(a_eCommand)
                        {
                            // A viewer save goes through UxSaveAndCloseActivity, and the new
                            // document opens only when onActivityResult sees request 11 come back
                            // with RESULT_OK.
                            case eUC_Multiple_Save:
                                Intent oIntent = new Intent( FmLauncherActivity.this,UxSaveAndCloseActivity.class);
                                startActivityForResult(oIntent, 11);
                                break;
                            case eUC_Multiple_Close:
                                // Close ends the open viewer without saving and starts the new
                                // document at once.
                                oViewer.finish();
                                startActivity( m_oViewerIntent );
                                finish();
                                break;
                            case eUC_Multiple_Cancel:
                                // Cancel keeps the open document and drops this launch.
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                };
                Utils.checkMultipleLaunch(FmLauncherActivity.this, oViewer, oListener);
                
            }
            else if(oTextEditor != null)
            {
                UiUnitView.OnCommandListener oListener = new UiUnitView.OnCommandListener() {
                    
                    @Override
                    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
                    {
                        switch(a_eCommand)
                        {
                            case eUC_Multiple_Save:
                            	// The text editor saves itself directly, so unlike the viewer path
                            	// no result round-trip is needed before the new document starts.
                            	oTextEditor.saveAndClose();
                       
                                startActivity( m_oViewerIntent );
                                finish();
                                break;
                            case eUC_Multiple_Close:
                            	oTextEditor.finish();
                                startActivity( m_oViewerIntent );
                                finish();
                                break;
                                
                            case eUC_Multiple_Cancel:
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                };
               Utils.checkMultipleLaunch(FmLauncherActivity.this, oTextEditor, oListener); 
            }
            else
            {
                // onCreate reaches here only after makeViewerIntent returned true, so the intent
                // is normally set.
                if( m_oViewerIntent != null )
                {
                    startActivity( m_oViewerIntent );
                    finish();
                }
            }
        }
    }
    /**
     * Only request 11 from the viewer save path is handled; any other request, or a result code
     * other than OK or CANCELED, leaves this activity open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 11:
                if(resultCode == Activity.RESULT_OK){
                    startActivity( m_oViewerIntent );
                    finish();
                }else if(resultCode == Activity.RESULT_CANCELED){
                    finish();
                }
                break;
        }
    }
    /**
     * Accepts a component only if it belongs to this app's package and names one of the seven
     * classes getActivityClassByExtension can return; a null component from a runIntent that does
     * not resolve is rejected.
     */
    private boolean isViewerComponent( ComponentName a_oComponent )
    {
        if( a_oComponent == null || getPackageName().equals( a_oComponent.getPackageName() ) == false )
        {
            return false;
        }
        
        String strClassName = a_oComponent.getClassName();
        
        return strClassName.equals( UxPdfViewerActivity.class.getName() )
                || strClassName.equals( UxViewerActivity.class.getName() )
                || strClassName.equals( UxWordEditorActivity.class.getName() )
                || strClassName.equals( UxSheetEditorActivity.class.getName() )
                || strClassName.equals( UxSlideEditorActivity.class.getName() )
                || strClassName.equals( UxSlideEditorShowActivity.class.getName() )
                || strClassName.equals( UxTextEditorActivity.class.getName() );
    }

    /**
     * For null, shows the unsupported-version toast, finishes the activity and returns true, and
     * callers then just return; checkNull(null) is called on purpose to force that failure path.
     */
    private boolean checkNull( Object a_oObject )
    {
        if( a_oObject == null )
        {
            Toast oToast = Toast.makeText( this , getText( R.string.srring_err_unsupported_version ), Toast.LENGTH_SHORT );
            oToast.show();
            
            finish();
            
            return true;
        }
        
        return false;
    }

    /**
     * File URIs give their path unchanged; content URIs are copied into the cache directory and
     * the copy's absolute path is returned; other schemes, unlisted MIME types and unopenable
     * streams give null.
     */
    private String getPathFromIntent( Intent a_oIntent )
    {
        Uri oUri = a_oIntent.getData();

        String strScheme = oUri.getScheme();
        
        if( strScheme == null )
        {
            return null;
        }
        
        if( strScheme.equalsIgnoreCase( ContentResolver.SCHEME_FILE ) == true )
        {
            return oUri.getPath();
        }
        else if( strScheme.equalsIgnoreCase( ContentResolver.SCHEME_CONTENT ) == true )
        {
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try
            {
                // Copies go into the app cache directory, which is created if it is absent.
                File defaultDir = getCacheDir();
                
                if( defaultDir.exists() == false )
                {
                    defaultDir.mkdir();
                }
                
                // An unlisted MIME type fails even when the provider has a good display name; the
                // suffix chosen from it is used only when no name is found. Example: text/plain
                // with the name 'notes.csv' yields a '.csv' copy.
                String strMimeType = getContentResolver().getType( oUri );
                
                if( strMimeType == null )
                {
                    return null;
                }

                String fileName = null;
                String strDocType = null;
                
                if( strMimeType.compareToIgnoreCase( TYPE_DOC ) == 0 )
                {
                    strDocType = DM_EXT_WORD;
                }
                else if( strMimeType.compareToIgnoreCase( TYPE_DOCX ) == 0 )
                {
                    strDocType = DM_EXT_WORD_X;
                }
                else if( strMimeType.compareToIgnoreCase( TYPE_XLS ) == 0 )
                {
                    strDocType = DM_EXT_SHEET;
                }
                else if( strMimeType.compareToIgnoreCase( TYPE_XLSX ) == 0 )
                {
                    strDocType = DM_EXT_SHEET_X;
                }
                else if( strMimeType.compareToIgnoreCase( TYPE_PPT ) == 0 )
                {
                    strDocType = DM_EXT_SLIDE;
                }
                else if( strMimeType.compareToIgnoreCase( TYPE_PPTX ) == 0 )
                {
                    strDocType = DM_EXT_SLIDE_X;
                }
                else if( strMimeType.compareToIgnoreCase( TYPE_PPS ) == 0 )
                {
                    strDocType = DM_EXT_SLIDE_SHOW;
                }
                else if( strMimeType.compareToIgnoreCase( TYPE_PDF ) == 0 )
                {
                    strDocType = DM_EXT_PDF;
                }
                else if( strMimeType.compareToIgnoreCase( TYPE_X_HWP ) == 0
                        || strMimeType.compareToIgnoreCase( TYPE_HWP ) == 0 
                        || strMimeType.compareToIgnoreCase( TYPE_HANHWP ) == 0 )
                {
                    strDocType = DM_EXT_HWP;
                }
                else if( strMimeType.compareToIgnoreCase( TYPE_TXT ) == 0 )
                {
                    strDocType = DM_EXT_TXT;
                }
                else if( strMimeType.compareToIgnoreCase( TYPE_CSV ) == 0 )
                {
                    strDocType = DM_EXT_CSV;
                }
                else if( strMimeType.compareToIgnoreCase( TYPE_RTF ) == 0 )
                {
                    strDocType = DM_EXT_RTF;
                }
                
                if( strDocType == null )
                {
                    return null;
                }
                
                inputStream = getContentResolver().openInputStream( oUri );
                
                if ( inputStream == null )
                {
                    return null;
                }
                
                ContentResolver cr = getContentResolver();
                // Reads the display-name column; the loop walks every row and keeps the last
                // value, and a null cursor or no rows leaves fileName null.
                Cursor conversations = cr.query(oUri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null); // display name query

                if (conversations != null) { 
                    conversations.moveToFirst();
                    for (int i=0;i<conversations.getCount();i++) { 
                        fileName = conversations.getString(0);
                        conversations.moveToNext();
                    }
                    conversations.close();
                }

                File tempFile;
                
                // FileOutputStream truncates, so a cached file with the same display name is
                // replaced by the new copy.
                if( fileName != null && fileName.length() > 0 )
                {
                    // keep only the last path segment so the copy stays in the cache directory
                    tempFile = new File( defaultDir, new File( fileName ).getName() );
                }
                else
                {
                    // With no name, createTempFile makes a unique file such as
                    // download<digits>.pdf, so the extension derived later still matches the MIME
                    // type.
                    tempFile = File.createTempFile( "download", strDocType, defaultDir );
                }

                outputStream = new FileOutputStream( tempFile );

                // Copies in 10240-byte chunks; read returns -1 at end of stream, and that, like a
                // 0 result, ends the loop.
                byte[] buf = new byte[10240];

                for (;;) 
                {
                    int numread = inputStream.read( buf );
                    if ( numread <= 0 ) 
                    {
                        break;
                    }
                    outputStream.write( buf, 0, numread );
                }
                
                // Closing here flushes the data before the path is returned; the closeQuietly
                // calls in finally still cover the early returns and exceptions.
                inputStream.close();
                outputStream.close();

                return tempFile.getAbsolutePath();
            }
            catch ( IOException e )
            {
                // The null returned after this toast makes makeViewerIntent's checkNull show its
                // toast as well and finish.
                Toast oToast = Toast.makeText( this , getText( R.string.srring_err_unsupported_version ), Toast.LENGTH_SHORT );
                oToast.show();
                
                return null;
                
            }
            finally
            {
                closeQuietly( inputStream );
                closeQuietly( outputStream );
            }
            
        }

        return null;
    }

    /**
     * Ignores null and any IOException, so cleanup in a finally block cannot replace the method's
     * return value or exception.
     */
    private static void closeQuietly( Closeable a_oCloseable )
    {
        if( a_oCloseable == null )
        {
            return;
        }
        try
        {
            a_oCloseable.close();
        }
        catch ( IOException e )
        {
        }
    }

    /**
     * Maps an extension to its activity class, ignoring case; .hwp, .csv and .rtf share
     * UxViewerActivity, .pps has its own show activity, and any unlisted extension gives null.
     */
    private Class< ? > getActivityClassByExtension( String a_strExtension )
    {
        if( a_strExtension.equalsIgnoreCase( DM_EXT_PDF ) == true )
        {
            return UxPdfViewerActivity.class;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_HWP ) == true )
        {
            return UxViewerActivity.class;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_CSV ) == true || a_strExtension.equalsIgnoreCase( DM_EXT_RTF ) == true  )
        {
            return UxViewerActivity.class;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_WORD ) == true
                || a_strExtension.equalsIgnoreCase( DM_EXT_WORD_X ) == true )
        {
            return UxWordEditorActivity.class;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_SHEET ) == true
                || a_strExtension.equalsIgnoreCase( DM_EXT_SHEET_X ) == true )
        {
            return UxSheetEditorActivity.class;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_SLIDE ) == true
                || a_strExtension.equalsIgnoreCase( DM_EXT_SLIDE_X ) == true )
        {
            return UxSlideEditorActivity.class;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_SLIDE_SHOW ) == true )
        {
            return UxSlideEditorShowActivity.class;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_TXT ) == true )
        {
            return UxTextEditorActivity.class;
        }
        return null;
    }
    
    
    /**
     * Returns the number stored under file_type for each supported extension and -1 otherwise; it
     * covers the same twelve extensions as getActivityClassByExtension, so a non-negative result
     * always has a class.
     */
    private int getFileTypeByExtension( String a_strExtension )
    {
        if( a_strExtension.equalsIgnoreCase( DM_EXT_PDF ) == true )
        {
            return 6;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_HWP ) == true )
        {
            return 3;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_TXT ) == true )
        {
            return 12;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_WORD ) == true )
        {
            return 2;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_WORD_X ) == true )
        {
            return 18;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_SHEET ) == true )
        {
            return 5;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_SHEET_X ) == true )
        {
            return 20;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_SLIDE ) == true )
        {
            return 1;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_SLIDE_X ) == true )
        {
            return 19;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_SLIDE_SHOW ) == true )
        {
            return 39;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_CSV ) == true )
        {
            return 38;
        }
        else if( a_strExtension.equalsIgnoreCase( DM_EXT_RTF ) == true )
        {
            return 37;
        }
        return -1;
    }
}
