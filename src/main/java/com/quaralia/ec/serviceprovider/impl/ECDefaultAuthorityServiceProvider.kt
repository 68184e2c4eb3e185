/*
 * Supplies default authority behaviour that subclasses can override: an empty set of strategy
 * beans and no interception of any activation.
 */
package com.quaralia.ec.serviceprovider.impl

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.core.bridge.domain.ECAuthorityActiveBean
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean
import com.quaralia.ec.serviceprovider.IECAuthorityServiceProvider

open class ECDefaultAuthorityServiceProvider : IECAuthorityServiceProvider {

    /**
     * A new HashSet is built on every call and exposed as a read-only Set.
     */
    override fun provideAuthorityBeans(): Set<ECAuthorityStrategyBean> {
        return hashSetOf()
    }

    /**
     * Returning false reports that this provider did not handle the activation.
     */
    override fun interceptCustomAuthorityActive(
        lifecycleOwner: LifecycleOwner,
        activeBean: ECAuthorityActiveBean
    ): Boolean = false
}
