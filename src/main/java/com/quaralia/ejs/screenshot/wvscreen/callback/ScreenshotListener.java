/*
 * Callbacks reporting a screenshot's start, its bitmap plus a long-capture flag, or an error code
 * and message.
 */
package com.quaralia.ejs.screenshot.wvscreen.callback;

import android.graphics.Bitmap;

public interface ScreenshotListener {
    void onPreStart();

    void onSuccess(Bitmap bitmap, boolean isLongScreenshot);

    void onFail(int errCode, String errMsg);
}
