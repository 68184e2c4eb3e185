/*
 * Dispatches string encryption and decryption by the type code in a SecurityParam. Type 1 runs
 * AES/CBC through AESCrypto's byte-array methods, with the key and IV taken from the parameter
 * array. Type 2 sends an SM2 request through the plugin router to the "sm.provider.operation"
 * provider. Anything else, including null params or too few parameters, returns the input
 * unchanged. AES output is Base64 without line wrapping. The SM2 paths read their result right
 * after route returns.
 */
package com.quaralia.core.util.security;

import android.text.TextUtils;
import android.util.Base64;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.JsonUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

/**
 * 前台加密工具
 *
 */
@Deprecated
public class FrmSecurity {
    /*
     * 加密常量定义
    */
    /**
     * 无加密
     */
    @Deprecated
    public static final int TYPE_NONE = 0;
    /**
     * AES加密
     */
    @Deprecated
    public static final int TYPE_AES = 1;
    /**
     * SM2加密
     */
    @Deprecated
    public static final int TYPE_SM2 = 2;

    /**
     * 对明文进行加密
     *
     * @param plaintext     明文
     * @param securityParam 加密参数
     */
    public static String encrypt(String plaintext, SecurityParam securityParam) {
        // For AES, params[0] is the key and params[1] is the IV; SM2 needs only params[0]. This
        // overload passes mode 0, so the key from params is sent along.
        if (null != securityParam && securityParam.getSecurityType() == TYPE_AES) {
            String[] parameterArray = securityParam.getSecurityParams();
            if (null != parameterArray && parameterArray.length >= 2) {
                return AESEncryptByJava(plaintext, parameterArray[0], parameterArray[1]);
            }
        } else if (null != securityParam && securityParam.getSecurityType() == TYPE_SM2) {
            String[] parameterArray = securityParam.getSecurityParams();
            if (null != parameterArray && parameterArray.length >= 1) {
                return SM2Encrypt(plaintext, parameterArray[0], 0);
            }
        }
        return plaintext;
    }

    /**
     * 对明文进行加密
     *
     * @param plaintext     明文
     * @param securityParam 加密参数
     */
    public static String encrypt(String plaintext, SecurityParam securityParam, int mode) {
        // Mode only matters on the SM2 path; AES ignores it.
        if (null != securityParam && securityParam.getSecurityType() == TYPE_AES) {
            String[] parameterArray = securityParam.getSecurityParams();
            if (null != parameterArray && parameterArray.length >= 2) {
                return AESEncryptByJava(plaintext, parameterArray[0], parameterArray[1]);
            }
        } else if (null != securityParam && securityParam.getSecurityType() == TYPE_SM2) {
            String[] parameterArray = securityParam.getSecurityParams();
            if (null != parameterArray && parameterArray.length >= 1) {
                return SM2Encrypt(plaintext, parameterArray[0], mode);
            }
        }
        return plaintext;
    }

    /**
     * 对密文进行解密
     *
     * @param plaintext     密文
     * @param securityParam 加密参数
     */
    public static String decrypt(String plaintext, SecurityParam securityParam) {
        // AES failures do not throw here, because AESDecrypt then returns its input.
        if (null != securityParam && securityParam.getSecurityType() == TYPE_AES) {
            String[] parameterArray = securityParam.getSecurityParams();
            if (null != parameterArray && parameterArray.length >= 2) {
                return AESDecrypt(plaintext, parameterArray[0], parameterArray[1]);
            }
        } else if (null != securityParam && securityParam.getSecurityType() == TYPE_SM2) {
            String[] parameterArray = securityParam.getSecurityParams();
            if (null != parameterArray && parameterArray.length >= 1) {
                return SM2Decrypt(plaintext, parameterArray[0], 0);
            }
        }
        return plaintext;
    }

    /**
     * 对密文进行解密
     *
     * @param plaintext     密文
     * @param securityParam 加密参数
     */
    public static String decrypt(String plaintext, SecurityParam securityParam, int mode) {
        if (null != securityParam && securityParam.getSecurityType() == TYPE_AES) {
            String[] parameterArray = securityParam.getSecurityParams();
            if (null != parameterArray && parameterArray.length >= 2) {
                return AESDecrypt(plaintext, parameterArray[0], parameterArray[1]);
            }
        } else if (null != securityParam && securityParam.getSecurityType() == TYPE_SM2) {
            String[] parameterArray = securityParam.getSecurityParams();
            if (null != parameterArray && parameterArray.length >= 1) {
                return SM2Decrypt(plaintext, parameterArray[0], mode);
            }
        }
        return plaintext;
    }

    /**
     * AES Java加密
     *
     * @param data 明文
     * @param key  密钥
     * @param iv   向量
     * @return 密文
     */
    public static String AESEncryptByJava(String data, String key, String iv) {
        // An empty key or IV returns the data unencrypted. The key bytes are used directly, so the
        // key must encode to 16, 24 or 32 bytes and the IV to 16 bytes. Any other length throws
        // inside the try, and the method returns "".
        if (TextUtils.isEmpty(iv) || TextUtils.isEmpty(key)) {
            return data;
        }

        try {
            byte[] mRawData = data.getBytes();
            byte[] mProKey = key.getBytes();
            SecretKeySpec sKeySpec = new SecretKeySpec(mProKey, "AES");

            byte[] mIv = iv.getBytes();

            byte[] rawdata = AESCrypto.encryptData(mRawData, mIv, sKeySpec);
            data = Base64.encodeToString(rawdata, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including null data, returns "". AESDecrypt behaves differently: it
            // returns its input.
            data = "";
        }

        return data;
    }

    /**
     * AES Java解密
     *
     * @param data 加密数据
     * @param key  密钥
     * @param iv   向量
     * @return 明文
     */
    public static String AESDecrypt(String data, String key, String iv) {
        // Null data is returned as null.
        if (null == data || TextUtils.isEmpty(iv) || TextUtils.isEmpty(key)) {
            return data;
        }

        try {
            // Reverses AESEncryptByJava: decodes Base64 with NO_WRAP, decrypts, then decodes the
            // bytes as UTF-8.
            byte[] dData = Base64.decode(data, Base64.NO_WRAP);
            byte[] mProKey = key.getBytes();
            SecretKeySpec sKeySpec = new SecretKeySpec(mProKey, "AES");
            byte[] mIv = iv.getBytes();
            byte[] result = AESCrypto.decryptData(dData, mIv, sKeySpec);
            data = new String(result, "utf-8");
        } catch (Exception e) {
            // On bad Base64, a wrong key or bad padding, data was never reassigned, so the
            // original ciphertext string is returned.
            e.printStackTrace();
        }

        return data;
    }

    /**
     * SM2加密
     *
     * @param plaintext 明文
     * @param key       加密公钥
     * @param mode      使用模式 0 动态传公钥 1 sm2配置的公钥加密
     */
    public static String SM2Encrypt(final String plaintext, String key, int mode) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "encryptSM2");
        params.put("plaintext", plaintext);
        // "pubk" is added only in mode 0 with a non-empty key. Mode 1 or an empty key omits it,
        // leaving the provider to use its configured key, as the parameter doc describes.
        if (!TextUtils.isEmpty(key) && mode == 0) {
            params.put("pubk", key);
        }
        // The one-element array lets the anonymous callback store a value. The method returns
        // whatever the callback stored before route returned, and "" otherwise.
        final String[] result = {""};
        PluginRouter.getInstance().route(EpointUtil.getApplication(), "sm.provider.operation", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // Takes the "result" field of the provider's JSON response as the ciphertext.
                result[0] = JsonUtil.parseJsonObject(response, "result");
            }

            @Override
            public void onFailure(int errCode, String errDesp, JsonObject response) {
                // A failure resets the result to "".
                result[0] = "";
            }
        });
        return result[0];
    }

    /**
     * SM2解密
     *
     * @param ciphertext 密文
     * @param key        解密私钥
     * @param mode       解密模式 0 动态传入私钥解密 1 sm2配置的私钥解密
     */
    public static String SM2Decrypt(String ciphertext, String key, int mode) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "decryptSM2");
        params.put("ciphertext", ciphertext);
        // Same rule as SM2Encrypt, but with the private key under "prik".
        if (!TextUtils.isEmpty(key) && mode == 0) {
            params.put("prik", key);
        }
        final String[] result = {""};
        PluginRouter.getInstance().route(EpointUtil.getApplication(), "sm.provider.operation", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                result[0] = JsonUtil.parseJsonObject(response, "result");
            }

            @Override
            public void onFailure(int errCode, String errDesp, JsonObject response) {
            }
        });
        return result[0];
    }

}
