/*
 * Bridges two script calls onto native UI, reading options from a JSON params object. One shows a
 * snack bar through ECSnackBarUtil. The other rewrites the title in that same params object before
 * passing it to the inherited select.
 */
package com.quaralia.ec.business.businessapi

import androidx.lifecycle.LifecycleOwner

import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.api.ECAppletUIApi
import com.quaralia.ec.business.R
import com.quaralia.ec.business.util.ECSnackBarUtil
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.google.gson.JsonObject

open class ECBusinessUIApi : ECAppletUIApi() {

    /**
     * snackbar自定义参数
     * message：提示内容
     * duration：时长，默认1000
     * buttonName：按钮文本，默认空
     * position ：snackbar位置，可选为"top"、"center"或空，默认空
     * iconType：指定弹窗icon类型，默认0
     */
    open fun toastAndEvent(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val message = params?.get("message")?.asString
        // Missing keys fall back to 1000 for duration and 0 for iconType; message and buttonName
        // stay null when absent.
        val duration = params?.get("duration")?.asInt ?: 1000
        val buttonName = params?.get("buttonName")?.asString
        val position = params?.get("position")?.asString
        val iconType = params?.get("iconType")?.asInt ?: 0
        // 位置类型：2为顶部，1为居中，0为默认
        val gravity = if (position == "top") {
            2
        } else if (position == "center") {
            1
        } else {
            0
        }
        ECSnackBarUtil.showSnackBar(
            lifecycleOwner,
            message,
            buttonName,
            duration,
            gravity,
            iconType,
        ) {
            // Success is reported from the lambda handed to showSnackBar, so it happens whenever
            // that utility runs the lambda, not when this method returns.
            callback?.invokeSuccess()
        }
    }

    /**
     * 根据isMultiSelect参数，在标题后追加多选或单选提示
     */
    override fun select(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?, callback: ((JsonObject) -> Unit)?
    ) {
        // A missing title becomes "", so the resulting title is just the localized suffix.
        var title = params?.get("title")?.asString ?: ""
        val isMultiSelect = params?.get("isMultiSelect")?.asString
        // Only the string "1" counts as multi-select. "0", any other value or an absent key gets
        // the single-select suffix.
        if (isMultiSelect == "1") {
            // The title is written back into the caller's params object, which super.select then
            // reads. With null params nothing is written and super receives null.
            params?.addProperty(
                "title",
                title + EpointUtil.getApplication().getString(R.string.ec_multi_select)
            )
        } else {
            params?.addProperty(
                "title",
                title + EpointUtil.getApplication().getString(R.string.ec_single_select)
            )
        }

        super.select(lifecycleOwner, params, callback)
    }
}
