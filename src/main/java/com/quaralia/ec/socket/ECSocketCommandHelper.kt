package com.quaralia.ec.socket

import android.os.Build
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.ECHelper
import com.quaralia.ec.ECRouterHelper
import com.quaralia.ec.constants.ECAppletConstants
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import java.io.File

/**
 * The commands that the IDE sends over the debug socket (event "ide_2_app"). The IDE's argv
 * array holds the command at index 2 and its arguments after it. Every answer goes back on
 * "app_2_ide" with the id of the command it answers. Paths stay inside the ecode folder.
 */
object ECSocketCommandHelper {

    var ideid: String = ""

    var receivedId: String = ""

    /**
     * Where the bytes of the next "ide_2_app_file" event are written; set by scp.
     */
    var currentDownloadPath: String? = null

    private val rootDir: File get() = File(ECAppletConstants.Launcher.EC_DIR).canonicalFile

    private var currentDir: File? = null

    private val workingDir: File get() = currentDir ?: rootDir

    private var socketLogTree: Timber.Tree? = null

    fun register(): JSONObject = JSONObject()
        .put("ideid", ideid)
        .put("platform", "android")
        .put("model", Build.MODEL)
        .put("sdk", Build.VERSION.SDK_INT)

    fun enableSocketLog(enable: Boolean) {
        socketLogTree?.let { Timber.uproot(it) }
        socketLogTree = null
        if (enable) {
            socketLogTree = object : Timber.Tree() {
                override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                    globalSocket?.emit(SOCKET_LOG, JSONObject().put("tag", tag).put("message", message))
                }
            }.also { Timber.plant(it) }
        }
    }

    fun ls() {
        val names = JSONArray()
        workingDir.listFiles()?.sortedBy { it.name }?.forEach {
            names.put(if (it.isDirectory) it.name + "/" else it.name)
        }
        reply(names)
    }

    fun pwd() {
        reply(workingDir.path)
    }

    fun cd(argvs: JSONArray) {
        val target = argvs.optString(3)
        val dir = resolve(target)
        if (dir == null || !dir.isDirectory) {
            reply("no such folder: $target", false)
            return
        }
        currentDir = dir
        reply(dir.path)
    }

    /**
     * Takes the next file that the IDE sends (at serverUrl) and stores it under the given name.
     */
    fun scp(serverUrl: String, argvs: JSONArray) {
        val target = resolve(argvs.optString(3))
        if (target == null || target.isDirectory) {
            reply("bad target for the file from $serverUrl", false)
            return
        }
        currentDownloadPath = target.path
        reply(target.path)
    }

    fun dlog(argvs: JSONArray) {
        val enable = argvs.optString(3) != "off"
        enableSocketLog(enable)
        reply(enable)
    }

    fun openmp(argvs: JSONArray) {
        val appId = argvs.optString(3)
        val owner = ECHelper.getTopActivity() as? LifecycleOwner
        if (appId.isEmpty() || owner == null) {
            reply("cannot open $appId", false)
            return
        }
        ECRouterHelper(owner).appId(appId).pageUrl("h5://$appId").route()
        reply(appId)
    }

    /**
     * A path relative to the working folder, or null when it leaves the ecode folder.
     */
    private fun resolve(path: String): File? {
        if (path.isEmpty()) return null
        val file = (if (path.startsWith("/")) File(rootDir, path) else File(workingDir, path)).canonicalFile
        return if (file.path == rootDir.path || file.path.startsWith(rootDir.path + File.separator)) file else null
    }

    private fun reply(result: Any, success: Boolean = true) {
        globalSocket?.emit(
            SOCKET_COMMAND_SEND,
            JSONObject().put("id", receivedId).put("code", if (success) 1 else 0).put("result", result)
        )
    }
}
