/*
 * Swaps in WplWebChromeClient as the web chrome client for EC web fragments and inherits every
 * other behaviour from ECBusinessWebFragmentServiceImpl.
 */
package com.quaralia.workplatform.service.impl

import com.quaralia.ec.business.service.impl.ECBusinessWebFragmentServiceImpl
import com.quaralia.ec.ui.widget.ECWebChromeClient
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.workplatform.widget.WplWebChromeClient

import java.lang.ref.WeakReference

/**
 *<pre>
 * @desc: 工作平台 - EC - 网页服务实现类
 *</pre>
 */
open class WplECWebFragmentServiceImpl : ECBusinessWebFragmentServiceImpl() {
	/**
	 * Passes the weak fragment reference unchanged to a new client on each call.
	 */
	override fun provideWebChromeClient(webFragmentRef: WeakReference<ECWebFragment>): ECWebChromeClient {
		return WplWebChromeClient(webFragmentRef)
	}
}
