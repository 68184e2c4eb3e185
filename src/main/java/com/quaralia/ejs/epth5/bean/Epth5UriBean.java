package com.quaralia.ejs.epth5.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 小程序地址：h5://appid[.tag]/indexPage，indexPage = path[#anchorPath][?query]
 */
public class Epth5UriBean implements Serializable {
    public static final String SCHEMA_PREFIX = "h5://";
    private String rawUri;
    private String appid;
    private String epth5Tag = "";
    private String indexPage = "";
    private String path = "";
    private String anchorPath = "";
    private String query = "";

    /**
     * @return null 如果不是小程序地址
     */
    public static Epth5UriBean parse(String uri) {
        if (uri == null || !uri.regionMatches(true, 0, SCHEMA_PREFIX, 0, SCHEMA_PREFIX.length())) {
            return null;
        }
        String rest = uri.substring(SCHEMA_PREFIX.length());
        int hostEnd = rest.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < hostEnd) {
                hostEnd = i;
            }
        }
        String host = rest.substring(0, hostEnd);
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        Epth5UriBean bean = new Epth5UriBean();
        bean.rawUri = uri;
        int dot = host.indexOf('.');
        // Splits at the first dot and keeps the dot in the tag: "abc.debug" gives appid "abc" and
        // tag ".debug".
        bean.appid = dot < 0 ? host : host.substring(0, dot);
        bean.epth5Tag = dot < 0 ? "" : host.substring(dot);
        String tail = rest.substring(hostEnd);
        if (tail.startsWith("/")) {
            tail = tail.substring(1);
        }
        bean.setIndexPage(tail);
        return bean;
    }

    public String getRawUri() {
        return rawUri;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * @return ".debug"、".workflow"、".carddebug" 等，没有则为空
     */
    public String getEpth5Tag() {
        return epth5Tag;
    }

    public boolean isDebug() {
        return ".debug".equals(epth5Tag) || isCardDebug();
    }

    public boolean isCardDebug() {
        return ".carddebug".equals(epth5Tag);
    }

    public String getIndexPage() {
        return indexPage;
    }

    /**
     * 同时拆出 path、anchorPath、query
     */
    public void setIndexPage(String indexPage) {
        // A null page is stored as an empty string, which gives an empty path, anchor and query.
        this.indexPage = indexPage == null ? "" : indexPage;
        String rest = this.indexPage;
        int q = rest.indexOf('?');
        int a = rest.indexOf('#');
        // When '?' comes before any '#', the query is cut first: "a/b?x=1#top" gives query
        // "x=1#top", path "a/b" and no anchor, because the re-searched '#' is no longer in rest.
        if (q >= 0 && (a < 0 || q < a)) {
            query = rest.substring(q + 1);
            rest = rest.substring(0, q);
            a = rest.indexOf('#');
        } else if (a >= 0 && q > a) {
            query = rest.substring(q + 1);
            rest = rest.substring(0, q);
        } else {
            query = "";
        }
        if (a >= 0) {
            anchorPath = rest.substring(a + 1);
            rest = rest.substring(0, a);
        } else {
            anchorPath = "";
        }
        path = rest;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAnchorPath() {
        return anchorPath;
    }

    public String getQuery() {
        return query;
    }
}
