/*
 * Wraps one Retrofit call that returns a raw ResponseBody and delivers the result either untouched
 * to a Retrofit Callback or, parsed, to a SimpleCallBack. call() checks the call and enqueues it.
 * On the SimpleCallBack path, dealResponseData reads the body, sends a 403 into a token refresh
 * that clones and reissues the call once, and hands a 200 to dealOK. dealOK finds the callback's
 * generic type argument by reflection and uses it to choose between the raw JSON, the "custom"
 * element, and a bean or list parsed with Gson. The setter values are read when the response
 * arrives, not when call() runs.
 */
package com.quaralia.core.net;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.JsonUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 简单的请求工具
 */
public class SimpleRequest<T> {

    /**
     * Static and shared by every instance; it only decides whether call() logs the rejection of an
     * already executed call.
     */
    public static boolean NEED_LOG = false;

    public static final int RESPONSE_ORIGINAL = 0;// 完整的返回数据
    public static final int RESPONSE_CUSTOM = 1;// 只返回custom中的内容，默认

    /**
     * Only consulted when the callback's type argument is absent or is JsonElement, JsonObject or
     * JsonArray; a bean type argument forces custom parsing whatever this is set to.
     */
    private int responseType = RESPONSE_CUSTOM;
    private SimpleCallBack simpleCallBack;
    private Callback<ResponseBody> okHttpCallback;
    private Call<ResponseBody> call;
    /**
     * Cleared after one refresh, so a second 403 goes to the ordinary failure path instead of
     * refreshing again.
     */
    private boolean isAutoRefreshToken = true;
    /**
     * Used only when the callback's type argument is a List whose name carries no element type.
     */
    private Type listModelType = null;

    /**---------------废弃的，为了兼容，后面也不需要修改---------------**/

    /**
     * @param context：废弃
     */
    @Deprecated
    public SimpleRequest(Context context, Call<ResponseBody> call) {
        this.call = call;
    }

    /**
     * @param context：废弃
     */
    @Deprecated
    public SimpleRequest(Context context, Call<ResponseBody> call,
                         SimpleCallBack simpleCallBack) {
        this.call = call;
        this.simpleCallBack = simpleCallBack;
    }

    /**
     * @param context：废弃
     */
    @Deprecated
    public SimpleRequest(Context context, Call<ResponseBody> call,
                         Callback<ResponseBody> okHttpCallback) {
        this.call = call;
        this.okHttpCallback = okHttpCallback;
    }

    /**---------------废弃的，为了兼容，后面也不需要修改---------------**/

    public SimpleRequest(Call<ResponseBody> call) {
        this.call = call;
    }

    public SimpleRequest(Call<ResponseBody> call,
                         SimpleCallBack simpleCallBack) {
        this.call = call;
        this.simpleCallBack = simpleCallBack;
    }

    public SimpleRequest(Call<ResponseBody> call,
                         Callback<ResponseBody> okHttpCallback) {
        this.call = call;
        this.okHttpCallback = okHttpCallback;
    }


    /**
     * 设置{@link SimpleCallBack#onResponse(Object)} 回调数据类型
     * {@link #RESPONSE_ORIGINAL}原始请求的数据{@link #RESPONSE_CUSTOM}默认
     *
     * @param responseType
     * @return
     */
    public SimpleRequest setResponseType(int responseType) {
        this.responseType = responseType;
        return this;
    }

    /**
     * 设置成true时，token过期，会刷新token后自动再次请求一次
     *
     * @param autoRefreshToken
     * @return
     */
    public SimpleRequest setAutoRefreshToken(boolean autoRefreshToken) {
        isAutoRefreshToken = autoRefreshToken;
        return this;
    }


    /**
     * 设置响应数据工程类型，如果该类是List，底层会自动将json解析成List<Model>
     *
     * @param listModelType
     * @return
     */
    public SimpleRequest setListType(Type listModelType) {
        this.listModelType = listModelType;
        return this;
    }

    /**
     * If okHttpCallback is set, the call is enqueued with it directly, with no parsing and no
     * token refresh. A null call fails at once: a SimpleCallBack gets code -1, and a Retrofit
     * Callback gets a null call and a null throwable, so it must handle both.
     */
    public void call() {
        if (call != null) {
            // A Retrofit Call runs only once, so a reused instance is dropped and no callback
            // fires; the token path relies on clone() to get a fresh call.
            if (call.isExecuted()) {
                // 该接口实例已请求过，需要新建实例或者调用clone()复制请求
                if (NEED_LOG) {
                    EpointLogger.e(() -> "该接口实例已请求过，请新建实例或者调用call.clone()进行复制请求。");
                }
                return;
            }
            if (okHttpCallback != null) {
                call.enqueue(okHttpCallback);
            } else {
                enqueueSimpleCallback();
            }
        } else {
            if (simpleCallBack != null) {
                simpleCallBack.onFailure(-1, "非法的请求地址或参数", null);
            } else if (okHttpCallback != null) {
                okHttpCallback.onFailure(null, null);
            }
        }
    }

    private void enqueueSimpleCallback() {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                dealResponseData(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A cancelled call reports nothing; any other transport failure reports code 0
                // with no message or data.
                if (!call.isCanceled()) {
                    if (simpleCallBack != null) {
                        simpleCallBack.onFailure(0, null, null);
                    }
                }
            }
        });
    }

    private void dealResponseData(Response<ResponseBody> response) {
        if (simpleCallBack == null) {
            return;
        }
        //拿到返回数据
        int code = response.code();
        ResponseBody body = response.body();
        String content = null;
        if (body == null) {
            // For non-2xx responses Retrofit leaves body() null, so the error body is read instead
            // and its JSON can reach onFailure.
            body = response.errorBody();
        }
        if(body != null){
            try {
                content = body.string();
                body.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Checked before the empty-content test, so a 403 with an empty body still triggers the
        // refresh.
        if (isAutoRefreshToken && code == 403) {
            dealTokenExpire(response);
            return;
        }
        // Also covers an IOException while reading, which leaves content null.
        if (TextUtils.isEmpty(content)) {
            simpleCallBack.onFailure(code, null, null);
            return;
        }
        JsonObject jsonObject = null;
        try {
            // Invalid text or a JSON array or primitive becomes an empty object. On a 200 that
            // makes dealOK throw on the missing status, which ends in the format-error failure.
            jsonObject = new JsonParser().parse(content).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = new JsonObject();
        }
        if (200 == code) {
            try {
                // Any exception here becomes onFailure(200, format message, jsonObject): a missing
                // status or custom, a Class.forName miss, and also an exception thrown from the
                // caller's own onResponse.
                dealOK(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                simpleCallBack.onFailure(200, "服务器响应数据格式错误或者数据解析失败", jsonObject);
            }
        } else {
            String errMsg = JsonUtil.getTextFromErrorBody(jsonObject);
            simpleCallBack.onFailure(code, errMsg, jsonObject);
        }
    }

    /**
     * Example: SimpleCallBack<JsonObject> with RESPONSE_ORIGINAL skips to the last branch and
     * receives the whole object. SimpleCallBack<UserBean> with RESPONSE_ORIGINAL still checks
     * status and parses custom into UserBean.
     */
    private void dealOK(JsonObject responseObj) throws Exception {
        Type genericity = getGenericity();
        String className = getClassNameFromType(genericity);
        boolean isParseCustom = isParseCustom(className);

        if (isParseCustom || responseType == RESPONSE_CUSTOM) {
            JsonObject status = responseObj.get("status").getAsJsonObject();
            int code = status.get("code").getAsInt();
            // Falls back to "" when text is absent or JSON null, so the failure message is never
            // null on this path.
            String text = status.has("text") && status.get("text") != null && !status.get("text").isJsonNull() ? status.get("text").getAsString() : "";
            // Business success is status code 1 or 200; any other value is reported as
            // onFailure(200, text, responseObj) even though HTTP succeeded.
            if (code == 1 || code == 200) {
                JsonElement custom = responseObj.get("custom");
                if (isParseCustom) {
                    // className是Bean类
                    if (className.startsWith(List.class.getName())) {
                        // Bean的类型是List
                        JsonArray json = null;
                        String listModelClass = null;
                        // For a name like java.util.List<com.x.Bean>, get2AttMid is given the
                        // angle brackets as delimiters, and its result is later loaded with
                        // Class.forName, so it must be a loadable class name.
                        if (className.contains("<") && className.contains(">")) {
                            listModelClass = StringUtil.get2AttMid(className, "<", ">");
                        }
                        // The array is searched in this order: custom itself, then
                        // custom.infolist, then the first array-valued key in custom's key order.
                        // A missing custom throws here, while a JSON-null custom finds no array.
                        if (custom.isJsonArray()) {
                            json = custom.getAsJsonArray();
                        } else if (custom.isJsonObject() && custom.getAsJsonObject().has("infolist")) {
                            // If infolist exists but is not an array, getAsJsonArray throws and
                            // the format-error failure follows.
                            json = custom.getAsJsonObject().get("infolist").getAsJsonArray();
                        } else if (custom.isJsonObject()) {
                            JsonObject customObj = custom.getAsJsonObject();
                            Set<String> keys = customObj.keySet();
                            String[] arr = new String[keys.size()];
                            keys.toArray(arr);
                            // 获取custom的Object内部的键值名取出Array对象
                            for (String key : arr) {
                                if (customObj.get(key).isJsonArray()) {
                                    json = customObj.get(key).getAsJsonArray();
                                    break;
                                }
                            }
                        }
                        // When no array is found, an empty list is delivered as a success, not a
                        // failure.
                        if (json == null) {
                            json = new JsonArray();
                        }
                        List dataList;
                        if (TextUtils.isEmpty(listModelClass)) {
                            // 未指定泛型参数，使用setListType()设置的类型
                            if (listModelType == null) {
                                throw new Exception("未定义实体类。请先调用setListType(), 或者设置泛型，例如List<Bean>。");
                            }
                            // listModelType goes straight to Gson and the result is used as a
                            // List, so it must describe the whole list type, not just the element
                            // class.
                            dataList = new Gson().fromJson(json, listModelType);
                        } else {
                            dataList = JsonUtil.parseJsonArray(json, Class.forName(listModelClass));
                        }
                        simpleCallBack.onResponse(dataList);
                    } else {
                        // Class.forName needs a plain class name; a parameterized type other than
                        // List fails to load and is reported as a format error.
                        simpleCallBack.onResponse(new Gson().fromJson(custom, Class.forName(className)));
                    }
                } else if (responseType == RESPONSE_CUSTOM) {
                    // The custom element is delivered as it is, which is null when the response
                    // has no custom key.
                    simpleCallBack.onResponse(custom);
                }
            } else {
                // 业务状态码表示失败
                simpleCallBack.onFailure(200, text, responseObj);
            }
        } else {
            // 返回原始数据
            simpleCallBack.onResponse(responseObj);
        }
    }

    /**
     * 处理Token过期
     *
     * @param response
     */
    private void dealTokenExpire(Response<ResponseBody> response) {
        // A refresh is tried only when the failed request's Authorization header equals the
        // current token. Otherwise the 403 is reported with no message or data.
        if (!checkToken(response)) {
            simpleCallBack.onFailure(403, null, null);
            return;
        }

        // 请求刷新Token
        Map<String, String> params = new HashMap<>();
        params.put("method", "refreshToken");
        params.put("isforce", "1");
        PluginRouter.getInstance().route(EpointUtil.getApplication(),
                "sso.provider.serverOperation",
                params, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        // 采用克隆请求
                        call = call.clone();
                        // Cleared before call() so that a second 403 on the cloned request cannot
                        // start another refresh.
                        isAutoRefreshToken = false;
                        call();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        // Refresh failures with 401 or 403 lose their message, so the caller gets
                        // only the code and the data.
                        if (errorCode == 403 ||
                                errorCode == 401) {
                            errorMsg = null;
                        }
                        simpleCallBack.onFailure(errorCode, errorMsg, errorData);
                    }
                });
    }

    /**
     * 检查Token
     *
     * @param response
     * @return
     */
    private boolean checkToken(Response<ResponseBody> response) {
        String authorization = response.raw()
                .request()
                .header("Authorization");
        // A missing or empty header never matches, so a request sent without a token fails instead
        // of refreshing.
        return (!TextUtils.isEmpty(authorization) &&
                TextUtils.equals(OkHttpUtil.getHeaderToken(), authorization));
    }

    // 判断是否数据实体类
    private boolean isParseCustom(String className) {
        // An empty name, meaning no type argument was found, counts as not a bean, just like the
        // three Gson JSON types.
        return (!TextUtils.isEmpty(className) &&
                !TextUtils.equals(className, JsonElement.class.getName()) &&
                !TextUtils.equals(className, JsonObject.class.getName()) &&
                !TextUtils.equals(className, JsonArray.class.getName()));
    }

    // 获取泛型
    private Type getGenericity() {
        // Only the first interface that the callback's own class declares directly is examined. A
        // callback whose class does not directly declare a parameterized interface yields null,
        // and the JSON path is used.
        Type[] types = simpleCallBack.getClass().getGenericInterfaces();
        if (types == null || types.length == 0) return null;
        Type type = types[0];
        if (type instanceof ParameterizedType) {
            Type[] actualTypes = ((ParameterizedType) type).getActualTypeArguments();
            if (actualTypes == null || actualTypes.length == 0) return null;
            return actualTypes[0];
        }
        return null;
    }

    // 获取泛型数据类对象名字
    private String getClassNameFromType(Type type) {
        String className = "";
        if (type != null) {
            // Class com.xxx.Bean
            className = type.toString();
            if (className.contains(" ")) {
                className = className.split(" ")[1];
            }
        }
        return className;
    }

}
