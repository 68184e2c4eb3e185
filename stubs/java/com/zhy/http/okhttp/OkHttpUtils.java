package com.zhy.http.okhttp;

// Stand-in for okhttputils (not served): only the members that com.iflytek.cip calls. It keeps
// the OkHttp client (OkHttp is served) that the Application hands it.

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient client;

    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
        return new OkHttpUtils();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }
}
