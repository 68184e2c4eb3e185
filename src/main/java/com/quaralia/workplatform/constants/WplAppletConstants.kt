/*
 * Holds string keys for the desktop-entrance appId extra and the pull-refresh and refresh
 * listeners.
 */
package com.quaralia.workplatform.constants

object WplAppletConstants {
    /**启动桌面图标入口参数：appId      */
    const val EXTRA_PARAM_DESKTOP_ENTRANCE_APPID = "appId"

    /**下拉刷新监听   */
    const val ON_PULL_REFRESH = "OnPullRefresh"

    /**刷新监听   */
    const val ON_REFRESH = "onRefresh"
}
