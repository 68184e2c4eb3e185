/*
 * Mutable builder for one route request: chained setters fill domain, provider, action, string
 * parameters and an optional attached object, and the getters read them back. Parameters
 * accumulate across data calls, with later keys overwriting earlier ones.
 */
package com.quaralia.plugin.router;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次组件路由请求："domain.provider.action" 与其参数
 */
public class PluginRouterRequest {
    private String domain;
    private String provider;
    private String action;
    /**
     * getData returns this same map, so a caller's changes alter the request.
     */
    private final HashMap<String, String> data = new HashMap<>();
    private Object object;

    private PluginRouterRequest() {
    }

    /**
     * Creates a new request on every call; nothing is pooled or reused.
     */
    public static PluginRouterRequest obtain() {
        return new PluginRouterRequest();
    }

    public PluginRouterRequest domain(String domain) {
        this.domain = domain;
        return this;
    }

    public PluginRouterRequest provider(String provider) {
        this.provider = provider;
        return this;
    }

    public PluginRouterRequest action(String action) {
        this.action = action;
        return this;
    }

    /**
     * 追加参数；null 不改变已有参数
     */
    public PluginRouterRequest data(Map<String, String> data) {
        if (data != null) {
            this.data.putAll(data);
        }
        return this;
    }

    public PluginRouterRequest object(Object object) {
        this.object = object;
        return this;
    }

    /**
     * 取出附带对象，并解除请求对它的引用
     */
    public Object getAndClearObject() {
        Object tmp = object;
        object = null;
        return tmp;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getDomain() {
        return domain;
    }

    public String getProvider() {
        return provider;
    }

    public String getAction() {
        return action;
    }

    public String getPath() {
        // Joined with dots even when a part is unset: domain "a", provider "b" and no action give
        // "a.b.null".
        return domain + "." + provider + "." + action;
    }
}
