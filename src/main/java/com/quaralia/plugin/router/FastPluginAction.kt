package com.quaralia.plugin.router

import android.content.Context
import com.google.gson.JsonObject
import com.quaralia.constants.ApiError
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.fastplugin.annotation.IFPluginOperation
import com.quaralia.fastplugin.annotation.IFPluginOperationWrapper
import com.quaralia.plugin.PluginAction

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
         * The operation listed in META-INF/services whose wrapper "<Plugin><Operation class>FastWrapper"
         * serves the path "plugin.provider.operation", created at that path's first route: creating
         * an operation starts its plugin's module (the ejs one registers the page APIs again), which
         * the route of another plugin must not do.
         */
        fun load(path: String): PluginAction? {
            val plugin = path.substringBefore('.')
            val services = FastPluginAction::class.java.classLoader!!.getResources("META-INF/services/" + IFPluginOperation::class.java.name)
            for (name in services.toList().flatMap { it.readText().lines() }.map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }) {
                val wrapperName = WRAPPER_PACKAGE + plugin.replaceFirstChar { it.uppercase() } + name.substringAfterLast('.') + "FastWrapper"
                @Suppress("UNCHECKED_CAST")
                val wrapper = (try { Class.forName(wrapperName) } catch (e: ClassNotFoundException) { continue })
                    .getConstructor().newInstance() as IFPluginOperationWrapper<Context>
                if (path == "$plugin.${wrapper.provideProviderName()}.${wrapper.provideOperationName()}") {
                    @Suppress("UNCHECKED_CAST")
                    wrapper.injectOperation(Class.forName(name).getConstructor().newInstance() as IFPluginOperation<Context>)
                    return FastPluginAction(wrapper)
                }
            }
            return null
        }
    }
}
