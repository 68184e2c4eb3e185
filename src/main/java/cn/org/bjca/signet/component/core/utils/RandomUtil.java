/*
 * Builds a string of the given length from 62 letters and digits chosen with SecureRandom. Length
 * 0 gives an empty string, and a negative length throws from the StringBuilder constructor.
 */
package cn.org.bjca.signet.component.core.utils;

import java.security.SecureRandom;

public class RandomUtil {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static String randomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
