/*
 * Writes a usage record for the signed-in user through the daily records plugin, sending it as
 * JSON over the plugin router.
 */
package com.quaralia.app.util

import android.os.Build
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.device.OsUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.router.PluginRouter
import com.google.gson.Gson

object RecordsUtil {

    val gson = Gson()

    /**
     * 写入日报
     *
     * @param type 记录的类型
     */
    @JvmStatic
    fun recordW(type: String) {

        // Inside apply the receiver is the display name, so length and this refer to it; an empty
        // name skips recording entirely.
        EpointServiceLoader.get(ICommonInfoProvider::class.java).userInfo.optString("displayname").apply {
            if (length > 0) {
                // Carries the caller's type, device model, work area version, current epoch
                // milliseconds as text, and HarmonyOS or Android.
                var localHashMap = hashMapOf(
                    "type" to type,
                    "displayname" to "$this",
                    "devicemodel" to "${Build.MODEL}",
                    "version" to VersionUtil.getWorkAreaVersion(),
                    "date" to System.currentTimeMillis().toString(),
                    "systemname" to if (OsUtil.isHarmonyOS()) "HarmonyOS" else "Android",
                )
                var mapOf = mapOf(
                    "method" to "write",
                    "log" to gson.toJson(localHashMap),
                    "type" to "6"
                )
                PluginRouter.getInstance()
                    .route(EpointUtil.getApplication(), "dailyrecords.provider.localOperation", mapOf, null)
            }
        }
    }

}
