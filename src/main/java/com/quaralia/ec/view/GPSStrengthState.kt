/*
 * Lists three GPS signal levels and a separate OFF state.
 */
package com.quaralia.ec.view

enum class GPSStrengthState {
    NO_SIGNAL, WEAK, STRONG, OFF
}
