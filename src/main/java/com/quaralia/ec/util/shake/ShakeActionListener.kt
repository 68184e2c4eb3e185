/*
 * Single-method callback, usable as a lambda, that ShakeUtil hands to its shake listener.
 */
package com.quaralia.ec.util.shake

fun interface ShakeActionListener {
    fun shakeAction()
}
