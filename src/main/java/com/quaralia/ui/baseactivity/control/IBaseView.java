/*
 * View contract with one initView hook for setting up widgets.
 */
package com.quaralia.ui.baseactivity.control;

public interface IBaseView {
    /**
     * 初始化View
     */
    void initView();
}
