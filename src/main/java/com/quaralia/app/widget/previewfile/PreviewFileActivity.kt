/*
 * Shows a file preview in a WebView, with a right toolbar button that either opens a download page
 * or closes this one. Callers use go, which packs the file name, download URL, orientation,
 * preview URL and origin flag as extras for the "/activity/previewfile" route. initView reads the
 * same keys back, applies the orientation, configures and attaches the WebView, loads the preview
 * URL and sets up the toolbar. initData and observeData do nothing.
 */
package com.quaralia.app.widget.previewfile

import android.content.Context
import android.content.pm.ActivityInfo
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.quaralia.app.R
import com.quaralia.app.v820.util.isNotNullOrEmpty
import com.quaralia.app.view.DownloadActivity
import com.quaralia.base.mvvm.domain.ActivitySettingsBean
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import com.quaralia.core.util.EpointUtil
import com.quaralia.pagerouter.core.PageRouter

class PreviewFileActivity : BaseMvvmActivity() {

    var fileName: String? = null
    var downloadurl: String? = null
    var orientation: Int = ActivityInfo.SCREEN_ORIENTATION_USER
    var previewurl: String? = null
    var isfromejs: Boolean = false

    lateinit var webView: WebView

    companion object {

        @JvmStatic
        fun go(
            context: Context,
            previewurl: String,
            filename: String?,
            downloadurl: String?,
            orientation: String,
            isfromejs: Boolean
        ) {
            // "-1" falls back to the default orientation
            val or = if (orientation == "-1") {
                ActivityInfo.SCREEN_ORIENTATION_USER
            } else {
                // Any other value must be a decimal integer, or toInt throws NumberFormatException
                // before navigation; for example "1" gives 1 (portrait), while "abc" fails.
                orientation.toInt()
            }
            PageRouter.getsInstance().build("/activity/previewfile")
                .withString("filename", filename)
                .withString("downloadurl", downloadurl)
                .withInt("orientation", or)
                .withString("previewurl", previewurl)
                .withBoolean("isfromejs", isfromejs)
                .navigation(context)
        }
    }

    override fun initView() {
        orientation = intent.getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_USER)
        // Only values from -1 through 14 are applied, so an extra like 20 leaves the activity's
        // orientation unchanged, and a missing extra falls back to the user default.
        if (orientation in -1..14) {
            requestedOrientation = orientation
        }
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = false //是否支持javascript弹出窗口
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true // 缩放至屏幕的大小
        webView.settings.builtInZoomControls = false // 禁用网页缩放

        // These settings stop the page from reading file: or content: URLs.
        webView.settings.allowContentAccess = false
        webView.settings.allowFileAccessFromFileURLs = false
        webView.settings.allowFileAccess = false
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.domStorageEnabled = true
        webView.settings.allowUniversalAccessFromFileURLs = false
        // This WebView accepts third-party cookies, so requests from a preview page to other
        // domains can carry cookies.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        // An HTTPS preview page may load HTTP images and media, but no HTTP scripts.
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webView.settings.blockNetworkImage = false
        webView.settings.setGeolocationEnabled(false)
        // The WebView goes into the container before its URL is loaded.
        rootBinding.flContainer.addView(webView)
        previewurl = intent.getStringExtra("previewurl")
        // If the preview URL is null or empty, nothing is loaded and the WebView stays blank, but
        // the title and buttons are still set up.
        if (previewurl.isNotNullOrEmpty()) {
            webView.loadUrl(previewurl!!)
        }
        fileName = intent.getStringExtra("filename")
        downloadurl = intent.getStringExtra("downloadurl")
        isfromejs = intent.getBooleanExtra("isfromejs", false)
        // If no file name was passed, the generic file-view string becomes the title.
        toolbarHelper.setTitle(
            if (fileName.isNullOrEmpty()) {
                EpointUtil.getApplication().getString(R.string.file_view)
            } else {
                fileName!!
            }
        )
        toolbarHelper.enableLeftBack(this)
        val rightTextView = toolbarHelper.addRightTextView(R.string.preview_right_btn, R.id.toolbar_right_a)
        // When the page was opened from the ejs path, the button opens the download page with the
        // download URL, file name and preview URL; otherwise it just closes the preview.
        rightTextView.setOnClickListener {
            if (isfromejs) {
                DownloadActivity.go(this, "", downloadurl, fileName, "", true, false, false, previewurl)
            } else {
                finish()
            }
        }
    }

    override fun initData() {

    }

    override fun observeData() {

    }

    override fun providePageSettings(): ActivitySettingsBean {
        return ActivitySettingsBean(true)
    }
}
