/*
 * Base64-encodes bytes into one string with no line breaks (NO_WRAP).
 */
package cn.org.bjca.mssp.clientalg.util;

import android.util.Base64;

public class EncodeUtil {

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
