/*
 * Logs failed HTTP calls to a local daily-records store through the plugin router. Each call
 * captures the headers and body of the request and the response as JSON strings. The outcome is
 * marked 1 for HTTP 200 or 1 and 0 otherwise. Only records marked 0 are written, and never for
 * URLs ending in uploadpoint. Timeouts, connection failures and unknown hosts are rethrown without
 * a record. Bodies that are content-encoded or look binary are replaced by a short note.
 */
package com.quaralia.core.rxjava.interceptor;

import android.text.TextUtils;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * http日志拦截器
 */
public final class HttpLoganInterceotor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Start time in ms, reused by setRecords for both the request time and the elapsed time.
     */
    private long startTime;
    /**
     * 1 means success and 0 means failure; setRecords compares its string form with "0".
     */
    private int successOrFail = 1;
    private String requestInfo = "";
    private String responseInfo = "";
    /**
     * Collects the requestBody, response and header entries; both getRequest and getResponse write
     * into this one map.
     */
    private Map<String, Object> requestMap = new ConcurrentHashMap<>();
    private Map<String, String> headersMap = new ConcurrentHashMap<>();
    private Map<String, String> resultMap = new ConcurrentHashMap<>();
    private Gson gson = new Gson();
    private Observable observable;

    public HttpLoganInterceotor() {
        observable = Observable.just(1).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A fresh instance per call keeps the mutable fields above apart when calls run at the
        // same time.
        return new HttpLoganInterceotor().interceptCall(chain);
    }

    private Response interceptCall(Chain chain) throws IOException {
        startTime = System.currentTimeMillis();
        Request request = chain.request();
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        String url = request.url().toString();
        String method = request.method();
        if (hasRequestBody) {
            // Request body headers are only present when installed as a network interceptor. Force
            // them to be included (when available) so there values are known.
            if (requestBody.contentType() != null) {
                headersMap.put("Content-Type", String.valueOf(requestBody.contentType()));
            }
            if (requestBody.contentLength() != -1) {
                headersMap.put("Content-Length", String.valueOf(requestBody.contentLength()));
            }
        }
        Headers headers = request.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            // Skip headers from the request body as they are explicitly logged above.
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                headersMap.put(name, headers.value(i));
            }
        }
        if (!hasRequestBody) {
            // Three request cases: no body, a content-encoded body (note only), or a written-out
            // body that is logged as text or as a binary size note.
            requestInfo = getRequest("");
        } else if (bodyEncoded(request.headers())) {
            requestInfo = getRequest(method + " (encoded body omitted)");
        } else {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // The Content-Type charset is used when it is declared, with UTF-8 as the
                // fallback.
                charset = contentType.charset(UTF8);
            }
            if (isPlaintext(buffer)) {
                requestInfo = getRequest(buffer.readString(charset));
            } else {
                requestInfo = getRequest(method
                        + " (binary "
                        + requestBody.contentLength()
                        + "-byte body omitted)");
            }
        }
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception ex) {
            successOrFail = 0;
            responseInfo = getResponse("HTTP FAILED: " + ex.toString());
            // These network-level failures are not recorded, only the maps are cleared; any other
            // exception is recorded as failure 0. Both kinds are rethrown to the caller.
            if (ex instanceof SocketTimeoutException || ex instanceof ConnectException || ex instanceof ConnectTimeoutException || ex instanceof UnknownHostException) {
                requestMap.clear();
                headersMap.clear();

            } else {
                setRecords(url, requestInfo, responseInfo, String.valueOf(successOrFail));
            }
            throw ex;
        }
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        int code = response.code();
        if (!HttpHeaders.hasBody(response)) {
            // Example: code 200 gives 1, and 404 or 500 gives 0.
            successOrFail = (code == 200 || code == 1) ? 1 : 0;
            responseInfo = getResponse("");
        } else if (bodyEncoded(response.headers())) {
            successOrFail = (code == 200 || code == 1) ? 1 : 0;
            responseInfo = getResponse("HTTP (encoded body omitted)");
        } else {
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            // The buffer holds the full body while leaving the response source unread, so the
            // caller can still consume it.
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    // An unsupported charset is recorded with a note, and the response is returned
                    // untouched.
                    successOrFail = (code == 200 || code == 1) ? 1 : 0;
                    responseInfo = getResponse("Couldn't decode the response body; charset is likely malformed.");
                    //开始保存到本地文件
                    setRecords(url, requestInfo, responseInfo, String.valueOf(successOrFail));
                    return response;
                }
            }
            if (!isPlaintext(buffer)) {
                successOrFail = (code == 200 || code == 1) ? 1 : 0;
                responseInfo = getResponse("Couldn't decode the response body; charset is likely malformed.");
                //开始保存到本地文件
                setRecords(url, requestInfo, responseInfo, String.valueOf(successOrFail));
                return response;
            }
            successOrFail = (code == 200 || code == 1) ? 1 : 0;
            if (contentLength != 0) {
                // Reading a clone keeps the buffered body intact for the caller. A contentLength
                // of -1 (unknown length) still logs the body; only 0 logs an empty string.
                responseInfo = getResponse(buffer.clone().readString(charset));
            } else {
                responseInfo = getResponse("");
            }
        }
        //开始保存到本地文件
        setRecords(url, requestInfo, responseInfo, String.valueOf(successOrFail));
        return response;
    }

    /**
     * Writes a record only when successOrFail is "0" and the URL does not end in uploadpoint, then
     * clears all three maps in every case. The record holds the url, start time, elapsed time,
     * request, response, belong and successorfail, and is routed with method write and no
     * callback.
     */
    private void setRecords(final String url, final String request, final String response, final String successOrFail) {
        //只记录请求失败的url，有助于及时找到上传失败
        if (TextUtils.equals(successOrFail, "0")) {
            if (!url.endsWith("uploadpoint")) {
                resultMap.put("url", url);
                resultMap.put("requesttime", String.valueOf(startTime));
                // Elapsed milliseconds since startTime, stored under responsetime.
                resultMap.put("responsetime", String.valueOf(System.currentTimeMillis() - startTime));
                resultMap.put("request", request);
                resultMap.put("response", response);
                EpointLogger.d(() -> {
                    return "url:" + url + "request size:" + request.length();
                });
                resultMap.put("belong", "0");
                resultMap.put("successorfail", successOrFail);
                Map<String, String> map = new HashMap<>();
                map.put("method", "write");
                map.put("log", gson.toJson(resultMap));
                map.put("type", "3");
                PluginRouter.getInstance().route(EpointUtil.getApplication(), "dailyrecords.provider.localOperation", map, null);
            }
        }
        resultMap.clear();
        requestMap.clear();
        headersMap.clear();
    }

    private String getRequest(String requestBody) {
        requestMap.put("requestBody", requestBody);
        requestMap.put("header", gson.toJson(headersMap));
        return gson.toJson(requestMap);
    }

    private String getResponse(String response) {
        // The same map still holds requestBody from getRequest, so the response JSON repeats the
        // request body next to the response.
        requestMap.put("response", response);
        requestMap.put("header", gson.toJson(headersMap));
        return gson.toJson(requestMap);
    }

    /**
     * Inspects at most the first 64 bytes and 16 code points. Example: "{\"a\":1}\n" passes,
     * because a newline counts as whitespace, while a NUL byte makes it return false. A UTF-8
     * sequence cut off at the prefix end also returns false.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // Example: gzip gives true; identity, in any case, or no Content-Encoding header gives
        // false.
        return contentEncoding != null && !"identity".equalsIgnoreCase(contentEncoding);
    }
}
