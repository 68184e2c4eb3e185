/*
 * Four update hooks, each acting on an ECWebFragment from a different source: the window section
 * of ECConfigBean, an ECUrlConfigBean, or a page style string, which one hook takes as a forced
 * style for the search bar.
 */
package com.quaralia.ec.serviceprovider

import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.core.launcher.domain.ECUrlConfigBean
import com.quaralia.ec.ecservice.base.IECServiceProvider
import com.quaralia.ec.view.ECWebFragment

/**
 * description ：页面样式覆盖更新接口逻辑预留，实现方推荐拆分出去
 */
interface IECPageStyleServiceProvider : IECServiceProvider {

    fun updateByConfigSettings(fragment: ECWebFragment, window: ECConfigBean.WindowBean)

    fun updatePageByUrlConfigBean(fragment: ECWebFragment, configBean: ECUrlConfigBean)

    fun updateSearchBarByPageStyle(fragment: ECWebFragment, forcePageStyle: String)

    fun updatePageStyle(fragment: ECWebFragment, pageStyle: String)
}
