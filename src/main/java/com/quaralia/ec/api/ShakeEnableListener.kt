/*
 * Turns a shake event into a bridge success callback, fired on every shake whenever the callback
 * is non-null.
 */
package com.quaralia.ec.api

import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.util.shake.ShakeActionListener
import com.google.gson.JsonObject

class ShakeEnableListener(private val callback: ((JsonObject) -> Unit)?) : ShakeActionListener {

    override fun shakeAction() {
        callback?.invokeSuccess()
    }
}
