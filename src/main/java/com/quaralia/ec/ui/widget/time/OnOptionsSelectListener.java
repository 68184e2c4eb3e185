/*
 * Callback that receives the three chosen option indices and a view.
 */
package com.quaralia.ec.ui.widget.time;

import android.view.View;

/**
 * Option选择回调接口
 */
public interface OnOptionsSelectListener {
    
    void onOptionsSelect(int options1, int option2, int options3, View v);
}
