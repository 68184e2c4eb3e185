/*
 * A contract for a code-entry item to switch among three visual states.
 */
package com.quaralia.app.v820.widget.view

interface VerifyCodeItemViewStyle {

    fun defaultStyle()

    fun displayNumStyle(text: Char)

    fun cursorBlinksStyle()

}
