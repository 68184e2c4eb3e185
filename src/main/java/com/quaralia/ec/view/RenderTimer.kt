/*
 * Counts down fifteen seconds and, if never cancelled, reports a render timeout to the fragment's
 * view model.
 */
package com.quaralia.ec.view

import android.os.CountDownTimer

import com.quaralia.base.mvvm.viewstate.ViewState
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.R

class RenderTimer internal constructor(private val fragment: ECWebFragment) : CountDownTimer(15_000, 1_000) {

    override fun onTick(millisUntilFinished: Long) = Unit

    override fun onFinish() {
        // postValue queues both updates for the main thread: the error state first, then the
        // timeout message.
        fragment.viewModel.viewStateLiveData
            .postValue(ViewState.UNKNOWN_ERROR)
        fragment.viewModel.errorLiveData.postValue(
                Exception(
                        EpointUtil.getApplication().getString(
                                R.string.ec_error_applet_render_timeout
                        )
                )
        )
    }
}
