/*
 * Static helpers for a file manager: they parse paths and names, format sizes, map file extensions
 * to numeric type codes, icons and labels, and look up MIME types in MediaStore for sharing and
 * viewing. They also create, rename, copy, move and delete files and folders. A copy or move job
 * runs on shared static state: getCount needs setSrcParentPath first, and it fills the lists that
 * getSrcPathList, getDestPath and getDeletePathList hand out. copyFolder and copyFile update the
 * same progress carry and duplicate flag. Progress goes to the static m_oHandler as message 18
 * whose arg1 is a percentage step, and setCancel stops copy loops, the tree walk and the recursive
 * deletes. The nested FmFolderSize walks folders on a worker thread and reports running totals to
 * an IFolderSizeEventListener through a Handler.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.filemanager.bookclip.BookClipHelper;
import com.privenex.filemanager.favorite.FmFavorite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every field is static and every method but getSizeString(int) is static, so the job counters,
 * lists, flags and handler are shared by all callers in the process until the clear methods reset
 * them.
 */
public class FmFileUtil {
    /**
     * Prefix of the first renamed copy made in the source's own folder; later attempts add " (2)",
     * " (3)" and so on behind it.
     */
    private static final String	  PREFIXFILENAME		 = "Copy_";
    /**
     * Longest name, in characters, that copyFile and copyFolder will create; a longer generated or
     * target name makes them return -18.
     */
    private static final int MAXFILENAME = 60;
    /**
     * Progress is measured in parts per hundred of the current file's size.
     */
    private static final int PERCENT = 100;

    /**
     * Files shorter than Integer.MAX_VALUE bytes are copied with FileChannel.transferTo; files at
     * or above it go through the read/write buffer loop.
     */
    private static final long	 IOEXCEPTION_EOVERFLOW	 = Integer.MAX_VALUE;

    /**
     * 0x20000 is 131,072 bytes, the same as the default chunk size in m_nCopyAmount.
     */
    public static final int CHANNEL_BUFFER_SIZE = 0x20000;
	/**
	 * 5 MiB. copyFile asks for free space of 1.5 times the file size, but never more than 1.5
	 * times this value, which is 7,864,320 bytes.
	 */
	public static final int HUGE_FILE_SIZE = 5 * 1024 * 1024;
    /**
     * Shared cancel flag, checked by copyFile, copyFolder, getCount, deleteFileInFolder and
     * deleteFolder; it stays set until setCancel(false).
     */
    private static boolean		m_bCancel			= false;
    /**
     * Running count of files and folders seen by getCount; it grows across calls until clearCount.
     */
    private static int			m_nCount			= 0;
    /**
     * Total bytes of the files found by getCount, read back through getFullSize and reset by
     * clearSize.
     */
    private static long			m_nFullSize			= 0;
    /**
     * Bytes copied but not yet reported as progress. copyFile adds each chunk and subtracts the
     * bytes it reports, so the remainder carries into the next chunk and even into the next file.
     */
    private static long			m_nCurSize			= 0;
    private static long			m_nDeliverySize		= 0;
    /**
     * Running totals of FmFolderSize: bytes, folders and files. They are reset at the start of
     * each FmFolderSize.getFolderSize call and grow from its worker thread.
     */
    private static long			m_nPropertySize		= 0;
    private static long      m_nFolderCount		= 0;
    private static long			m_nFileCount		= 0;

    /**
     * Mode last chosen by FileCopyModeOn or FileCopyModeOff: 0 uses the defaults, 1 the caller's
     * chunk size and pause.
     */
    private static int			m_eMode				= 0;
    /**
     * Bytes per copy step in copyFile: the count passed to transferTo, or the size of the read
     * buffer.
     */
    private static int			m_nCopyAmount		= (int)(128 * 1024);

    /**
     * Milliseconds copyFile sleeps before each chunk; 0 skips the sleep.
     */
    private static int			m_nYieldInterval	= 0;

    /**
     * Set when copyFile or copyFolder first meets an existing target and returns -3. While it
     * stays set, copyFile deletes and replaces existing targets instead of reporting them;
     * clearFlags resets it.
     */
    private static boolean		m_bDuplicated		= false;

    /**
     * Items queued by getCount, each folder before its contents.
     */
    private static ArrayList<FmFileItem>		m_srcPathList	= new ArrayList<FmFileItem>();
    /**
     * Queue of target folders, filled by countDuplicate and drained from the front by getDestPath.
     */
    private static ArrayList<String>   	m_destPathList		= new ArrayList<String>();
    /**
     * Folders to remove after a move. getCount adds them parent first, so a parent comes before
     * its subfolders.
     */
    private static ArrayList<File>		m_deletePathList	= new ArrayList<File>();
    /**
     * Parent folder of the top-level item of the job. getCount compares it with the target folder
     * and appends '/' to it in place.
     */
    private static String				m_strSrcParentPath;

    /**
     * Receives message 18 from copyFile and makeNewFolder; while it is null, progress messages are
     * dropped.
     */
    public static Handler   m_oHandler					= null;

    /**
     * One toast reused by onToastText, so that each new message replaces the previous one.
     */
    private static Toast m_oToast = null;

    /**
     * Returns the text up to and including the last '/', or the input unchanged when it already
     * ends with '/'. "/sd/a.txt" gives "/sd/". "a.txt", with no '/', gives "" because lastIndexOf
     * is -1 and substring(0, 0) is empty.
     */
    public static String getPath(String a_strFullPath) {
        String strResult = a_strFullPath;
        int nIndex = a_strFullPath.lastIndexOf('/');

        if(nIndex != (a_strFullPath.length() - 1))
            strResult = a_strFullPath.substring(0, nIndex + 1);

        return strResult;
    }

    /**
     * Replaces every occurrence of the stand path with "/". Stand "/sd/docs/" and target
     * "/sd/docs/a/b.txt" give "/a/b.txt"; a target that does not contain the stand path comes back
     * unchanged.
     */
    public static String getReleativePath(String a_strStandPath, String a_strTargetPath) {
        String strResult = a_strTargetPath;
        strResult = strResult.replace(a_strStandPath, "/");

        return strResult;
    }

    /**
     * Returns File.length() cast to int, or 0 when the path does not exist.
     */
    public static int getFileSize(String a_strFilePath) {

        int nResult = 0;

        File oPathFile = new File( a_strFilePath );

        if( !oPathFile.exists() ){   return nResult; }

        nResult = (int)oPathFile.length();

        return nResult;
    }

    /**
     * A name passes when, after trimming, it is not empty, does not start with '.', and contains
     * none of ? \ / " * < > : |. "notes.txt" passes; ".profile", "a:b" and "   " fail.
     */
    public static boolean isAvailableFilename(String a_strFileName) {
        boolean bResult = false;

        String strTrimmedFileName;

        // Leading and trailing blanks are ignored for the checks, so " .x" trims to ".x" and is
        // still rejected for its leading dot.
        if(a_strFileName.indexOf(" ") != -1)
            strTrimmedFileName = a_strFileName.trim();
        else
            strTrimmedFileName = a_strFileName;

        if(strTrimmedFileName.indexOf('?') == -1 && strTrimmedFileName.indexOf('\\') == -1
                && strTrimmedFileName.indexOf('/') == -1 && strTrimmedFileName.indexOf('\"') == -1
                && strTrimmedFileName.indexOf('*') == -1 && strTrimmedFileName.indexOf('<') == -1
                && strTrimmedFileName.indexOf('>') == -1 && strTrimmedFileName.indexOf(':') == -1
                && strTrimmedFileName.indexOf('|') == -1 && strTrimmedFileName.trim().length() != 0
                && strTrimmedFileName.indexOf('.') != 0)
            bResult = true;

        return bResult;

    }

    /**
     * Scales by 1024 into GB, MB or KB and picks the decimals by the number of integer digits: one
     * digit gets two decimals, two digits get one, three or more get none. 1536 bytes is 1.5 KB
     * and prints "1.50 KB"; 15,360 prints "15.0 KB"; 153,600 prints "150 KB". Negative sizes
     * return null. String.format uses the default locale here, so the decimal separator follows
     * the device setting.
     */
    public static String getSizeString(long a_nSize)
    {
        String		strBuf		= null;
        String		strUnit		= "";
        float		nUnitSize	= 0;
        int			nLen		= 0;

        if(a_nSize < 0)
            return null;

        if(a_nSize >= (float)(1024 * 1024 * 1024))
        {
            nUnitSize	= a_nSize / (float)(1024*1024*1024);
            strUnit		= "GB";

        }
        else if(a_nSize >= (float)(1024 * 1024))
        {
            nUnitSize	= a_nSize / (float)(1024*1024);
            strUnit		= "MB";
        }
        else if (a_nSize >= (float)1024)
        {
            nUnitSize	= a_nSize / (float)(1024);
            strUnit		= "KB";
        }
        else
        {
            nUnitSize	= a_nSize;
            // 0 and 1 take the singular unit, so 1 prints "1 Byte" and 0 prints "0 Byte".
            strUnit		= (a_nSize < 2 ) ? "Byte" : "Bytes";
        }


        // Below 1024 nLen is -1, and the default branch prints the whole byte count without
        // decimals.
        if(a_nSize >= 1024)
            nLen	= Integer.toString( (int)nUnitSize ).length();
        else
            nLen	= -1;

        switch(nLen)
        {
            case 1:
                strBuf	= String.format("%.2f %s", nUnitSize,strUnit);
                break;

            case 2:
                strBuf	= String.format("%.1f %s", nUnitSize,strUnit);
                break;

            // Values with four integer digits also land here: 1,048,000 bytes is 1023.4 KB and
            // prints "1023 KB".
            default:
                strBuf	= String.format("%d %s",(int)nUnitSize,strUnit);
                break;
        }

        return strBuf;
    }

    /**
     * True for exactly the twelve listed codes, which use the numbering that getExtType returns:
     * for example 17 for the pdf icon, 19 for pptx and 24 for doc.
     */
    public static boolean isDocType(int a_nExtType) {
        boolean bResult = false;

        switch(a_nExtType)
        {
            case 4:
            case 11:
            case 12:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 24:
            case 25:
            case 30:
            case 31:
                bResult = true;
                break;
        }

        return bResult;
    }

    /**
     * True when either fixed mount point, the SD card or the USB drive, both exists and is
     * readable by this process.
     */
    public static boolean isExistExtStorage() {
        return (isExistSDCard() || isExistUSB());
    }

    /**
     * Checks only the fixed path "/mnt/extSdCard"; a card mounted anywhere else is not found.
     */
    public static boolean isExistSDCard() {
        return (isExist("/mnt/extSdCard") && isReadable("/mnt/extSdCard"));
    }

    public static boolean isExistUSB() {
        return (isExist("/mnt/UsbDriveA") && isReadable("/mnt/UsbDriveA"));
    }

    public static boolean isExist(String a_strName) {
        File oNewPathFile = new File(a_strName);
        return oNewPathFile.exists();
    }

    public static boolean isReadable(String a_strName) {
        File oNewPathFile = new File(a_strName);
        return oNewPathFile.canRead();
    }

    /**
     * Returns the text after the last '/', the whole string when there is none, and null for null
     * or empty input. "/sd/a.txt" gives "a.txt"; "/sd/dir/" gives "".
     */
    public static String getFileName(String a_strFullPath) {

        String strResult = null;

        if ( ( a_strFullPath == null )|| ( a_strFullPath.length() == 0 ) )
            return strResult;

        strResult = a_strFullPath;

        int nIndex = strResult.lastIndexOf( '/' );

        if (nIndex != -1)
            strResult = a_strFullPath.substring(nIndex + 1);

        return strResult;
    }
    /**
     * Returns the text before the last '/', without the slash. "/sd/a.txt" gives "/sd", "/a.txt"
     * gives "", and a string with no '/' comes back unchanged.
     */
    public static String getFilePath(String a_strFullPath) {

        String strResult = null;

        if ((a_strFullPath == null) || (a_strFullPath.length() == 0))
            return strResult;

        strResult = a_strFullPath;

        int nIndex = strResult.lastIndexOf( '/' );

        if (nIndex != -1)
            strResult = a_strFullPath.substring(0, nIndex);

        return strResult;
    }

    /**
     * Uses its own numbering, separate from getExtType: here 4 gives "gul" and 18 gives "docx",
     * while getExtType gives 4 to the docx icon and 18 to ppt. Codes that are not listed return
     * null.
     */
    public static String getExtStringByDocType(int a_nDocType)
    {
        String strExt	= null;

        switch(a_nDocType)
        {
            case 1:
                strExt	= "ppt";
                break;
            case 2:
                strExt	= "doc";
                break;
            case 3:
                strExt	= "hwp";
                break;
            case 4:
                strExt	= "gul";
                break;
            case 12:
                strExt	= "txt";
                break;
            case 5:
                strExt	= "xls";
                break;
            case 6:
                strExt	= "pdf";
                break;
            case 7:
                strExt	= "htm";
                break;
            case 8:
                strExt	= "html";

                break;
            case 9:
                strExt	= "mht";
                break;

            case 10:
                strExt	= "mhtml";
                break;

            case 19:
                strExt	= "pptx";
                break;
            case 20:
                strExt	= "xlsx";
                break;
            case 18:
                strExt	= "docx";
                break;
            case 39:
                strExt	= "pps";
                break;
        }

        return strExt;
    }


    /**
     * Reads the extension from the file name part only, so dots in folder names are ignored.
     * "/sd/v1.2/readme" gives null, "/sd/a.tar.gz" gives "gz", and "a." gives "".
     */
    public static String getFileExtString(String a_strFullPath) {

        String	strExt			= null;

        String	strFileName		= null;
        int		nIndex			= -1;

        strFileName	= getFileName( a_strFullPath );

        if ( strFileName != null) {
            nIndex		= strFileName.lastIndexOf('.');
            if (nIndex != -1)
                strExt = strFileName.substring(nIndex + 1);
        }

        return strExt;
    }

    /**
     * Cuts at the last '.' anywhere in the string, folder parts included: "a.tar.gz" gives
     * "a.tar". Input without a '.', or null, is returned unchanged.
     */
    public static String getFilenameWithoutExt(String a_strFilename) {

        String	strFilename = a_strFilename;


        if (strFilename != null) {
            int index = strFilename.lastIndexOf( "." );
            if (index != -1) strFilename = strFilename.substring(0, index);
        }

        return strFilename;
    }

    /**
     * Returns a type code for a file name from its extension; null input, names without a usable
     * extension and extensions without a matching icon all give 6.
     */
    public static int getExtType(String a_strFileName) {

        int		nExtType	= 6;
        int		nIndex		= 0;
        String	strExtName	= null;

        if (a_strFileName == null) return nExtType;

        nIndex		= a_strFileName.lastIndexOf( '.' );

        // An extension is taken only when the dot is not the first character, is not the last, and
        // leaves at most four characters after it. "report.docx" (length 11, dot at 6, which is
        // more than 5) gives "docx". "clip.mpeg4" (dot at 4, which is not more than 4) and
        // ".bashrc" (dot at 0) give none and stay 6.
        if ( nIndex > 0 ) {
            if(nIndex > ((a_strFileName.length()) - 6) && nIndex != ((a_strFileName.length()) - 1)) {
                strExtName		= a_strFileName.substring( nIndex + 1 );
            }
        }

        if (strExtName != null) {
            // the file type is derived from the icon registered for the extension
            switch( FmFileIcon.getFileResID(strExtName.toLowerCase()) ) {
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_sound:
                    nExtType	= 1;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_box:
                    nExtType	= 2;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_docx:
                    nExtType	= 4;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_drm:
                    nExtType	= 5;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_hwp:
                    nExtType	= 11;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_doc:
                    nExtType	= 24;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_xls:
                    nExtType	= 20;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_ppt:
                    nExtType	= 18;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_pdf:
                    nExtType	= 17;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_txt:
                    nExtType	= 21;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_zip:
                    nExtType	= 23;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_html:
                    nExtType	= 14;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_pptx:
                    nExtType	= 19;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_xlsx:
                    nExtType	= 25;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_pps:
                    nExtType	= 26;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_rtf:
                    nExtType	= 31;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_csv:
                    nExtType	= 30;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_ics:
                    nExtType	= 33;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_vnt:
                    nExtType	= 27;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_contact:
                    nExtType	= 3;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_movie:
                    nExtType	= 22;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_epub:
                    nExtType	= 28;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_snb:
                    nExtType	= 35;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_apk:
                    nExtType	= 13;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_google:
                    nExtType	= 9;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_google_small:
                    nExtType	= 10;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_webarchivexml:
                    nExtType	= 29;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_photo:
                    nExtType	= 12;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_folder_normal_normal:
                    nExtType	= 7;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_folder_upfolder:
                    nExtType	= 8;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_not_img:
                    nExtType	= 15;
                    break;
                case com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_not_txt:
                    nExtType	= 16;
                    break;
                // An extension whose drawable id is not one of the cases above also gets 6, the
                // same code as an unknown extension.
                default:
                    nExtType	= 6;
                    break;

            }
        }

        return nExtType;
    }

    /**
     * Maps a type code back to its drawable. Every code that getExtType can return besides 6 has a
     * case here, so getResID(getExtType(name)) gives the icon that getExtType matched; 6 and
     * unlisted codes give ico_file_etc.
     */
    public static int getResID(int a_nFileType) {
        int nResId = com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_etc;

        switch( a_nFileType ) {
            case 1:
                nResId = com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_sound;
                break;
            case 13:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_apk;
                break;
            case 5:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_drm;
                break;
            case 4:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_docx;
                break;
            case 21:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_txt;
                break;
            case 11:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_hwp;
                break;
            case 18:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_ppt;
                break;
            case 20:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_xls;
                break;
            case 24:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_doc;
                break;
            case 23:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_zip;
                break;
            case 14:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_html;
                break;
            case 29:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_webarchivexml;
                break;
            case 12:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_photo;
                break;
            case 17:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_pdf;
                break;
            case 8:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_folder_upfolder;
                break;

            case 7:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_folder_normal_normal;
                break;

            case 19:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_pptx;
                break;
            case 25:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_xlsx;
                break;
            case 26:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_pps;
                break;
            case 22:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_movie;
                break;
            case 27:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_vnt;
                break;

            case 31:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_rtf;
                break;
            case 30:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_csv;
                break;
            case 33:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_ics;
                break;
            case 3:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_contact;
                break;
            case 28:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_epub;
                break;
            case 35:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_snb;
                break;
            case 15:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_not_img;
                break;
            case 16:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_not_txt;
                break;
            case 2:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_box;
                break;
            case 9:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_google;
                break;
            case 10:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_google_small;
                break;
            default:
                nResId = com.privenex.PolarisOfficeStdForTablet.R.drawable.ico_file_etc;
                break;
        }

        return nResId;
    }

    /**
     * Returns an extension for a subset of the getExtType codes: 4 gives "docx", 21 gives "txt"
     * and 29 gives "webarchivexml". Any other code, such as 11 from the hwp icon, gives null.
     */
    public static String getExtString(int a_nFileType) {
        String strExt = null;
        switch( a_nFileType ) {
            case 28:
                strExt = "epub";
                break;
            case 23:
                strExt 	= "zip";
                break;
            case 27:
                strExt	= "vnt";
                break;
            case 17:
                strExt	= "pdf";
                break;
            case 24:
                strExt	= "doc";
                break;
            case 18:
                strExt	= "ppt";
                break;
            case 20:
                strExt	= "xls";
                break;
            case 19:
                strExt	= "pptx";
                break;
            case 4:
                strExt	= "docx";
                break;
            case 25:
                strExt	= "xlsx";
                break;
            case 26:
                strExt	= "pps";
                break;
            case 29:
                strExt	= "webarchivexml";
                break;
            case 21:
                strExt	= "txt";
                break;
        }
        return strExt;
    }

    /**
     * Renames inside a_strCurPath, which is joined to the names directly and so must end with '/'.
     * Returns false when a name has a '/' after its first character, when the new name already
     * exists, or when File.renameTo fails. No MTP or favorites update is made.
     */
    public static boolean rename(Context a_oContext, String a_strCurPath, String a_strOldName, String a_strNewName) {
        boolean bResult = false;

        if(a_strOldName.indexOf("/") > 0 || a_strNewName.indexOf("/") > 0)
            return bResult;

        String strOldFilePath = a_strCurPath + a_strOldName;
        File oNewFile = new File(a_strCurPath + a_strNewName);

        // renameTo's result on an existing destination depends on the platform, so an existing
        // target is ruled out first and never replaced.
        if(!oNewFile.exists()) {
            File oOldFile = new File(strOldFilePath);
            if(oOldFile.renameTo(oNewFile))
                bResult = true;
        }

        return bResult;
    }

    /**
     * Creates one folder with File.mkdir, so the parent must already exist, and a folder that
     * already exists makes it return false. a_strCurPath must end with '/'. On success a folder
     * that is not hidden is reported to MTPSyncManager, and message 18 with arg1 100 is posted to
     * m_oHandler.
     */
    public static boolean makeNewFolder(Context a_oContext, String a_strCurPath, String a_strFolderName) {
        boolean bResult = false;

        if(a_strFolderName.indexOf("/") > 0)
            return bResult;

        String strNewFolderPath = a_strCurPath + a_strFolderName;
        File oNewPathFile = new File(strNewFolderPath);
        if(oNewPathFile.mkdir()) {
            // On Unix-like systems File.isHidden is true for names that start with '.', so dot
            // folders are not reported to MTPSyncManager.
            if(!oNewPathFile.isHidden()) {
                MTPSyncManager.updateFolderCreated(strNewFolderPath);
            }

            // progress refresh
            Message oMessage	= Message.obtain();
            // A step of 100 completes one item's progress, the same message copyFile posts for an
            // empty file.
            oMessage.what		= 18;
            oMessage.arg1		= 100;
            if(m_oHandler != null) {
                m_oHandler.sendMessage(oMessage);
            }

            bResult = true;
        }

        return bResult;
    }


    /**
     * Creates an empty file. createNewFile returns false when the file already exists, and an
     * IOException is printed and also gives false. Unlike makeNewFolder, nothing is reported to
     * MTPSyncManager or m_oHandler.
     */
    public static boolean makeNewFile(Context a_oContext, String a_strCurPath, String a_strFileName) {
        boolean bResult = false;

        if(a_strFileName.indexOf("/") > 0)
            return bResult;

        String strNewFilePath = a_strCurPath + a_strFileName;

        File oNewPathFile = new File(strNewFilePath);

        try {
            if(oNewPathFile.createNewFile())
                bResult = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bResult;
    }

    /**
     * Copies srcFile to destFile when abKeepSrcFile is true and moves it otherwise; returns 0 on
     * success. -18 means a generated name is too long, -3 the first existing target, -13 too
     * little free space, -22 cancel or a StatFs that could not be built, and -1 an exception.
     * Progress steps go to m_oHandler as message 18.
     */
    public static int copyFile(File srcFile, File destFile, boolean abKeepSrcFile) {
        String strSrcPath;
        String strDestPath;
        int freeBlock	= 0;
        int blockSize	= 0;
        int nProgress	= 0;

        strSrcPath	= srcFile.getParent();
        strDestPath	= destFile.getParent();
        // Copying into the same folder: pick a "Copy_" name that does not exist yet.
        if(abKeepSrcFile && strSrcPath.compareTo(strDestPath) == 0 && destFile.exists()) {
            String strNewFileName;
            String strExtension		= null;
            String strPostfixFileName	= null;
            String strPath;
            int nNum			= 1;
            // Name example: copying "a.txt" into its own folder first tries "Copy_a.txt", then
            // "Copy_a (2).txt", "Copy_a (3).txt" and so on, each checked against MAXFILENAME.
            strNewFileName	= PREFIXFILENAME + destFile.getName();

            // The parent may or may not end with '/'; both forms give one separator before the
            // name.
            if(strDestPath.charAt(strDestPath.length() - 1) == '/')
                strPath = strDestPath + strNewFileName;
            else
                strPath = strDestPath + "/" + strNewFileName;

            // The first candidate is checked with its extension: a 56-character name plus the
            // 5-character "Copy_" makes 61 and returns -18.
            if(strNewFileName.length() > MAXFILENAME) {
                return -18;
            }

            destFile		= new File(strPath);

            strExtension	= getFileExtString(strNewFileName);

            // Strips ".ext" so that the counter goes before it; a name without a '.' keeps the
            // counter at its end.
            if(strExtension != null)
                strNewFileName	= strNewFileName.substring(0, strNewFileName.length() - (strExtension.length() + 1));

            // nNum is 2 on the first pass, which only tests whether "Copy_<name>" itself exists,
            // so numbered names start at (2).
            while(true) {
                nNum++;
                if(strSrcPath.compareTo(strDestPath) == 0 && destFile.exists() == true) {
                    if(strDestPath.charAt(strDestPath.length() - 1) == '/') {
                        if(strExtension != null)
                            strPostfixFileName	= strNewFileName + " (" + nNum + ")" + "." + strExtension;
                        else
                            strPostfixFileName	= strNewFileName + " (" + nNum + ")";

                        strPath	= strDestPath + strPostfixFileName;

                    } else {
                        if(strExtension != null)
                            strPostfixFileName = strNewFileName + " (" + nNum + ")" + "." + strExtension;
                        else
                            strPostfixFileName = strNewFileName + " (" + nNum + ")";

                        strPath	= strDestPath + "/" + strPostfixFileName;
                    }

                    if(strPostfixFileName.length() > MAXFILENAME) {
                        return -18;
                    }

                    destFile	= new File(strPath);
                } else {
                    break;
                }
            }
        } else if( (strSrcPath.compareTo(strDestPath) != 0) && (destFile.exists() == true)) {
            // The first duplicate is reported; afterwards the existing target is replaced.
            if(m_bDuplicated == false) {
                m_bDuplicated = true;
                return -3;
            }

            // Reached on a later call while m_bDuplicated is still set. deleteFile removes the
            // existing target and updates MTP, favorites and BookClipHelper before the copy or
            // move proceeds.
            deleteFile(destFile.getPath());
        }

        BookClipHelper book;
        long size;

        if(abKeepSrcFile == false) {
            StatFs sf = null;
            try {
                // If the StatFs constructor throws, sf is still null and -22 is returned; -13 is
                // returned only when one of the block getters throws.
                sf			= new StatFs(destFile.getParent());
                freeBlock	= sf.getAvailableBlocks();
                blockSize	= sf.getBlockSize();
            } catch(IllegalArgumentException e) {
                if (null == sf) {
                    return -22;
                } else {
                    return -13;
                }
            }

            size		= srcFile.length();
            // Required headroom is 1.5 times the size for files up to HUGE_FILE_SIZE, and a fixed
            // 7,864,320 bytes above it. A 2 MiB file on 4096-byte blocks needs 3,145,728 / 4096 =
            // 768 free blocks.
            int target	= HUGE_FILE_SIZE + (HUGE_FILE_SIZE / 2);
            if( size <= HUGE_FILE_SIZE )
            	target	= (int)size + (int)(size / 2);

            // Both sides are block counts; the integer division rounds the need down.
            if(freeBlock < (target / blockSize)) {
                return -13;
            }

            try {

            	// A set cancel flag ends the move before anything changes on disk.
            	if(m_bCancel) return -22;

               	// A successful rename adds the whole file size to the progress carry at once.
               	if (srcFile.renameTo(destFile)) {
               		m_nCurSize += size;

                    if(size == 0){
                        Message oMessage = Message.obtain();
                        oMessage.what = 18;
                        oMessage.arg1 = 100;
                        if(m_oHandler != null) {
                            m_oHandler.sendMessage(oMessage);
                        }
                    }
                    else
                    {
                        // m_nCurSize may still hold a carry from earlier files, so the step can
                        // pass 100: a carry of 3,000 bytes with a 100,000-byte file gives 103, and
                        // 1,000 × 103 bytes are then subtracted, which leaves 0.
                        nProgress = (int) ( m_nCurSize * PERCENT / size);

                        if(nProgress > 0){
                            // Subtracts the bytes that the posted percentage stands for and keeps
                            // the remainder as carry.
                            m_nCurSize -= (size / PERCENT) * nProgress;
                            Message oMessage	= Message.obtain();
                            oMessage.what		= 18;
                            oMessage.arg1		= nProgress;
                            if(m_oHandler != null) {
                                m_oHandler.sendMessage(oMessage);
                            }
                        }
                    }
                } else {
                    // rename failed (e.g. another volume): copy, then delete the source
                	int nReturn = copyFile(srcFile, destFile, true);

                   	// Only a full copy (0) removes the source; any other code leaves the source
                   	// and is returned unchanged.
                   	if(nReturn == 0)
                   		deleteFile(srcFile.getAbsolutePath());

                    return nReturn;
                }
            } catch(Exception e) {
                e.printStackTrace();
                return -1;
            }
            
            // Reported as a move only when the rename itself worked. The copy fallback above is
            // reported by its own call as a copy, followed by deleteFile's delete updates.
            book	= new BookClipHelper();
			book.MoveFile(srcFile.getPath(), destFile.getPath());
			
			MTPSyncManager.updateItemMoved(srcFile.getPath(), destFile.getPath());
        } else {

            FileInputStream fis		= null;
            FileOutputStream fos	= null;

            FileChannel fcIn		= null;
            FileChannel fcOut		= null;

            StatFs sf = null;
            try {
               	// Here a getter failure also deletes destFile before -13 is returned; a
               	// constructor failure returns -22 and leaves it alone.
               	sf			= new StatFs(destFile.getParent());
                freeBlock	= sf.getAvailableBlocks();
                blockSize	= sf.getBlockSize();
            } catch(IllegalArgumentException e) {
                if (sf == null) {
                    return -22;
                } else {
                    destFile.delete();
                    return -13;
                }
            }

            // Picks the channel path or the stream path by the source length.
            if(srcFile.length() < IOEXCEPTION_EOVERFLOW) {
                try {
                    fis = new FileInputStream(srcFile);
                    fcIn = fis.getChannel();
                    size = fcIn.size();
                    // Opening the output stream creates or truncates destFile before the space
                    // check, so the failure branch below deletes it again.
                    fos = new FileOutputStream(destFile);
                    fcOut = fos.getChannel();

                    int target	= HUGE_FILE_SIZE + (HUGE_FILE_SIZE / 2);
                    if( size <= HUGE_FILE_SIZE )
                        target	= (int)size + (int)(size / 2);

                    if(freeBlock < (target / blockSize)) {
                        if(fcIn != null) fcIn.close();
                        if(fis != null) fis.close();
                        if(fcOut != null) fcOut.close();
                        if(fos != null) fos.close();

                        destFile.delete();

                        return -13;
                    }

                    long position	= 0;

                    // Copies in steps of m_nCopyAmount. transferTo may move fewer bytes than
                    // asked, so position advances by the count it returns.
                    while(position < size) {
                        // Cancel is checked before each chunk. The finally block closes the
                        // streams a second time, which has no effect on streams that are already
                        // closed.
                        if(m_bCancel) {
                            if(fcIn != null) fcIn.close();
                            if(fis != null) fis.close();
                            if(fcOut != null) fcOut.close();
                            if(fos != null) fos.close();

                            return -22;
                        }

                        // The pause throttles the copy. An InterruptedException from sleep reaches
                        // the catch below and returns -1.
                        if(m_nYieldInterval != 0) Thread.sleep(m_nYieldInterval);

                        long tempPos	= fcIn.transferTo(position, m_nCopyAmount, fcOut);
                        position		+= tempPos;

                        m_nCurSize		+= tempPos;

                        if(size == 0){
                            Message oMessage = Message.obtain();
                            oMessage.what = 18;
                            oMessage.arg1 = 100;
                            if(m_oHandler != null) {
                                m_oHandler.sendMessage(oMessage);
                            }
                        }
                        else
                        {
                            // Trace with size 1,000,000 and chunks of 131,072: the first step
                            // reports 13 and keeps 1,072 bytes of carry; the second has 132,144
                            // bytes, again reports 13 and keeps 2,144.
                            nProgress = (int)(m_nCurSize * PERCENT / size);

                            if(nProgress > 0){
                                m_nCurSize -= (size / PERCENT) * nProgress;
                                Message oMessage	= Message.obtain();
                                oMessage.what		= 18;
                                oMessage.arg1		= nProgress;
                                if(m_oHandler != null) {
                                    m_oHandler.sendMessage(oMessage);
                                }
                            }
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    return -1;
                } finally {
                    try {
                        if(fcIn != null) fcIn.close();
                        if(fis != null) fis.close();
                        if(fcOut != null) fcOut.close();
                        if(fos != null) fos.close();
                    } catch (IOException e) {
                        return -1;
                    }
                }
            } else {
                // Stream path for files of at least Integer.MAX_VALUE bytes; it reads into a
                // buffer of m_nCopyAmount bytes.
                try {
                    fis 		= new FileInputStream(srcFile);
                    fos			= new FileOutputStream(destFile);

                    byte[] buffer	= new byte[m_nCopyAmount];
                    size		= srcFile.length();

                    int target	= HUGE_FILE_SIZE + (HUGE_FILE_SIZE / 2);
                    if( size <= HUGE_FILE_SIZE )
                        target	= (int)size + (int)(size / 2);

                    if(freeBlock < (target / blockSize)) {
                        if(fis != null) fis.close();
                        if(fos != null) fos.close();

                        destFile.delete();
                        return -13;
                    }

                    long position	= 0;
                    long tempPos	= 0;

                    // The loop ends when position reaches size; a read of -1 leaves it through the
                    // break below.
                    while(position < size || tempPos == -1) {
                        if(m_bCancel) {
                            if(fis != null) fis.close();
                            if(fos != null) fos.close();

                            return -22;
                        }

                        if(m_nYieldInterval != 0) Thread.sleep(m_nYieldInterval);

                        // read may fill only part of the buffer, so only tempPos bytes are written
                        // and counted.
                        tempPos			= fis.read( buffer );

                        if(tempPos != -1) {
                            fos.write( buffer, 0, (int)tempPos );

                            position	+= tempPos;
                            m_nCurSize	+= tempPos;

                            if(size == 0){
                                Message oMessage = Message.obtain();
                                oMessage.what = 18;
                                oMessage.arg1 = 100;
                                if(m_oHandler != null) {
                                    m_oHandler.sendMessage(oMessage);
                                }
                            }
                            else
                            {
                                nProgress = (int) ( m_nCurSize * PERCENT / size);

                                if(nProgress > 0){
                                    m_nCurSize -= (size / PERCENT) * nProgress;
                                    Message oMessage	= Message.obtain();
                                    oMessage.what		= 18;
                                    oMessage.arg1		= nProgress;
                                    if(m_oHandler != null) {
                                        m_oHandler.sendMessage(oMessage);
                                    }
                                }
                            }
                        } else {
                            if(fis != null) fis.close();
                            if(fos != null) fos.close();
                            break;
                        }

                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    return -1;
                } finally {
                    try {
                        if(fis != null) fis.close();
                        if(fos != null) fos.close();
                    } catch (IOException e) {
                        return -1;
                    }
                }

            }

            // Reached only after the whole file was copied; BookClipHelper and MTPSyncManager get
            // the source and target paths.
            book	= new BookClipHelper();
			book.CopyFile(srcFile.getPath(), destFile.getPath());
			
			MTPSyncManager.updateItemCopied(srcFile.getPath(), destFile.getPath());
        }

        return 0;
    }

    /**
     * Creates only the destination folder for a_oSrcPathFile and copies none of its contents.
     * Returns 0 on success, or after a failed creation once m_bDuplicated is already set. -22
     * means cancel, -13 that FmMemoryStatus reports no more free memory than the source's length,
     * -2 or -21 that the target is the source or lies inside it, -18 a name over MAXFILENAME, and
     * -3 the first failed creation.
     */
    public static int copyFolder(Context a_oContext, File a_oSrcPathFile, File a_oDestPathFile, boolean a_bKeepSrcFile) {
        String	strSrcPath;
        String 	strSrcTempPath;
        String	strDestPath;
        String	strNewPath		= null;

        if(m_bCancel)
            return -22;

        strDestPath = a_oDestPathFile.getParent();

        // The comparison uses File.length() of the source folder itself, not a sum over its
        // contents.
        if(FmMemoryStatus.getAvailableExternalMemorySize() <= (a_oSrcPathFile.length())) {
            return -13;
        }

        strSrcPath		= a_oSrcPathFile.getParent();
        // Trailing '/' is added to both paths so that the prefix test and the concatenations below
        // line up.
        if( strSrcPath.charAt( strSrcPath.length() - 1 ) != '/' ) {
            strSrcPath	+= "/";
        }

        if( strDestPath.charAt( strDestPath.length() - 1 ) != '/' ) {
            strDestPath	+= "/";
        }

        strSrcTempPath = a_oSrcPathFile.getAbsolutePath();

        if( strSrcTempPath.charAt( strSrcTempPath.length() - 1 ) != '/' )
            strSrcTempPath	+= "/";

        // the target lies inside the source folder
        if(strSrcTempPath.regionMatches(true, 0, strDestPath, 0, strSrcTempPath.length())) {
            // Source "/sd/A" with target "/sd/A/A": the target's parent "/sd/A/" equals "/sd/A/",
            // so -2. Target "/sd/A/B/A": parent "/sd/A/B/" is longer, so -21. The match ignores
            // case, and the '/' added above keeps "/sd/AB/" from matching "/sd/A/".
            if(strSrcTempPath.length() == strDestPath.length())
                return -2;
            else if(strSrcTempPath.length() < strDestPath.length())
                return -21;
        }

        // Copying into the same folder: pick a "Copy_" name that does not exist yet.
        if(a_bKeepSrcFile && strSrcPath.compareTo(strDestPath) == 0 && a_oDestPathFile.exists() == true) {
            String strPrefixFileName;
            String strPostfixFileName;
            File a_oDestPathFile1;
            int nNum = 1;

            // Folder names get no extension split: "Docs" becomes "Copy_Docs", then "Copy_Docs
            // (2)", "Copy_Docs (3)" and so on.
            strPrefixFileName	= PREFIXFILENAME + a_oDestPathFile.getName();

            strNewPath		= strDestPath + strPrefixFileName;
            if(strPrefixFileName.length() > MAXFILENAME) {
                return -18;
            }

            a_oDestPathFile1	= new File(strNewPath);
            while(true) {
                // As in copyFile, nNum is 2 on the first pass, which only tests the unnumbered
                // "Copy_" name.
                nNum++;

                if(strSrcPath.compareTo(strDestPath) == 0 && a_oDestPathFile1.exists() == true) {
                    strPostfixFileName	= strPrefixFileName + " (" + nNum + ")";
                    strNewPath			= strDestPath + strPostfixFileName;

                    if(strPostfixFileName.length() > MAXFILENAME) {
                        return -18;
                    }

                    a_oDestPathFile1	= new File(strNewPath);
                } else {
                    // Creates the first free name, then queues through countDuplicate a target
                    // folder under that new name for each item below the source, for getDestPath
                    // to hand out.
                    makeNewFolder(
                            a_oContext,
                            strDestPath,
                            a_oDestPathFile1.getName()
                    );

                    countDuplicate(a_oSrcPathFile, strNewPath);

                    break;
                }
            }
        } else if(a_oDestPathFile.getName().length() > MAXFILENAME) {
            // For a plain copy or move the length limit applies to the unchanged target name.
            return -18;
        } else {
            // The first duplicate folder is reported to the caller.
            if(!makeNewFolder(a_oContext, strDestPath, a_oDestPathFile.getName())) {
                // When m_bDuplicated is already set, a failed creation falls through to return 0.
                if(m_bDuplicated == false) {
                    m_bDuplicated	= true;
                    return -3;
                }
            }
        }

        return 0;
    }

    public static void IsFileExist( String a_strDestPath ){

    }

    public static void onAttachFile(Activity a_oContext, String fileName) {
        // Shares one file through an ACTION_SEND chooser. A file that MediaStore knows goes as its
        // content URI, any other as its file URI; a null name does nothing.
        if (fileName != null) {
            // With no '.', lastIndexOf is -1 and temp becomes the whole fileName.
            int idx_exe = fileName.lastIndexOf('.');
            String temp = fileName.substring(idx_exe + 1);
            Intent oIntent;

            oIntent = new Intent(Intent.ACTION_SEND);

            UDM.MimeInfo oMimeInfo = FmFileUtil.getMimeInfo(a_oContext, fileName);
            if (oMimeInfo == null) {
                onToastText(a_oContext, a_oContext.getString(R.string.string_user_registration_error_regist_unknown));

            } else {
                // put the file path to the intent
                if (oMimeInfo.mediaType != 0)
                    oIntent.putExtra(Intent.EXTRA_STREAM, oMimeInfo.contentUri);
                else
                    oIntent.putExtra(Intent.EXTRA_STREAM, oMimeInfo.fileUri);

                // without a known mime type, build one from the extension
                if (oMimeInfo.mimeType == null)
                    oMimeInfo.mimeType = "application/" + temp.toLowerCase();
                // Example: "/sd/a.xyz" with no MimeTypeMap entry is sent as "application/xyz".
                oIntent.setType(oMimeInfo.mimeType);

                // The chooser asks the user for the receiving app each time, under the title taken
                // from the string resource.
                Intent wrapperIntent = Intent.createChooser(oIntent, a_oContext.getText(R.string.string_filemanager_context_sendfiles));

                try {
                    // Any failure to start the chooser, such as an ActivityNotFoundException,
                    // shows the same error toast.
                    a_oContext.startActivity(wrapperIntent);
                } catch (Exception e) {

                    onToastText(a_oContext, a_oContext.getString(R.string.string_user_registration_error_regist_unknown));
                }
            }
        }
    }

    public static void onAttachFileList(Activity a_oContext, List<String> fileNameList) {
        if (fileNameList != null && fileNameList.size() == 1) {
            onAttachFile(a_oContext, fileNameList.get(0));
            return;
        }
        
        ArrayList<Uri> uris = new ArrayList<>();
        for (String fileName: fileNameList) {
            File f = new File(fileName);
            Uri uri = Uri.fromFile(f);
            uris.add(uri);
        }
        
        Intent oIntent;
        oIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        oIntent.setType("application/*");
        oIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        Intent wrapperIntent = Intent.createChooser(oIntent, a_oContext.getText(R.string.string_filemanager_context_sendfiles));
        try {
            a_oContext.startActivity(wrapperIntent);
        } catch (Exception e) {
            onToastText(a_oContext, a_oContext.getString(R.string.string_user_registration_error_regist_unknown));
        }
    }
    
    /**
     * Tries the MediaStore image, audio and video tables in that order, and the first row found
     * wins with its content URI. Otherwise the object from the UDM.MimeInfo constructor is
     * returned with only mimeType set from the extension; MimeTypeMap returns null for an
     * extension it does not know.
     */
    public static UDM.MimeInfo getMimeInfo(Context a_oContext, String fileName) {
        UDM.MimeInfo info = null;


        ContentResolver resolver = a_oContext.getContentResolver();

        info = FmFileUtil.getMimeInfo(resolver, fileName, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);	// image
        if(info != null) return info;

        info = FmFileUtil.getMimeInfo(resolver, fileName, MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO);	// audio
        if(info != null) return info;

        info = FmFileUtil.getMimeInfo(resolver, fileName, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);	// video
        if(info != null) return info;

        int idx_ext = fileName.lastIndexOf('.');

        String ext;

        // A name without a '.' gives an empty extension for the lookup below.
        if(idx_ext < 0)
            ext ="";
        else
            ext = fileName.substring(idx_ext + 1);

        info = new UDM.MimeInfo(fileName);

        // "snb" gets a fixed type because it is matched before the MimeTypeMap lookup.
        if (ext.toLowerCase().equalsIgnoreCase("snb"))
            info.mimeType = "application/snb";
        else
            info.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        
        return info;
    }

    /**
     * Looks for a row whose _data column equals fileName exactly, in the table chosen by
     * mediaType. Returns null for other media types, a null cursor, no row, or any exception. On a
     * hit it fills the id, the media type, the MIME type from the row, the table URI and the row's
     * content URI.
     */
    public static UDM.MimeInfo getMimeInfo(ContentResolver resolver, String fileName, int mediaType) {
        Cursor cursor = null;

        UDM.MimeInfo info = new UDM.MimeInfo(fileName);

        try {
            int index = -1;
            switch(mediaType) {
                // IMAGE
                case android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
                    // With a null projection every column is returned, and column 0 is read as the
                    // row id.
                    cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[] { fileName }, null);
                    if(cursor == null) return null;

                    // When moveToFirst finds no row, index stays -1 and the method returns null.
                    if(cursor.moveToFirst())
                        index = cursor.getInt(0);

                    if(index == -1) return null;

                    info.id = index;
                    info.mediaType = android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
                    info.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                    info.mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    info.contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, index);
                    break;
                // AUDIO
                case android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO:
                    cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[] { fileName }, null);
                    if(cursor == null) return null;

                    if (cursor.moveToFirst())
                        index = cursor.getInt(0);
                    
                    if(index == -1) return null;

                    info.id = index;
                    info.mediaType = android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
                    info.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
                    info.mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    info.contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, index);
                    break;
                // VIDEO
                case android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
                    cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[] { fileName }, null);
                    if(cursor == null) return null;

                    if (cursor.moveToFirst())
                        index = cursor.getInt(0);
                    
                    if(index == -1) return null;

                    info.id = index;
                    info.mediaType = android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                    info.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                    info.mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    info.contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, index);
                    break;

                default:
                    return null;
            }

        } catch(Exception e) {
            return null;
        } finally {
            // Runs on every exit, the early returns included, so each cursor opened here is
            // closed.
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return info;
    }

    /**
     * Opens a file with ACTION_VIEW. Indexed media start directly with their content URI; other
     * files start with their file URI only when PackageManager finds a handler. Every failure ends
     * in the same "not supported" toast.
     */
    public static void onViewFile(Context a_oContext, String fileName) {
        UDM.MimeInfo oMimeInfo  = null;

        Intent oIntent = new Intent(Intent.ACTION_VIEW);
        oMimeInfo = getMimeInfo(a_oContext, fileName);
        if(oMimeInfo == null) {
            onToastText(a_oContext, a_oContext.getString(R.string.string_filemanager_web_upload_fail_not_support));
            return;
        }

        if(oMimeInfo.mediaType != 0) {
            oIntent.setDataAndType(oMimeInfo.contentUri, oMimeInfo.mimeType);
            try {
                a_oContext.startActivity(oIntent);
            } catch(Exception e) {
                onToastText(a_oContext, a_oContext.getString(R.string.string_filemanager_web_upload_fail_not_support));
            }
        } else {
            oIntent.setDataAndType(oMimeInfo.fileUri, oMimeInfo.mimeType);

            PackageManager packageManager = a_oContext.getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones
            // startActivity can pick for an implicit intent.
            List<ResolveInfo> Apps = packageManager.queryIntentActivities(oIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if(Apps.size() > 0) {
                try {
                    a_oContext.startActivity(oIntent);
                } catch(ActivityNotFoundException e) {
                    onToastText(a_oContext, a_oContext.getString(R.string.string_filemanager_web_upload_fail_not_support));
                }
            } else {
                onToastText(a_oContext, a_oContext.getString(R.string.string_filemanager_web_upload_fail_not_support));
            }
        }
    }

    /**
     * A null context is ignored. The first call creates the toast with that context; later calls
     * reuse it and only change its text, cancelling a toast still on screen first so that show()
     * starts the new text fresh.
     */
    private static void onToastText(Context a_oContext, String a_strToastText) {
        if (a_oContext != null) {
            if (m_oToast == null) {
                m_oToast = Toast.makeText(a_oContext, a_strToastText, Toast.LENGTH_SHORT);
            } else {
                m_oToast.setText(a_strToastText);
                if (m_oToast.getView().isShown())
                    m_oToast.cancel();
            }
            m_oToast.show();
        }
    }

    public static int getFolderSize(Context a_oContext, String a_strCurPath) {
        return 0;
    }

    /**
     * A path that does not exist does nothing. MTPSyncManager and the favorites list are updated
     * only when delete() succeeded, while BookClipHelper.DeleteFile is called whenever the file
     * existed.
     */
    public static void deleteFile(String a_strFilePath) {
        File oFile = new File( a_strFilePath);

        if( oFile.exists() ){

            if( oFile.delete())
            {
                String strAbsolutePath = oFile.getAbsolutePath();
                MTPSyncManager.updateItemDeleted( strAbsolutePath );
                // delete from favorites
				FmFavorite.getInstance().deleteFileFromFavoriteList(strAbsolutePath);
            }
			BookClipHelper book	= new BookClipHelper();
			book.DeleteFile( a_strFilePath );
        }
    }
    
    /**
     * Empties a folder but keeps the folder itself. Plain files are deleted without MTP or
     * favorites updates, while subfolders go through deleteFolder, which does report them. Cancel
     * is checked before each child and leaves the rest in place.
     */
    public static void deleteFileInFolder(String a_strFolderName) {
    	
    	int i, nFileCount;	
    	File oFolder;
    	File[] oChildFile;
    	
    	oFolder		= new File(a_strFolderName);
    	oChildFile	= oFolder.listFiles();
    	nFileCount	= oChildFile.length;
    	
    	if(nFileCount > 0)
    	{
    		for(i = 0; i < nFileCount; i++)
    		{
    			if(m_bCancel)
    				return;
    			if(!oChildFile[i].isDirectory())
    			{
    				oChildFile[i].delete();
    			}
    			else
					deleteFolder(oChildFile[i]);
    		}	
    	}
    }   	

    /**
     * Deletes depth first: files are reported as they go, subfolders recurse, and the folder
     * itself comes last, because File.delete fails on a folder that is not empty. A cancel returns
     * early and leaves the folder in place.
     */
    public static void deleteFolder(File a_oTargetFolder) {
    	
    	int i, nFileCount;	
    	File oFolder;
    	File[] oChildFile;
    	
    	if(a_oTargetFolder.exists()) {
    		
    		oFolder		= a_oTargetFolder;
    		oChildFile	= oFolder.listFiles();
    		nFileCount	= oChildFile.length;
    		
    		if(nFileCount > 0)
    		{
    			for(i = 0; i < nFileCount; i++)
    			{
    				if(m_bCancel)
    					return;
    				if(!oChildFile[i].isDirectory())
    				{
						if( oChildFile[i].delete()) {
							String strAbsolutePath = oChildFile[i].getAbsolutePath();
							MTPSyncManager.updateItemDeleted( strAbsolutePath );

							// delete from favorites
							FmFavorite.getInstance().deleteFileFromFavoriteList(strAbsolutePath);
						}
    				}
    				else
    					deleteFolder(oChildFile[i]);

    			}	
    		}

			// Fails, and is then not reported, when any child is still inside, for example after a
			// child's delete failed.
			if( a_oTargetFolder.delete()) {
				MTPSyncManager.updateItemDeleted( a_oTargetFolder.getAbsolutePath() );
			}
    	}
    }
    
    /**
     * Maps getExtType codes to a label string. Several share one label: 7 and 8 are folders, 21,
     * 27 and 28 are text, and 14 and 29 are html. Unlisted codes give the unknown label.
     */
    public static int getFileTypeStringResID(int a_nFileType) {
        int nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_unknown;

        switch( a_nFileType ) {

            case 1:
                nResId = com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_audio;
                break;

            case 4:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_docx;
                break;
            case 21:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_text;
                break;
            case 11:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_hwp;
                break;
            case 18:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_ppt;
                break;
            case 20:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_xls;
                break;
            case 24:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_doc;
                break;
            case 23:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_zip;
                break;
            case 17:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_pdf;
                break;
            case 14:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_html;
                break;

            case 7:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_folder;
                break;

            case 8:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_folder;
                break;

            case 13:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_app;
                break;
            case 19:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_pptx;
                break;
            case 25:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_xlsx;
                break;
            case 27:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_text;
                break;
            case 28:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_text;
                break;
            case 12:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_image;
                break;
            case 22:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_video;
                break;
            case 31:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_rtf;
                break;
            case 30:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_csv;
                break;

            case 29:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_html;
                break;

            case 26:
                nResId	= com.privenex.PolarisOfficeStdForTablet.R.string.fm_property_type_pps;
                break;
        }

        return nResId;
    }

    /**
     * Walks the source and fills m_srcPathList, m_deletePathList, m_nFullSize and m_nCount.
     * setSrcParentPath must come first, because m_strSrcParentPath is read here and gets a '/'
     * appended to the stored field. Returns m_nCount, which counts since the last clearCount, or
     * -22 on cancel or an unreadable folder.
     */
    public static int getCount(File a_oSrcPathFile, String a_strDestPath, boolean a_bKeepSrcFile) {
        if(m_bCancel)
            return -22;

        File[]	oSrcChildFile;

        if( m_strSrcParentPath.charAt( m_strSrcParentPath.length() - 1 ) != '/' )
            m_strSrcParentPath	+= "/";

        if( a_strDestPath.charAt( a_strDestPath.length() - 1 ) != '/' )
            a_strDestPath	+= "/";

        if(!a_oSrcPathFile.isDirectory()) {
            // The size and count are added even for a file that is skipped below, so they cover
            // the whole selection.
            m_nFullSize	+= a_oSrcPathFile.length();
            m_nCount++;

            // moving into the same folder needs no work
            if(!a_bKeepSrcFile && m_strSrcParentPath.compareTo(a_strDestPath) == 0 && a_oSrcPathFile.exists() == true) {
            } else {
                m_srcPathList.add(new FmFileItem(a_oSrcPathFile));
            }
        } else {
            m_nCount++;

            // moving into the same folder needs no work
            if(!a_bKeepSrcFile && m_strSrcParentPath.compareTo(a_strDestPath) == 0 && a_oSrcPathFile.exists() == true) {
            } else {
                // a moved folder is deleted after its contents are moved
                if(!a_bKeepSrcFile)
                    m_deletePathList.add(a_oSrcPathFile);

                // The folder is queued before its children, so it is listed ahead of anything that
                // goes inside it.
                m_srcPathList.add(new FmFileItem(a_oSrcPathFile));

                oSrcChildFile	= a_oSrcPathFile.listFiles();
                // listFiles returns null for a folder that cannot be read, and the walk stops with
                // -22.
                if (oSrcChildFile == null) {
                    return -22;
                }
                int nFileCount	= oSrcChildFile.length;

                // Direct files are queued without the same-folder test; deeper folders recurse
                // with the same target and flag.
                if(nFileCount > 0) {
                    for(int i = 0; i < nFileCount; i++) {
                        if( !oSrcChildFile[i].isDirectory() ) {
                            m_nFullSize	+= oSrcChildFile[i].length();
                            m_nCount++;
                            m_srcPathList.add(new FmFileItem(oSrcChildFile[i]));
                        } else {
                            // Any negative result from a subfolder ends the whole walk with -22.
                            if(getCount(oSrcChildFile[i], a_strDestPath, a_bKeepSrcFile) < 0) {
                                return -22;
                            }
                        }
                    }
                }
            }
        }

        return m_nCount;
    }

    // Collects the target folder of every item below a renamed copy of a folder.
    public static void countDuplicate(File a_oSrcPathFile, String a_strDestPath) {
        String	strNewPath;
        File[]	oSrcChildFile;

        // A file adds its target folder once. For a folder "Copy_A" holding x.txt and sub/y.txt,
        // in listFiles order x then sub, the list becomes [Copy_A, Copy_A, Copy_A/sub]: one entry
        // per child naming the folder it goes into.
        if(!a_oSrcPathFile.isDirectory()) {
            m_destPathList.add(a_strDestPath);
        } else {
            oSrcChildFile	= a_oSrcPathFile.listFiles();

            // An unreadable folder, where listFiles is null, adds nothing.
            if(oSrcChildFile != null) {
                int nFileCount	= oSrcChildFile.length;

                if(nFileCount > 0) {
                    for(int i = 0; i < nFileCount; i++) {
                        if( !oSrcChildFile[i].isDirectory() ) {
                            m_destPathList.add(a_strDestPath);
                        } else {

                            m_destPathList.add(a_strDestPath);

                            // The target path may or may not end with '/'; both give one separator
                            // before the child's name.
                            if(a_strDestPath.charAt(a_strDestPath.length() - 1) != '/') {
                                strNewPath = a_strDestPath + "/" + oSrcChildFile[i].getName();
                            } else {
                                strNewPath = a_strDestPath + oSrcChildFile[i].getName();
                            }

                            countDuplicate(oSrcChildFile[i], strNewPath);
                        }
                    }
                }
            }
        }
    }


    /**
     * Total bytes found by getCount since the last clearSize.
     */
    public static long getFullSize(){
        return m_nFullSize;
    }


    public static long getDeliverySize(){
        return m_nDeliverySize;
    }


    /**
     * Returns the number of direct children of a folder, hidden ones included, and 0 for a file.
     */
    public static int get1DepthCount(File a_oSrcPathFile) {
        int		nCount			= 0;
        File[]	oSrcChildFile;

        if( !a_oSrcPathFile.isDirectory() ) {
        } else {
            oSrcChildFile	= a_oSrcPathFile.listFiles();
            nCount			= oSrcChildFile.length;
        }

        return nCount;
    }

    public static void clearCount(){
        m_nCount	= 0;
    }

    /**
     * Also drops the progress carry, so the next copy's percentages start from zero.
     */
    public static void clearSize(){
        m_nFullSize		= 0;
        m_nCurSize		= 0;
        m_nDeliverySize	= 0;
    }

    /**
     * The handler that receives message 18 progress from copyFile and makeNewFolder.
     */
    public static void setMessageHandler(Handler a_oHandler){
        m_oHandler	= a_oHandler;
    }

    public static void setCancel(boolean a_bCancel){
       	m_bCancel	= a_bCancel;
    }

    public static boolean getCancel(){
        return m_bCancel;
    }

    /**
     * Returns the shared list itself, so a caller's changes alter the queue.
     */
    public static ArrayList<FmFileItem> getSrcPathList(){
        return m_srcPathList;
    }

    /**
     * Takes the oldest queued target folder, or null once the queue is empty.
     */
    public static String getDestPath(){
        return (m_destPathList.size() > 0) ? m_destPathList.remove(0) : null;
    }

    public static ArrayList<File> getDeletePathList(){
        return m_deletePathList;
    }

    /**
     * Must be called before getCount, which reads this value and appends '/' to it.
     */
    public static void setSrcParentPath(String a_strStcPath){
        m_strSrcParentPath	= a_strStcPath;
    }

    public static String getSrcParentPath(){
        return m_strSrcParentPath;
    }

    /**
     * Empties the three lists but leaves the counters and m_bDuplicated alone.
     */
    public static void clearPathList(){
        m_srcPathList.clear();
        m_deletePathList.clear();
        m_destPathList.clear();
    }

    /**
     * Re-arms duplicate reporting, so the next existing target returns -3 again.
     */
    public static void clearFlags() {
        m_bDuplicated	= false;
    }


    /**
     * Same steps as the static getSizeString(long), but formatting uses Locale.US, so "1.50 KB"
     * always has '.' as its separator. It takes an int and needs an instance.
     */
    public String getSizeString(int a_nSize)
    {
        String		strBuf		= null;
        String		strUnit		= "";
        float		nUnitSize	= 0;
        int			nLen		= 0;

        if(a_nSize < 0)
            return null;

        if(a_nSize >= (float)(1024 * 1024 * 1024))
        {
            nUnitSize	= a_nSize / (float)(1024*1024*1024);
            strUnit		= "GB";

        }
        else if(a_nSize >= (float)(1024 * 1024))
        {
            nUnitSize	= a_nSize / (float)(1024*1024);
            strUnit		= "MB";
        }
        else if (a_nSize >= (float)1024)
        {
            nUnitSize	= a_nSize / (float)(1024);
            strUnit		= "KB";
        }
        else
        {
            nUnitSize	= a_nSize;
            strUnit		= (a_nSize < 2 ) ? "Byte" : "Bytes";
        }


        if(a_nSize >= 1024)
            nLen	= Integer.toString( (int)nUnitSize ).length();
        else
            nLen	= -1;

        switch(nLen)
        {
            case 1:
                strBuf	= String.format(Locale.US, "%.2f %s", nUnitSize,strUnit);
                break;

            case 2:
                strBuf	= String.format(Locale.US, "%.1f %s", nUnitSize,strUnit);
                break;

            default:
                strBuf	= String.format(Locale.US, "%d %s",(int)nUnitSize,strUnit);
                break;
        }

        return strBuf;
    }

    /**
     * Mode 0 restores 131,072-byte chunks without a pause. Mode 1 takes the caller's values, with
     * 0 or less falling back to the defaults: (1, 0, 50) gives 131,072-byte chunks and a 50 ms
     * pause before each. Any other mode changes nothing.
     */
    public static void FileCopyModeOn(int a_eMode, int a_nCopyAmount, int a_nYieldInterval) {

        switch(a_eMode)
        {
            case 0:
                m_eMode				= 0;
                m_nCopyAmount		= 128 * 1024;
                m_nYieldInterval	= 0;
                break;

            case 1:
                m_eMode = a_eMode;
                m_nCopyAmount	= a_nCopyAmount<=0 ? 128*1024 : a_nCopyAmount;
                m_nYieldInterval= a_nYieldInterval<=0 ? 0 : a_nYieldInterval;
                break;
        }
    }

    /**
     * Returns the copy settings to the mode 0 defaults.
     */
    public static void FileCopyModeOff() {
        m_eMode				= 0;
        m_nCopyAmount		= 128 * 1024;
        m_nYieldInterval	= 0;
    }

    /**
     * Picks the unit from the floor of log base 1024 of the size: 1536 gives
     * log10(1536)/log10(1024) ≈ 1.06, so 1, and 1536/1024 = 1.5 prints "1.5 KB". 1000 gives 0 and
     * prints "1,000 B" with a locale that groups by comma. Sizes of 0 or less return "0".
     */
    public static String getReadableFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Returns the usable space of the given path.
     * @param a_szPath path to check
     */
    public static long getAvailableSpace(String a_szPath) {
        long nAvailableSize = 0;

        File oFile = new File(a_szPath);

        if(oFile.exists() == true) {

            // getUsableSpace gives the bytes this process may write on the partition that holds
            // the path.
            nAvailableSize =  oFile.getUsableSpace();
        }
        else {

            // if path is not exist, use data direcotry.
            nAvailableSize = Environment.getDataDirectory().getUsableSpace();
        }

        return nAvailableSize;
    }

    /**
     * Drops one trailing '/': "/a/b/" becomes "/a/b" and "/a//" becomes "/a/". "/" alone stays,
     * because its separator is at index 0.
     */
    public static String getRidOfLastPathSeperator(String orgPath) {
        int index = orgPath.lastIndexOf("/");
        if(index > 0) {
            // When the separator is located at the end of path, cut that.
            if(index == (orgPath.length() - 1) ) {
                orgPath = orgPath.substring(0, index);
            }
        }
        return orgPath;
    }

    public static boolean isFileManagerRootPath(FmFileItem item) {
        // A null item gives a null path, and each string check below then returns false.
        return isFileManagerRootPath(((item == null)? null : item.getAbsolutePath()));
    }
    public static boolean isExtStorageRootPath(FmFileItem item) {
        return isExtStorageRootPath(((item == null)? null : item.getAbsolutePath()));
    }
    public static boolean isExtUSBRootPath(FmFileItem item) {
        return isExtUSBRootPath(((item == null)? null : item.getAbsolutePath()));
    }
    public static boolean isLocalStorageRootPath(FmFileItem item) {
        return isFileManagerRootPath(item) || isExtStorageRootPath(item) || isExtUSBRootPath(item);
    }

    public static boolean isFileManagerRootPath(String path) {
        // Exact string equality, so a trailing '/' or a different case gives false.
        return (path != null && path.equals(FmFileDefine.ROOT_FILE_MANAGER_PATH));
    }

    /**
     * check a path is external storage root or not.
     * @param path path to check
     * @return true : if a path is same with external storage root path.
     */
    public static boolean isExtStorageRootPath(String path) {
        // Exact match only: "/mnt/extSdCard/" gives false.
        return (path != null && path.equals("/mnt/extSdCard"));
    }

    /**
     * check a path is external USB root or not.
     * @param path path to check
     * @return true : if a path is same with USB root path.
     */
    public static boolean isExtUSBRootPath(String path) {
        // Exact match only: "/mnt/UsbDriveA/" gives false.
        return (path != null && path.equals("/mnt/UsbDriveA"));
    }

    /**
     * check a path is local storage root or not.
     * @param path local storage path
     * @return true : A path is same with file manager root folder, external storage, external USB storage path.
     */
    public static boolean isLocalStorageRootPath(String path) {
        return isFileManagerRootPath(path)
                || isExtStorageRootPath(path)
                || isExtUSBRootPath(path);
    }

    /**
     * check two path if are parent-child relationship or not.
     * @param parentPath  : parent folder path
     * @param childPath : child path
     * @return : parentPath is child path's parent.
     */
    public static boolean isSubPath(String parentPath, String childPath) {
        // A plain substring test: "/a/b" and "/a/b/c" give true.
        return childPath.contains(parentPath);
    }

    /**
     * Gets the folder size on a worker thread and reports the progress to a listener.
     */
    public static class FmFolderSize {

        /**
         * Static, so one cancel flag is shared by every FmFolderSize instance; each getFolderSize
         * call clears it again.
         */
        static boolean m_bCanceled = false;
        /**
         * The listener set by the latest getFolderSize call; the handler reads it for every
         * message.
         */
        IFolderSizeEventListener m_oIFolderSizeEventListener = null;
        Thread m_oFolderSizeThread = null;
        List<String> m_strFolderPath = new ArrayList<String>();

        // forwards the size messages to the listener
        private Handler m_oHandler = new Handler(){

            // The Handler is built with its no-argument constructor, so it delivers on the Looper
            // of the thread that constructs FmFolderSize, and construction throws on a thread
            // without one.
            @Override
            public void handleMessage(Message msg) {
                // msg.what is passed as the event type, and obj is unboxed from the Long holding
                // the byte total.
                if( null != m_oIFolderSizeEventListener )
                    m_oIFolderSizeEventListener.onFolderSize( msg.what, (Long)msg.obj, msg.getData().getLong("FileCount"), msg.getData().getLong("FolderCount"));


                super.handleMessage(msg);
            }

        };



        /**
         * Counts the given paths on the calling thread, where existing files add their size and
         * folders count one, then starts a thread that walks each path and returns 0 at once.
         * Results arrive only through the listener. The totals are the outer class's static
         * fields, so a second walk running at the same time resets and shares them.
         */
        public long getFolderSize( IFolderSizeEventListener a_oEventListener, List<String> a_strFolderPath )
        {

            m_oIFolderSizeEventListener = a_oEventListener;
            // The paths are copied into a new list for the worker thread, so the caller's list is
            // left untouched.
            m_strFolderPath = new ArrayList<String>();
            m_strFolderPath.addAll(a_strFolderPath);
            m_nPropertySize = 0;
            m_nFolderCount = 0;
            m_nFileCount = 0;
            m_bCanceled = false;

            int nFileSize = m_strFolderPath.size();
            // A top-level file is sized here, so the worker's visit to it only reports the totals
            // and adds nothing again.
            for( int nIndex = 0 ; nIndex < nFileSize ; nIndex++ )
            {
                File oTemFile = new File( m_strFolderPath.get( nIndex ) );
                if(oTemFile.exists() )
                {
                    if( oTemFile.isDirectory() )
                    {
                    	m_nFolderCount++;
                    } else
                    {
                    	m_nFileCount++;
                        m_nPropertySize += oTemFile.length();
                    }
                }
            }
            // One worker thread walks the paths in list order; nothing waits for it to finish.
            m_oFolderSizeThread = new Thread( new Runnable(){

                @Override
                public void run() {
                	
                	for( int i  = 0 ; i < m_strFolderPath.size(); i++){
                        File oTemFile = new File( m_strFolderPath.get( i ) );
                        getFolderSize( oTemFile );
                    }
                }

            } );
            m_oFolderSizeThread.start();
            return 0;
        }

        /**
         * Recursive walk on the worker thread that updates the shared totals and posts one message
         * per counted item.
         */
        final void getFolderSize(File file) {

            if( file.exists() )
            {
                // A top-level file only reports the totals it already holds; a folder posts
                // nothing until its children are counted.
                if( !file.isDirectory() )
                {
                    // Refresh Dailog Text [size  , m_nFileCount , m_nFolderCount]
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = m_nPropertySize;
                    Bundle oBundle = new Bundle();
                    oBundle.putLong( "FileCount", m_nFileCount );
                    oBundle.putLong( "FolderCount", m_nFolderCount );
                    msg.setData( oBundle );
                    m_oHandler.sendMessage( msg );

                }


                // listFiles returns null for a file, so the walk of a file ends here.
                File[] children = file.listFiles();
                if (children != null) {
                    // The cancel flag is checked before each child, and a set flag unwinds every
                    // level of the recursion.
                    for (int i = 0; i < children.length && !m_bCanceled; i++) {
                        
                        if( !children[ i ].isDirectory() ) {
                            // Ignore files starting with ".".
                            if( children[ i ].getName().charAt( 0 ) != '.' && MTPSyncManager.isFieldExist( children[ i ].getAbsolutePath() ) ){
                	
						// Each counted file posts its running totals, so the listener gets one
						// message per file and one per folder.
						m_nPropertySize += children[i].length();
                                m_nFileCount ++;

                                // Refresh Dailog Text [size  , m_nFileCount , m_nFolderCount]
                                Message msg = Message.obtain();
                                msg.what = 1;
                                msg.obj = m_nPropertySize;
                                Bundle oBundle = new Bundle();
                                oBundle.putLong( "FileCount", m_nFileCount );
                                oBundle.putLong( "FolderCount", m_nFolderCount );
                                msg.setData( oBundle );
                                m_oHandler.sendMessage( msg );
                            }
                        } else {
                            // Ignore folders starting with ".".
                            if( children[ i ].getName().charAt( 0 ) != '.' && MTPSyncManager.isFieldExist( children[ i ].getAbsolutePath() ) ){

								// A folder is counted before the walk descends into it, so the
								// folder count rises ahead of its contents.
								m_nFolderCount ++;

                                // Refresh Dailog Text [size  , m_nFileCount , m_nFolderCount]
                                Message msg = Message.obtain();
                                msg.what = 1;
                                msg.obj = m_nPropertySize;
                                Bundle oBundle = new Bundle();
                                oBundle.putLong( "FileCount", m_nFileCount );
                                oBundle.putLong( "FolderCount", m_nFolderCount );
                                msg.setData( oBundle );
                                m_oHandler.sendMessage( msg );

                                getFolderSize( children[ i ] );
                            }
                        }
                    }
                }
            }
        }

        /**
         Note : Set Cancel Folder Get Size Flag
         @param  a_bCanceled
         */
        public static void setPropertyFolderSizeCancel( boolean a_bCanceled )
        {
            // Being static, this stops the walk of every instance, and the next getFolderSize call
            // clears it.
            m_bCanceled = a_bCanceled;
        }
    }

    /**
     Note : Property Thread parameter Interface
     */
    public interface IFolderSizeEventListener {
        /**
         * FmFolderSize sends only event type 1. The other values are the bytes, files and folders
         * counted so far, and they grow with each call.
         */
        void onFolderSize(int a_nEventType, long a_nPropertySize, long a_nFileCount,long a_nFolderCount);
    }

}
