/*
 * Builds pinned desktop shortcuts for an app id. The short overload fills in
 * ECShortcutTargetActivity and ECShortcutReceiver. The long overload checks its inputs and packs
 * appId and extraParams into a bundle. addShortCut then asks the launcher to pin a shortcut whose
 * intent opens the target class with those extras. Each failure path shows a toast and returns
 * instead of throwing.
 */
package com.quaralia.ec.view.shortcut

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.ec.R

object ECShortcutUtil {

    /**
     * 添加桌面快捷方式
     * @param appid 快捷方式唯一id
     * @param name 快捷方式名称
     * @param bitmap 业务人员自己提供对应的bitmap
     */

    fun addAppletsDesktopShortcut(
        context: Context,
        appid: String?,
        name: String?,
        bitmap: Bitmap?
    ) {
        addAppletsDesktopShortcut(
            context,
            appid,
            null,
            name,
            bitmap,
            ECShortcutTargetActivity::class.java,
            ECShortcutReceiver::class.java
        )
    }

    fun addAppletsDesktopShortcut(
        context: Context,
        appid: String?,
        extraParams: String?,
        name: String?,
        bitmap: Bitmap?,
        targetClass: Class<*>,
        targetReceiver: Class<*>
    ) {
        // A null id, name or bitmap aborts with a toast; a null extraParams is allowed and stored
        // as an empty string.
        if (appid == null || name == null || bitmap == null) {
            ToastUtil.toastShort(
                EpointUtil.getApplication().getString(R.string.ec_add_shortcut_failed)
            )
            return
        }
        val icon = IconCompat.createWithBitmap(bitmap)
        val bundle = Bundle().apply {
            putString("appId", appid)
            putString("extraParams", extraParams ?: "")
        }
        addShortCut(context, appid, name, icon, bundle, targetClass, targetReceiver)
    }


    /**
     * 添加快捷方式
     */
    fun addShortCut(
        context: Context, id: String, shortcutName: String, icon: IconCompat,
        extras: Bundle, targetClass: Class<*>, targetReceiver: Class<*>
    ) {
        // Returns early with a toast when the launcher cannot pin shortcuts, so requestPinShortcut
        // is never reached.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            ToastUtil.toastShort(
                EpointUtil.getApplication().getString(R.string.ec_unspport_shortcut)
            )
            return
        }
        val shortcutInfo = ShortcutInfoCompat.Builder(context, id)
            .setIcon(icon)
            .setShortLabel(shortcutName)
            .setLongLabel(shortcutName)
            .setIntent(Intent(context, targetClass).apply {
                action = Intent.ACTION_VIEW
                putExtras(extras)
                // CLEAR_TOP makes an existing instance of the target in its task take the intent,
                // with activities above it cleared, rather than stacking another copy.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
            .build()

        // The system sends this broadcast to targetReceiver when the pin succeeds; request code 0
        // with FLAG_UPDATE_CURRENT means every call shares one PendingIntent, updated in place.
        ShortcutManagerCompat.requestPinShortcut(
            context, shortcutInfo, PendingIntent.getBroadcast(
                context, 0, Intent(
                    context, targetReceiver
                ), PendingIntent.FLAG_UPDATE_CURRENT
            ).intentSender
        )
    }
}
