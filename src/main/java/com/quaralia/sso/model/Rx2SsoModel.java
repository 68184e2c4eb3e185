/*
 * Obtains and refreshes OAuth tokens through a process-wide singleton built on RxJava observables.
 * getToken and refreshToken each queue their callbacks, so concurrent callers share one server
 * request. When that request finishes, solveGetCallbacks or solveTokenRefreshCallbacks records the
 * outcome in lastResult and answers every queued callback. For two seconds after any outcome, a
 * new call with a callback gets that cached outcome without a request, whichever of the two flows
 * produced it. Refresh failures are retried up to three more times, a 401 with isAutoLogout set
 * triggers notifyRelogin, and successful responses are saved with saveToken before callers hear
 * back.
 */
package com.quaralia.sso.model;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.manage.RxUrlManager;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.rxjava.observer.SimpleCallbackObserver;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.security.MD5Util;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.sso.rx2restapi.RxAuthApiObservable;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 说明：Token代理对象，可静态方法实例化，无需new
 */
public class Rx2SsoModel extends SsoModel {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile Rx2SsoModel tokenPresenter;
    /* 是否正在重新获取令牌 */
    private boolean isRefreshToken = false;
    /**
     * Shared by both the get and the refresh flows, so a refresh outcome can also answer a
     * getToken call within the time window, and the other way round.
     */
    private LastResultBean lastResult;

    /**
     * Window in milliseconds during which lastResult is replayed instead of sending a new request.
     */
    private final static long TIMEOUT_LIMIT = 2000;
    /**
     * Number of extra refresh attempts after the first one fails.
     */
    private final static int RETRY_COUNT_LIMIT = 3;

    /**
     * Registers the configured OAuth REST address under the key "oauth-rest-url" with
     * RxUrlManager, appending a trailing slash when one is missing.
     */
    protected Rx2SsoModel() {
        String oauthRestUrl = LocalKVUtil.INSTANCE.getConfigValue("oauth-rest-url");
        // 设置oauth authserver地址, 处理配置没有/的问题
        String rootUrl = "oauth-rest-url";
        if ((null != oauthRestUrl) && (!oauthRestUrl.endsWith("/"))) {
            oauthRestUrl = oauthRestUrl + "/";
        }
        RxUrlManager.getInstance().addUrl(rootUrl, oauthRestUrl);
    }

    public static Rx2SsoModel getInstance() {
        if (tokenPresenter == null) {
            synchronized (Rx2SsoModel.class) {
                if (tokenPresenter == null) {
                    tokenPresenter = new Rx2SsoModel();
                }
            }
        }
        return tokenPresenter;
    }

    /**
     * Locks Rx2SsoModel.class, the same monitor getInstance takes while creating. The next
     * getInstance call builds a new instance and runs the constructor again.
     */
    public synchronized static void destroySsoModel() {
        if (tokenPresenter != null) {
            tokenPresenter.destroy();
            tokenPresenter = null;
        }
    }

    @Override
    public void getToken(Context context, String loginid, String password, String encryptType,
                         SimpleCallBack<JsonObject> callback) {

        // 如果最近2秒内获取到了新的token，则直接返回取到的结果。
        if (resultTimeout(callback)) {
            return;
        }

        // Only the caller that makes the queue size exactly 1 sends the request. Later callers
        // just wait in the queue until solveGetCallbacks drains it. A null callback is not queued,
        // so with an empty queue the method returns without requesting.
        synchronized (this) {
            if (callback != null) {
                getTokenCallBacksQueue.offer(callback);
            }
            if (getTokenCallBacksQueue.size() != 1) {
                return;
            }

            // With no login id given, the one stored in the common user info is used.
            if (TextUtils.isEmpty(loginid)) {
                JSONObject userInfo = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo();
                // 获取登录用户名
                loginid = userInfo.optString("loginid");
            }

            // "0" sends the password as is and "1" sends it through MD5Util.authPassword. Any
            // other value, null included, has the password encrypted by the sm.provider.operation
            // plugin first.
            if (TextUtils.equals("0", encryptType)) {
                //无需加密
                requestToken(loginid, password);
            } else if (TextUtils.equals("1", encryptType)) {
                //md5加密
                requestToken(loginid, MD5Util.authPassword(password));
            } else {
                Map<String, String> stringMap = new HashMap<String, String>();
                stringMap.put("method", "encryptSM2");
                stringMap.put("plaintext", password);
                String sm2PublicKey = LocalKVUtil.INSTANCE.getConfigValue("sm2-public-key");
                if (!TextUtils.isEmpty(sm2PublicKey)) {
                    stringMap.put("pubk", sm2PublicKey);
                }

                // Copied because loginid was reassigned above and the anonymous callback needs an
                // effectively final variable.
                String finalLoginid = loginid;
                PluginRouter.getInstance().route(context, "sm.provider.operation", stringMap, new SimpleCallBack<JsonObject>() {

                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        // The encrypted text is read from the plugin's "result" field and sent as
                        // the password.
                        String result = jsonObject.get("result").getAsString();
                        requestToken(finalLoginid, result);
                    }

                    @Override
                    public void onFailure(int code, String errorMsg, JsonObject errorData) {
                        // Encryption failure fails every queued caller with code 0, and the
                        // outcome is cached like any other.
                        solveGetCallbacks(0, "密码加密失败", null, false);
                    }
                });
            }
        }
    }

    /**
     * Replays lastResult to the callback and returns true while it is still fresh. A null callback
     * always gets false, so such calls go on to the normal path.
     */
    private boolean resultTimeout(SimpleCallBack<JsonObject> callback) {
        if (callback == null) {
            return false;
        }

        // Example: an outcome recorded at time 10000 is replayed at 11500 (11500 - 2000 = 9500 ≤
        // 10000) but not at 12001 (10001 > 10000).
        if (lastResult != null && System.currentTimeMillis() - TIMEOUT_LIMIT <= lastResult.time) {
            if (lastResult.success) {
                callback.onResponse(lastResult.data);
            } else {
                callback.onFailure(lastResult.code, lastResult.message, lastResult.data);
            }
            return true;
        }

        return false;
    }

    /**
     * The outcome is recorded before the queue is drained, so callers arriving within the next two
     * seconds get it from resultTimeout.
     */
    protected synchronized void solveGetCallbacks(int code, String message, JsonObject data, boolean isSuccess) {
        lastResult = new LastResultBean(code, message, data, isSuccess, System.currentTimeMillis());
        // 用一个队列来优化那些重复令牌而只访问服务器一次
        while (!getTokenCallBacksQueue.isEmpty()) {
            SimpleCallBack<JsonObject> callback = getTokenCallBacksQueue.poll();
            // poll returns null only when the queue is empty, so returning here just ends the
            // drain.
            if (callback == null) {
                return;
            }

            if (isSuccess) {
                callback.onResponse(data);
            } else {
                callback.onFailure(code, message, data);
            }
        }
    }

    protected synchronized void solveTokenRefreshCallbacks(int code, String message, JsonObject data,
                                                           boolean isSuccess) {
        lastResult = new LastResultBean(code, message, data, isSuccess, System.currentTimeMillis());
        // 用一个队列来维护那些重复令牌而只请求了服务器一次
        while (!refreshTokenCallBacksQueue.isEmpty()) {
            SimpleCallBack<JsonObject> callback = refreshTokenCallBacksQueue.poll();
            if (callback == null) {
                return;
            }

            if (isSuccess) {
                callback.onResponse(data);
            } else {
                callback.onFailure(code, message, data);
            }
        }

        // Cleared only after every waiting callback has been answered, which allows the next
        // refreshToken call to start a new request.
        isRefreshToken = false;
    }

    /*
     * 获取token接口，
     * 重新获取token
     */
    @Override
    public void refreshToken(boolean isAutoLogout, SimpleCallBack<JsonObject> callback) {
        if (resultTimeout(callback)) {
            return;
        }

        // Queued outside the lock. A caller that arrives while a refresh is running stays in the
        // queue and is answered when that refresh finishes.
        if (callback != null) {
            refreshTokenCallBacksQueue.offer(callback);
        }
        synchronized (this) {
            if (isRefreshToken) {
                return;
            }

            isRefreshToken = true;
            // Stored on the instance because the observers in baseRefreshToken and requestToken
            // read it when an error arrives.
            this.isAutoLogout = isAutoLogout;
            baseRefreshToken(0);
        }
    }

    ////////////////////////////////////////////////////////////
    //////////////////下面代码耦合retrofit-rxjava///////////////////
    ////////////////////////////////////////////////////////////

    protected Observable<BaseData<JsonObject>> getAuthCodeObservable() {
        // Protected hook, so a subclass can supply a different observable source; the same holds
        // for the other *Observable methods.
        return RxAuthApiObservable.getAuthCode();
    }

    /*
     * 获取授权码authCode，根据需求选用
     */
    @Override
    public void getAuthCode(SimpleCallBack<JsonObject> callback) {
        // SimpleCallbackObserver passes the response or the error to the given callback.
        getAuthCodeObservable().compose(Transformer.<BaseData<JsonObject>>switchSchedulers())
                .subscribe(new SimpleCallbackObserver(callback));
    }

    protected Observable<BaseData<JsonObject>> cancelAuthorizeObservable() {
        return RxAuthApiObservable.cancelAuthorize();
    }

    /*
     * 取消授权
     */
    @Override
    public void cancelAuthorize(SimpleCallBack<JsonObject> callback) {
        cancelAuthorizeObservable().compose(Transformer.<BaseData<JsonObject>>switchSchedulers(false))
                .subscribe(new SimpleCallbackObserver(callback));
    }

    protected Observable<BaseData<JsonObject>> getTokenObservable(String loginid, String password,
                                                                  Map<String, String> extraParams) {
        return RxAuthApiObservable.getToken(loginid, password, extraParams);
    }

    protected void requestToken(String loginid, String password) {
        // extraParams is the inherited map of additional request parameters, sent with every token
        // request.
        getTokenObservable(loginid, password, extraParams)
                .compose(Transformer.<BaseData<JsonObject>>switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int errorCode, String message, JsonObject data) {
                        // A 401 triggers notifyRelogin only when auto logout is on; either way,
                        // all queued callers then receive the failure.
                        if (401 == errorCode) {
                            if (isAutoLogout) {
                                dealRx2Unlogin();
                            }
                        }
                        solveGetCallbacks(errorCode, message, data, false);
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        // A failure to save the token is only printed, so callers still receive
                        // success with code -1.
                        try {
                            saveToken(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        solveGetCallbacks(-1, "", data, true);
                    }
                });
    }

    protected Observable<BaseData<JsonObject>> refreshTokenObservable(Map<String, String> extraParams) {
        return RxAuthApiObservable.refreshToken(extraParams);
    }

    /**
     * Example trace: attempt 0 fails and attempts 1, 2 and 3 follow, so up to four requests are
     * made. A failure at attempt 3 goes to the callbacks.
     */
    protected void baseRefreshToken(final int retryCount) {
        refreshTokenObservable(extraParams).compose(Transformer.<BaseData<JsonObject>>switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int errorCode, String message, JsonObject data) {
                        // A 401 with auto logout on fails at once without retrying. A 401 with it
                        // off is retried like any other error.
                        if (401 == errorCode && isAutoLogout) {
                            dealRx2Unlogin();
                            solveTokenRefreshCallbacks(errorCode, message, data, false);
                        } else {
                            if (retryCount < RETRY_COUNT_LIMIT) {
                                baseRefreshToken(retryCount + 1);
                            } else {
                                solveTokenRefreshCallbacks(errorCode, message, data, false);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        try {
                            saveToken(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        solveTokenRefreshCallbacks(-1, "", data, true);
                    }
                });
    }

    /**
     * Synchronized on the instance, like the solve* methods, then delegates to the inherited
     * notifyRelogin.
     */
    protected synchronized void dealRx2Unlogin() {
        notifyRelogin();
    }

    /**
     * Snapshot of the last token outcome, with time in milliseconds taken from
     * System.currentTimeMillis.
     */
    private static class LastResultBean {
        int code;
        String message;
        JsonObject data;
        boolean success;
        long time;

        public LastResultBean(int code, String message, JsonObject data, boolean success, long time) {
            this.code = code;
            this.message = message;
            this.data = data;
            this.success = success;
            this.time = time;
        }
    }
}
