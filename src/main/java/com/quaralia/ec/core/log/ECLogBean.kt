/*
 * Carries one log entry's priority, tag and message to observers.
 */
package com.quaralia.ec.core.log

data class ECLogBean(
    var priority: Int,
    var tag: String?,
    var message: String
)
