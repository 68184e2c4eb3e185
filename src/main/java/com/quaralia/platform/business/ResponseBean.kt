/*
 * Gson target for an HTTP error body, read by handleException.
 */
package com.quaralia.platform.business

class ResponseBean {
    // 隐藏的返回值
    var commonHiddenViewData: String? = null

    // 未公开的异常信息
    var error: String? = null

    var stackError: String? = null
}
