package com.iflytek.croods.cross.core.webcore;

// Stand-in for the iFlytek croods cross SDK (not served): only the members that com.iflytek.cip uses.
// The WebView of the hybrid container. Pages call native plugins through the JavaScript object
// "cross": cross.exec(service, action, callbackId, rawArgs); results come back through
// cross.callback(callbackId, status, message) (see CallbackContext).

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.mobilex.hybrid.ActivityInterface;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.ConfigParser;
import com.iflytek.mobilex.hybrid.IFlyWebView;
import com.iflytek.mobilex.hybrid.PluginEntry;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemWebView extends WebView implements IFlyWebView {
    /** The container's hooks, called from the WebViewClient. */
    public interface Host {
        Object onMessage(String id, Object data);

        boolean onOverrideUrlLoading(String url);

        void onReceivedError(int errorCode, String description, String failingUrl);
    }

    private final Map<String, AbsPlugin> plugins = new HashMap<>();
    private final ActivityInterface activityInterface;
    private final SystemCookieManager cookieManager = new SystemCookieManager();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public SystemWebView(Context context, ActivityInterface activityInterface, List<PluginEntry> entries, final Host host) {
        super(context);
        this.activityInterface = activityInterface;
        for (PluginEntry entry : entries) {
            plugins.put(entry.service, entry.plugin);
            entry.plugin.initialize(activityInterface, this);
        }
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "crossNative");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                host.onMessage("onPageStarted", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                host.onMessage("onPageFinished", url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                for (AbsPlugin plugin : plugins.values()) {
                    if (plugin.onOverrideUrlLoading(url)) {
                        return true;
                    }
                }
                return host.onOverrideUrlLoading(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                host.onReceivedError(errorCode, description, failingUrl);
            }
        });
    }

    /** Finds the plugin of a JS service: the container's own entries first, then the registered class names. */
    public AbsPlugin getPlugin(String service) {
        AbsPlugin plugin = plugins.get(service);
        if (plugin == null && ConfigParser.getPluginClass(service) != null) {
            try {
                plugin = (AbsPlugin) Class.forName(ConfigParser.getPluginClass(service)).newInstance();
            } catch (Exception e) {
                return null;
            }
            plugins.put(service, plugin);
            plugin.initialize(activityInterface, this);
        }
        return plugin;
    }

    /** The page's call: runs the plugin's action on the main thread. */
    @JavascriptInterface
    public void exec(final String service, final String action, final String callbackId, final String rawArgs) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AbsPlugin plugin = getPlugin(service);
                try {
                    if (plugin == null || !plugin.execute(action, rawArgs, new CallbackContext(callbackId, SystemWebView.this))) {
                        loadUrl("javascript: cross.callback(\"" + callbackId + "\", 10001, \"\")");
                    }
                } catch (Exception e) {
                    loadUrl("javascript: cross.callback(\"" + callbackId + "\", 10002, \"\")");
                }
            }
        });
    }

    public void sendMessage(String id, Object data) {
        for (AbsPlugin plugin : plugins.values()) {
            plugin.onMessage(id, data);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public Object getCookieManager() {
        return cookieManager;
    }
}
