/*
 * Callbacks reporting the start, success or failure of a scroll step.
 */
package com.quaralia.ec.util.screenshot.wvscreen.callback

interface ScrollListener {
    fun onPreScroll()
    fun onSuccess()
    fun onFail()
}
