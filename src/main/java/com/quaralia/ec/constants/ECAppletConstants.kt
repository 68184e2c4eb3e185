/*
 * Holds the shared keys of the applet runtime: log tags, JavaScript bridge names and prefixes,
 * launch file names, storage folders, event names, permission codes, API names and database names.
 * Most members are compile-time constants that get inlined where they are used. The storage
 * folders are lazy properties built from the application's files directory, so the first read
 * needs EpointUtil.getApplication() to already return the application. Every folder path derives
 * from EC_DIR, so changing EC_DIR moves all of them together.
 */
package com.quaralia.ec.constants

import com.quaralia.core.util.EpointUtil

object ECAppletConstants {

    /**
     * Log tags of launch failures (EC_ tags are also kept by the trace log tree).
     */
    const val MY_EXCEPTION_TAG = "EC_Exception"
    const val APPLICATION_TAG = "EC_Application"

    /**
     * 桥接相关常量
     */
    object Bridge {
        /**
         * This is the standard javascript: URL scheme, so a script string given this prefix can be
         * loaded as a URL.
         */
        const val JAVASCRIPT = "javascript:"
        const val BRIDGE_NAME = "EpointJSBridge"
        const val BRIDGE_PREFIX = "JSBridge"

        const val DEFAULT_CALLBACK_PREFIX = "_handleMessageFromNative"
        const val PARAM_CALLBACK_PREFIX = "_handleParamCallbackMessageFromNative"
        const val IFRAME_CALLBACK_PREFIX = "_handlePostMessage"

        /**
         * This prefix is written in URL-scheme form, ending in "://", unlike the callback names
         * above it.
         */
        const val REQUEST_PARAM_FUNCTION_PREFIX = "JSBridgeParamForCallback://"
        /**
         * These are the only two response status codes defined here, 0 for failure and 1 for
         * success.
         */
        const val EC_RESPONSE_FAIL = 0
        const val EC_RESPONSE_SUCCESS = 1

        const val LONG_TERM_PORT_KEY = "ecLongTermPort"
    }

    /**
     * 应用加载相关常量
     */
    object Launcher {
        const val NATIVE_PREFIX = "native://"

        //资源文件相关
        const val PLUGIN_JSON = "plugin.json"
        const val INDEX_HTML = "index.html"
        const val INDEX_JS = "index.js"

        /**
         * Ecode root folder inside the app's files directory.
         */
        val EC_DIR: String by lazy {
            // This is computed once, on first access, and then cached. It always ends with a
            // slash, so for a files directory F it yields F/_ecode/. Each child folder below
            // relies on that slash when it appends its own name.
            EpointUtil.getApplication().filesDir.toString() + "/_ecode/"
        }

        /**
         * EC_PRELOAD_FOLDER storage preload applet files
         */
        val EC_PRELOAD_FOLDER: String by lazy {
            EC_DIR + "preload/"
        }

        /**
         * EC_TMP_FOLDER storage temporary files
         */
        val EC_TMP_FOLDER: String by lazy {
            EC_DIR + "tmp/"
        }

        /**
         * EC_DB_FOLDER storage local database file
         */
        val EC_DB_FOLDER: String by lazy {
            EC_DIR + "db/"
        }

        /**
         * EC_APPLET_FOLDER storage applet & applet resource
         */
        val EC_APPLET_FOLDER: String by lazy {
            EC_DIR + "apps/"
        }

        /**
         * EC_CARDLIST_FOLDER storage info card file
         */
        val EC_CARDLIST_FOLDER: String by lazy {
            // This folder sits inside the tree of EC_APPLET_FOLDER, at EC_DIR +
            // "apps/home/local/cardlist/". It repeats the "apps/" segment instead of building on
            // EC_APPLET_FOLDER, so renaming that folder means editing this path too.
            EC_DIR + "apps/home/local/cardlist/"
        }

        /**
         * LOCAL_SUFFIX local applet client id/type end with .local
         */
        const val LOCAL_SUFFIX = ".local"
    }

    object Weex {
        const val WX_DEVTOOL = "_wx_devtool"
        const val TPL_KEY = "_wx_tpl"
        const val SOCKET_PORT = "wsport"
    }

    object Navigator {
        const val H5_HIDE_NB_BACK = "hideNbBack"
        const val H5_HIDE_NB_MORE = "hideNbMore"
    }

    object Keys {
        const val RESULT_DATA = "resultData"
        const val PARAMS_JSON = "paramsJson"
    }

    object Process {
        const val KEY_PROCESS_NAME = "ec_process_name"
        const val KEY_MESSAGE = "ec_process_message"
        const val KEY_MAINTASKID = "ec_main_taskId"
        /**
         * These process status codes run from 1 to 4, and each one is distinct. QUERY (3) and
         * QUERY_REPLY (4) form a request and answer pair.
         */
        const val EC_PROCESS_STATUS_UPDATE = 1
        const val EC_PROCESS_STATUS_CALLBACK = 2
        const val EC_PROCESS_STATUS_QUERY = 3
        const val EC_PROCESS_STATUS_QUERY_REPLY = 4
    }

    object Web {
        const val EC_ABOUTBLANK = "about:blank"
    }

    object Events {
        const val ON_PAGE_INIT = "OnPageInit"
        const val ON_PAGE_CREATED = "OnPageCreated"
        const val ON_PAGE_START = "OnPageStart"
        const val ON_PAGE_DESTROY = "OnPageDestroy"
        const val ON_PAGE_PAUSE = "OnPagePause"
        const val ON_PAGE_RESUME = "OnPageResume"
        const val ON_MINI_PAGE_RESUME = "OnMiniPageResume"
        const val ON_LOCATION_CHANGE = "onLocationChange"
        /**
         * Both location-change names hold the same string, "onLocationChange", so either one
         * matches the same event.
         */
        const val ON_LOCATIONCHANGE = "onLocationChange"
        const val ON_SEARCH = "OnSearch"
        const val ON_CLICK_BACK = "OnClickBack"
        const val ON_CLICK_NBBACK = "OnClickNbBack"
        const val ON_CLICK_TITLE = "OnClickTitle"
        const val ON_CLICK_SEARCH = "OnClickSearch"
    }

    object Permissions {
        /**
         * The permission type codes run from 0 to 7 with no gaps. Camera plus microphone has its
         * own code, 7, rather than combining 3 and 6.
         */
        const val TYPE_PERMISSION_LOCATION = 0
        const val TYPE_PERMISSION_STORAGE = 1
        const val TYPE_PERMISSION_PHONE = 2
        const val TYPE_PERMISSION_CAMERA = 3
        const val TYPE_PERMISSION_SMS = 4
        const val TYPE_PERMISSION_CONTACTS = 5
        const val TYPE_PERMISSION_MICROPHONE = 6
        const val TYPE_PERMISSION_CAMERAMICRO = 7
    }

    /**
     * Names of the applet plugin APIs.
     */
    object ApiNames {
        const val UTIL = "util"
        const val UI = "ui"
        const val IO = "io"
        const val CARD = "card"
        const val PAGE = "page"
        const val MINI_H5 = "miniH5"
        const val NAVIGATOR = "navigator"
        const val RUNTIME = "runtime"
        const val STORAGE = "storage"
        const val EVENT = "event"
        const val DEVICE = "device"
        const val AUTH = "auth"
        const val AUDIO = "audio"
        const val STREAM = "stream"
    }

    object Database {
        const val TABLE_NAME_PLATFORM_PARAMS = "platform_params"
        const val DETAIL_SUFFIX = "_detail"
    }
}
