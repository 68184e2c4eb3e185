package com.quaralia.ec.serviceprovider.impl

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.ECHelper
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.domain.ECVisitCheckActiveBean
import com.quaralia.ec.core.db.ECDbRepository
import com.quaralia.ec.serviceprovider.IECVisitServiceProvider
import com.quaralia.ec.ui.widget.dialog.ECPermissionDialog
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ec.weex.ECWeexCardView
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * 接口拜访默认实现
 */
open class ECDefaultVisitServiceImpl : IECVisitServiceProvider {

    /**
     * Applet web pages report "mp", Weex cards "weex", and every other owner "h5".
     */
    override fun provideCurrentVisitType(lifecycleOwner: LifecycleOwner): String? {
        return when (lifecycleOwner) {
            is ECWebFragment -> {
                if (ECHelper.isApplet(lifecycleOwner)) "mp" else "h5"
            }
            is ECWeexCardView -> {
                "weex"
            }
            else -> {
                "h5"
            }
        }
    }

    override fun interceptCustomVisitTypeActive(lifecycleOwner: LifecycleOwner, activeBean: ECVisitCheckActiveBean): Boolean {
        if (lifecycleOwner is ECWebFragment && ECHelper.isApplet(lifecycleOwner)) {
            val appId = lifecycleOwner.provideAppId()
            // The stored choice is kept per API and method name, in a store opened by app ID, so
            // each applet decides each method separately.
            val dbAuthKey = "ec_visit_${activeBean.apiName}_${activeBean.methodName}"
            if (!appId.isNullOrEmpty()) {
                lifecycleOwner.lifecycleScope.launch {
                    flow {
                        val dbAuthValue = ECDbRepository.from(appId).query(dbAuthKey)
                        emit(dbAuthValue)
                    }.catch {
                        it.printStackTrace()
                        showVisitCheckDialog(lifecycleOwner, activeBean, dbAuthKey)
                    }.collect { dbAuthValue ->
                        if (dbAuthValue == "1") {
                            // 已选择允许
                            activeBean.onGrantedCallback.invoke()
                        } else if (dbAuthValue == "0") {
                            // 已选择拒绝
                            activeBean.onRefusedCallback.invoke(null)
                        } else {
                            // 弹框询问
                            showVisitCheckDialog(lifecycleOwner, activeBean, dbAuthKey)
                        }
                    }
                }
                // True tells the caller the check is handled here and the callbacks will fire
                // later from the coroutine. Otherwise it returns false so the caller handles the
                // call itself.
                return true
            }
        }
        return false
    }

    fun showVisitCheckDialog(fragment: ECWebFragment, activeBean: ECVisitCheckActiveBean, dbAuthKey: String) {
        var title = ""
        var content = ""
        // Any other method name leaves the title and content empty.
        when (activeBean.methodName) {
            "startPlay" -> {
                title = EpointUtil.getApplication().getString(R.string.ec_play) + EpointUtil.getApplication().getString(R.string.ec_permission_suffix)
                content = EpointUtil.getApplication().getString(R.string.ec_permission_request_content_prefix) +
                        EpointUtil.getApplication().getString(R.string.ec_play) + EpointUtil.getApplication()
                    .getString(R.string.ec_permission_request_content_suffix)
            }
            "startRecord" -> {
                title = EpointUtil.getApplication().getString(R.string.ec_record) + EpointUtil.getApplication().getString(R.string.ec_permission_suffix)
                content = EpointUtil.getApplication().getString(R.string.ec_permission_request_content_prefix) +
                        EpointUtil.getApplication().getString(R.string.ec_record) + EpointUtil.getApplication()
                    .getString(R.string.ec_permission_request_content_suffix)
            }
            "getGeolocation", "startLocationUpdate" -> {
                title = EpointUtil.getApplication().getString(R.string.ec_locate) + EpointUtil.getApplication().getString(R.string.ec_permission_suffix)
                content = EpointUtil.getApplication().getString(R.string.ec_permission_request_content_prefix) +
                        EpointUtil.getApplication().getString(R.string.ec_locate) + EpointUtil.getApplication()
                    .getString(R.string.ec_permission_request_content_suffix)
            }
            else -> {
            }
        }

        val dialog: ECPermissionDialog = ECPermissionDialog.Builder(fragment.context).setTitle(title).setContent(content)
            .setAllowButton { _, _ ->
                fragment.lifecycleScope.launch {
                    // The granted callback runs only after "1" is saved. If the insert throws, the
                    // error is printed and no callback runs.
                    flow {
                        ECDbRepository.from(fragment.provideAppId()!!).insert(dbAuthKey, "1")
                        emit(Unit)
                    }.catch {
                        it.printStackTrace()
                    }.collect {
                        activeBean.onGrantedCallback.invoke()
                    }
                }
            }.setCancelButton { _, _ ->
                fragment.lifecycleScope.launch {
                    // The refused callback runs only after "0" is saved, in the same way.
                    flow {
                        ECDbRepository.from(fragment.provideAppId()!!).insert(dbAuthKey, "0")
                        emit(Unit)
                    }.catch {
                        it.printStackTrace()
                    }.collect {
                        activeBean.onRefusedCallback.invoke(null)
                    }
                }
            }.create()

        // Dismissing the dialog counts as a refusal for this call, but nothing is stored, so the
        // user is asked again next time.
        dialog.setOnCancelListener {
            activeBean.onRefusedCallback.invoke(null)
        }
        dialog.show()
    }
}
