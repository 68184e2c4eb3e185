/*
 * OkDownload connection backed by OkHttp: headers and method collect in a Request.Builder,
 * execute() builds the request and runs it synchronously on the given client, and the response
 * getters read the stored Response. Calls must come in that order; getResponseCode before
 * execute() throws, and release() closes the body and clears both request and response.
 */
package com.quaralia.core.net;

import com.liulishuo.okdownload.core.connection.DownloadConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkDownload 的连接，由给定的 OkHttpClient 发出请求（超时、证书等按该 client 的设置）
 */
public class DownloadHttpsConnection implements DownloadConnection, DownloadConnection.Connected {

    private final OkHttpClient client;
    private final Request.Builder requestBuilder;
    private Request request;
    private Response response;

    public DownloadHttpsConnection(OkHttpClient client, String url) {
        this.client = client;
        this.requestBuilder = new Request.Builder().url(url);
    }

    @Override
    public void addHeader(String name, String value) {
        requestBuilder.addHeader(name, value);
    }

    @Override
    public boolean setRequestMethod(String method) throws ProtocolException {
        // OkHttp requires a body for POST and PUT, so they get an empty one; other methods, such
        // as GET and HEAD, get none.
        requestBuilder.method(method, "POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method)
                ? RequestBody.create(null, new byte[0]) : null);
        return true;
    }

    @Override
    public Connected execute() throws IOException {
        request = requestBuilder.build();
        // Blocking call; timeouts, redirects and TLS follow the client's settings.
        response = client.newCall(request).execute();
        return this;
    }

    @Override
    public void release() {
        // Closing the body frees the underlying connection for reuse.
        if (response != null && response.body() != null) {
            response.body().close();
        }
        response = null;
        request = null;
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        // Before execute() this builds a throwaway request from the builder to read the headers
        // collected so far.
        return (request != null ? request : requestBuilder.build()).headers().toMultimap();
    }

    @Override
    public String getRequestProperty(String key) {
        return (request != null ? request : requestBuilder.build()).header(key);
    }

    @Override
    public int getResponseCode() throws IOException {
        if (response == null) {
            throw new IOException("Please call execute() first!");
        }
        return response.code();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        ResponseBody body = response == null ? null : response.body();
        if (body == null) {
            throw new IOException("no body found on response!");
        }
        return body.byteStream();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        // Null, not an empty map, before execute() or after release().
        return response == null ? null : response.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return response == null ? null : response.header(name);
    }

    /**
     * 跟随重定向后的最终地址；没有重定向时为null
     */
    @Override
    public String getRedirectLocation() {
        if (response == null) {
            return null;
        }
        // OkHttp follows redirects itself and priorResponse is the hop before. E.g. /a answers 302
        // to /b: the prior is the 302 and /b is returned.
        Response prior = response.priorResponse();
        return prior != null && prior.isRedirect() ? response.request().url().toString() : null;
    }
}
