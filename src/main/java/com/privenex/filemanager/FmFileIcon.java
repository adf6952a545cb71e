/*
 * Maps a file extension to the drawable resource id used as its list icon, using a table filled
 * once when the class loads; anything not in the table gets the generic "etc" icon. Folders take a
 * separate path, where a boolean picks between the up-folder and the normal folder drawable.
 * Lookups are exact and case-sensitive and every key is lowercase, so callers lowercase the
 * extension first, as FmFileItem.setExtName does. The class has no instances, and the table is
 * written only in the static block.
 */
package com.privenex.filemanager;

import com.privenex.PolarisOfficeStdForTablet.R;

import java.util.HashMap;

public class FmFileIcon {

	/**
	 * Keys are extensions without the leading dot. Many keys share one drawable, and that shared
	 * id is what FmFileItem.setExtName switches on to pick a type code, so all extensions in one
	 * group end up with the same type.
	 */
	private static HashMap<String, Integer> m_hashmapResIconMap;

	static {
		m_hashmapResIconMap = new HashMap<String, Integer>();
		m_hashmapResIconMap.put( "aac", R.drawable.ico_file_sound );
		m_hashmapResIconMap.put( "amr", R.drawable.ico_file_sound );
		m_hashmapResIconMap.put( "mp3", R.drawable.ico_file_sound );
		m_hashmapResIconMap.put( "wma", R.drawable.ico_file_sound );
		m_hashmapResIconMap.put( "wav", R.drawable.ico_file_sound );
		m_hashmapResIconMap.put( "ogg", R.drawable.ico_file_sound );
		m_hashmapResIconMap.put( "mid", R.drawable.ico_file_sound );
		m_hashmapResIconMap.put( "midi", R.drawable.ico_file_sound );
		m_hashmapResIconMap.put( "m4a", R.drawable.ico_file_sound );
		m_hashmapResIconMap.put( "mmf", R.drawable.ico_file_sound );
		m_hashmapResIconMap.put( "flac", R.drawable.ico_file_sound );
		m_hashmapResIconMap.put( "rtx", R.drawable.ico_file_sound );
		m_hashmapResIconMap.put( "imy", R.drawable.ico_file_sound );

		// Unlike the media groups, each document format here has its own drawable, so doc and docx
		// can get different type codes later.
		m_hashmapResIconMap.put( "doc", R.drawable.ico_file_doc );
		m_hashmapResIconMap.put( "docx", R.drawable.ico_file_docx );
		m_hashmapResIconMap.put( "drm", R.drawable.ico_file_drm );
		m_hashmapResIconMap.put( "hwp", R.drawable.ico_file_hwp );

		m_hashmapResIconMap.put( "ico", R.drawable.ico_file_photo );
		m_hashmapResIconMap.put( "img", R.drawable.ico_file_photo );
		m_hashmapResIconMap.put( "tga", R.drawable.ico_file_photo );
		m_hashmapResIconMap.put( "jpeg", R.drawable.ico_file_photo );
		m_hashmapResIconMap.put( "jpg", R.drawable.ico_file_photo );
		m_hashmapResIconMap.put( "bmp", R.drawable.ico_file_photo );
		m_hashmapResIconMap.put( "gif", R.drawable.ico_file_photo );
		m_hashmapResIconMap.put( "png", R.drawable.ico_file_photo );
		m_hashmapResIconMap.put( "wbmp", R.drawable.ico_file_photo );
		m_hashmapResIconMap.put( "pcx", R.drawable.ico_file_photo );

		m_hashmapResIconMap.put( "avi", R.drawable.ico_file_movie );
		m_hashmapResIconMap.put( "mp4", R.drawable.ico_file_movie );
		m_hashmapResIconMap.put( "mpg", R.drawable.ico_file_movie );
		m_hashmapResIconMap.put( "mkv", R.drawable.ico_file_movie );
		m_hashmapResIconMap.put( "divx", R.drawable.ico_file_movie );
		m_hashmapResIconMap.put( "3gp", R.drawable.ico_file_movie );
		m_hashmapResIconMap.put( "3gpp", R.drawable.ico_file_movie );
		m_hashmapResIconMap.put( "asf", R.drawable.ico_file_movie );
		m_hashmapResIconMap.put( "wmv", R.drawable.ico_file_movie );
		m_hashmapResIconMap.put( "m4v", R.drawable.ico_file_movie );
		m_hashmapResIconMap.put( "k3g", R.drawable.ico_file_movie );
		m_hashmapResIconMap.put( "skm", R.drawable.ico_file_movie );
		m_hashmapResIconMap.put( "mp2", R.drawable.ico_file_movie );
		m_hashmapResIconMap.put( "flv", R.drawable.ico_file_movie );
		m_hashmapResIconMap.put( "3g2", R.drawable.ico_file_movie );
		m_hashmapResIconMap.put( "webm", R.drawable.ico_file_movie );

		// Executable and package extensions all share the apk drawable, so they all get the same
		// type code in FmFileItem.
		m_hashmapResIconMap.put( "exe", R.drawable.ico_file_apk );
		m_hashmapResIconMap.put( "com", R.drawable.ico_file_apk );
		m_hashmapResIconMap.put( "apk", R.drawable.ico_file_apk );
		m_hashmapResIconMap.put( "pkg", R.drawable.ico_file_apk );
		m_hashmapResIconMap.put( "htm", R.drawable.ico_file_html );
		m_hashmapResIconMap.put( "html", R.drawable.ico_file_html );
		m_hashmapResIconMap.put( "mht", R.drawable.ico_file_html );
		m_hashmapResIconMap.put( "mhtml", R.drawable.ico_file_html );
		m_hashmapResIconMap.put( "webarchivexml", R.drawable.ico_file_webarchivexml );
		m_hashmapResIconMap.put( "pdf", R.drawable.ico_file_pdf );
		m_hashmapResIconMap.put( "ppt", R.drawable.ico_file_ppt );
		m_hashmapResIconMap.put( "pptx", R.drawable.ico_file_pptx );
		m_hashmapResIconMap.put( "pps", R.drawable.ico_file_pps );
		m_hashmapResIconMap.put( "txt", R.drawable.ico_file_txt );
		m_hashmapResIconMap.put( "gul", R.drawable.ico_file_txt );
		m_hashmapResIconMap.put( "vnt", R.drawable.ico_file_vnt );
		m_hashmapResIconMap.put( "epub", R.drawable.ico_file_epub );
		m_hashmapResIconMap.put( "xls", R.drawable.ico_file_xls );
		m_hashmapResIconMap.put( "xlsx", R.drawable.ico_file_xlsx );
		m_hashmapResIconMap.put( "zip", R.drawable.ico_file_zip );
		m_hashmapResIconMap.put( "csv", R.drawable.ico_file_csv );
		m_hashmapResIconMap.put( "rtf", R.drawable.ico_file_rtf );
		// "vcs" and "ics" share one drawable, so both resolve to the same extension type.
		m_hashmapResIconMap.put("vcs", R.drawable.ico_file_ics);
		m_hashmapResIconMap.put( "ics", R.drawable.ico_file_ics );
		m_hashmapResIconMap.put("vcf", R.drawable.ico_file_contact);
		m_hashmapResIconMap.put( "snb", R.drawable.ico_file_snb);
	}

	/**
	 * The constructor is private because every member is static.
	 */
	private FmFileIcon() {
	}

	/**
	 * The null, empty and containsKey checks run before get, because unboxing the null that get
	 * returns for a missing key into an int would throw. Example: "mp3" returns ico_file_sound,
	 * while "MP3" is not a key and returns ico_file_etc.
	 */
	static public int getFileResID(String a_strFileExt) {
		int nResID = R.drawable.ico_file_etc;
		if (a_strFileExt == null || a_strFileExt.length() == 0 || m_hashmapResIconMap == null || !m_hashmapResIconMap.containsKey(a_strFileExt)) {
			return nResID;
		}
		nResID = m_hashmapResIconMap.get(a_strFileExt);
		return nResID;
	}

	/**
	 * Pass true for the ".." parent entry; FmFileItem decides this by comparing the folder name to
	 * "..".
	 */
	static public int getFolderResID(boolean a_bUpperFolder) {
		int nResID;
		if (a_bUpperFolder) {
			nResID = R.drawable.ico_file_folder_upfolder;
		}
		else {
		    nResID = R.drawable.ico_file_folder_normal_normal;
		}
		return nResID;
	}
}
