/*
 * Keeps the user's login token: it restores a saved token from the local key-value store when
 * built, asks for a new token (after the password is SM2-encrypted through a plugin route) or
 * refreshes one, and stores each result through saveToken in the common info provider. Callers of
 * getToken and refreshToken are queued, and one shared callback per kind hands a single network
 * result to all of them. requestingCallBacks stops a second request of the same kind from starting
 * while one is in flight. getLatestToken works on its own single thread and blocks up to 20
 * seconds on a refresh when the token has expired. A 401 on an auto-logout refresh compares the
 * sent Authorization header with the current one to choose between a plain failure and a relogin
 * event.
 */
package com.quaralia.sso.model;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.sso.bean.SsoConfigBean;
import com.quaralia.sso.bean.TokenBean;
import com.quaralia.sso.restapi.AuthApiCall;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SsoModel {
    /**
     * Shared instance, created lazily by getInstance and dropped by destroySsoModel.
     */
    private static SsoModel tokenPresenter;
    /**
     * One-thread scheduler shared by all instances, so getLatestToken calls run one after another
     * and the latch wait in getNewToken stays off the main thread.
     */
    protected static Scheduler singleScheduler = RxJavaPlugins.createSingleScheduler(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("Epoint-Thread-sso-" + "getLatestToken");
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }
    });

    protected Gson gson = new Gson();
    protected SsoConfigBean ssoConfigBean;
    protected TokenBean tokenBean;
    /**
     * Holds only the latest getLatestToken subscription, since each call overwrites it; destroy
     * can dispose only that one.
     */
    private Disposable getLatestTokenDisposable;
    @Deprecated
    protected volatile int refreshTokenMaxCount = 3;
    /**
     * Set only by a refreshToken call that actually starts a request; read by the 401 branch of
     * requestToken and passed on to retries.
     */
    protected volatile boolean isAutoLogout = false;
    /**
     * Shared callbacks whose request is in flight; synchronized because network callbacks touch it
     * from other threads.
     */
    private final Set<SimpleCallBack<JsonObject>> requestingCallBacks = Collections.synchronizedSet(new HashSet<SimpleCallBack<JsonObject>>());

    /**
     * Caller callbacks waiting for the next refresh or getToken result, drained by the matching
     * shared callback from getUniCallback.
     */
    protected LinkedBlockingQueue<SimpleCallBack<JsonObject>> refreshTokenCallBacksQueue = new LinkedBlockingQueue<>();
    protected LinkedBlockingQueue<SimpleCallBack<JsonObject>> getTokenCallBacksQueue = new LinkedBlockingQueue<>();

    @Deprecated
    protected volatile SimpleCallBack<JsonObject> refreshTokenUniCallback;
    @Deprecated
    protected volatile SimpleCallBack<JsonObject> getTokenUniCallback;
    /**
     * The shared callback used last; dealUnlogin reports its code 1001 failure to it.
     */
    protected SimpleCallBack<JsonObject> callBack;
    //获取token的时间
    protected String lastGetTokenTime;
    //设置需要追加的自定义参数
    protected Map<String, String> extraParams;

    /**
     * Reads client id and scope from config; if the saved token JSON cannot be parsed, tokenBean
     * stays null and isExpires treats it as expired.
     */
    protected SsoModel() {
        SsoConfigBean ssoConfigBean = new SsoConfigBean();
        ssoConfigBean.oauthclientid = LocalKVUtil.INSTANCE.getConfigValue("oauth-client-id");
        ssoConfigBean.oauthscope = LocalKVUtil.INSTANCE.getConfigValue("oauth-client-scope");
        setSsoInfo(ssoConfigBean);
        lastGetTokenTime = LocalKVUtil.INSTANCE.getConfigValue("key_userGetTokenTime");

        String tokenJson = LocalKVUtil.INSTANCE.getConfigValue("key_userToken");
        if (!TextUtils.isEmpty(tokenJson)) {
            try {
                ICommonInfoProvider commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
                // The token goes to the provider before it is parsed into tokenBean, so a
                // JSONException here skips both.
                commonInfoProvider.setToken(new JSONObject(tokenJson));
                tokenBean = gson.fromJson(tokenJson, TokenBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取SsoModel对象
     *
     * @return
     */
    public static SsoModel getInstance() {
        // Double-checked locking: only callers that find no instance take the class lock.
        if (tokenPresenter == null) {
            synchronized (SsoModel.class) {
                if (tokenPresenter == null) {
                    tokenPresenter = new SsoModel();
                }
            }
        }
        return tokenPresenter;
    }

    /**
     * After this, the next getInstance builds a new model from stored config.
     */
    public static synchronized void destroySsoModel() {
        if (tokenPresenter != null) {
            tokenPresenter.destroy();
            tokenPresenter = null;
        }
    }


    protected void destroy() {
        if (getLatestTokenDisposable != null && !getLatestTokenDisposable.isDisposed()) {
            getLatestTokenDisposable.dispose();
        }
        // Queued callers are dropped without being called back.
        refreshTokenCallBacksQueue.clear();
        getTokenCallBacksQueue.clear();
        // The next getToken or refreshToken makes a new shared callback, which a request still
        // running under the old one cannot block.
        refreshTokenUniCallback = null;
        getTokenUniCallback = null;
    }

    /**
     * 设置ssoConfigBean存储到内存中
     *
     * @param ssoConfigBean
     */
    public void setSsoInfo(SsoConfigBean ssoConfigBean) {
        this.ssoConfigBean = ssoConfigBean;
    }

    /**
     * 获取内存中的ssoConfigBean
     *
     * @return
     */
    public SsoConfigBean getSsoInfo() {
        return ssoConfigBean;
    }

    /**
     * 刷新token时，若有特殊业务，允许用户扩展请求参数，比如用户更换身份信息等
     *
     * @param extraParams
     */
    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Returns a callback that polls the given queue until empty and passes the result to each
     * callback it takes, so every waiting caller is told once; callers queued while it drains get
     * the same result.
     */
    protected SimpleCallBack<JsonObject> getUniCallback(LinkedBlockingQueue<SimpleCallBack<JsonObject>> callBacksQueue) {
        return new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                while (!callBacksQueue.isEmpty()) {
                    SimpleCallBack<JsonObject> callBack = callBacksQueue.poll();
                    if (callBack != null) {
                        callBack.onResponse(data);
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorText, JsonObject data) {
                while (!callBacksQueue.isEmpty()) {
                    SimpleCallBack<JsonObject> callBack = callBacksQueue.poll();
                    if (callBack != null) {
                        callBack.onFailure(code, errorText, data);
                    }
                }
            }
        };
    }

    /**
     * 获取token
     *
     * @param context
     * @param callBack
     */
    public void getToken(Context context, String loginId, String keyword, String loginType, SimpleCallBack<JsonObject> callBack) {
        // Queued before the in-flight check, so a caller that arrives while a request runs still
        // gets its result.
        if (callBack != null) {
            getTokenCallBacksQueue.offer(callBack);
        }
        if (getTokenUniCallback == null) {
            synchronized (SsoModel.this) {
                if (getTokenUniCallback == null) {
                    getTokenUniCallback = getUniCallback(getTokenCallBacksQueue);
                }
            }
        }
        // Checking and starting under one lock keeps two threads from both starting a request.
        synchronized (SsoModel.this) {
            if (!checkIsRequesting(getTokenUniCallback)) {
                this.callBack = getTokenUniCallback;
                // An empty loginId falls back to "loginid" from the provider's user info.
                if (TextUtils.isEmpty(loginId)) {
                    loginId = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
                }

                //密码先经SM2加密再请求token
                Map<String, String> map = new HashMap<>();
                map.put("method", "encryptSM2");
                map.put("plaintext", keyword);
                String finalLoginId = loginId;
                // The plugin's "result" field is the encrypted password passed to
                // AuthApiCall.getToken together with the login id and extra params.
                PluginRouter.getInstance().route(context, "sm.provider.operation", map, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        String pwd = data.get("result").getAsString();
                        requestToken(AuthApiCall.getToken(ssoConfigBean, finalLoginId, pwd, extraParams), false, getTokenUniCallback);
                    }

                    @Override
                    public void onFailure(int code, String errorText, JsonObject data) {
                        // An encryption failure reaches every queued getToken caller with code 0.
                        getTokenUniCallback.onFailure(0, "密码加密失败", null);
                    }
                });
            }
        }
    }

    /**
     * 刷新token
     *
     * @param isAutoLogout 刷新失败时是否需要重新登录
     * @param callBack
     */
    public void refreshToken(boolean isAutoLogout, SimpleCallBack<JsonObject> callBack) {
        if (callBack != null) {
            refreshTokenCallBacksQueue.offer(callBack);
        }
        if (refreshTokenUniCallback == null) {
            synchronized (this) {
                if (refreshTokenUniCallback == null) {
                    refreshTokenUniCallback = getUniCallback(refreshTokenCallBacksQueue);
                }
            }
        }
        synchronized (this) {
            if (!checkIsRequesting(refreshTokenUniCallback)) {
                this.callBack = refreshTokenUniCallback;
                // A caller joining a refresh already in flight keeps that request's auto-logout
                // setting, as this line is skipped.
                this.isAutoLogout = isAutoLogout;
                requestToken(AuthApiCall.refreshToken(ssoConfigBean, extraParams), true, refreshTokenUniCallback);
            }
        }
    }

    /**
     * 判断是否已过期
     *
     * @param callBack
     */
    public void refreshTokenIfExpires(boolean isAutoLogout, SimpleCallBack<JsonObject> callBack) {
        // Looks only at the in-memory tokenBean; when it is still valid, the callback gets
        // onResponse(null) at once on the caller's thread, not the token.
        boolean isExpired = isExpires(tokenBean);
        if (isExpired) {
            refreshToken(isAutoLogout, callBack);
        } else {
            if (callBack != null) {
                callBack.onResponse(null);
            }
        }
    }


    /**
     * 获取认证码，自行处理返回结果
     *
     * @param callBack
     */
    public void getAuthCode(SimpleCallBack<JsonObject> callBack) {
        // A null call reports -1 with no text; the request turns off automatic token refresh.
        Call<ResponseBody> call = AuthApiCall.getAuthCode();
        if (call != null) {
            new SimpleRequest(call, callBack).setAutoRefreshToken(false).call();
        } else if (callBack != null) {
            callBack.onFailure(-1, null, null);
        }

    }

    /**
     * 取消授权，自行处理返回结果
     *
     * @param callBack
     */
    public void cancelAuthorize(SimpleCallBack<JsonObject> callBack) {
        // Uses SimpleRequest's default refresh setting, unlike getAuthCode.
        Call<ResponseBody> call = AuthApiCall.cancelAuthorize(ssoConfigBean);
        new SimpleRequest(call, callBack).call();
    }


    /**
     * 判断token是否过期
     *
     * @return true 已过期
     * false 未过期
     */
    public boolean isExpires(TokenBean tokenBean) {
        // Null or non-positive expiry counts as expired; expiry already has the margin from
        // saveToken taken off. Example: expires_since1970 of now plus 1000 ms returns false, 0
        // returns true.
        if (tokenBean == null) {
            return true;
        }
        return !(tokenBean.expires_since1970 > 0 && tokenBean.expires_since1970 > System.currentTimeMillis());
    }

    protected boolean checkIsRequesting(SimpleCallBack callBack) {
        if (requestingCallBacks.contains(callBack)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * access_token和refresh_token共用同一个回调
     *
     * @param call
     * @param isRefresh
     * @param callBack
     */
    protected void requestToken(Call<ResponseBody> call, boolean isRefresh,
                                SimpleCallBack<JsonObject> callBack) {
        // A null call fails at once with code 0 and never marks the callback as requesting.
        if (call == null) {
            callBack.onFailure(0, null, null);
        } else {
            // Marked as requesting until the answer. Cleared first thing in both outcomes, so a
            // callback that starts a new token request is not turned away by checkIsRequesting.
            requestingCallBacks.add(callBack);
            // Automatic token refresh is turned off for these token calls.
            new SimpleRequest(call, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call,
                                       Response<ResponseBody> response) {
                    requestingCallBacks.remove(callBack);
                    int code = response.code();
                    ResponseBody body = response.body();
                    // Falls back to the error body so a non-2xx reply can still be read.
                    if (body == null) {
                        body = response.errorBody();
                    }
                    String resultJson = null;
                    try {
                        if (body != null) {
                            resultJson = body.string();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    JsonObject jsonObject = null;
                    String errorText = "";
                    // Success needs HTTP 200 plus status.code 1 or 200; "custom" is then saved and
                    // delivered. Anything else, parse errors included, falls to onFailure.
                    // Example: HTTP 200 with status code 0 and text "x" gives onFailure(200, "x",
                    // whole json).
                    if (HttpURLConnection.HTTP_OK == code && resultJson != null) {
                        try {
                            jsonObject = new JsonParser().parse(resultJson)
                                    .getAsJsonObject();
                            JsonObject status = jsonObject.get("status").getAsJsonObject();
                            int statusCode = status.get("code").getAsInt();
                            if (status.has("text")) {
                                if (status.get("text") != null) {
                                    errorText = status.get("text").getAsString();
                                }
                            }
                            if (statusCode == 1 || statusCode == 200) {
                                JsonObject content = jsonObject.get("custom").getAsJsonObject();
                                // A JSONException from saveToken is caught below, so the caller
                                // gets a failure with the parsed json.
                                saveToken(content);

                                if (callBack != null) {
                                    callBack.onResponse(content);
                                }
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (isRefresh && HttpURLConnection.HTTP_UNAUTHORIZED == code && isAutoLogout) {
                        boolean isCurrentToken = checkToken(response);
                        // Lets dealUnlogin's 1001 report reach this request's callback.
                        SsoModel.this.callBack = callBack;
                        dealUnlogin(response);
                        if (!isCurrentToken) {
                            return;
                        }
                    }
                    if (callBack != null) {
                        callBack.onFailure(code, errorText, jsonObject);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    requestingCallBacks.remove(callBack);
                    // A retry goes through refreshToken with the same shared callback; it was
                    // removed from requestingCallBacks above, so the check lets it start.
                    if (isRefresh) {
                        //有网络时重试刷新token
                        if (refreshTokenMaxCount >= 1 && DeviceUtil.getNetWorkType(EpointUtil.getApplication()) != -1) {
                            refreshTokenMaxCount--;
                            refreshToken(isAutoLogout, callBack);
                            return;
                        } else {
                            refreshTokenMaxCount = 3;
                        }
                    }
                    if (callBack != null) {
                        // Reported with code 0 and empty text, as there is no HTTP code.
                        callBack.onFailure(0, "", null);
                    }
                }
            }).setAutoRefreshToken(false).call();
        }
    }

    /**
     * 保存token信息到内存
     *
     * @param data
     * @throws JSONException
     */
    public synchronized void saveToken(JsonObject data) throws JSONException {
        // Expiry is now plus expires_in seconds minus the margin. Example: expires_in 7200 and
        // margin 180 give now + 7,200,000 − 180,000 = now + 7,020,000 ms. The margin comes from a
        // string resource, with 180 as the fallback.
        long nowTime = System.currentTimeMillis();
        tokenBean = gson.fromJson(data, TokenBean.class);
        lastGetTokenTime = String.valueOf(nowTime);
        tokenBean.expires_since1970 = nowTime + tokenBean.expires_in * 1000L; //过期时间点
        //提前一段时间视为过期，默认180秒
        int margin = StringUtil.parse2int(EpointUtil.getApplication().getString(com.quaralia.sso.R.string.sso_expires_margin), 180);
        tokenBean.expires_since1970 = tokenBean.expires_since1970 - margin * 1000;
        // Changes the caller's object, so the content that requestToken then passes to callbacks
        // also carries expires_since1970.
        data.addProperty("expires_since1970", tokenBean.expires_since1970);
        ICommonInfoProvider loginService = EpointServiceLoader.get(ICommonInfoProvider.class);
        loginService.setToken(new JSONObject(data.toString()));
        // Only the fetch time is written to the key-value store here; the token itself goes to the
        // provider.
        LocalKVUtil.INSTANCE.setConfigValue("key_userGetTokenTime", lastGetTokenTime);
    }

    /**
     * 退出登录
     *
     * @param response
     */
    protected synchronized void dealUnlogin(Response<ResponseBody> response) {
        // Token unchanged since the request was sent means a relogin; otherwise the stored
        // callBack fails with 1001.
        boolean isCurrentToken = checkToken(response);
        if (!isCurrentToken) {
            if (callBack != null) {
                callBack.onFailure(1001, null, null);
            }
        } else {
            notifyRelogin();
        }
    }


    /**
     * 触发重新登录功能
     */
    protected void notifyRelogin() {
        // Posts a MessageEvent with code 257 on the default EventBus for its subscribers.
        EventBus.getDefault().post(new MessageEvent(257));
    }


    /**
     * 获取最新的token
     *
     * @param callBack
     */
    public void getLatestToken(final SimpleCallBack<JsonObject> callBack) {
        // The emitted nanoTime is ignored; map runs on singleScheduler and throws if no user is
        // logged in, and the result is delivered on the main thread.
        getLatestTokenDisposable = Single
                .just(System.nanoTime())
                .map(new Function<Object, JsonObject>() {
                    @Override
                    public JsonObject apply(Object o) throws Exception {
                        boolean isLogin = EpointServiceLoader.get(ICommonInfoProvider.class).isLogin();
                        if (!isLogin) {
                            throw new Exception("当前用户身份获取失败");
                        }
                        tokenBean = gson.fromJson(EpointServiceLoader.get(ICommonInfoProvider.class).getToken().toString(), TokenBean.class);
                        //防止内存被杀
                        if (tokenBean == null) {
                            // Falls back to the token JSON saved in the local key-value store when
                            // the provider gives none.
                            tokenBean = gson.fromJson(LocalKVUtil.INSTANCE.getConfigValue("key_userToken"), TokenBean.class);
                        }
                        if (isExpires(tokenBean)) {
                            // Blocking here is allowed because this runs on singleScheduler, not
                            // the main thread.
                            return getNewToken();
                        } else {
                            return gson.toJsonTree(tokenBean).getAsJsonObject();
                        }
                    }
                })
                .subscribeOn(singleScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject token) throws Exception {
                        if (callBack != null) {
                            callBack.onResponse(token);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any error, the not-logged-in one included, reaches the caller as code -1
                        // with the exception message.
                        throwable.printStackTrace();
                        if (callBack != null) {
                            callBack.onFailure(-1, throwable.getMessage(), null);
                        }
                    }
                });
    }

    /**
     * 刷新token
     */
    private JsonObject getNewToken() throws Exception {
        // Refreshes with auto-logout on and waits up to 20 seconds; the refresh answer can arrive
        // on another thread while this one waits on the latch.
        final JsonObject result = new JsonObject();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // A one-element array so the anonymous callback can set the flag.
        final boolean[] isFailed = new boolean[1];
        refreshToken(true, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject content) {
                // Copies each token field into result; null content leaves result empty, which
                // ends in the "获取数据失败" exception.
                if (content != null) {
                    for (String key : content.keySet()) {
                        result.add(key, content.get(key));
                    }
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                result.addProperty("code", errorCode);
                result.addProperty("errorText", errorMsg);
                result.add("data", data);
                isFailed[0] = true;
                countDownLatch.countDown();
            }
        });
        // The await result is ignored: on timeout result is usually still empty, so the empty
        // branch throws.
        countDownLatch.await(20, TimeUnit.SECONDS);
        // A failure fills in code, errorText and data, and its errorText message is thrown. Any
        // other non-empty result that can be read as a TokenBean is returned. If it cannot be
        // read, the errorText message is thrown.
        if (result.size() > 0) {
            if (isFailed[0]) {
                // A null errorMsg was stored as JsonNull, so the default message is used.
                throw new Exception(result.get("errorText").isJsonNull() ? "获取数据失败" : result.get("errorText").getAsString());
            }
            try {
                gson.fromJson(result, TokenBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                throw new Exception(result.get("errorText").getAsString());
            }
            return result;
        } else {
            throw new Exception("获取数据失败");
        }
    }

    /**
     * 校验token是否还是当前状态
     *
     * @param response 返回结果
     * @return true 相等，false 不相等
     */
    private boolean checkToken(Response<ResponseBody> response) {
        // Compares the Authorization header of the request that failed with the header OkHttpUtil
        // builds now; a request sent without the header counts as current.
        String currToken = response.raw().request().header("Authorization");
        if (TextUtils.isEmpty(currToken)) {
            return true;
        }
        String newTokenHeader = OkHttpUtil.getHeaderToken();
        return TextUtils.equals(newTokenHeader, currToken);
    }

}
