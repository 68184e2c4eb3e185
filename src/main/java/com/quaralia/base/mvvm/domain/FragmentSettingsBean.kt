/*
 * Fragment page settings: the four shared flags go up to PageSettingsBean, defaulting to toolbar
 * on and status-bar height off, the reverse of ActivitySettingsBean. The other flags live only
 * here, and as a data class its equality and copy cover every constructor field.
 */
package com.quaralia.base.mvvm.domain

/**
 * Reads of the four shared flags go to these overriding properties, even through a
 * PageSettingsBean reference.
 */
data class FragmentSettingsBean(
    override var enableToolbar: Boolean = true,
    override var enableStatusHeightInToolbar: Boolean = false,
    override var statusBarImmersive: Boolean = true,
    override var statusBarDarkFont: Boolean = true,
    var overrideActivityStatusBar: Boolean = true,
    // read by BaseControlFragment.enableRefresh
    var allowSwipeRefresh: Boolean = false,
    // settings that the ec pages give; nothing reads them yet
    var interceptConfigSettings: Boolean = false,
    var isHideStatus: Boolean = false,
    var isTokenInvalid: Boolean = false,
    var isStatusBarColorFontBlack: Boolean = false,
    var isCanTransferCustomTitleStatusColor: Boolean = false,
    var isShowToolbar: Boolean = true,
    var isStatusBarTransparent: Boolean = false,
    var ignoreStatusBarHeight: Boolean = false,
    var ignoreLogin: Boolean = false,
    var immersionBar: Boolean = false,
    var lightFont: Boolean = false,
    var isRebuildLayout: Boolean = true,
    var supportSwipeBack: Boolean = false,
    var isUseEventBus: Boolean = true,
    var isImmersive: Boolean = true,
) : PageSettingsBean(enableToolbar, enableStatusHeightInToolbar, statusBarImmersive, statusBarDarkFont)
