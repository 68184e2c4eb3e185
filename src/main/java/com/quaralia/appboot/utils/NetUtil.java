package com.quaralia.appboot.utils;

import android.app.Application;
import android.text.TextUtils;

import com.quaralia.appboot.AppBootHelper;
import com.quaralia.appboot.bean.AppBootCheckBean;
import com.quaralia.appboot.bean.AppBootUpdateJsonBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the boot check JSON and the update JSON from the URLs set on AppBootHelper.
 */
public class NetUtil {

    private static NetUtil instance;
    private Application mApplication;
    private final Gson gson = new Gson();
    /**
     * The boot check must answer within one second, so the start is never held up longer.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .callTimeout(1, TimeUnit.SECONDS)
            .build();

    public static NetUtil getInstance() {
        if (instance == null) {
            instance = new NetUtil();
        }
        return instance;
    }

    private NetUtil() {
    }

    public void init(Application application) {
        mApplication = application;
    }

    /**
     * Returns null when no check URL is set or the request fails.
     */
    public String getAppBootCheckJson() {
        try {
            return get(AppBootHelper.checkJsonUrl);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public AppBootCheckBean parseCheckBean(String json) {
        return gson.fromJson(json, AppBootCheckBean.class);
    }

    public String getAppUpdateJson() throws IOException {
        return get(AppBootHelper.updateJsonUrl);
    }

    public AppBootUpdateJsonBean parseUpdateJson(String json) {
        return gson.fromJson(json, AppBootUpdateJsonBean.class);
    }

    private String get(String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IOException("empty url");
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("http " + response.code() + " " + url);
            }
            return response.body().string();
        }
    }
}
