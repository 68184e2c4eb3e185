/*
 * Declares the push provider: registration with an optional delay, two unregister forms reporting
 * an Int through a callback, one also taking a squeezed flag, plus handling incoming Intents,
 * opening messages and nullable transparent messages.
 */
package com.quaralia.workplatform.service.provider

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.quaralia.platform.service.providers.base.IProvider

public interface IWplPushServiceProvider : IProvider {
    public fun registerPush(lifecycleOwner: LifecycleOwner, isDelay: Boolean)
    public fun unRegisterPush(callBack: (Int) -> Unit)
    public fun unRegisterPush(isSqueezed: Boolean, callBack: (Int) -> Unit)
    public fun dealPushMsg(lifecycleOwner: LifecycleOwner, intent: Intent)
    public fun openPushMsg(lifecycleOwner: LifecycleOwner)
    public fun dealTransparentMsg(pushMsg: String?)
}
