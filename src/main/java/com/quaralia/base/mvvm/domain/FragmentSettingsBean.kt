package com.quaralia.base.mvvm.domain

/**
 * Unlike ActivitySettingsBean, defaults show the toolbar and leave status bar height out of it.
 */
data class FragmentSettingsBean(
    override var enableToolbar: Boolean = true,
    override var enableStatusHeightInToolbar: Boolean = false,
    override var statusBarImmersive: Boolean = true,
    override var statusBarDarkFont: Boolean = true,
    var overrideActivityStatusBar: Boolean = true,
) : PageSettingsBean(enableToolbar, enableStatusHeightInToolbar, statusBarImmersive, statusBarDarkFont)
