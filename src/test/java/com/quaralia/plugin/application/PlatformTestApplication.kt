package com.quaralia.plugin.application

import com.quaralia.core.util.EpointAppManager
import com.quaralia.core.util.EpointUtil
import com.tencent.mmkv.MMKV

/**
 * Test Application: the steps of workplatform AppApplication.onCreate that the platform jobs rest
 * on, used until AppApplication is in the build.
 */
class PlatformTestApplication : PluginApplication() {
    override fun onCreate() {
        super.onCreate()
        EpointUtil.inject(this, true)
        MMKV.initialize(this)
        EpointAppManager.getInstance().registerActivityLifecycleCallback(this)
    }
}
