/*
 * Pairs an API and method name with the text of a permission dialog.
 */
package com.quaralia.ec.core.bridge.domain

data class ECAuthorityStrategyBean(
    val apiName: String,
    val methodName: String,
    val title: String,//对话框标题
    val content: String,//对话框内容
)
