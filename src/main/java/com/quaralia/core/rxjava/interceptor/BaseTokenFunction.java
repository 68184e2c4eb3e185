/*
 * Retries an RxJava stream after token errors, as a retryWhen handler. Each upstream error is
 * sorted into one of three outcomes. An expired token (TokenExpireException or HTTP 403) can
 * trigger a forced token refresh through the plugin router, after which the source is
 * resubscribed. A kicked-out session (TokenKickedException, HTTP 417 or HTTP 406) posts an
 * EventBus MessageEvent and ends the stream quietly. Any other error is passed on. Two shared
 * instances exist, one for each refresh mode, and each keeps a per-request count of refreshes in
 * cacheRequest.
 */
package com.quaralia.core.rxjava.interceptor;

import android.app.Activity;
import android.text.TextUtils;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.rxjava.exception.TokenExpireException;
import com.quaralia.core.rxjava.exception.TokenKickedException;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

/**
 * rxjava Function. 刷新token重新请求
 */
public class BaseTokenFunction implements Function<Observable<Throwable>, ObservableSource<?>> {
    /**
     * One lazily built instance per mode, so every stream that uses a mode shares that instance's
     * cacheRequest counts.
     */
    private static BaseTokenFunction autoRefreshTokenInstance;
    private static BaseTokenFunction notRefreshTokenInstance;
    public static final String kickedTokendDialog = "kickedTokendDialog";
    /**
     * Looked up once per instance; it supplies the user info, plugin flags and token read below.
     */
    final ICommonInfoProvider commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
    /**
     * When false, expired-token errors are never refreshed and fall through to the kicked checks
     * and then to a plain error.
     */
    private boolean isAutoRefreshToken = false;
    /**
     * 刷新token的接口 记录重复请求次数
     */
    private HashMap<String, Integer> cacheRequest = new HashMap<>();

    private BaseTokenFunction(boolean isAutoRefreshToken) {
        this.isAutoRefreshToken = isAutoRefreshToken;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances of the same mode;
     * true returns the auto-refresh instance, false the other.
     */
    public static synchronized BaseTokenFunction getInstance(boolean isAutoRefreshToken) {
        if (isAutoRefreshToken) {
            if (autoRefreshTokenInstance == null) {
                autoRefreshTokenInstance = new BaseTokenFunction(true);
            }
            return autoRefreshTokenInstance;
        }
        if (notRefreshTokenInstance == null) {
            notRefreshTokenInstance = new BaseTokenFunction(false);
        }
        return notRefreshTokenInstance;
    }

    @Override
    public ObservableSource<?> apply(final Observable<Throwable> throwableObservable) {
        // Under retryWhen, an item emitted by the returned observable resubscribes the source, an
        // error ends the stream with that error, and completion ends it without an item or error.
        return throwableObservable
                .flatMap((Function<Throwable, Observable<?>>) throwable -> {
                    boolean isNeedToRefresh = false;
                    if ((throwable instanceof TokenExpireException)) {
                        isNeedToRefresh = true;
                    } else if ((throwable instanceof HttpException) && ((HttpException) throwable).code() == 403) {
                        isNeedToRefresh = true;
                    }
                    Activity activity = EpointAppManager.getInstance().getForeActivity();
                    if (isNeedToRefresh && isAutoRefreshToken) {
                        // With no foreground activity, or when its intent carries
                        // kickedTokendDialog set to true, no refresh is tried and the error is
                        // passed on.
                        if (activity != null && !activity.getIntent().getBooleanExtra(kickedTokendDialog, false)) {
                            try {
                                //同一请求重复刷新达到3次后不再刷新
                                String markRequest = (throwable instanceof HttpException) && ((HttpException) throwable).response() != null
                                        ? ((HttpException) throwable).response().raw().request().url().toString()
                                        : String.valueOf(throwable.getMessage());
                                // The key is the failed request's URL, or the error message.
                                // Example for one URL: failures one to three store 1, 2, 3 and
                                // refresh each time; the fourth sees 3, clears the whole map and
                                // returns the error.
                                Integer integer = cacheRequest.get(markRequest);
                                if (integer != null && integer >= 3) {
                                    cacheRequest.clear();
                                    return Observable.error(throwable);
                                }
                                cacheRequest.put(markRequest, integer != null ? ++integer : 1);
                            } catch (Exception e) {
                            }
                            // The refresh result decides the retry: success resubscribes the
                            // source, failure ends it with a TokenExpireException.
                            return refreshToken();
                        }
                        return Observable.error(throwable);
                    }
                    // Reset so the kicked-session checks start from their own rule, whatever the
                    // first check found.
                    isNeedToRefresh = false;
                    if (throwable instanceof TokenKickedException) {
                        isNeedToRefresh = true;
                    } else if ((throwable instanceof HttpException) && ((HttpException) throwable).code() == 417) {
                        isNeedToRefresh = true;
                    }
                    if (isNeedToRefresh) {
                        // Once a kicked dialog is marked on the foreground activity, later kicked
                        // errors are passed on instead of posting the event again.
                        if (activity != null && activity.getIntent().getBooleanExtra(kickedTokendDialog, false)) {
                            return Observable.error(throwable);
                        }
                        // If the ccim or rongy plugin is enabled and the user info has a non-empty
                        // sequenceid, the 417 or kicked error is passed on rather than posting
                        // event 258.
                        String sequenceGuid = commonInfoProvider.getUserInfo().optString("sequenceid", "");
                        if ((commonInfoProvider.pluginEnable("ccim") || commonInfoProvider.pluginEnable("rongy")) && !TextUtils.isEmpty(sequenceGuid)) {
                            return Observable.error(throwable);
                        }
                        return kickedToken(258);
                    }
                    // HTTP 406 leads to event 257, after the same kickedTokendDialog check.
                    if ((throwable instanceof TokenKickedException) || ((throwable instanceof HttpException) && ((HttpException) throwable).code() == 406)) {
                        if (activity != null && activity.getIntent().getBooleanExtra(kickedTokendDialog, false)) {
                            return Observable.error(throwable);
                        }
                        return kickedToken(257);
                    }
                    return Observable.error(throwable);
                });
    }

    /**
     * Posts a MessageEvent with the given code on the main thread, then completes without
     * emitting, so the retried stream ends without retrying and without an error.
     */
    private <T> Observable<T> kickedToken(int code) {
        return Observable.create((ObservableEmitter<T> emitter) -> {
            EventBus.getDefault().post(new MessageEvent(code));
            if (!emitter.isDisposed()) {
                emitter.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * token刷新
     */
    private Observable refreshToken() {
        // Calls the sso provider with method refreshToken and isforce 1. The call is subscribed on
        // an io thread and its result is delivered on the main thread. On failure it emits a
        // TokenExpireException carrying the response JSON text, or a fixed message when the
        // response is null.
        return Observable
                .create((ObservableEmitter<JsonObject> emitter) -> {
                    Map<String, String> map = new HashMap<>();
                    map.put("method", "refreshToken");
                    map.put("isforce", "1");
                    PluginRouter.getInstance().route(EpointUtil.getApplication(), "sso.provider.serverOperation", map, new SimpleCallBack<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject response) {
                            EpointLogger.d(() -> {
                                return "token刷新成功:" + commonInfoProvider.getToken().toString();
                            });
                            //把原接口返回的数据向下传递
                            if (!emitter.isDisposed()) {
                                // The value of the item does not matter to retryWhen; its arrival
                                // alone resubscribes the original request.
                                emitter.onNext(response);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg, JsonObject response) {
                            if (!emitter.isDisposed()) {
                                if (response != null) {
                                    emitter.onError(new TokenExpireException(response.toString()));
                                } else {
                                    emitter.onError(new TokenExpireException("刷新token失败"));
                                }

                            }
                        }
                    });

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
