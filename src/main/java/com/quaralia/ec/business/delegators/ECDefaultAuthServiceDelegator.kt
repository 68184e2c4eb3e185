/*
 * Supplies per-API permission prompts and lets selected API calls take custom permission handling.
 * provideAuthorityBeans merges the parent's strategies with four more. Each pairs a permission
 * group or API name with a method name and a prompt title and content read from app string
 * resources. interceptCustomAuthorityActive handles a matching api/method pair itself, granting
 * and returning true, and passes every other pair to the parent.
 */
package com.quaralia.ec.business.delegators

import androidx.lifecycle.LifecycleOwner
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.business.R
import com.quaralia.ec.core.bridge.domain.ECAuthorityActiveBean
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean
import com.quaralia.ec.serviceprovider.impl.ECDefaultAuthorityServiceProvider

/**
 * Describe：这里可以自定义 api 的自定义回调以及 api 的权限配置
 * [interceptCustomAuthorityActive] 可自定义 api 的自定义回调处理
 * [provideAuthorityBeans] 可自定义 api 申请的权限以及权限申请前提示语
 */
open class ECDefaultAuthServiceDelegator : ECDefaultAuthorityServiceProvider() {

    override fun provideAuthorityBeans(): Set<ECAuthorityStrategyBean> {
        // Copying into a new HashSet leaves the parent's set untouched. Whether a bean repeats a
        // parent entry depends on ECAuthorityStrategyBean's equality.
        val set = HashSet<ECAuthorityStrategyBean>(super.provideAuthorityBeans())
        // Titles and contents are resolved from the application context on every call, so they
        // follow the locale in effect at that moment.
        val array = arrayOf(
            // 权限组/权限名，权限弹窗标题名，权限弹窗内容。
            ECAuthorityStrategyBean(
                "runtime",
                "getGeolocation",
                EpointUtil.getApplication().getString(R.string.ec_permission_title_getgeolocation),
                EpointUtil.getApplication().getString(R.string.ec_permission_content_getgeolocation)
            ),
            ECAuthorityStrategyBean(
                "audio",
                "startRecord",
                EpointUtil.getApplication().getString(R.string.ec_permission_title_startrecord),
                EpointUtil.getApplication().getString(R.string.ec_permission_content_startrecord)
            ),
            ECAuthorityStrategyBean(
                "auth",
                "getUserInfo",
                EpointUtil.getApplication().getString(R.string.ec_permission_title_getuserinfo),
                EpointUtil.getApplication().getString(R.string.ec_permission_content_getuserinfo)
            ),
            ECAuthorityStrategyBean(
                "runtime",
                "startLocationUpdate",
                EpointUtil.getApplication().getString(R.string.ec_permission_title_startlocationupdate),
                EpointUtil.getApplication().getString(R.string.ec_permission_content_startlocationupdate)
            ),
        )
        set.addAll(hashSetOf(*array))
        return set
    }

    override fun interceptCustomAuthorityActive(
        lifecycleOwner: LifecycleOwner, activeBean: ECAuthorityActiveBean
    ): Boolean {
        // 可以配合 provideAuthorityBeans 方法使用，先在 provideAuthorityBeans 中配置自定义的 api 权限，
        // 在这个方法达到对应顺序的正确 api 的权限按照自己的逻辑进行
        if (activeBean.apiName == "customApi" && activeBean.methodName == "customMethod") {
            // 做自定义的权限处理

            // 处理完毕调用这个代码
            activeBean.onGrantedCallback.invoke()

            // Returns true only after onGrantedCallback has run for the matched api/method pair.
            return true
        }


        if (activeBean.apiName == "customApi" && activeBean.methodName == "customMethod") {
            // 做自定义的权限处理

            // 处理完毕调用这个代码
            activeBean.onGrantedCallback.invoke()

            return true
        }

        // Any pair not matched above falls through to the parent's handling.
        return super.interceptCustomAuthorityActive(lifecycleOwner, activeBean)
    }

}
