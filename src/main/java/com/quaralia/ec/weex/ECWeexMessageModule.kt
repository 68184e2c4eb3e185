/*
 * Receives JSON bridge messages from Weex pages, parses each into a request and replies to the
 * page through the "onJSAPIResponse" global event. Card notification messages are handled inline.
 * Every other request passes through the visit check, then goes to the API wrapper named by its
 * apiName. The wrapper package is built lazily on the first message from the LifecycleOwner given
 * to bindLifecycle, so bindLifecycle has to run first or calls report "not bound". Binding also
 * hooks page lifecycle events to the "event" API, and destroy undoes that hook, the
 * notification-pool entry and the package.
 */
package com.quaralia.ec.weex

import android.net.Uri

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.IECApplet
import com.quaralia.ec.R
import com.quaralia.ec.api.ECAppletEventApi
import com.quaralia.ec.core.bridge.ECApiWrapperPackage
import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.core.bridge.helpers.ECModelConverter
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.serviceprovider.IECApiServiceProvider
import com.quaralia.ec.util.ECVisitCheckHelper
import com.quaralia.platform.log.LogCreator
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback

import timber.log.Timber

/**
 * Shared by every module instance in the process and keyed by each module's hashCode. An entry is
 * added by a registerNotification request and removed only in destroy. The stored callback may be
 * null.
 */
private val ecGlobalCardNotificationPool = HashMap<Int, JSCallback?>()

class ECWeexMessageModule : WXSDKEngine.DestroyableModule() {
    // When no provider is found this is null, and applet owners then get only the base API scope.
    private val apiServiceProvider =
        ECServiceLoader.getNullable(IECApiServiceProvider::class.java)
    private var lifecycleOwner: LifecycleOwner? = null
    private var visitCheckHelper: ECVisitCheckHelper? = null
    private var pageLifecycleObserver: LifecycleEventObserver? = null
    private var observedLifecycle: Lifecycle? = null

    /**
     * weex传入的内部appId
     */
    private var innerAppId: String? = null

    // The visit-check helper is created once, from the first non-null owner; later calls change
    // lifecycleOwner but keep that helper. innerAppId is refreshed only for card views, and
    // otherwise keeps its previous value.
    fun bindLifecycle(lifecycleOwner: LifecycleOwner?) {
        this.lifecycleOwner = lifecycleOwner
        if (visitCheckHelper == null && lifecycleOwner != null) {
            visitCheckHelper = ECVisitCheckHelper(lifecycleOwner)
        }
        if (lifecycleOwner is ECWeexCardView) {
            innerAppId = lifecycleOwner.provideAppId()
        }
    }

    // Public, so it can be assigned from outside; when it is already set, checkBinding skips
    // building a package.
    var apiWrapperPackage: ECApiWrapperPackage? = null

    // With uiThread = true the Weex SDK invokes this on the UI thread, so the lifecycle observer
    // registration in bindWrapperPackage also happens there.
    @JSMethod(uiThread = true)
    fun postMessage(message: String, callback: JSCallback?) {
        checkBinding()
        // Messages arrive percent-encoded; "%7B%7D" decodes to "{}" before parsing.
        val msg = Uri.decode(message)
        Timber.tag(withTagSuffix("EC_JsRequest")).i(LogCreator.create(msg))
        val request = ECModelConverter.convertRequest(msg)
        Timber.tag(withTagSuffix("EC_JsRequest")).d(LogCreator.create(request))

        // Registration stores the callback and sends no reply; registering again from the same
        // module replaces the earlier entry.
        if (request?.apiName == "card" && request.methodName == "registerNotification") {
            ecGlobalCardNotificationPool[hashCode()] = callback
            return
        }
        // The params are echoed back to this instance as a response on the request's port, or on
        // "" when the port is null, without touching any API wrapper.
        if (request?.apiName == "card" && request.methodName == "sendNotification") {
            val response =
                ECModelConverter.concatWeexResponseForMap(
                    request.port ?: "",
                    request.params,
                    request.iframePort,
                )
            mWXSDKInstance?.fireGlobalEventCallback(
                "onJSAPIResponse",
                response,
            )
            return
        }

        // With no helper, because bindLifecycle never got an owner, the elvis branch calls
        // tryDoCall directly and the visit check is skipped.
        visitCheckHelper?.checkVisit(
            apiWrapperPackage,
            request,
            {
                tryDoCall(request, callback)
            },
            {
                // The rejection path gets a JSON string, which is parsed into a map and fired
                // unchanged.
                mWXSDKInstance?.fireGlobalEventCallback(
                    "onJSAPIResponse",
                    Gson().fromJson(it, HashMap<String, Any>().javaClass),
                )
            },
        ) ?: tryDoCall(request, callback)
    }

    // Any exception from doCall becomes a generic fail response on the request's port. Without a
    // port, only the stack trace is printed.
    private fun tryDoCall(jsRequest: ECJsRequest?, callback: JSCallback?) {
        try {
            doCall(jsRequest, callback)
        } catch (e: Exception) {
            e.printStackTrace()
            jsRequest?.port?.let {
                mWXSDKInstance?.fireGlobalEventCallback(
                    "onJSAPIResponse",
                    Gson().fromJson(
                        ECModelConverter.concatWeexResponse(
                            it,
                            ECCallbackGenerator.applyFail("API 的调用发生了不可预计的错误，请联系开发人员进行排查！"),
                            jsRequest.iframePort,
                        ),
                        HashMap<String, Any>().javaClass,
                    ),
                )
            }
        }
    }

    // Builds the package on demand from lifecycleOwner. With no owner it only logs, and doCall
    // later answers with the "not bound" failure.
    private fun checkBinding() {
        if (apiWrapperPackage != null) {
            return
        }
        lifecycleOwner?.let {
            bindWrapperPackage(it)
        } ?: run {
            Timber.tag("EC_Weex").e(LogCreator.create("apiWrapperPackage not bound"))
        }
    }

    // Emits true once the package and its lifecycle observer are in place. postValue delivers it
    // on the main thread afterwards.
    val bindWrapperPackageLiveData = SingleLiveData<Boolean>()

    private fun bindWrapperPackage(it: LifecycleOwner) {
        // Base API namespaces enabled for every page; the HashSet drops duplicates added by extra
        // configs.
        val scope = hashSetOf(
            "event",
            "device",
            "io",
            "miniH5",
            "navigator",
            "page",
            "runtime",
            "storage",
            "ui",
            "util",
            "stream",
            "audio",
        )
        // 如果互动是小程序,添加额外API
        if (it is IECApplet) {
            // Applet owners get the extra API names the provider returns for their app id.
            apiServiceProvider?.provideExtraApiConfigs(it.provideAppId(), it)?.also { configs ->
                configs.forEach { name ->
                    scope.add(name)
                }
            }
        }
        apiWrapperPackage = ECApiWrapperPackage(it).apply {
            initScope(scope)
        }
        // The observer is registered even if the "event" API is absent, in which case its calls do
        // nothing; the LiveData is posted either way.
        apiWrapperPackage?.also { wrapperPackage ->
            (wrapperPackage.api("event") as ECAppletEventApi?).also { api ->
                it.lifecycle.addObserver(LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
                    when (event) {
                        // An AndroidX observer added after the owner is already created still gets
                        // the missed events replayed, so ON_CREATE fires OnPageCreated and then
                        // OnPageInit, in that order, even on late binding.
                        Lifecycle.Event.ON_CREATE -> {
                            api?.callEvent("OnPageCreated")
                            api?.callEvent("OnPageInit")
                        }

                        Lifecycle.Event.ON_RESUME -> {
                            api?.callEvent("OnMiniPageResume")
                        }

                        Lifecycle.Event.ON_PAUSE -> {
                            api?.callEvent("OnPagePause")
                        }

                        else -> {}
                    }
                }.also { observer ->
                    pageLifecycleObserver = observer
                    // Kept so destroy can remove exactly this observer from this lifecycle.
                    observedLifecycle = it.lifecycle
                })
                bindWrapperPackageLiveData.postValue(true)
            }
        }
    }

    // Looks up the wrapper by apiName. When there is none, or the package is unbound, the outer
    // elvis sends an "api not bound" failure to the request's non-empty port, or only logs a
    // warning when the port is empty or missing.
    fun doCall(jsRequest: ECJsRequest?, callback: JSCallback?) {
        apiWrapperPackage?.provideApiWrapper(jsRequest?.apiName)?.let {
            Timber.tag(withTagSuffix("EC_Js")).v(LogCreator.create("${it.javaClass.simpleName} invoking"))
            // Each extra port entry maps a callback name to a lambda that sends its result to that
            // entry's port value.
            val callbacks = HashMap<String, (JsonObject) -> Unit>()
            jsRequest?.apply {
                extraCallbackPorts?.entries?.forEach { entry ->
                    callbacks[entry.key] = { result ->
                        val data = ECModelConverter.concatWeexResponseForMap(entry.value, result, iframePort)
                        Timber.tag(withTagSuffix("EC_JsCallback")).i(LogCreator.create(data))
                        mWXSDKInstance?.fireGlobalEventCallback(
                            "onJSAPIResponse",
                            data,
                        )
                    }
                }
            }
            // The completion lambda prefers a non-empty result.ecLongTermPort over the request
            // port. For example, {"result":{"ecLongTermPort":"p9","x":1}} has the key removed and
            // is sent to p9 with only x left.
            it.invoke(
                jsRequest?.port,
                jsRequest?.methodName,
                jsRequest?.params,
                { result ->
                    (
                        result?.get("result")
                            ?.takeIf { json -> json.isJsonObject }
                            ?.asJsonObject
                            ?.get("ecLongTermPort")
                            ?.asString
                        )?.takeIf { port ->
                        port.isNotEmpty()
                    }
                        ?.let { port ->
                            result?.get("result")?.asJsonObject?.remove("ecLongTermPort")
                            // The mutated result, with the port key removed, is what gets wrapped
                            // and fired.
                            ECModelConverter.concatWeexResponseForMap(port, result, jsRequest?.iframePort).also { data ->
                                Timber.tag(withTagSuffix("EC_JsCallback")).i(LogCreator.create(data))
                                mWXSDKInstance?.fireGlobalEventCallback(
                                    "onJSAPIResponse",
                                    data,
                                )
                            }
                        } ?: run {
                            // Fallback to the request's own port; an empty or null port only logs
                            // a warning and the page gets no reply.
                            jsRequest?.port?.takeIf { port ->
                                port.isNotEmpty()
                            }?.let { port ->
                                ECModelConverter.concatWeexResponseForMap(port, result, jsRequest.iframePort).also { data ->
                                    Timber.tag(withTagSuffix("EC_JsCallback")).i(LogCreator.create(data))
                                    mWXSDKInstance?.fireGlobalEventCallback(
                                        "onJSAPIResponse",
                                        data,
                                    )
                                }
                            } ?: Timber.tag("EC_Callback").w(
                                LogCreator.create(
                                    "${EpointUtil.getApplication().getString(R.string.ec_error_empty_port)}: $jsRequest",
                                ),
                            )
                        }
                },
                callbacks,
            )
        } ?: jsRequest?.port?.takeIf { port ->
            port.isNotEmpty()
        }?.let { port ->
            ECModelConverter.concatWeexResponseForMap(
                port,
                ECCallbackGenerator.applyFail(
                    EpointUtil.getApplication().getString(R.string.ec_error_api_not_bound) + " : $jsRequest",
                ),
                jsRequest.iframePort,
            ).also { data ->
                Timber.tag(withTagSuffix("EC_JsCallback")).i(
                    LogCreator.create(data),
                )
                mWXSDKInstance?.fireGlobalEventCallback(
                    "onJSAPIResponse",
                    data,
                )
            }
        } ?: Timber.tag("EC_WeexCallback")
            .w(LogCreator.create("${EpointUtil.getApplication().getString(R.string.ec_error_empty_port)}: $jsRequest"))
    }

    // Binds first, then calls doCall directly, with no card or visit handling and no try/catch, so
    // exceptions reach the caller.
    fun doCallWithCheckBinding(jsRequest: ECJsRequest?, callback: JSCallback?) {
        checkBinding()
        doCall(jsRequest, callback)
    }

    // After destroy, lifecycleOwner is null, so a later checkBinding cannot rebuild the package
    // and only logs.
    override fun destroy() {
        ecGlobalCardNotificationPool.remove(hashCode())
        pageLifecycleObserver?.let { observer -> observedLifecycle?.removeObserver(observer) }
        pageLifecycleObserver = null
        observedLifecycle = null
        visitCheckHelper = null
        mWXSDKInstance = null
        lifecycleOwner = null

        this.apiWrapperPackage?.destroy()
        this.apiWrapperPackage = null
    }

    // innerAppId null or empty turns "EC_Js" into "EC_Js_weex"; innerAppId "a1" gives
    // "EC_Js_weex_a1".
    fun withTagSuffix(tag: String): String {
        return if (innerAppId.isNullOrEmpty()) {
            "${tag}_weex"
        } else {
            "${tag}_weex_$innerAppId"
        }
    }
}
