/*
 * Overrides the base screenshot bridge call so that storage permission is requested first. On
 * grant the base implementation runs with the same arguments. On denial the callback fails with a
 * localized reminder built from string resources.
 */
package com.quaralia.workplatform.api

import androidx.lifecycle.LifecycleOwner
import com.quaralia.app.R
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.device.PermissionUtil
import com.quaralia.ec.business.businessapi.ECBusinessIOApi
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.workplatform.util.WplLifecycleUtil
import com.quaralia.workplatform.util.permission.WplPermissionUtil
import com.google.gson.JsonObject

open class ECIOApi : ECBusinessIOApi() {

    override fun screenShot(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: Function1<JsonObject, Unit>?
    ) {
        // When no activity can be resolved from the owner, no permission is requested and the
        // callback is never invoked.
        WplLifecycleUtil.getActivity(lifecycleOwner)?.let {
            WplPermissionUtil.startRequestPermissions(
                it.supportFragmentManager,
                PermissionUtil.PERMISSION_STORAGE,
            ) { granted ->
                if (granted) {
                    super.screenShot(lifecycleOwner, params, callback)
                } else {
                    // The format arguments fill the reminder's placeholders in order: app name,
                    // storage permission name, then app name again.
                    callback?.invokeFail(
                        String.format(
                            EpointUtil.getApplication().getString(R.string.permission_remind_content),
                            EpointUtil.getApplication().getString(R.string.app_name),
                            EpointUtil.getApplication().getString(R.string.permission_storage),
                            EpointUtil.getApplication().getString(R.string.app_name)
                        )
                    )
                }
            }
        }
    }

}
