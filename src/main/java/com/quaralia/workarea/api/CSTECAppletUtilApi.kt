/*
 * Extends the utility API so that image picking and camera capture each ask for a runtime
 * permission before delegating to the inherited implementation. Both methods resolve an activity
 * from the lifecycle owner in the same way. When it is a FragmentActivity, the boolean result of
 * the permission request either runs the inherited call or shows a reminder to open settings. Any
 * other owner skips the request and calls the inherited method at once.
 */
package com.quaralia.workarea.api

import android.app.Activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.quaralia.core.util.device.PermissionUtil
import com.quaralia.core.util.permission.PermissionRequestUtil
import com.quaralia.ec.weex.ECWeexCardView
import com.quaralia.ui.widget.dialog.DialogUtil
import com.quaralia.workarea.R
import com.quaralia.workplatform.api.ECUtilApi
import com.google.gson.JsonObject

/**
 * 描述　应用工具接口
 */
open class CSTECAppletUtilApi : ECUtilApi() {

    override fun selectImage(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((result: JsonObject) -> Unit)?) {
        // A Fragment maps to its host activity, which is null once detached. That case is not a
        // FragmentActivity, so it falls through to the direct call below.
        val mActivity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> {
                if (lifecycleOwner.context is Activity) {
                    lifecycleOwner.context as Activity
                } else {
                    null
                }
            }
            else -> null
        }
        //由于选择图片需要动态申请权限，所以需要重写申请过程
        if (mActivity is FragmentActivity) {
            // The callback runs after the request completes, and the inherited picker is called
            // only when the media-images permission was granted.
            PermissionRequestUtil.startRequestPermissions(
                mActivity.supportFragmentManager,
                PermissionUtil.PERMISSION_MEDIA_IMAGES
            ) {
                if (it) {
                    super.selectImage(lifecycleOwner, params, callback)
                } else {
                    DialogUtil.remindGoSetting(
                        mActivity,
                        mActivity.getString(R.string.permission_camera)
                    )
                }
            }
        } else {
            super.selectImage(lifecycleOwner, params, callback)
        }
    }

    override fun cameraImage(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((result: JsonObject) -> Unit)?) {
        val mActivity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> {
                if (lifecycleOwner.context is Activity) {
                    lifecycleOwner.context as Activity
                } else {
                    null
                }
            }
            else -> null
        }
        //由于相机需要动态申请权限，所以需要重写申请过程
        if (mActivity is FragmentActivity) {
            // Same flow as selectImage, but gated on the camera permission.
            PermissionRequestUtil.startRequestPermissions(
                mActivity.supportFragmentManager,
                PermissionUtil.PERMISSION_CAMERA
            ) {
                if (it) {
                    super.cameraImage(lifecycleOwner, params, callback)
                } else {
                    DialogUtil.remindGoSetting(
                        mActivity,
                        mActivity.getString(R.string.permission_camera)
                    )
                }
            }
        } else {
            // Reached whenever no FragmentActivity is available, including Weex cards whose
            // context is not an Activity.
            super.cameraImage(lifecycleOwner, params, callback)
        }
    }

}
