/*
 * Supplies the close-keyboard flow's single emission, 0, and the collector ignores that value.
 */
package com.quaralia.ec.api

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class CloseInputKeyboardFlowBody {
    suspend fun FlowCollector<Int>.invoke() {
        // 要先 delay 后再关键盘
        delay(200)
        emit(0)
    }
}
