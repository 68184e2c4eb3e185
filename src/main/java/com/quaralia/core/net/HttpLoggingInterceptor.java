/*
 * Logs each OkHttp call through EpointLogger at the detail set in level: the request line and
 * response code, then headers from HEADERS on, then bodies at BODY. The text is gathered in one
 * StringBuilder across the call and written once, after the response or after a failure, so
 * request and response show up together. With NONE the chain proceeds untouched and nothing is
 * built.
 */
package com.quaralia.core.net;

import com.quaralia.platform.log.EpointLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * 请求日志：BASIC 记录请求行和返回码，HEADERS 再加头部，BODY 再加请求体和返回体
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    /**
     * 返回体最多记录的字节数
     */
    private static final long MAX_BODY = 256 * 1024L;

    /**
     * Volatile so a level set on one thread is seen by calls running on OkHttp's threads; it is
     * read several times per call, so a change during a call can mix levels in one entry.
     */
    private volatile Level level = Level.NONE;

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder log = new StringBuilder();
        log.append("--> ").append(request.method()).append(' ').append(request.url());
        if (level != Level.BASIC) {
            log.append('\n').append(request.headers());
        }
        RequestBody body = request.body();
        if (level == Level.BODY && body != null) {
            Buffer buffer = new Buffer();
            // Writes the body into a separate buffer so its text can be logged before the request
            // is sent.
            body.writeTo(buffer);
            log.append('\n').append(buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log.append("\n<-- HTTP FAILED: ").append(e);
            // The partial log is written before the exception is rethrown, so failed calls are
            // logged too.
            EpointLogger.d(log::toString);
            throw e;
        }
        // Elapsed time is nanoTime difference divided by 1000000, so 1500000 ns shows as 1ms with
        // the fraction dropped.
        log.append("\n<-- ").append(response.code()).append(' ').append(response.request().url())
                .append(" (").append((System.nanoTime() - start) / 1000000L).append("ms)");
        if (level != Level.BASIC) {
            log.append('\n').append(response.headers());
        }
        if (level == Level.BODY && response.body() != null) {
            // peekBody copies at most MAX_BODY bytes, so the caller can still read the real body;
            // longer bodies appear cut off in the log.
            log.append('\n').append(response.peekBody(MAX_BODY).string());
        }
        EpointLogger.d(log::toString);
        return response;
    }
}
