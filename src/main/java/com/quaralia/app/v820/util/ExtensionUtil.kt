package com.quaralia.app.v820.util

import android.content.res.Resources
import android.text.TextUtils

/**
 * Small conversions shared by the v8 screens: dp to px, empty checks, the server's photoexist
 * flag and phone masking. Each has a plain function form (also what Java calls through
 * ExtensionUtilKt) and an extension form.
 */

/** dp to px with the system display density, rounded to the nearest pixel. */
fun getDpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("floatDpToPx")
fun Float.getDpToPx(): Int = getDpToPx(this)

@JvmName("intDpToPx")
fun Int.getDpToPx(): Int = getDpToPx(this.toFloat())

fun isNotNullOrEmpty(value: String?): Boolean = !TextUtils.isEmpty(value)

@JvmName("stringIsNotNullOrEmpty")
fun String?.isNotNullOrEmpty(): Boolean = isNotNullOrEmpty(this)

/**
 * The server's flag as a Boolean: "1"/"true" is true, "0"/"false" is false, anything else
 * (empty, missing) is null, which the image loaders read as "not known".
 */
fun parseBooleanMayNull(value: String?): Boolean? = when (value?.trim()?.lowercase()) {
    "1", "true" -> true
    "0", "false" -> false
    else -> null
}

@JvmName("stringParseBooleanMayNull")
fun String?.parseBooleanMayNull(): Boolean? = parseBooleanMayNull(this)

/**
 * Masks the middle of a phone number: the first three and the last four digits stay, the rest
 * becomes "*" ("13812341234" -> "138****1234"). A number of seven digits or fewer, or null,
 * is returned as it is ("" for null).
 */
fun phoneHide(phone: String?): String {
    if (phone == null || phone.length <= 7) return phone ?: ""
    return phone.substring(0, 3) + "*".repeat(phone.length - 7) + phone.substring(phone.length - 4)
}

@JvmName("stringPhoneHide")
fun String?.phoneHide(): String = phoneHide(this)
