/*
 * Looks up service implementations with java.util.ServiceLoader and uses the first provider found
 * for an interface. getNullable checks and fills a cache keyed by the interface's class name while
 * holding a lock. get wraps getNullable and throws IllegalStateException when nothing is found.
 * getNullableWithNoCache loads afresh on each call and neither reads nor writes the cache.
 */
package com.quaralia.ec.ecservice

import com.quaralia.ec.ecservice.base.IECServiceProvider

import java.util.ServiceLoader

/**
 * 服务加载器
 *
 */
object ECServiceLoader {

    /**
     * 服务实例持有者
     */
    private val serviceHolder = mutableMapOf<String, IECServiceProvider>()

    /**
     * 获取指定的服务实现类实例
     * 此方法过时，ecservice库不一定提供具体实现，因此用nullable作为主要方法,
     * 此方法在找不到实现时会抛出异常。
     * @param tClass 服务接口定义Class
     * @return 服务实现类实例
     */
    @Deprecated("请减少对这个方法的使用")
    @JvmStatic
    fun <T : IECServiceProvider> get(tClass: Class<T>): T {
        return getNullable(tClass)
            ?: throw IllegalStateException("service ${tClass.name} implementation not found in project scope")
    }

    /**
     * 获取指定的服务实现类实例
     * 服务加载后缓存的逻辑，服务提供的SPI不一定要是单例的
     * @param tClass 服务接口定义Class
     * @return 服务实现类实例
     */
    @JvmStatic
    @Synchronized
    fun <T : IECServiceProvider> getNullable(tClass: Class<T>): T? {
        if (serviceHolder.containsKey(tClass.name)) {
            // The unchecked cast holds because the only write stores a provider loaded for this
            // same class name.
            return serviceHolder[tClass.name] as T
        }

        val provider = ServiceLoader.load(tClass).iterator().run { if (hasNext()) next() else null }

        // A missing provider is not cached, so the next call scans again.
        if (provider != null) {
            serviceHolder[tClass.name] = provider
        }

        return provider
    }

    /**
     * 获取指定的服务实现类实例
     * 不带缓存的服务获取，某些特定场景下使用
     * @param tClass 服务接口定义Class
     * @return 服务实现类实例
     */
    @JvmStatic
    fun <T : IECServiceProvider> getNullableWithNoCache(tClass: Class<T>): T? {
        return ServiceLoader.load(tClass).iterator().run { if (hasNext()) next() else null }
    }
}
