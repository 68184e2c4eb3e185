package com.quaralia.ui.baseactivity.control;

/**
 * 所有实现此接口的 control ， 在 Activity onStop 触发时都会执行 onPageStop 方法。
 */

public interface IPageStop {

    /**
     * onPageResume may follow this, so keep state needed on return.
     */
    void onPageStop();
}
