/*
 * Appends query parameters to URLs. A lazily created singleton holds one stored parameter map, and
 * static helpers parse and rebuild a URL's query. addParams(Map) must run before
 * addParams(String); otherwise the stored map is null and URLs come back unchanged.
 */
package com.quaralia.ejs.control;

import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.core.util.common.RegularUtil;

import java.util.HashMap;
import java.util.Map;

public class WebLoadManager {

    private static final String QUESTION_MARK = "?";
    private static final String AND_MARK = "&";
    private static final String EQUAL_MARK = "=";
    private static final String HASH_MARK = "#";

    private static WebLoadManager instance;

    private Map<String, String> paramMap;

    private WebLoadManager() {
    }

    public static WebLoadManager getInstance() {
        if (instance == null) {
            instance = new WebLoadManager();
        }
        return instance;
    }

    public void addParams(Map<String, String> map) {
        paramMap = map;
    }

    /**
     * 获取指定url中的参数
     */
    public static Map<String, String> getParamsMap(String url) {
        // Returns null, not an empty map, for an empty URL or a URL without a query; the fragment
        // is never read.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The raw query is split first, and each key and value is decoded afterwards.
        String queryStr = Uri.parse(url).getEncodedQuery();
        if (TextUtils.isEmpty(queryStr)) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        String[] splitArr = queryStr.split(AND_MARK);
        for (String paramStr : splitArr) {
            // Everything after the first "=" is the value, so "a=b=c" maps a to "b=c". A
            // key with no "=" maps to "". Repeated keys keep their last value.
            String[] param = paramStr.split(EQUAL_MARK, 2);
            String key = Uri.decode(param[0]);
            if (!TextUtils.isEmpty(key)) {
                if (param.length > 1) {
                    map.put(key, Uri.decode(param[1]));
                } else {
                    map.put(key, "");
                }
            }
        }

        return map;
    }

    /**
     * 添加参数
     */
    public String addParams(String url) {
        return addParams(url, paramMap);
    }


    /**
     * @param url    要加参
     * @param params 参数
     */
    public static String addParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (params == null || params.size() < 1) {
            return url;
        }
        // Splits "#..." off first so the fragment is re-attached after the rebuilt query, then
        // cuts the query off to get the bare path.
        String base = url;
        String fragment = "";
        int fragIndex = url.indexOf(HASH_MARK);
        if (fragIndex > -1) {
            base = url.substring(0, fragIndex);
            fragment = url.substring(fragIndex);
        }
        int index = base.indexOf(QUESTION_MARK);
        String path = base;
        if (index > -1) {
            path = base.substring(0, index);
        }

        Map<String, String> map = getParamsMap(url);
        if (map == null) {
            map = new HashMap<>();
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }

        StringBuilder builder = new StringBuilder(path);
        builder.append(QUESTION_MARK);

        for (String key : map.keySet()) {
            builder.append(Uri.encode(key)).append(EQUAL_MARK).append(map.get(key) == null ? "" : Uri.encode(map.get(key))).append(AND_MARK);
        }
        // params is non-empty here, so at least one "key=value&" was appended and this removes the
        // trailing "&".
        builder.deleteCharAt(builder.length() - 1);
        builder.append(fragment);

        String result = builder.toString();
        // A rebuilt string that RegularUtil.isUrl rejects is discarded in favour of the input URL.
        if (!RegularUtil.isUrl(result)) {
            return url;
        }
        return result;

    }

}
