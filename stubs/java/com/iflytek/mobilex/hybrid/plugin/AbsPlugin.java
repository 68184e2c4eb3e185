package com.iflytek.mobilex.hybrid.plugin;

// Stand-in for the iFlytek mobilex hybrid SDK (not served): a WebView container whose pages call
// native plugins through one JavaScript object; only the members that com.iflytek.cip uses.

import android.content.Intent;

import com.iflytek.mobilex.hybrid.ActivityInterface;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.IFlyWebView;

import org.json.JSONException;

public class AbsPlugin {
    protected ActivityInterface activityInterface;
    protected IFlyWebView webView;

    /** Called by the container before the plugin's first call. */
    public final void initialize(ActivityInterface activityInterface, IFlyWebView webView) {
        this.activityInterface = activityInterface;
        this.webView = webView;
        pluginInitialize();
    }

    protected void pluginInitialize() {
    }

    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public boolean onOverrideUrlLoading(String url) {
        return false;
    }

    public Object onMessage(String id, Object data) {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
