/*
 * A debug variant of the Weex fragment. It reads the original page URL and socket port from its
 * arguments, and points the Weex engine at a remote debug proxy when the URL carries a devtool
 * parameter. It then re-renders the page whenever the hot-reload socket or a local broadcast asks
 * for it. initView builds the hot-reload manager and registers the receiver before the parent's
 * setup runs, and onDestroy undoes both. Each reload path calls hotReloadWeexInstance and then
 * renderByUrl with the same options map, which gets an env entry only when entryRouterPath is set.
 */
package com.quaralia.ec.weex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.quaralia.base.mvvm.domain.FragmentSettingsBean
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.view.weex.ECWeexFragment
import com.quaralia.platform.log.EpointLogger
import com.taobao.weex.WXEnvironment
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

import timber.log.Timber

class ECWeexDebugFragment : ECWeexFragment() {

    companion object {
        /**
         * The bundle may carry "socketPort" and "originPageUrl". With a null bundle, initView
         * falls back to a null port and to pageUrl.
         */
        fun newInstance(bundle: Bundle? = null): ECWeexDebugFragment {
            return ECWeexDebugFragment().also {
                it.arguments = bundle
            }
        }
    }

    var hotReloadManager: ECWeexHotReloadManager? = null
    var broadcastReceiver: BroadcastReceiver? = null
    var socketPort: String? = null

    override fun initView() {
        socketPort = arguments?.getString("socketPort")
        val originPageUrl = arguments?.getString("originPageUrl") ?: pageUrl
        val originPageUri = Uri.parse(originPageUrl)
        // The devtool, appid and host values all come from this one parsed URI, not from pageUrl,
        // unless no "originPageUrl" argument was given.
        val devServerUrl = originPageUri.getQueryParameter("_wx_devtool")
        binding.wxCardView.setAppId(originPageUri.getQueryParameter("appid"))
        binding.wxCardView.pageUrl = originPageUrl
        if (!devServerUrl.isNullOrEmpty()) {
            //connect to the remote debug proxy given by the devtool parameter
            WXEnvironment.sRemoteDebugProxyUrl = devServerUrl
            WXEnvironment.sDebugServerConnectable = true
            // The proxy URL and connectable flag are assigned before the engine reload is
            // requested.
            WXSDKEngine.reload(EpointUtil.getApplication(), false)
        }

        val host: String? = originPageUri.host

        Timber.tag("EC_Weex").d(EpointLogger.create("host: $host, port: $socketPort"))

        hotReloadManager = ECWeexHotReloadManager("ws://" + host + if (socketPort.isNullOrEmpty()) "" else ":$socketPort", object : ECWeexHotReloadManager.ActionListener {
            override fun reload() {
                // lifecycleScope ties this coroutine to the fragment's lifecycle. The one-element
                // flow makes the collect block run exactly once per call.
                lifecycleScope.launch {
                    flow {
                        emit(0)
                    }.collect {
                        Timber.tag("EC_Weex").d(EpointLogger.create("hot reload"))
                        binding.wxCardView.hotReloadWeexInstance()
                        binding.wxCardView.renderByUrl(url = pageUrl!!, options = hashMapOf<String, Any>().apply {
                            entryRouterPath?.let {
                                this["env"] = hashMapOf<String, Any>().apply { this["entry_router_path"] = it }
                            }
                        }.toMutableMap())
                    }
                }
            }

            // The emitted bundleUrl reaches the collector but is not used. The page is rendered
            // from pageUrl, just as in reload.
            override fun render(bundleUrl: String?) {
                lifecycleScope.launch {
                    flow {
                        emit(bundleUrl)
                    }.collect {
                        Timber.tag("EC_Weex").d(EpointLogger.create("render"))
                        binding.wxCardView.hotReloadWeexInstance()
                        binding.wxCardView.renderByUrl(url = pageUrl!!, options = hashMapOf<String, Any>().apply {
                            entryRouterPath?.let {
                                this["env"] = hashMapOf<String, Any>().apply { this["entry_router_path"] = it }
                            }
                        }.toMutableMap())
                    }
                }
            }
        })

        registerBroadcastReceiver()
        // The parent's initView runs last, after the card view already has its app id and page
        // URL.
        super.initView()
    }

    override fun providePageSettings(): FragmentSettingsBean {
        return FragmentSettingsBean(false, false)
    }

    private fun registerBroadcastReceiver() {
        // The receiver is built only once. Later calls reuse it but still call registerReceiver
        // again.
        if (broadcastReceiver == null) {
            broadcastReceiver = DefaultBroadcastReceiver().apply {
                // Runs for WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH broadcasts.
                refreshListener = {
                    Timber.tag("EC_Weex").i(EpointLogger.create("refresh listener invoke"))
                    binding.wxCardView.hotReloadWeexInstance()
                    binding.wxCardView.renderByUrl(url = pageUrl!!, options = hashMapOf<String, Any>().apply {
                        entryRouterPath?.let {
                            this["env"] = hashMapOf<String, Any>().apply { this["entry_router_path"] = it }
                        }
                    }.toMutableMap())
                }
                // Runs for "js_framework_reload" broadcasts, with the same re-render as refresh.
                reloadListener = {
                    Timber.tag("EC_Weex").i(EpointLogger.create("reload listener invoke"))
                    binding.wxCardView.hotReloadWeexInstance()
                    binding.wxCardView.renderByUrl(url = pageUrl!!, options = hashMapOf<String, Any>().apply {
                        entryRouterPath?.let {
                            this["env"] = hashMapOf<String, Any>().apply { this["entry_router_path"] = it }
                        }
                    }.toMutableMap())
                }
            }
        }
        Timber.tag("EC_Weex").e(EpointLogger.create("register broadcast receiver"))
        LocalBroadcastManager.getInstance(EpointUtil.getApplication())
            .registerReceiver(broadcastReceiver!!, IntentFilter().apply {
                addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH)
                addAction("js_framework_reload")
            })
    }

    @Synchronized
    private fun unregisterBroadcastReceiver() {
        Timber.tag("EC_Weex").d(EpointLogger.create("unregister broadcast receiver"))
        broadcastReceiver?.let {
            LocalBroadcastManager.getInstance(EpointUtil.getApplication()).unregisterReceiver(it)
            (it as? DefaultBroadcastReceiver)?.let {
                it.refreshListener = null
                it.reloadListener = null
            }
        }
        // Resetting to null makes a later registerBroadcastReceiver call build a fresh receiver.
        broadcastReceiver = null
    }

    /**
     * The receiver is unregistered and the socket manager destroyed before the parent's onDestroy
     * runs.
     */
    override fun onDestroy() {
        unregisterBroadcastReceiver()
        hotReloadManager?.destroy()
        hotReloadManager = null
        super.onDestroy()
    }

    /**
     * Dispatches by intent action. A null intent or any other action is only logged, and neither
     * listener runs.
     */
    open class DefaultBroadcastReceiver : BroadcastReceiver() {
        var refreshListener: (() -> Unit)? = null
        var reloadListener: (() -> Unit)? = null

        override fun onReceive(context: Context?, intent: Intent?) {
            Timber.tag("EC_Weex").e(EpointLogger.create("onreceive"))
            if (WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH == intent?.action) {
                Timber.tag("EC_Weex").e(EpointLogger.create("broadcast refresh"))
                refreshListener?.invoke()
            } else if ("js_framework_reload" == intent?.action) {
                Timber.tag("EC_Weex").e(EpointLogger.create("broadcast reload"))
                reloadListener?.invoke()
            }
        }
    }
}
