/*
 * Extends the multi-state contract with an icon URL and a retry callback for error views.
 */
package com.quaralia.ec.ui.widget.multistate

import com.quaralia.base.mvvm.widget.IMultiStateLayout

interface IECErrorLayout : IMultiStateLayout {

    override fun updateDesc(desc: CharSequence?)

    fun updateIcon(iconUrl: String?)

    fun provideRetryListener(listener: (() -> Unit)?)
}
