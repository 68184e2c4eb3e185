/*
 * Builds an in-memory index from asset file names to their paths under the preload folder. preload
 * first makes sure that folder is populated, copying the asset folder from the APK when it is
 * missing or empty. It then reads assets.json and lists the files under each directory named in
 * its "assets" array. The map is keyed by bare file name, so two same-named files in different
 * directories leave only the one cached last.
 */
package com.quaralia.ec.core.utils

import com.quaralia.ec.constants.ECAppletConstants
import com.quaralia.platform.log.EpointLogger
import com.google.gson.JsonParser
import java.io.File

internal object ECWebAssetPreloadHelper {

    val assetCacheMap = hashMapOf<String, String>()

    /**
     * cache asset file names and their file paths
     */
    fun preload(assetPath: String? = "framework") {
        if (assetPath.isNullOrEmpty()) {
            EpointLogger.i { "empty asset path, preload stop" }
            return
        }

        checkAssetFolder(assetPath) {
            val jsonElement = JsonParser.parseString(ECFileUtil.readJsonFromPath("$it/assets.json"))
            // Nothing is cached when "assets" is absent or not an array.
            if (jsonElement.asJsonObject.get("assets") == null || !jsonElement.asJsonObject.get("assets").isJsonArray) {
                return@checkAssetFolder
            }

            val fileItems = jsonElement.asJsonObject.get("assets").asJsonArray

            // cache map: file name and file store path
            fileItems.forEach { fileItem ->
                ECFileUtil.listFilesFromPath("$it${fileItem.asString}").forEach { file ->
                    if (file.isNotEmpty())
                        // The key is the text after the last '/'; for example, ".../js/app.js" is
                        // stored under "app.js".
                        assetCacheMap[file.substring(file.lastIndexOf("/") + 1)] = file
                }
            }
        }
    }

    /**
     * check asset folder to determine copy asset files from apk to local storage
     */
    private fun checkAssetFolder(assetPath: String, callback: (returnPath: String) -> Unit) {
        val targetFolder = ECAppletConstants.Launcher.EC_PRELOAD_FOLDER
        val storeFolder = File(targetFolder)
        // A non-empty existing folder is used as it is, with no copy, and the callback runs before
        // preload returns.
        if ((storeFolder.exists() && storeFolder.isDirectory) && !storeFolder.list().isNullOrEmpty()) {
            EpointLogger.i { "straight inner folder" }
            callback(targetFolder)
        } else {
            // Here the callback runs only if the copy emits true and the folder then exists with
            // nonzero length. Errors are only logged, which leaves the map unfilled.
            ECFileUtil.copyAssetFolder(assetPath, targetFolder)
                .subscribe({
                    if (it) {
                        if (storeFolder.exists() && storeFolder.isDirectory && storeFolder.length() > 0) {
                            callback(targetFolder)
                        }
                    }
                }, {
                    EpointLogger.e { it.toString() }
                })
        }
    }
}
