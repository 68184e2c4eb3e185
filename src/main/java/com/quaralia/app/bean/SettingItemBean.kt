/*
 * Data for one settings row; rightIcon defaults to -1 and showLine to false.
 */
package com.quaralia.app.bean

data class SettingItemBean(
    val viewId: Int,
    var icon: Int,
    var text: String,
    var showLine: Boolean = false,
    var rightIcon: Int = -1
)
