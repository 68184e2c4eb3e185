/*
 * Holds a menu entry's title and an optional icon, which defaults to null.
 */
package com.quaralia.ec.ui.widget.popup

data class MultiMenuBean(val title: String, val icon: String? = null)
