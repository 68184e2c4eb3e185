/*
 * Copies, deletes and lists folders both on disk and inside the APK assets, and builds per-user
 * storage paths. The Observable variants run the blocking sync methods on the RxJava IO scheduler
 * and deliver their Boolean result on the Android main thread. Copy methods recurse into
 * subdirectories and report success as a Boolean. syncCopyFolder also increments the shared count
 * field for each copied .js or .css file. Storage paths nest as storage root, then user folder,
 * then Temp or Attach subfolders; the user folder is derived from the login id.
 */
package com.quaralia.ec.core.utils

import android.os.Environment
import android.text.TextUtils
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.HanZiToPinYin
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.platform.log.EpointLogger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import timber.log.Timber

object ECFileUtil {

    /**
     * Copies on the IO scheduler and deletes the source only when the copy succeeded and
     * removeFolder is true. The deletion result is ignored, and only the copy result is emitted on
     * the main thread.
     */
    fun copyFolder(oldPath: String?, newPath: String?, removeFolder: Boolean = true): Observable<Boolean> {
        return Observable.just(0)
            .subscribeOn(Schedulers.io())
            .map { syncCopyFolder(oldPath, newPath) }
            .map { result ->
                if (result && removeFolder) {
                    syncRemoveFolder(oldPath)
                }
                result
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same scheduling as copyFolder, but the source lies in the APK assets, so nothing is removed.
     */
    fun copyAssetFolder(oldPath: String?, newPath: String?): Observable<Boolean> {
        return Observable.just(0)
            .subscribeOn(Schedulers.io())
            .map { syncCopyAssetFolder(oldPath, newPath) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * An empty asset listing is treated as a file and copied byte for byte; a non-empty one is
     * treated as a directory whose entries are copied into newPath/entry. Example: "web" listing
     * ["a.js", "img"] copies web/a.js and then recurses into web/img. A null listing counts as
     * success.
     */
    fun syncCopyAssetFolder(oldPath: String?, newPath: String?): Boolean {
        if (oldPath.isNullOrEmpty() || newPath.isNullOrEmpty()) {
            return false
        }
        val assetManager = EpointUtil.getApplication().assets
        try {
            val fileList = assetManager.list(oldPath)
            if (fileList != null) {
                if (fileList.isEmpty()) {
                    return copyAssetFile(oldPath, newPath)
                } else {
                    File(newPath).mkdirs()
                    var result = true
                    for (file in fileList) {
                        // The non-short-circuit `and` still attempts every entry after a failure,
                        // while the overall result stays false.
                        result = result and syncCopyAssetFolder("$oldPath/$file", "$newPath/$file")
                    }
                    return result
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Streams in 64 KiB chunks; `use` closes both streams even on error, and any exception is
     * logged and reported as false.
     */
    private fun copyAssetFile(filename: String, newPath: String): Boolean {
        val assetManager = EpointUtil.getApplication().assets
        try {
            assetManager.open(filename).use { inputStream ->
                FileOutputStream(File(newPath)).use { fis ->
                    var byteCount = 0
                    val buffer = ByteArray(1024 * 64)
                    while (byteCount != -1) {
                        byteCount = inputStream.read(buffer)
                        if (byteCount != -1) {
                            fis.write(buffer, 0, byteCount)
                        }
                    }
                    fis.flush()
                }
            }
            return true
        } catch (e: Exception) {
            Timber.tag("EC").e(EpointLogger.create("$e"))
            return false
        }
    }

    /**
     * Copies the files of oldPath into newPath and recurses into subdirectories. It returns false
     * at the first failing subdirectory, while an I/O error during a file copy propagates as an
     * exception because it is not caught here.
     */
    fun syncCopyFolder(oldPath: String?, newPath: String?): Boolean {
        if (oldPath.isNullOrEmpty() || newPath.isNullOrEmpty()) {
            return false
        }
        val oldFile = File(oldPath)
        if (!oldFile.exists()) {
            return false
        }
        val newDir = File(newPath)
        newDir.mkdirs()
        oldFile.list().forEach { file ->
            val temp = if (oldPath.endsWith(File.separator)) {
                File(oldPath + file)
            } else {
                File(oldPath + File.separator + file)
            }
            if (temp.isFile) {
                FileInputStream(temp).use { input ->
                    FileOutputStream("$newPath/${temp.name}").use { output ->
                        var byteCount = 0
                        val buffer = ByteArray(1024 * 64)
                        while (byteCount != -1) {
                            byteCount = input.read(buffer)
                            if (byteCount != -1) {
                                output.write(buffer, 0, byteCount)
                            }
                        }
                        output.flush()
                    }
                }

                val name = temp.name
                if (name.endsWith(".js") || name.endsWith(".css")) {
                    // Adds to the shared count, which accumulates across calls and nested
                    // recursion.
                    count++
                }
            }
            if (temp.isDirectory) {
                if (!syncCopyFolder("$oldPath/$file", "$newPath/$file")) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * 同步删除文件夹（删除文件夹内文件也删除文件），返回是否成功
     */
    fun syncRemoveFolder(path: String?): Boolean {
        // A missing or empty path counts as already removed, so the result is true.
        if (path.isNullOrEmpty()) {
            return true
        }
        val temp = File(path)
        if (!temp.exists()) {
            return true
        }
        var result = true
        if (temp.isFile) {
            if (!temp.delete()) {
                return false
            }
        } else if (temp.isDirectory) {
            // Children are deleted first because File.delete fails on a non-empty directory. A
            // failing child does not stop the rest but makes the result false, and the directory
            // delete then fails and returns false.
            temp.list().forEach { file ->
                if (!syncRemoveFolder(path + File.separator + file)) {
                    result = false
                }
            }
            if (!temp.delete()) {
                return false
            }
        }
        return result
    }

    /**
     * Total of .js and .css files copied by syncCopyFolder; nothing in this object resets it.
     */
    var count = 0

    /**
     * Example: with a user folder ".../epoint/abc/" this gives ".../epoint/abc/Temp/".
     */
    fun getTempFolder() = "${getUserFolder()}Temp${File.separator}"

    /**
     * Example: getAttachFolder("img") gives ".../epoint/abc/Attach/img/", while a null or empty
     * type gives ".../epoint/abc/Attach/".
     */
    fun getAttachFolder(type: String? = null): String =
        "${getUserFolder()}Attach${File.separator}${if (type.isNullOrEmpty()) "" else "$type${File.separator}"}"

    fun getUserFolder(): String {
        // Reads "loginid" from the user info JSON; an empty or missing id falls back to "Vistor".
        // Otherwise the id is converted with HanZiToPinYin and every "u:" is replaced by "v".
        val loginId = ECServiceLoader.getNullable(IECInternalCommonInfoProvider::class.java)?.getUserInfo()?.optString("loginid")
        val name = if (TextUtils.isEmpty(loginId)) "Vistor" else HanZiToPinYin.hanzi2pinyin(loginId).replace("u:", "v")
        return getStoragePath() + name + File.separator

    }

    /**
     * Uses the app-specific external files folder when external storage is mounted or not
     * removable, and falls back to internal filesDir when that folder is null. It uses internal
     * storage otherwise. The result always ends with "epoint" plus a separator.
     */
    fun getStoragePath() = "${if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
        EpointUtil.getApplication().getExternalFilesDir(null)?.absolutePath ?: EpointUtil.getApplication().filesDir.absolutePath
    } else {
            EpointUtil.getApplication().filesDir.absolutePath
        }}${File.separator}epoint${File.separator}"

    /**
     * A missing file yields an empty string; otherwise the whole file is read as UTF-8 text.
     */
    fun readJsonFromPath(path: String): String {
        val temp = File(path)
        if (!temp.exists()) {
            return ""
        }
        return temp.readText()
    }

    /**
     * Recursively collects leaf asset paths: any entry whose listing is empty is added as a file
     * path. An exception is printed and the partial list is returned.
     */
    fun listFilesFromAsset(assetPath: String): List<String> {
        val result = arrayListOf<String>()
        try {
            val list = EpointUtil.getApplication().assets.list(assetPath)
            if (!list.isNullOrEmpty()) {
                list.forEach {
                    result.addAll(listFilesFromAsset("$assetPath/$it"))
                }
            } else {
                result.add(assetPath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Recursively collects file paths only, without the directories themselves; a missing path
     * yields an empty list, and an exception is printed and the partial list is returned.
     */
    fun listFilesFromPath(path: String): List<String> {
        val result = arrayListOf<String>()
        try {
            val oldFile = File(path)
            if (oldFile.exists()) {
                if (oldFile.isDirectory) {
                    oldFile.list().forEach { file ->
                        result.addAll(listFilesFromPath("$path/$file"))
                    }
                } else {
                    result.add(path)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
