package com.quaralia.ec.serviceprovider

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.ecservice.base.IECServiceProvider

/**
 * description ：Api的内容扩展服务
 */
interface IECApiServiceProvider : IECServiceProvider {

    /**
     * 扩展支持用户自己写API，由用户维护文件列表，并确保已经为每个具体API设置好包名前缀
     * 这点很重要。
     */
    fun provideExtraApiConfigs(
        appid: String?,
        lifecycleOwner: LifecycleOwner
    ): HashSet<String>
}
