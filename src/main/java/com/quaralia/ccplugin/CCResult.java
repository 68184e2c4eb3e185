package com.quaralia.ccplugin;

/**
 * Result of a component call.
 */
public class CCResult {

    private final boolean success;
    private final Object data;

    private CCResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }

    public static CCResult success() {
        return new CCResult(true, null);
    }

    /**
     * A successful result whose data is the object itself, not a map entry under a key.
     */
    public static CCResult successWithNoKey(Object data) {
        return new CCResult(true, data);
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }
}
