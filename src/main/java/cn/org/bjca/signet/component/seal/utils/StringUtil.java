/*
 * Treats null and the zero-length string alike as empty.
 */
package cn.org.bjca.signet.component.seal.utils;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return null == s || s.isEmpty();
    }
}
