/*
 * Fetches the current package detail over the network, then resolves its init-config actions,
 * handing collector along.
 */
package com.quaralia.ec.core.launcher

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ECLauncher.forceLaunchFlow(collector: FlowCollector<String>) {
    val mpPackageDetail = getMpDetailFromNetwork()
    // 解析初始化配置信息
    solveActionsFromInitConfigs(collector, mpPackageDetail, false)
}
