/*
 * Base activity that sets its view from provideContentView(), then, only if beforeInit() returns
 * true, runs initView, initData, observeViewState and observeData in that order. On destroy it
 * drops an EventBus registration if one exists; observeViewState does nothing unless overridden.
 */
package com.quaralia.base.mvvm.view

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import org.greenrobot.eventbus.EventBus

/**
 * 父类
 * */
abstract class SuperBaseActivity : AppCompatActivity(), IEpointView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(provideContentView())
        // A page that returns false runs its own init steps later, or is finishing.
        if (beforeInit()) {
            initView()
            initData()
            observeViewState()
            observeData()
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    abstract fun provideContentView(): View

    abstract fun beforeInit(): Boolean

    override fun observeViewState() {
    }
}
