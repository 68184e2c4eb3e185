/*
 * String keys naming common settings, among them platform URL, app key and secrets.
 */
package com.quaralia.constants

object CommonInfoKeys {

    /**
     * 常用key值
     */
    const val PLATFORM_URL = "platform_url"

    const val APP_KEY = "app_key"

    const val JKS_MD5 = "jks_md5"

    const val OAUTH_CLIENT_SECRET = "oauth_client_secret"
}
