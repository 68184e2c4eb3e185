/*
 * Callback that receives a custom view so the caller can set up its layout.
 */
package com.quaralia.ec.ui.widget.time;

import android.view.View;

/**
 * 自定义View接口
 */
public interface CustomListener {
    public void customLayout(View v);
}
