/*
 * Constants shared by the web storage code: service type ids, login modes, icon kinds, result and
 * state codes, broadcast action names and an intent extra key. It also holds one static Context
 * slot. All members are static and public, and nothing here computes or changes a value.
 */
package com.privenex.filemanager.webstorage.define;

import android.content.Context;

public class WSDefine {

    public final static String ACCOUNT_KEY_TOKEN = "<!!>";

    /**
     * The ids 0 to 2 double as list positions, because FmLoginManager.login uses the service type
     * as an index into WebStorageAPI's name list; WS_LOCAL is -1 so that it sits outside that
     * range.
     */
    public class ServiceType {
        public static final int WS_LOCAL = -1;
        public static final int WS_GOOGLE = 0;
        public static final int WS_DROPBOX = 1;
        public static final int WS_BOXNET = 2;
    }

    public class LoginMode {
        public static final int WS_CHECK = 0;
        public static final int WS_NORMAL = 1;
        public static final int WS_REFRESH = 2;
    }

    public class IconType {
        public static final int ICO_FILE = 0;
        public static final int LIST_ICON = 1;
        public static final int BTN_ICON = 2;

        public static final int ICO_ClOUDS_NOMAL = 3;
        public static final int ICO_ClOUDS_SELECTED = 4;
    }

    public class Result {
        public static final int WS_FAILURE = 0;
        public static final int WS_SUCCESS = 1;
        public static final int WS_START_THREAD = 2;
        public static final int WS_CLEAN_THREAD = 3;
    }

    public class State {
        public static final int WS_START = 0;
        public static final int WS_PROGRESS = 1;
        public static final int WS_CANCEL = 2;
        public static final int WS_ERROR = 3;
        public static final int WS_END = 4;
    }

    /**
     * The string names and the int types pair up by suffix, four of each: INIT, ACCOUNT, FILE and
     * SYNC.
     */
    public class Action {
        public static final String NAME_TYPE_ACCOUNT = "com.privenex.filemanager.webstorage.FM_ACCOUNT_ACTION";
        public static final String NAME_TYPE_FILE = "com.privenex.filemanager.webstorage.FM_FILE_ACTION";
        public static final String NAME_TYPE_INIT = "com.privenex.filemanager.webstorage.FM_INIT_ACTION";
        public static final String NAME_TYPE_SYNC = "com.privenex.filemanager.webstorage.FM_SYNC_ACTION";

        public static final int TYPE_INIT = 0;
        public static final int TYPE_ACCOUNT = 1;
        public static final int TYPE_FILE = 2;
        public static final int TYPE_SYNC = 3;
    }

    /**
     * Public, static and mutable, so any code may replace it; nothing in this class assigns it.
     */
    public static Context m_oContextForBroadCast;

    /**
     * 웹스토리지액션정의 입니다.
     *
     */
    public class WebStorageAction {
        public static final String WS_ACTION_STATUS_CHANGED = "com.privenex.filemanager.webstorage.WebStorageAction.STATUS_CHANGED";
    }

    /**
     * 웹스토리지인텐트 extra 정의 입니다.
     *
     */
    public class WebStorageIntentExtras {
        public static final String WS_EXTRA_LOGIN_FAIL = "login_fail";
    }

}
