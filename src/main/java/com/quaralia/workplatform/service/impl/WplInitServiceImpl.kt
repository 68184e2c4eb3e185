/*
 * Supplies the default work platform start-up hooks. The lifecycle-aware entranceMain forwards to
 * an open one-argument overload that returns true. Plugin init registers WplMiniH5Api with
 * JSBridge under MiniH5Api's register name, and the two personalInit hooks do nothing.
 */
package com.quaralia.workplatform.service.impl

import androidx.lifecycle.LifecycleOwner

import com.quaralia.app.jsapi.WplMiniH5Api
import com.quaralia.ejs.api.MiniH5Api
import com.quaralia.ejs.jsbridge.JSBridge
import com.quaralia.workplatform.service.provider.IWplInitServiceProvider

open class WplInitServiceImpl : IWplInitServiceProvider{

    /***
     * 是否进入首页
     * @param lifecycleOwner 主链路生命周期
     * @param launchType 渠道来源
     * @return 是否进入首页
     */
    override fun entranceMain(
        lifecycleOwner: LifecycleOwner,
        launchType: Int
    ): Boolean {
        // Subclasses change the routing decision by overriding the one-argument overload; the
        // lifecycle owner is not passed on.
        return entranceMain(launchType)
    }

    /***
     * 个性差异化初始化
     */
    override fun personalInit() {}

    /***
     * 个性差异化初始化 页面创建
     */
    override fun personalInitViewCreate(
        lifecycleOwner: LifecycleOwner
    ) {}

    /***
     * 个性差异化资源加载
     */
    override fun personalPluginInit() {
        /**
         * 注册个性化差异化h5相关jsapi
         */
        JSBridge.register(MiniH5Api.RegisterName, WplMiniH5Api::class.java)
    }

    /***
     * 是否进入首页
     * @param launchType 渠道来源
     * @return 是否进入首页
     */
    open fun entranceMain(launchType: Int): Boolean {
        // 此方法进行一些特殊路由的验证判断
        return true
    }
}
