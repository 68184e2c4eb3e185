/*
 * RxJava transformer that unwraps a BaseData envelope into a result value. A status code of 1 or
 * 200 passes the custom payload to the subclass's handleCustomData; any other code, or a missing
 * status, becomes an ApiError on the error channel. Work is subscribed on the IO scheduler and
 * delivered on the Android main thread.
 */
package com.quaralia.core.rxjava.observer;

import com.quaralia.constants.ApiError;
import com.quaralia.core.rxjava.bean.BaseData;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 数据解析器
 */

public abstract class CustomDataTransformer<IN, OUT> implements ObservableTransformer<BaseData<IN>, OUT> {

    @Override
    public ObservableSource<OUT> apply(Observable<BaseData<IN>> upstream) {
        return getDataSource(upstream);
    }

    public ObservableSource<OUT> getDataSource(Observable<BaseData<IN>> upstream) {
        return upstream.map(new Function<BaseData<IN>, OUT>() {

            @Override
            public OUT apply(BaseData<IN> data) throws Exception {
                // A missing status is reported as an ApiError with code 200 and null data.
                if (data.getStatus() == null) {
                    throw new ApiError(200, "服务器响应数据格式错误或者数据解析失败", null);
                }
                if (data.getStatus().getCode() == 1 || data.getStatus().getCode() == 200) {
                    return handleCustomData(data.getCustom());
                } else {
                    // For example, code 500 is rethrown with its code, its text and the whole
                    // envelope as JSON.
                    throw new ApiError(data.getStatus().getCode(), data.getStatus().getText(), data.toJsonObject());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Exceptions thrown here also reach subscribers as errors.
     */
    public abstract OUT handleCustomData(IN data) throws Exception;

}
