/*
 * Mutable, chainable result holder: each success or error method sets its fields and returns the
 * same object. success starts false, so a fresh result reads as failed until success() is called.
 */
package com.quaralia.core.net;

/**
 * 一次操作的结果：成功时带 successData，失败时带 errorData；code、message 为附加的状态说明
 */
public class CallbackTransformResult<S, E> {

    private boolean success;

    public int code;

    public String message;

    public S successData;

    public E errorData;

    public boolean isSuccess() {
        return success;
    }

    public CallbackTransformResult<S, E> success() {
        success = true;
        return this;
    }

    public CallbackTransformResult<S, E> success(S data) {
        successData = data;
        return success();
    }

    /**
     * Sets only the code; successData and message keep whatever they held.
     */
    public CallbackTransformResult<S, E> success(int code) {
        this.code = code;
        return success();
    }

    public CallbackTransformResult<S, E> success(int code, String message, S data) {
        this.code = code;
        this.message = message;
        return success(data);
    }

    public CallbackTransformResult<S, E> error() {
        success = false;
        return this;
    }

    /**
     * successData is left as it was.
     */
    public CallbackTransformResult<S, E> error(int code, String message, E data) {
        this.code = code;
        this.message = message;
        this.errorData = data;
        return error();
    }
}
