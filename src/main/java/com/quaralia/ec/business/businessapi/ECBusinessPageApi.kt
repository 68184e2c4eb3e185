package com.quaralia.ec.business.businessapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.quaralia.ec.IECApplet
import com.quaralia.ec.api.ECAppletPageApi
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.util.ECJsonConverter
import com.quaralia.ec.weex.ECWeexCardView
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.plugin.router.PluginRouter
import com.google.gson.JsonObject

open class ECBusinessPageApi : ECAppletPageApi() {

    override fun open(
            lifecycleOwner: LifecycleOwner,
            params: JsonObject?,
            callback: ((JsonObject) -> Unit)?
    ) {
        val pageUrl = params?.get("pageUrl")?.asString

        val appId = (lifecycleOwner as? IECApplet)?.provideAppId()
        if (!pageUrl.isNullOrEmpty()) {
            // The rewrite runs only when the owner supplies a non-empty appId that the URL
            // contains. For example, appId "abc" turns ".../abc.workflow/index" into
            // ".../abc/index". params is changed in place, so super.open sees the new URL.
            if (!appId.isNullOrEmpty() && pageUrl?.contains(appId) == true) {
                //特殊适配：将 pageUrl 中的 "appId.workflow" 替换为 appId
                val str = appId + ".workflow"
                val replacePageUrl = pageUrl.replace(str, appId)
                params?.addProperty("pageUrl", replacePageUrl)
            }
        }

        super.open(lifecycleOwner, params, callback)
    }

    //打开本地页面：支持路由地址、plugin 协议及类名
    override fun openLocal(
            lifecycleOwner: LifecycleOwner,
            params: JsonObject?,
            callback: ((JsonObject) -> Unit)?
    ) {
        try {
            val owner = lifecycleOwner
            // This activity is the navigation target or context for every path below. Owners of
            // any other type, or a card view without an Activity context, leave it null.
            val activity: Activity? = when {
                owner is Fragment -> owner.activity
                owner is Activity -> owner
                owner is ECWeexCardView && owner.context is Activity -> owner.context as Activity
                else -> null
            }

            val className = params?.get("className")?.asString
            // A class name starting with "/" is treated as a router path. A "data" member is
            // converted to the bundle only when it is a JSON object; otherwise it is ignored.
            if (!className.isNullOrEmpty() && className.startsWith(
                            "/"
                    )
            ) {//中台路由模式
                val data = params?.get("data")
                if (data != null && data.isJsonObject) {
                    PageRouter.getsInstance().build(className).withTarget(activity)
                            .withBundle(ECJsonConverter.convertJsonToBundle(data.asJsonObject))
                            .navigation()
                } else {
                    PageRouter.getsInstance().build(className).withTarget(activity).navigation()
                }
                // Returning here keeps router paths away from the class-name remapping below.
                return
            } else if (!className.isNullOrEmpty() && className.startsWith("plugin://")) {
                val data = params?.get("data")
                // The Boolean result of openPluginUri is ignored, and the callback is not called
                // on this path. A non-object "data" makes asJsonObject throw, which the outer
                // catch reports.
                openPluginUri(
                        activity, className,
                        ECJsonConverter.convertJsonToBundle(data?.asJsonObject)
                )
                return
            }

            //个人选人
            val personChooseActivity =
                    try {
                        Class.forName("com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity")
                        "com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity"
                    } catch (e: Exception) {
                        "com.quaralia.app.widget.chooseperson.ChoosePersonActivity"
                    }

            // Both legacy person-choose names map to the class found above. Any other name passes
            // through unchanged, including null.
            var realClassName = if (TextUtils.equals(
                            className,
                            "com.quaralia.baseapp.component.chooseperson.PersonChooseActivity"
                    ) || TextUtils.equals(
                            className,
                            "com.quaralia.app.widget.chooseperson.ChoosePersonActivity"
                    )
            ) {
                personChooseActivity
            } else {
                className
            }

            if (TextUtils.equals(
                            realClassName,
                            "com.quaralia.baseapp.component.search.CommonSearchActivity"
                    )
            ) {//搜索页面跳转需要传组件名，这里暂时不支持
                callback?.invokeFail("请通过invokePluginApi调用组件API的方式打开搜索界面")
                return
            } else if (TextUtils.equals(
                            realClassName,
                            "com.quaralia.baseapp.component.media.ShootActivity"
                    )
            ) {//兼容旧包名
                realClassName = "com.quaralia.ui.component.media.ShootActivity"
            }
            // The remapped name is written back so that super.openLocal launches it rather than
            // the requested one.
            params?.addProperty("className", realClassName)

            // Any name containing "ShootActivity" is started through a static go(Activity, int,
            // int). maxDuration defaults to 20 and is passed multiplied by 100, so 20 becomes
            // 2000. The callback is stored before the call so that onActivityResult can find it.
            if (!realClassName.isNullOrEmpty() && realClassName.contains("ShootActivity")) {//拍照或录像
                val maxDuration = params?.get("maxDuration")?.asInt ?: 20
                val payload = Class.forName(realClassName)
                val showMethod = payload.getMethod("go", Activity::class.java, Int::class.java, Int::class.java)
                showMethod?.let {
                    callbackPool[FLAG_RECORD_VIDEO.toString()] = callback
                    it.invoke(payload, activity, FLAG_RECORD_VIDEO, maxDuration * 100)
                }
            } else if (TextUtils.equals(realClassName, personChooseActivity)) {
                // The request code is added to params as "_reqeustcode" for the base openLocal,
                // under the same key spelling.
                callbackPool[FLAG_CHOOSE_PERSON.toString()] = callback
                params?.addProperty("_reqeustcode", FLAG_CHOOSE_PERSON)
                super.openLocal(lifecycleOwner, params, callback)
            } else {
                super.openLocal(lifecycleOwner, params, callback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.invokeFail(e.message)
        }

    }

    fun openPluginUri(context: Context?, uriStr: String?, extras: Bundle?): Boolean {
        val uri: Uri = Uri.parse(uriStr)
        if (!uri.isHierarchical || !"plugin".equals(uri.scheme, ignoreCase = true)) {
            return false
        }
        val pluginTag = uri.host
        val paramSet = uri.queryParameterNames
        val paramMap: MutableMap<String, String> = HashMap(paramSet.size)
        for (key in paramSet) {
            // Query parameters whose value is null are skipped. Extras with null values are
            // skipped as well, below.
            if (uri.getQueryParameter(key) != null) {
                val value = uri.getQueryParameter(key)!!
                paramMap[key] = value
            }
        }
        extras?.let {
            for (key in it.keySet()) {
                val obj = it[key]
                if (obj != null) {
                    paramMap[key] = obj.toString()
                }
            }
        }
        if (!TextUtils.isEmpty(pluginTag)) {
            PluginRouter.getInstance().route(context, pluginTag, paramMap, null)
            return true
        }
        return false
    }

    /**
     * These are the request codes passed to the launched screens, and their string forms are the
     * keys in callbackPool.
     */
    private val FLAG_RECORD_VIDEO = 10080
    private val FLAG_CHOOSE_PERSON = 10081
    /**
     * Handles only the two request codes with RESULT_OK; everything else goes to super. Each extra
     * is read with getString, so any non-String extra becomes a null property. The stored callback
     * is not removed after it is called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //常用接口类型
        if ((callbackPool.containsKey(
                        requestCode.toString()
                ) && requestCode == FLAG_RECORD_VIDEO
                        || (callbackPool.containsKey(
                        FLAG_CHOOSE_PERSON.toString()
                )) && requestCode == FLAG_CHOOSE_PERSON)
                && resultCode == Activity.RESULT_OK
        ) {
            val resultObj = JsonObject()
            val keys = data?.extras?.keySet().orEmpty()
            keys.forEach {
                resultObj.addProperty(it, data?.extras?.getString(it))
            }

            val callback = callbackPool[requestCode.toString()]
            callback?.invokeSuccess(resultObj)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
