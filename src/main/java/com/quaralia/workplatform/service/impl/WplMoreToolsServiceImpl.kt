/*
 * Adds workplace entries to the more-tools menu of web applet pages and tracks whether each applet
 * is marked as a common app. When applet details first arrive, onInitMoreTools asks the server for
 * the applet's "added" flag and stores it in commonMap. onItemEventCall later reads that map to
 * pick the add or remove entry, and dealCommon writes the new state back once the server confirms.
 * The H5 callbacks do nothing, and both intercept methods return false. Common-app handling runs
 * only while the user is logged in.
 */
package com.quaralia.workplatform.service.impl

import android.text.TextUtils

import androidx.lifecycle.Observer

import com.quaralia.app.R
import com.quaralia.app.restapi.SystemApiCall
import com.quaralia.app.util.IMAuthUtil
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.serviceprovider.IECMoreToolsServiceProvider
import com.quaralia.ec.ui.widget.domain.ECToolDialogBean
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ejs.restapi.Epth5Api
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.workplatform.helper.WplAppTypeHelper
import com.quaralia.workplatform.helper.WplHelperCenterHelper
import com.quaralia.workplatform.service.provider.IWplDelegatorServiceProvider
import com.quaralia.workplatform.util.WplOpenUtil
import com.google.gson.JsonObject

open class WplMoreToolsServiceImpl : IECMoreToolsServiceProvider {

    /**
     * One-shot listener. It is non-null only between registration and the first delivered detail,
     * which stops a second call from registering twice.
     */
    private var observer: Observer<in ECAppletDetailEntity>? = null
    /**
     * Maps an applet guid to the server's "added" flag kept as a string. Only "1" counts as
     * already common, so a missing or failed entry offers the add action.
     */
    val commonMap: HashMap<String, String> = HashMap()
    val mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider::class.java)

    override fun onAppletInitMoreTools(fragment: ECWebFragment) {
        if (null == observer) {
            // 首次收到小程序详情后加载常用状态，随后解除监听
            observer = Observer<ECAppletDetailEntity> {
                onInitMoreTools(fragment)
                observer?.let {
                    fragment.viewModel.appletPortDetailLiveData.removeObserver(
                        it
                    )
                    observer = null
                }
            }
            // If the LiveData already holds a value, it is delivered right away on registration.
            fragment.viewModel.appletPortDetailLiveData.observeForever(observer!!)
        }
    }

    override fun onH5InitMoreTools(fragment: ECWebFragment) {
    }

    fun onInitMoreTools(fragment: ECWebFragment) {
        if (mCommonInfoProvider.isLogin) {
            // appguid is null when no detail is present; the flag is then stored under "unknow",
            // the same fallback key onItemEventCall reads.
            val appId = (fragment.viewModel.appletPortDetailLiveData.value as? ECAppletDetailEntity)?.appguid
            Epth5Api.getApplicationDetail(appId)?.compose(Transformer.switchSchedulers())
                ?.subscribe(object : DataObserver<JsonObject>() {
                    override fun onSuccess(jsonObject: JsonObject?) {
                        if (null != jsonObject && jsonObject.has("added")) {
                            // For example, a response with added = 1 stores "1" and makes the menu
                            // show the remove action.
                            commonMap[appId ?: "unknow"] = jsonObject["added"].asString
                        }
                    }

                    // Errors are ignored, so the map gets no entry and the menu falls back to the
                    // add action.
                    override fun onError(code: Int, message: String, jsonObject: JsonObject) {

                    }
                })
        }
    }

    override fun interceptAppletShowMoreTools(fragment: ECWebFragment, callback: () -> Unit): Boolean {
        return interceptShowMoreTools(fragment, callback)
    }

    override fun interceptH5ShowMoreTools(fragment: ECWebFragment, callback: () -> Unit): Boolean {
        return false
    }

    fun interceptShowMoreTools(fragment: ECWebFragment, callback: () -> Unit): Boolean {
        return false
    }

    override fun onAppletItemEventCall(items: MutableList<ECToolDialogBean>, fragment: ECWebFragment) {
        onItemEventCall(items, fragment)
    }

    override fun onH5ItemEventCall(items: MutableList<ECToolDialogBean>, fragment: ECWebFragment) {
    }

    /**
     * Each entry is inserted at index 0, so the last one added ends up first. With every condition
     * met, the menu starts with intro, then share, then feedback, then the common toggle, followed
     * by the items passed in.
     */
    fun onItemEventCall(items: MutableList<ECToolDialogBean>, ecWebFragment: ECWebFragment) {
        if (mCommonInfoProvider.isLogin) {
            val appId = (ecWebFragment.viewModel.appletPortDetailLiveData.value as? ECAppletDetailEntity)?.appguid ?: "unknow"
            // Label and icon are fixed when the menu is built. dealCommon updates commonMap, so
            // the next build shows the opposite action.
            val alreadyCommon = commonMap[appId] == "1"
            val name =
                if (alreadyCommon) EpointUtil.getApplication()
                    .getString(R.string.wpl_applet_more_remove_uasual) else EpointUtil.getApplication()
                    .getString(R.string.wpl_applet_more_add_uasual)
            val icon =
                if (alreadyCommon) R.mipmap.all_btn_removecommon else R.mipmap.all_btn_addcommon
            items.add(0, ECToolDialogBean(name,icon){
                dealCommon(appId, alreadyCommon)
            })
        }
        if (!WplAppTypeHelper.isPublicApp()) {
            items.add(0, ECToolDialogBean(EpointUtil.getApplication().getString(R.string.wpl_applet_more_opinion), R.mipmap.personal_btn_help) {
                // The applet name falls back to empty text when the detail has none.
                val param = String.format(
                    "applicationguid=%s&applicationname=%s",
                    ecWebFragment.viewModel.appletPortDetailLiveData.value?.appguid, ecWebFragment.viewModel.appletPortDetailLiveData.value?.name ?: ""
                )
                // The new help center opens its feedback page; otherwise the older feedback applet
                // opens with no page argument.
                if (WplHelperCenterHelper.enableNew()) {
                    WplOpenUtil.openInnerApplet(
                        ecWebFragment.viewLifecycleOwner,
                        EpointUtil.getApplication().getString(R.string.mini_helpcenter),
                        EpointUtil.getApplication().getString(R.string.mini_helpcenter_feedback),
                        param
                    )
                } else {
                    WplOpenUtil.openInnerApplet(
                        ecWebFragment.viewLifecycleOwner,
                        EpointUtil.getApplication().getString(R.string.mini_feedback),
                        null,
                        param
                    )
                }
            })
        }
        if (IMAuthUtil.getInstance().isIMAuth) {
            items.add(0, ECToolDialogBean(EpointUtil.getApplication().getString(R.string.wpl_applet_more_share), R.drawable.ic_epth5_share2) {
                shareApplets(ecWebFragment)
            })
        }
        items.add(0, ECToolDialogBean(EpointUtil.getApplication().getString(R.string.wpl_applet_more_intro), R.drawable.ic_epth5_intro) {
            // Opens the app center detail for this applet, passing its guid as the tabGuid query.
            EpointServiceLoader.get(IWplDelegatorServiceProvider::class.java).providerAppletDelegator().openAppCenterDetail(ecWebFragment, "tabGuid=" + ecWebFragment.viewModel.appletPortDetailLiveData.value?.appguid)
        })
    }

    private fun shareApplets(fragment: ECWebFragment) {
        // Without an IM plugin name there is no route target, so sharing does nothing.
        if (!TextUtils.isEmpty(IMAuthUtil.getInstance().imPluginName)) {
            val jsonParam: MutableMap<String, String> = HashMap(5)
            jsonParam["method"] = "sendlinkmsg"
            jsonParam["title"] = fragment.viewModel.appletPortDetailLiveData.value?.name ?: ""
            jsonParam["description"] = fragment.viewModel.appletPortDetailLiveData.value?.desc ?: ""
            jsonParam["icon"] = fragment.viewModel.appletPortDetailLiveData.value?.icon ?: ""
            // The link is built from fragment.provideAppId() rather than from the detail's
            // appguid.
            jsonParam["url"] = "h5://" + fragment.provideAppId()
            PluginRouter.getInstance()
                .route(
                    fragment.context, IMAuthUtil.getInstance().imPluginName, "provider", "serverOperation", jsonParam,
                    null
                )
        }
    }

    /**
     * true sends a removal request and false an add request. commonMap changes only in onSuccess,
     * so a failed request keeps the old state and shows the server's message.
     */
    private fun dealCommon(appId: String, already: Boolean) {
        if (already) {
            SystemApiCall.delApplication(appId)?.compose(Transformer.switchSchedulers())
                ?.subscribe(object : DataObserver<JsonObject>() {
                    override fun onSuccess(jsonObject: JsonObject?) {
                        commonMap[appId] = "0"
                        ToastUtil.toastShort(
                            EpointUtil.getApplication().baseContext
                                .getString(R.string.epth5_remove_uasual_success)
                        )
                    }

                    override fun onError(code: Int, message: String, jsonObject: JsonObject) {
                        ToastUtil.toastShort(message)
                    }
                })
        } else {
            SystemApiCall.addApplication(appId)?.compose(Transformer.switchSchedulers())
                ?.subscribe(object : DataObserver<JsonObject>() {
                    override fun onSuccess(jsonObject: JsonObject?) {
                        commonMap[appId] = "1"
                        ToastUtil.toastShort(
                            EpointUtil.getApplication().baseContext
                                .getString(R.string.epth5_add_uasual_success)
                        )
                    }

                    override fun onError(code: Int, message: String, jsonObject: JsonObject) {
                        ToastUtil.toastShort(message)
                    }
                })
        }
    }
}
