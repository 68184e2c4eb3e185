package com.quaralia.platform.log

import timber.log.Timber

/**
 * 文    描：debug 模式下默认的日志树，输出到 Logcat
 */
class EpointDebugTree : Timber.DebugTree()
