/*
 * Describes one tool entry: a name, an icon resource id and an optional click callback.
 */
package com.quaralia.ec.ui.widget.domain

data class ECToolDialogBean(val name: String, var icon: Int = -1, var clickListener: (() -> Unit)? = null) {
    var tag: String = ""
}
