/*
 * Prints the failure's stack trace, then passes its converted description to errorCallback when
 * set.
 */
package com.quaralia.ec.core.launcher

import kotlinx.coroutines.flow.FlowCollector

internal fun ECLauncher.forceLaunchErrorHandler(collector: FlowCollector<String>, e: Throwable) {
    e.printStackTrace()
    errorCallback?.invoke(convertErrorDescription(e))
}
