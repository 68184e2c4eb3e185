/*
 * Immutable pair of an encryption type and its key strings; getSecurityParams returns the same
 * array it was given. Only the type decides isSecurityEnable, even when the params are null.
 */
package com.quaralia.core.util.security;

import java.util.Arrays;

/**
 * 请求加密参数：加密类型（{@link SecurityTypes}）及其密钥。
 * AES 为 {key, iv}，SM2 为 {公钥}。
 */
public class SecurityParam {

    private final int securityType;

    private final String[] securityParams;

    public SecurityParam() {
        this(SecurityTypes.TYPE_NONE);
    }

    public SecurityParam(int securityType) {
        this(securityType, (String[]) null);
    }

    public SecurityParam(int securityType, String key, String iv) {
        this(securityType, new String[]{key, iv});
    }

    public SecurityParam(int securityType, String[] securityParams) {
        this.securityType = securityType;
        this.securityParams = securityParams;
    }

    public int getSecurityType() {
        return securityType;
    }

    public String[] getSecurityParams() {
        return securityParams;
    }

    /**
     * 类型为AES或SM2时才对请求参数加密
     */
    public boolean isSecurityEnable() {
        return securityType == SecurityTypes.TYPE_AES || securityType == SecurityTypes.TYPE_SM2;
    }

    /**
     * 同样的类型和密钥得到同样的字符串，用作客户端缓存的键
     */
    @Override
    public String toString() {
        // Arrays.toString prints the contents, so a null array gives "<type>_null" and {"k", "v"}
        // gives "<type>_[k, v]".
        return securityType + "_" + Arrays.toString(securityParams);
    }
}
