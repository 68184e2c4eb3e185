/*
 * Lets a host drive a loading view's icon, text, animation and progress.
 */
package com.quaralia.ec.ui.widget.multistate

interface IECLoadingLayout {

    fun updateCurrentIcon(iconUrl: String?)

    fun updateLoadingDesc(text: CharSequence?)

    fun startLoading()

    fun stopLoading()

    fun updateLoadingProgress(progress: Float)
}
