package com.quaralia.ec.ui.widget.multistate

/**
 * Error-state view: description, icon by URL, retry callback.
 */
interface IECErrorLayout {

    fun updateDesc(desc: CharSequence?)

    fun updateIcon(iconUrl: String?)

    fun provideRetryListener(listener: (() -> Unit)?)
}
