/*
 * Checks for virtual positioning apps. A source flow that runs on the IO dispatcher yields a
 * string. The collector pairs that string with a list of such apps, taken either from a bundled
 * asset or from a string resource, and hands both to the device api with the callback.
 */
package com.quaralia.ec.api

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.io.FileUtil
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class IsHasVirtualPosAppLauncher(
    private val callback: ((JsonObject) -> Unit)?,
    private val virtualPositioningAppsId: Int,
    private val api: ECAppletDeviceApi,
    private val lifecycleOwner: LifecycleOwner
) {

    /**
     * Upstream errors go to the handler built from the callback. The collect block runs in the
     * caller's coroutine context, not on IO, because flowOn only moves the upstream work.
     */
    suspend fun run() {
        flow(isHasVirtualPosAppSource())
            .flowOn(Dispatchers.IO)
            .catch(isHasVirtualPosAppErrorHandler(callback))
            .collect {
                // No resource id given: fall back to the bundled asset list
                if (virtualPositioningAppsId == 0) {
                    val virtualPositioningApp =
                        FileUtil.getAssets("virtual_positioning_apps.json")
                    // If either the asset text or the emitted value is empty, no api method runs
                    // here and the callback is never invoked.
                    if (!TextUtils.isEmpty(virtualPositioningApp) && !TextUtils.isEmpty(it)) {
                        api.analyzeHasVirtualApps(
                            it,
                            virtualPositioningApp,
                            callback
                        )
                    }
                } else {
                    val virtualPositioningAppsString =
                        EpointUtil.getApplication().getString(virtualPositioningAppsId)
                    // A resource id that points to an empty string likewise ends without calling
                    // the api or the callback.
                    if (virtualPositioningAppsString.isNotEmpty()) {
                        api.getVirtualPosJson(
                            lifecycleOwner,
                            virtualPositioningAppsString,
                            it,
                            callback
                        )
                    }
                }
            }
    }
}
