/*
 * Callback pair for showing and hiding a loading indicator.
 */
package com.quaralia.core.rxjava.interfaces;

/**
 * @Description: RxJava刷新
 */
public interface ILoadingView {

    void showLoading();

    void hideLoading();
}
