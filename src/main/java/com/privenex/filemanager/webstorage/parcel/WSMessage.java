package com.privenex.filemanager.webstorage.parcel;

/**
 * Holds the integer message codes and string keys exchanged with the web storage service. Every
 * field is a compile-time constant, so Java copies its value into each class that reads it. A
 * changed value takes effect in those classes only after they are rebuilt.
 */
public class WSMessage {
	
	/**
	 * Request codes: 1000 to 1013 are file operations, 2000 to 2009 are sync operations, and 3000
	 * registers an account. This is an inner, non-static class, but its constants need no
	 * WSMessage instance and are read as WSMessage.Request.LOGIN.
	 */
	public class Request {
		// Login
		public static final int LOGIN		 								= 1000;
		// Logout
		public static final int LOGOUT 										= 1001;
		// Get file list
		public static final int GET_FILE_LIST		 						= 1002;
		// Create folder
		public static final int CREATE_FOLDER 		 						= 1003;
		// Delete
		public static final int DELETE		 								= 1004;
		// Download
		public static final int DOWNLOAD		 							= 1005;
		// Upload
		public static final int UPLOAD		 								= 1006;
		// Move / Copy / Rename
		public static final int RENAME		 								= 1007;
		// Search
		public static final int SEARCH 										= 1008;
		// Is Empty
		public static final int IS_EMPTY									= 1009;
		// Get File Property
		public static final int GET_PROPERTY 								= 1010;
		// isAlive
		public static final int IS_ALIVE 									= 1011;
		// Cancel action.
		public static final int CANCEL_ACTION 								= 1012;
		// Get file path with file id.
		public static final int GET_FILE_PATH_ID 							= 1013;
		// Initialize sync
		public static final int SYNC_INIT									= 2000;
		// Start sync-up
		public static final int SYNC_START									= 2001;
		// Cancel sync-up
		public static final int SYNC_CANCEL 								= 2002;
		// Set setting data
		public static final int SYNC_SET_SETTING_CONFIG 					= 2003;
		// Get setting data
		public static final int SYNC_GET_SETTING_CONFIG 					= 2004;
		// Add account
		public static final int SYNC_ADD_ACCOUNT 							= 2005;
		// Remove account
		public static final int SYNC_REMOVE_ACCOUNT 						= 2006;
		// Get sync status
		public static final int SYNC_GET_STATUS 							= 2008;
		// Sync status
		public static final int SYNC_STATUS 								= 2009; 
		// Register account
		public static final int REGISTER_ACCOUNT							= 3000;
	}
	
	/**
	 * Response codes: 4000 to 4006 are general results and 5000 to 5009 are sync failures. No
	 * response code equals a request code, so the two sets can be told apart by value alone. Zero
	 * matches no code here, including SUCCESS.
	 */
	public class Response {
		// Success
		public static final int SUCCESS 									= 4000;
		// Failure
		public static final int FAILURE										= 4001;
		// Now uploading
		public static final int UPLOADING									= 4002;
		// Unauthorized
		public static final int UNAUTHORIZED	 							= 4003;
		// Request time out
		public static final int TIMEOUT	 									= 4004;
		// Bad request
		public static final int BAD_REQUEST	 								= 4005;
		// Upload limit
		public static final int UPLOAD_LIMIT	 							= 4006;
		// Failed to sync
		public static final int SYNC_FAIL 									= 5000;
		// Unknown error
		public static final int SYNC_FAIL_UNKNOWN 							= 5001;
		// Insufficient server storage(SYNC)
		public static final int SYNC_FAIL_INSUFFICIENT_SERVER_STORAGE		= 5002;
		// Insufficient local storage(SYNC)
		public static final int SYNC_FAIL_INSUFFICIENT_LOCAL_STORAGE		= 5003;
		// Insufficient folder(SYNC)
		public static final int SYNC_FAIL_INSUFFICIENT_FOLDER				= 5004;
		// Connect failure(network error)
		public static final int SYNC_FAIL_CONNECT							= 5005;
		// Connect not response(network error)
		public static final int SYNC_FAIL_CONNECT_NOT_RESPONSE				= 5006;
		// Now syncing
		public static final int SYNC_FAIL_ONGOING							= 5007;
		// Too long folder name to upload.
		public static final int SYNC_FAIL_TOO_LONG_FOLDER_NAME				= 5008;
		// Too long file name to upload.
		public static final int SYNC_FAIL_TOO_LONG_FILE_NAME				= 5009;
	}
	
	/**
	 * Fixed values, not keys. Each value starts with the same package prefix as the keys in
	 * DataName, but neither value equals any DataName key.
	 */
	public class Data {
		// Service connected.
		public static final String CONNECTION								= "com.privenex.filemanager.webstorage.CONNECTION";
		// Account permission granted.
		public static final String PERMISSION								= "com.privenex.filemanager.webstorage.PERMISSION";
	}
	
	/**
	 * Keys under which data is attached to a message. Each string is the package prefix followed
	 * by the constant's name, except EXT1, whose string ends in EXT. The string, not the
	 * constant's name, is what appears in the data. Renaming a constant therefore keeps its key,
	 * while editing the string changes it.
	 */
	public class DataName {
		// Request Message
		public static final String REQUEST									= "com.privenex.filemanager.webstorage.REQUEST";
		// Response Message
		public static final String RESPONSE									= "com.privenex.filemanager.webstorage.RESPONSE";
		// Add name data of Web Storage, in case only for Service.
		public static final String WS_NAME									= "com.privenex.filemanager.webstorage.WS_NAME";
		// Add icons for Web Storage, in case only for Service.
		public static final String WS_ICON1									= "com.privenex.filemanager.webstorage.WS_ICON1";
		// Add icons for Web Storage, in case only for Service.
		public static final String WS_ICON2									= "com.privenex.filemanager.webstorage.WS_ICON2";
		// Add icons for Web Storage, in case only for UI.
		public static final String WS_ICON3									= "com.privenex.filemanager.webstorage.WS_ICON3";
		// Add icons for Web Storage, in case only for UI.
		public static final String WS_ICON4									= "com.privenex.filemanager.webstorage.WS_ICON4";
		// Add icons for Web Storage, in case only for UI.
		public static final String WS_ICON5									= "com.privenex.filemanager.webstorage.WS_ICON5";
		// Web Storage Package Name
		public static final String FM_PACKAGE								= "com.privenex.filemanager.webstorage.FM_PACKAGE";
		// Web Storage Action Name
		public static final String FM_ACTION								= "com.privenex.filemanager.webstorage.FM_ACTION";
		// Service
		public static final String SERVICE									= "com.privenex.filemanager.webstorage.SERVICE";
		// User ID
		public static final String LOGINID									= "com.privenex.filemanager.webstorage.LOGINID";
		// User password
		public static final String PASSWORD									= "com.privenex.filemanager.webstorage.PASSWORD";
		// First auth token
		public static final String AUTHTOKEN1								= "com.privenex.filemanager.webstorage.AUTHTOKEN1";
		// Second auth token
		public static final String AUTHTOKEN2								= "com.privenex.filemanager.webstorage.AUTHTOKEN2";
		// File Path
		public static final String FILE_PATH								= "com.privenex.filemanager.webstorage.FILE_PATH";
		// File ID
		public static final String FILEID									= "com.privenex.filemanager.webstorage.FILEID";
		// First sync token
		public static final String SYNC_TOKEN1								= "com.privenex.filemanager.webstorage.SYNC_TOKEN1";
		// Second sync token
		public static final String SYNC_TOKEN2								= "com.privenex.filemanager.webstorage.SYNC_TOKEN2";
		// Sync Path
		public static final String SYNC_PATH								= "com.privenex.filemanager.webstorage.SYNC_PATH";
		// default limit size
		public static final String SYNC_MAXSIZE								= "com.privenex.filemanager.webstorage.SYNC_MAXSIZE";
		// Sync File Name
		public static final String SYNC_FILENAME							= "com.privenex.filemanager.webstorage.SYNC_FILENAME";
		// Sync file index. (count number)
		public static final String SYNC_INDEX								= "com.privenex.filemanager.webstorage.SYNC_INDEX";
		// Sync file count. (number)
		public static final String SYNC_TOTAL								= "com.privenex.filemanager.webstorage.SYNC_TOTAL";
		// Sync status (auto or manual)
		public static final String SYNC_STATUS								= "com.privenex.filemanager.webstorage.SYNC_STATUS";
		// Sync Network setting (Wi-Fi or GPRS)
		public static final String SYNC_NETWORK								= "com.privenex.filemanager.webstorage.SYNC_NETWORK";
		// Sync Sync-up period setting (unit : minute)
		public static final String SYNC_PERIOD								= "com.privenex.filemanager.webstorage.SYNC_PERIOD";
		// Sync ID
		public static final String SYNC_ID									= "com.privenex.filemanager.webstorage.SYNC_ID";
		// Action name (delete/copy/move/rename)
		public static final String WS_ACTION								= "com.privenex.filemanager.webstorage.WS_ACTION";
		// Path2
		public static final String PATH2									= "com.privenex.filemanager.webstorage.PATH2";
		// Path
		public static final String PATH										= "com.privenex.filemanager.webstorage.PATH";
		// Get folder list
		public static final String FILE_LIST								= "com.privenex.filemanager.webstorage.FILE_LIST";
		// Get folder list(folder)
		public static final String FOLDER_COUNT								= "com.privenex.filemanager.webstorage.FOLDER_COUNT";
		// Get folder list(file)
		public static final String FILE_COUNT								= "com.privenex.filemanager.webstorage.FILE_COUNT";
		// Extension
		public static final String EXT1										= "com.privenex.filemanager.webstorage.EXT";
		// Extension2
		public static final String EXT2										= "com.privenex.filemanager.webstorage.EXT2";
		// File size
		public static final String SIZE										= "com.privenex.filemanager.webstorage.SIZE";
		// Whether folder or not
		public static final String ISFOLDER									= "com.privenex.filemanager.webstorage.ISFOLDER";
		// Sign up web address
		public static final String WS_URL_SIGNUP							= "com.privenex.filemanager.webstorage.WS_URL_SIGNUP";
		// Terms web address
		public static final String WS_URL_TERMS								= "com.privenex.filemanager.webstorage.WS_URL_TERMS";
		// Search text
		public static final String SEARCH_TEXT								= "com.privenex.filemanager.webstorage.SEARCH_TEXT";
		// Web Storage content source path
		public static final String CONTENT_SOURCE							= "com.privenex.filemanager.webstorage.CONTENT_SOURCE";
		// Web Storage No Size
		public static final String WS_NO_SIZE								= "com.privenex.filemanager.webstorage.WS_NO_SIZE";
		// Web Storage Limit Size
		public static final String LIMIT_SIZE								= "com.privenex.filemanager.webstorage.LIMIT_SIZE";	
	}
}
