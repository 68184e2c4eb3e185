// Stand-in for iFlytek MSC's SpeechUtility (the speech SDK is not served): createUtility keeps the
// "appid=..." of its parameters; recognisers start only once an app id is set.
package com.iflytek.cloud;

import android.content.Context;
import android.text.TextUtils;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String appId;

    private SpeechUtility(String appId) {
        this.appId = appId;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        String appId = null;
        for (String part : (params == null ? "" : params).split(",")) {
            if (part.trim().startsWith("appid=")) {
                appId = part.trim().substring("appid=".length());
            }
        }
        utility = TextUtils.isEmpty(appId) ? null : new SpeechUtility(appId);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
