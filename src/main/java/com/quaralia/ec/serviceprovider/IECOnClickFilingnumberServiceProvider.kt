/*
 * A single-method contract that is given a lifecycle owner and an ECAboutAppletEntity and returns
 * a Boolean.
 */
package com.quaralia.ec.serviceprovider

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.ecservice.base.IECServiceProvider
import com.quaralia.ec.network.domain.ECAboutAppletEntity

interface IECOnClickFilingnumberServiceProvider : IECServiceProvider {
     fun setOnClickListener(
        lifecycleOwner: LifecycleOwner,
        detailEntity: ECAboutAppletEntity
    ) :Boolean
}
