/*
 * Callback that ShakeListener runs, with no arguments, after each detected shake.
 */
package com.quaralia.core.util.shake;

public interface ShakeActionListener {
    void shakeAction();
}
