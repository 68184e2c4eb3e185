/*
 * Builds the shared ObservableTransformer for network streams. The source runs on an io thread and
 * results are observed on the main thread. An optional loading view is shown when the stream is
 * subscribed and hidden on each item. Failed requests are retried first by the token handler and
 * then by the rate-limit handler. The overloads default isAutoRefreshToken to true and the loading
 * view to null.
 */
package com.quaralia.core.rxjava.interceptor;

import com.quaralia.core.rxjava.interfaces.ILoadingView;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * rxjava统一转换
 */
public class Transformer {
    public static <T> ObservableTransformer<T, T> switchSchedulers() {
        return switchSchedulers(true, null);
    }

    // 可设置是否自动刷新token
    public static <T> ObservableTransformer<T, T> switchSchedulers(boolean isAutoRefreshToken) {
        return switchSchedulers(isAutoRefreshToken, null);
    }

    public static <T> ObservableTransformer<T, T> switchSchedulers(final ILoadingView loadingView) {
        return switchSchedulers(true, loadingView);
    }

    public static <T> ObservableTransformer<T, T> switchSchedulers(final boolean isAutoRefreshToken, final ILoadingView loadingView) {
        // The first subscribeOn decides the source thread, so work runs on io. The later
        // subscribeOn(mainThread) makes doOnSubscribe, and so showLoading, run on the main thread.
        // Because BaseTokenFunction comes first, its leftover errors reach ManyRequestFunction.
        return observable -> observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    if (loadingView != null) {
                        loadingView.showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(o -> {
                    if (loadingView != null) {
                        loadingView.hideLoading();
                    }
                }).retryWhen(BaseTokenFunction.getInstance(isAutoRefreshToken))
                .retryWhen(ManyRequestFunction.getInstance());
    }
}
