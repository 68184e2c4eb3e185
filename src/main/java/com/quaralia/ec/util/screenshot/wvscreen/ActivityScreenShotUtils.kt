package com.quaralia.ec.util.screenshot.wvscreen

import android.app.Activity
import android.content.Intent

/**
 * The screen-capture consent result of the page API io.screenShot (request code 22): the consent
 * granted (RESULT_OK with its data) is kept for the capture that asked for it.
 */
class ActivityScreenShotUtils private constructor() {

    var grantedData: Intent? = null
        private set

    fun takeScreenShotResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != EVENT_SCREENSHOT) return
        grantedData = if (resultCode == Activity.RESULT_OK) data else null
    }

    companion object {
        const val EVENT_SCREENSHOT = 22
        private val singleton by lazy { ActivityScreenShotUtils() }

        @JvmStatic
        fun getSingleton(): ActivityScreenShotUtils = singleton
    }
}
