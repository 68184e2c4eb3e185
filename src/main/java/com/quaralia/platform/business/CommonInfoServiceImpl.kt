/*
 * Implements ICommonInfoProvider by delegating nearly every getter and setter to
 * CommonInfo.getInstance(), so all instances read and write the same login, URL, token, security
 * and plugin state held there. Only the task id lives solely in this instance; the photo URL map
 * is also kept locally when set, but reads come from CommonInfo. The OAuth and EJS settings are
 * read instead from LocalKVUtil configuration keys, and two of those getters apply fallbacks for
 * empty values.
 */
package com.quaralia.platform.business

import android.text.TextUtils
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.common.CommonInfo
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.ICommonInfoProvider
import org.json.JSONObject
import java.util.HashMap

open class CommonInfoServiceImpl : ICommonInfoProvider {
  /**
   * Unlike the CommonInfo-backed values, this is per instance, so two instances can report
   * different task ids; it starts at 0.
   */
  private var taskId: Int = 0

  override fun getTaskId(): Int = taskId

  override fun setTaskId(taskId: Int) {
    this.taskId = taskId
  }

  override fun isLogin(): Boolean {
    return CommonInfo.getInstance().isLogin
  }

  /**
   * setLogin and setLoginState both call CommonInfo.setLoginState, so either name has the same
   * effect.
   */
  override fun setLogin(isLogin: Boolean) {
    CommonInfo.getInstance().setLoginState(isLogin)
  }

  override fun setLoginState(isLogin: Boolean) {
    CommonInfo.getInstance().setLoginState(isLogin)
  }

  override fun isMainActivityAlive(): Boolean {
    return CommonInfo.getInstance().isMainActivityAlive
  }

  override fun setMainActivityAlive(isAlive: Boolean) {
    CommonInfo.getInstance().isMainActivityAlive = isAlive
  }

  override fun getPlatformRestUrl(): String? {
    return CommonInfo.getInstance().platformRestUrl
  }

  /**
   * The setter goes through CommonInfo.setPlatformUrl while the getter reads platformRestUrl, two
   * differently named CommonInfo members.
   */
  override fun setPlatformRestUrl(platformUrl: String?) {
    CommonInfo.getInstance().setPlatformUrl(platformUrl)
  }

  override fun getPlatformVersion(): String? {
    return CommonInfo.getInstance().platformVersion
  }

  override fun setPlatformVersion(version: String?) {
    CommonInfo.getInstance().platformVersion = version
  }

  override fun getBusinessRestUrl(): String? {
    return CommonInfo.getInstance().businessRestUrl
  }

  override fun setBusinessRestUrl(restUrl: String?) {
    CommonInfo.getInstance().businessRestUrl = restUrl
  }

  override fun getUserPwd(): String? {
    return CommonInfo.getInstance().userPwd
  }

  override fun setUserPwd(userPwd: String?) {
    CommonInfo.getInstance().userPwd = userPwd
  }

  // The setter also keeps a local copy, while reads always come from CommonInfo
  private var photoUrlCache: MutableMap<String, String> = HashMap()

  override fun getPhotoUrlCache(): MutableMap<String, String> = CommonInfo.getInstance().photoUrlCache

  override fun setPhotoUrlCache(photoUrlCache: MutableMap<String, String>) {
    // Keeps a reference to the caller's map, so the caller's later edits show in this field but
    // not in CommonInfo, unless the map passed is CommonInfo's own.
    this.photoUrlCache = photoUrlCache
    // Copies the entries before clearing: if the caller passed CommonInfo's own map, as
    // getPhotoUrlCache returns, clear() would also empty the argument and putAll would restore
    // nothing.
    val entries = HashMap(photoUrlCache)
    val shared = CommonInfo.getInstance().photoUrlCache
    shared.clear()
    shared.putAll(entries)
  }

  override fun addPhotoUrlCache(key: String?, url: String?) {
    CommonInfo.getInstance().addPhotoUrlCache(key, url)
  }

  override fun isLocalNotifyEnable(): Boolean {
    return CommonInfo.getInstance().isLocalNotifyEnable
  }

  override fun setLocalNotifyEnable(isLocalNotifyEnable: Boolean) {
    CommonInfo.getInstance().setIsLocalNotifyEnable(isLocalNotifyEnable)
  }

  override fun setUserInfo(userInfo: String?) {
    CommonInfo.getInstance().setUserInfo(userInfo)
  }

  override fun getUserInfo(): JSONObject {
    return CommonInfo.getInstance().userInfo
  }

  override fun getSecurityParam(): SecurityParam {
    return CommonInfo.getInstance().securityParam
  }

  override fun setSecurityParam(securityParam: SecurityParam) {
    CommonInfo.getInstance().securityParam = securityParam
  }

  override fun clearToken() {
    return CommonInfo.getInstance().clearToken()
  }

  override fun clearPlatformConfig() {
    CommonInfo.getInstance().clearPlatformConfig()
  }

  override fun getToken(): JSONObject {
    return CommonInfo.getInstance().token
  }

  override fun setToken(token: JSONObject) {
    CommonInfo.getInstance().token = token
  }

  override fun getMyHeadUrl(): String? {
    return CommonInfo.getInstance().myHeadUrl
  }

  override fun convertHeadUrl(photoUrl: String?): String? {
    return CommonInfo.getInstance().getHeadUrl(photoUrl)
  }

  override fun getAppKey(): String? {
    return CommonInfo.getInstance().appKey
  }

  override fun setAppKey(appKey: String?) {
    CommonInfo.getInstance().appKey = appKey
  }

  override fun getEMPImageUrl(fileName: String?): String? {
    return CommonInfo.getInstance().getEMPImageUrl(fileName)
  }

  override fun getV7EMPImageUrl(fileName: String?): String? {
    return CommonInfo.getInstance().getV7EMPImageUrl(fileName)
  }

  override fun pluginEnable(pluginName: String?): Boolean {
    return CommonInfo.getInstance().pluginEnable(pluginName)
  }

  override fun isMsgAccessControl(): Boolean {
    return CommonInfo.getInstance().isMsgAccessControl
  }

  override fun getAppStringValue(key: String?): String? {
    return CommonInfo.getInstance().getAppStringValue(key)
  }

  override fun getPluginConfigValue(key: String?): String? {
    return CommonInfo.getInstance().getPluginConfigValue(key)
  }

  override fun initEMPParams() {
    CommonInfo.getInstance().initEMPParams()
  }

  override fun getPlatformType(): String? {
    return CommonInfo.getInstance().platformType
  }

  override fun setPlatformType(platformType: String?) {
    CommonInfo.getInstance().platformType = platformType
  }

  override fun getSecurityType(): String? {
    return CommonInfo.getInstance().securityType
  }

  override fun setSecurityType(securityType: String?) {
    CommonInfo.getInstance().securityType = securityType
  }

  override fun getOauthMobileAuthorize(): String {
    var value = LocalKVUtil.getConfigValue("oauth-mobile-authorize")
    // An empty value for oauth-mobile-authorize falls back to "cookie".
    if (value.isEmpty()) {
      value = "cookie"
    }
    return value
  }

  /**
   * No fallback is applied here, so whatever the config lookup returns is passed on.
   */
  override fun getOauthMobileAuthorizeUrl(): String? {
    return LocalKVUtil.getConfigValue("oauth-mobile-authorize-url")
  }

  override fun getEjsAuthorizeDomains(): Array<String?> {
    val strValue = LocalKVUtil.getConfigValue("ejs-authorize-domains")
    // TextUtils.isEmpty treats null and "" alike, and both give a zero-length array.
    if (TextUtils.isEmpty(strValue)) {
      return arrayOfNulls(0)
    } else {
      // Splits on every semicolon and keeps empty pieces without trimming, e.g. "a.com;b.com"
      // gives ["a.com", "b.com"] and "a.com;;b.com;" gives ["a.com", "", "b.com", ""].
      val split = strValue.split(Regex(";"))
      return split.toTypedArray()
    }
  }

}
