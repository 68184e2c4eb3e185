/*
 * Holds the string keys for cached values, plus a nested set of parameter-name keys.
 */
package com.quaralia.workplatform.constants

/**
 * CACHE_TAB_LIST_KEY and CACHE_PASSWORD end in an underscore, unlike the other keys, so a rename
 * must keep that trailing character if anything appends to them.
 */
object WplCacheKeyConstants {
    /** 标题栏 */
    const val CACHE_TAB_LIST_KEY = "tab_list_"

    /**登录密码   */
    const val CACHE_PASSWORD = "password_"

    /**启动页面的启动参数   */
    const val CACHE_START_APP_PARAMS = "params_startappparams"

    /**节日启动页面   */
    const val CACHE_FESTIVAL_LANUCH = "festivalLanuch"

    /**
     * The names mix snake_case, a hyphenated name and camelCase such as tipsUrl, so each must
     * match its counterpart exactly. PARAMS_NOTICE_DISAPPEAR_TIME is documented as taking a value
     * from 0 to 1440.
     */
    object WplParamsConstants {
        /**更新地址   */
        const val PARAMS_JSON = "params_json"

        /**EmpVersion   */
        const val PARAMS_EMP_VERSION = "empversion"

        /**启动页面备案域名   */
        const val PARAMS_APP_FILING_NUMBER = "app_filing_number"

        /**备案域名查询地址   */
        const val PARAMS_FILING_NUMBER_QUERYURL = "filing_number_queryurl"


        /**是否控制[/app/contact/dailyrecords]  查看权[0全都不可见；1有权限的a人员可知道b人员在干什么，b人员样，在干什么，给a、b写日报；]   */
        const val PARAMS_DAILYRECORDS_LEVEL = "dailyrecords_level"

        /**沟通提醒静默时间，取值范围(0~1440)   */
        const val PARAMS_NOTICE_DISAPPEAR_TIME = "notice-disappear-time"

        /**帮助中心是否开启   */
        const val PARAMS_HELPCENTER_DISABLE = "helpcenter_disable"
        /**帮助中心地址   */
        const val PARAMS_HELPCENTER_BASEURL = "helpcenter_baseurl"
        /**更新弹框链接地址   */
        const val PARAMS_TIPS_URL = "tipsUrl"
        /**更新弹框里面配置的参数   */
        const val PARAMS_TIPS_PARAMS = "tipsParams"

        /**统一身份认证服务端地址   */
        const val PARAMS_SSO_URL = "sso_url"
    }
}
