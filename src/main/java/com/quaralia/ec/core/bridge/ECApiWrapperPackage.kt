/*
 * Loads IECApi services through ServiceLoader, builds a lifecycle-aware wrapper for each one by
 * reflection, and keeps the highest API level for each API name. allApiWrappers holds every loaded
 * wrapper so levels can be compared, while apiWrappers holds only the wrappers that
 * provideApiWrapper and api can return. configExtraApis compares against what initScope cached, so
 * it only sees those levels after initScope has run.
 */
package com.quaralia.ec.core.bridge

import androidx.lifecycle.LifecycleOwner

import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.quaralia.platform.log.LogCreator
import com.quaralia.platform.log.sGlobalTag

import java.util.ServiceLoader

import timber.log.Timber

class ECApiWrapperPackage(var lifecycleOwner: LifecycleOwner?) {

    /**
     * Wrappers that callers can reach, keyed by API name or by the key derived in configExtraApis.
     */
    internal val apiWrappers = hashMapOf<String, IECLifecycleWrapper<LifecycleOwner>>()

    /**
     * Every wrapper loaded by initScope, including hidden ones, used only to compare API levels.
     */
    private val allApiWrappers = hashMapOf<String, IECLifecycleWrapper<LifecycleOwner>>()
    /**
     * 初始化 Api
     */
    fun initScope(availableApiNames: Set<String>? = null) {
        // A null or empty set returns before anything loads, so both maps stay as they were.
        if (availableApiNames == null || availableApiNames.isEmpty()) return

        allApiWrappers.clear()
        val loaderList = ServiceLoader.load(IECApi::class.java)
        for (api in loaderList) {
            try {
                // The wrapper is found by naming convention: an implementation named ScanApi maps
                // to com.quaralia.ec.api.wrapper.ScanApiWrapper. If that class is missing, the
                // service is logged and skipped.
                val wrapper = Class.forName("com.quaralia.ec.api.wrapper.${api.javaClass.simpleName}Wrapper")
                    .newInstance() as IECLifecycleWrapper<LifecycleOwner>

                // 版本逻辑的判断
                val wrapperCache = allApiWrappers[wrapper.provideApiName()]
                // && binds before ||, so a wrapper is skipped when a cached one has the same name
                // and an equal or higher level, or when there is no lifecycle owner. With levels 2
                // then 2 the first wrapper stays; with 2 then 3 the second replaces it.
                if (wrapperCache != null && wrapperCache.provideApiLevel() >= wrapper.provideApiLevel() || lifecycleOwner == null) {
                    continue
                }

                lifecycleOwner?.let {
                    wrapper.injectLifecycleOwner(it)
                }
                // Only allowed names become reachable, but every wrapper is cached for later level
                // checks.
                if (availableApiNames.contains(wrapper.provideApiName())) {
                    apiWrappers[wrapper.provideApiName()] = wrapper
                }
                allApiWrappers[wrapper.provideApiName()] = wrapper
            } catch (e: Exception) {
                Timber.tag(sGlobalTag).w(LogCreator.create(e.toString()))
            }
        }

    }

    fun configExtraApis(extraApis: HashMap<String, String>? = null) {
        extraApis?.keys?.forEach { key ->
            var realKey: String = key
            // Each value is a wrapper class name; null or empty values are skipped.
            val value = extraApis[key]
            if (!value.isNullOrEmpty()) {
                try {

                    var apiWrapper = Class.forName(value).newInstance() as IECLifecycleWrapper<LifecycleOwner>
                    //替换 _rename 字段
                    if (key.endsWith("_rename")) {
                        // For example, the key scan_rename is stored as scan.
                        realKey = key.replace("_rename", "")
                    }
                    lifecycleOwner?.let {
                        apiWrapper.injectLifecycleOwner(it)
                    }
                    val cacheWrapper = allApiWrappers[apiWrapper.provideApiName()]
                    if (cacheWrapper != null) {
                        // The cached wrapper wins only with a strictly higher level. A cached
                        // level of 3 against an extra level of 2 stores the cached wrapper under
                        // realKey; with equal levels the extra one is kept.
                        if (cacheWrapper.provideApiLevel() > apiWrapper.provideApiLevel()) {
                            apiWrapper = cacheWrapper
                        }
                    }
                    apiWrappers[realKey] = apiWrapper
                } catch (e: Exception) {
                    Timber.tag("EC_Api").w(LogCreator.create(e.toString()))
                }
            }
        }
    }

    fun provideApiWrapper(apiName: String?): IECLifecycleWrapper<LifecycleOwner>? {
        if (apiName.isNullOrEmpty()) return null
        return apiWrappers[apiName]
    }

    fun <T : IECApi> api(apiName: String?): T? {
        var api: IECApi?
        try {
            // Any exception from the wrapper is printed and becomes null.
            api = provideApiWrapper(apiName)?.provideApi()
        } catch (e: Exception) {
            e.printStackTrace()
            api = null
        }
        // The cast to T is unchecked, so a wrong T fails only where the caller uses the result.
        return api as T?
    }

    fun destroy() {
        apiWrappers.clear()
        // allApiWrappers is kept. With the owner cleared, a later initScope skips every wrapper
        // unless lifecycleOwner is set again.
        lifecycleOwner = null
    }

    /**
     * 为单个 Api 创建包装类并以 apiName 注册
     */
    private fun doInitOnGranted(api: IECApi, apiName: String) {
        try {
            val wrapper = Class.forName("com.quaralia.ec.api.wrapper.${api.javaClass.simpleName}Wrapper")
                .newInstance() as IECLifecycleWrapper<LifecycleOwner>
            // 版本逻辑的判断
            val weChatWrapper = apiWrappers[wrapper.provideApiName()]
            // The existing entry is looked up by the wrapper's own API name, while the new wrapper
            // is stored under apiName.
            if (weChatWrapper != null && weChatWrapper.provideApiLevel() >= wrapper.provideApiLevel()) {
                return
            }
            // Without a lifecycle owner, nothing is registered.
            lifecycleOwner?.run {
                wrapper.injectLifecycleOwner(this)
                apiWrappers[apiName] = wrapper
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
