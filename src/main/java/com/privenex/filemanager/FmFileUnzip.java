/*
 * Extracts ZIP archives, plain or password-protected, into a folder and reports the outcome to a
 * listener. The asynchronous unzipFile stores the request in shared fields, builds a worker thread
 * and posts a delayed start. The worker deletes the previous temporary folder, runs the
 * synchronous unzipFile, and passes its result through a Handler to IZipEventListener.onZipEvent.
 * When no destination is given, a dot-prefixed temporary folder is created beside the archive and
 * pushed onto m_arDepthPath, whose last element is the base for the relative-path helpers. A
 * selected menu id picks the charset for entry names, and Cancel sets a flag that the extraction
 * loop polls.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import com.privenex.PolarisOffice;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.filemanager.zip.ZipDecryptInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;

public class FmFileUnzip {

    /**
     * Single shared object created on the first instance() call; every caller sees the same
     * request fields, listener and folder stack.
     */
    private static FmFileUnzip g_oZip = null;

    String m_strCharset;
    /**
     * Set by Cancel() from another thread and checked after each entry header and each buffer
     * read. Each unzipFile call that schedules a worker resets it to false, and a cancelled
     * extraction clears it when it stops.
     */
    volatile boolean m_bCancel = false;
    /**
     * Menu item id that getEncodingType and getEncodingName map to a charset and its label; it
     * starts on the English entry, which getEncodingType maps to windows-949.
     */
    int m_nExtractEncoding = R.id.menu_zipfilelist_mainmenu_extract_euc_english;
    
    /**
     * One-shot flag set by unzipEncryptionFile. The synchronous unzipFile reads it to wrap the
     * file in a ZipDecryptInputStream with m_strPassword, then clears it, so a later plain call is
     * not decrypted.
     */
    private boolean m_bEncryption = false;
    private String m_strPassword = null;
    
    /**
     * Stack of temporary extraction folders created when no destination is given. The last element
     * is the current one, read by getZipFileFullPath and the path helpers, and RemoveZipTemp pops
     * and deletes it.
     */
    Vector<String> m_arDepthPath = null;
    IZipEventListener m_oIZipEventListener = null;
    /**
     * Worker built by each asynchronous unzipFile call. It is not started there but by
     * m_oUnzipRunnable, which reads this field when it runs, so it starts whichever worker was
     * built last.
     */
    Thread m_oUnzipThread = null;
    /**
     * Paths of the latest asynchronous request, read by the worker when it runs and by
     * getLastZipFile.
     */
    String m_strFilePath, m_strDestPath;
    /**
     * Bound to the Looper of the thread that builds the singleton; it only delays the worker
     * start.
     */
    Handler m_oUnzipHandler = new Handler();
    private Runnable m_oUnzipRunnable = new Runnable() {
        
        @Override
        public void run() 
        {
            m_oUnzipThread.start();
        }
    };

    private FmFileUnzip(){
        m_arDepthPath = new Vector<String>();
    }
    
    /**
     * Result codes returned by getType.
     */
    public class ZipType
    {
        public static final int NORMAL = 0;
        public static final int ENCRYPTION = -2;
        public static final int NOT_SUPPORTED = -1;
    }
    
    public static FmFileUnzip instance(){
        if(g_oZip == null){
            g_oZip = new FmFileUnzip();
        }
        return g_oZip;
    }

    public void setExtractEncodingtype(int a_nEncodingType){
        m_nExtractEncoding = a_nEncodingType;        
    }

    /**
     * Resets the selection to the Korean menu id, which getEncodingType maps to windows-949.
     */
    public void initExtractEncodingtype(int a_nEncodingType){
        m_nExtractEncoding = R.id.menu_zipfilelist_mainmenu_extract_euc_korean;
    }
    
    public String getZipFileFullPath() {
        CoLog.i("FmFileUnzip", "getZipFileFullPath m_arDepthPath.size:"+m_arDepthPath.size());
        // Vector.lastElement throws NoSuchElementException when the stack is empty, that is,
        // before any extraction without a destination.
        return m_arDepthPath.lastElement();
    }
    
    /**
     * Pops the newest temporary folder and deletes it with its contents; with a null or empty
     * stack it does nothing. The worker calls this before each extraction, so one folder is
     * removed per call.
     */
    public void RemoveZipTemp() {
        if(m_arDepthPath != null && m_arDepthPath.size() > 0) {
            int nIndex = (m_arDepthPath.size() - 1);
            if(nIndex >= 0 && nIndex < m_arDepthPath.size()) {
                String strPath = m_arDepthPath.remove(nIndex);
                CoLog.i("FmFileUnzip", "RemoveZipTemp m_arDepthPath.remove("+nIndex+"):"+strPath);
                Time otime = new Time();
                otime.setToNow();
                File oFolder = new File(strPath);
                String delPath = oFolder.getParent() + "/." + otime.monthDay+otime.hour+otime.minute ;
                if(delPath.length() > 60){
                    FmFileUtil.deleteFolder(oFolder);
                }else{
                    FmFileUtil.deleteFolder(oFolder);
                }
            }
        }
    }
    
    /**
     * Cuts the temporary folder prefix off an extracted path but keeps the separating slash,
     * because the base ends with '/' and the cut starts one character early. With base /s/.a_temp/
     * (11 characters), /s/.a_temp/doc/x.txt gives /doc/x.txt.
     */
    public static String getReleativePath(String a_strAbsolutePath) {
        String strRelativePath = a_strAbsolutePath;
        strRelativePath = strRelativePath.substring(instance().getZipFileFullPath().length()-1, strRelativePath.length());
        return strRelativePath;
    }
    
    /**
     * Returns the first path segment below the temporary folder. The last character, expected to
     * be a trailing '/', is dropped, then everything from the next '/' is cut: with base
     * /s/.a_temp/, /s/.a_temp/doc/sub/ gives doc/sub and then doc.
     */
    public static String getFilePath(String a_strAbsolutePath) {
        String strRelativePath = a_strAbsolutePath;
        strRelativePath = strRelativePath.substring(instance().getZipFileFullPath().length(), strRelativePath.length()-1);
        
        if(strRelativePath.indexOf("/") > 0)
            strRelativePath = strRelativePath.substring(0, strRelativePath.indexOf("/"));
        
        return strRelativePath;
    }
    
    /**
     * Only raises the flag; the running extraction stops at its next entry header or buffer read,
     * returns -1 and clears the flag itself.
     */
    public void Cancel() {
        m_bCancel = true;
    }
    
    /**
     * Stores the password for the next synchronous extraction and starts the usual asynchronous
     * one; the worker reads the password and flag when it runs, not at this call.
     */
    public int unzipEncryptionFile( String a_strFilePath, String a_strDestPath, IZipEventListener a_oIZipEventListener, String a_strPassword ) {
        m_strPassword = a_strPassword;
        m_bEncryption = true;
        return unzipFile(a_strFilePath, a_strDestPath, a_oIZipEventListener);
    }
    
    public interface IZipEventListener{
        public void onZipEvent( boolean a_bResult );
    }

    public String getLastZipFile() {
        return m_strFilePath;
    }
    
    /**
     * Returns 0 at once; the real result arrives later through the listener. Calls within the 100
     * ms delay remove the earlier pending start, so only the last worker runs, while a worker
     * already started keeps running on the fields these calls overwrite.
     */
    public synchronized int unzipFile( String a_strFilePath, String a_strDestPath, IZipEventListener a_oIZipEventListener ){
        CoLog.i("FmFileUnzip", "unzipFile("+a_strFilePath+","+a_strDestPath+")");
        m_oIZipEventListener = a_oIZipEventListener;
        m_strFilePath = a_strFilePath;
        m_strDestPath = a_strDestPath;
        
        m_oUnzipThread = new Thread(new Runnable() {
            @Override
            public void run() 
            {
                CoLog.i("FmFileUnzip", "unzipFile m_oUnzipThread start");
                Message msg = Message.obtain();
                
                int nResult = 0;
                CoLog.i("FmFileUnzip", "call RemoveZipTemp");
                // Deletes the temporary folder of the previous extraction before the new one may
                // push its own.
                RemoveZipTemp();
                try {
                    CoLog.i("FmFileUnzip", "unzipFile("+m_strFilePath+","+m_strDestPath+")");
                    nResult = unzipFile(m_strFilePath, m_strDestPath);
                    // Any nonzero result maps to what 1: that is 1 on completion but also -1 after
                    // a cancel, so the listener receives true in both cases; 0 and exceptions give
                    // false.
                    if(nResult != 0) {
                        msg.what = 1;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 0;
                }
                m_oHandler.sendMessage(msg);
            }
        });
        // Cleared before the start is posted so a Cancel left over from an earlier run does not
        // stop this one; a Cancel arriving during the delay still applies.
        m_bCancel = false;
        m_oUnzipHandler.removeCallbacks(m_oUnzipRunnable);
        // The worker is started on the handler's thread after 100 ms rather than here.
        m_oUnzipHandler.postDelayed(m_oUnzipRunnable, 100); 
        return 0;
    }
    
    /**
     * Delivers results on the Looper of the thread that built the singleton: what 1 becomes
     * onZipEvent(true), anything else false, and nothing happens when no listener is set.
     */
    private Handler m_oHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) 
        {
            if(m_oIZipEventListener != null)
            {
                int nResult = msg.what;
                if(nResult == 1){
                    m_oIZipEventListener.onZipEvent(true);
                } else {
                    m_oIZipEventListener.onZipEvent(false);
                }
            }
        }
    };
    
    /**
     * 파일의 정상,암호 파일 유무 체크
     * @param a_strFilePath
     * @return ZipType.NORMAL, ZipType.NOT_SUPPORTED, ZipType.ENCRYPTION
     */
    public static int getType( String a_strFilePath ){
        // Stays NOT_SUPPORTED when the probe ends without an exception or the exception has no
        // message; the result is derived only from the exception text.
        int nResult = ZipType.NOT_SUPPORTED;
        
        InputStream oTempInputStream = null;
        try {
            // Opening with commons-compress first rejects files that are not ZIP archives; its
            // exception also lands in the catch below.
            ZipFile oCheckFile = new ZipFile(a_strFilePath);
            oCheckFile.close();

            oTempInputStream = new FileInputStream( a_strFilePath );
            // The decrypting stream is given an empty password and the first entry header is read;
            // the code relies on ZipDecryptInputStream throwing with the message NOT_ENC for an
            // archive without encryption.
            ZipDecryptInputStream oZipDecryptInputStream = new ZipDecryptInputStream(oTempInputStream, "");
            ZipInputStream oTempZipInputStream = new ZipInputStream( oZipDecryptInputStream );
            
            oTempZipInputStream.getNextEntry();
            oTempZipInputStream.closeEntry();
            oTempZipInputStream.close();
            
        } catch(Exception e){
            String strMessage = e.getMessage();
            if ( strMessage != null ) {
                // NOT_ENC means the archive is plain; any other message, including one from the
                // ZipFile check, is reported as ENCRYPTION.
                if( strMessage.equals("NOT_ENC" ) ){
                    nResult = ZipType.NORMAL;
                } else{
                    nResult = ZipType.ENCRYPTION;
                }
            }
        } finally {
            if ( oTempInputStream != null ) {
                try {
                    oTempInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        return nResult;
    }
    
    /**
     * Extracts the archive synchronously and returns 1 on success, 0 on failure or a null archive
     * path, and -1 when cancelled. Each return first calls MTPSyncManager.releaseDataBaseInstance,
     * and each folder and file written is reported to MTPSyncManager as it is created.
     */
    public synchronized int unzipFile( String a_strFilePath, String a_strDestPath ) throws Exception {

        CoLog.i("FmFileUnzip",new StringBuilder("unzipFile(").append(a_strFilePath).append(",").append(a_strDestPath).append(")").toString());

        ZipArchiveInputStream oZipArchiveInputStream = null;
        ZipFile oCheckFile = null;
        
        File oTempFile = null;
        
        if ( a_strFilePath == null ) {
            MTPSyncManager.releaseDataBaseInstance();
            return 0;
        }
        
        // A null destination means a temporary folder beside the archive, named from the file name
        // up to its last dot; the name must contain a dot or substring throws. For a.zip the
        // folder is .a_temp/ inside the folder FmFileUtil.getFilePath returns.
        boolean bTempDest = ( a_strDestPath == null );
        if( a_strDestPath == null ){
            oTempFile = new File(a_strFilePath);
            int nFolderPathIndex = oTempFile.getName().lastIndexOf(".");
            a_strDestPath = FmFileUtil.getFilePath(a_strFilePath)+"/."+oTempFile.getName().substring(0, nFolderPathIndex)+"_temp/";
            // The path is pushed here and replaced below when an "(n)" suffix is added.
            m_arDepthPath.add(a_strDestPath);
            CoLog.i("FmFileUnzip", new StringBuilder("m_arDepthPath.add:").append(a_strDestPath).toString());
        }
        String strDestPath = a_strDestPath;
        
        // While the folder exists, an (n) suffix is tried. nIndex comes from the unsuffixed path,
        // so each attempt replaces the previous suffix: /s/.a_temp/ (last '/' at index 10) becomes
        // /s/.a_temp(1)/, then /s/.a_temp(2)/.
        int i = 0;
        oTempFile = new File(strDestPath); 
        while( oTempFile.exists()) {
            i++;
            int nIndex = a_strDestPath.lastIndexOf("/");
            strDestPath = strDestPath.substring(0, nIndex);
            strDestPath = strDestPath + "(" + Integer.toString(i) + ")" + "/";
            oTempFile = new File(strDestPath); 
        }
        oTempFile.mkdirs();
        // Replaces the pushed entry with the folder actually created, so later relative paths use
        // the suffixed name.
        if( bTempDest )
            m_arDepthPath.set(m_arDepthPath.size() - 1, strDestPath);
        String strPath = oTempFile.getAbsolutePath();
        if(strPath != null)
            MTPSyncManager.updateFolderCreated(strPath);

        try {
            // A failure of this check is only logged; extraction continues with the streaming
            // reader below.
            oCheckFile = new ZipFile(new File(a_strFilePath));
            oCheckFile.close();
        } catch ( Exception e ) {
            MTPSyncManager.releaseDataBaseInstance();
            e.printStackTrace();
        }

        if(m_bEncryption) {
            ZipDecryptInputStream oZipDecryptInputStream = new ZipDecryptInputStream(new FileInputStream(a_strFilePath), m_strPassword);
            // The last argument lets Unicode extra fields in entries override the chosen charset
            // for names.
            oZipArchiveInputStream = new ZipArchiveInputStream(oZipDecryptInputStream, getEncodingType(), true);
            m_bEncryption = false;
        } else
            oZipArchiveInputStream = new ZipArchiveInputStream(new FileInputStream(a_strFilePath), getEncodingType(), true);
        
        //extract file
        byte[] buf = new byte[40960];
        ZipArchiveEntry ze = null;
        try {
            while( true ){
                ze = (ZipArchiveEntry) oZipArchiveInputStream.getNextZipEntry();
                if( ze == null ){
                    oZipArchiveInputStream.close();
                    break;
                }else if ( m_bCancel == true ){
                    oZipArchiveInputStream.close();
                    MTPSyncManager.releaseDataBaseInstance();
                    m_bCancel = false;
                    return -1;
                } else{
                    // skip entries whose names would resolve outside the destination folder
                    String strEntryPath = new File(strDestPath + ze.getName()).getCanonicalPath();
                    // The separator is appended so a sibling with a longer name does not pass:
                    // with destination /s/.a_temp, an entry ../.a_temp2/x resolves to
                    // /s/.a_temp2/x, which starts with /s/.a_temp but not with /s/.a_temp/.
                    if ( !strEntryPath.startsWith(new File(strDestPath).getCanonicalPath() + File.separator) ) {
                        continue;
                    }
                    String strTempPath = strDestPath + ze.getName();
                    // The parent folder is created first because an archive may list a file before
                    // its folder entry, or without one. "doc/x.txt" gives "/s/.a_temp/doc". On
                    // failure this returns 0, the failure code.
                    int nFolderPathIndex = strTempPath.lastIndexOf("/");
                    strTempPath = strTempPath.substring(0, nFolderPathIndex);
                    oTempFile = new File (strTempPath);
                    if ( !oTempFile.exists() && !oTempFile.mkdirs() ) {
                        oZipArchiveInputStream.close();
                        MTPSyncManager.releaseDataBaseInstance();
                        return 0;
                    }
                    if( ze.isDirectory() ){
                        oTempFile = new File(strDestPath + ze.getName());
                        oTempFile.mkdirs();
                        MTPSyncManager.updateFolderCreated(strDestPath + ze.getName());
                    }else{
                        OutputStream out = null;
                        // An existing file of the same name is overwritten; the finally block
                        // closes it on every exit from the copy loop, including the cancel return.
                        out = new FileOutputStream( strDestPath + ze.getName() );
                        try {
                        while ( true ) {
                            // A read of 0 or -1 ends the entry and reports the file; each buffer
                            // is written only after the cancel check, so the chunk read when a
                            // cancel is seen is not written.
                            int nLenght = oZipArchiveInputStream.read(buf);
                            if ( nLenght > 0 ) {
                                if ( m_bCancel == true ){
                                    oZipArchiveInputStream.close();
                                    MTPSyncManager.releaseDataBaseInstance();
                                    m_bCancel = false;
                                    return -1;
                                }
                                out.write(buf, 0, nLenght);
                            }else{
                                MTPSyncManager.updateFileCreated(strDestPath + ze.getName());
                                break;
                            }
                        }

                        } finally {
                            out.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            oZipArchiveInputStream.close();
            MTPSyncManager.releaseDataBaseInstance();
            e.printStackTrace();
            // oTempFile holds the last folder assigned: the destination if no entry was reached,
            // otherwise the current entry's parent or directory; that folder is deleted with its
            // contents.
            FmFileUtil.deleteFolder(oTempFile);
            return 0;
        }
        MTPSyncManager.releaseDataBaseInstance();
        return 1;
    }
    
    /**
     * Maps the menu id to the charset name passed to ZipArchiveInputStream for entry names; Korean
     * and English both give windows-949, and the Western European languages share windows-1252.
     */
    String getEncodingType() {
        String strTemp = "";
        switch(m_nExtractEncoding){
            case R.id.menu_zipfilelist_mainmenu_extract_euc_korean : strTemp = "windows-949"; break;
            case R.id.menu_zipfilelist_mainmenu_extract_euc_english: strTemp = "windows-949"; break;
            case R.id.menu_zipfilelist_mainmenu_extract_euc_japanese: strTemp = "windows-932"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_chinese:strTemp = "windows-950"; break;
            case R.id.menu_zipfilelist_mainmenu_extract_euc_arabic:strTemp = "windows-1256"; break;
            case R.id.menu_zipfilelist_mainmenu_extract_euc_danish:strTemp = "windows-1252"; break;
            case R.id.menu_zipfilelist_mainmenu_extract_euc_dutch:strTemp = "windows-1252"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_french:strTemp = "windows-1252"; break;
            case R.id.menu_zipfilelist_mainmenu_extract_euc_german:strTemp = "windows-1252"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_spanish:strTemp = "windows-1252"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_italian:strTemp = "windows-1252"; break;   
            case R.id.menu_zipfilelist_mainmenu_extract_euc_portuguese:strTemp = "windows-1252"; break;   
            case R.id.menu_zipfilelist_mainmenu_extract_euc_vietnamese:strTemp = "windows-1258"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_bulgarian:strTemp = "windows-1251"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_croatian:strTemp = "windows-1250"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_czech:strTemp = "windows-1250"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_estonian:strTemp = "windows-1257"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_finnish:strTemp = "windows-1252"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_greek:strTemp = "windows-1253"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_hebrew: strTemp = "windows-1255"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_hungarian:strTemp = "windows-1250"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_icelandic:strTemp = "windows-1252"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_kazakhstan:strTemp = "windows-1251"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_latvian:strTemp = "windows-1257"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_lithuanian:strTemp = "windows-1257"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_macedonian:strTemp = "windows-1251"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_norwegian:strTemp = "windows-1252"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_polish:strTemp = "windows-1250"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_romanian:strTemp = "windows-1250"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_russian:strTemp = "windows-1251"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_serbian:strTemp = "windows-1250"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_slovak:strTemp = "windows-1250"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_slovenian:strTemp = "windows-1250"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_swedish:strTemp = "windows-1252"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_turkish: strTemp = "windows-1254"; break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_utf8: strTemp = "utf-8"; break;
            default: strTemp = "windows-949\t";
        }
        return strTemp;
    }
    
    /**
     * Returns the localized label of the selected encoding from the application context of
     * PolarisOffice.getInstance(); the UTF-8 and default cases return fixed text without reading
     * resources.
     */
    public String getEncodingName() {
        int nStringID;
        switch (m_nExtractEncoding) {
            case R.id.menu_zipfilelist_mainmenu_extract_euc_korean :       nStringID = R.string.string_encoding_language_korean;       break;
            case R.id.menu_zipfilelist_mainmenu_extract_euc_english:       nStringID = R.string.string_encoding_language_english;          break;
            case R.id.menu_zipfilelist_mainmenu_extract_euc_japanese:      nStringID = R.string.string_encoding_language_japanese;         break;
            case R.id.menu_zipfilelist_mainmenu_extract_euc_chinese:       nStringID = R.string.string_encoding_language_chinese;          break;
            case R.id.menu_zipfilelist_mainmenu_extract_euc_arabic:        nStringID = R.string.string_encoding_language_arabic;           break;
            case R.id.menu_zipfilelist_mainmenu_extract_euc_danish:        nStringID = R.string.string_encoding_language_danish;           break;
            case R.id.menu_zipfilelist_mainmenu_extract_euc_dutch:         nStringID = R.string.string_encoding_language_dutch;            break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_french:        nStringID = R.string.string_encoding_language_french;           break;
            case R.id.menu_zipfilelist_mainmenu_extract_euc_german:        nStringID = R.string.string_encoding_language_german;           break;
            case R.id.menu_zipfilelist_mainmenu_extract_euc_spanish:       nStringID = R.string.string_encoding_language_spanish;          break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_italian:       nStringID = R.string.string_encoding_language_italian;          break;   
            case R.id.menu_zipfilelist_mainmenu_extract_euc_portuguese:    nStringID = R.string.string_encoding_language_portuguese;       break;   
            case R.id.menu_zipfilelist_mainmenu_extract_euc_vietnamese:    nStringID = R.string.string_encoding_language_vietnamese;       break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_bulgarian:     nStringID = R.string.string_encoding_language_bulgarian;        break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_croatian:      nStringID = R.string.string_encoding_language_croatian;         break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_czech:         nStringID = R.string.string_encoding_language_czech;            break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_estonian:      nStringID = R.string.string_encoding_language_estonian;         break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_finnish:       nStringID = R.string.string_encoding_language_finnish;          break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_greek:         nStringID = R.string.string_encoding_language_greek;            break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_hebrew:        nStringID = R.string.string_encoding_language_hebrew;           break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_hungarian:     nStringID = R.string.string_encoding_language_hungarian;        break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_icelandic:     nStringID = R.string.string_encoding_language_icelandic;        break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_kazakhstan:    nStringID = R.string.string_encoding_language_kazakhstan;       break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_latvian:       nStringID = R.string.string_encoding_language_latvian;          break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_lithuanian:    nStringID = R.string.string_encoding_language_lithuanian;       break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_macedonian:    nStringID = R.string.string_encoding_language_macedonian;       break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_norwegian:     nStringID = R.string.string_encoding_language_norwegian;        break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_polish:        nStringID = R.string.string_encoding_language_polish;           break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_romanian:      nStringID = R.string.string_encoding_language_romanian;         break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_russian:       nStringID = R.string.string_encoding_language_russian;          break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_serbian:       nStringID = R.string.string_encoding_language_serbian;          break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_slovak:        nStringID = R.string.string_encoding_language_slovak;           break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_slovenian:     nStringID = R.string.string_encoding_language_slovenian;        break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_swedish:       nStringID = R.string.string_encoding_language_swedish;          break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_turkish:       nStringID = R.string.string_encoding_language_turkish;          break; 
            case R.id.menu_zipfilelist_mainmenu_extract_euc_utf8:          return "utf-8";
            default:                                                       return "windows-949\t";
        }
        
        Context oContext = PolarisOffice.getInstance().getApplicationContext();
        
        return (String) oContext.getText(nStringID);
    }
}
