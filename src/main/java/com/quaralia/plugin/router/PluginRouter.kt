/*
 * Routes plugin calls by name to a PluginAction and runs it in one of three styles: with a
 * callback, synchronously returning a JsonObject, or as an RxJava Observable. Every overload
 * builds a PluginRouterRequest, either by splitting a dotted "plugin.provider.action" path or from
 * separate parts. It then hands the request to the matching core method near the end of the class.
 * That core method looks up an action in the registered providers, then in the per-path
 * fast-plugin cache, and falls back to a PluginErrorAction. Providers must be registered before a
 * route is made if their actions are to win over the fast-plugin lookup; both maps are shared by
 * every caller of the single instance.
 */
package com.quaralia.plugin.router

import android.content.Context

import com.quaralia.core.net.SimpleCallBack
import com.quaralia.plugin.PluginAction
import com.quaralia.plugin.PluginErrorAction
import com.quaralia.plugin.PluginProvider
import com.google.gson.JsonObject

import io.reactivex.Observable

@Deprecated("")
class PluginRouter private constructor() {

    /**
     * Keys are "pluginName.providerName", the same form findRequestAction rebuilds from a
     * request's domain and provider; a second registration under an existing key replaces the
     * earlier provider.
     */
    val pluginProviders = hashMapOf<String, PluginProvider>()

    fun registerProvider(pluginName: String, providerName: String, provider: PluginProvider) {
        pluginProviders["$pluginName.$providerName"] = provider
    }

    /**
     * Checks only the registered providers, so a path served by the fast-plugin cache still
     * reports false here.
     */
    fun isRegister(pluginName: String, providerName: String): Boolean {
        return pluginProviders.containsKey("$pluginName.$providerName")
    }

    /**
     * A path such as "shop.cart.add" gives domain "shop", provider "cart", action "add". Segments
     * after the third are ignored, so "a.b.c.d" routes to action "c". With fewer than three
     * segments, neither the parts nor dataMap are set, and the request is routed as obtained.
     */
    fun route(context: Context?, path: String, dataMap: Map<String, String>?, callBack: SimpleCallBack<in JsonObject>?) {
        val paths = path.split(".").toTypedArray()
        val request = PluginRouterRequest.obtain()
        if (paths.size > 2) {
            request.domain(paths[0]).provider(paths[1]).action(paths[2])
            request.data(dataMap)
        }
        route(context, request, callBack)
    }

    /**
     * Same path parsing as the map overload above, but the payload is attached as the request's
     * object, which makes the core method pick the invoke overload that takes an attachment.
     */
    fun route(context: Context?, path: String, dataObj: Any?, callBack: SimpleCallBack<in JsonObject>?) {
        val paths = path.split(".").toTypedArray()
        val request = PluginRouterRequest.obtain()
        if (paths.size > 2) {
            request.domain(paths[0]).provider(paths[1]).action(paths[2])
            request.`object`(dataObj)
        }
        route(context, request, callBack)
    }

    /**
     * Sets both the string map and the object, but only when the path has at least three segments;
     * otherwise both payloads are dropped.
     */
    fun route(
        context: Context?,
        path: String,
        data1: Map<String, String>?,
        data2: Any?,
        callBack: SimpleCallBack<in JsonObject>?
    ) {
        val paths = path.split(".").toTypedArray()
        val request = PluginRouterRequest.obtain()
        if (paths.size > 2) {
            request.domain(paths[0]).provider(paths[1]).action(paths[2])
            request.data(data1)
            request.`object`(data2)
        }
        route(context, request, callBack)
    }

    /**
     * No path splitting: the parts go to the builder as given, nulls included, so
     * findRequestAction may build a key such as "null.null".
     */
    fun route(context: Context?, plugin: String?, provider: String?, action: String?, callBack: SimpleCallBack<in JsonObject>?) {
        val request = PluginRouterRequest.obtain().domain(plugin).provider(provider).action(action)
        route(context, request, callBack)
    }

    fun route(context: Context?, plugin: String?, provider: String?, action: String?, data: Any?, callBack: SimpleCallBack<in JsonObject>?) {
        val request = PluginRouterRequest.obtain().domain(plugin).provider(provider).action(action).`object`(data)
        route(context, request, callBack)
    }

    fun route(
        context: Context?, plugin: String?, provider: String?, action: String?, data: Map<String, String>?, callBack: SimpleCallBack<in JsonObject>?
    ) {
        val request = PluginRouterRequest.obtain().domain(plugin).provider(provider).action(action).data(data)
        route(context, request, callBack)
    }

    fun route(
        context: Context?,
        plugin: String?,
        provider: String?,
        action: String?,
        data1: Map<String, String>?,
        data2: Any?,
        callBack: SimpleCallBack<in JsonObject>?
    ) {
        val request = PluginRouterRequest.obtain().domain(plugin).provider(provider).action(action).data(data1).`object`(data2)
        route(context, request, callBack)
    }

    /**
     * Uses the same three-segment rule as route; the result comes straight from the synchronous
     * core method, including its error object.
     */
    fun syncRoute(context: Context?, path: String, data: Map<String, String>?): JsonObject {
        val paths = path.split(".").toTypedArray()
        val request = PluginRouterRequest.obtain()
        if (paths.size > 2) {
            request.domain(paths[0]).provider(paths[1]).action(paths[2])
            request.data(data)
        }
        return syncRoute(context, request)
    }

    fun syncRoute(context: Context?, path: String, data: Any?): JsonObject {
        val paths = path.split(".").toTypedArray()
        val request = PluginRouterRequest.obtain()
        if (paths.size > 2) {
            request.domain(paths[0]).provider(paths[1]).action(paths[2])
            request.`object`(data)
        }
        return syncRoute(context, request)
    }

    fun syncRoute(context: Context?, path: String, data1: Map<String, String>?, data2: Any?): JsonObject {
        val paths = path.split(".").toTypedArray()
        val request = PluginRouterRequest.obtain()
        if (paths.size > 2) {
            request.domain(paths[0]).provider(paths[1]).action(paths[2])
            request.data(data1)
            request.`object`(data2)
        }
        return syncRoute(context, request)
    }

    fun syncRoute(context: Context?, plugin: String?, provider: String?, action: String?): JsonObject {
        val request = PluginRouterRequest.obtain().domain(plugin).provider(provider).action(action)
        return syncRoute(context, request)
    }

    fun syncRoute(context: Context?, plugin: String?, provider: String?, action: String?, data: Any?): JsonObject {
        val request = PluginRouterRequest.obtain().domain(plugin).provider(provider).action(action).`object`(data)
        return syncRoute(context, request)
    }

    fun syncRoute(context: Context?, plugin: String?, provider: String?, action: String?, data: Map<String, String>?): JsonObject {
        val request = PluginRouterRequest.obtain().domain(plugin).provider(provider).action(action).data(data)
        return syncRoute(context, request)
    }

    fun syncRoute(context: Context?, plugin: String?, provider: String?, action: String?, data1: Map<String, String>?, data2: Any?): JsonObject {
        val request = PluginRouterRequest.obtain().domain(plugin).provider(provider).action(action).data(data1).`object`(data2)
        return syncRoute(context, request)
    }

    /**
     * Uses the same path parsing as route and syncRoute, but returns whatever Observable the
     * resolved action builds.
     */
    fun rxRoute(context: Context?, path: String, data: Map<String, String>?): Observable<JsonObject> {
        val paths = path.split(".").toTypedArray()
        val request = PluginRouterRequest.obtain()
        if (paths.size > 2) {
            request.domain(paths[0]).provider(paths[1]).action(paths[2])
            request.data(data)
        }
        return rxRoute(context, request)
    }

    fun rxRoute(context: Context?, path: String, data: Any?): Observable<JsonObject> {
        val paths = path.split(".").toTypedArray()
        val request = PluginRouterRequest.obtain()
        if (paths.size > 2) {
            request.domain(paths[0]).provider(paths[1]).action(paths[2])
            request.`object`(data)
        }
        return rxRoute(context, request)
    }

    fun rxRoute(context: Context?, path: String, data1: Map<String, String>?, data2: Any?): Observable<JsonObject> {
        val paths = path.split(".").toTypedArray()
        val request = PluginRouterRequest.obtain()
        if (paths.size > 2) {
            request.domain(paths[0]).provider(paths[1]).action(paths[2])
            request.data(data1)
            request.`object`(data2)
        }
        return rxRoute(context, request)
    }

    fun rxRoute(context: Context?, plugin: String?, provider: String?, action: String?): Observable<JsonObject> {
        val request = PluginRouterRequest.obtain().domain(plugin).provider(provider).action(action)
        return rxRoute(context, request)
    }

    fun rxRoute(context: Context?, plugin: String?, provider: String?, action: String?, data: Any?): Observable<JsonObject> {
        val request = PluginRouterRequest.obtain().domain(plugin).provider(provider).action(action).`object`(data)
        return rxRoute(context, request)
    }

    fun rxRoute(context: Context?, plugin: String?, provider: String?, action: String?, data: Map<String, String>?): Observable<JsonObject> {
        val request = PluginRouterRequest.obtain().domain(plugin).provider(provider).action(action).data(data)
        return rxRoute(context, request)
    }

    fun rxRoute(context: Context?, plugin: String?, provider: String?, action: String?, data1: Map<String, String>?, data2: Any?): Observable<JsonObject> {
        val request = PluginRouterRequest.obtain().domain(plugin).provider(provider).action(action).data(data1).`object`(data2)
        return rxRoute(context, request)
    }

    /**
     * The attachment is read through andClearObject, and the data is copied into a new HashMap
     * before the action runs, so the action receives its own map rather than the request's.
     */
    fun route(context: Context?, routerRequest: PluginRouterRequest, callBack: SimpleCallBack<in JsonObject>?) {
        val attachment = routerRequest.andClearObject
        val data: Map<String, String> = HashMap(routerRequest.data)
        // The lookup sits outside the try, so anything it throws reaches the caller instead of the
        // callback; an unknown path does not throw, because it resolves to a PluginErrorAction.
        val action = findRequestAction(routerRequest)
        // Callers pass SimpleCallBack<JsonObject> or SimpleCallBack<JsonObject?>; actions take either.
        @Suppress("UNCHECKED_CAST")
        val actionCallBack = callBack as SimpleCallBack<JsonObject>?
        try {
            // A null attachment selects the invoke overload without an object; any non-null
            // attachment selects the one that takes it.
            if (attachment == null) {
                action.invoke(context, data, actionCallBack)
            } else {
                action.invoke(context, data, attachment, actionCallBack)
            }
        } catch (e: Exception) {
            // Any Exception thrown while invoking becomes onFailure with code -1, an empty message
            // and null data, and the exception itself is not passed on.
            callBack?.onFailure(-1, "", null)
        }
    }

    /**
     * On an Exception this returns {"code": -1, "msg": message}; Gson's addProperty stores a null
     * message as JSON null.
     */
    fun syncRoute(context: Context?, routerRequest: PluginRouterRequest): JsonObject {
        val attachment = routerRequest.andClearObject
        val data: Map<String, String> = HashMap(routerRequest.data)
        val action = findRequestAction(routerRequest)
        return try {
            if (attachment == null) {
                action.syncInvoke(context, data)
            } else {
                action.syncInvoke(context, data, attachment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val jsonObject = JsonObject()
            jsonObject.addProperty("code", -1)
            jsonObject.addProperty("msg", e.message)
            jsonObject
        }
    }

    /**
     * Only exceptions thrown while the Observable is being built are caught and turned into a
     * one-item Observable holding the -1 error object; errors the Observable emits later reach the
     * subscriber through onError.
     */
    fun rxRoute(context: Context?, routerRequest: PluginRouterRequest): Observable<JsonObject> {
        val attachment = routerRequest.andClearObject
        val data: Map<String, String> = HashMap(routerRequest.data)
        val action = findRequestAction(routerRequest)
        return try {
            if (attachment == null) {
                action.rxInvoke(context, data)
            } else {
                action.rxInvoke(context, data, attachment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val jsonObject = JsonObject()
            jsonObject.addProperty("code", -1)
            jsonObject.addProperty("msg", e.message)
            Observable.just(jsonObject)
        }
    }

    /**
     * Looks up the action in three steps. A registered provider that can find the action wins.
     * Otherwise the fast-plugin action for the full path is used. If neither exists, a
     * PluginErrorAction with code -1 and a "not found" message naming the path is returned. For
     * example, "shop.cart.add" first tries pluginProviders["shop.cart"].findAction("add").
     */
    private fun findRequestAction(routerRequest: PluginRouterRequest): PluginAction {
        val pluginProvider = pluginProviders[routerRequest.domain + "." + routerRequest.provider]
        if (pluginProvider != null) {
            val pluginAction = pluginProvider.findAction(routerRequest.action)
            if (pluginAction != null) {
                return pluginAction
            }
        }
        // The lock covers both the check and the put, so two threads routing the same new path
        // load it once. A null result from load passes through to the elvis, which makes a new
        // PluginErrorAction on each call rather than caching one.
        return synchronized(fastPluginActions) {
            // a path that no operation serves is remembered as such, so it is looked up once
            if (routerRequest.path !in fastPluginActions) fastPluginActions[routerRequest.path] = FastPluginAction.load(routerRequest.path)
            fastPluginActions[routerRequest.path]
        } ?: PluginErrorAction(-1, "组件API[" + routerRequest.path + "]未找到")
    }

    /**
     * Fast-plugin operations, reached when no provider registered the path, each made at its path's first route.
     */
    private val fastPluginActions = HashMap<String, PluginAction?>()

    /**
     * Each call returns the same instance held by PluginRouterHolder; the private constructor
     * leaves no other way to create one.
     */
    companion object {
        @JvmStatic
        fun getInstance(): PluginRouter {
            return PluginRouterHolder.getInstance()
        }
    }

    /**
     * The instance is created when the holder object is first used, and JVM class initialization
     * runs that only once.
     */
    private object PluginRouterHolder {
        private val instance = PluginRouter()
        fun getInstance(): PluginRouter {
            return instance
        }
    }
}
