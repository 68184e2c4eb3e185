/*
 * Loads a filing number once, on the first access to this object, and exposes it underlined,
 * together with its query URL.
 */
package com.quaralia.workplatform.helper

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import com.quaralia.app.R
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil

object WplFilingNumberHelper {
    var filingNumber: SpannableStringBuilder? = null
    var filingNumberQueryUrl: String? = null

    init {
        val configValue = LocalKVUtil.getConfigValue("app_filing_number")
        // With no stored number, both properties stay null. Otherwise a missing stored URL falls
        // back to the wpl_filing_number_url resource.
        if (configValue.isNotEmpty()) {
            filingNumberQueryUrl = LocalKVUtil.getConfigValue("filing_number_queryurl")
            if (filingNumberQueryUrl.isNullOrEmpty()) {
                filingNumberQueryUrl = EpointUtil.getApplication().getString(R.string.wpl_filing_number_url)
            }
            filingNumber = SpannableStringBuilder(configValue)
            // The underline spans the whole text, from 0 to its length.
            filingNumber?.setSpan(
                UnderlineSpan(),
                0,
                configValue.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }
}
