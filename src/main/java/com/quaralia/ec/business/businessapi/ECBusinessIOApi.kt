/*
 * Extends the applet I/O bridge with three operations that take a JSON parameter object and answer
 * through an ICallback: writing a request log through the plugin router, opening a file chooser
 * page, and starting a download either through the parent or through a plugin page. File selection
 * happens in two steps. selectFile navigates to the chooser with request code 4115 and, once the
 * page arrives, stores the callback in callbackPool under "4115". onActivityResult later finds
 * that callback, turns the chooser's path into a string or a JSON array and answers it. Results
 * that do not match this path go to the parent's handling.
 */
package com.quaralia.ec.business.businessapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.io.FileUtil
import com.quaralia.ec.api.ECAppletIOApi
import com.quaralia.ec.business.R
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.weex.ECWeexCardView
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.pagerouter.core.Postcard
import com.quaralia.pagerouter.core.callback.NavigationCallback
import com.quaralia.plugin.router.PluginRouter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

open class ECBusinessIOApi : ECAppletIOApi() {
    /**
     * ejs接口上报日志
     */
    open fun report(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ICallback?) {
        // All three of url, responsetime and successorfail must be present and non-empty. A
        // missing object, a missing key or an empty string fails with the localized parameter
        // error, and nothing is logged.
        if (params?.get("url")?.asString.isNullOrEmpty() || params?.get("responsetime")?.asString.isNullOrEmpty() || params?.get(
                "successorfail"
            )?.asString.isNullOrEmpty()
        ) {
            callback?.invokeFail(
                EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct)
            )
            return
        }
        // The check above guarantees that these three values are non-null here.
        val url = params?.get("url")?.asString!!
        val responseTime = params?.get("responsetime")?.asString!!
        val successOrFail = params?.get("successorfail")?.asString!!
        val logData = JsonObject()
        // Request and response bodies are attached only when successorfail is exactly "0", and
        // missing ones are logged as empty strings. For example,
        // {"url":"u","responsetime":"120","successorfail":"1"} yields the log
        // {"url":"u","responsetime":"120"}.
        if (successOrFail == "0") {
            val request = params?.get("request")?.asString ?: ""
            val response = params?.get("response")?.asString ?: ""
            logData.addProperty("request", request)
            logData.addProperty("response", response)
        }
        logData.addProperty("url", url)
        logData.addProperty("responsetime", responseTime)
        // The log object is serialized to a string because the route map holds only string values.
        // No callback is passed to the route, so success is reported right after routing, without
        // waiting for the plugin.
        val paramsMap = hashMapOf<String, String>()
        paramsMap["method"] = "write"
        paramsMap["log"] = Gson().toJson(logData)
        paramsMap["type"] = "3"
        PluginRouter.getInstance().route(
            EpointUtil.getApplication(), "dailyrecords.provider.localOperation", paramsMap, null
        )
        callback?.invokeSuccess()
    }

    override fun selectFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ICallback?) {
        super.selectFile(lifecycleOwner, params, callback)
        val multi = params?.get("multi")?.asInt ?: 0 // 是否多选，默认0
        // Fragment is tested before FragmentActivity and the card view. Each branch builds the
        // same route, and only the card view branch sets fromEjs to false.
        if (lifecycleOwner is Fragment) {
            PageRouter.getsInstance().build("/activity/fileChoose2Activity").withInt("multi", multi)
                .withBoolean("fromEjs", true).navigation(lifecycleOwner, 4115, object : NavigationCallback {
                    override fun onLost(postcard: Postcard) {
                        callback?.invokeFail("route path not found: " + "/activity/fileChoose2Activity")
                    }

                    override fun onFound(postcard: Postcard) {
                    }

                    // The callback is registered only when navigation arrives, so a lost route
                    // fails immediately and leaves the pool untouched.
                    override fun onArrival(postcard: Postcard) {
                        callbackPool["4115"] = callback
                    }
                })
        } else if (lifecycleOwner is FragmentActivity) {
            PageRouter.getsInstance().build("/activity/fileChoose2Activity").withInt("multi", multi)
                .withBoolean("fromEjs", true).navigation(lifecycleOwner, 4115, object : NavigationCallback {
                    override fun onLost(postcard: Postcard) {
                        callback?.invokeFail("route path not found: " + "/activity/fileChoose2Activity")
                    }

                    override fun onFound(postcard: Postcard) {
                    }

                    override fun onArrival(postcard: Postcard) {
                        callbackPool["4115"] = callback
                    }
                })
        } else if (lifecycleOwner is ECWeexCardView) {
            PageRouter.getsInstance().build("/activity/fileChoose2Activity").withInt("multi", multi)
                .withBoolean("fromEjs", false).navigation(lifecycleOwner, 4115, object : NavigationCallback {
                    override fun onLost(postcard: Postcard) {
                        callback?.invokeFail("route path not found: " + "/activity/fileChoose2Activity")
                    }

                    override fun onFound(postcard: Postcard) {
                    }

                    override fun onArrival(postcard: Postcard) {
                        callbackPool["4115"] = callback
                    }
                })
        } else {
            // Any other owner type gets no navigation, and the call fails at once with the
            // localized binding error.
            callback?.invokeFail(
                EpointUtil.getApplication().getString(com.quaralia.ec.R.string.ec_error_actor_not_bound_with_fragment_or_activity)
            )
        }
    }

    override fun downloadFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ICallback?) {
        val isBackground = params?.get("isBackground")?.asString ?: ""
        // Only the exact string "1" selects the parent's background download. Anything else,
        // including an absent value, opens the plugin page.
        if ("1" == isBackground) {
            super.downloadFile(lifecycleOwner, params, callback)
            return
        }
        // Parameter names are remapped to the plugin's lower-case keys, and absent ones are left
        // out. Flag values become "1" only for "1", so "true" is sent as "0".
        val paramsMap = hashMapOf<String, String>()
        paramsMap["method"] = "goDownloadFile"
        params?.get("url")?.asString?.run {
            paramsMap["url"] = this
        }
        params?.get("fileName")?.asString?.run {
            paramsMap["filename"] = this
        }
        params?.get("reDownloaded")?.asString?.run {
            paramsMap["redownload"] = if ("1" == this) "1" else "0"
        }
        params?.get("openAfterComplete")?.asString?.run {
            paramsMap["autoopen"] = if ("1" == this) "1" else "0"
        }
        params?.get("defaultStart")?.asString?.run {
            paramsMap["autostart"] = if ("1" == this) "1" else "0"
        }
        params?.get("previewUrl")?.asString?.run {
            paramsMap["previewurl"] = this
        }
        // The route needs a Context. An Activity is used directly, a Fragment gives its activity
        // or, when detached, the application, and any other owner falls back to the application.
        var context: Any = lifecycleOwner
        if (context !is Activity) {
            context = if (context is Fragment) {
                context.activity ?: EpointUtil.getApplication()
            } else {
                EpointUtil.getApplication()
            }
        }
        PluginRouter.getInstance().route(context as Context, "workplatform.provider.openNewPage", paramsMap, object :
            SimpleCallBack<JsonObject> {
            override fun onResponse(obj: JsonObject?) {
                callback?.invokeSuccess(obj)
            }

            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                callback?.invokeFail(errorText)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // All three conditions must hold: a pending callback under this code, a RESULT_OK result,
        // and the chooser's code 4115. Otherwise, or when no context can be found below, the
        // result goes to the parent.
        if (callbackPool.containsKey(requestCode.toString()) && resultCode == Activity.RESULT_OK && 4115 == requestCode) {
            // The owner comes from a reference that may no longer hold it; in that case, or for an
            // unlisted owner type, context is null.
            val owner = lifecycleOwnerRef?.get()
            val context = when (owner) {
                is Fragment -> {
                    owner.context
                }
                is Activity -> {
                    owner
                }
                is ECWeexCardView -> {
                    owner.context
                }
                else -> null
            }
            context?.let {
                // Without result data, the path is empty and is returned as an empty string.
                val path: String = if (data == null) "" else FileUtil.getFilePathFromFileChooser(context, data)
                val resultData = JsonObject()
                // A path wrapped in brackets is treated as a list of file records or of bare paths.
                // Only the paths are kept, and they are returned as a JSON array. Any other path is
                // returned as a plain string.
                if (path.startsWith("[") && path.endsWith("]")) {
                    var jsString = ""
                    path.run {
                        substring(1, length - 1)
                    }.run {
                        split(",").toTypedArray()
                    }.forEach {
                        // For the path [{"name":"a","path":"/sd/a.txt"}], the comma split gives
                        // {"name":"a" (skipped, since it contains ":) and "path":"/sd/a.txt"}. The
                        // text after the first colon, minus its final brace, is "/sd/a.txt". The
                        // quotes are kept so it parses as a JSON string.
                        if (it.contains("path\":")) {
                            val newStr = it.split(":")[1]
                            val filePath = newStr.run {
                                substring(0, length - 1)
                            }
                            jsString += "$filePath,"
                        } else if (!it.contains("\":")) {
                            // The chooser opened from a page (fromEjs) lists bare paths.
                            jsString += "$it,"
                        }
                    }
                    // Drops the trailing comma before the collected entries are wrapped in
                    // brackets and parsed into a JSON array.
                    jsString = jsString.run {
                        substring(0, length - 1)
                    }
                    resultData.add("resultData", JsonParser.parseString("[$jsString]"))
                } else {
                    resultData.addProperty("resultData", path)
                }
                // Answers the callback stored by selectFile, then returns so the parent does not
                // also handle this result.
                callbackPool["4115"]?.invokeSuccess(resultData)
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
