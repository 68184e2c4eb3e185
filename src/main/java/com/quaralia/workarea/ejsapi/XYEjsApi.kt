/*
 * Provides native actions that a web page can call: map navigation, payment, sharing, phone
 * binding, opening URLs and mini programs. Every action method has the same shape: it reads string
 * fields from a JSON params object, resolves the hosting Activity through getActivity, and hands
 * off to CommUtils, PayUtils, BIMCommonUtil, WplOpenUtil or the plugin router. Some methods reply
 * through ECCallbackGenerator success or failure objects, while others never touch the callback.
 * Some methods skip all work when no Activity can be resolved; others pass a possibly null
 * Activity straight on.
 */
package com.quaralia.workarea.ejsapi

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.ui.widget.popmenu.ActionSheet
import com.quaralia.workarea.R
import com.quaralia.workarea.utils.BIMCommonUtil
import com.quaralia.workarea.utils.CommUtils
import com.quaralia.workarea.utils.PayUtils
import com.quaralia.workplatform.util.WplOpenUtil
import com.google.gson.JsonObject

class XYEjsApi : IECApi{
    /**
     * Missing endName, latitude or longitude are passed on as null, the Activity may be null, and
     * the callback is never invoked.
     */
    fun startGaoDeMapNavi(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        lifecycleOwner.let {
            val endName =  params?.get("endName")?.asString
            val latitude =  params?.get("latitude")?.asString
            val longitude =  params?.get("longitude")?.asString
            CommUtils.startGaoDeMapNavi(getActivity(it),endName,latitude,longitude)
        }
    }

    /**
     * Uses the same payment-scheme check as the business-page override, but non-payment URLs open
     * through WplOpenUtil with the owner. A missing url does nothing, and the callback is never
     * invoked.
     */
    fun openOtherUrl(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        lifecycleOwner.let {
            var url = params?.get("url")?.asString
            if (url != null) {
                //判断响应支付APP链接
                if (url.startsWith("weixin://wap/pay?")
                        || url.startsWith("upwrp://")
                        || url.startsWith("alipays:")
                        || url.startsWith("alipay")
                ) {
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        EpointUtil.getApplication().startActivity(intent)
                    } catch (e: Exception) {
                        // The message is chosen by URL prefix once the launch has thrown, e.g.
                        // "alipays:..." gets the alipay string.
                        var msg = ""
                        if (url.startsWith("weixin://wap/pay?")) {
                            msg = EpointUtil.getApplication().getString(R.string.xj_noinstall_wechat)
                        } else if (url.startsWith("upwrp://")) {
                            msg = EpointUtil.getApplication().getString(R.string.xj_noinstall_unionpay)
                        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                            msg = EpointUtil.getApplication().getString(R.string.xj_noinstall_alipay)
                        } else {
                            msg = "应用未安装"
                        }
                        ToastUtil.toastShort(msg)
                    }
                } else {
                    WplOpenUtil.openUrl(it, url)
                }
            }
        }
    }

    /**
     * A Fragment yields its activity, which is null while detached. An Activity yields itself, and
     * any other owner yields null, which callers either guard with ?.let or pass through.
     */
    fun getActivity(lifecycleOwner: LifecycleOwner): Activity? {
        return if (lifecycleOwner is Fragment) {
            lifecycleOwner.activity
        } else if (lifecycleOwner is Activity) {
            lifecycleOwner
        } else {
            return null
        }
    }

    fun share(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        // Null params fail at once with the input-error string, so the router is never reached.
        if (params == null) {
            callback?.invoke(
                ECCallbackGenerator.applyFail(
                    EpointUtil.getApplication()
                        .getString(R.string.ybs_error_input)
                )
            );
            return
        }
        // Absent share fields become empty strings, so the map always carries all seven keys;
        // platformType defaults to "0".
        val map = HashMap<String, String>()
        val shareTitle = params.get("shareTitle")?.asString ?: ""
        map.put("title", shareTitle)
        val shareURL = params.get("shareURL")?.asString ?: ""
        map.put("url", shareURL)
        var shareText = params.get("shareText")?.asString ?: ""
        map.put("content", shareText)
        map.put("shareType", "")
        map.put("imgId", "2131624067")
        map.put("method", "shareWithPlatform")
        val platformType = params.get("platformType")?.asString?:"0"
        map.put("platformType", platformType)
        // The route is called with the resolved Activity, which may be null. Any response counts
        // as success, and a failure forwards the router's message; a null message becomes the text
        // "null" through toString.
        PluginRouter.getInstance()
                .route(getActivity(lifecycleOwner), "epointshare.provider.epointShare", map, object : SimpleCallBack<JsonObject> {
                    override fun onResponse(obj: JsonObject?) {
                        callback?.invoke(ECCallbackGenerator.applySuccess())
                    }

                    override fun onFailure(statusCode: Int, errorMsg: String?, obj: JsonObject?) {
                        callback?.invoke(ECCallbackGenerator.applyFail(errorMsg.toString()))
                    }
                })
    }

    fun payAliPay(lifecycleOwner: LifecycleOwner,params:JsonObject?,callback: ((JsonObject?) -> Unit)?){
        // With no resolvable Activity nothing runs and the callback is never called; a missing
        // orderInfo is sent as an empty string.
        getActivity(lifecycleOwner)?.let {hostActivity->
            val orderInfo = params?.get("orderInfo")?.asString ?: ""
            PayUtils.alipayPay(hostActivity, orderInfo, object : PayUtils.AlipayNotify {
                override fun success() {
                    callback?.invoke(ECCallbackGenerator.applySuccess())
                }

                // The Activity is resolved again at failure time, and if none is found by then the
                // callback receives null instead of a failure object.
                override fun failure() {
                    callback?.invoke(getActivity(lifecycleOwner)?.let {
                        ECCallbackGenerator.applyFail(it.getString(R.string.payfail))
                    })
                }

                override fun loadinging() {

                }

            })
        }
    }

    fun payWX(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {

    }

    fun startPay(
            lifecycleOwner: LifecycleOwner,
            params: JsonObject?,
            callback: ((JsonObject?) -> Unit)?
    ) {
        // The success reply is sent as soon as CommUtils.pay returns, without waiting for any
        // later payment result. A missing tn or mode is sent as an empty string.
        getActivity(lifecycleOwner)?.let {
            val types = params?.get("tn")?.asString ?: ""
            val mode = params?.get("mode")?.asString ?: ""
            CommUtils.pay(it, types, mode)
            callback?.invoke(ECCallbackGenerator.applySuccess())
        }
    }

    fun refreshMain(
            lifecycleOwner: LifecycleOwner,
            params: JsonObject?,
            callback: ((JsonObject?) -> Unit)?
    ) {
        getActivity(lifecycleOwner)?.let {
            // areacode and areaname are read into the locals named countdown and remindTime and
            // passed in that order, with empty strings when absent.
            val countdown = params?.get("areacode")?.asString ?: ""
            val remindTime = params?.get("areaname")?.asString ?: ""
            CommUtils.refreshMain(countdown, remindTime)
            callback?.invoke(ECCallbackGenerator.applySuccess())
        }
    }

    fun bindPhone(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        // With no resolvable Activity neither the bind call nor the callback runs.
        getActivity(lifecycleOwner)?.let {
            CommUtils.bindPhone(it)
            callback?.invoke(ECCallbackGenerator.applySuccess())
        }
    }

    fun startBaiduMapNavi(
            lifecycleOwner: LifecycleOwner,
            params: JsonObject?,
            callback: ((JsonObject?) -> Unit)?
    ) {
        // Unlike startGaoDeMapNavi there is no scoping block here, but the effect matches: nulls
        // pass straight through and the callback is never invoked.
        val endName = params?.get("endName")?.asString
        val latitude = params?.get("latitude")?.asString
        val longitude = params?.get("longitude")?.asString
        CommUtils.startBaiduMapNavi(getActivity(lifecycleOwner),endName,latitude,longitude)

    }

    fun startTencentMapNavi(
            lifecycleOwner: LifecycleOwner,
            params: JsonObject?,
            callback: ((JsonObject?) -> Unit)?
    ) {
        val endName = params?.get("endName")?.asString
        val latitude = params?.get("latitude")?.asString
        val longitude = params?.get("longitude")?.asString
        CommUtils.startTencentMapNavi(getActivity(lifecycleOwner),endName,latitude,longitude)

    }

    fun openWechatMiniprogram(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject?) -> Unit)?
    ) {
        // All three fields may be null and are passed on as read; no reply is sent to the caller.
        val userName = params?.get("userName")?.asString
        val path = params?.get("path")?.asString
        val miniprogramType = params?.get("miniprogramType")?.asString
        CommUtils.openWechatMiniprogram(getActivity(lifecycleOwner),userName,path,miniprogramType)

    }

    fun startNavigation(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?, callback: ((JsonObject?) -> Unit)?
    ) {

        val lat = params?.get("lat")?.asString
        val lon = params?.get("lon")?.asString
        val end = params?.get("end")?.asString

        // The value is normalised to one of two strings. Null or empty gives bd09ll, and a value
        // containing 百度 or equal to bd09ll also gives bd09ll. Anything else gives gcj02, e.g.
        // "wgs84" becomes gcj02.
        var coordinate = params?.get("coordinate")?.asString
        if (coordinate.isNullOrEmpty())
            coordinate = "bd09ll"
        else if (!coordinate.contains("百度") && coordinate != "bd09ll")
            coordinate = "gcj02"
        else
            coordinate = "bd09ll"

        // This check runs after normalisation, so a blank lat, lon or end fails with the
        // missing-parameter message before any sheet is built.
        if (lat.isNullOrBlank() || lon.isNullOrBlank() || end.isNullOrBlank()) {
            callback?.invoke(ECCallbackGenerator.applyFail("缺少参数"))
            return
        }

        // The same map is shared by all three launch calls in the click handler.
        val data = HashMap<String, String>()
        data["latitude"] = lat
        data["longitude"] = lon
        data["coordinate"] = coordinate
        data["destination"] = end


        // Installation of each package is checked once, when the sheet is built. A missing app
        // gets the 未安装 suffix on its label, and the click handler tests that label later instead
        // of checking again.
        val mapperName = arrayOf(
            "百度地图"+ if (BIMCommonUtil.isAppInstalled(getActivity(lifecycleOwner), "com.baidu.BaiduMap"))  "" else "(未安装)",
            "高德地图"+ if (BIMCommonUtil.isAppInstalled(getActivity(lifecycleOwner), "com.autonavi.minimap")) "" else "(未安装)",
            "腾讯地图"+ if (BIMCommonUtil.isAppInstalled(getActivity(lifecycleOwner), "com.tencent.map")) "" else "(未安装)"

        )

        val actionSheet = ActionSheet(getActivity(lifecycleOwner))
        actionSheet.setCancelButtonText("取消")
        actionSheet.addItems(mapperName)
        // which is the 0-based item index in mapperName order. Picking an uninstalled app only
        // shows a toast, and indices outside 0..2 match no branch and do nothing.
        actionSheet.setItemClickListener { which, v ->
            when (which) {
                0 ->
                    if (mapperName.get(0).contains("未安装")) {
                        ToastUtil.toastShort("请先安装百度地图")
                        return@setItemClickListener
                    } else {
                        BIMCommonUtil.invokeBaiDuMap(getActivity(lifecycleOwner), data)
                    }
                1 ->
                    if (mapperName.get(1).contains("未安装")) {
                        ToastUtil.toastShort("请先安装高德地图")
                        return@setItemClickListener
                    } else {
                        BIMCommonUtil.invokeAuToNaveMap(getActivity(lifecycleOwner), data)
                    }
                2 ->
                    if (mapperName.get(2).contains("未安装")) {
                        ToastUtil.toastShort("请先安装腾讯地图")
                        return@setItemClickListener
                    } else {
                        BIMCommonUtil.invokeQQMap(getActivity(lifecycleOwner), data);
                    }
            }

        }
        actionSheet.show()

        // Success is sent as soon as the sheet is shown, before the user picks an app or cancels.
        callback?.invoke(ECCallbackGenerator.applySuccess())
    }


}
