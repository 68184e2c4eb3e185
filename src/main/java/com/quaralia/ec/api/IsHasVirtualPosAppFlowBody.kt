/*
 * Reads the installed app list through the application's package manager and emits its string form
 * once, as the flow's only value.
 */
package com.quaralia.ec.api

import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.device.DeviceUtil
import kotlinx.coroutines.flow.FlowCollector

internal class IsHasVirtualPosAppFlowBody {
    suspend fun FlowCollector<String>.invoke() {
        val pm = EpointUtil.getApplication().packageManager
        val localInstalledPkg = DeviceUtil.getDeviceApps(pm).toString()
        emit(localInstalledPkg)
    }
}
