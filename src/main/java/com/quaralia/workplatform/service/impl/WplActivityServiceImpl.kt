/*
 * Gives each activity a base context wrapped by WplLanguageUtil.getConfigurationContext, so the
 * app's language configuration applies to it.
 */
package com.quaralia.workplatform.service.impl

import android.content.Context
import com.quaralia.ui.baseactivity.service.IBaseActivityServiceProvider
import com.quaralia.workplatform.util.WplLanguageUtil

/**
 * 公共事件服务host
 *
 */
open class WplActivityServiceImpl : IBaseActivityServiceProvider {

    override fun attachBaseContext(context: Context): Context {
        return if (context != null) WplLanguageUtil.getConfigurationContext(context) else context
    }

}
