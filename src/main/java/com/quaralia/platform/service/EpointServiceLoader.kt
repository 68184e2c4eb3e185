package com.quaralia.platform.service

import com.quaralia.platform.service.providers.base.IProvider
import java.util.ServiceLoader
import kotlin.jvm.JvmStatic

/**
 * 文    描：EpointServiceLoader
 */
object EpointServiceLoader {

    /**
     * Keyed by class name. Only found providers are stored, so a null value never appears here.
     */
    private val serviceHolder = HashMap<String, IProvider?>()
    /**
     * 获取指定接口实现类，使用此方法大多数时候不需要考虑实现类的数量，因为默认只加载第一个实现类
     *
     * GetInstantiate a service instance which implementation the [tClass].
     * Recommend you used the [EpointServiceLoader] object's function [getNullable] when you doubt if a module inited.
     *
     * Throw [IllegalStateException] exception when there were no implementation.
     *
     *
     */
    @JvmStatic
    fun <T : IProvider> get(tClass: Class<T>): T {
        return getNullable(tClass) ?: throw IllegalStateException("service ${tClass.name} implementation not found in project scope")
    }

    /**
     * 获取指定接口实现类，使用此方法大多数时候不需要考虑实现类的数量，因为默认只加载第一个实现类
     *
     * GetInstantiate a service instance which implementation the [tClass].
     * Recommend you used the [EpointServiceLoader] object's function [getNullable] when you doubt if a module inited.
     *
     * Return null when there were no implementation.
     *
     *
     * @see IProvider
     */
    @JvmStatic
    fun <T : IProvider> getNullable(tClass: Class<T>): T? {
        return if (serviceHolder.containsKey(tClass.name)) {
            serviceHolder[tClass.name] as T
        } else {
            // Only the first implementation in ServiceLoader order is used, and any others are
            // ignored.
            val iterator = ServiceLoader.load(tClass).iterator()
            var tProvider: T? = null
            if (iterator.hasNext()) {
                tProvider = iterator.next()
            }
            // A missing implementation is not cached, so every later call scans ServiceLoader
            // again.
            tProvider?.let {
                serviceHolder[tClass.name] = it
            }
            tProvider
        }
    }

}
