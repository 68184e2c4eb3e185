package com.quaralia.core.net.manager

import com.quaralia.core.util.security.SecurityParam

/**
 * Each method returns a Retrofit service as T, or null. The WithToken variants build clients with
 * isAddToken true. Variants without securityParam read it from the common info provider. Timeouts
 * are in seconds.
 */
interface IApiBuilder {
    /**
     *
     * @param baseUrl
     * @param c
     * @param connectTimeout
     * 连接超时时间（秒）
     * @param readTimeout
     * 读取超时时间 （秒）
     * @return
     */
    fun <T> getApi(baseUrl: String, c: Class<*>, connectTimeout: Long, readTimeout: Long): T?


    /**
     * 获取retrofit api
     *
     * @param baseUrl
     * @param c
     * @param securityParam
     * @param connectTimeout
     * 连接超时时间（秒）
     * @param readTimeout
     * 读取超时时间 （秒）
     * @param <T>
     */
    fun <T> getApi(
        baseUrl: String, c: Class<*>, securityParam: SecurityParam?,
        connectTimeout: Long, readTimeout: Long
    ): T?


    /**
     *
     * @param baseUrl
     * @param c
     * @param connectTimeout
     * 连接超时时间（秒）
     * @param readTimeout
     * 读取超时时间 （秒）
     * @return
     */
    fun <T> getApiWithToken(baseUrl: String, c: Class<*>, connectTimeout: Long, readTimeout: Long): T?

    /**
     * 获取retrofit api
     *
     * @param baseUrl
     * @param c
     * @param securityParam
     * @param connectTimeout
     * 连接超时时间（秒）
     * @param readTimeout
     * 读取超时时间 （秒）
     * @param <T>
     */
    fun <T> getApiWithToken(
        baseUrl: String, c: Class<*>, securityParam: SecurityParam?,
        connectTimeout: Long, readTimeout: Long
    ): T?
}
