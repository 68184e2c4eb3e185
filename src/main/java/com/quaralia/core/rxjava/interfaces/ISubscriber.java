package com.quaralia.core.rxjava.interfaces;

import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

/**
 * 流回调
 */

public interface ISubscriber<T> {

    /**
     * 当订阅时
     *
     * @param d
     */
    void doOnSubscribe(Disposable d);

    //////////////// 数据回调 start/////////////////

    /**
     * 当下一个时
     *
     * @param data
     */
    void doOnNext(T data);

    /**
     * 当结束时
     */
    void doOnCompleted();

    /**
     * 当错误时
     *
     * @param code 错误码
     * @param error 具体错误信息
     * @param data 具体解析类型
     */
    void doOnError(int code, String error, JsonObject data);

    //////////////// 数据回调 end/////////////////
}
