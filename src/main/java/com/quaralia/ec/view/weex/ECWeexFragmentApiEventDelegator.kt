/*
 * Connects an ECWeexFragment to the "io" and "page" APIs of an ECApiWrapperPackage: it reacts to
 * their events and passes activity results on to the APIs. bindApis must run before
 * observeActorEvents. Otherwise both API fields are still null, the safe calls skip them, and no
 * observer is ever registered. A page event with code 1 re-runs fragment.initData. Code 3 switches
 * the fragment's multi-state view to its error state with a message chosen by error type.
 * onActivityResult sends results to every API in the bound package that accepts them.
 */
package com.quaralia.ec.view.weex

import android.content.Intent
import com.quaralia.base.mvvm.viewstate.ViewState
import com.quaralia.base.mvvm.widget.IMultiStateLayout
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.R
import com.quaralia.ec.api.ECAppletIOApi
import com.quaralia.ec.api.ECAppletPageApi
import com.quaralia.ec.core.bridge.ECApiWrapperPackage
import com.quaralia.ec.ui.widget.multistate.ECErrorLayout
import com.quaralia.ec.view.IECApiActivityResultCallable

/**
 * ECWeexFragment 的 Api Event 委托实现类
 **/
class ECWeexFragmentApiEventDelegator(val fragment: ECWeexFragment) {

    private var pageApi: ECAppletPageApi? = null
    private var ioApi: ECAppletIOApi? = null

    private var apiWrapperPackage: ECApiWrapperPackage? = null

    fun bindApis(wrapperPackage: ECApiWrapperPackage) {
        this.apiWrapperPackage = wrapperPackage
        // The !! makes binding throw if the package has no API under the key "io" or "page".
        this.ioApi = wrapperPackage.api<ECAppletIOApi>("io")!!
        this.pageApi = wrapperPackage.api<ECAppletPageApi>("page")!!
    }


    /**
     *  监听事件
     */
    fun observeActorEvents() {
        // Observing with the fragment as lifecycle owner ties event delivery to the fragment's
        // lifecycle.
        ioApi?.eventLiveData?.observe(fragment) { pair ->
            val actionType = pair.first
            when (actionType) {
                else -> {}
            }
        }
        pageApi?.eventLiveData?.observe(fragment) { pair ->
            val actionType = pair.first
            // pair.first is the event code: 1 reloads data, 3 shows the error page, and any other
            // code is ignored.
            when (actionType) {
                1 -> {
                    fragment.initData()
                }
                3 -> {
                    // 加载出错，显示错误页
                    val errormap = pair.second
                    // A null map, a missing "type" key or an unknown number falls through to the
                    // generic page-load message. For example, type 2 selects the request-timeout
                    // text.
                    val type = errormap?.get("type")?.asInt
                    val tip = when (type) {
                        0 -> R.string.ec_web_error_network
                        1 -> R.string.ec_web_error_server
                        2 -> R.string.ec_web_error_request_timeout
                        else -> R.string.ec_web_error_pageload
                    }
                    fragment.rootBinding.multiStateView.setCurrentViewState(ViewState.UNKNOWN_ERROR)
                    // The UNKNOWN_ERROR view gets the message only if it is one of the two layout
                    // types; otherwise it keeps its own text.
                    val errorView = fragment.rootBinding.multiStateView.getViewByState(ViewState.UNKNOWN_ERROR)
                    if (errorView is IMultiStateLayout) {
                        errorView.updateDesc(EpointUtil.getApplication().getString(tip))
                    } else if (errorView is ECErrorLayout) {
                        errorView.updateDesc(EpointUtil.getApplication().getString(tip))
                    }
                }
                else -> {}
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each wrapper's API is obtained through provideApi, and only APIs implementing
        // IECApiActivityResultCallable receive the result. Before bindApis nothing is called.
        apiWrapperPackage?.apiWrappers?.entries?.forEach {
            val api = it.value.provideApi()
            if (api is IECApiActivityResultCallable) {
                api.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

}
