package com.quaralia.ccplugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One call to a component: the action asked for, an id, and where the result goes.
 */
public class CCPlugin {

    public interface OnResultListener {
        void onResult(String callId, CCResult result);
    }

    private static final Map<String, OnResultListener> LISTENERS = new ConcurrentHashMap<>();

    private final String actionName;
    private final String callId;

    public CCPlugin(String actionName, String callId, OnResultListener listener) {
        this.actionName = actionName;
        this.callId = callId;
        LISTENERS.put(callId, listener);
    }

    public String getActionName() {
        return actionName;
    }

    public String getCallId() {
        return callId;
    }

    /**
     * Hands the result to the caller of that call once; a second result for the same id is dropped.
     */
    public static void sendCCResult(String callId, CCResult result) {
        OnResultListener listener = LISTENERS.remove(callId);
        if (listener != null) {
            listener.onResult(callId, result);
        }
    }
}
