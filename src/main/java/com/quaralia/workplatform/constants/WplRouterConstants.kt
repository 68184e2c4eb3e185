/*
 * Holds the router paths for QR code scanning and the authentication service.
 */
package com.quaralia.workplatform.constants

object WplRouterConstants {
    /**二维码扫码   */
    const val FUNC_SCAN = "/func/scan"

    /**身份认证服务   */
    const val FUNC_AUTH = "/func/auth"
}
