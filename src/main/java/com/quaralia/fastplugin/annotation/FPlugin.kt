/*
 * Tags a class with a level, defaulting to 1, and operation, plugin and provider names, kept only
 * in source.
 */
package com.quaralia.fastplugin.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
annotation class FPlugin(val level: Int = 1, val operationName: String, val pluginName: String, val providerName: String)
