/*
 * Unchecked exception that carries only a message, for an expired or unrenewable token.
 */
package com.quaralia.core.rxjava.exception;

/**
 * token 已过期或刷新失败
 */
public class TokenExpireException extends RuntimeException {

    public TokenExpireException(String message) {
        super(message);
    }
}
