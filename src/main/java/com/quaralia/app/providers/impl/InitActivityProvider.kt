/*
 * Gives a do-nothing implementation of the startup-page hooks. Every custom method has an empty
 * body and every intercept query returns false, so the caller's default logic is never skipped.
 */
package com.quaralia.app.providers.impl

import android.os.Bundle

import com.quaralia.app.providers.base.IInitActivityProvider
import com.quaralia.app.view.InitActivity
import com.quaralia.core.receiver.MessageEvent
import com.quaralia.ui.baseactivity.control.IPageControl

/**
 * To change one step, put the work in its custom method. Return true from the matching intercept
 * query only when the caller's default for that step must not run.
 */
internal class InitActivityProvider: IInitActivityProvider {

    override fun customOnCreate(activity: InitActivity, savedInstanceState: Bundle) {

    }

    /**
     * Returning false lets the caller go on with its default onCreate logic.
     */
    override fun interceptOnCreate(): Boolean = false

    override fun customOnDestroy(activity: InitActivity) {

    }

    override fun interceptOnDestroy(): Boolean = false

    override fun customOnResume(activity: InitActivity) {

    }

    override fun interceptOnResume(): Boolean = false

    override fun customOnStart(activity: InitActivity) {

    }

    override fun interceptOnStart(): Boolean = false

    override fun customOnPause(activity: InitActivity) {

    }

    override fun interceptOnPause(): Boolean = false

    override fun customOnStop(activity: InitActivity) {

    }

    override fun interceptOnStop(): Boolean = false

    /**
     * The request code, permissions and grant results are all ignored here.
     */
    override fun customOnRequestPermissionsResult(
        activity: InitActivity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

    }

    override fun interceptOnRequestPermissionsResult(): Boolean = false

    override fun customOnReceiveMsg(activity: InitActivity, event: MessageEvent) {

    }

    override fun interceptOnReceiveMsg(): Boolean = false

    override fun customGoLogin(control: IPageControl) {

    }

    override fun interceptGoLogin(): Boolean = false

    override fun customGoMain(control: IPageControl) {

    }

    /**
     * Returning false keeps the caller's default path to the main page.
     */
    override fun interceptGoMain(): Boolean = false
}
