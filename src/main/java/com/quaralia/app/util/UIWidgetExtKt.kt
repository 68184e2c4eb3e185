/*
 * Extension functions that style search bars and rounded view backgrounds; each does nothing when
 * its receiver is null. setAppSearchBarStyle and setAppNbSearchStyle call the shape, color and
 * icon setters with their defaults, in that order. The search bar version then also shows the
 * search field. Both color setters put a fresh rounded drawable on the inner search area and set
 * the outer background separately.
 */
@file:JvmName("UIWidgetExtKt")

package com.quaralia.app.util

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.quaralia.app.R
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.ui.baseactivity.control.FrmSearchBar
import com.quaralia.ui.baseactivity.control.INbControl
import com.quaralia.ui.baseactivity.control.NbControl_Search

/**
 * Returns a new drawable each call, with a 50 pixel corner radius and a grey fill that callers
 * replace with their own color.
 */
private fun obtainDefaultSearchStyle(): GradientDrawable = GradientDrawable().apply {
    cornerRadius = 50f
    setColor(EpointUtil.getApplication().resources.getColor(R.color.main_fragment_grey_background))
}

fun FrmSearchBar?.setAppSearchBarStyle() { this?.run {
    setShape()
    setColor()
    setIcon()
    showSearch()
} }

fun FrmSearchBar?.setShape(isRound: Boolean = true, hideLine: Boolean = true) { this?.run {
    setRound(isRound)
    // The this. qualifier calls the bar's method rather than the Boolean parameter of the same
    // name.
    if (hideLine) this.hideLine()
} }

/**
 * Here the inner field defaults to white on a grey bar; the NbControl_Search version below
 * reverses this, with a grey field on white.
 */
fun FrmSearchBar?.setColor(bgColor: Int = Color.WHITE, barColor: Int = ContextCompat.getColor(EpointUtil.getApplication(), R.color.main_fragment_grey_background)) { this?.run {
    val localDrawable = obtainDefaultSearchStyle().apply {
        setColor(bgColor)
    }
    llSearch.background = localDrawable
    setSearchBarBg(barColor)
} }

fun FrmSearchBar?.setIcon(searchIcon: Int = R.mipmap.search_icon, voiceIcon: Int = R.mipmap.search_btn_voice) { this?.run {
    setSearchIcon(searchIcon)
    setVoiceIcon(voiceIcon)
} }

/**
 * bgColor is a color resource id resolved here, unlike the color ints taken by setColor, and the
 * radius is in dp. A background that is not a GradientDrawable is left unchanged.
 */
fun View?.setDrawableColor(bgColor: Int = R.color.main_fragment_grey_background, cornerRadius: Float = 15.5f) { this?.run {
    if (background is GradientDrawable) {
        val localDrawable = background as GradientDrawable
        localDrawable.setColor(ContextCompat.getColor(context, bgColor))
        localDrawable.cornerRadius = DensityUtil.dip2px(context, cornerRadius).toFloat()
        background = localDrawable
    }
} }

fun NbControl_Search?.setAppNbSearchStyle() { this?.run {
    setShape()
    setColor()
    setIcon()
} }

fun NbControl_Search?.setShape(isRound: Boolean = true, hideLine: Boolean = true) { this?.run {
    setRound(isRound)
    if (hideLine) this.hideLine()
} }

fun NbControl_Search?.setColor(searchBgColor: Int = ContextCompat.getColor(EpointUtil.getApplication(), R.color.main_fragment_grey_background), viewBgColor: Int = Color.WHITE) { this?.run {
    val localDrawable = obtainDefaultSearchStyle().apply {
        setColor(searchBgColor)
    }
    llSearch.background = localDrawable
    setNbBackground(viewBgColor)
} }

fun NbControl_Search?.setIcon(searchIcon: Int = R.mipmap.search_icon, voiceIcon: Int = R.mipmap.search_btn_voice) { this?.run {
    setSearchIcon(searchIcon)
    setVoiceIcon(voiceIcon)
} }

fun INbControl.ViewHolder?.setAppNbBack() {
}
