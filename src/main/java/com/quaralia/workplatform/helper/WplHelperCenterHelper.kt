/*
 * Starts the help-center features: when the new assistant is enabled by string resources it
 * optionally begins screenshot listening and fetches maintenance notices. Notices are parsed from
 * the "noticelist" field with the shared Gson instance, stored in maintenanceList and, if any
 * exist, shown in a non-cancelable WplMaintenanceNoticeDialog through the owner's activity
 * fragment manager.
 */
package com.quaralia.workplatform.helper

import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

import com.quaralia.app.R
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.core.util.EpointUtil
import com.quaralia.epointscreenshot.util.ScreenShotListenManager
import com.quaralia.workplatform.data.restapi.api.MaintenanceApiCall
import com.quaralia.workplatform.data.restapi.domain.WplMaintenanceBean
import com.quaralia.workplatform.features.helpercenter.WplMaintenanceNoticeDialog
import com.quaralia.workplatform.util.WplLifecycleUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * desc   : 帮助中心 帮助助手相关
 */
object WplHelperCenterHelper {
    /**
     * Holds the last non-empty notice list received; stays null until one arrives and is not
     * cleared by empty or failed responses.
     */
    var maintenanceList: Array<WplMaintenanceBean>? = null
    val gson = Gson()

    /**
     * 启用新的帮助助手
     */
    fun enableNew(): Boolean {
        // The sense is inverted: the new assistant counts as enabled when the resource
        // helpcenter_disable is "0".
        return TextUtils.equals(EpointUtil.getApplication().getString(R.string.helpcenter_disable), "0")
    }

    /**
     * 是否启用截屏监听
     */
    fun enableScreenShot(): Boolean {
        return TextUtils.equals(EpointUtil.getApplication().getString(R.string.helpcenter_screenshot_enable), "1")
    }

    /**
     *开启监听截屏，并获取维护公告
     */
    fun start(lifecycleOwner: LifecycleOwner) {
        // Screenshot listening needs both flags; notices are fetched whenever the new assistant is
        // enabled.
        if (enableNew()) {
            if (enableScreenShot()) {
                ScreenShotListenManager.getInstance().startListen()
            }
            getMaintenanceNoticeList(lifecycleOwner)
        }
    }

    /**
     * 获取维护公告信息
     */
    fun getMaintenanceNoticeList(lifecycleOwner: LifecycleOwner) {
        // 未配置帮助中心地址时不获取维护公告
        if (WplRestApiUrlHelper.HelpCenterRestUrl.isBlank()) return
        // If no activity can be resolved from the owner, the request is never made.
        WplLifecycleUtil.getActivity(lifecycleOwner)?.supportFragmentManager?.apply {
            MaintenanceApiCall.getAllNotice(0, 10, 0)?.compose(Transformer.switchSchedulers())
                ?.subscribe(object : DataObserver<JsonObject>() { // 获取公告
                    override fun onSuccess(dataObject: JsonObject?) {
                        // A missing "noticelist" field gives null here, which the next check
                        // treats like an empty list.
                        val list: Array<WplMaintenanceBean>? = gson.fromJson(
                            dataObject?.get("noticelist"),
                            object : TypeToken<Array<WplMaintenanceBean>>() {}.type
                        )
                        if (!list.isNullOrEmpty()) {
                            maintenanceList = list
                            WplMaintenanceNoticeDialog().let {
                                it.isCancelable = false
                                it.show(this@apply)
                            }
                        }
                    }

                    // Errors are ignored, so no dialog appears and maintenanceList keeps its
                    // previous value.
                    override fun onError(code: Int, msg: String, dataObject: JsonObject) {
                    }
                })
        }
    }
}
