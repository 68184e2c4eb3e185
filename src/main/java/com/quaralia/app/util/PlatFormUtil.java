/*
 * Keeps a list of platform entries in the single config value "platformurls", stored as entries
 * that each end with ";". setPlatFormUrlById reads the list through getPlatformUrls. It appends a
 * new entry only when no stored entry has the given name as the text before its first ",".
 */
package com.quaralia.app.util;

import android.text.TextUtils;

import com.quaralia.core.util.LocalKVUtil;

public class PlatFormUtil {
    /**
     * 获取平台地址
     */
    public static String[] getPlatformUrls() {
        String platformStr = LocalKVUtil.INSTANCE.getConfigValue("platformurls");
        if (TextUtils.isEmpty(platformStr)) {
            return null;
        } else {
            // A stored "a,1;b,2;" loses its trailing ";" and splits into ["a,1", "b,2"]. A missing
            // or empty value returns null rather than an empty array.
            if (platformStr.endsWith(";")) {
                platformStr = platformStr.substring(0, platformStr.length() - 1);
            }
            return platformStr.split(";");
        }
    }

    /**
     * 根据平台名称设置平台地址。
     */
    public static void setPlatFormUrlById(String sgwName, String url) {
        String[] platformIds = getPlatformUrls();

        if (platformIds == null || platformIds.length == 0) {
            // With nothing stored, the url alone becomes the list, with its ";" terminator.
            LocalKVUtil.INSTANCE.setConfigValue("platformurls", url + ";");
        } else {
            boolean belong = true;
            for (String urlList : platformIds) {
                // The name of an entry is the text before its first ","; an entry with no comma is
                // compared whole.
                String currentSgwName = urlList.split(",")[0];
                if (TextUtils.equals(currentSgwName, sgwName)) {
                    belong = false;
                    break;
                }
            }

            // A matching name leaves the stored list untouched, so existing entries are never
            // replaced. For example, stored "a,1;" with name "b" and url "b,2" becomes "a,1;b,2;".
            if (belong) {
                String storeUrl = "";
                for (int i = 0; i < platformIds.length; i++) {
                    storeUrl += (platformIds[i] + ";");
                }
                storeUrl += (url + ";");
                LocalKVUtil.INSTANCE.setConfigValue("platformurls", storeUrl);
            }
        }
    }
}
