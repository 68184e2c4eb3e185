package com.quaralia.core.net.manager

import com.quaralia.core.util.security.SecurityParam
import okhttp3.OkHttpClient

/**
 * Returns a builder rather than a client so callers can add interceptors before build. The
 * defaults are 20 s to connect and 30 s to read.
 */
interface IOkHttpBuilder {

    /**
     * 获取okClient 的builder 此builder包含common header
     *
     * @param securityParam
     * @param isAddToken
     * @param connectTimeout
     * 连接超时时间（秒）
     * @param readTimeout
     * 读取超时时间（秒）
     */
    fun getBaseBuilder(
        securityParam: SecurityParam,
        isAddToken: Boolean,
        connectTimeout: Long = 20L,
        readTimeout: Long = 30L
    ): OkHttpClient.Builder
}
