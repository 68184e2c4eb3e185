package com.quaralia.ui.baseactivity.control;

/**
 * 所有实现此接口的 control ， 在 Activity onDestroy触发时都会执行 onPageDestroy 方法。
 */

public interface IPageDestroy {

    /**
     * Per-page cleanup hook. Release anything that would outlive the page.
     */
    void onPageDestroy();
}
