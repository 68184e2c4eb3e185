/*
 * Builds an ACTION_SEND intent from the title, the link and optional image or file sources inside
 * a flow on the IO dispatcher. The collector then opens a system chooser and reports success
 * through the callback. An exception that escapes intent assembly reports failure instead, and the
 * chooser never opens.
 */
package com.quaralia.ec.api

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.DateUtil
import com.quaralia.core.util.io.FileUtil
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.core.utils.ECFileUtil
import com.google.gson.JsonObject
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ShareIntentLauncher(
    private val shareTitle: String?,
    private val shareURL: String?,
    private val shareImgBase64: String?,
    private val shareImgURL: String?,
    private val sdPath: String?,
    private val callback: ((JsonObject) -> Unit)?,
    private val activity: Activity
) {

    suspend fun run() {
        flow {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle)
            // The text is the title and the URL on separate lines. Without a URL, only the subject
            // is set.
            if (!shareURL.isNullOrEmpty()) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + "\n" + shareURL)
            }
            shareIntent.type = "text/plain"
            // Stream sources apply in order: base64, then URL, then sdPath. Each later one
            // overwrites EXTRA_STREAM, so the last non-empty source wins.
            if (!shareImgBase64.isNullOrEmpty()) {
                // A failure here is only printed. The intent keeps the type and extras it had
                // before this step.
                kotlin.runCatching {
                    // Write the base64 image to a temp file so it can be shared as a stream
                    val imgPath =
                        ECFileUtil.getTempFolder() + DateUtil.convertDate(
                            Date(),
                            "yyyy-MM-ddHH:mm:ss"
                        ) + ".jpg"
                    FileUtil.base642file(shareImgBase64, imgPath)
                    val imgContentUri = FileUtil.getFileUri(
                        File(
                            imgPath
                        )
                    )
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imgContentUri)
                    shareIntent.type = "image/*"
                }.onFailure {
                    it.printStackTrace()
                }
            }
            if (!shareImgURL.isNullOrEmpty()) {
                kotlin.runCatching {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareImgURL))
                    shareIntent.type = "image/*"
                }.onFailure {
                    it.printStackTrace()
                }
            }
            // Unlike the image branches, this step leaves the type unchanged and has no
            // runCatching, so a failing getFileUri reaches the catch below.
            if (!sdPath.isNullOrEmpty()) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtil.getFileUri(File(sdPath)))
            }
            emit(shareIntent)
        }
            .flowOn(Dispatchers.IO)
            .catch {
                callback?.invokeFail(it.toString())
            }
            .collect {
                // This runs only when an intent was emitted. Success is reported once
                // startActivity returns, not when the user picks a target.
                activity.startActivity(
                    Intent.createChooser(
                        it,
                        EpointUtil.getApplication()
                            .getString(R.string.ec_send)
                    )
                )
                callback?.invokeSuccess()
            }
    }
}
