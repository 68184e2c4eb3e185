package com.quaralia.platform.service.providers

import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.base.IProvider

import org.json.JSONObject

/**
 * @description 公共信息相关 Provider
 */
interface ICommonInfoProvider : IProvider {

    //请求的TaskId
    var taskId: Int

    //用户密码
    var userPwd: String

    //是否登录
    var isLogin: Boolean

    //平台类型
    var platformType: String

    //平台版本
    var platformVersion: String

    //业务URL
    var businessRestUrl: String

    //平台URL
    var platformRestUrl: String

    //安全类型
    var securityType: String

    //安全参数
    var securityParam: SecurityParam

    /** 获取移动端 OAuth 授权 */
    fun getOauthMobileAuthorize(): String

    /** 获取移动端 OAuth 授权地址 */
    fun getOauthMobileAuthorizeUrl(): String

    /** 授权登录使用 */
    var appKey: String

    /** 获取用户头像 */
    fun getMyHeadUrl(): String

    /** 是否开启消息访问控制 */
    val isMsgAccessControl: Boolean

    /** ejs 授权域名列表 */
    fun getEjsAuthorizeDomains(): Array<String>?

    /** 插件配置信息 */
    fun getPluginConfigValue(key: String): String?

    /** 头像URL缓存 */
    var photoUrlCache: MutableMap<String, String>

    /** 获取用户信息 */
    fun getUserInfo(): JSONObject?

    /**
     * 获取EMP图片url
     *
     * @param fileName
     * @return
     */
    fun getEMPImageUrl(fileName: String): String

    /**
     * 获取v7图片url
     *
     * @param fileName
     * @return
     */
    fun getV7EMPImageUrl(fileName: String): String

    /** 插件是否开启 */
    fun pluginEnable(pluginName: String): Boolean

    /** 新增或修改图片url */
    fun addPhotoUrlCache(key: String, url: String)

    /** 获取头像URL */
    fun convertHeadUrl(photoUrl: String): String

    /** 清除平台配置缓存 */
    fun clearPlatformConfig()

    /** 初始化EMP参数 */
    fun initEMPParams()

    /**
     * Held as a non-null JSONObject, so it cannot be set to null. clearToken is the separate call
     * for clearing it.
     */
    var token: JSONObject

    /** 清除token */
    fun clearToken()

    /**
     * 通过key取APPconfig中的值
     *
     * @param key
     * @return
     */
    fun getAppStringValue(key: String): String

    /** 是否开启本地通知 */
    var isLocalNotifyEnable: Boolean

    var isMainActivityAlive: Boolean

    /**
     * Takes the user info as a string, while getUserInfo returns it as a JSONObject or null.
     */
    fun setUserInfo(userInfo: String)

    /**
     * Declared beside the writable isLogin property, so the interface exposes two ways to set the
     * login state.
     */
    fun setLoginState(isLogin: Boolean)
}
