/*
 * Callbacks around a scroll step; the nested Adapter supplies empty pre-scroll and failure
 * handlers, so subclasses only implement onSuccess.
 */
package com.quaralia.ejs.screenshot.wvscreen.callback;

public interface ScrollListener {
    void onPreScroll();

    void onSuccess();

    void onFail();

    abstract class Adapter implements ScrollListener {
        @Override
        public void onPreScroll() {

        }

        @Override
        public void onFail() {

        }
    }
}
