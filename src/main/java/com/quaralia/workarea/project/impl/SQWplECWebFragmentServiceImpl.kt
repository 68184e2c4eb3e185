/*
 * Supplies the web fragment's page and browser-UI clients, each holding the fragment only through
 * the given weak reference. The page client hands payment-app URLs to the system and passes most
 * other URLs to the base client. The chrome client auto-confirms alerts, routes file inputs to a
 * custom chooser and asks the user before granting site permissions.
 */
package com.quaralia.workarea.project.impl

import android.app.AlertDialog
import android.net.Uri
import android.os.Build
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.ec.ui.widget.ECWebViewClient
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.workarea.R
import com.quaralia.workarea.pservice.CSTWebFragmentServiceImpl
import com.quaralia.workarea.utils.XJWplWebInputFileChooser
import com.quaralia.workplatform.widget.WplWebChromeClient
import android.content.Intent
import java.lang.ref.WeakReference

open class SQWplECWebFragmentServiceImpl :CSTWebFragmentServiceImpl() {

    override fun provideWebViewClient(webFragmentRef: WeakReference<ECWebFragment>): ECWebViewClient {
        return object : ECWebViewClient(webFragmentRef) {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) return false
                if (url.startsWith("weixin://wap/pay?")
                    || url.startsWith("upwrp://")
                    || url.startsWith("alipays:")
                    || url.startsWith("alipay")) {
                    return try {
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        val uri = Uri.parse(url)
                        intent.data = uri
                        // The application context has no task of its own, so starting an activity
                        // from it needs FLAG_ACTIVITY_NEW_TASK.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        EpointUtil.getApplication().startActivity(intent)
                        true
                    } catch (e: Exception) {
                        // startActivity throws when no app handles the scheme; the toast names the
                        // missing app by the same prefix tests, and returning false lets the
                        // WebView try the URL itself.
                        val tip: String = if (url.startsWith("weixin://wap/pay?")) {
                            EpointUtil.getApplication()!!.getString(R.string.xj_noinstall_wechat)
                        } else if (url.startsWith("upwrp://")) {
                            EpointUtil.getApplication()!!.getString(R.string.xj_noinstall_unionpay)
                        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                            EpointUtil.getApplication()!!.getString(R.string.xj_noinstall_alipay)
                        } else {
                            "应用未安装"
                        }
                        ToastUtil.toastShort(tip)
                        false
                    }
                }
                // Share links with this prefix are consumed with no navigation and no further
                // action.
                return if(url.startsWith("ding://appshare?")){
                    true
                }else{
                    super.shouldOverrideUrlLoading(view, url)
                }
            }
        }
    }


    override fun provideWebChromeClient(webFragmentRef: WeakReference<ECWebFragment>): WplWebChromeClient {
        return object : WplWebChromeClient(webFragmentRef) {
            //拦截alert函数，不弹出对话框直接确认
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // Returning true tells WebView the alert is handled so it shows no dialog; confirm
                // releases the page script waiting on the alert.
                if (result != null) {
                    result!!.confirm()
                }
                return true
            }


            override fun onShowFileChooser(webView: WebView?,
                                           filePathCallback: ValueCallback<Array<Uri>>?,
                                           fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                val mWebDialogFragment = webFragmentRef.get()
                if (null != mWebDialogFragment && null != mWebDialogFragment!!.activity) {
                    val inputFileChooser = XJWplWebInputFileChooser(mWebDialogFragment!!.activity!!)
                    @Suppress("UNCHECKED_CAST")
                    inputFileChooser.showFileChooser(filePathCallback as ValueCallback<Array<Uri>?>?, fileChooserParams)
                } else {
                    // Answering null keeps the contract implied by returning true: WebView waits
                    // for this callback before it opens another chooser.
                    filePathCallback?.onReceiveValue(null)
                }
                return true
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                // PermissionRequest exists only from API 21; below that the request is left
                // unanswered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val sourceOrigin = request.origin
                    val activity = webFragmentRef.get()?.activity
                    // With no live activity there is nowhere to show a dialog, so the request is
                    // denied rather than left pending.
                    if (activity == null || activity.isFinishing) {
                        request.deny()
                        return
                    }
                    // The user sees the origin and the requested resources; OK grants all of them
                    // at once, while Cancel or dismissing the dialog denies.
                    AlertDialog.Builder(activity)
                        .setMessage("$sourceOrigin 请求使用：${request.resources.joinToString()}")
                        .setPositiveButton(android.R.string.ok) { _, _ -> request.grant(request.resources) }
                        .setNegativeButton(android.R.string.cancel) { _, _ -> request.deny() }
                        .setOnCancelListener { request.deny() }
                        .show()
                }
            }
        }
    }
}
