/*
 * Handles a click on the filing number in an applet's about page by opening the filing-number
 * query page through the page-jump service. The applet's own query URL is used when it is present.
 * If it is null or empty, the ec_filing_number_url string resource is used instead. The method
 * always returns true, telling the caller the click was handled.
 */
package com.quaralia.workplatform.service.impl

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.quaralia.app.R
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.network.domain.ECAboutAppletEntity
import com.quaralia.ec.serviceprovider.IECOnClickFilingnumberServiceProvider
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.workplatform.service.provider.IWplPageJumpServiceProvider

/**
 * 功能描述：设置页面事件回调Host
 */
open class WplECOnclickFIlingnumberServiceImpl : IECOnClickFilingnumberServiceProvider {

    override fun setOnClickListener(lifecycleOwner: LifecycleOwner, detailEntity: ECAboutAppletEntity): Boolean {
        val url = detailEntity?.filingnumberqueryurl ?: ""
        var finalUrl = url
        if (TextUtils.isEmpty(finalUrl)) {
            finalUrl = EpointUtil.getApplication().getString(R.string.ec_filing_number_url)
        }

        EpointServiceLoader.get(IWplPageJumpServiceProvider::class.java)
                .openFilingNumberQuery(lifecycleOwner, finalUrl)
        return true
    }
}
