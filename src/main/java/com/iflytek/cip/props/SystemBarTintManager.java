/*
 * Keeps a status-bar colour and an on/off switch, and writes the colour to the activity's window
 * only while the switch is on.
 */
package com.iflytek.cip.props;

import android.app.Activity;

/** Colours the status bar of a translucent-status window. */
public class SystemBarTintManager {
    private final Activity activity;
    private boolean enabled;
    /**
     * Starts at 0, which is fully transparent, so enabling before any colour is set paints a
     * transparent bar.
     */
    private int color;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintColor(int color) {
        this.color = color;
        if (enabled) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Enabling applies the last stored colour. Disabling writes nothing, so the colour already on
     * the window stays.
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
