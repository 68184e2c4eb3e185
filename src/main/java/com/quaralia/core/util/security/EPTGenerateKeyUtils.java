/*
 * Builds key and IV strings by combining built-in default values with values looked up by name in
 * the app's string resources. The SM2, AES and AES IV variants first normalize both strings to a
 * fixed length, then interleave their bytes and MD5-hash fixed-size chunks. The SM4 variants and
 * the SQLite variant hash reversed strings and take a 16-character slice of a final MD5. A missing
 * resource becomes "", which still enters the combination, except for the SQLite key, which then
 * returns a fixed constant.
 */
package com.quaralia.core.util.security;

import android.text.TextUtils;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.reflect.ResManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description 生成各种加密秘钥
 */
public class EPTGenerateKeyUtils {
    /**
     * sm2_key默认秘钥
     */
    private static String defaultSM2Key = "YOUR_SM2_KEY_PLACEHOLDER_32CHARS";

    /**
     * sm4_key默认秘钥
     */
    private static String defaultSM4Key = "YOUR_SM4_KEY_PLACEHOLDER";

    /**
     * sm4_iv默认vector
     */
    private static String defaultSM4Iv = "YOUR_SM4_IV_PLACEHOLDER";

    /**
     * aes_key默认KEY
     */
    private static String defaultAESKey = "YOUR_AES_KEY";

    /**
     * aes_iv默认vector
     */
    private static String defaultAESIv = "YOUR_IV";

    /**
     * sqlite_key默认秘钥
     */
    private static String defaultSQLiteKey = "YOUR_SQLITE_KEY_PLACEHOLDER";

    /**
     * 生成sm2_key
     */
    public static String generateSM2Key() {
        // Passing false means a value shorter than 32 is not padded; only a toast is shown, so the
        // input lengths, and with them the output, can vary.
        String defaultKey = supplementZero(defaultSM2Key, false, 32);
        String appKey = supplementZero(getAppStringValue("sm2_key"), false, 32);

        // With two 32-character single-byte inputs, the interleaved array is 64 bytes, which
        // splits into two 32-byte chunks. Each chunk contributes up to 32 uppercase hash
        // characters.
        return operationalData(defaultKey, appKey, 32);
    }

    /**
     * 生成aes_key
     */
    public static String generateAESKey() {
        String defaultKey = supplementZero(defaultAESKey, true, 16);
        String appKey = supplementZero(getAppStringValue("aes_key"), true, 16);

        // With two 16-character single-byte inputs, the interleaved array is 32 bytes, which
        // splits into two chunks of 16. Each chunk's hash is cut to 16 characters, giving a
        // 32-character result.
        return operationalData(defaultKey, appKey, 16);
    }

    /**
     * 生成aes_iv
     */
    public static String generateAESIv() {
        String defaultKey = supplementZero(defaultAESIv, true, 8);
        String appKey = supplementZero(getAppStringValue("aes_iv"), true, 8);

        // With two 8-character inputs, the array is 16 bytes, giving two 8-byte chunks and a
        // 16-character result.
        return operationalData(defaultKey, appKey, 8);
    }

    /**
     * 生成sm4_key
     */
    public static String generateSM4Key() {
        return generate(defaultSM4Key, getAppStringValue("sm4_key"));
    }

    /**
     * 生成sm4_iv
     */
    public static String generateSM4Iv() {
        return generate(defaultSM4Iv, getAppStringValue("sm4_iv"));
    }

    /**
     * 生成SQLite加密秘钥
     */
    public static String generateSQLiteKey() {
        String appValue = getAppStringValue("sqlite_key");
        // An empty resource returns a fixed constant instead of a generated key.
        if (TextUtils.isEmpty(appValue)) {
            return "SQLITE_FALLBACK_KEY_PLACEHOLDER";
        } else {
            return generate(defaultSQLiteKey, appValue);
        }
    }

    /**
     * 补位"0"
     *
     * @param rawKey    原始秘钥
     * @param isPadLeft 长度不足时是否在末尾补"0"，否则提示
     * @param length    限定长度
     * @return 补"0"长度为length的秘钥
     */
    private static String supplementZero(String rawKey, boolean isPadLeft, int length) {
        // A non-positive length returns the input unchanged.
        if (length <= 0) {
            return rawKey;
        }

        // A longer value is truncated. A shorter one with isPadLeft set gets "0" appended at its
        // end: ("abc", true, 5) returns "abc00".
        if (rawKey.length() > length) {
            return rawKey.substring(0, length);
        }

        if (rawKey.length() < length) {
            if (isPadLeft) {
                int len = length - rawKey.length();

                for (int i = 0; i < len; i++) {
                    rawKey += "0";
                }
            } else {
                ToastUtil.toastLong("配置字符数不足");
            }
        }

        return rawKey;
    }

    /**
     * 将两个字符串交叉合并后分段做md5运算
     *
     * @param s1        字符串1
     * @param s2        字符串2
     * @param cutLength 分段长度及每段md5截取位数
     * @return 生成的秘钥
     */
    private static String operationalData(String s1, String s2, int cutLength) {
        byte[] b1 = s1.getBytes();
        byte[] b2 = s2.getBytes();
        // For equal lengths n, the size is max(2n, 2n-1) = 2n. Bytes of s1 go to the even indexes
        // from the front, and bytes of s2 fill the odd indexes from the back. For example, "ab"
        // and "cd" give a, d, b, c, which reads "adbc".
        byte[] result = new byte[Math.max(b1.length + b2.length, Math.max(b1.length, b2.length) * 2 - 1)];

        for (int i = 0; i < b1.length; i++) {
            result[i * 2] = b1[i];
        }

        for (int i = 0; i < b2.length; i++) {
            result[result.length - i * 2 - 1] = b2[i];
        }

        List<String> list = new ArrayList<String>();

        // Integer division drops a trailing partial chunk: with 5 bytes and cutLength 2, only two
        // chunks are hashed and the last byte is ignored.
        for (int i = 0; i < result.length / cutLength; i++) {
            byte[] bytes = Arrays.copyOfRange(result, i * cutLength, (i + 1) * cutLength);
            String string = new String(bytes);
            list.add(string);
        }

        StringBuffer stringBuffer = new StringBuffer();

        for (String item : list) {
            // Keeps the first cutLength characters of each chunk's hash and uppercases them before
            // concatenating.
            String md5 = MD5Util.md5Encode32(item).substring(0, cutLength);
            md5 = StringUtil.toUpperCase(md5);
            stringBuffer.append(md5);
        }

        return stringBuffer.toString();

    }


    /**
     * 生成sm4(iv/key)
     *
     * @param defaultString 默认KEY(iv)
     * @param appString     配置KEY(iv)
     * @return sm4(iv/key)
     */
    private static String generate(String defaultString, String appString) {
        // Reverses each string, then hashes it. If the string is shorter than 32 characters, its
        // hash is cut to that length, so an empty string contributes "". The final hash covers app
        // + "@" + default, and characters 8 to 23 form a 16-character result.
        String defSource = MD5Util.md5Encode32(StringUtil.reverse(defaultString));
        defSource = defaultString.length() < 32 ? defSource.substring(0, defaultString.length()) : defSource;
        String appSource = MD5Util.md5Encode32(StringUtil.reverse(appString));
        appSource = appString.length() < 32 ? appSource.substring(0, appString.length()) : appSource;
        return MD5Util.md5Encode32(appSource + "@" + defSource).substring(8, 24);
    }

    /**
     * 获取资源文件string
     *
     * @param name 变量name
     * @return 字符串
     */
    private static String getAppStringValue(String name) {
        // Resource id 0 means no string resource with that name exists, and "" is returned.
        int intStringVale = ResManager.getStringInt(name);
        return intStringVale != 0 ? EpointUtil.getApplication().getString(intStringVale) : "";
    }


}
