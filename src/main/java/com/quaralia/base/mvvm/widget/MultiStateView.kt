/*
 * FrameLayout that keeps at most one registered view per ViewState and shows only the current
 * state's view, or, when that state has none, every child that is not a state view.
 */
package com.quaralia.base.mvvm.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.quaralia.base.mvvm.viewstate.ViewState

/**
 * 多态切换控件：每个状态可注册一个视图，切换时只显示当前状态的视图；
 * 当前状态没有注册视图时（包括CONTENT）显示布局中原有的内容。
 */
open class MultiStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val stateViews = hashMapOf<ViewState, View>()

    var currentViewState: ViewState = ViewState.CONTENT
        private set

    fun addViewByState(state: ViewState, view: View) {
        // Re-registering a state removes its old view first; the new view is then hidden or shown
        // by re-applying the current state.
        stateViews.remove(state)?.let { removeView(it) }
        stateViews[state] = view
        addView(view)
        setCurrentViewState(currentViewState)
    }

    fun getViewByState(state: ViewState): View? = stateViews[state]

    fun setCurrentViewState(state: ViewState) {
        currentViewState = state
        val shown = stateViews[state]
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val isStateView = stateViews.containsValue(child)
            // E.g. with only LOADING registered: in LOADING the spinner alone is visible; in
            // CONTENT the layout's own children are.
            child.visibility = if (child == shown || (shown == null && !isStateView)) VISIBLE else GONE
        }
    }
}
