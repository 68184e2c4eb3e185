package com.iflytek.croods.cross.core.webcore;

// Stand-in for the iFlytek croods cross SDK (not served): only the members that com.iflytek.cip uses.

import android.webkit.CookieManager;

public class SystemCookieManager {
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
