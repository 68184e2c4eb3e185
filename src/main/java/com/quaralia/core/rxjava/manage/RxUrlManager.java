/*
 * Singleton table from key to REST base URL, with two reserved keys for the platform and business
 * addresses. Setters return the instance so calls can be chained, and lookups return null for an
 * unknown key. Clearing the table also clears the API objects held by ApiFactory.
 */
package com.quaralia.core.rxjava.manage;

import com.quaralia.core.rxjava.factory.ApiFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Rest接口地址管理器
 */

public class RxUrlManager {
    public static String PLATFORM_URL_KEY = "platform_rest_url";

    public static String BUSINESS_URL_KEY = "business_rest_url";

    private static volatile RxUrlManager instance;

    /**
     * Starts as an empty HashMap; setMultipleUrl can swap in the caller's own map.
     */
    private Map<String, String> urlMap = new HashMap<>();

    /**
     * 获取单例
     *
     * @return
     */
    public static RxUrlManager getInstance() {
        if (instance == null) {
            synchronized (RxUrlManager.class) {
                if (instance == null) {
                    instance = new RxUrlManager();
                }
            }
        }
        return instance;
    }

    private RxUrlManager() {
    }

    /**
     * 设置多个Rest接口地址
     *
     * @param map
     * @return
     */
    public RxUrlManager setMultipleUrl(Map<String, String> map) {
        // The map is stored by reference, not copied, so the caller's later changes show through
        // here and addUrl or clear act on the caller's map; passing null makes later calls throw
        // NullPointerException.
        urlMap = map;
        return this;
    }

    /**
     * 增加Rest地址
     *
     * @param key
     * @param url
     * @return
     */
    public RxUrlManager addUrl(String key, String url) {
        urlMap.put(key, url);
        return this;
    }

    /**
     * 根据key移除Rest地址
     *
     * @param key
     * @return
     */
    public RxUrlManager removeUrlByKey(String key) {
        urlMap.remove(key);
        return this;
    }

    /**
     * 设置平台Rest地址
     *
     * @param url
     * @return
     */
    public RxUrlManager setPlatformUrl(String url) {
        urlMap.put(PLATFORM_URL_KEY, url);
        return this;
    }

    /**
     * 设置业务Rest地址
     *
     * @param url
     * @return
     */
    public RxUrlManager setBusinessUrl(String url) {
        urlMap.put(BUSINESS_URL_KEY, url);
        return this;
    }

    /**
     * 获取平台Rest接口地址
     *
     * @return
     */
    public String getPlatformUrl() {
        // Returns null until setPlatformUrl or addUrl has stored this key.
        return getUrlByKey(PLATFORM_URL_KEY);
    }

    /**
     * 获取业务Rest接口地址
     *
     * @return
     */
    public String getBusinessUrl() {
        return getUrlByKey(BUSINESS_URL_KEY);
    }

    /**
     * 根据key获取Rest地址
     *
     * @param key
     * @return
     */
    public String getUrlByKey(String key) {
        return urlMap.get(key);
    }

    /**
     * 清除所有接口地址
     *
     * @return
     */
    public RxUrlManager clear() {
        urlMap.clear();
        // Also tells ApiFactory to clear all its APIs, so the URL table and the API cache are
        // emptied together.
        ApiFactory.getInstance().clearAllApi();
        return this;
    }
}
