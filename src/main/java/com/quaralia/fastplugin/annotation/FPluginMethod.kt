/*
 * Tags a function with a sync flag, method name and timeout defaulting to 500; BINARY retention
 * hides it from reflection.
 */
package com.quaralia.fastplugin.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class FPluginMethod(val isSync: Boolean = false, val methodName: String = "", val timeout: Long = 500)
