/*
 * Contract with three getters: an activity name string, an enable flag and a binding key.
 */
package com.quaralia.ec.serviceprovider

import com.quaralia.ec.ecservice.base.IECServiceProvider

interface IECFloatingServiceProvider : IECServiceProvider {

    fun getInitActivityName(): String

    fun enableFloatFeatrue(): Boolean

    fun floatDataBindKey(): String
}
