/*
 * Weex navigator methods run on the UI thread and answer the JS callback with WX_SUCCESS or
 * WX_FAILED. push takes url from the JSON param, resolves a relative one against
 * ECWeexHelper.mCurrentWeexBundleUrl and starts ECWebActivity with it as pageUrl. pop closes one
 * page of an ECWebActivity, or finishes any other activity.
 */
package com.quaralia.ec.weex.convert

import android.app.Activity
import android.content.Intent

import com.alibaba.fastjson.JSON
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.weex.ECWeexHelper
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

/**
 * Weex module "navigator": push({url}) opens the page (a path relative to the current bundle is
 * resolved against it) in a new ECWebActivity; pop() closes the current page.
 */
class ECWXNavigatorModule : WXModule() {

    @JSMethod(uiThread = true)
    fun push(param: String?, callback: JSCallback?) {
        val context = mWXSDKInstance?.context
        var url = try {
            // Malformed JSON leaves url null, which fails below.
            JSON.parseObject(param)?.getString("url")
        } catch (e: Exception) {
            null
        }
        if (context == null || url.isNullOrEmpty()) {
            callback?.invoke(MSG_FAILED)
            return
        }
        val bundleDir = ECWeexHelper.mCurrentWeexBundleUrl
        // A url without "://" counts as relative and is merged only while a bundle url is known.
        if (!url.contains("://") && !bundleDir.isNullOrEmpty()) {
            url = ECWeexHelper.mergeUrl(bundleDir, url)
        }
        context.startActivity(Intent(context, ECWebActivity::class.java).apply {
            putExtra("pageUrl", url)
            // Starting an activity from a non-activity context needs a new task.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
        // Success means the activity was started, not that the page loaded.
        callback?.invoke(MSG_SUCCESS)
    }

    @JSMethod(uiThread = true)
    fun pop(param: String?, callback: JSCallback?) {
        when (val activity = mWXSDKInstance?.context as? Activity) {
            // A context that is not an activity gets a failure.
            null -> {
                callback?.invoke(MSG_FAILED)
                return
            }
            is ECWebActivity -> activity.pop()
            else -> activity.finish()
        }
        callback?.invoke(MSG_SUCCESS)
    }

    companion object {
        const val MSG_SUCCESS = "WX_SUCCESS"
        const val MSG_FAILED = "WX_FAILED"
    }
}
