/*
 * Encrypts and decrypts strings with AES in-process, or with SM2 through a routed plugin call,
 * chosen by the SecurityParam type. Each public method checks the type and key count, then
 * delegates to a private helper. A null param, another type or too few keys returns the input
 * unchanged. The three-argument overloads differ only in passing the caller's force flag to the
 * SM2 helpers, where the two-argument ones pass 0. AES uses the UTF-8 bytes of the first param as
 * key and of the second as IV, and its ciphertext is Base64 text.
 */
package com.quaralia.platform.business

import android.text.TextUtils
import android.util.Base64
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.JsonUtil
import com.quaralia.core.util.security.AESCrypto
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.core.util.security.SecurityTypes
import com.quaralia.platform.service.providers.ISecurityProvider
import com.quaralia.plugin.router.PluginRouter
import com.google.gson.JsonObject
import java.nio.charset.Charset
import javax.crypto.spec.SecretKeySpec

/**
 * 加解密模块
 * @description
 *    包括：国密SM，AES等
 *
 */
class SecurityServiceImpl: ISecurityProvider {

    /**
     * AES needs both key and IV, so fewer than two params falls through to the unchanged return;
     * SM2 uses only the first param, as the public key.
     */
    override fun encrypt(clearText: String, param: SecurityParam?): String {
        if (param != null && param.securityType == SecurityTypes.TYPE_AES) {
            val secretKey = param.securityParams
            if (secretKey != null && secretKey.size >= 2) {
                return AESEncryptByJava(clearText, secretKey[0], secretKey[1])
            }
        } else if (param != null && param.securityType == SecurityTypes.TYPE_SM2) {
            val key = param.securityParams
            if (key != null && key.isNotEmpty()) {
                // Force flag 0 lets a non-empty key be sent to the provider.
                return SM2Encrypt(clearText, key[0], 0)
            }
        }
        return clearText
    }

    /**
     * Same as the two-argument encrypt, except that isForceByLocal reaches SM2Encrypt; any
     * non-zero value keeps the key out of the request.
     */
    override fun encrypt(clearText: String, param: SecurityParam?, isForceByLocal: Int): String {
        if (param != null && param.securityType == SecurityTypes.TYPE_AES) {
            val secretKey = param.securityParams
            if (secretKey != null && secretKey.size >= 2) {
                return AESEncryptByJava(clearText, secretKey[0], secretKey[1])
            }
        } else if (param != null && param.securityType == SecurityTypes.TYPE_SM2) {
            val key = param.securityParams
            if (key != null && key.isNotEmpty()) {
                return SM2Encrypt(clearText, key[0],isForceByLocal)
            }
        }
        return clearText
    }

    /**
     * Mirrors encrypt; for SM2 the first param is the private key.
     */
    override fun decrypt(secretText: String, param: SecurityParam?): String {
        if (param != null && param.securityType == SecurityTypes.TYPE_AES) {
            val secretKey = param.securityParams
            if (secretKey != null && secretKey.size >= 2) {
                return AESDecrypt(secretText, secretKey[0], secretKey[1])
            }
        } else if (param != null && param.securityType == SecurityTypes.TYPE_SM2) {
            val key = param.securityParams
            if (key != null && key.isNotEmpty()) {
                return SM2Decrypt(secretText, key[0],0)
            }
        }
        return secretText
    }

    /**
     * Same as decrypt, with the force flag passed through to SM2Decrypt.
     */
    override fun decrypt(secretText: String, param: SecurityParam?, isForceByLocal: Int): String {
        if (param != null && param.securityType == SecurityTypes.TYPE_AES) {
            val secretKey = param.securityParams
            if (secretKey != null && secretKey.size >= 2) {
                return AESDecrypt(secretText, secretKey[0], secretKey[1])
            }
        } else if (param != null && param.securityType == SecurityTypes.TYPE_SM2) {
            val key = param.securityParams
            if (key != null && key.isNotEmpty()) {
                return SM2Decrypt(secretText, key[0],isForceByLocal)
            }
        }
        return secretText
    }

    /**
     * Java加密版本
     * @param clearText   字符串
     * @param secretKey   密钥
     * @param vector      偏移量
     * @return Base64编码的密文，失败时返回空串
     */
    private fun AESEncryptByJava(clearText: String, secretKey: String, vector: String): String {
        // An empty key or IV returns the plain text as is; an exception inside the try returns an
        // empty string instead.
        return if (TextUtils.isEmpty(vector) || TextUtils.isEmpty(secretKey)) {
            clearText
        } else try {
            val clear = clearText.toByteArray(Charsets.UTF_8)
            val ivByteStr = vector.toByteArray(Charsets.UTF_8)
            val keyBytes = secretKey.toByteArray(Charsets.UTF_8)
            val sKeySpec = SecretKeySpec(keyBytes, "AES")
            val str = AESCrypto.encryptData(clear, ivByteStr, sKeySpec)
            // NO_WRAP gives one line of Base64 with no line breaks, and AESDecrypt decodes it with
            // the same flag.
            Base64.encodeToString(str, Base64.NO_WRAP)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Java解密版本
     * @param secretText    密文字符串
     * @param secretKey     密钥
     * @param ivByteStr     偏移量
     * @return 明文，失败时返回密文
     */
    private fun AESDecrypt(secretText: String, secretKey: String, ivByteStr: String): String {

        // Every failure here returns the input: an empty key or IV, bad Base64, or an exception
        // while decrypting.
        return if (TextUtils.isEmpty(ivByteStr) || TextUtils.isEmpty(secretKey)) {
            secretText
        } else try {
            val bytes = Base64.decode(secretText, Base64.NO_WRAP)
            val raw = ivByteStr.toByteArray(Charsets.UTF_8)
            val keyBytes = secretKey.toByteArray(Charsets.UTF_8)
            val sKeySpec = SecretKeySpec(keyBytes, "AES")
            // Key and IV bytes are built exactly as in AESEncryptByJava.
            val str = AESCrypto.decryptData(bytes, raw, sKeySpec)
            String(str, Charset.defaultCharset())
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            secretText
        }
    }

    private fun SM2Encrypt(clearText: String, pubk: String, isForceByLocal: Int): String {
        // Request map for the "sm.provider.operation" route; "method" selects encryption.
        val map: MutableMap<String, String> = HashMap()
        map["method"] = "encryptSM2"
        map["plaintext"] = clearText
        // The key is added only when it is non-empty and the flag is 0; e.g. key "" with flag 1
        // sends only method and plaintext.
        if (!TextUtils.isEmpty(pubk) && isForceByLocal==0) {
            map["pubk"] = pubk
        }
        // A one-element array lets the callback write its result back to this method.
        var retParams = arrayOf("")
        // !! throws if no application is available. The value is read right after route returns,
        // so it holds whatever a callback that already ran stored, or else the initial empty
        // string.
        PluginRouter.getInstance().route(EpointUtil.getApplication()!!,
            "sm.provider.operation", map, object : SimpleCallBack<JsonObject> {
                override fun onResponse(`object`: JsonObject?) {
                    // Takes the "result" field of the provider's JSON reply as the ciphertext.
                    val entElement = JsonUtil.parseJsonObject(`object`, "result")
                    retParams[0] = entElement
                }

                override fun onFailure(code: Int, errorText: String?, `object`: JsonObject?) {
                    // A failed call yields an empty string.
                    retParams[0] = ""
                }
            })
        return retParams[0]
    }

    private fun SM2Decrypt(secretText: String, prik: String, isForceByLocal: Int): String {
        val map: MutableMap<String, String> = HashMap()
        map["method"] = "decryptSM2"
        map["ciphertext"] = secretText
        // Same rule as in SM2Encrypt: the private key is sent only when it is non-empty and the
        // flag is 0.
        if (!TextUtils.isEmpty(prik) && isForceByLocal==0) {
            map["prik"] = prik
        }
        var retParams = arrayOf("")
        PluginRouter.getInstance().route(EpointUtil.getApplication()!!,
            "sm.provider.operation", map, object : SimpleCallBack<JsonObject> {
                override fun onResponse(`object`: JsonObject?) {
                    val entElement = JsonUtil.parseJsonObject(`object`, "result")
                    retParams[0] = entElement
                }

                // Nothing is stored here, so a failure leaves retParams[0] at its initial empty
                // string.
                override fun onFailure(code: Int, errorText: String?, `object`: JsonObject?) {
                }
            })
        // Read directly after route, as in SM2Encrypt.
        return retParams[0]
    }
}
