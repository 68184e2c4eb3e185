/*
 * Adapts ICommonInfoProvider to IECInternalCommonInfoProvider by forwarding every call to a
 * provider fetched once from the service loader. With no provider registered, setters and clear
 * calls do nothing. Getters then fall back to null, false, -1 or new empty objects, so callers get
 * no sign that nothing was stored or read. Security parameters cross this boundary as a Pair of
 * type and params array, and are converted to and from SecurityParam here.
 */
package com.quaralia.ec.business.service.ecimpl

import com.quaralia.core.util.security.SecurityParam
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import org.json.JSONObject

class ECInternalCommonInfoImpl : IECInternalCommonInfoProvider {
    /**
     * Resolved once at construction. A provider registered later is never seen by this instance,
     * which stays in fallback mode for its whole life.
     */
    private val commonInfoProvider = EpointServiceLoader.getNullable(ICommonInfoProvider::class.java)

    override fun isLogin(): Boolean {
        return commonInfoProvider?.isLogin() ?: false
    }

    override fun setLogin(isLogin: Boolean) {
        commonInfoProvider?.setLogin(isLogin)
    }

    override fun setLoginState(isLogin: Boolean) {
        commonInfoProvider?.setLoginState(isLogin)
    }

    override fun isMainActivityAlive(): Boolean {
        return commonInfoProvider?.isMainActivityAlive() ?: false
    }

    override fun setMainActivityAlive(isMainActivityAlive: Boolean) {
        commonInfoProvider?.setMainActivityAlive(isMainActivityAlive)
    }

    override fun getPlatformRestUrl(): String? {
        return commonInfoProvider?.getPlatformRestUrl()
    }

    override fun setPlatformRestUrl(value: String?) {
        commonInfoProvider?.setPlatformRestUrl(value)
    }

    override fun getPlatformVersion(): String? {
        return commonInfoProvider?.getPlatformVersion()
    }

    override fun setPlatformVersion(value: String?) {
        commonInfoProvider?.setPlatformVersion(value)
    }

    override fun getBusinessRestUrl(): String? {
        return commonInfoProvider?.getBusinessRestUrl()
    }

    override fun setBusinessRestUrl(value: String?) {
        commonInfoProvider?.setBusinessRestUrl(value)
    }

    override fun getUserPwd(): String? {
        return commonInfoProvider?.getUserPwd()
    }

    override fun setUserPwd(value: String?) {
        commonInfoProvider?.setUserPwd(value)
    }

    override fun getPhotoUrlCache(): MutableMap<String, String> {
        // The fallback HashMap is created fresh on each call and kept nowhere, so entries a caller
        // puts into it are lost.
        return commonInfoProvider?.getPhotoUrlCache() ?: HashMap()
    }

    override fun setPhotoUrlCache(value: MutableMap<String, String>) {
        commonInfoProvider?.setPhotoUrlCache(value)
    }

    override fun addPhotoUrlCache(key: String?, url: String?) {
        commonInfoProvider?.addPhotoUrlCache(key, url)
    }

    override fun isLocalNotifyEnable(): Boolean {
        return commonInfoProvider?.isLocalNotifyEnable() ?: false
    }

    override fun setLocalNotifyEnable(isLocalNotifyEnable: Boolean) {
        commonInfoProvider?.setLocalNotifyEnable(isLocalNotifyEnable)
    }

    override fun setUserInfo(value: String?) {
        commonInfoProvider?.setUserInfo(value)
    }

    override fun getUserInfo(): JSONObject {
        // Without a provider, each call returns a new empty JSONObject rather than null.
        return commonInfoProvider?.getUserInfo() ?: JSONObject()
    }

    override fun getSecurityParam(): Pair<Int, Array<String>> {
        // Each half comes from its own getSecurityParam call. With no provider the result is
        // Pair(0, empty array).
        return Pair(
            commonInfoProvider?.getSecurityParam()?.getSecurityType() ?: 0,
            commonInfoProvider?.getSecurityParam()?.getSecurityParams() ?: emptyArray()
        )
    }

    override fun setSecurityParam(securityParam: Pair<Int, Array<String>>) {
        // Rebuilds a SecurityParam from the pair's type and params array before handing it to the
        // provider.
        commonInfoProvider?.setSecurityParam(SecurityParam(securityParam.first,securityParam.second))
    }

    override fun clearToken() {
        commonInfoProvider?.clearToken()
    }

    override fun clearPlatformConfig() {
        commonInfoProvider?.clearPlatformConfig()
    }

    override fun getToken(): JSONObject {
        // A missing provider gives an empty JSONObject, not null. Callers must check its content
        // to tell that no token exists.
        return commonInfoProvider?.getToken() ?: JSONObject()
    }

    override fun setToken(value: JSONObject?) {
        commonInfoProvider?.setToken(value)
    }

    override fun getMyHeadUrl(): String? {
        return commonInfoProvider?.getMyHeadUrl()
    }

    override fun convertHeadUrl(photoUrl: String?): String? {
        return commonInfoProvider?.convertHeadUrl(photoUrl)
    }

    override fun getAppKey(): String? {
        return commonInfoProvider?.getAppKey()
    }

    override fun setAppKey(value: String?) {
        commonInfoProvider?.setAppKey(value)
    }

    override fun getEMPImageUrl(photoGuid: String?): String? {
        return commonInfoProvider?.getEMPImageUrl(photoGuid)
    }

    override fun getV7EMPImageUrl(photoUrl: String?): String? {
        return commonInfoProvider?.getV7EMPImageUrl(photoUrl)
    }

    override fun pluginEnable(plugin: String?): Boolean {
        return commonInfoProvider?.pluginEnable(plugin) ?: false
    }

    override fun isMsgAccessControl(): Boolean {
        return commonInfoProvider?.isMsgAccessControl() ?: false
    }

    override fun getAppStringValue(key: String?): String? {
        return commonInfoProvider?.getAppStringValue(key)
    }

    override fun getPluginConfigValue(key: String?): String? {
        return commonInfoProvider?.getPluginConfigValue(key)
    }

    override fun initEMPParams() {
        commonInfoProvider?.initEMPParams()
    }

    override fun getPlatformType(): String? {
        return commonInfoProvider?.getPlatformType()
    }

    override fun setPlatformType(value: String?) {
        commonInfoProvider?.setPlatformType(value)
    }

    override fun getSecurityType(): String? {
        return commonInfoProvider?.getSecurityType()
    }

    override fun setSecurityType(value: String?) {
        commonInfoProvider?.setSecurityType(value)
    }

    override fun getOauthMobileAuthorize(): String {
        // Maps a null value to an empty string, unlike getOauthMobileAuthorizeUrl below, which
        // passes null through.
        return commonInfoProvider?.getOauthMobileAuthorize() ?:""
    }

    override fun getOauthMobileAuthorizeUrl(): String? {
        return commonInfoProvider?.getOauthMobileAuthorizeUrl()
    }

    override fun getEjsAuthorizeDomains(): Array<String> {
        // Returns an empty array when the provider is missing or returns null.
        return commonInfoProvider?.getEjsAuthorizeDomains() ?: emptyArray()
    }

    override fun getTaskId(): Int {
        // -1 stands for "no task id" when the provider is missing or returns null.
        return commonInfoProvider?.getTaskId() ?: -1
    }

    override fun setTaskId(taskId: Int) {
        commonInfoProvider?.setTaskId(taskId)
    }


}
