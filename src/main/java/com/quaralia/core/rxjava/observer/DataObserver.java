/*
 * Observer base for BaseData responses. It routes each item to onSuccess or onError by its status
 * code, using the same rule as CustomDataTransformer but on the receiving side. Error callbacks
 * may first show a short toast of the message, and the completion and subscription hooks do
 * nothing.
 */
package com.quaralia.core.rxjava.observer;

import android.text.TextUtils;

import com.quaralia.core.rxjava.base.BaseObserver;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.common.ToastUtil;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

/**
 * 结果返回执行对象
 */

public abstract class DataObserver<T> extends BaseObserver<BaseData<T>> {

    @Override
    public void doOnError(int code, String error, JsonObject data) {
        // The toast appears only when isHideToast() is false and the message is non-empty; onError
        // is called either way.
        if (!isHideToast()) {
            if (!TextUtils.isEmpty(error)) {
                ToastUtil.toastShort(error);
            }
        }
        onError(code, error, data);
    }

    @Override
    public void doOnNext(BaseData<T> data) {
        // A null status goes straight to onError with code 200, bypassing doOnError and so its
        // toast.
        if (data.getStatus() == null) {
            onError(200, "服务器响应数据格式错误或者数据解析失败", null);
            return;
        }
        // Codes 1 and 200 count as success; for example, code 500 reaches onError with the
        // envelope as JSON.
        if (data.getStatus().getCode() == 1 || data.getStatus().getCode() == 200) {
            onSuccess(data.getCustom());
        } else {
            onError(data.getStatus().getCode(), data.getStatus().getText(), data.toJsonObject());
        }
    }

    @Override
    public void doOnCompleted() {
    }

    @Override
    public void doOnSubscribe(Disposable d) {
    }

    protected abstract void onSuccess(T data);

    /**
     * 当出错时回调
     *
     * @param code 错误码
     * @param error 具体错误信息
     * @param data 具体错误类型
     */
    protected abstract void onError(int code, String error, JsonObject data);

}
