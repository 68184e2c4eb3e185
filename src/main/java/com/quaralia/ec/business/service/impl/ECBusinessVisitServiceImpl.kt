/*
 * Reports "isv" as the visit type for web fragments whose applet detail has isisv "1", and defers
 * to the default visit service for any other owner or value.
 */
package com.quaralia.ec.business.service.impl

import androidx.lifecycle.LifecycleOwner

import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.serviceprovider.impl.ECDefaultVisitServiceImpl
import com.quaralia.ec.view.ECWebFragment

open class ECBusinessVisitServiceImpl : ECDefaultVisitServiceImpl() {
    override fun provideCurrentVisitType(lifecycleOwner: LifecycleOwner): String? {
        when (lifecycleOwner) {
            is ECWebFragment -> {
                val appletDetailEntity =
                    lifecycleOwner.viewModel.appletPortDetailLiveData.value as? ECAppletDetailEntity
                if (appletDetailEntity?.isisv == "1") {
                    return "isv"
                }
            }
        }

        return super.provideCurrentVisitType(lifecycleOwner)
    }
}
