/*
 * Exposes bridge handlers that each take a LifecycleOwner, an optional JsonObject of parameters
 * and an optional callback, read named string fields from that object and pass them to utility
 * classes for mini-program launch, map navigation, payment-scheme URLs, sharing, payment,
 * main-page refresh and phone binding. getActivity turns the owner into an Activity, and several
 * handlers silently do nothing when it yields null. Results go back through the callback as
 * objects built by ECCallbackGenerator.applySuccess or applyFail. Parameter reads use Gson's get,
 * which returns null for a missing key; asString on a JSON null or non-primitive value throws
 * instead.
 */
package com.quaralia.workarea.project.ecapi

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

class BIMEcApi : IECApi {

    fun openWechatMiniprogram(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        // The mini-program id is read from the "userName" key; any missing key leaves a null that
        // is passed to CommUtils unchanged.
        val appId = params?.get("userName")?.asString
        val path = params?.get("path")?.asString
        val type = params?.get("miniprogramType")?.asString
        CommUtils.openWechatMiniprogram(getActivity(lifecycleOwner), appId, path, type)
    }

    /**
     * The three map-navigation handlers read the same keys and pass latitude and longitude on as
     * strings, without parsing or range checks.
     */
    fun startBaiduMapNavi(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        val endName = params?.get("endName")?.asString
        val lat = params?.get("latitude")?.asString
        val lng = params?.get("longitude")?.asString
        CommUtils.startBaiduMapNavi(getActivity(lifecycleOwner), endName, lat, lng)
    }

    fun startGaoDeMapNavi(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        val endName = params?.get("endName")?.asString
        val lat = params?.get("latitude")?.asString
        val lng = params?.get("longitude")?.asString
        CommUtils.startGaoDeMapNavi(getActivity(lifecycleOwner), endName, lat, lng)
    }

    fun startTencentMapNavi(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        val endName = params?.get("endName")?.asString
        val lat = params?.get("latitude")?.asString
        val lng = params?.get("longitude")?.asString
        CommUtils.startTencentMapNavi(getActivity(lifecycleOwner), endName, lat, lng)
    }

    /**
     * Payment-scheme URLs are launched directly with an ACTION_VIEW intent; all other URLs are
     * handed to WplOpenUtil; a null or absent "url" does nothing.
     */
    fun openOtherUrl(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        val url = params?.get("url")?.asString

        url?.let {
            if (it.startsWith("weixin://wap/pay?")
                    || it.startsWith("upwrp://")
                    || it.startsWith("alipays:")
                    || it.startsWith("alipay")) {

                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    val uri = Uri.parse(it)
                    intent.data = uri
                    // Starting an activity from the Application context rather than an Activity
                    // requires FLAG_ACTIVITY_NEW_TASK, otherwise Android throws instead of
                    // launching.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    EpointUtil.getApplication().startActivity(intent)
                } catch (e: Exception) {
                    // Reached when startActivity throws, for example when no installed app handles
                    // the scheme; the message is chosen by the same prefixes as the outer test.
                    var msg = ""
                    if (it.startsWith("weixin://wap/pay?")) {
                        msg = EpointUtil.getApplication().getString(R.string.xj_noinstall_wechat)
                    } else if (it.startsWith("upwrp://")) {
                        msg = EpointUtil.getApplication().getString(R.string.xj_noinstall_unionpay)
                    } else if (it.startsWith("alipays:") || it.startsWith("alipay")) {
                        msg = EpointUtil.getApplication().getString(R.string.xj_noinstall_alipay)
                    } else {
                        msg = "应用未安装"
                    }
                    ToastUtil.toastShort(msg)
                }
            } else {
                // Unlike the scheme branch, this path receives the owner itself, not an Activity.
                WplOpenUtil.openUrl(lifecycleOwner, it)
            }


        }

    }

    /**
     * A Fragment that is not attached returns a null activity, and any owner that is neither a
     * Fragment nor an Activity also gives null.
     */
    private fun getActivity(lifecycleOwner: LifecycleOwner): Activity? {
        return when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }
            is Activity -> {
                lifecycleOwner
            }
            else -> {
                null
            }
        }
    }

    /**
     * 分享
     */
    fun share(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        // A null parameter object fails immediately with a localized input-error message, and
        // nothing is routed.
        if (params == null) {
            callback?.invoke(
                    ECCallbackGenerator.applyFail(
                            EpointUtil.getApplication().getString(R.string.ybs_error_input)
                    )
            )
            return
        }
        // Absent share fields become empty strings and platformType defaults to "0", so the plugin
        // always receives every key.
        val map = HashMap<String, String>()
        map["title"] = params.get("shareTitle")?.asString ?: ""
        map["url"] = params.get("shareURL")?.asString ?: ""
        map["content"] = params.get("shareText")?.asString ?: ""
        map["shareType"] = ""
        map["imgId"] = "2131624067"
        map["method"] = "shareWithPlatform"
        map["platformType"] = params.get("platformType")?.asString ?: "0"
        // The share request goes through PluginRouter to the "epointshare.provider.epointShare"
        // provider; onResponse ignores the returned object and reports a plain success.
        PluginRouter.getInstance()
            .route(getActivity(lifecycleOwner), "epointshare.provider.epointShare", map, object :
                SimpleCallBack<JsonObject?> {
                override fun onResponse(obj: JsonObject?) {
                    callback?.invoke(ECCallbackGenerator.applySuccess())
                }

                override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                    // When errorText is null, Kotlin's toString on a nullable value gives the text
                    // "null", which becomes the failure message.
                    callback?.invoke(ECCallbackGenerator.applyFail(errorText.toString()))
                }

            })
    }

    /**
     * 支付宝
     */
    fun payAliPay(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        // With no Activity, no payment starts and the callback is never invoked; a missing
        // "orderInfo" is sent as an empty string.
        val activity = getActivity(lifecycleOwner)
        activity?.let {
            val orderInfo = params?.get("orderInfo")?.asString ?: ""
            PayUtils.alipayPay(activity, orderInfo, object : PayUtils.AlipayNotify {
                override fun success() {
                    callback?.invoke(ECCallbackGenerator.applySuccess())
                }

                override fun failure() {
                    // The Activity is resolved again at failure time; if it is gone by then, the
                    // callback receives null rather than a failure object.
                    callback?.invoke(
                            getActivity(lifecycleOwner)?.let { it1 ->
                                ECCallbackGenerator.applyFail(it1.getString(R.string.payfail))
                            }
                    )
                }

                // Loading notifications from PayUtils are ignored.
                override fun loadinging() {}
            })
        }

    }

    /**
     * 微信
     */
    fun payWX(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
    }

    /**
     * 发起支付
     */
    fun startPay(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        // Success is reported as soon as CommUtils.pay returns, so it means only that the payment
        // call was made, not that it completed.
        val activity = getActivity(lifecycleOwner)
        activity?.let {
            val tn = params?.get("tn")?.asString ?: ""
            val mode = params?.get("mode")?.asString ?: ""
            CommUtils.pay(activity, tn, mode)
            callback?.invoke(ECCallbackGenerator.applySuccess())
        }

    }

    /**
     * 刷新首页
     */
    fun refreshMain(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        // The Activity only gates the call here; CommUtils.refreshMain receives just the area code
        // and name, with empty strings for missing keys.
        val activity = getActivity(lifecycleOwner)
        activity?.let {
            val areacode = params?.get("areacode")?.asString ?: ""
            val areaname = params?.get("areaname")?.asString ?: ""
            CommUtils.refreshMain(areacode, areaname)
            callback?.invoke(ECCallbackGenerator.applySuccess())
        }

    }

    /**
     * 绑定手机号
     */
    fun bindPhone(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        // As in refreshMain, success means only that bindPhone was started; without an Activity
        // nothing happens and the callback is not invoked.
        val activity = getActivity(lifecycleOwner)
        activity?.let {
            CommUtils.bindPhone(activity)
            callback?.invoke(ECCallbackGenerator.applySuccess())
        }
    }

    /**
     * Builds a three-item chooser of map apps and, on a click, launches the chosen app with the
     * shared coordinate map.
     */
    fun startNavigation(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject?) -> Unit)?) {
        val lat = params?.get("lat")?.asString
        val lon = params?.get("lon")?.asString
        val end = params?.get("end")?.asString
        val coordinate = params?.get("coordinate")?.asString

        // The coordinate system defaults to "bd09ll"; for example "百度坐标" or "bd09ll" keeps it,
        // while "gcj02" or any other non-empty text switches to "gcj02".
        var coordinateType = "bd09ll"
        if (!coordinate.isNullOrEmpty()) {
            if (coordinate.contains("百度")
                    || coordinate == "bd09ll") {
                coordinateType = "bd09ll"
            } else {
                coordinateType = "gcj02"
            }
        }


        // All of lat, lon and end must be non-blank, otherwise the call fails with "缺少参数" and no
        // menu appears.
        if (!lat.isNullOrBlank()
                && !lon.isNullOrBlank()
                && !end.isNullOrBlank()) {
            val map = HashMap<String, String>()
            map["latitude"] = lat ?: ""
            map["longitude"] = lon ?: ""
            map["coordinate"] = coordinateType
            map["destination"] = end ?: ""

            // Installed state is checked once, while the labels are built, and stored as the
            // "(未安装)" suffix; the array order 0, 1, 2 must match the click branches below.
            val strings = arrayOf(
                    "百度地图" + if (BIMCommonUtil.isAppInstalled(getActivity(lifecycleOwner), "com.baidu.BaiduMap")) "" else "(未安装)",
                    "高德地图" + if (BIMCommonUtil.isAppInstalled(getActivity(lifecycleOwner), "com.autonavi.minimap")) "" else "(未安装)",
                    "腾讯地图" + if (BIMCommonUtil.isAppInstalled(getActivity(lifecycleOwner), "com.tencent.map")) "" else "(未安装)"
            )

            val menu = ActionSheet(getActivity(lifecycleOwner))
            menu.setCancelButtonText("取消")
            menu.addItems(strings)
            // The click handler tests the label text rather than checking again, so an app
            // installed after the sheet opened is still treated as missing;
            // return@setItemClickListener leaves only this listener.
            menu.setItemClickListener { position, v ->
                when (position) {
                    0 -> {
                        if (strings[0].contains("未安装")) {
                            ToastUtil.toastShort("请先安装百度地图")
                            return@setItemClickListener
                        } else {
                            BIMCommonUtil.invokeBaiDuMap(getActivity(lifecycleOwner), map)
                        }
                    }
                    1 -> {
                        if (strings[1].contains("未安装")) {
                            ToastUtil.toastShort("请先安装高德地图")
                            return@setItemClickListener
                        } else {
                            BIMCommonUtil.invokeAuToNaveMap(getActivity(lifecycleOwner), map)
                        }
                    }
                    2 -> {
                        if (strings[2].contains("未安装")) {
                            ToastUtil.toastShort("请先安装腾讯地图")
                            return@setItemClickListener
                        } else {
                            BIMCommonUtil.invokeQQMap(getActivity(lifecycleOwner), map)
                        }
                    }
                }
            }
            menu.show()
            // Success is reported once the sheet is shown, before the user picks an app or
            // cancels.
            callback?.invoke(ECCallbackGenerator.applySuccess())
        } else {
            callback?.invoke(ECCallbackGenerator.applyFail("缺少参数"))
        }

    }

}
