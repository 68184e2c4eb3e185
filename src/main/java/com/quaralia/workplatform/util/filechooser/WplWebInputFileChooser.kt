/*
 * Handles a web page's file-input request. It stores the WebView's result callback, reduces the
 * page's first accept type to one or more keywords, and then either opens the picker straight away
 * for a single recognized keyword or shows an action sheet of choices. Picks from the sheet also
 * go through openChooser. Results, or null on dismissal, reach filePathCallback, which hands them
 * to the stored callback once and then clears it. The callback has to be stored before any chooser
 * opens.
 */
package com.quaralia.workplatform.util.filechooser

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

import androidx.fragment.app.FragmentActivity

import com.quaralia.app.R
import com.quaralia.core.util.EpointUtil
import com.quaralia.ui.widget.popmenu.ActionSheet

/**
 * H5 文件上传处理类
 */
open class WplWebInputFileChooser(private val activity: FragmentActivity) {

    private var filePathCallbacks: ValueCallback<Array<Uri>?>? = null

    private var menuView: ActionSheet? = null

    private fun setFilePathCallbacks(filePathCallbacks: ValueCallback<Array<Uri>?>?) {
        this.filePathCallbacks = filePathCallbacks
    }

    /**
     * H5 触发文件上传
     *
     * @param filePathCallback
     * @param fileChooserParams
     */
    open fun showFileChooser(
        filePathCallback: ValueCallback<Array<Uri>?>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ) {
        setFilePathCallbacks(filePathCallback)
        // Stays empty below Lollipop or when no params are given, which leads to the
        // camera-and-album menu.
        var acceptTypes = arrayOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fileChooserParams != null) {
            acceptTypes = fileChooserParams.acceptTypes
        }
        // Only the first accept type is used, and multiple selection is on only in
        // MODE_OPEN_MULTIPLE.
        dealOpenFileChooser(
            if (acceptTypes.isEmpty()) "" else acceptTypes[0],
            fileChooserParams?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        )
    }

    /**
     * @param acceptType 启动文件选择器，默认支持相机、相册
     */
    open fun dealOpenFileChooser(acceptType: String?, isMultiple: Boolean) {
        if (acceptType == null) return
        val stringBuilder = when {
            TextUtils.isEmpty(acceptType) ->
                "image_camera"
            "*/*" == acceptType ->
                "image_camera_file"
            else ->
                acceptType.split("/").toTypedArray()[0]
        } // acceptType = image/
        val acceptTypes: Array<String> = stringBuilder
            .split("_").toTypedArray()
        // A single keyword such as "image" maps to 0 and opens directly. An unknown one such as
        // "application" maps to -1 and falls back to a one-item "file" menu. Several keywords, as
        // in "image_camera", always go to the menu.
        if (acceptTypes.size == 1) {
            val validAcceptType: String = acceptTypes[0]
            val chooseType: Int = getType(validAcceptType)
            if (chooseType != -1) {
                openChooser(chooseType, isMultiple)
            } else {
                showMenuItem(arrayOf("file"), isMultiple)
            }
        } else {
            showMenuItem(acceptTypes, isMultiple)
        }
    }

    open fun dealOpenFileChooser(acceptType: String) {
        dealOpenFileChooser(acceptType, false)
    }


    /**
     * 打开文件选择器
     *
     * @param chooseType
     */
    open fun openChooser(chooseType: Int, isMultiple: Boolean) {
        WplFileChooserHelper.start(
            activity.supportFragmentManager,
            chooseType,
            isMultiple
        ) { result -> filePathCallback(result) }
    }

    /**
     * 自定义选择器
     *
     * @param acceptTypes
     */
    open fun showMenuItem(acceptTypes: Array<String>, isMultiple: Boolean) {
        // Splitting never yields an empty array, so this fallback only applies when the method is
        // called directly with an empty array.
        val validTypes = if (acceptTypes.isEmpty()) arrayOf("camera", "image") else
            acceptTypes
        // Unknown keywords get an empty label but still take a row, so each row index still
        // matches validTypes.
        val items = validTypes.map {
            when (it) {
                "camera" ->
                    EpointUtil.getApplication().getString(R.string.take_photo)
                "image" ->
                    EpointUtil.getApplication().getString(R.string.album)
                "imagevideo" ->
                    EpointUtil.getApplication().getString(R.string.album)
                "file" ->
                    EpointUtil.getApplication().getString(R.string.file_name)
                "video" ->
                    EpointUtil.getApplication().getString(R.string.record_video)
                else ->
                    ""
            }
        }.toTypedArray()

        menuView = ActionSheet(activity)
        menuView?.run {
            // The clicked index is mapped back through validTypes to its chooser type.
            setItemClickListener { item, view ->
                openChooser(getType(validTypes[item]), isMultiple)
            }
            setDismissListener {
                // When the dismiss listener reports true, null is delivered so the page's pending
                // request is answered and the callback is released.
                if (it) {
                    filePathCallback(null)
                }
            }
            addItems(items)
            show()
        }
    }

    /**
     * 选择后更新
     *
     * @param results
     */
    open fun filePathCallback(results: Array<Uri>?) {
        // Errors thrown by the callback are printed rather than rethrown, so the clearing below
        // still runs.
        try {
            filePathCallbacks?.apply {
                onReceiveValue(results)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Clearing the field makes delivery one-shot, so a later call does nothing until
        // showFileChooser stores a new callback.
        filePathCallbacks = null
    }

    /**
     * Only drops the reference to the sheet; it does not dismiss it.
     */
    fun onDestroy() {
        menuView?.run {
            menuView = null
        }
    }

    /**
     * 获取选择类型
     *
     * @param acceptType
     * @return
     */
    private fun getType(acceptType: String): Int {
        // Codes passed to WplFileChooserHelper.start. -1 marks an unrecognized keyword.
        val chooseType: Int
        when (acceptType) {
            "camera" -> {
                chooseType = 2
            }
            "imagevideo" -> {
                chooseType = 1
            }
            "image" -> {
                chooseType = 0
            }
            "video" -> {
                chooseType = 3
            }
            "file" -> {
                chooseType = 4
            }
            else -> {
                chooseType = -1
            }
        }
        return chooseType
    }

}
