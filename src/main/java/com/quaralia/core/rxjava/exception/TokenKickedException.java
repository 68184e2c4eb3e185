/*
 * Unchecked exception that carries only a message, for a session taken over elsewhere.
 */
package com.quaralia.core.rxjava.exception;

/**
 * token 已被挤下线（其它设备登录）
 */
public class TokenKickedException extends RuntimeException {

    public TokenKickedException(String message) {
        super(message);
    }
}
