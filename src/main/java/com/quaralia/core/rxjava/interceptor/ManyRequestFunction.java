/*
 * Handles HTTP 429 rate-limit errors as a retryWhen handler. It sends the error's
 * customverification value, or the raw error body if that can't be parsed, to the work-platform
 * provider's validateOperationRateLimit operation through the plugin router. If that validation
 * succeeds, the original request is resubscribed; if it fails, the stream ends with an Exception
 * carrying the failure message. Every other error is passed on unchanged. A single shared instance
 * is obtained through getInstance().
 */
package com.quaralia.core.rxjava.interceptor;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * 限流操作
 */
public class ManyRequestFunction implements Function<Observable<Throwable>, ObservableSource<?>> {
    private static ManyRequestFunction manyRequestFunction;

    /**
     * Synchronized lazy creation, so concurrent callers share one instance.
     */
    public static synchronized ManyRequestFunction getInstance() {
        if (manyRequestFunction == null) {
            manyRequestFunction = new ManyRequestFunction();
        }
        return manyRequestFunction;
    }

    protected ManyRequestFunction() {

    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {

            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                //返回429需要进行限流校验
                if (throwable instanceof HttpException && ((HttpException) throwable).code() == 429) {
                    // body.string() consumes the error body, so it can be read only once here.
                    ResponseBody body = ((HttpException) throwable).response().errorBody();
                    String errorinfo = "";
                    if (body != null) {
                        // 解析失败时保留原始错误内容
                        errorinfo = body.string();
                        try {
                            // Example: {"customverification":"abc"} gives "abc". For a non-JSON
                            // body or a missing key, errorinfo keeps the raw body text; with no
                            // body it stays empty.
                            errorinfo = new JsonParser().parse(errorinfo).getAsJsonObject().get("customverification").getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    final Map<String, String> params = new HashMap<>(2);
                    params.put("method", "validateOperationRateLimit");
                    params.put("errorinfo", errorinfo);
                    // Subscribed on the main thread. onNext(1) makes retryWhen resubscribe the
                    // failed request, and onError ends the stream with the provider's message.
                    return Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                            PluginRouter.getInstance().route(EpointUtil.getApplication(), "workplatform.provider.serverOperation"
                                    , params, new SimpleCallBack<JsonObject>() {
                                @Override
                                public void onResponse(JsonObject response) {
                                    emitter.onNext(1);
                                }

                                @Override
                                public void onFailure(int errorCode, String msg, JsonObject response) {
                                    emitter.onError(new Exception(msg));
                                }
                            });
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread());
                }
                // Non-429 errors, including those passed on by the token handler, end the stream
                // as they are.
                return Observable.error(throwable);
            }
        });
    }
}
