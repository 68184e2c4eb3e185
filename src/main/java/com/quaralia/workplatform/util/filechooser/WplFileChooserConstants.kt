/*
 * Holds the string accept names, the request codes the holder fragment launches pickers with, and
 * the type numbers passed to WplFileChooserHelper.start to pick which chooser opens.
 */
package com.quaralia.workplatform.util.filechooser

object WplFileChooserConstants {

    /**
     * 调用系统相机拍照，并返回文件路径
     */
    const val ACCEPT_CAMERA = "camera"
    const val ACCEPT_FILE = "file"
    const val ACCEPT_IMAGE = "image"
    const val ACCEPT_VIDEO = "video"
    const val ACCEPT_IMAGEVIDEO = "imagevideo"

    /**
     * Every request code here is below 0x10000, so the holder fragment's onActivityResult, which
     * skips codes with any bit above the low 16, handles each of them; for example, 0x3001 shr 16
     * is 0.
     */
    const val CAMERA_REQUEST_CODE = 0x2001
    const val IMAGE_REQUEST_CODE = 0x2002
    const val FILE_REQUEST_CODE = 0x2003
    const val CAMERA_VIDEO_REQUEST_CODE = 0x2004
    const val SYSTEM_FILE_REQUEST_CODE = 0x2005
    const val IMAGE_VIDEO_REQUEST_CODE = 0x3001

    const val KEY_BUNDLE_TYPE = "type"

    //调用系统相机拍照，并返回文件路径
    const val TYPE_CHOOSE_CAMERA_IMAGE = 2
    //此选项可以同时返回照片和视频
    const val TYPE_CHOOSE_IMAGE_VIDEO = 1
    //调用系统相机摄像，并返回文件路径
    const val TYPE_CHOOSE_CAMERA_VIDEO = 3
    //此选项仅返回照片
    const val TYPE_CHOOSE_IMAGE = 0
    //调用文件选择页面，获取文件路径
    const val TYPE_CHOOSE_FILE = 4
    //系统文件选择器
    const val TYPE_CHOOSE_SYSTEM_FILE = 5

}
