/*
 * Base fragment whose view comes from provideContentView. Once the view exists it calls
 * beforeInit, then runs initView, initData, observeViewState and observeData, either immediately
 * or, when a subclass makes isLazyLoad return true, on the first onResume instead. On destroy it
 * unregisters itself from the default EventBus if it was registered there.
 */
package com.quaralia.base.mvvm.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import org.greenrobot.eventbus.EventBus

/**
 * 父类
 * */
abstract class SuperBaseFragment : Fragment(), IEpointView {

    /**
     * Only the lazy path clears this, so later resumes skip the four init calls.
     */
    private var isFirstLoad = true
    private var viewCreated = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return provideContentView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        beforeInit()
        if (!isLazyLoad()) {
            initView()
            initData()
            observeViewState()
            observeData()
        }
        viewCreated = true
    }

    override fun onResume() {
        super.onResume()
        if (isLazyLoad() && isFirstLoad && viewCreated) {
            initView()
            initData()
            observeViewState()
            observeData()
            isFirstLoad = false
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    abstract fun beforeInit()
    abstract fun provideContentView(): View

    open fun isLazyLoad(): Boolean {
        return false
    }

    override fun observeViewState() {
    }
}
