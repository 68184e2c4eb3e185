/*
 * Exposes a file-oriented API under the name "io" to a caller that looks methods up by name. The
 * interface members supply a list of nine method names and, for each name, a white set, a black
 * set and a check set of string tags. A LifecycleOwner must be injected before invoke is called
 * for any method except getFileSize. invoke checks that each required string param is present and
 * non-empty, and reports the first one missing through the callback. Otherwise it forwards the
 * call to a single CSTECAppletIOApi that is created lazily.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner

import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.quaralia.workarea.api.CSTECAppletIOApi
import com.google.gson.JsonObject

class CSTECAppletIOApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    override fun provideApiName(): String = "io"
    override fun provideApiLevel(): Int = 3

    /**
     * Created on first use by either provideApi or invoke; that same instance then serves every
     * later call.
     */
    val api: CSTECAppletIOApi by lazy { CSTECAppletIOApi() }

    /**
     * Reading this before injectLifecycleOwner throws UninitializedPropertyAccessException, so
     * every invoke branch except getFileSize depends on the injection having happened.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun provideApi(): CSTECAppletIOApi = api

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    /**
     * Each name in this list has a matching branch in invoke. A name added here without a branch
     * there does nothing when invoked.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf(
            "report",          // 文件上报
            "selectFile",      // 选择文件
            "downloadFile",    // 下载文件
            "openFile",        // 打开文件
            "deleteFile",      // 删除文件
            "renameFile",      // 重命名文件
            "copyFile",        // 复制文件
            "getFileSize",     // 获取文件尺寸
            "screenShot"       // 截屏
        )
    }

    /**
     * Null, empty and unknown names all give an empty set. A new set is built on each call, so a
     * caller that changes the returned set does not affect later results.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        if (methodName.isNullOrEmpty()) return hashSetOf()
        return when (methodName) {
            "report" -> hashSetOf()

            "selectFile", "downloadFile", "deleteFile", "renameFile" -> hashSetOf(
                "mp", "weex"
            )

            "openFile" -> hashSetOf()

            "getFileSize" -> hashSetOf()

            "screenShot" -> hashSetOf("mp")

            "copyFile" -> hashSetOf("mp", "weex")

            else -> hashSetOf()
        }
    }

    /**
     * Only screenShot gets a non-empty set here, holding "weex", and "weex" is also absent from
     * its white set.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        if (methodName.isNullOrEmpty()) return hashSetOf()
        return when (methodName) {
            "report", "selectFile", "downloadFile", "openFile", "deleteFile", "getFileSize", "renameFile", "copyFile" -> hashSetOf()

            "screenShot" -> hashSetOf("weex")

            else -> hashSetOf()
        }
    }

    /**
     * Every method except report, openFile and getFileSize maps to a set holding "h5".
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        if (methodName.isNullOrEmpty()) return hashSetOf()
        return when (methodName) {
            "report" -> hashSetOf()

            "selectFile" -> hashSetOf("h5")

            "downloadFile" -> hashSetOf("h5")

            "openFile" -> hashSetOf()

            "deleteFile" -> hashSetOf("h5")

            "getFileSize" -> hashSetOf()

            "renameFile" -> hashSetOf("h5")

            "copyFile" -> hashSetOf("h5")

            "screenShot" -> hashSetOf("h5")

            else -> hashSetOf()
        }
    }

    override fun invoke(
        port: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        extraCallbacks: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // A null or empty name returns without ever invoking the callback.
        if (methodName.isNullOrEmpty()) return

        // 获取参数
        fun getStringParam(key: String): String? {
            // A missing key and a JSON null both yield null, and numbers and booleans come back as
            // their string form. An object value, or an array that does not hold exactly one
            // element, makes asString throw; the catch blocks below turn that into a failure
            // callback.
            return params?.get(key)?.let { if (it.isJsonNull) null else it.asString }
        }

        // 判断是否存在空字符串类型参数
        fun findEmptyParam(vararg keys: String): String? {
            // Returns the first key, in argument order, whose value is missing, null or empty. For
            // example, url="a", responsetime="" and successorfail="" gives "responsetime", so only
            // that key is named in the failure.
            return keys.firstOrNull { getStringParam(it).isNullOrEmpty() }
        }

        // This when has no else branch, so a name outside the nine listed returns silently with no
        // callback.
        when (methodName) {
            "report" -> {
                try {
                    // The return inside let exits invoke itself, so api.report is reached only
                    // when all three keys hold non-empty strings. If callback is null, the failure
                    // is dropped without any notice.
                    findEmptyParam("url", "responsetime", "successorfail")?.let {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: $it"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.report(lifecycleOwner, params, callback)
            }

            "selectFile" -> {
                // selectFile, like screenShot, is forwarded with no parameter check, so any
                // validation of params is left to the api.
                api.selectFile(lifecycleOwner, params, callback)
            }

            "downloadFile" -> {
                try {
                    findEmptyParam("url")?.let {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: $it"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.downloadFile(lifecycleOwner, params, callback)
            }

            "openFile" -> {
                try {
                    findEmptyParam("path")?.let {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: $it"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.openFile(lifecycleOwner, params, callback)
            }

            "getFileSize" -> {
                try {
                    findEmptyParam("path")?.let {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: $it"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Unlike the other branches, this call does not pass lifecycleOwner, so
                // getFileSize works even before injectLifecycleOwner has run.
                api.getFileSize(params, callback)
            }

            "deleteFile" -> {
                try {
                    findEmptyParam("path")?.let {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: $it"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.deleteFile(lifecycleOwner, params, callback)
            }

            "renameFile" -> {
                try {
                    // Both keys are checked in order, so when path and newName are both empty,
                    // only path is named in the failure message.
                    findEmptyParam("path", "newName")?.let {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: $it"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.renameFile(lifecycleOwner, params, callback)
            }

            "copyFile" -> {
                try {
                    // The required keys here are path and newPath; renameFile instead needs
                    // newName.
                    findEmptyParam("path", "newPath")?.let {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: $it"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.copyFile(lifecycleOwner, params, callback)
            }

            "screenShot" -> {
                api.screenShot(lifecycleOwner, params, callback)
            }
        }
    }
}
