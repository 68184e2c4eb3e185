/*
 * Activity page settings: four shared flags passed up to PageSettingsBean, plus an orientation and
 * four transition animation resource ids.
 */
package com.quaralia.base.mvvm.domain

/**
 * The animation defaults are read from the ec defaults each time a bean is built, so reassigning
 * those defaults later affects only beans built afterwards.
 */
data class ActivitySettingsBean(
    override var enableToolbar: Boolean = false,
    override var enableStatusHeightInToolbar: Boolean = true,
    override var statusBarImmersive: Boolean = true,
    override var statusBarDarkFont: Boolean = true,
    /**
     * 1 竖屏;2 横屏
     */
    var orientation: Int = 1,
    var startEnterAnim: Int = ecDefaultStartEnterAnim,
    var startExitAnim: Int = ecDefaultStartExitAnim,
    var finishEnterAnim: Int = ecDefaultFinishEnterAnim,
    var finishExitAnim: Int = ecDefaultFinishExitAnim,
) : PageSettingsBean(enableToolbar, enableStatusHeightInToolbar, statusBarImmersive, statusBarDarkFont)
