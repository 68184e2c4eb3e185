/*
 * Starts speech recognition through the plugin router's "speech.provider.recognize" route, but
 * only once microphone permission is granted. Otherwise it only asks for the permission and
 * returns, so the caller has to call startSpeech again after the grant.
 */
package com.quaralia.ec.business.delegators

import android.content.Context

import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.core.util.device.PermissionUtil
import com.quaralia.ec.delegators.IECSpeechDelegator
import com.quaralia.plugin.router.PluginRouter
import com.google.gson.JsonObject

import java.util.HashMap

open class ECDefaultSpeechDelegator : IECSpeechDelegator {

    override fun startSpeech(context: Context?, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        if (PermissionUtil.checkPermissionAllGranted(context, PermissionUtil.PERMISSION_MICROPHONE)) {
            // The route always gets an empty map, so the params argument never reaches the
            // recognizer.
            PluginRouter.getInstance().route(context, "speech.provider.recognize", HashMap<String, Any>(), (object : SimpleCallBack<JsonObject> {
                override fun onResponse(response: JsonObject?) {
                    callback?.invoke(response)
                }

                override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                    // On failure the callback is never invoked; a non-empty error text is only
                    // shown as a toast.
                    if (errorText.isNullOrEmpty().not()) {
                        ToastUtil.toastShort(errorText)
                    }
                }
            }))
        } else {
            PermissionUtil.startRequestPermissions(context, PermissionUtil.PERMISSION_MICROPHONE, PermissionUtil.REQUESTCODE_PERMISSION_MICROPHONE)
        }
    }
}
