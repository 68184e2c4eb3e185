/*
 * Supplies fixed floating-window settings: a data-binding key string, the feature switched on, and
 * an init activity name.
 */
package com.quaralia.ec.serviceprovider.impl

import com.quaralia.ec.serviceprovider.IECFloatingServiceProvider

class ECFloatingSericeProviderImpl : IECFloatingServiceProvider {
    override fun floatDataBindKey(): String {
        return "com.quaralia.ec.app.floatwindow.items"
    }

    override fun enableFloatFeatrue(): Boolean {
        return true
    }

    override fun getInitActivityName(): String {
        return "WplInitActivity"
    }
}
