/*
 * Adapts an RxJava Observer to the ISubscriber callbacks: subscribing registers the Disposable
 * with RxHttpManager under setTag() and then calls doOnSubscribe, onNext and onComplete pass
 * straight through, and onError reaches doOnError with a code, a message and JSON data in both of
 * its branches.
 */
package com.quaralia.core.rxjava.base;

import com.quaralia.constants.ApiError;
import com.quaralia.core.rxjava.interfaces.ISubscriber;
import com.quaralia.core.rxjava.manage.RxHttpManager;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.INetworkProvider;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 基础的结果执行对象：把流的回调转给 {@link ISubscriber}，错误统一映射为 {@link ApiError}
 */
public abstract class BaseObserver<T> implements Observer<T>, ISubscriber<T> {

    @Override
    public void onSubscribe(Disposable d) {
        // Registered before doOnSubscribe so the request can be disposed through RxHttpManager;
        // the tag is null unless a subclass overrides setTag.
        RxHttpManager.get().add(setTag(), d);
        doOnSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    /**
     * ApiError 保留自己的错误码和信息；其它异常由网络 provider 转换，错误数据为 {"code","error"}
     */
    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiError) {
            ApiError error = (ApiError) e;
            Object data = error.getData();
            // The error data is passed on only when it is a JsonObject; any other type becomes
            // null.
            doOnError(error.getCode(), error.getMessage(), data instanceof JsonObject ? (JsonObject) data : null);
        } else {
            // Non-ApiError exceptions are mapped by the INetworkProvider, and a JSON of the code
            // is built so the callback still gets data.
            ApiError error = EpointServiceLoader.get(INetworkProvider.class).handleException(e);
            JsonObject errorJson = new JsonObject();
            errorJson.addProperty("code", error.getCode());
            // Holds the ApiError's toString text, not just its message.
            errorJson.addProperty("error", error.toString());
            doOnError(error.getCode(), error.getMessage(), errorJson);
        }
    }

    @Override
    public void onComplete() {
        doOnCompleted();
    }

    /**
     * 请求的标签，可用于按标签取消；默认不加标签
     */
    protected String setTag() {
        return null;
    }

    /**
     * 是否不弹出错误提示，默认弹出
     */
    protected boolean isHideToast() {
        return false;
    }
}
