/*
 * Hosts web pages and routes JavaScript calls into native APIs. Construction applies fixed web
 * settings and installs decorator clients, so callers that set their own clients only fill the
 * decorators' outer slot. The owner calls bindLifecycle before bindApiWrapperPackage, because the
 * latter reads lifecycleOwner to build the visit and authority helpers and to pick the app id or
 * page url; recycle clears that state. A call from script passes through call, callAfterVisitCheck
 * and doCall, and each answer returns through jsCallback, which runs script on the owner's
 * lifecycle scope. Over-scroll and touch events report whether pull-to-refresh may start.
 */
package com.quaralia.ec.core.bridge

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.IECApplet
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.decorator.ECChromeClientDecorator
import com.quaralia.ec.core.bridge.decorator.ECWebClientDecorator
import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.core.bridge.helpers.ECModelConverter
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.serviceprovider.IECAuthorityServiceProvider
import com.quaralia.ec.ui.widget.toast.ECToastUtil
import com.quaralia.ec.util.ECAuthorityCheckHelper
import com.quaralia.ec.util.ECVisitCheckHelper
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.platform.log.LogCreator
import com.google.gson.JsonObject

import java.lang.ref.WeakReference

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * All four constructors end in initView, so every instance gets the same settings and decorators
 * whichever constructor the layout inflater picks.
 */
open class ECWebView : WebView {
    companion object {
        /**
         * 记录日志--请求
         */
        const val LOG_REQUEST = 0

        /**
         * 记录日志--返回
         */
        const val LOG_RESPONSE = 1
    }

    /**
     * 当前生命周期拥有者
     */
    var lifecycleOwner: LifecycleOwner? = null

    /**
     * js调用暴露api：执行JS回调
     */
    private val jsCallback: (String) -> Unit = { result ->
        lifecycleOwner?.lifecycleScope?.launch {
            // Results can arrive on the JavaScript bridge thread; launching on the lifecycle scope
            // moves evaluateJavascript onto the main thread that scope uses, and when no owner is
            // bound the safe-call chain yields null and the result is dropped.
            val jsFlow = flow { emit(result) }
            jsFlow.collect {
                evaluateJavascript(it, null)
            }
        }
    }

    /**
     * 刷新状态通知
     */
    var refreshStateListener: ((Boolean) -> Unit)? = null

    /**
     * webChrome代理
     */
    private val chromeClientDecorator by lazy {
        // Declared lazy, but initView reads it during construction, so it is created as soon as
        // the view is.
        ECChromeClientDecorator()
    }

    /**
     * webClient代理
     */
    private val webClientDecorator = ECWebClientDecorator()

    /**
     * 构造：context
     */
    constructor(context: Context?) : super(context!!) {
        initView()
    }

    /**
     * 构造：context+attrs
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initView()
    }

    /**
     * 构造：context+attrs+defStyle
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * 构造：context+attrs+defStyle+defStyleRes
     */
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context!!, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    /**
     * 初始化配置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        //开启javascript
        settings.javaScriptEnabled = true
        //不允许JS自动打开新窗口
        settings.javaScriptCanOpenWindowsAutomatically = false
        // 将图片调整到适合webview的大小
        settings.useWideViewPort = true
        // Together with useWideViewPort, pages without a viewport tag are laid out wide and then
        // zoomed out to fit the view width.
        settings.loadWithOverviewMode = true
        // 缩放操作
        settings.builtInZoomControls = false //关闭内置缩放控件
        // 其他细节操作
        settings.allowContentAccess = false //禁止访问content provider
        settings.allowFileAccessFromFileURLs = true //设置可以跨域
        settings.allowFileAccess = true //允许访问文件
        settings.cacheMode = WebSettings.LOAD_DEFAULT //默认缓存模式
        settings.domStorageEnabled = true
        settings.allowUniversalAccessFromFileURLs = true //允许file协议跨域访问

        // Third-party cookie acceptance is set per WebView, so it is applied to this instance
        // rather than globally.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        //Http与https混播采用兼容模式
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.blockNetworkImage = false

        // 代理
        super.setWebChromeClient(chromeClientDecorator)
        // Calls super directly because the overrides below only store an outer client; going
        // through them here would leave the platform with no client installed.
        super.setWebViewClient(webClientDecorator)

        // 文件下载
        setDownloadListener { downloadUrl, _, _, _, _ ->
            try {
                // Only hierarchical URIs, such as http or content URLs, are handed to an external
                // viewer; an opaque one like mailto:x is only logged. A missing handler makes
                // startActivity throw, which the catch below absorbs so a failed download does not
                // crash the page.
                val uri = Uri.parse(downloadUrl)
                if (uri.isHierarchical) {
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    context.startActivity(intent)
                } else {
                    Timber.tag("EC_WebView").v(LogCreator.create("无法打开的地址：$downloadUrl"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        setBackgroundColor(
            ContextCompat.getColor(
                EpointUtil.getApplication(),
                R.color.ec_transparent
            )
        )
    }

    /**
     * 设置ChromeClient
     */
    override fun setWebChromeClient(client: WebChromeClient?) {
        // Replaces only the decorator's outer client, so the decorator stays installed and a later
        // call replaces the earlier outer client.
        chromeClientDecorator.outerClient = client
    }

    /**
     * 设置WebViewClient
     */
    override fun setWebViewClient(client: WebViewClient) {
        // Same pattern as setWebChromeClient: the decorator remains the client the platform sees.
        webClientDecorator.outerClient = client
    }

    /**
     * 绑定当前生命周期拥有者
     */
    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {

        // The contains check keeps repeated binds from appending the same suffix twice.
        if (!settings.userAgentString.contains("Epoint/ECode_2.0.5-sp7")) {
            settings.userAgentString = settings.userAgentString + " Epoint/ECode_2.0.5-sp7"
        }
        //表明这是小程序
        if (lifecycleOwner is IECApplet && !lifecycleOwner.provideAppId().isNullOrEmpty()) {
            // This second suffix is added only for an owner implementing IECApplet with a
            // non-empty app id; binding a different owner later never removes a suffix already
            // present.
            if (!settings.userAgentString.contains("EpointMiniH5/M7_2.0.5-sp7")) {
                settings.userAgentString =
                    settings.userAgentString + " EpointMiniH5/M7_2.0.5-sp7"
            }
        }

        // bindApiWrapperPackage reads this field, so binding the lifecycle must come first or the
        // helpers are never created and the app id and url stay empty.
        this.lifecycleOwner = lifecycleOwner
    }

    /**
     * 绑定API
     */
    fun bindApiWrapperPackage(wrapperPackage: ECApiWrapperPackage?) {
        //绑定JS方法
        chromeClientDecorator.javascriptInterface = InnerJavascriptInterface()
        // Each call creates a fresh interface, dropping the previous one's loadLocal flag and
        // helpers, so loading-local state has to be set again after rebinding.
        chromeClientDecorator.javascriptInterface?.apiWrapperPackage = wrapperPackage
        chromeClientDecorator.javascriptInterface?.callback = jsCallback
        // With no owner bound both helpers stay null, and call and callAfterVisitCheck then skip
        // their checks and reach doCall directly.
        lifecycleOwner?.let {
            chromeClientDecorator.javascriptInterface?.apply {
                visitCheckHelper = ECVisitCheckHelper(it)
                authorityCheckHelper = ECAuthorityCheckHelper(it)
            }
        }
        // The app id takes precedence: an ECWebFragment that is also an applet with an id gets
        // only innerAppId, and withTagSuffix then uses the mp form.
        if (lifecycleOwner is IECApplet && !(lifecycleOwner as IECApplet).provideAppId()
                .isNullOrEmpty()
        ) {
            chromeClientDecorator.javascriptInterface?.innerAppId =
                (lifecycleOwner as IECApplet).provideAppId() ?: ""
        } else if (lifecycleOwner is ECWebFragment) {
            chromeClientDecorator.javascriptInterface?.innerPageUrl =
                (lifecycleOwner as ECWebFragment).pageUrl ?: ""
        }
    }

    /**
     * 必须释放资源
     */
    fun recycle() {
        // After this, jsCallback finds no owner and discards results, and setIsLoadingLocal does
        // nothing until bindApiWrapperPackage runs again.
        chromeClientDecorator.javascriptInterface?.visitCheckHelper = null
        chromeClientDecorator.javascriptInterface?.authorityCheckHelper = null
        chromeClientDecorator.javascriptInterface = null
        lifecycleOwner = null
        refreshStateListener = null
    }

    /**
     * 标记正在加载本地资源
     */
    fun setIsLoadingLocal(loadingLocal: Boolean) {
        // Has no effect before bindApiWrapperPackage, since the interface is still null then.
        chromeClientDecorator.javascriptInterface?.loadLocal = loadingLocal
    }

    /**
     * 窗口可见变化
     */
    fun setWindowVisibilityChanged(visibility: Int) {
        // Exposes the protected callback so an owner can forward visibility changes straight to
        // the WebView implementation.
        super.onWindowVisibilityChanged(visibility)
    }

    /**
     * 暴露给JS的内部类
     */
    inner class InnerJavascriptInterface {
        /**
         * API包
         */
        var apiWrapperPackage: ECApiWrapperPackage? = null

        /**
         * 是否正在加载本地页面：加载本地页面时，不需要进行权限检查
         */
        var loadLocal: Boolean = false

        /**
         * 入店验证Helper
         */
        var visitCheckHelper: ECVisitCheckHelper? = null

        /**
         * 权限检查Helper
         */
        internal var authorityCheckHelper: ECAuthorityCheckHelper? = null

        /**
         * 权限服务
         */
        private val authProvider: IECAuthorityServiceProvider? =
            ECServiceLoader.getNullable(IECAuthorityServiceProvider::class.java)

        /**
         * js回调的回收器
         */
        var callback: ((String) -> Unit)? = null

        /**
         * 内部AppId
         */
        var innerAppId = ""
            set(value) {
                field = value
            }

        /**
         * 内部页面url
         */
        var innerPageUrl = ""
            set(value) {
                field = value
            }

        /**
         * JS调用入口：解析请求，经访问验证与权限检查后执行
         */
        @Suppress("UNCHECKED_CAST")
        @JavascriptInterface
        fun call(message: String): String {
            // The page sends the request URL-encoded; decoding turns, for example, %7B back into {
            // before conversion.
            val realData = Uri.decode(message)
            var jsRequest: ECJsRequest? = null
            try {
                Timber.tag("EC_JsRequest".withTagSuffix())
                    .i(LogCreator.create(realData))
                // If conversion throws, jsRequest stays null and the catch block can only show a
                // toast, because there is no port to answer.
                jsRequest = ECModelConverter.convertRequest(realData)
                Timber.tag("EC_JsRequest".withTagSuffix())
                    .d(LogCreator.create(jsRequest))

                // Without a visit helper the visit check is skipped; otherwise the helper receives
                // both the continuation and the page callback.
                if (null == visitCheckHelper) {
                    callAfterVisitCheck(jsRequest)
                } else {
                    visitCheckHelper?.checkVisit(
                        apiWrapperPackage,
                        jsRequest,
                        { callAfterVisitCheck(jsRequest) },
                        callback
                    )
                }
            } catch (e: Exception) {
                val errorMsg = "API 调用失败错误信息：" + e.message
                // 请求未能解析出port时无法回调，只做提示
                val port = jsRequest?.port
                // Errors thrown synchronously after parsing have a port, so the page also receives
                // a fail response alongside the toast.
                if (port != null) {
                    callback?.invoke(
                        ECModelConverter.concatResponse(
                            port,
                            ECCallbackGenerator.applyFail(errorMsg),
                            jsRequest?.iframePort
                        )
                    )
                }
                ECToastUtil.toastLong(errorMsg)
            }
            // Always returns an empty string; results reach the page only through callback and
            // evaluateJavascript.
            return ""
        }

        /**
         * 访问验证通过后再执行
         */
        fun callAfterVisitCheck(jsRequest: ECJsRequest?) {
            // Local pages skip the authority check and go straight to doCall.
            if (loadLocal) {
                doCall(jsRequest)
            } else {
                // When no authority helper is bound the expression is null and the elvis branch
                // runs doCall; on denial, a non-null response from the helper is sent to the page
                // unchanged.
                authorityCheckHelper?.dispatchAuthorities(
                    jsRequest,
                    { doCall(jsRequest) },
                    { response -> response?.let { callback?.invoke(it) } }
                ) ?: doCall(jsRequest)
            }
        }

        /**
         * 执行方法调用
         */
        fun doCall(jsRequest: ECJsRequest?) {
            // Looked up by apiName; a missing package or an unknown name both give null and end
            // the call here.
            val apiWrapper: IECLifecycleWrapper<LifecycleOwner>? =
                apiWrapperPackage?.provideApiWrapper(jsRequest?.apiName)
            if (null == apiWrapper) {
                // A request without a port cannot be answered, so it is only logged; otherwise the
                // page gets a fail response naming the unbound API.
                if (jsRequest?.port.isNullOrEmpty()) {
                    Timber.tag("EC").w(
                        LogCreator.create(
                            EpointUtil.getApplication()
                                .getString(R.string.ec_error_empty_port) + ": " + jsRequest.toString()
                        )
                    )
                } else {
                    val failure = ECCallbackGenerator.applyFail(
                        EpointUtil.getApplication()
                            .getString(R.string.ec_error_api_not_bound) + " : " + jsRequest.toString()
                    )
                    val response = ECModelConverter.concatResponse(
                        jsRequest?.port!!,
                        failure,
                        jsRequest.iframePort
                    )
                    callback?.invoke(response)
                }
                return
            }
            Timber.tag("EC_Js".withTagSuffix())
                .v(LogCreator.create("${apiWrapper.javaClass.simpleName} invoking"))
            // Builds one closure per entry of extraCallbackPorts, keyed as in the request; each
            // wraps a response for that entry's port with concatParamResponse and sends it to the
            // page.
            val extraCallbackRecycler = hashMapOf<String, ((JsonObject) -> Unit)>()
            jsRequest?.extraCallbackPorts?.entries?.forEach { entry ->
                extraCallbackRecycler[entry.key] = { response ->
                    val result =
                        ECModelConverter.concatParamResponse(
                            entry.value,
                            response,
                            jsRequest.iframePort
                        )
                    callback?.invoke(result)
                }
            }
            // The lambda is read back with get right away and handed to the API wrapper as its
            // main callback.
            val mainCallback = WeakReference<((JsonObject?) -> Unit)> {
                // A result object carrying ecLongTermPort redirects the reply to that port: for
                // {"result":{"ecLongTermPort":"p9","a":1}} the key is removed from the received
                // object and the response is built for port p9 with result {"a":1}.
                val longTermPort = (it?.get("result") as? JsonObject)?.get("ecLongTermPort")?.asString
                if (longTermPort.isNullOrEmpty()) {
                    // Same rule as the unbound-API path: with no long-term port and no request
                    // port the reply is only logged.
                    if (jsRequest?.port.isNullOrEmpty()) {
                        Timber.tag("EC")
                            .w(
                                LogCreator.create(
                                    EpointUtil.getApplication()
                                        .getString(R.string.ec_error_empty_port) + ": " + jsRequest.toString()
                                )
                            )
                    } else {
                        val result =
                            ECModelConverter.concatResponse(jsRequest?.port!!, it, jsRequest.iframePort)
                        Timber.tag("EC_JsCallback".withTagSuffix())
                            .i(LogCreator.create(result))
                        callback?.invoke(result)
                    }
                } else {
                    (it?.get("result") as? JsonObject)?.remove("ecLongTermPort")
                    val result = ECModelConverter.concatResponse(longTermPort, it, jsRequest?.iframePort)
                    Timber.tag("EC_JsCallback_LongTerm".withTagSuffix())
                        .i(LogCreator.create(result))
                    callback?.invoke(result)
                }
            }
            // A null request passes null port, method name and params through to the wrapper.
            apiWrapper.invoke(
                jsRequest?.port,
                jsRequest?.methodName,
                jsRequest?.params,
                mainCallback.get(),
                extraCallbackRecycler
            )
        }

        /**
         * 日志tag后缀：小程序用appId，H5用页面url
         */
        fun String.withTagSuffix(): String {
            // An empty app id selects the page-url form: receiver EC_Js with page url a.html gives
            // EC_Js_h5_a.html, while app id x1 gives EC_Js_mp_x1.
            return if (innerAppId.isEmpty()) {
                "${this}_h5_$innerPageUrl"
            } else {
                "${this}_mp_$innerAppId"
            }
        }
    }

    /**
     * 触摸事件开始位置
     */
    var startX = 0
    var startY = 0

    /**
     * 只有到达最上方，且继续向下滑动才可下拉刷新
     */
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        // The listener receives clampedY, which the platform sets when a vertical over-scroll is
        // clamped at the content edge.
        refreshStateListener?.invoke(clampedY)
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    /**
     * 手指按下时通知刷新状态为不可下拉
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Each new touch resets the state to false, so only an over-scroll within the
                // current gesture can enable pull-to-refresh again.
                refreshStateListener?.invoke(false)
            }
        }
        return super.onTouchEvent(event)
    }
}
