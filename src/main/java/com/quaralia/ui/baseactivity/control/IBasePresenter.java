/*
 * Presenter contract whose start() begins the presenter's work.
 */
package com.quaralia.ui.baseactivity.control;

/**
 * MVP中的P基类中方法实现的接口
 */

public interface IBasePresenter {
    void start();
}
