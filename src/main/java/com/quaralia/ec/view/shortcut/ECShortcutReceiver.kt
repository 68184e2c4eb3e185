/*
 * Receives the broadcast that ECShortcutUtil supplies as the pin-request callback and only logs
 * success under the "shortcut" tag.
 */
package com.quaralia.ec.view.shortcut

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quaralia.platform.log.LogCreator
import timber.log.Timber

class ECShortcutReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.tag("shortcut").e(LogCreator.create("add ec shortcut success"))
    }
}
