/*
 * Extends the business IO API so that file selection first asks for storage permission when the
 * caller resolves to a FragmentActivity. The activity is derived from the lifecycle owner. The
 * permission result then decides whether the inherited selection runs or a reminder to open
 * settings is shown.
 */
package com.quaralia.workarea.api

import android.app.Activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.quaralia.core.util.device.PermissionUtil
import com.quaralia.core.util.permission.PermissionRequestUtil
import com.quaralia.ec.business.businessapi.ECBusinessIOApi
import com.quaralia.ec.weex.ECWeexCardView
import com.quaralia.ui.widget.dialog.DialogUtil
import com.quaralia.workarea.R
import com.google.gson.JsonObject

open class CSTECAppletIOApi : ECBusinessIOApi() {

    override fun selectFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((result: JsonObject) -> Unit)?) {
        // A Fragment gives its host activity, which is null when detached. A Weex card view counts
        // only when its context is an Activity, and any other owner yields null.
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
        //由于选择文件需要动态申请存储权限，所以需要重写申请过程
        if (mActivity is FragmentActivity) {
            PermissionRequestUtil.startRequestPermissions(
                mActivity.supportFragmentManager,
                PermissionUtil.PERMISSION_STORAGE
            ) {
                if (it) {
                    super.selectFile(lifecycleOwner, params, callback)
                } else {
                    DialogUtil.remindGoSetting(
                        mActivity,
                        mActivity.getString(R.string.permission_camera)
                    )
                }
            }
        } else {
            // With no FragmentActivity no permission request can be made, so the inherited
            // selection runs directly.
            super.selectFile(lifecycleOwner, params, callback)
        }
    }


}
