package com.quaralia.core.util.security;

/**
 * 加密类型常量
 *
 */
public class SecurityTypes {
    /*
     * 加密常量定义
     */
    /**
     * 无加密
     */
    public static final int TYPE_NONE = 0;
    /**
     * AES加密
     */
    public static final int TYPE_AES = 1;
    /**
     * SM2加密
     */
    public static final int TYPE_SM2 = 2;
}
