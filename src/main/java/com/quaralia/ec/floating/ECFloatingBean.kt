package com.quaralia.ec.floating

import android.graphics.Bitmap
import android.os.Bundle

import com.quaralia.ec.core.bridge.ECWebView
import com.quaralia.ec.network.domain.ECAppletDetailEntity

import java.io.Serializable

/**
 * Description: 悬浮球Bean类
 *
 */
class ECFloatingBean(
    val appId: String,
    val pageUrl: String?,
    val detailEntity: ECAppletDetailEntity? = null,
    var icon: Bitmap? = null,
    var bundle: Bundle? = null, //打开页面携带的参数
    var bitmap: Bitmap? = null,// 缓存的页面缩略图
    var webView: ECWebView? = null
) : Serializable
