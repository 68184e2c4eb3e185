/*
 * Implements page navigation calls for an applet container. open starts or pushes a web page,
 * openLocal starts a native Activity by class name, close pops or finishes the current page, and
 * replace points the WebView at a new URL. reload and showError only post events to eventLiveData.
 * open and openLocal store the caller's callback in callbackPool under the request code used to
 * start the screen. onActivityResult looks that code up, delivers the parsed result data when the
 * result is RESULT_OK, and then drops the entry.
 */
package com.quaralia.ec.api

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.ECHelper
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.ec.util.ECJsonConverter
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ec.view.IECApiActivityResultCallable
import com.quaralia.ec.view.debug.ECInnerDebugFragment
import com.quaralia.ec.view.weex.ECWeexFragment
import com.quaralia.ec.weex.ECWeexCardView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

/**
 * 小程序页面接口
 */
open class ECAppletPageApi : IECApi, IECApiActivityResultCallable {

    /** 页面消息 */
    val eventLiveData = SingleLiveData<Pair<Int, JsonObject?>>()

    /**
     * A callback is answered only when its request code is pending and the result is RESULT_OK.
     * For any other result the entry is still removed at the end, without invoking the callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (callbackPool.containsKey(requestCode.toString()) && resultCode == Activity.RESULT_OK) {
            // When there are no extras or no "resultData" key, the fallback branch below reports
            // an empty resultData string.
            data?.extras?.takeIf { it.containsKey("resultData") }?.let { extras ->
                val resultDataString = extras.getString("resultData", "")
                // Text that is not valid JSON becomes null here and takes the else branch, which
                // wraps the raw string. For example, "42" parses to a number rather than an object
                // and is delivered as {"resultData":"42"}.
                val jsonElement = try {
                    JsonParser.parseString(resultDataString)
                } catch (e: Exception) {
                    null
                }
                if (jsonElement?.isJsonObject == true) {
                    val resultDataObject = jsonElement.asJsonObject
                    val resultDataKey = "resultData"
                    // close() sends its result as JSON text under "resultData", so the payload can
                    // be an object holding another JSON string. For example,
                    // {"resultData":"{\"a\":1}"} becomes {"resultData":{"a":1}}. If the inner
                    // value is already an object, or is not parseable, the exception is printed
                    // and the value is left unchanged.
                    if (resultDataObject.has(resultDataKey)) {
                        // resultData 双层嵌套时，再解析内层 ↓
                        try {
                            val nestedResultData = resultDataObject[resultDataKey].asString
                            resultDataObject.add(resultDataKey, JsonParser.parseString(nestedResultData))
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                    // asJsonObject returns the same object that was just updated, so the callback
                    // sees the unwrapped inner value.
                    callbackPool[requestCode.toString()]?.invokeSuccess(jsonElement.asJsonObject)
                } else {
                    callbackPool[requestCode.toString()]?.invokeSuccess(JsonObject().apply {
                        addProperty("resultData", resultDataString)
                    })
                }
            } ?: let {
                callbackPool[requestCode.toString()]?.invokeSuccess(JsonObject().apply {
                    addProperty("resultData", "")
                })
            }
        }
        // Removing the entry unconditionally means each request code is answered at most once and
        // becomes free for generateRandomKey again.
        callbackPool.remove(requestCode.toString())
    }

    open fun open(lifecycleOwner: LifecycleOwner, data: JsonObject?, callback: OnApiCalledCallback?) {
        // 页面地址
        val pageUrl = data?.get("pageUrl")?.asString
        // 打开样式，1=从底部滑入的动画
        val openStyle = data?.get("openStyle")?.asString
        // 调试页面中的地址补全为 ecdebug:inner 形式
        if (lifecycleOwner is ECInnerDebugFragment && !pageUrl.isNullOrEmpty() && !pageUrl.contains("ecdebug:inner")) {
            data?.addProperty("pageUrl", "h5://${lifecycleOwner.provideAppId()}.ecdebug:inner?$pageUrl")
        }

        val bundle = ECJsonConverter.convertJsonToBundle(data).apply {
            putBoolean("fromPageApi", true)
        }
        // The code is drawn before launching, so the same value is passed to the start call and
        // used as the callbackPool key at 119.
        val requestCode = generateRandomKey()
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> {
                // A weex card passing "/detail" reopens its own bundle URL with entryRouterPath
                // "/detail" instead of treating "/detail" as a page address.
                if (pageUrl != null && pageUrl.startsWith("/")) {
                    // 如果是weex页面，且地址以/开头，则将pageUrl换成当前weex实例的地址
                    bundle.putString("entryRouterPath", pageUrl)
                    bundle.putString("pageUrl", lifecycleOwner.sdkInstance?.bundleUrl)
                    bundle.putString("appId", lifecycleOwner.provideAppId())
                }
                (lifecycleOwner.getOuterLifecycleOwner() as? Fragment)?.activity ?: lifecycleOwner.getOuterLifecycleOwner() as? FragmentActivity
            }
            else -> null
        }
        if (activity != null) {
            when (activity) {
                is ECWebActivity -> {
                    // Applet URLs get a new ECWebActivity. Any other URL is pushed inside the
                    // current ECWebActivity, with the bottom-slide animation only when openStyle
                    // is the string "1".
                    if (ECHelper.isApplet(pageUrl)) {
                        val intent = Intent(activity, ECWebActivity::class.java)
                            .putExtras(bundle)
                        activity.startActivityForResult(intent, requestCode)
                    } else if (openStyle == "1") {
                        activity.pushWithCustomAnim(R.anim.base_slide_in_from_bottom, R.anim.base_slide_out_to_top, bundle, requestCode)
                    } else {
                        activity.push(bundle, requestCode)
                    }
                }
                else -> {
                    val intent = Intent(activity, ECWebActivity::class.java).putExtras(bundle)
                    activity.startActivityForResult(intent, requestCode)
                }
            }
            callbackPool[requestCode.toString()] = callback
        } else {
            // No Activity could be resolved from the owner, so nothing is launched and no callback
            // is stored.
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    open fun openLocal(lifecycleOwner: LifecycleOwner, data: JsonObject?, callback: OnApiCalledCallback?) {
        // 页面类名
        val className = data?.get("className")?.asString
        // An empty or missing className does nothing, and the callback is never invoked.
        if (!className.isNullOrEmpty()) {
            try {
                // A caller-supplied code is used as is and is not checked against callbackPool, so
                // an equal pending key is overwritten at 162.
                val requestCode = if (data != null && data.has("_reqeustcode")) {
                    data.get("_reqeustcode").asInt
                } else {
                    generateRandomKey()
                }
                // An unknown class name throws here, and the catch below reports e.toString()
                // through invokeFail.
                val cls = Class.forName(className)
                // When no Activity is reachable, the application context is used. It can only
                // startActivity, so no result comes back for that request code.
                val activity = when (lifecycleOwner) {
                    is Fragment -> lifecycleOwner.activity ?: EpointUtil.getApplication()
                    is Activity -> lifecycleOwner
                    is ECWeexCardView -> when (val outerLifecycleOwner = lifecycleOwner.getOuterLifecycleOwner()) {
                        is Fragment -> outerLifecycleOwner.activity ?: EpointUtil.getApplication()
                        is Activity -> outerLifecycleOwner
                        else -> EpointUtil.getApplication()
                    }
                    else -> EpointUtil.getApplication()
                }
                val intent = Intent(activity, cls)
                val dataElement = data?.get("data")
                // Only the nested "data" object becomes Intent extras; other top-level fields are
                // not forwarded.
                if (dataElement != null && dataElement.isJsonObject) {
                    intent.putExtras(ECJsonConverter.convertJsonToBundle(dataElement.asJsonObject))
                }
                //是否打开之前的历史页面
                var isOpenExist = data?.get("isOpenExist")?.asString
                // equals with ignoreCase accepts "1" and is false for a missing (null) value.
                if (isOpenExist.equals("1", true)) {
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                //标识是从ejs打开的本地页面带返回值的
                intent.putExtra("from", "ejs")
                when (activity) {
                    is Activity -> activity.startActivityForResult(intent, requestCode)
                    else -> activity?.startActivity(intent)
                }
                callbackPool[requestCode.toString()] = callback
            } catch (e: Throwable) {
                callback?.invokeFail(e.toString())
            }
        }
    }

    open fun close(lifecycleOwner: LifecycleOwner, data: JsonObject?, callback: OnApiCalledCallback?) {
        // 返回的数据
        val resultDataElement = data?.get("resultData")
        // An object result is serialised to JSON text and a primitive uses its string form, so
        // {"a":1} is sent as the text {"a":1} for onActivityResult to parse back.
        val resultDataString = if (resultDataElement != null && resultDataElement.isJsonObject) {
            resultDataElement.toString()
        } else {
            resultDataElement?.asString
        }
        // popPageNumber "2" pops two pages; a missing or non-numeric value pops one.
        val popPageNumber = data?.get("popPageNumber")?.asString?.toIntOrNull() ?: 1
        // No Intent is built for an empty result. The finish at 204 then sets no result, so the
        // opener receives the default RESULT_CANCELED and its callback is not invoked.
        val intent = if (resultDataString.isNullOrEmpty()) {
            null
        } else {
            Intent().putExtra("resultData", resultDataString)
        }
        // For a weex card, only an ECWeexFragment host is used; otherwise the card's context is
        // used if it is an Activity.
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> when (val outerLifecycleOwner = lifecycleOwner.getOuterLifecycleOwner()) {
                is ECWeexFragment -> outerLifecycleOwner.activity
                else -> if (lifecycleOwner.context is Activity) lifecycleOwner.context as Activity else null
            }
            else -> null
        }
        if (activity != null) {
            val resultDataObject = JsonObject()
            if (!resultDataString.isNullOrEmpty()) {
                resultDataObject.addProperty("resultData", resultDataString)
            }
            // 如果是webActivity则按照原有逻辑执行，否则就按照返回前一个Activity的逻辑执行
            when (activity) {
                is ECWebActivity -> activity.pop(popPageNumber, resultDataObject, true)
                else -> {
                    if (intent != null) {
                        activity.setResult(Activity.RESULT_OK, intent)
                    }
                    activity.finish()
                }
            }
            // Success is reported as soon as pop or finish has been called, before the previous
            // page has received the result.
            callback?.invokeSuccess()
        } else {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    open fun reload(data: JsonObject?, callback: OnApiCalledCallback?) {
        // postValue hands the pair to observers on the main thread later. The success callback
        // therefore fires before the page reacts.
        eventLiveData.postValue(Pair(EVENT_PAGE_RELOAD, data))
        callback?.invokeSuccess()
    }

    open fun replace(lifecycleOwner: LifecycleOwner, data: JsonObject?, callback: OnApiCalledCallback?) {
        // 直接打开页面
        val pageUrl = data!!["url"].asString
        when (lifecycleOwner) {
            is ECWebFragment -> {
                lifecycleOwner.apply {
                    // Both WebView history and the client's own historyUrls are cleared, so the
                    // replaced page cannot be navigated back to. The event pool is emptied before
                    // the resume events are sent, and OnMiniPageResume is sent only when appId is
                    // set.
                    wvContainer.clearHistory()
                    webViewClient.historyUrls.clear()
                    apiEventDelegator?.eventApi?.eventPool?.clear()
                    if (!appId.isNullOrEmpty()) {
                        apiEventDelegator?.eventApi?.callEvent("OnMiniPageResume")
                    }
                    apiEventDelegator?.eventApi?.callEvent("OnPageResume")
                    // 地址作为 JS 字符串字面量传入，避免引号等字符破坏脚本
                    wvContainer.evaluateJavascript("window.location.replace(${JsonPrimitive(pageUrl)})", null)
                    // Success is reported once the script is queued, not when the new page has
                    // loaded.
                    callback?.invokeSuccess()
                }
            }
            else -> {
                callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            }
        }
    }

    open fun showError(data: JsonObject?, callback: OnApiCalledCallback?) {
        // Observers receive EVENT_PAGE_SHOW_ERROR paired with the caller's data unchanged.
        eventLiveData.postValue(Pair(EVENT_PAGE_SHOW_ERROR, data))
        callback?.invokeSuccess()
    }

    /**
     * 生成随机key值
     * @return 随机key值
     */
    private fun generateRandomKey(): Int {
        // Draws from the 154 codes 256 to 409 inclusive and redraws while that key is still
        // pending, so open never reuses a code that is awaiting a result.
        val key = (REQUEST_CODE_MIN..REQUEST_CODE_MAX).random()
        return if (callbackPool.containsKey(key.toString())) {
            generateRandomKey()
        } else {
            key
        }
    }

    /** 缓存相关数据 */
    protected val callbackPool = hashMapOf<String, OnApiCalledCallback?>()

    companion object {
        // These codes are the first element of the pairs posted to eventLiveData, paired with the
        // data passed to reload or showError.
        internal const val EVENT_PAGE_RELOAD = 1
        internal const val EVENT_PAGE_REPLACE = 2
        internal const val EVENT_PAGE_SHOW_ERROR = 3

        /** Activity请求码最大值 */
        protected const val REQUEST_CODE_MAX = 409

        /** Activity请求码最小值 */
        protected const val REQUEST_CODE_MIN = 256
    }

}
