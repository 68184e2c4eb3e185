package com.quaralia.app.plugin;

import com.quaralia.core.net.SimpleCallBack;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PluginEventManager {
    private static PluginEventManager _eventManager;
    private static String _prefix = "Plugin.Event.call://";
    private Map<String, SimpleCallBack> _events = new HashMap<>();

    public static synchronized PluginEventManager getInstance() {
        if (_eventManager == null) {
            _eventManager = new PluginEventManager();
        }
        return _eventManager;
    }

    public String registerCallback(SimpleCallBack callBack) {
        String uuid = UUID.randomUUID().toString();
        _events.put(uuid, callBack);
        return _prefix + uuid;
    }

    public void cancelCallback(String uuid) {
        uuid = dealWithPrefix(uuid);
        _events.remove(uuid);
    }

    public void successCallback(String uuid, JsonObject result) {
        uuid = dealWithPrefix(uuid);
        SimpleCallBack simpleCallBack = _events.get(uuid);
        if (simpleCallBack != null) {
            simpleCallBack.onResponse(result);
        }
    }

    public void failureCallback(String uuid, int errorNo, String errorMessage, JsonObject errorJson) {
        uuid = dealWithPrefix(uuid);
        SimpleCallBack simpleCallBack = _events.get(uuid);
        if (simpleCallBack != null) {
            simpleCallBack.onFailure(errorNo, errorMessage, errorJson);
        }
    }

    public boolean isContained(String uuid) {
        uuid = dealWithPrefix(uuid);
        return _events.containsKey(uuid);
    }

    private String dealWithPrefix(String uuid) {
        // replaceAll treats the prefix as a regular expression in which each dot matches any
        // character, so the literal prefix still matches. A null handle throws.
        return uuid.replaceAll(_prefix, "");
    }
}
