/*
 * Static entry point for building network apis: each getApi variant hands the base URL, interface
 * class and the fixed 20 s connect and 30 s read timeouts to whatever IApiBuilder is in
 * apiBuilder, so replacing that field changes how every later api is built. It also supplies the
 * Bearer token header value and JSON or form request bodies from a Gson object.
 */
package com.quaralia.core.net;

import com.google.gson.JsonObject;
import com.quaralia.core.net.manager.IApiBuilder;
import com.quaralia.core.net.manager.NoCacheApiBuilder;
import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 网络请求入口：按地址和接口类取得 Retrofit api，构建方式由 {@link #apiBuilder} 决定
 */
public class OkHttpUtil {

    public static final MediaType CONTENT_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    public static final MediaType CONTENT_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * 连接、读取超时时间（秒）
     */
    public static final long CONNECT_TIMEOUT = 20L;
    public static final long READ_TIMEOUT = 30L;

    /**
     * Application 在启动时设置
     */
    public static IApiBuilder apiBuilder = new NoCacheApiBuilder();

    /**
     * 不带token的api，加密参数取公共信息中的配置；构建失败时返回null
     */
    public static <T> T getApi(String baseUrl, Class<T> c) {
        return apiBuilder.getApi(baseUrl, c, CONNECT_TIMEOUT, READ_TIMEOUT);
    }

    /**
     * Passes the given SecurityParam to the builder together with the same timeouts.
     */
    public static <T> T getApi(String baseUrl, Class<T> c, SecurityParam securityParam) {
        return apiBuilder.getApi(baseUrl, c, securityParam, CONNECT_TIMEOUT, READ_TIMEOUT);
    }

    /**
     * 带token（Authorization头）的api；构建失败时返回null
     */
    public static <T> T getApiWithToken(String baseUrl, Class<T> c) {
        return apiBuilder.getApiWithToken(baseUrl, c, CONNECT_TIMEOUT, READ_TIMEOUT);
    }

    /**
     * "Bearer " 加公共信息中token的access_token
     */
    public static String getHeaderToken() {
        JSONObject token = EpointServiceLoader.get(ICommonInfoProvider.class).getToken();
        // With no stored token the result is "Bearer " with nothing after it; optString also gives
        // an empty string when access_token is absent.
        return "Bearer " + (token == null ? "" : token.optString("access_token"));
    }

    public static RequestBody getRequestBody(MediaType mediaType, JsonObject params) {
        // A null params object becomes the empty JSON object {}, so a body is always created.
        return RequestBody.create(mediaType, params == null ? "{}" : params.toString());
    }
}
