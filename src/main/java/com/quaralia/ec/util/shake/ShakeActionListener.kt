package com.quaralia.ec.util.shake

interface ShakeActionListener {
    fun shakeAction()
}
