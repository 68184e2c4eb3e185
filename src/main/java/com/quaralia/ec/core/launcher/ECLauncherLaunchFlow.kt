/*
 * Resolves an applet's configuration inside one flow and hands each emitted string to
 * resultCallback. A forced debug launch always fetches from the network and tags appId. Asset
 * applets read the local KV store and seed it from the applet folder when it is empty. Other
 * applets use their cached config according to its updateType, or fetch from the network when no
 * cache exists. Exceptions escaping the flow reach errorCallback.
 */
package com.quaralia.ec.core.launcher

import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.R
import com.quaralia.ec.constants.ECAppletConstants
import com.quaralia.ec.core.db.ECKVRepository
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.platform.log.LogCreator
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber

/**
 * launch 小程序
 * 1. 从本地获取 config 数据
 * 2. 判断是否是"本地"小程序，是的话就直接使用本地配置
 * 3. 如果不是"本地"小程序，继续判断config数据是否存在
 * 4. 如果config数据存在
 *    4.1 判断是否为"实时"更新
 *    4.2 如果为"实时"更新则需要重新访问网络，获取配置数据后调用init
 *    4.3 如果不是"实时"更新则可以直接加载缓存，并在后台更新
 * 5. 如果config数据不存在，则需要重新访问网络，获取配置数据后调用init
 * @param isForceDebug  强制要求调试模式
 */
internal suspend fun ECLauncher.launchFlowBlock(
    isForceDebug: Boolean,
    isFromAsset: Boolean,
    scope: CoroutineScope,
    resultCallback: ((String) -> Unit)?
) {
    // flowOn runs this block, including KV reads and network calls, on Dispatchers.IO, while
    // collect stays in the caller's context.
    flow {
        // 强制调试：
        // 1. 从远程请求 config 信息
        // 2. appId 强制加 "_debug" 标识
        // 3. 直接用结果调用 solveActionsFromInitConfigs
        if (isForceDebug) {
            val mp = getMpDetailFromNetwork(true)
            // 包含调试专有的"_debug"标识
            appId += "_debug"
            solveActionsFromInitConfigs(this, mp, false)
            return@flow
        }

        if (isFromAsset) setLocal(true)

        // 本地 KV 存储中查询数据
        val query = ECKVRepository.from(checkLocalForAppId(appId)).query("config")
        // For asset applets the store is queried again below, because initConfig may have filled
        // it after this read.
        if (isFromAsset) {  // 本地资产小程序
            Timber.tag(launcherTag()).v(LogCreator.create("$appId >> 本地小程序逻辑"))
            // 本地存储为空时，先从小程序目录初始化配置
            if (query.isEmpty()) initConfig(ECAppletConstants.Launcher.EC_APPLET_FOLDER + appId.replace(".local","").replace(".weex","") + "/local")

            // A null Gson result throws with a localized message, which the catch below sends to
            // errorCallback.
            val mCacheConfigBean =
                Gson().fromJson(
                    ECKVRepository.from(checkLocalForAppId(appId).replace(".weex","")).query("config"),
                    ECConfigBean::class.java
                ) ?: throw IllegalArgumentException(EpointUtil.getApplication().getString(R.string.ec_error_empty_config))

            emit(dispatchUrlWhenConfigReady(mCacheConfigBean, true))
        } else {                // 非本地小程序
            if (query.isNotEmpty()) {
                Timber.tag(launcherTag()).v(LogCreator.create("$appId >> 非本地小程序-本地存在缓存"))
                val mCacheConfigBean = Gson().fromJson(query, ECConfigBean::class.java)

                // Only the exact value "realtime" waits for the network; any other value takes the
                // cache-first branch.
                when (mCacheConfigBean.updateType) {
                    // 实时拉取
                    "realtime" -> {
                        // 页面地址不是本地文件时提示加载中
                        if (pageUrl?.startsWith("file://") != true) { remindLoadingListener?.invoke() }
                        try {
                            val mp = getMpDetailFromNetwork()
                            // The cache is reused only when the versions match and are non-empty.
                            // For example, cached "1.2" against network "1.3" goes to
                            // solveActionsFromInitConfigs.
                            if (!mCacheConfigBean.version.isNullOrEmpty() && mCacheConfigBean.version == mp.version) {
                                // 版本号相同，更新详情配置后加载缓存
                                updateDetailConfigs(mp)
                                emit(dispatchUrlWhenConfigReady(mCacheConfigBean, false))
                            } else {
                                // 版本号不同，获取新的配置并生效
                                solveActionsFromInitConfigs(this, mp, false)
                            }
                        } catch (e: Throwable) {
                            // Failures inside this try fall back to the cached config instead of
                            // reaching errorCallback.
                            Timber.tag(launcherTag()).w(LogCreator.create("$appId >> 非本地小程序-有缓存但网络错误, 加载缓存"))
                            e.printStackTrace()
                            emit(dispatchUrlWhenConfigReady(mCacheConfigBean, false))
                        }
                    }
                    // 非实时更新：先加载缓存
                    else -> {
                        emit(dispatchUrlWhenConfigReady(mCacheConfigBean, false))
                        // 后台更新
                        scope.launch(Dispatchers.IO) {
                            // This runs in the caller's scope after the cached result is emitted,
                            // so its failures bypass the flow's catch.
                            updateCacheInBackground(mCacheConfigBean)
                        }
                    }
                }
            } else {
                Timber.tag(launcherTag()).v(LogCreator.create("$appId >> 非本地小程序-本地没有缓存"))
                // With no cache, a fetch failure propagates to catch and errorCallback.
                val mp = getMpDetailFromNetwork()
                solveActionsFromInitConfigs(this, mp, false)
            }
        }
    }.flowOn(Dispatchers.IO)
        .catch {
            // catch sees only upstream exceptions, so an exception from resultCallback in collect
            // is not passed here.
            it.printStackTrace()
            errorCallback?.invoke(it)
        }
        .collect { resultCallback?.invoke(it) }
}
