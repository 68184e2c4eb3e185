package com.iflytek.cloud;

// Stand-in for the iFlytek MSC speech SDK (vendor jar with .so files, not served): only the
// members that com.iflytek.cip calls.

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
