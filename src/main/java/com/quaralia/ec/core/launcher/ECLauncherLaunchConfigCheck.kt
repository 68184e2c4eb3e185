/*
 * Compares a config's version with the latest package detail from the network, re-resolving
 * actions on a mismatch and otherwise refreshing the detail configs; any failure is logged and
 * swallowed.
 */
package com.quaralia.ec.core.launcher

import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.platform.log.LogCreator

import timber.log.Timber

internal suspend fun ECLauncher.launchConfigCheck(configBean: ECConfigBean) = try {
    // #1 从线上获取当前应用的最新描述信息
    val mpPackageDetail = getMpDetailFromNetwork()

    // A null or empty stored version counts as a mismatch, so actions are re-resolved in that
    // case.
    if (configBean.version.isNullOrEmpty() || mpPackageDetail.version != configBean.version) {
        // #2 重新解析action配置接口信息
        Timber.tag(launcherTag())
            .v(LogCreator.create("$appId >> 上屏后检测版本不一致"))
        solveActionsFromInitConfigs(null, mpPackageDetail, true)
    } else {
        // #3 刷新各详细配置
        updateDetailConfigs(mpPackageDetail)
    }
} catch (e: Throwable) {
    Timber.tag(launcherTag())
        .e(LogCreator.create(e))
    e.printStackTrace()
}
