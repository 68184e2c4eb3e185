/*
 * Open fragment for a home-page module that supplies the initView, initData and observeData hooks
 * that WplBaseFragment declares.
 */
package com.quaralia.workplatform.features.main.view

import com.quaralia.workplatform.base.WplBaseFragment

/**
 * 首页模块碎片
 *
 */
open class WplMainModuleFragment : WplBaseFragment() {
    override fun initView() {
        TODO("Not yet implemented")
    }

    override fun initData() {
        TODO("Not yet implemented")
    }

    override fun observeData() {
        TODO("Not yet implemented")
    }
}
