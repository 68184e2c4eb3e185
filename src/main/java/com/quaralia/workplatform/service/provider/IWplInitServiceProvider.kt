/*
 * Declares the personal-edition startup provider: plain and plugin initialization, view setup
 * bound to a LifecycleOwner, and entranceMain, which returns a Boolean for a launch type.
 */
package com.quaralia.workplatform.service.provider

import androidx.lifecycle.LifecycleOwner
import com.quaralia.platform.service.providers.base.IProvider

public interface IWplInitServiceProvider : IProvider {
    //个人版初始化
    public fun personalInit()
    public fun personalPluginInit()
    public fun personalInitViewCreate(lifecycleOwner: LifecycleOwner)
    //个人版主界面入口
    public fun entranceMain(lifecycleOwner: LifecycleOwner, launchType: Int): Boolean
}
