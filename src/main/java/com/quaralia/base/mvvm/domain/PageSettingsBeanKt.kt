/*
 * Mutable top-level defaults for the page transition animations, copied into each
 * ActivitySettingsBean when it is built, so set them before creating beans.
 */
@file:JvmName("PageSettingsBeanKt")

package com.quaralia.base.mvvm.domain

import com.quaralia.base.mvvm.R

// 默认的页面切换动画，可在运行时修改
var ecDefaultStartEnterAnim = R.anim.base_slide_in_from_right
var ecDefaultStartExitAnim = R.anim.base_slide_out_to_left
var ecDefaultFinishEnterAnim = R.anim.base_slide_in_from_left
var ecDefaultFinishExitAnim = R.anim.base_slide_out_to_right
