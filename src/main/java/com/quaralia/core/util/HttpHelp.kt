package com.quaralia.core.util

import android.os.Build
import android.util.Base64
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import org.json.JSONObject

/**
 * Values of the request headers "User-Token" and "MobileFrame-Info". Each is a JSON object sent
 * as Base64 text, since header values must stay ASCII.
 */
object HttpHelp {

    /**
     * The signed-in user: loginid and userguid (empty when nobody is signed in).
     */
    fun obtainUserTokenInfo(): String {
        val userInfo = EpointServiceLoader.get(ICommonInfoProvider::class.java).getUserInfo()
        val json = JSONObject()
        json.put("loginid", userInfo?.optString("loginid") ?: "")
        json.put("userguid", userInfo?.optString("userguid") ?: "")
        return encode(json)
    }

    /**
     * The app and device: app key, app version, platform, OS version and device model.
     */
    fun obtainMobileFrameInfo(): String {
        val app = EpointUtil.getApplication()
        val versionName = try {
            app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        val json = JSONObject()
        json.put("appkey", EpointServiceLoader.get(ICommonInfoProvider::class.java).appKey)
        json.put("appversion", versionName)
        json.put("platform", "android")
        json.put("osversion", Build.VERSION.RELEASE ?: "")
        json.put("devicemodel", Build.MODEL ?: "")
        return encode(json)
    }

    private fun encode(json: JSONObject): String =
        Base64.encodeToString(json.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
