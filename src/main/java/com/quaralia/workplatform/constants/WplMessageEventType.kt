package com.quaralia.workplatform.constants

/**
 * 事件类型
 */
object WplMessageEventType {
    //main
    /**MainActivity刷新tab列表   */
    const val TYPE_MAIN_TAB_REFRESH = 0x9001

    /**MainActivity刷新某一个tab的内容   */
    const val TYPE_MAIN_TAB_CONTENT_REFRESH = 0x9002

    /** MainActivity的ViewPager的选中面的变更*/
    const val TYPE_MAIN_TAB_PAGE_SHOW = 0x9003

    //login
    /**登录成功刷新   */
    const val TYPE_LOGIN_SUCCESS = 0x9011

    /**更换账号成功刷新   */
    const val TYPE_LOGIN_CHANGE_ACCOUNT = 0x9010
}
