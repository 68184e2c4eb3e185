package com.quaralia.plugin.router

import android.content.Context
import com.google.gson.JsonObject
import com.quaralia.constants.ApiError
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.fastplugin.annotation.IFPluginOperation
import com.quaralia.fastplugin.annotation.IFPluginOperationWrapper
import com.quaralia.plugin.PluginAction
import java.util.ServiceLoader

/**
 * Lets PluginRouter reach a fast-plugin operation through its wrapper; the route data goes on
 * unchanged, so its "method" entry names the method.
 */
internal class FastPluginAction(private val wrapper: IFPluginOperationWrapper<Context>) : PluginAction() {

    override fun invoke(context: Context?, params: Map<String, String>?, callBack: SimpleCallBack<JsonObject>?) {
        invoke(context, params, null, callBack)
    }

    override fun invoke(context: Context?, params: Map<String, String>?, extra: Any?, callBack: SimpleCallBack<JsonObject>?) {
        wrapper.asyncInvoke(context, null, params, extra, { callBack?.onResponse(it) }, {
            callBack?.onFailure((it as? ApiError)?.code ?: -1, it.message, (it as? ApiError)?.data as? JsonObject)
        })
    }

    override fun syncInvoke(context: Context?, params: Map<String, String>?): JsonObject? {
        return wrapper.syncInvoke(context, null, params)
    }

    override fun syncInvoke(context: Context?, params: Map<String, String>?, extra: Any?): JsonObject? {
        return wrapper.syncInvoke(context, null, params, extra)
    }

    companion object {
        private const val WRAPPER_PACKAGE = "com.quaralia.plugin.wrapper."

        /**
         * The operations listed in META-INF/services, each behind its wrapper
         * "<Plugin><Operation class>FastWrapper", keyed "plugin.provider.operation".
         */
        fun load(): Map<String, PluginAction> {
            val actions = HashMap<String, PluginAction>()
            for (operation in ServiceLoader.load(IFPluginOperation::class.java)) {
                val pluginName = operation.providePluginName()
                val wrapperName = WRAPPER_PACKAGE + pluginName.replaceFirstChar { it.uppercase() } +
                        operation.javaClass.simpleName + "FastWrapper"
                @Suppress("UNCHECKED_CAST")
                val wrapper = Class.forName(wrapperName).getConstructor().newInstance() as IFPluginOperationWrapper<Context>
                wrapper.injectOperation(operation as IFPluginOperation<Context>)
                actions["$pluginName.${wrapper.provideProviderName()}.${wrapper.provideOperationName()}"] = FastPluginAction(wrapper)
            }
            return actions
        }
    }
}
