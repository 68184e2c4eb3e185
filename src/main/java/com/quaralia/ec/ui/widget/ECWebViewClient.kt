/*
 * Keeps a list of visited URLs beside the WebView's own back stack and uses it to set up the
 * toolbar's left-side back/close view for applet pages. It also turns load failures of the current
 * page into error states on the fragment's view model. shouldOverrideUrlLoading and
 * doUpdateVisitedHistory add to or trim historyUrls and then call updateToolbarByHistory.
 * currentIsBackward and currentIsReload are only ever reset to false inside this class, so
 * whatever starts a back step or reload must set them first. currentIsFinished, toggled by page
 * start and finish, limits error reporting to loads still in progress.
 */
package com.quaralia.ec.ui.widget

import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quaralia.base.mvvm.viewstate.ViewState
import com.quaralia.ec.ECHelper
import com.quaralia.ec.R
import com.quaralia.ec.constants.WebViewErrorCode
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.util.ECWebErrorConverter
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.ECWebFragment
import java.lang.ref.WeakReference

/**
 * The fragment is held weakly, so every use reads fragmentRef.get() again and copes with null.
 */
open class ECWebViewClient(private val fragmentRef: WeakReference<ECWebFragment>) : WebViewClient() {

    /**
     * Holds no duplicates: addHistoryUrl skips URLs already present, and the reload branch clears
     * the list before adding.
     */
    var historyUrls = arrayListOf<String>()
    var currentIsBackward = false
    var currentIsReload = false
    var currentIsFinished = false

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        // Skips a URL equal to the last entry; the super result is returned unchanged, so the
        // WebView still loads the request itself.
        if (url.isNotEmpty() && url != "about:blank" && historyUrls.lastOrNull() != url) {
            addHistoryUrl(url)
            updateToolbarByHistory(fragmentRef.get(), view, url)
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        val fragment = fragmentRef.get()
        if (!url.isNullOrEmpty() && url != "about:blank") {
            // A reload resets both the WebView back stack and the list to the current URL alone,
            // so back navigation starts over from here.
            if (currentIsReload) {
                view?.clearHistory()
                historyUrls.clear()
                // 保留最新的页面
                historyUrls.add(url)
                currentIsReload = false
            } else if (historyUrls.contains(url) || currentIsBackward) {
                // 点击左侧回退按钮不需要重新添加
                if (currentIsBackward) {
                    historyUrls.removeLastOrNull()
                }
            } else {
                // 如果当前历史记录是空或者WebView仍可回退，则记录在历史中
                if (historyUrls.isEmpty() || view?.canGoBack() != false) {
                    addHistoryUrl(url)
                }
            }
            updateToolbarByHistory(fragment, view, url)
        }
        // When a back step lands on about:blank with nothing left to go back to in the WebView,
        // the step is passed on to fragment.webBack().
        if (url == view?.url && url == "about:blank" && view?.canGoBack() == false && currentIsBackward && fragment != null) {
            fragment.webBack()
        }
        // The flag is used up by every callback, including ones with an empty URL.
        currentIsBackward = false
    }

    internal fun updateToolbarByHistory(fragment: ECWebFragment?, view: WebView?, url: String?) {
        val leftAView = fragment?.toolbarBinding?.leftContainer?.findViewById<View>(R.id.toolbar_left_a)
        val leftBView = fragment?.toolbarBinding?.leftContainer?.findViewById<View>(R.id.toolbar_left_b)
        // 脚本关闭返回按键
        if (fragment?.activity is ECWebActivity && fragment.tag != "1" && ECHelper.isApplet(fragment)) {
            if (leftBView == null) {
                var isSingleBack = false
                val appletConfigBean = fragment.viewModel.appletConfigLiveData.value
                val pageAvailable = appletConfigBean?.pages
                pageAvailable?.forEach {
                    val path = it.path
                    if (!path.isNullOrEmpty()) {
                        // The path "pages/home" matches ".../pages/home" and
                        // ".../pages/home?id=3". The loop never breaks, so the last matching page
                        // decides.
                        val currentUrlRet = if (url.isNullOrEmpty()) false else url.endsWith(path) || url.contains("$path?")
                        if (currentUrlRet) {
                            isSingleBack = it.window?.navigationBarBackStyle == "backsingle"
                        }
                    }
                }
                // The view is added only when neither the matching page nor the global window
                // config uses "backsingle".
                if (!isSingleBack) {
                    // 如果当前页面是自动注入返回键的页面，则页面中无需额外展示返回界面
                    val configBackStyle = fragment.viewModel.appletConfigLiveData.value?.window?.navigationBarBackStyle
                    if (configBackStyle != "backsingle") {
                        fragment.toolbarHelper.addLeftView(ECPrimeAuxiliaryView(fragment.context, false, true, false).apply {
                            setOnLeftListener {
                                fragment.webBack()
                            }
                            setOnRightListener {
                                // The tag is read as a count: tag "3" calls webBack(true) twice
                                // (start 3, then 2) and then clears both histories; a tag of 1 or
                                // less does nothing.
                                var backToAppIndex = fragment.tag?.toInt() ?: 1
                                if (backToAppIndex > 1) {
                                    var start = backToAppIndex
                                    while (start >= 2) {
                                        fragment.webBack(true)
                                        start--
                                    }
                                    view?.clearHistory()
                                    historyUrls.clear()
                                }
                            }
                        }, R.id.toolbar_left_b)
                    }
                }
            } else if (leftBView is ECPrimeAuxiliaryView) {
                // An existing view keeps its left action; only its close action is rebound to this
                // fragment and view.
                leftBView.setOnRightListener {
                    var backToAppIndex = fragment.tag?.toInt() ?: 1
                    if (backToAppIndex > 1) {
                        var start = backToAppIndex
                        while (start >= 2) {
                            fragment.webBack(true)
                            start--
                        }
                        view?.clearHistory()
                        historyUrls.clear()
                    }
                }
            }
            return
        }
        // The default close view is added only when no left view exists yet and more than one URL
        // has been recorded.
        if (leftAView == null && leftBView == null && view?.url != "about:blank" && historyUrls.size > 1 && ECHelper.isApplet(fragment) && fragment != null) {
            // 小程序需要增加默认的右侧退出按钮
            fragment.toolbarHelper?.addLeftView(ECPrimeAuxiliaryView(fragment.context, false, true, false).apply {
                setOnLeftListener {
                    fragment.webBack()
                }
                setOnRightListener {
                    // If interceptBackHandler returns true, the close is abandoned.
                    val interceptBack = interceptBackHandler(fragment, false)
                    if (interceptBack) {
                        return@setOnRightListener
                    }
                    // Unwinds the whole WebView back stack, then clears both histories and runs
                    // the toolbar update again so the controls match the emptied list.
                    while (view?.canGoBack() == true) {
                        view.goBack()
                    }
                    view?.clearHistory()
                    historyUrls.clear()
                    updateToolbarByHistory(fragment, view, url)
                }
            }, R.id.toolbar_left_b)
        }
        if (leftBView != null) {
            // When the WebView can no longer go back on the tag "1" fragment, the close view is
            // removed.
            if (view?.canGoBack() == false && fragment?.tag == "1") {
                // 返回更新按键状态，左侧返回键从可用转为不可用时，移除右侧关闭键
                fragment?.toolbarBinding?.leftContainer?.removeView(leftBView)
            } else if (leftBView is ECPrimeAuxiliaryView && historyUrls.contains(url)) {
                // Otherwise the current URL is dropped from the list while the combined view is
                // shown.
                historyUrls.remove(url)
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Marks a load in progress so that error callbacks until onPageFinished are still
        // reported.
        currentIsFinished = false
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        currentIsFinished = true
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        val errorUrl = view?.url
        val requestUrl = request?.url?.toString()
        // 当webview加载页面遇到连接失败导致页面为空白时，会回调该方法
        if (errorUrl == requestUrl && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && error != null && !currentIsFinished) {
            val isKnownError = WebViewErrorCode.values().any { it.code == error.errorCode }
            if (isKnownError) {
                fragmentRef.get()?.viewModel?.viewStateLiveData?.postValue(ViewState.UNKNOWN_ERROR)
                fragmentRef.get()?.viewModel?.errorLiveData?.postValue(Exception(ECWebErrorConverter.convertErrorDescription(error.errorCode)))
                return
            }
        }
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        val errorUrl = view?.url
        val requestUrl = request?.url?.toString()
        // Same rule for HTTP responses: an error status for the current URL before finish becomes
        // UNKNOWN_ERROR plus a converted message, and other statuses go to super.
        if (errorUrl == requestUrl && errorResponse != null && !currentIsFinished) {
            val isKnownError = WebViewErrorCode.values().any { it.code == errorResponse.statusCode }
            if (isKnownError) {
                fragmentRef.get()?.viewModel?.viewStateLiveData?.postValue(ViewState.UNKNOWN_ERROR)
                fragmentRef.get()?.viewModel?.errorLiveData?.postValue(
                    Exception(ECWebErrorConverter.convertWebHttpErrorDescription(errorResponse.statusCode))
                )
                return
            }
        }
        super.onReceivedHttpError(view, request, errorResponse)
    }

    /**
     * 携带jsessionid的url不记录在历史中
     */
    private fun addHistoryUrl(url: String) {
        if (url.isNotEmpty() && url != "about:blank") {
            // Returns before the duplicate check, so a URL with a session id in its path
            // parameters is never stored.
            if (url.contains(";jsessionid=")) {
                return
            }
            if (!historyUrls.contains(url)) {
                historyUrls.add(url)
            }
        }
    }


}
