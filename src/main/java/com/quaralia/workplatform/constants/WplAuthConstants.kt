/*
 * Groups the string constants for authorization: a scope name, action paths, parameter names and
 * integer error codes.
 */
package com.quaralia.workplatform.constants

/**
 * 认证所需常量
 */
object WplAuthConstants {
    /**通用作用域   */
    const val AUTH_SCOPES_USERINFO = "userinfo"
    /**
     * These paths begin with a slash, unlike the relative Retrofit paths declared in IAuthApi.
     */
    object WplAuthPath {
        /**扫描登录认证   */
        const val AUTH_PATH_AUTOLOGIN = "/action/autologin"

        /**授权认证   */
        const val AUTH_PATH_AUTHLOGIN = "/action/authlogin"

        /**结果处理   */
        const val AUTH_PATH_RESULT = "/action/dealjumpresult"

        /**认证成功打开页面   */
        const val AUTH_PATH_OPEN = "/client/open"
    }
    /**
     * AuthApiCall writes the literal key appkey, which equals AUTH_PARAM_APPKEY, but it sends
     * client_id and code as literals rather than through these constants.
     */
    object WplAuthParams {
        /**通用   */
        const val AUTH_PARAM_APPKEY = "appkey"
        const val AUTH_PARAM_AUTHCODE = "authcode"
        const val AUTH_PARAM_CODE = "code"
        const val AUTH_PARAM_MSG = "msg"
        const val AUTH_PARAM_USERGUID = "userguid"
        const val AUTH_PARAM_PACKAGENAME = "packagename"

        /**扫码认证 请求地址附带内容   */
        const val AUTH_PARAM_ORIGINAL = "original"

        /**扫码认证 请求地址附带内容   */
        const val AUTH_PARAM_ENTRANCETYPE = "entrancetype"

        /**深链接认证 请求地址附带内容   */
        const val AUTH_PARAM_ROUTER = "router"
    }

    /**
     * Plain Int codes with no enclosing enum, so a new code needs a value distinct from -1 and
     * 1001.
     */
    object WplAuthErrorCode {
        const val UNKNOWN = -1
        const val CLIENTIDERROR = 1001
    }
}
