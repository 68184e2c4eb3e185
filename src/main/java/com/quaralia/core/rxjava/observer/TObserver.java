/*
 * Base Observer that maps RxJava's callbacks onto the ISubscriber hooks and a simpler onSuccess
 * and onError pair. On subscribe it stores the Disposable and registers it with RxHttpManager
 * under the tag from setTag(). Items and completion are forwarded only while that Disposable is
 * live. Errors become a code, a message and a JSON object: an ApiError keeps its own values, and
 * any other Throwable is first converted by the network provider.
 */
package com.quaralia.core.rxjava.observer;

import android.text.TextUtils;

import com.quaralia.constants.ApiError;
import com.quaralia.core.rxjava.interfaces.ISubscriber;
import com.quaralia.core.rxjava.manage.RxHttpManager;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.INetworkProvider;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 结果返回执行对象
 */

public abstract class TObserver<T> implements Observer<T>, ISubscriber<T> {

    /**
     * Set in onSubscribe and read by onNext and onComplete, so those two rely on RxJava calling
     * onSubscribe first.
     */
    private Disposable mDisposable;

    /**
     * 当发射数据时
     *
     * @param t
     */
    @Override
    public void onNext(T t) {
        // Skips items once the subscription is disposed, for example after RxHttpManager.cancel on
        // this tag; doOnNext runs before onSuccess.
        if (!mDisposable.isDisposed()) {
            doOnNext(t);
            onSuccess(t);
        }
    }

    /**
     * 当订阅时
     *
     * @param d
     */
    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
        // With the default null tag, RxHttpManager.add ignores the subscription, so it can be
        // cancelled by tag only if a subclass overrides setTag.
        RxHttpManager.get().add(setTag(), d);
        doOnSubscribe(d);
    }

    /**
     * 当错误时
     *
     * @param e
     */
    @Override
    public void onError(Throwable e) {
        // An ApiError carries the server code and text; its data is passed on only if it is a
        // JsonObject, otherwise as null.
        if (e instanceof ApiError) {
            ApiError error = (ApiError) e;
            Object data = error.getData();
            JsonObject jsonObject = null;
            if (data instanceof JsonObject) {
                jsonObject = (JsonObject) data;
            }
            doOnError(error.getCode(), error.getMessage(), jsonObject);
        } else {
            // Any other exception is mapped to an ApiError by the registered INetworkProvider, and
            // that error's toString is kept as the detailed description.
            ApiError error = EpointServiceLoader.get(INetworkProvider.class).handleException(e);
            String errormsg = error.getMessage();
            setError(error.getCode(), errormsg, error.toString());
        }
    }

    /**
     * 当结束时
     */
    @Override
    public void onComplete() {
        if (!mDisposable.isDisposed()) {
            doOnCompleted();
        }
    }

    /**
     * 单独处理的错误返回信息
     *
     * @param code
     * @param error
     * @param error_des 具体错误描述
     */
    private void setError(int code, String error, String error_des) {
        // The JSON built here holds "code" and "error", where "error" is the full description
        // rather than the short message passed on as error.
        JsonObject error_json = new JsonObject();
        error_json.addProperty("code", code);
        error_json.addProperty("error", error_des);
        doOnError(code, error, error_json);
    }

    /**
     * 设置标签
     *
     * @return
     */
    protected String setTag() {
        // Override to return a tag so the request can later be cancelled with
        // RxHttpManager.cancel.
        return null;
    }

    //////////////// 数据回调 start/////////////////

    /**
     * 当成功时
     *
     * @param result 请求结果
     */
    protected abstract void onSuccess(T result);

    /**
     * 当订阅时
     *
     * @param d
     */
    @Override
    public void doOnSubscribe(Disposable d) {

    }

    /**
     * 当下一个数据执行
     *
     * @param data
     */
    @Override
    public void doOnNext(T data) {
    }

    /**
     * 当数据执行完毕
     */
    @Override
    public void doOnCompleted() {

    }

    /**
     * 结果中包含错误状态码时执行
     *
     * @param code 错误码
     * @param error 具体错误信息
     * @param data 具体解析类型
     */
    @Override
    public void doOnError(int code, String error, JsonObject data) {
        if (!isHideToast()) {
            if (!TextUtils.isEmpty(error)) {
                ToastUtil.toastShort(error);
            }
        }
        onError(code, error, data);
    }

    /**
     * 是否隐藏弹出框
     *
     * @return
     */
    protected boolean isHideToast() {
        // Defaults to true, so doOnError shows no toast unless a subclass returns false.
        return true;
    }

    /**
     * 当出错时回调
     *
     * @param code 错误码
     * @param error 具体错误信息
     * @param data 具体错误类型
     */
    protected abstract void onError(int code, String error, JsonObject data);

    //////////////// 数据回调 end/////////////////
}
