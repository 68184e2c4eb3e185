/*
 * Holds a popup menu row's title and optional icon, which ECPopMenuAdapter renders.
 */
package com.quaralia.ec.ui.widget.popup

data class PopMenuBean(val title: String, val icon: String? = null)
