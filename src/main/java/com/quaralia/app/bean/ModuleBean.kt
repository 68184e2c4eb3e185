/*
 * A named module with an integer type, where -1 means no type.
 */
package com.quaralia.app.bean

import java.io.Serializable

data class ModuleBean(
    var modulename: String? = null,
    var type: Int = -1
) : Serializable
