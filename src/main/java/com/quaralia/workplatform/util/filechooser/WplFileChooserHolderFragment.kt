/*
 * Headless fragment that opens one of several pickers (camera photo, camera video, gallery images
 * with or without video, the in-app file chooser or the system document picker) and turns the
 * result into a Uri array for the callback kept in WplFileChooserHelper. Control runs start, then
 * a choose method that launches for a result, then onActivityResult, onChooseFileResult and end; a
 * permission denial or a failed launch goes straight to end(null). The camera branches read their
 * paths back from the same photoSelector that launched the capture, so that instance has to
 * outlive the launch. end clears the shared callback before calling it.
 */
package com.quaralia.workplatform.util.filechooser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.quaralia.app.R
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.StringUtil
import com.quaralia.core.util.common.ToastUtil.toastShort
import com.quaralia.core.util.device.PermissionUtil
import com.quaralia.core.util.device.PhotoSelector
import com.quaralia.core.util.io.FileUtil
import com.quaralia.ui.component.filechoose.FileChoose2Activity
import com.quaralia.ui.widget.dialog.DialogUtil
import com.quaralia.workplatform.util.filechooser.WplFileChooserConstants.CAMERA_REQUEST_CODE
import com.quaralia.workplatform.util.filechooser.WplFileChooserConstants.CAMERA_VIDEO_REQUEST_CODE
import com.quaralia.workplatform.util.filechooser.WplFileChooserConstants.FILE_REQUEST_CODE
import com.quaralia.workplatform.util.filechooser.WplFileChooserConstants.IMAGE_REQUEST_CODE
import com.quaralia.workplatform.util.filechooser.WplFileChooserConstants.IMAGE_VIDEO_REQUEST_CODE
import com.quaralia.workplatform.util.filechooser.WplFileChooserConstants.SYSTEM_FILE_REQUEST_CODE
import com.quaralia.workplatform.util.filechooser.WplFileChooserConstants.TYPE_CHOOSE_CAMERA_IMAGE
import com.quaralia.workplatform.util.filechooser.WplFileChooserConstants.TYPE_CHOOSE_CAMERA_VIDEO
import com.quaralia.workplatform.util.filechooser.WplFileChooserConstants.TYPE_CHOOSE_FILE
import com.quaralia.workplatform.util.filechooser.WplFileChooserConstants.TYPE_CHOOSE_IMAGE
import com.quaralia.workplatform.util.filechooser.WplFileChooserConstants.TYPE_CHOOSE_IMAGE_VIDEO
import com.quaralia.workplatform.util.filechooser.WplFileChooserConstants.TYPE_CHOOSE_SYSTEM_FILE
import com.quaralia.workplatform.util.permission.WplPermissionUtil
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.io.File

/**
 * 内部类 负责具体业务
 */
class WplFileChooserHolderFragment : Fragment() {
    /**
     * -1 matches no TYPE_CHOOSE value, so the start call that onCreate makes on a fresh instance
     * launches nothing.
     */
    internal var type: Int = -1
    internal var isMultiple: Boolean = false
    private val photoSelector = PhotoSelector()
    private var isCreate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance survives configuration changes, and with it photoSelector and the
        // capture path it keeps.
        retainInstance = true
        // Replays whatever start stored before creation; on a new fragment this is type -1, so the
        // real launch comes from the helper's later start call.
        if (!isCreate) {
            isCreate = true
            start(type, isMultiple)
        }
    }

    fun start(chooseType: Int, isMult: Boolean) {
        this.type = chooseType
        this.isMultiple = isMult
        // Before onCreate the type and flag are only stored. A type outside 0..5 launches no
        // picker and never reaches end.
        if (isCreate) {
            when (chooseType) {
                TYPE_CHOOSE_IMAGE -> {
                    chooseImage(false)
                }
                TYPE_CHOOSE_IMAGE_VIDEO -> {
                    chooseImage(true)
                }
                TYPE_CHOOSE_CAMERA_IMAGE -> {
                    chooseCamera()
                }
                TYPE_CHOOSE_CAMERA_VIDEO -> {
                    chooseVideo()
                }
                TYPE_CHOOSE_FILE -> {
                    chooseFile()
                }
                TYPE_CHOOSE_SYSTEM_FILE -> {
                    chooseSystemFile()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is dispatched only when the request code has no bits above the low 16.
        if (requestCode shr 16 == 0) {
            onChooseFileResult(requestCode, resultCode, data)
        }
    }

    fun onChooseFileResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancel or any other non-OK result ends with null, whatever the request was.
        if (resultCode != Activity.RESULT_OK) {
            end(null)
            return
        }

        when (requestCode) {
            // PhotoSelector hands back the captured photo's path; a null, empty or missing path
            // becomes null through file2Uri.
            CAMERA_REQUEST_CODE -> photoSelector.handleCamera { path ->
                var file2Uri = file2Uri(path)
                end(file2Uri)
            }
            IMAGE_VIDEO_REQUEST_CODE, IMAGE_REQUEST_CODE -> {
                val uris = getUrisFromIntent(data)
                // An empty selection is delivered as an empty array, not null. Otherwise
                // handlePick processes each Uri in turn and calls end after the last one; with no
                // attached context the raw Uris are returned as they are.
                if (uris.isEmpty()) end(uris)
                else context?.let { handlePick(it, 0, uris) } ?: end(uris)
            }
            CAMERA_VIDEO_REQUEST_CODE -> {
                // The video path is the one PhotoSelector recorded when it launched the camera,
                // since this branch does not read data.
                val path = photoSelector.requestCamaraPath
                end(file2Uri(path))
            }
            FILE_REQUEST_CODE -> {
                val filePath = FileUtil.getFilePathFromFileChooser(activity, data)
                try {
                    // 返回值可能是多个路径组成的JSON数组
                    if (JsonParser.parseString(filePath).isJsonArray) {
                        val filePaths = Gson().fromJson<List<String>>(
                            JsonParser.parseString(filePath),
                            object : TypeToken<List<String>>() {}.type
                        )
                        end(file2Uri(filePaths))
                    } else {
                        end(file2Uri(filePath))
                    }
                } catch (e: Exception) { // 不是JSON时按单个路径处理
                    // Only a non-blank path is converted and delivered from here.
                    if (!filePath.trim { it <= ' ' }.isEmpty()) {
                        end(file2Uri(filePath))
                    }
                }
            }

            SYSTEM_FILE_REQUEST_CODE -> {
                // Document-picker results are passed on as content Uris, without turning them into
                // file paths.
                end(getUrisFromIntent(data))
            }
            else -> end(null)
        }
    }

    private fun chooseCamera() {
        // A granted camera permission launches the photo capture; a denial shows the
        // go-to-settings reminder and ends with null.
        WplPermissionUtil.startRequestPermissions(
            parentFragmentManager,
            PermissionUtil.PERMISSION_CAMERA
        ) { isSuc ->
            if (isSuc) {
                photoSelector.requestSysCamera(this, CAMERA_REQUEST_CODE)
            } else {
                DialogUtil.remindGoSetting(
                    context,
                    getString(R.string.permission_camera)
                )
                end(null)
            }
        }
    }

    private fun chooseVideo() {

        WplPermissionUtil.startRequestPermissions(
            parentFragmentManager,
            PermissionUtil.PERMISSION_CAMERA
        ) { isSuc ->
            if (isSuc) {
                // Same flow as chooseCamera, but it launches ACTION_VIDEO_CAPTURE so the result
                // arrives under CAMERA_VIDEO_REQUEST_CODE.
                photoSelector.requestSysCamera(
                    this,
                    MediaStore.ACTION_VIDEO_CAPTURE,
                    CAMERA_VIDEO_REQUEST_CODE
                )
            } else {
                DialogUtil.remindGoSetting(
                    context,
                    getString(R.string.permission_camera)
                )
                end(null)
            }
        }
    }

    private fun chooseImage(isImageVideo: Boolean) {
        // Any exception from launching the picker shows a toast and ends with null, so the caller
        // still gets an answer.
        try {
            if (isImageVideo)
                photoSelector.requestPhotoPickAndVideo(this, isMultiple, IMAGE_VIDEO_REQUEST_CODE)
            else
                photoSelector.requestPhotoPick(this, isMultiple, IMAGE_REQUEST_CODE)
        } catch (e: Exception) {
            toastShort(EpointUtil.getApplication().getString(R.string.toast_no_album))
            end(null)
        }
    }

    private fun chooseFile() {
        // Passes 1 for multiple and 0 for single selection; the result comes back under
        // FILE_REQUEST_CODE.
        FileChoose2Activity.goFileChooseActivity(
            this,
            if (isMultiple) 1 else 0,
            true,
            FILE_REQUEST_CODE
        )
    }

    private fun chooseSystemFile() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiple)
        intent.setType("*/*")
        startActivityForResult(intent, SYSTEM_FILE_REQUEST_CODE)
    }

    private fun callBackByPath(path: String, data: Intent?) {
        // With an empty path the Uris come from data: a non-null dataString replaces any array
        // built from clipData with a single parsed Uri. Otherwise the path itself is converted.
        if (TextUtils.isEmpty(path)) {
            var uris: Array<Uri>? = null
            val dataString = data?.dataString
            val clipData = data?.clipData
            if (clipData != null) {
                uris = Array(clipData.itemCount) { Uri.EMPTY }
                val size = clipData.itemCount
                for (i in 0 until size) {
                    val itemAt = clipData.getItemAt(i)
                    uris[i] = itemAt.uri
                }
            }
            if (dataString != null) {
                uris = Array(1) { Uri.EMPTY }
                uris[0] = Uri.parse(dataString)
            }
            end(uris)
        } else {
            // 真实路径
            end(file2Uri(path))
        }
    }

    /**
     * Clear first, then invoke, so later results from the same start reach no one.
     */
    private fun end(results: Array<Uri>?) {
        val callback = WplFileChooserHelper.chooseCallback
        WplFileChooserHelper.chooseCallback = null
        callback?.invoke(results)
    }

    /**
     * Returns a one-element array for an existing file, null with a toast for a missing one, and
     * null for a null or empty path.
     */
    private fun file2Uri(path: String?): Array<Uri>? {
        return if (!path.isNullOrEmpty()) {
            val file = File(path)
            if (file.exists()) {
                val uris = Array(1) { Uri.EMPTY }
                uris[0] = FileUtil.getFileUri(file)
                uris
            } else {
                toastShort(EpointUtil.getApplication().getString(R.string.file_not_found))
                null
            }
        } else null
    }

    /**
     * Empty entries stay Uri.EMPTY. At the first missing file it shows a toast and returns at
     * once, so for [a, missing, c] with a present the result is [uri(a), EMPTY, EMPTY].
     */
    private fun file2Uri(pathList: List<String>): Array<Uri> {
        val uris = Array(pathList.size) { Uri.EMPTY }
        for (i in pathList.indices) {
            val path = pathList[i]
            if (!TextUtils.isEmpty(path)) {
                val file = File(path)
                if (!file.exists()) {
                    toastShort(EpointUtil.getApplication().getString(R.string.file_not_found))
                    // 只要有一个文件不存在就直接返回
                    return uris
                }
                uris[i] = FileUtil.getFileUri(file)
            }
        }
        return uris
    }

    /**
     * 验证文件大小
     * @param file
     * @return 大小符合要求返回true
     */
    private fun checkFileSize(file: File): Boolean {
        // The limit is read as megabytes: a value of 50 gives 50*1024*1024 = 52,428,800 bytes, and
        // a file of exactly that size still passes.
        val limit = StringUtil.parse2int(EpointUtil.getApplication().getString(R.string.file_limit_size), 50)
        val fileSize = file.length()
        if (fileSize > limit * 1024 * 1024) {
            toastShort(
                EpointUtil.getApplication().getString(R.string.file_too_large, limit)
            )
            return false
        }
        return true
    }

    /**
     * clipData, used for multiple selection, takes priority and its null items are skipped;
     * otherwise the single data Uri is used. A null intent gives an empty array.
     */
    private fun getUrisFromIntent(intent: Intent?): Array<Uri> {
        val uris = ArrayList<Uri>()

        val clipData = intent?.clipData
        // 多选
        if (clipData != null) {
            val len = clipData.itemCount
            for (i in 0 until len) {
                val uri = clipData.getItemAt(i).uri
                if (uri != null) {
                    uris.add(uri)
                }
            }
        } else {
            // 单选
            intent?.data?.run {
                uris.add(this)
            }
        }

        return uris.toTypedArray<Uri>()
    }

    /**
     * Handles one Uri at a time and recurses from inside PhotoSelector's callback, so each item
     * starts only after the previous one finishes; with three Uris the order is 0, then 1, then 2,
     * then end. The array is changed in place, and index must be within its bounds.
     */
    private fun handlePick(context: Context, index: Int, uris: Array<Uri>) {
        //获取文件path
        val path = photoSelector.getPathFromUri(context, uris[index])
        //对选中的文件进行处理
        photoSelector.handlePick(path) { pickedPath ->
            if (!TextUtils.equals(pickedPath, path)) {
                // 如果发生了处理操作，uri使用处理过后的path获取
                val file = File(pickedPath)
                // When processing produced a different path, the slot is replaced by the processed
                // file's Uri.
                uris[index] = FileUtil.getFileUri(context, file)
            }
            if (index + 1 < uris.size) {
                handlePick(context, index + 1, uris)
            } else {
                //全部处理完成
                end(uris)
            }
        }
    }
}
