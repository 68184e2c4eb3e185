/*
 * Holds one home-screen applet entry: icon resource, id, name and its selected and unselected
 * colors, with defaults for each.
 */
package com.quaralia.ec.view.home

import android.graphics.Color

import androidx.core.content.ContextCompat

import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.R

/**
 * The default selected color is resolved from application resources whenever a bean is constructed
 * without it.
 */
data class ECHomeAppletBean(
    /** 图标 */
    var iconRes: Int = -1,
    /** id */
    var appId: String = "",
    /** 名称 */
    var name: String = "",
    /** 选中颜色 */
    var selectedColor: Int = ContextCompat.getColor(EpointUtil.getApplication(), R.color.ec_primary_blue),
    /** 未选中颜色 */
    var unSelectedColor: Int = Color.GRAY
)
