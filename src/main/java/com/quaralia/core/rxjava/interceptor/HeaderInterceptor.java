/*
 * Adds headers supplied by a subclass to every outgoing OkHttp request. Subclasses implement
 * buildHeaders(), which is called once per request. A null or empty map sends the request
 * unchanged; otherwise each entry is appended to a copy of the request's existing headers.
 */
package com.quaralia.core.rxjava.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retrofit的统一header拦截.
 */
public abstract class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> headers = buildHeaders();
        if (headers != null && !headers.isEmpty()) {
            // Calls the private two-argument overload, which merges the map into the request's
            // current headers.
            Request newRequset = request.newBuilder().headers(buildHeaders(request, headers)).build();
            return chain.proceed(newRequset);
        }

        return chain.proceed(request);
    }

    //overwrite
    public abstract Map<String, String> buildHeaders();

    /**
     * 构建新的请求头
     *
     * @param request 请求
     * @param headers header
     * @return 请求头
     */
    private Headers buildHeaders(Request request, final Map<String, String> headers) {
        Headers requestHeaders = request.headers();
        if (requestHeaders != null) {
            Headers.Builder newHeaders = requestHeaders.newBuilder();
            for (String key : headers.keySet()) {
                // add appends rather than replaces, so a name that is already present ends up with
                // both the old and the new value.
                newHeaders.add(key, headers.get(key));
            }
            requestHeaders = newHeaders.build();
        }
        return requestHeaders;
    }
}
