package com.quaralia.ec.view

const val REMIND_FLICK_DURATION = 1000L
