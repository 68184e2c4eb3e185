/*
 * Keeps an in-memory registry from app id to the ECWebActivity showing it;
 * ECShortcutTargetActivity reads it to decide whether to finish an entry and route again.
 */
package com.quaralia.ec.view.shortcut

import android.text.TextUtils
import com.quaralia.ec.view.ECWebActivity

object ECShortcutManager {

    /**
     * mutableMapOf keeps first-insertion order, so re-adding an existing id keeps its old
     * position.
     */
    private val ecMap = mutableMapOf<String, ECWebActivity>()

    fun addAppid(appid: String?, activity: ECWebActivity) {
        when {
            appid.isNullOrEmpty() -> return
            else -> {
                ecMap[appid] = activity
            }
        }
    }

    fun hasAppid(appid: String): Boolean {
        return ecMap.containsKey(appid)
    }

    fun getActivity(appid: String): ECWebActivity? {
        return ecMap[appid]
    }

    fun removeAppid(appid: String?) {
        when {
            appid.isNullOrEmpty() -> return
            else -> {
                ecMap.remove(appid)
            }
        }
    }

    /**
     * True only for the id that was added first among those still present; an empty map gives
     * false.
     */
    fun isLastAppid(appid: String): Boolean {
        return when {
            ecMap.isEmpty() -> false
            else -> TextUtils.equals(ecMap.keys.last(), appid)
        }
    }
}
