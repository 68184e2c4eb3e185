/*
 * Exposes file operations (download, open, delete, rename, copy, size) and screenshot capture to
 * an applet bridge, answering each request through a callback that takes a JsonObject via
 * invokeSuccess or invokeFail. Requests that finish later, the file chooser and the screenshot,
 * store their callback in callbackPool under a stringified request code. onActivityResult or
 * screenShotCallback later looks that callback up by the same key. The owner passed to selectFile
 * or screenShot is kept weakly in lifecycleOwnerRef so onActivityResult can recover a context.
 * Paths taken from params are checked with isInsideFolder, which compares canonical paths, before
 * writes that must stay inside a given folder.
 */
package com.quaralia.ec.api

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.webkit.URLUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.io.FileUtil
import com.quaralia.ec.R
import com.quaralia.ec.constants.ECAppletConstants
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.core.utils.ECDownloader
import com.quaralia.ec.core.utils.ECFileUtil
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.ec.util.screenshot.wvscreen.ActivityScreenShotUtils
import com.quaralia.ec.view.IECApiActivityResultCallable
import com.quaralia.ec.weex.ECWeexCardView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.File
import java.lang.ref.WeakReference

open class ECAppletIOApi : IECApi, IECApiActivityResultCallable {

    companion object {
        /**
         * Used both as an activity request code and, as its string form, as the callbackPool key
         * for the file chooser result.
         */
        const val REQUEST_CODE_CHOOSE_FILE = 4115
        /**
         * Serves as the event id posted to eventLiveData, the callbackPool key "1" for the pending
         * screenshot callback, and a request code matched in onActivityResult.
         */
        const val EVENT_SCREEN_SHOT = 0x01
    }


    /**
     * Held weakly so a pending chooser result does not keep a finished Fragment or Activity alive;
     * get() may return null by the time a result arrives.
     */
    var lifecycleOwnerRef: WeakReference<LifecycleOwner>? = null
    val eventLiveData = SingleLiveData<Pair<Int, JsonObject?>>()
    /**
     * Keys are request codes turned into strings, so lookups must use toString() of the same
     * constant.
     */
    val callbackPool = HashMap<String, ((JsonObject) -> Unit)?>()


    // 下载文件
    open fun downloadFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // params must be non-null and carry "url" and "fileName"; a missing key yields null and
        // asString then throws before any callback runs.
        val url = params!!["url"].asString
        val fileName = params["fileName"].asString
        // Only the exact string "1" enables these flags; an absent key or any other value leaves
        // them false.
        val openAfterComplete = params.get("openAfterComplete")?.asString == "1"
        val reDownloaded = params.get("reDownloaded")?.asString == "1"
        // Rejects anything that is not an http or https URL before touching the file system.
        if (!URLUtil.isNetworkUrl(url)) {
            callback?.invokeFail(
                EpointUtil.getApplication()
                    .getString(R.string.ec_error_params_not_correct)
            )
            return
        }
        val attachFolder = ECFileUtil.getAttachFolder()
        // The joined name must canonicalize to a path strictly below the attach folder, so a
        // fileName such as "../x.pdf" fails here.
        if (!isInsideFolder(File(attachFolder.toString()), File(attachFolder, fileName))) {
            callback?.invokeFail(
                EpointUtil.getApplication()
                    .getString(R.string.ec_error_params_not_correct)
            )
            return
        }
        // The flow body runs on Dispatchers.IO, while collect runs on lifecycleScope's main
        // dispatcher, so callbacks and file opening happen on the main thread. The work is
        // cancelled when the owner is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            flow {
                // 不存在或者要求重新下载,就下载一次
                val file = File(attachFolder, fileName)
                // An existing file is reused unless reDownloaded is "1"; the emitted value is a
                // path string in both branches.
                if (reDownloaded || !file.exists()) {
                    emit(ECDownloader.downloadToCustomPath(url, attachFolder, fileName, null))
                } else {
                    emit(file.path)
                }
            }
                .flowOn(Dispatchers.IO)
                .catch {
                    // Any exception from the download or file check ends the flow here, and its
                    // toString() is sent as the failure message.
                    callback?.invokeFail(it.toString())
                }
                .collect { filePath ->
                    if (filePath.isNotEmpty() && File(filePath).exists()) {
                        callback?.invokeSuccess(JsonObject().apply {
                            addProperty("filePath", filePath)
                        })
                        if (openAfterComplete) {
                            // Opening needs an Activity, so it is taken from the Fragment, the
                            // Activity itself, or a card view whose context is an Activity; other
                            // owners skip opening silently.
                            val context = when (lifecycleOwner) {
                                is Fragment -> {
                                    lifecycleOwner.activity
                                }
                                is Activity -> {
                                    lifecycleOwner
                                }
                                is ECWeexCardView -> {
                                    lifecycleOwner.context as? Activity
                                }
                                else -> null
                            }
                            context?.let { FileUtil.doOpenFile(it, java.io.File(filePath)) }
                        }
                    } else {
                        callback?.invokeFail("empty file path")
                    }
                }
        }
    }

    // 选择文件
    open fun selectFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Only records the owner so that onActivityResult can later resolve a context for the
        // chooser result.
        lifecycleOwnerRef = WeakReference(lifecycleOwner)
    }

    // 打开文件
    fun openFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // context may be null for an unsupported owner; it is still passed to doOpenFile.
        val context = when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }
            is Activity -> {
                lifecycleOwner
            }
            is ECWeexCardView -> {
                lifecycleOwner.context as? Activity
            }
            else -> null
        }
        val path = params!!["path"].asString
        val file = File(path)
        // Directories count as "not found", so folder paths never reach doOpenFile.
        if (file.exists() && !file.isDirectory) {
            if (FileUtil.doOpenFile(context, file)) {
                callback?.invokeSuccess()
            } else {
                callback?.invokeFail(
                    EpointUtil.getApplication()
                        .getString(R.string.ec_permission_error_file_openfailed)
                )
            }
        } else {
            callback?.invokeFail(
                EpointUtil.getApplication()
                    .getString(R.string.ec_permission_error_file_notexistordirectory)
            )
        }
    }

    // 删除文件
    fun deleteFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val path = params!!["path"].asString
        // The boolean from deleteFiles alone decides success or failure.
        val result = FileUtil.deleteFiles(File(path))
        if (result) {
            callback?.invokeSuccess()
        } else {
            callback?.invokeFail("文件删除失败")
        }
    }

    // 重命名文件
    fun renameFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val oldPath = params!!["path"].asString
        var newName = params["newName"].asString
        val file = File(oldPath)
        // Only an existing regular file can be renamed; directories fail with the not-exists
        // message.
        if (!file.exists() || !file.isFile) {
            callback?.invokeFail(
                EpointUtil.getApplication()
                    .getString(R.string.ec_error_file_not_exists)
            )
            return
        } else {
            // An absent or JSON-null "newSuffix" leaves newName unchanged; "report" with suffix
            // "pdf" becomes "report.pdf".
            val newSuffix = params["newSuffix"]?.takeIf { !it.isJsonNull }?.asString
            if (!newSuffix.isNullOrEmpty()) {
                newName = "$newName.$newSuffix"
            }
        }
        val newFile = File(file.parent, newName)
        // The target must stay under the original parent directory, so a newName like "../x" is
        // rejected.
        if (!isInsideFolder(file.absoluteFile.parentFile, newFile)) {
            callback?.invokeFail(
                EpointUtil.getApplication()
                    .getString(R.string.ec_error_params_not_correct)
            )
            return
        }
        // renameTo reports failure by returning false rather than throwing, which maps to "rename
        // failed".
        val renameResult = file.renameTo(newFile)
        if (renameResult) {
            callback?.invokeSuccess(JsonObject().apply {
                addProperty("path", newFile.absolutePath)
            })
        } else {
            callback?.invokeFail("rename failed")
        }
    }

    // 复制文件
    fun copyFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val oldPath = params!!["path"].asString
        val newPath = params["newPath"].asString
        // In the app's private data the copy is read and written only inside the applet or
        // storage folder.
        val appFolders = listOf(File(ECAppletConstants.Launcher.EC_DIR), File(ECFileUtil.getStoragePath()))
        // A path counts as private when it lies under the app's data directory (the parent of
        // filesDir) but not under the applet directory or storage path. For example, a path under
        // filesDir itself is private, while one under the storage path is not.
        val isPrivate = { path: String -> appFolders.none { isInsideFolder(it, File(path)) }
                && isInsideFolder(EpointUtil.getApplication().filesDir.parentFile, File(path)) }
        // Both source and destination are checked, so a copy can neither read from nor write into
        // the private area.
        if (isPrivate(newPath) || isPrivate(oldPath)) {
            callback?.invokeFail(
                EpointUtil.getApplication()
                    .getString(R.string.ec_error_params_not_correct)
            )
        } else if (!File(oldPath).exists()) {
            callback?.invokeFail(
                EpointUtil.getApplication()
                    .getString(R.string.ec_error_file_not_exists)
            )
        } else {
            // Any exception from the copy is reduced to a fixed "copy failed" message.
            try {
                FileUtil.copyFile(oldPath, newPath)
                callback?.invokeSuccess()
            } catch (e: Exception) {
                callback?.invokeFail("copy failed")
            }
        }
    }

    // 文件大小
    fun getFileSize(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val path = params!!["path"].asString
        val file = File(path)
        if (!file.exists()) {
            callback?.invokeFail(
                EpointUtil.getApplication()
                    .getString(R.string.ec_error_file_not_exists)
            )
        } else {
            callback?.invokeSuccess(JsonObject().apply {
                // length() gives the size in bytes.
                addProperty("size", file.length())
            })
        }
    }

    // 截屏
    open fun screenShot(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        lifecycleOwnerRef = WeakReference(lifecycleOwner)
        val context = when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }
            is Activity -> {
                lifecycleOwner
            }
            is ECWeexCardView -> {
                lifecycleOwner.context as? Activity
            }
            else -> null
        }
        // Without an Activity there is nothing to request permissions from, so the call fails at
        // once.
        val rxPermission = context?.let { RxPermissions(it) }
        if (rxPermission == null) {
            callback?.invokeFail(
                EpointUtil.getApplication()
                    .getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
            )
            return
        }
        // From Android 13 on, image access uses READ_MEDIA_IMAGES; older versions request
        // WRITE_EXTERNAL_STORAGE.
        val permissionApply = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// android 13
            rxPermission.request(android.Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            rxPermission.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        val scopeProvider = AndroidLifecycleScopeProvider.from(lifecycleOwner)
        // AutoDispose ties the subscription to the owner's lifecycle, so a grant that arrives
        // after the owner is gone is dropped.
        permissionApply
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { aBoolean ->
                if (aBoolean) {
                    // On grant, the request params are published as a screenshot event, and the
                    // callback is parked until screenShotCallback delivers the result.
                    eventLiveData.postValue(EVENT_SCREEN_SHOT to params)
                    callbackPool[EVENT_SCREEN_SHOT.toString()] = callback
                } else {
                    callback?.invokeFail(
                        EpointUtil.getApplication()
                            .getString(R.string.ec_error_permission_not_granted)
                    )
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Nothing happens unless a callback is registered under this request code and the result
        // is RESULT_OK.
        if (callbackPool.containsKey(requestCode.toString())
            && resultCode == Activity.RESULT_OK
        ) {
            if (REQUEST_CODE_CHOOSE_FILE == requestCode) {
                // The weak owner is turned back into a Context. If it has been cleared or is
                // unsupported, handling falls through to the checks below.
                val activity = when (val frag = lifecycleOwnerRef?.get()) {
                    is Fragment -> {
                        frag.context
                    }
                    is Activity -> {
                        frag
                    }
                    is ECWeexCardView -> {
                        frag.context
                    }
                    else -> null
                }
                activity?.let {
                    val filesPaths = if (data == null) {
                        ""
                    } else {
                        FileUtil.getFilePathFromFileChooser(it, data)
                    }
                    val json = JsonObject()
                    // 返回的是数组字符串时，只取出其中各项的 path 字段
                    if (filesPaths.startsWith("[") && filesPaths.endsWith("]")) {
                        val paths = JsonArray()
                        JsonParser.parseString(filesPaths).asJsonArray.forEach {
                            val path = (it as? JsonObject)?.get("path")
                            if (path != null) {
                                paths.add(path)
                            }
                        }
                        json.add("resultData", paths)
                    } else {
                        json.addProperty("resultData", filesPaths)
                    }
                    callbackPool[REQUEST_CODE_CHOOSE_FILE.toString()]?.invokeSuccess(json)
                    return
                }
            }
            // A screenshot request code hands the raw result to ActivityScreenShotUtils instead of
            // any stored callback.
            if (requestCode == EVENT_SCREEN_SHOT) {
                ActivityScreenShotUtils.getSingleton().takeScreenShotResult(requestCode, resultCode, data)
                return
            }
            callbackPool[REQUEST_CODE_CHOOSE_FILE.toString()]?.invokeSuccess()
        }
    }

    fun screenShotCallback(resultJson: JsonObject?) {
        // A null result is ignored, leaving the stored screenshot callback uninvoked.
        resultJson?.let { callbackPool[EVENT_SCREEN_SHOT.toString()]?.invoke(it) }
    }

    /**
     * Both paths are canonicalized, so ".." and symlinks are resolved before the prefix
     * comparison. The base itself does not count as inside, and base "/a" does not contain "/ab"
     * because the prefix checked is "/a/". An IO error or a null base gives false.
     */
    private fun isInsideFolder(base: File?, target: File): Boolean {
        if (base == null) return false
        return try {
            val basePath = base.canonicalPath
            val targetPath = target.canonicalPath
            targetPath.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
        } catch (e: java.io.IOException) {
            false
        }
    }

}
