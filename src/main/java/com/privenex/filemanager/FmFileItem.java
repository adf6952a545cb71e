/*
 * Holds one entry of the file manager list, which may be a local file, a folder or a web-storage
 * item: its parent path, the name split from its extension, size, modification time, selection
 * flags and icon ids. An item is filled from a java.io.File, from a Parcel, or from defaults;
 * setName and setWebName split a display name, and setExtName runs the extension through
 * FmFileIcon to get a list icon, a numeric extension type and a grid icon. The size and date
 * strings are formatted and cached only while their cache fields are null. Parceling writes a
 * fixed subset of fields in an order that the Parcel constructor must read back identically.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.webstorage.WebStorageAPI;

import java.io.File;
import java.util.Date;

public class FmFileItem
	implements Parcelable
{
	/************************************************
	 * Attributes
	 * **********************************************/
	public String contentSrc = "";
	/**
	 * Holds an extension kept apart from m_strExt. getAbsolutePath appends it, and
	 * getFullFileNameForWeb does too for Google items, but only when m_strExt is empty.
	 */
	public String webExt = "";
	/**
	 * Index into WebStorageAPI's WSNameList; -1, or any value outside the list, means
	 * isGoogleService returns false.
	 */
	public int serviceType = -1;

	public int m_nType;					// SORT_TYPE_MODIFIED, SORT_TYPE_NAME
	public boolean m_bIsFolder;			// IS FOLDER
	public String m_strPath;			// FILE PATH
	public String m_strName;			// FILE NAME
	public String m_strExt;				// FILE EXTENTION WITHOUT .	ex) m_strExt = hwp;
	public String m_strGoogleExt;		// EXTENSION GIVEN BY THE WEB STORAGE
	/**
	 * Set by setExtName from the icon group; 6 is the fallback for folders and for unknown or
	 * empty extensions.
	 */
	public int m_nExtType;				// FILE EXTENTION TYPE
	public long m_nUpdateTime;			// SORT_TYPE_MODIFIED
    public String m_strUpdateTime;      // SORT_TYPE_MODIFIED
    public String m_strSingleLineUpdateTime;
    public boolean m_bPropertySelected;
	public long m_nSize;				// SORT_TYPE_SIZE - FOLDER SIZE is ZERO
	/**
	 * A null value means the string has not been formatted yet; getSizeString fills it on first
	 * use.
	 */
	public String m_strSize;            // Formatted file size string

	public boolean m_bIsSelected;		// CheckBox
	public boolean m_bIsFocused;		// Focus

	public int m_nResourceID;			// RESOURCE ID FOR FILE TYPE
	public int m_nGridResourceID;		//GRID MODE RESOURCE ID FOR FILE TYPE
	public String m_strFileId;

	/**
	 * The defaults describe an unnamed folder with an unknown type. The date and size strings stay
	 * null, so the getters format them when first asked.
	 */
	public FmFileItem()
	{
		m_nType = 1;
		m_bIsFolder = true;
		m_strPath = "";
		m_strName = "";
		m_strExt = "";
		m_strGoogleExt = "";
		m_nExtType = 6;
		m_nUpdateTime = 0;
		m_nSize = 0;
		m_bIsSelected = false;
		m_bIsFocused = false;
		m_nResourceID = R.drawable.ico_file_etc;
		m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_unknown_selector;
		m_strFileId = "";
	}

	/**
	 * m_strPath is the parent directory, not the full path. A file name is split at its last dot,
	 * so "report.final.docx" gives the name "report.final" and the extension "docx", and "README"
	 * gives an empty extension.
	 */
	public FmFileItem( File a_file )
	{
		m_nType = 1;
		m_bIsFolder = a_file.isDirectory();
		m_strPath = a_file.getParent();
		if ( m_bIsFolder )
		{
			m_strName = a_file.getName();
			m_strExt = "";
			m_nExtType = 6;
			if (0 == m_strName.compareTo("..")) {
				m_nGridResourceID = R.drawable.filemanager_ico_upfolder;
			}
			else
			{
				m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_selector;
			}
			if (0 == m_strName.compareTo("..")) {
				m_nResourceID = FmFileIcon.getFolderResID(true);
			}
			else {
				m_nResourceID = FmFileIcon.getFolderResID(false);
			}
			m_nSize = 0;
		}
		else
		{
			String strFileName = a_file.getName();
			int nIndex = strFileName.lastIndexOf( "." );
			if ( nIndex > -1 )
			{
				m_strName = strFileName.substring( 0, nIndex );
				m_strExt = strFileName.substring( nIndex + 1 );
				// This must run after m_strName is set: for an unknown extension setExtName
				// appends "." plus m_strExt back onto the name, so "a.xyz" ends up with the name
				// "a.xyz" and an empty extension.
				setExtName( m_strExt );
			}
			else
			{
				m_strName = strFileName;
				m_strExt = "";
				setExtName( m_strExt );
			}
			m_nSize = a_file.length();
		}
		m_strGoogleExt = "";
		m_nUpdateTime = a_file.lastModified();
        // These are empty strings rather than null, so getDateString and getSizeString return the
        // empty values instead of formatting the timestamp and size.
        m_strUpdateTime = "";
        m_strSingleLineUpdateTime = "";
        m_strSize = "";
		m_bIsSelected = false;
		m_bIsFocused = false;
        m_bPropertySelected = false;
		m_strFileId = "";
		contentSrc = "";
		webExt = "";
		serviceType = -1;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. The grid id, file id,
	 * property flag and single-line date are not carried, so the grid id is 0 and getFileGridResID
	 * falls back to m_nResourceID.
	 */
	public FmFileItem( Parcel a_parcel )
	{
		m_nType = a_parcel.readInt();
        m_bIsFolder = a_parcel.readInt() == 1 ? true : false;
		m_strPath = a_parcel.readString();
		m_strName = a_parcel.readString();
		m_strExt = a_parcel.readString();
		m_strGoogleExt = a_parcel.readString();
		m_nExtType = a_parcel.readInt();
		m_nResourceID = a_parcel.readInt();
		m_nUpdateTime = a_parcel.readLong();
        m_strUpdateTime = a_parcel.readString();
		m_nSize = a_parcel.readLong();
        m_strSize = a_parcel.readString();
		m_bIsSelected = a_parcel.readInt() == 1 ? true : false;
		m_bIsFocused = a_parcel.readInt() == 1 ? true : false;
		contentSrc = "";
		webExt = "";
		serviceType = -1;
	}

	/**
	 * When a web extension is given, the name's own suffix is stripped only if it matches that
	 * extension, ignoring case. Example: ("Notes.TXT","txt") gives the name "Notes" and the
	 * extension "TXT", while ("Notes.v2","txt") keeps "Notes.v2" whole. setExtName then runs on
	 * the given extension.
	 */
	public void setName(String a_strFileName, String a_strFileExt)
	{
		int nIndex = a_strFileName.lastIndexOf( '.' );
		if (a_strFileExt != null && a_strFileExt.length() != 0) {
			if (nIndex > -1) {
				String strName = a_strFileName.substring(0, nIndex);
				String strExt = a_strFileName.substring(nIndex + 1);
				if (strExt != null && strExt.length() != 0 && strExt.equalsIgnoreCase(a_strFileExt) ) {
					m_strName = strName;
					m_strExt = strExt;
				}
				else {
					m_strName = a_strFileName;
				}
			}
			else {
				m_strName = a_strFileName;
			}
			// The extension is filled in only when the field is currently empty, so a non-empty
			// m_strExt from an earlier call is kept.
			if (m_strExt != null && m_strExt.length() == 0) {
				m_strExt = a_strFileExt;
			}
			m_strGoogleExt = a_strFileExt;
			setExtName(a_strFileExt);
		}
		else {
			// With no extension given, the name is split only when the dot is neither the first
			// nor the last character: ".profile" and "draft." stay whole, and "a.pdf" splits.
			if ( nIndex > 0 && nIndex != a_strFileName.length() - 1)
			{
				m_strName = a_strFileName.substring( 0, nIndex );
				m_strExt = a_strFileName.substring( nIndex + 1  );

				setExtName( m_strExt );
			}
			else
			{
				m_strName = a_strFileName;
			}

		}
	}
	/**
	 * With an extension, the name is kept whole, m_strExt is cleared, and the extension goes to
	 * webExt so that path builders append it. Without one, the work falls to the single-argument
	 * setName.
	 */
	public void setWebName( String a_strFileName, String a_strFileExt )
	{
		if ( a_strFileExt == null || a_strFileExt.length() == 0 )
		{
			setName( a_strFileName );
		}
		else
		{
			m_strName = a_strFileName;
			m_strExt = "";
			webExt = a_strFileExt;
		}
	}

	/**
	 * The argument must be non-null because it is lowercased. Switching on the icon id means every
	 * extension in one FmFileIcon group maps to one type. Cases with no grid line, such as drm,
	 * leave m_nGridResourceID as it was.
	 */
	public void setExtName( String a_strFileExtName )
	{
		String strFileExtName = a_strFileExtName.toLowerCase();
		m_nResourceID = FmFileIcon.getFileResID( strFileExtName );
		switch ( m_nResourceID )
		{
			case R.drawable.ico_file_sound:
				m_nExtType = 1;
				m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_sound_selector;
				break;
			case R.drawable.ico_file_photo:
				m_nExtType = 12;
				m_nGridResourceID = R.drawable.filemanager_ico_image;
				break;
			case R.drawable.ico_file_not_img:
				m_nExtType = 15;
				break;

			case R.drawable.ico_file_docx:
				m_nExtType = 4;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_doc;
				break;
			case R.drawable.ico_file_drm:
				m_nExtType = 5;
				break;

			case R.drawable.ico_file_hwp:
				m_nExtType = 11;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_pdf;
				break;

			case R.drawable.ico_file_doc:
				m_nExtType = 24;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_doc;
				break;
				case R.drawable.ico_file_vnt:
					m_nExtType = 27;
					m_nGridResourceID = R.drawable.grid_default_thumbnail_txt;
					break;
				case R.drawable.ico_file_rtf:
					m_nExtType = 31;
					m_nGridResourceID = R.drawable.grid_default_thumbnail_doc;
					break;

			case R.drawable.ico_file_pdf:
				m_nExtType = 17;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_pdf;
				break;
			case R.drawable.ico_file_ppt:
				m_nExtType = 18;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_present;
				break;
			case R.drawable.ico_file_pptx:
				m_nExtType = 19;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_present;
				break;
			case R.drawable.ico_file_xls:
				m_nExtType = 20;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_sheet;
				break;
			case R.drawable.ico_file_xlsx:
				m_nExtType = 25;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_sheet;
				break;
			case R.drawable.ico_file_csv:
				m_nExtType = 30;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_sheet;
				break;
			case R.drawable.ico_file_pps:
				m_nExtType = 26;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_present;
				break;
			case R.drawable.ico_file_txt:
				m_nExtType = 21;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_txt;
				break;
			case R.drawable.ico_file_contact:
				m_nExtType = 3;
				m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_contact_selector;
				break;
			case R.drawable.ico_file_not_txt:
				m_nExtType = 16;
				break;
			case R.drawable.ico_file_webarchivexml:
				m_nExtType = 29;
				m_nGridResourceID = R.drawable.filemanager_ico_html;
				break;
			case R.drawable.ico_file_epub:
				m_nExtType = 28;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_txt;
				break;
			case R.drawable.ico_file_zip:
				m_nExtType = 23;
				m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_zip_selector;
				break;
			case R.drawable.ico_file_movie:
				m_nExtType = 22;
				m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_avi_selector;
				break;
			case R.drawable.ico_file_folder_normal_normal:
				m_nExtType = 7;
				break;
			case R.drawable.ico_file_folder_upfolder:
				m_nExtType = 8;
				break;
			case R.drawable.ico_file_google:
				m_nExtType = 9;
				break;
			case R.drawable.ico_file_google_small:
				m_nExtType = 10;
				break;
			case R.drawable.ico_file_html:
				m_nExtType = 14;
				m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_html_selector;
				break;
			case R.drawable.ico_file_box:
				m_nExtType = 2;
				break;
			case R.drawable.ico_file_apk:
				m_nExtType = 13;
				m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_apk_selector;
				break;
			case R.drawable.ico_file_ics:
				m_nExtType = 33;
				m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_ics_selector;
				break;
			case R.drawable.ico_file_snb:
				m_nExtType = 35;
				m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_snb_selector;
				break;
			default:
				m_nExtType = 6;
				m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_unknown_selector;
				break;
		}

		// unknown extensions are folded back into the name
		if (m_nExtType == 6 && strFileExtName != null && strFileExtName.length() != 0) {
			// Example: name "a" with extension "xyz" becomes name "a.xyz" with an empty extension.
			// The text appended is m_strExt, not the argument, and an empty argument skips this
			// step.
			m_strName = m_strName + "." + m_strExt;
			m_strExt = "";
		}
	}

    @Override
    public boolean equals(Object a_oObject)
    {
        // The argument is expected to be a non-null FmFileItem. Only size, parent path and base
        // name are compared, so "a.txt" and "a.doc" of the same size in one folder are equal.
        FmFileItem itemCompare = (FmFileItem)a_oObject;

        return ( ( m_nSize == itemCompare.m_nSize ) &&
                 ( m_strPath.equals( itemCompare.m_strPath ) ) &&
                 ( m_strName.equals( itemCompare.m_strName ) ) );
    }

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		// The order and types here must match the Parcel constructor field for field; the booleans
		// travel as ints 1 or 0.
		dest.writeInt( m_nType );
		dest.writeInt( m_bIsFolder ? 1 : 0 );
		dest.writeString( m_strPath );
		dest.writeString( m_strName );
		dest.writeString( m_strExt );
		dest.writeString( m_strGoogleExt );
		dest.writeInt( m_nExtType );
		dest.writeInt( m_nResourceID );
		dest.writeLong( m_nUpdateTime );
        dest.writeString( m_strUpdateTime  );
		dest.writeLong( m_nSize );
        dest.writeString( m_strSize  );
		dest.writeInt( m_bIsSelected ? 1 : 0 );
		dest.writeInt( m_bIsFocused ? 1 : 0 );
	}

	/**
	 * Android uses this to rebuild items from a Parcel through the Parcel constructor and to
	 * allocate typed arrays.
	 */
	public static final Parcelable.Creator<FmFileItem> CREATOR = new Parcelable.Creator<FmFileItem>()
	{
		@Override
		public FmFileItem createFromParcel( Parcel source )
		{
			return new FmFileItem( source );
		}

		@Override
		public FmFileItem[] newArray( int size )
		{
			return new FmFileItem[size];
		}
	};
	 /**
	  * For the root path "/" the name is appended directly, so "/" with "a" and "pdf" gives
	  * "/a.pdf". Any other path goes through FmFileUtil.getRidOfLastPathSeperator, and a "/" is
	  * added when the name is non-empty. The extension used is m_strExt, then webExt, then none.
	  */
	 public String getAbsolutePath()
	 {

		   String szFileName = "";
		   if( m_strPath.equals("/"))
		   {
			   szFileName = "/";
		   }
		   else
		   {
		      szFileName = FmFileUtil.getRidOfLastPathSeperator( m_strPath );
		   }
		   if ( m_strName != null && m_strName.length() > 0 && m_strPath.compareToIgnoreCase("/") != 0 )
		   {
		      szFileName += "/";
		   }
		   if ( m_strExt != null && m_strExt.length() != 0 )
		       szFileName += m_strName + "." + m_strExt;
		   else if (webExt != null && webExt.length() != 0)
			   szFileName += m_strName + "." + webExt;
		   else
		       szFileName += m_strName;
		   return szFileName;
	  }

	/**
	 * Unlike getAbsolutePath, this never appends webExt.
	 */
	public String getFullFileName() {
		String szFileName = "";
		if ( m_strExt != null && m_strExt.length() != 0 )
			szFileName += m_strName + "." + m_strExt;
		else
			szFileName += m_strName;
		return szFileName;
	}

	/**
	 * Reads the service name at serviceType after a bounds check; only a name equal to "Google
	 * Docs", ignoring case, counts.
	 */
	private boolean isGoogleService() {
		boolean isGoogle = false;
		String output = null;
		if (WebStorageAPI.getInstance().WSNameList != null && serviceType >= 0 && serviceType < WebStorageAPI.getInstance().WSNameList.size()) {
			output = WebStorageAPI.getInstance().WSNameList.get(serviceType);
		}
		if (output != null && output.equalsIgnoreCase("Google Docs")) {
			isGoogle = true;
		}
		return isGoogle;
	}

	/**
	 * webExt is appended only for the Google service and only when m_strExt is empty; other
	 * services get the bare name.
	 */
	public String getFullFileNameForWeb() {
		String szFileName = "";
		if ( m_strExt != null && m_strExt.length() != 0 ) {
			szFileName += m_strName + "." + m_strExt;
		}
		else {
			if (isGoogleService()) {
				if (webExt != null && webExt.length() != 0)
					szFileName += m_strName + "." + webExt;
				else
					szFileName += m_strName;
				}
			else {
				szFileName += m_strName;
			}
		}
		return szFileName;
	}

	public String getFileName()
	{
		return m_strName;
	}

	public int getFileExtType()
	{
		return m_nExtType;
	}

    public String getPath()
	{
		// String.replace works left to right on non-overlapping matches, so "a//b" becomes "a/b"
		// but "///" becomes "//".
		return m_strPath.replace("//", "/");
	}

	/**
	 * A non-null cache is returned even when it is empty. A negative size, or a non-positive size
	 * for Google, returns null without caching, so the check runs again on every call.
	 */
	public String getSizeString()
	{
		String strSize = null;
		if ( m_strSize != null )
		{
		    strSize = m_strSize;
		}
		else
		if ( m_nSize < 0 || ( isGoogleService() && m_nSize <= 0 ) )
		{
		    strSize = null;
		}
		else
		{
			m_strSize = FmFileUtil.getSizeString(m_nSize);
		    strSize = m_strSize;
		}
		return strSize;
	}
    public long getSize()
    {
        return m_nSize;
    }

	public String getDateString(Context context)
	{
        String strUpdateTime;

		// A timestamp of 0 gets the placeholder and is not cached. Otherwise the date and time use
		// the context's locale formats.
		if ( m_strUpdateTime != null )
		{
		    strUpdateTime = m_strUpdateTime;
		}
		else
		if ( m_nUpdateTime == 0 )
		{
	        strUpdateTime = "----/--/--";
		}
		else
		{
    		java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat( context );
    		java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat( context );

    		Date modified = new Date(m_nUpdateTime);
    		
    		// The two-line form uses a newline; getSingleLineDateString keeps its own cache with a
    		// space instead.
    		m_strUpdateTime = dateFormat.format( modified ) + "\n" + timeFormat.format( modified );
            strUpdateTime = m_strUpdateTime;
		}
		return strUpdateTime;
	}

    public String getSingleLineDateString(Context context)
    {
        String szDateStr;

        if (m_strSingleLineUpdateTime != null)
        {
            szDateStr = m_strSingleLineUpdateTime;
        }
        else
        if ( m_nUpdateTime == 0 )
        {
            szDateStr = "----/--/--";
        }
        else
        {
            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat( context );
            java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat( context );
            Date modified = new Date(m_nUpdateTime);
            m_strSingleLineUpdateTime = dateFormat.format( modified ) + " " + timeFormat.format( modified );
            szDateStr = m_strSingleLineUpdateTime;
        }
        return szDateStr;
    }

	public int getFileResID()
	{
		// For folders the icon comes from the name on every call, and the stored m_nResourceID is
		// ignored.
		return m_bIsFolder ? (0==m_strName.compareTo("..")? FmFileIcon.getFolderResID(true) : FmFileIcon.getFolderResID(false)) : m_nResourceID;
	}		

	/**
	 * Folders always get one of two fixed grid icons, chosen by whether the name is "..".
	 */
	public int getFileGridResID() {
		// A grid id of -1 or 0 falls back to the list icon.
		return m_bIsFolder ? (0==m_strName.compareTo("..") ? R.drawable.filemanager_ico_upfolder : R.drawable.filemanager_grid_icon_folder_selector) : ((m_nGridResourceID == -1 || m_nGridResourceID == 0) ? m_nResourceID : m_nGridResourceID);
	}

	/**
	 * The name is split only when the dot is not first or last and the suffix has at most four
	 * characters: "photo.jpeg" splits, "page.webarchivexml" stays whole. setExtName is not called,
	 * so the icon and type are unchanged, and an unsplit name leaves m_strExt as it was.
	 */
	public void setName(String a_strFileName )
	{
		int nIndex = a_strFileName.lastIndexOf( '.' );
		if( nIndex > 0 && nIndex > a_strFileName.length() - 6 && nIndex != a_strFileName.length() - 1)
		{
			m_strName = a_strFileName.substring( 0, nIndex );
			m_strExt = a_strFileName.substring( nIndex + 1  );

		}
		else
		{
			m_strName = a_strFileName;
		}
	}
}
