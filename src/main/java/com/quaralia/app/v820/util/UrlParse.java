package com.quaralia.app.v820.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits a full request url into the base url that Retrofit takes and the query parameters.
 */
public class UrlParse {

    /**
     * The url up to and including the last "/" before its query, e.g.
     * "http://host/rest/getUserPictureNew?userguid=1" gives "http://host/rest/".
     */
    public static String getBaseUrl(String url) {
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    /**
     * The query parameters of the url as they stand in it (not decoded); empty without a query.
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> map = new HashMap<>();
        int query = url.indexOf('?');
        if (query < 0) {
            return map;
        }
        for (String pair : url.substring(query + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /**
     * The query parameters of the url, decoded; null when the url is not hierarchical.
     */
    public static Map<String, String> getUrlParams2(String url) {
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}
