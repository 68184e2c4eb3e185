/*
 * Passes each unzip progress update on to the launcher's listener unless silent, and skips a null
 * listener.
 */
package com.quaralia.ec.core.launcher

import com.quaralia.ec.core.launcher.domain.ECFileProgressBean

//压缩包解压缩进度回调
internal class UnzipProgressForwarder(
    //是否静默，静默时不回调到业务代码
    private val isSilent: Boolean,
    private val launcher: ECLauncher
) : (ECFileProgressBean) -> Unit {
    override fun invoke(it: ECFileProgressBean) {
        if (isSilent) {
            return
        }
        launcher.unzipProgressListener?.invoke(it)
    }
}
