package com.iflytek.mobilex.hybrid.base;

// Stand-in for the iFlytek mobilex hybrid SDK (not served): a WebView container whose pages call
// native plugins through one JavaScript object; only the members that com.iflytek.cip uses.

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.iflytek.croods.cross.core.webcore.SystemWebView;
import com.iflytek.mobilex.hybrid.ActivityInterface;
import com.iflytek.mobilex.hybrid.IFlyPreferences;
import com.iflytek.mobilex.hybrid.IFlyWebView;
import com.iflytek.mobilex.hybrid.PluginEntry;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import java.util.ArrayList;
import java.util.List;

public class BaseWebActivity extends Activity implements ActivityInterface, SystemWebView.Host {
    protected IFlyWebView mAppView;
    private AbsPlugin resultPlugin;

    /** The view group that holds the page; the whole window when null. */
    protected ViewGroup buildWebContainer() {
        return null;
    }

    protected void loadConfig(IFlyPreferences preferences, List<PluginEntry> entries) {
    }

    private void initWebView() {
        if (mAppView != null) {
            return;
        }
        List<PluginEntry> entries = new ArrayList<>();
        loadConfig(new IFlyPreferences(), entries);
        SystemWebView webView = new SystemWebView(this, this, entries, this);
        mAppView = webView;
        ViewGroup container = buildWebContainer();
        if (container != null) {
            container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            setContentView(webView);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mAppView == null && buildWebContainer() != null) {
            initWebView();
        }
    }

    public void loadUrl(String url) {
        initWebView();
        mAppView.loadUrl(url);
    }

    public void refresh() {
        if (mAppView != null) {
            mAppView.reload();
        }
    }

    protected void onPageStarted(String url) {
    }

    @Override
    public Object onMessage(String id, Object data) {
        if ("onPageStarted".equals(id)) {
            onPageStarted((String) data);
        }
        if (mAppView != null) {
            ((SystemWebView) mAppView.getView()).sendMessage(id, data);
        }
        return null;
    }

    @Override
    public boolean onOverrideUrlLoading(String url) {
        return false;
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        displayError("", description, "", false);
    }

    public void displayError(String title, String message, String button, boolean exit) {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void startActivityForResult(AbsPlugin plugin, Intent intent, int requestCode) {
        resultPlugin = plugin;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultPlugin != null) {
            resultPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (mAppView != null) {
            ((SystemWebView) mAppView.getView()).destroy();
        }
        super.onDestroy();
    }
}
