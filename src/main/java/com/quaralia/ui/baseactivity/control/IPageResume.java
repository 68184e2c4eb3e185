package com.quaralia.ui.baseactivity.control;

/**
 * 所有实现此接口的 control ， 在 Activity onResume 触发时都会执行 onPageResume 方法。
 */

public interface IPageResume {

    /**
     * Per-page hook that may run many times, so keep it repeatable.
     */
    void onPageResume();
}
