/*
 * Declares one hook that applies a custom scheme filter to an activity and returns a Boolean.
 */
package com.quaralia.workplatform.service.provider

import androidx.appcompat.app.AppCompatActivity
import com.quaralia.platform.service.providers.base.IProvider

public interface IWplSchemeActionServiceProvider : IProvider {
    public fun customSchemeFilter(activity: AppCompatActivity): Boolean

}
