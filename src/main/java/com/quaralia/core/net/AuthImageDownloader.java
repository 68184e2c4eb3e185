/*
 * Image downloader for Universal Image Loader that adds an Authorization header, taken from
 * OkHttpUtil.getHeaderToken(), to each new connection so images behind authentication load.
 */
package com.quaralia.core.net;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 图片下载时带上 Authorization 头（当前token），受保护的图片（如头像）才能加载
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        // Read per connection, so a token change applies to the next download.
        connection.setRequestProperty("Authorization", OkHttpUtil.getHeaderToken());
        return connection;
    }
}
