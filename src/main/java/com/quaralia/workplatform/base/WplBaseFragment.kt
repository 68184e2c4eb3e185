/*
 * Sets the base_bg color on rootBinding.llRoot after the base beforeInit runs, for fragments
 * extending it.
 */
package com.quaralia.workplatform.base

import com.quaralia.app.R
import com.quaralia.base.mvvm.view.BaseMvvmFragment

abstract class WplBaseFragment : BaseMvvmFragment() {
    override fun beforeInit() {
        super.beforeInit()
        rootBinding.llRoot.setBackgroundResource(R.color.base_bg)
    }
}
