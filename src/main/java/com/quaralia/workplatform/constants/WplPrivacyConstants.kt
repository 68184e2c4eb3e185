/*
 * Holds the stored keys for the privacy-agreement version and consent, the bundled HTML pages
 * opened through android_asset file URLs, and the agreement paths with their query parameter
 * names.
 */
package com.quaralia.workplatform.constants

/**
 * The LOCAL values are complete URLs into the app's assets folder. The SERVICE paths begin with a
 * slash and carry no host.
 */
object WplPrivacyConstants {
    /**隐私协议版本存储key   */
    const val KEY_PRIVACY_VERSION = "wpl_privacy_version"


    /**隐私协议是否同意   */
    const val KEY_PRIVACY_AGREE = "PrivacyisAgree"

    /**当前app是EMM环境下的app，并且协议内容需要显示模板二   */
    const val LOCAL_PRIVACY_PATH_UPDATE = "file:///android_asset/service_privacy_update.html"

    /**本地隐私协议   */
    const val LOCAL_PRIVACY_PATH = "file:///android_asset/service_privacy.html"

    /**本地拒绝隐私协议   */
    const val LOCAL_PRIVACY_PATH_REFUSE = "file:///android_asset/service_privacy_refuse.html"

    /**隐私协议   */
    const val SERVICE_PRIVACY_PATH = "/frame/pages/agreement/privacy.html"

    /**服务协议   */
    const val SERVICE_SERVICE_PATH = "/frame/pages/agreement/service.html"

    /**介绍信   */
    const val SERVICE_CERTIFICATION_PATH = "/frame/pages/agreement/certification.html"

    /**语言   */
    const val SERVICE_PATH_PARAM_LANGUAGETYPE = "languagetype"

    /**appKet   */
    const val SERVICE_PATH_PARAM_APPKET = "appguid"
}
