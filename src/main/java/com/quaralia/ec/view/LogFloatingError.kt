/*
 * Logs a throwable's string form under the EC_Error Timber tag.
 */
package com.quaralia.ec.view

import com.quaralia.platform.log.LogCreator

import timber.log.Timber

internal fun logFloatingError(e: Throwable) = Timber.tag("EC_Error")
    .e(LogCreator.create(e.toString()))
