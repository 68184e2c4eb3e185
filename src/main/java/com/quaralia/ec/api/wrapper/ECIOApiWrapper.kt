/*
 * Exposes the file and report operations of ECIOApi to callers that name the API "io" and pass a
 * method name string. provideMethodNames lists the nine accepted names. The three
 * provide…ListByMethodName methods return a fixed set of the strings "mp", "weex" and "h5" for
 * each name. invoke dispatches on the name and checks the required string parameters. A missing
 * one is reported through ECCallbackGenerator.applyFail on the callback; otherwise params and
 * callback go to the shared ECIOApi. injectLifecycleOwner must run before invoke reaches any
 * method except getFileSize, the only one forwarded without the owner.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.quaralia.workplatform.api.ECIOApi
import com.google.gson.JsonObject

class ECIOApiWrapper: IECLifecycleWrapper<LifecycleOwner> {


    /**
     * Created on first access and then reused, so provideApi and every invoke call on this wrapper
     * work on one ECIOApi instance; lazy's default mode synchronizes that first creation across
     * threads.
     */
    val api by lazy {
            ECIOApi()
    }
    /**
     * Set only by injectLifecycleOwner; reading it before then throws
     * UninitializedPropertyAccessException, which invoke would do for any method that passes the
     * owner on.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun provideApi(): ECIOApi {
        return api
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideApiName(): String {
        return "io"
    }

    override fun provideApiLevel(): Int {
        return 3
    }
    /**
     * Builds a new list on each call, in the order shown; every name here has a matching branch in
     * invoke and in the three list methods.
     */
    override  fun provideMethodNames(): ArrayList<String> {
        val result = ArrayList<String>()
        result.add("report")
        result.add("selectFile")
        result.add("downloadFile")
        result.add("openFile")
        result.add("deleteFile")
        result.add("renameFile")
        result.add("copyFile")
        result.add("getFileSize")
        result.add("screenShot")
        return result
    }

    /**
     * Returns a fresh set per call. The empty branches (report, openFile, getFileSize), any
     * unlisted name and null all give an empty set. selectFile, for example, gives {"mp", "weex"}.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return HashSet<String>().apply {

            when(methodName){
                "report"->{

                }
                "selectFile"->{
                    add("mp")
                    add("weex")
                }
                "downloadFile"->{
                    add("mp")
                    add("weex")
                }
                "openFile"->{

                }
                "deleteFile"->{
                    add("mp")
                    add("weex")
                }
                "renameFile"->{
                    add("mp")
                    add("weex")
                }
                "copyFile"->{
                    add("mp")
                    add("weex")
                }
                "getFileSize"->{

                }
                "screenShot"->{
                    // screenShot is the only method whose whitelist holds "mp" without "weex";
                    // "weex" appears in its blacklist instead.
                    add("mp")
                }
            }
        }
    }

    /**
     * Only screenShot gets a non-empty set here; every other name, including unknown or null ones,
     * yields an empty set.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return HashSet<String>().apply {

            when(methodName){
                "report"->{

                }
                "selectFile"->{

                }
                "downloadFile"->{

                }
                "openFile"->{

                }
                "deleteFile"->{

                }
                "renameFile"->{

                }
                "copyFile"->{

                }
                "getFileSize"->{

                }
                "screenShot"->{
                    add("weex")
                }
            }
        }
    }

    /**
     * The six methods with whitelist entries each get {"h5"} here, while report, openFile and
     * getFileSize get an empty set.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return HashSet<String>().apply {

            when(methodName){
                "report"->{

                }
                "selectFile"->{
                    add("h5")
                }
                "downloadFile"->{
                    add("h5")
                }
                "openFile"->{

                }
                "deleteFile"->{
                    add("h5")
                }
                "renameFile"->{
                    add("h5")
                }
                "copyFile"->{
                    add("h5")
                }
                "getFileSize"->{

                }
                "screenShot"->{
                    add("h5")
                }
            }
        }
    }

    override fun invoke(port:String?,methodName: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?,extraCallbacks: HashMap<String, ((JsonObject) -> Unit)>?) {


        // A null or empty name returns without invoking the callback, so the caller gets no reply
        // at all.
        if (methodName.isNullOrEmpty()) return

        // A name that matches no branch also falls through silently, since this when has no else
        // branch.
        when (methodName) {

                "report" -> {
                    try {
                        // A required field passes only if params is non-null, the key exists, the
                        // value is not JSON null and its string form is non-empty. For example,
                        // {"url": ""} fails here, while {"url": 5} passes because asString gives
                        // "5".
                        if (params?.get("url") == null || params.get("url")
                                .isJsonNull || params.get("url").asString.isNullOrEmpty()
                        ) {
                            // With a null callback, a failed check just returns and nothing is
                            // reported.
                            callback?.invoke(ECCallbackGenerator.applyFail("required string param: url"))
                            return
                        }
                        // Checks run in order and stop at the first failure, so if url and
                        // responsetime are both missing, only the url message is sent.
                        if (params?.get("responsetime") == null || params.get("responsetime")
                                .isJsonNull || params.get("responsetime").asString.isNullOrEmpty()
                        ) {
                            callback?.invoke(ECCallbackGenerator.applyFail("required string param: responsetime"))
                            return
                        }
                        if (params?.get("successorfail") == null || params.get("successorfail")
                                .isJsonNull || params.get("successorfail").asString.isNullOrEmpty()
                        ) {
                            callback?.invoke(ECCallbackGenerator.applyFail("required string param: successorfail"))
                            return
                        }
                    } catch (err: Exception) {
                        // Gson's asString throws for values it cannot turn into a string, such as
                        // a JSON object; the exception text becomes the failure message instead of
                        // propagating.
                        callback?.invoke(ECCallbackGenerator.applyFail(err.toString()))
                        return
                    }

                    // Reached only after all three fields pass; the callback is handed over as
                    // received, possibly null.
                    api.report(lifecycleOwner, params, callback)

            }
                "selectFile" -> {

                    // selectFile has no required fields here, so params, possibly null, goes to
                    // ECIOApi unchecked.
                    api.selectFile(lifecycleOwner, params, callback)

            }
                "downloadFile" -> {
                    try {
                        if (params?.get("url") == null || params.get("url")
                                .isJsonNull || params.get("url").asString.isNullOrEmpty()
                        ) {
                            callback?.invoke(ECCallbackGenerator.applyFail("required string param: url"))
                            return
                        }
                    } catch (err: Exception) {
                        callback?.invoke(ECCallbackGenerator.applyFail(err.toString()))
                        return
                    }

                    api.downloadFile(lifecycleOwner, params, callback)

            }
                "openFile" -> {
                    try {
                        if (params?.get("path") == null || params.get("path")
                                .isJsonNull || params.get("path").asString.isNullOrEmpty()
                        ) {
                            callback?.invoke(ECCallbackGenerator.applyFail("required string param: path"))
                            return
                        }
                    } catch (err: Exception) {
                        callback?.invoke(ECCallbackGenerator.applyFail(err.toString()))
                        return
                    }

                    api.openFile(lifecycleOwner, params, callback)

            }
                "deleteFile" -> {
                    try {
                        if (params?.get("path") == null || params.get("path")
                                .isJsonNull || params.get("path").asString.isNullOrEmpty()
                        ) {
                            callback?.invoke(ECCallbackGenerator.applyFail("required string param: path"))
                            return
                        }
                    } catch (err: Exception) {
                        callback?.invoke(ECCallbackGenerator.applyFail(err.toString()))
                        return
                    }

                    api.deleteFile(lifecycleOwner, params, callback)

            }
                "renameFile" -> {
                    try {
                        if (params?.get("path") == null || params.get("path")
                                .isJsonNull || params.get("path").asString.isNullOrEmpty()
                        ) {
                            callback?.invoke(ECCallbackGenerator.applyFail("required string param: path"))
                            return
                        }
                        // renameFile needs both path and newName; path is checked first.
                        if (params?.get("newName") == null || params.get("newName")
                                .isJsonNull || params.get("newName").asString.isNullOrEmpty()
                        ) {
                            callback?.invoke(ECCallbackGenerator.applyFail("required string param: newName"))
                            return
                        }
                    } catch (err: Exception) {
                        callback?.invoke(ECCallbackGenerator.applyFail(err.toString()))
                        return
                    }

                    api.renameFile(lifecycleOwner, params, callback)

            }
                "copyFile" -> {
                    try {
                        if (params?.get("path") == null || params.get("path")
                                .isJsonNull || params.get("path").asString.isNullOrEmpty()
                        ) {
                            callback?.invoke(ECCallbackGenerator.applyFail("required string param: path"))
                            return
                        }
                        // copyFile needs path and then newPath, checked in that order.
                        if (params?.get("newPath") == null || params.get("newPath")
                                .isJsonNull || params.get("newPath").asString.isNullOrEmpty()
                        ) {
                            callback?.invoke(ECCallbackGenerator.applyFail("required string param: newPath"))
                            return
                        }
                    } catch (err: Exception) {
                        callback?.invoke(ECCallbackGenerator.applyFail(err.toString()))
                        return
                    }

                    api.copyFile(lifecycleOwner, params, callback)

            }
                "getFileSize" -> {
                    try {
                        if (params?.get("path") == null || params.get("path")
                                .isJsonNull || params.get("path").asString.isNullOrEmpty()
                        ) {
                            callback?.invoke(ECCallbackGenerator.applyFail("required string param: path"))
                            return
                        }
                    } catch (err: Exception) {
                        callback?.invoke(ECCallbackGenerator.applyFail(err.toString()))
                        return
                    }

                    // Forwarded without the lifecycle owner, so this branch works even if
                    // injectLifecycleOwner was never called.
                    api.getFileSize(params, callback)

            }
                "screenShot" -> {

                    // Like selectFile, screenShot is forwarded with no parameter checks.
                    api.screenShot(lifecycleOwner, params, callback)

            }
        }
    }

}
