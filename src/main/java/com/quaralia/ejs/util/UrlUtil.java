/*
 * Extracts a named query parameter from a URL or Uri, checking the normal query first and then a
 * query string inside the fragment, such as "#/page?id=5". Both methods are stateless and
 * independent.
 */
package com.quaralia.ejs.util;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtil {

    // Reads a query parameter, falling back to the query part inside the URL fragment
    public String getUrlParam(String url, String param) {
        String uriParam = "";
        // An empty URL or parameter name returns an empty string rather than null.
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, "")) {
            return uriParam;
        }
        if (TextUtils.isEmpty(param) || TextUtils.equals(param, "")) {
            return uriParam;
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            // Opaque URIs such as "mailto:x" have no query to read, so they also yield an empty
            // string.
            if (!uri.isHierarchical()) {
                return uriParam;
            }
            // Yields null when the parameter is absent, and that null is returned as-is if the URL
            // has no '#'.
            uriParam = uri.getQueryParameter(param);

            if (TextUtils.isEmpty(uriParam) && url.contains("#")) {
                uriParam = "";
                String hash = uri.getFragment();
                Uri hashUri = Uri.parse(hash);
                if (hashUri.isHierarchical()) {
                    uriParam = hashUri.getQueryParameter(param);
                }
            }
        }
        return uriParam;

    }

    // Reads a query parameter, falling back to the query part inside the fragment
    public String getUriParam(Uri uri, String param) {
        String uriParam = uri.getQueryParameter(param);
        if (TextUtils.isEmpty(uriParam)) {
            // Any exception while parsing the fragment, for instance when there is none, is
            // printed and turned into an empty string.
            try {
                String hash = uri.getFragment();
                Uri hashUri = Uri.parse(hash);
                if (hashUri.isHierarchical() && uri.toString().contains("#")) {
                    return hashUri.getQueryParameter(param);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            // Reached when the fragment is opaque or the URI has no '#', so callers get "" here
            // instead of null.
            uriParam = "";
        }
        return uriParam;
    }

}
