/*
 * Checks whether the system lets the app post notifications, and opens the app's notification
 * settings screen; both go through the application context.
 */
package com.quaralia.workplatform.util

import android.content.Intent
import android.provider.Settings

import androidx.core.app.NotificationManagerCompat

import com.quaralia.core.util.EpointUtil

/**
 * 系统通知开关
 */
object WplNotificationUtil {

    /**
     * 系统是否允许本应用发通知
     */
    fun checkNotificationOpen(): Boolean {
        return NotificationManagerCompat.from(EpointUtil.getApplication()).areNotificationsEnabled()
    }

    /**
     * 打开本应用的系统通知设置页
     */
    fun setNotification() {
        val context = EpointUtil.getApplication()
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
