package com.quaralia.app.v820.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits a full URL into the base that a Retrofit client takes (up to the last "/" of the path)
 * and its query parameters.
 */
public class UrlParse {

    public static String getBaseUrl(String url) {
        String path = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
        return path.substring(0, path.lastIndexOf("/") + 1);
    }

    /**
     * The decoded query parameters; empty when the URL has none.
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> map = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String key : uri.getQueryParameterNames()) {
            map.put(key, uri.getQueryParameter(key));
        }
        return map;
    }

    /**
     * The same parameters as values of any type, or null when the URL has no query.
     */
    public static Map<String, Object> getUrlParams2(String url) {
        if (url == null || !url.contains("?")) {
            return null;
        }
        return new HashMap<>(getUrlParams(url));
    }
}
