/*
 * Callback invoked on dismissal, receiving an untyped object.
 */
package com.quaralia.ec.ui.widget.time;

public interface OnDismissListener {
    public void onDismiss(Object O);
}
