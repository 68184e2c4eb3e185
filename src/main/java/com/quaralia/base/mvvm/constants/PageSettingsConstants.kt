package com.quaralia.base.mvvm.constants

/**
 * 页面设置常量
 */
object PageSettingsConstants {
    // 窗口方向 ActivitySettingsBean.orientation
    const val KEY_SCREEN_ORIENTATION = "orientation"
}
