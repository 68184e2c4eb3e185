/*
 * Launched by a desktop shortcut, this activity reads the appId extra and either routes to it,
 * finishes an older instance and routes again, or starts the app with the id when the main
 * activity is not alive. It then finishes itself whether or not an id was present.
 */
package com.quaralia.ec.view.shortcut

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.RuntimeUtil
import com.quaralia.ec.ECRouterHelper
import com.quaralia.ec.R
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.process.ECProcessManager

open class ECShortcutTargetActivity : AppCompatActivity() {

    open val commonInfoProvider: IECInternalCommonInfoProvider? =
        ECServiceLoader.getNullable(
            IECInternalCommonInfoProvider::class.java
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        ECProcessManager.createECAliveGroupService()
        super.onCreate(savedInstanceState)
        intent.getStringExtra("appId")?.let {
            val alive =
                EpointUtil.getApplication().getString(R.string.ec_alive_enable) == "1"
            // When the alive resource is "1" and the id contains no "://", routing happens at once
            // without looking at the registry.
            if (alive && !it.contains("://")) {
                ECRouterHelper(this).appId(it).route()
            } else {
                if (commonInfoProvider?.isMainActivityAlive() == true) {
                    if (ECShortcutManager.hasAppid(it)) {
                        // If the id is already the newest registered entry, nothing is routed; an
                        // older entry is finished and a fresh one is routed.
                        if (!ECShortcutManager.isLastAppid(it)) {
                            ECShortcutManager.getActivity(it)?.finish()
                            ECRouterHelper(this).appId(it).route()
                        }
                    } else {
                        ECRouterHelper(this).appId(it).route()
                    }
                } else {
                    // When the main activity is not alive, the id goes to RuntimeUtil.openApp in a
                    // bundle under the same "appId" key.
                    val bundle = Bundle()
                    bundle.putString("appId", it)
                    RuntimeUtil.openApp(this, bundle)
                }
            }
        }
        finish()
    }
}
