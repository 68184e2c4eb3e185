/*
 * Callback that receives the chosen Date together with a view.
 */
package com.quaralia.ec.ui.widget.time;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    
    void onTimeSelect(Date date, View v);
}
