/*
 * Base class holding the four toolbar and status-bar flags shared by both settings beans.
 */
package com.quaralia.base.mvvm.domain

open class PageSettingsBean(
    open var enableToolbar: Boolean,
    open var enableStatusHeightInToolbar: Boolean,
    open var statusBarImmersive: Boolean,
    open var statusBarDarkFont: Boolean,
)
