package com.quaralia.platform.service.providers

import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.base.IProvider

/**
 * @description 安全相关 Provider
 */
interface ISecurityProvider : IProvider {

    /**
     * 根据用户设定的安全参数加密
     *
     * @param clearText
     * 待加密内容
     * @param param
     * 安全参数
     * @return 密文
     */
    fun encrypt(clearText: String, param: SecurityParam?): String

    /**
     * 根据用户设定的安全参数加密
     *
     * @param clearText
     * 待加密内容
     * @param param
     * 安全参数
     * @param isForceByLocal
     * 是否强制使用本地方式
     * @return 密文
     */
    fun encrypt(
        clearText: String, param: SecurityParam?, isForceByLocal: Int
    ): String

    /**
     * 根据用户设定的安全参数解密
     *
     * @param secretText
     * 密文
     * @param param
     * 参数对象
     * @return 明文
     */
    fun decrypt(secretText: String, param: SecurityParam?): String

    /**
     * 根据用户设定的安全参数解密
     *
     * @param secretText
     * 密文
     * @param param
     * 参数对象
     * @param isForceByLocal
     * 是否强制使用本地方式
     * @return 明文
     */
    fun decrypt(
        secretText: String, param: SecurityParam?, isForceByLocal: Int
    ): String
}
