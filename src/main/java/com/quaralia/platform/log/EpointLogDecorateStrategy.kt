package com.quaralia.platform.log

/**
 * 文    描：日志装饰
 */
data class EpointLogDecorateStrategy(
    val enableFormat: Boolean = true,//是否开启日志格式化
    val enableOuterBorder: Boolean = true,//外边框
    val enableMiddleBorder: Boolean = true,//中边框
    val enableThreadMessage: Boolean = true,//线程信息
    val enableStackMessage: Boolean = true//堆栈信息
)
