/*
 * One hook receives a lifecycle owner and an ECVisitCheckActiveBean and returns a Boolean. The
 * other reports the current visit type as a nullable string.
 */
package com.quaralia.ec.serviceprovider

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.core.bridge.domain.ECVisitCheckActiveBean
import com.quaralia.ec.ecservice.base.IECServiceProvider

/**
 * description ：提供用户自定义访问态功能
 */
interface IECVisitServiceProvider : IECServiceProvider {

    fun interceptCustomVisitTypeActive(
        lifecycleOwner: LifecycleOwner,
        activeBean: ECVisitCheckActiveBean
    ): Boolean

    fun provideCurrentVisitType(lifecycleOwner: LifecycleOwner): String?
}
