/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, using one key and IV held
 * in static fields and exchanging ciphertext as uppercase hexadecimal. encryptAES turns UTF-8 text
 * into hex through toHex and appendHex, and decryptAES reverses this through toByte. Both return
 * null instead of throwing when any step fails.
 */
package com.quaralia.workarea.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MyAESUtil {
    /**
     * The string's bytes become the raw AES key, so its byte length sets the key size and must be
     * 16, 24 or 32; the IV below must be exactly 16 bytes.
     */
    private static final String key  = "KEY_PLACEHOLDER!";
    private static final String iv   = "IV_PLACEHOLDER!!";

    /**
     * 加密
     *
     * @param data 待加密内容
     * @return 加密后的十六进制字符串，失败返回null
     */
    public static String encryptAES(String data) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            //两个参数，第一个为密钥字节数组， 第二个为加密方式
            SecretKeySpec    keySpec    = new SecretKeySpec(key.getBytes(), "AES");
            //使用CBC模式，需要一个向量iv
            IvParameterSpec  ivSpec     = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // Padding rounds up to the next 16-byte block, e.g. an 11-byte input gives 16 bytes
            // and so 32 hex characters.
            byte[]           encrypted  = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return MyAESUtil.toHex(encrypted).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void main(String[] args) throws Exception{
        String wssbry = encryptAES("13900000000");
        System.out.println(wssbry);
    }
    /**
     * 解密
     *
     * @param data 待解密内容
     * @return 解密后的字符串，失败返回null
     */
    public static String decryptAES(String data)  throws Exception{
        try {
            Cipher           cipher      = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKeySpec    keySpec     = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec  ivSpec      = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            //先将十六进制字符串转为字节
            byte[]           original    = cipher.doFinal(toByte(data));
            String orignalString = new String(original);
            // Trimming also strips any leading or trailing whitespace that was part of the
            // plaintext.
            return orignalString.trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将十六进制字符串转换为byte[]。
     *
     * @param hexString 十六进制字符串
     * @return byte[] data
     */
    private static byte[] toByte(String hexString) {
        // Reads two characters per byte, so an odd trailing character is ignored. Non-hex text
        // throws NumberFormatException, which decryptAES turns into null; "FF" parses to 255,
        // whose byteValue is -1.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        return result;
    }

    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static final String HEX = "0123456789ABCDEF";

    private static void appendHex(StringBuffer sb, byte b) {
        // The mask after the shift undoes sign extension: byte 0xAF (-81) shifted right by 4 is
        // 0xFFFFFFFA, masked to 0xA, so the pair written is "AF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
