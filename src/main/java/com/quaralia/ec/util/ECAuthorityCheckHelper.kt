/*
 * Gates a bridge request behind a user permission prompt before letting it run.
 * dispatchAuthorities looks for a matching authority bean from the optional provider. Without a
 * match it simply calls nextCallback. With a match it wraps the request in an active bean and
 * passes it to the UI strategy. The strategy lets the provider intercept first, then checks a
 * per-applet database cache keyed by API and method. Only on a cache miss or query failure does it
 * show the dialog, whose allow and cancel choices are written back to the cache on the owner's
 * lifecycleScope.
 */
package com.quaralia.ec.util

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.IECApplet
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.domain.ECAuthorityActiveBean
import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.core.bridge.helpers.ECModelConverter
import com.quaralia.ec.core.db.ECDbRepository
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.serviceprovider.IECAuthorityServiceProvider
import com.quaralia.ec.ui.widget.dialog.ECPermissionDialog
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ec.weex.ECWeexCardView
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * 权限检查器。
 */
internal class ECAuthorityCheckHelper(val lifecycleOwner: LifecycleOwner) {
    /**
     * When no provider is registered this is null, so no bean ever matches and every request goes
     * straight to nextCallback without interception.
     */
    val authorityServiceProvider: IECAuthorityServiceProvider? = ECServiceLoader.getNullable(IECAuthorityServiceProvider::class.java)

    /**
     * 分发处理所有权限。
     *
     * @param jsRequest JS对象。
     * @param nextCallback 省略权限弹框回调。
     * @param globalCallback 权限弹框全局回调。
     */
    fun dispatchAuthorities(jsRequest: ECJsRequest?, nextCallback: () -> Unit, globalCallback: ((response: String?) -> Unit)?) {
        // lastOrNull means that when several beans share the same apiName and methodName, the last
        // one in the provided list decides the title and content.
        val matchAuthorityBean = authorityServiceProvider?.provideAuthorityBeans()?.lastOrNull {
            it.apiName == jsRequest?.apiName && it.methodName == jsRequest?.methodName
        }
        if (matchAuthorityBean != null) {
            provideUIActiveStrategy().invoke(
                ECAuthorityActiveBean(
                    apiName = jsRequest?.apiName!!,
                    methodName = jsRequest.methodName!!,
                    title = matchAuthorityBean.title,
                    content = matchAuthorityBean.content,
                    params = jsRequest.params,
                    onGrantedCallback = { nextCallback() },
                    onRefusedCallback = {
                        if (globalCallback != null) {
                            // The refusal envelope depends on the owner type: ECWeexCardView gets
                            // the Weex format, everything else the standard one, both addressed by
                            // the request's port and iframePort. A null or empty reason is
                            // replaced by the localized not-granted message.
                            val isWeex = lifecycleOwner is ECWeexCardView
                            val response = if (isWeex) {
                                ECModelConverter.concatWeexResponse(jsRequest!!.port!!, ECCallbackGenerator.applyFail(if (it.isNullOrEmpty()) EpointUtil.getApplication().getString(R.string.ec_error_permission_not_granted) else it), jsRequest.iframePort)
                            } else {
                                ECModelConverter.concatResponse(jsRequest!!.port!!, ECCallbackGenerator.applyFail(if (it.isNullOrEmpty()) EpointUtil.getApplication().getString(R.string.ec_error_permission_not_granted) else it), jsRequest.iframePort)
                            }
                            // When globalCallback is null, a refusal produces no response at all.
                            globalCallback.invoke(response)
                        }
                    }
                )
            )
        } else {
            nextCallback.invoke()
        }
    }

    /**
     * 权限弹框策略。
     *
     * 策略逻辑：优先查本地数据库，未命中则弹框询问用户，用户允许或拒绝后自动写数据库缓存，后续询问优先查缓存。
     */
    private fun provideUIActiveStrategy(): (authUIActiveBean: ECAuthorityActiveBean) -> Unit {
        return { authUIActiveBean ->
            val isIntercepted = authorityServiceProvider != null && authorityServiceProvider.interceptCustomAuthorityActive(lifecycleOwner, authUIActiveBean)
            if (!isIntercepted) {
                val appId = if (lifecycleOwner is IECApplet) lifecycleOwner.provideAppId() else null
                // An owner that is not an IECApplet, or one with an empty app id, is refused at
                // once with an empty reason, which turns into the default message above.
                if (appId.isNullOrEmpty()) {
                    authUIActiveBean.onRefusedCallback.invoke("")
                } else {
                    // For apiName "device" and methodName "scan" the key is
                    // "ec_authority_device.scan", stored separately for each appId.
                    val dbAuthKey = "ec_authority_" + "${authUIActiveBean.apiName}.${authUIActiveBean.methodName}"
                    // The lookup runs in the owner's lifecycleScope, so it stops and no dialog
                    // appears once that scope is cancelled.
                    lifecycleOwner.lifecycleScope.launch {
                        flow {
                            val cachedResult = ECDbRepository.from(appId).query(dbAuthKey)
                            emit(cachedResult)
                        }.catch {
                            it.printStackTrace()
                            showPermissionCheckDialog(appId, authUIActiveBean, dbAuthKey)
                        }.collect {
                            // Only "1" grants and "0" refuses from the cache; null or any other
                            // stored value shows the dialog.
                            when {
                                it == "1" -> {
                                    authUIActiveBean.onGrantedCallback.invoke()
                                }

                                it == "0" -> {
                                    authUIActiveBean.onRefusedCallback.invoke("")
                                }

                                else -> showPermissionCheckDialog(appId, authUIActiveBean, dbAuthKey)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 弹出权限检查框。
     */
    private fun showPermissionCheckDialog(appId: String, authUIActiveBean: ECAuthorityActiveBean, dbAuthKey: String) {
        // The icon is filled only for an ECWebFragment whose applet detail has already loaded;
        // otherwise the dialog gets null.
        var icon: String? = null
        val activity = when (lifecycleOwner) {
            is Fragment -> {
                val viewModel = (lifecycleOwner as? ECWebFragment)?.viewModel
                icon = (viewModel?.appletPortDetailLiveData?.value as? ECAppletDetailEntity)?.icon
                lifecycleOwner.context
            }

            is Activity -> lifecycleOwner

            is ECWeexCardView -> lifecycleOwner.context

            else -> null
        }
        // Without a usable context, such as a detached fragment or an unknown owner type, the
        // request is refused without a prompt.
        if (activity == null) {
            authUIActiveBean.onRefusedCallback.invoke("")
        } else {
            val dialog = ECPermissionDialog.Builder(activity)
                .setTitle(authUIActiveBean.title)
                .setContent(authUIActiveBean.content)
                .setImage(icon)
                .setAllowButton { _, _ ->
                    authUIActiveBean.onGrantedCallback.invoke()
                    // The grant callback has already fired, so a failed write only means the user
                    // will be asked again next time.
                    lifecycleOwner.lifecycleScope.launch {
                        flow {
                            ECDbRepository.from(appId).insert(dbAuthKey, "1")
                            emit(Unit)
                        }.catch { it.printStackTrace() }.collect {}
                    }
                }
                .setCancelButton { _, _ ->
                    authUIActiveBean.onRefusedCallback.invoke("")
                    lifecycleOwner.lifecycleScope.launch {
                        flow {
                            ECDbRepository.from(appId).insert(dbAuthKey, "0")
                            emit(Unit)
                        }.catch { it.printStackTrace() }.collect {}
                    }
                }
                .create()
            // Dismissing the dialog without a button counts as a refusal but writes nothing, so
            // the next request prompts again.
            dialog.setOnCancelListener {
                authUIActiveBean.onRefusedCallback.invoke("")
            }
            dialog.show()
        }
    }
}
