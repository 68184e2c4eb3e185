package cn.org.bjca.signet.component.seal.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class AndroidUtil {

    /**
     * Settings the seal pages need: script, DOM storage and reading file:///android_asset.
     */
    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }
}
