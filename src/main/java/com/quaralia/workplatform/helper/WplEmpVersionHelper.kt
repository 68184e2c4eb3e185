/*
 * Caches a numeric version read lazily from local config and compares it with 831.
 */
package com.quaralia.workplatform.helper

import com.quaralia.core.util.LocalKVUtil

object WplEmpVersionHelper {
    /**
     *831版本
     */
    const val EMP_VERSION_831 = 831.0

    var empVersion = 0.0
        get() {
            // 0.0 means "not loaded", so an empty or unparseable stored value is re-read on each
            // access and keeps isBigThan831 false.
            if (field == 0.0) {
                field = LocalKVUtil.getConfigValue("empversion").toDoubleOrNull() ?: 0.0
            }
            return field
        }
        set(value) {
            LocalKVUtil.setConfigValue("empversion", value.toString())
            field = value
        }


    fun isBigThan831(): Boolean {
       return empVersion>= EMP_VERSION_831
    }
}
