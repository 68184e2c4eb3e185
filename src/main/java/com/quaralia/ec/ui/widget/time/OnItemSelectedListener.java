/*
 * Callback invoked with the index of the newly selected wheel item.
 */
package com.quaralia.ec.ui.widget.time;

public interface OnItemSelectedListener {
    
    void onItemSelected(int index);
}
