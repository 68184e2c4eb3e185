/*
 * Supplies empty start and failure handlers, so subclasses only have to implement onSuccess.
 */
package com.quaralia.ejs.screenshot.wvscreen.callback;

public abstract class SimpleScreenshotListener implements ScreenshotListener {

    @Override
    public void onPreStart() {

    }

    @Override
    public void onFail(int errCode, String errMsg) {

    }
}
