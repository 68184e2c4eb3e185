/*
 * Callback invoked with no arguments when the selected time changes.
 */
package com.quaralia.ec.ui.widget.time;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
