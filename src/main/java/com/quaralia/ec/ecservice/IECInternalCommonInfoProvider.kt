/*
 * Declares the shared session and platform settings that other code reads at runtime: user info,
 * token, task id, server URLs, app key, login state, photo URL cache, plugin and app config
 * values, notification and main-activity flags, and security parameters. It extends
 * IECServiceProvider so it can be found through ECServiceLoader, and callers such as
 * ECFloatingHelper receive it as a nullable value.
 */
package com.quaralia.ec.ecservice

import com.quaralia.ec.ecservice.base.IECServiceProvider

import org.json.JSONObject

interface IECInternalCommonInfoProvider : IECServiceProvider {

    /**
     * User info is set as a String but read back as a JSONObject, so the implementation handles
     * the conversion between them.
     */
    fun setUserInfo(userInfo: String?)
    fun getUserInfo(): JSONObject?

    fun setToken(jsonToken: JSONObject?)
    fun getToken(): JSONObject?
    fun clearToken()
    fun getTaskId(): Int
    fun setTaskId(taskId: Int)

    fun getMyHeadUrl(): String?
    fun convertHeadUrl(photoUrl: String?): String?
    fun getPhotoUrlCache(): MutableMap<String, String>
    fun setPhotoUrlCache(value: MutableMap<String, String>)
    fun addPhotoUrlCache(key: String?, url: String?)

    fun setPlatformRestUrl(restUrl: String?)
    fun getPlatformRestUrl(): String?

    fun setBusinessRestUrl(restUrl: String?)
    fun getBusinessRestUrl(): String?

    fun setAppKey(appKey: String?)
    fun getAppKey(): String?

    fun setUserPwd(pwd: String?)
    fun getUserPwd(): String?

    fun setLoginState(isLogin: Boolean)
    fun isLogin(): Boolean
    fun setLogin(isLogin: Boolean)

    fun getPlatformType(): String?
    fun setPlatformType(value: String?)

    fun getPlatformVersion(): String?
    fun setPlatformVersion(value: String?)


    fun setLocalNotifyEnable(value: Boolean)
    fun isLocalNotifyEnable(): Boolean

    fun isMsgAccessControl(): Boolean

    fun initEMPParams()
    fun getOauthMobileAuthorize(): String
    fun getOauthMobileAuthorizeUrl(): String?

    fun getV7EMPImageUrl(fileName: String?): String?
    fun getEMPImageUrl(fileName: String?): String?


    fun getPluginConfigValue(key: String?): String?
    fun getAppStringValue(key: String?): String?
    fun clearPlatformConfig()

    fun setMainActivityAlive(value: Boolean)
    fun isMainActivityAlive(): Boolean

    fun pluginEnable(pluginName: String?): Boolean

    fun getSecurityType(): String?
    fun setSecurityType(value: String?)

    /**
     * This Int and String-array pair has the same shape as the parameter taken by the network
     * interceptors and by the encrypt and decrypt methods.
     */
    fun getSecurityParam(): Pair<Int, Array<String>>
    fun setSecurityParam(securityParam: Pair<Int, Array<String>>)


    fun getEjsAuthorizeDomains(): Array<String>
}
