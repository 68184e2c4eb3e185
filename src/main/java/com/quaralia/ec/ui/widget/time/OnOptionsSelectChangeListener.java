/*
 * Callback that receives the three option indices after the selection changes.
 */
package com.quaralia.ec.ui.widget.time;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int option2, int options3);
}
