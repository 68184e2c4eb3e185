/*
 * Two Boolean checks take a nullable page URL. Two factories build an IECLoadingLayout or an
 * IECErrorLayout from a Context, and neither factory may return null.
 */
package com.quaralia.ec.serviceprovider

import android.content.Context
import com.quaralia.ec.ecservice.base.IECServiceProvider
import com.quaralia.ec.ui.widget.multistate.IECErrorLayout
import com.quaralia.ec.ui.widget.multistate.IECLoadingLayout

/**
 * description ：用户自定义多状态页面布局提供
 */
interface IECMultiStateServiceProvider : IECServiceProvider {

    fun enableCustomLoadingLayout(pageUrl: String?): Boolean

    fun enableCustomErrorLayout(pageUrl: String?): Boolean

    fun provideCustomLoadingLayout(context: Context): IECLoadingLayout

    fun provideCustomErrorLayout(context: Context): IECErrorLayout
}
