package com.quaralia.ec.serviceprovider

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.core.bridge.domain.ECAuthorityActiveBean
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean
import com.quaralia.ec.ecservice.base.IECServiceProvider

/**
 * description ：权限拦截服务
 */
interface IECAuthorityServiceProvider : IECServiceProvider {

    /**
     * 扩展处理自定义权限验证
     */
    fun interceptCustomAuthorityActive(
        lifecycleOwner: LifecycleOwner,
        activeBean: ECAuthorityActiveBean
    ): Boolean

    /**
     * 扩展支持用户自己写API权限认证Bean
     */
    fun provideAuthorityBeans(): Set<ECAuthorityStrategyBean>
}
