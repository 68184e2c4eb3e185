/*
 * Callback that receives the Date each time the selected time changes.
 */
package com.quaralia.ec.ui.widget.time;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
