/*
 * Turns a String into Base64 text of its AES cipher bytes and back again, using UTF-8 in both
 * directions and one fixed key.
 */
package com.iflytek.cip.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES encoding of the values kept in preferences and the account table (Base64 text); "" stays "". */
public class AESEncryptorUtils {
    /**
     * Shared by both directions; text encoded under one key does not decode to the same value
     * under another, so changing the key affects every value stored earlier.
     */
    private static final byte[] KEY = "cip.smartsq.key!".getBytes();

    public static String encode(String plain) throws Exception {
        // encode returns null as null, but decode returns "" for null, so a null value round-trips
        // to "".
        if (plain == null || plain.length() == 0) {
            return plain;
        }
        // A new Cipher is created on each call, because a Cipher object keeps state between calls
        // and is not meant to be shared across threads.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        // PKCS5 padding rounds up to the next whole 16-byte block. For example, 11 bytes become 16
        // cipher bytes and 24 Base64 characters, while 16 bytes become 32 cipher bytes and 44
        // characters. NO_WRAP keeps the text on one line.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decode(String encoded) throws Exception {
        if (encoded == null || encoded.length() == 0) {
            return encoded == null ? "" : encoded;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        // Input that is not Base64, or bytes that fail the padding check, make this throw;
        // CIPAccount.deCode catches such failures.
        return new String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP)), "UTF-8");
    }
}
