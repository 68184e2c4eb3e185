/*
 * Enumerates three remind states: location, play and record.
 */
package com.quaralia.ec.view

enum class RemindState {
    STATE_LOCATION, STATE_PLAY, STATE_RECORD
}
