/*
 * Fast-plugin operation named "ejs" that forwards invocations to an OpenNewPageAction. It does its
 * setup at construction: it registers the activity lifecycle callbacks, schedules frm API
 * registration on the io scheduler and starts offline stream fetch handling.
 */
package com.quaralia.ejs.plugin.fast

import android.content.Context
import com.quaralia.constants.ApiError
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.EpointUtil
import com.quaralia.ejs.control.StreamRequestManager
import com.quaralia.ejs.control.WebloaderControl
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager
import com.quaralia.ejs.plugin.OpenNewPageAction
import com.quaralia.fastplugin.annotation.IFPluginOperation
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

open class EjsPagePluginOperation: IFPluginOperation<Context> {
    private var alreadyInitialized: Boolean = false
    override fun providePluginName(): String {
        return "ejs"
    }

    val operation: OpenNewPageAction by lazy {
        OpenNewPageAction()
    }

    init {
        // alreadyInitialized is an instance field initialised to false above, so this branch runs
        // for every new instance.
        if (!alreadyInitialized){
            firstInit()
        }
    }

    override fun defaultInvoke(
        context: Context?,
        params: Map<String, String>?,
        extraData: Any?,
        successCallback: (JsonObject?) -> Unit,
        errorCallback: (Exception) -> Unit
    ) {
        // Adapts the SimpleCallBack to the lambdas. A failure becomes an ApiError that carries the
        // code, the text (null becomes empty) and the data.
        operation.invoke(context, params, object: SimpleCallBack<JsonObject> {
            override fun onResponse(obj: JsonObject?) {
                successCallback(obj)
            }

            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                errorCallback(ApiError(code, errorText ?: "", data))
            }
        })
    }

    private fun firstInit(){
        // 注册生命周期回调
        EpointUtil.getApplication().registerActivityLifecycleCallbacks(Epth5AppletsPageManager.activityLifecycleCallbacks)

        // The registrations run on an io thread. handleOfflineFetch below is not ordered after
        // them, and their errors are only printed.
        Observable.just(1).observeOn(Schedulers.io()).subscribe({
            WebloaderControl.registerFrmApi()
            WebloaderControl.registerExtraFrmApis()
        }, { it.printStackTrace() })

        // 流式拉取控制
        StreamRequestManager.handleOfflineFetch()
        alreadyInitialized = true
    }
}
