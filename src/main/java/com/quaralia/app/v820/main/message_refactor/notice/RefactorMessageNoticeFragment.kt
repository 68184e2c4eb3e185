/*
 * Wraps the inherited message list view in a pull-to-refresh container and reloads the list
 * through the presenter on each resume and each pull, stopping the refresh indicator once a
 * request finishes.
 */
package com.quaralia.app.v820.main.message_refactor.notice

import android.view.ViewGroup
import com.quaralia.app.R
import com.quaralia.app.databinding.WplMessageImBinding
import com.quaralia.app.v820.main.message_refactor.RefactorMessageItemFragment
import com.quaralia.ui.widget.refresh.CustomRefreshLayout

open class RefactorMessageNoticeFragment : RefactorMessageItemFragment() {
    lateinit var customRefreshLayout: CustomRefreshLayout

    /**
     * The inflated root is only a child here; setLayout receives the refresh wrapper, so the
     * wrapper is the fragment's top view.
     */
    override fun initLayout() {
        val imBinding=WplMessageImBinding.inflate(layoutInflater)
        setBinding(imBinding)
        val view=imBinding.root
        customRefreshLayout = CustomRefreshLayout(context)
        customRefreshLayout.setBackgroundResource(R.color.base_bg)
        customRefreshLayout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        customRefreshLayout.setOnRefreshListener { updateMessageList() }
        setLayout(customRefreshLayout)
    }

    /**
     * Reads the lateinit field, so it throws if called before initLayout has run.
     */
    override fun onRequsetFinish() {
        super.onRequsetFinish()
        customRefreshLayout.finishRefresh()
    }

    override fun onResume() {
        super.onResume()
        presenter?.updateMessageList()
    }

    override fun getMessageType(): Int {
        return 0
    }

    /**
     * Only pull-to-refresh goes through this overridable method; onResume calls the presenter
     * directly.
     */
    open fun updateMessageList() {
        presenter?.updateMessageList()
    }

}
