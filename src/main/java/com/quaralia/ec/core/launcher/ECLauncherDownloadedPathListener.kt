/*
 * Builds a download-progress callback that forwards each update to downloadProgressListener unless
 * silent.
 */
package com.quaralia.ec.core.launcher

import com.quaralia.ec.core.launcher.domain.ECFileProgressBean

fun ECLauncher.downloadedPathListener(isSilent: Boolean): ((downloading: ECFileProgressBean) -> Unit) =
    {
        if (!isSilent) downloadProgressListener?.invoke(it)
    }
