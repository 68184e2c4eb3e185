/*
 * Adapts a flow collector to a callback: every emitted string goes to resultCallback, and is
 * dropped when none is given.
 */
package com.quaralia.ec.core.launcher

import kotlinx.coroutines.flow.FlowCollector

private class ECLauncherForceLaunchResultCollector<T>(
    private val resultCallback: ((String) -> Unit)?
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        resultCallback?.invoke(value)
    }
}
