package com.iflytek.mobilex.hybrid.base;

// Stand-in for the iFlytek mobilex hybrid SDK (not served): a WebView container whose pages call
// native plugins through one JavaScript object; only the members that com.iflytek.cip uses.

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.croods.cross.core.webcore.SystemWebView;
import com.iflytek.mobilex.hybrid.ActivityInterface;
import com.iflytek.mobilex.hybrid.IFlyPreferences;
import com.iflytek.mobilex.hybrid.IFlyWebView;
import com.iflytek.mobilex.hybrid.PluginEntry;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import java.util.ArrayList;
import java.util.List;

public class BaseWebFragment extends Fragment implements ActivityInterface, SystemWebView.Host {
    protected IFlyWebView mAppView;
    private AbsPlugin resultPlugin;

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The view group of the created view that holds the page. */
    protected ViewGroup buildWebContainer(View createView) {
        return (ViewGroup) createView;
    }

    protected void loadConfig(Context context, IFlyPreferences prefs, List<PluginEntry> pluginEntries) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = createView(inflater, container, savedInstanceState);
        List<PluginEntry> entries = new ArrayList<>();
        loadConfig(getActivity(), new IFlyPreferences(), entries);
        SystemWebView webView = new SystemWebView(getActivity(), this, entries, this);
        mAppView = webView;
        ViewGroup webContainer = buildWebContainer(root);
        if (webContainer != null) {
            webContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    public void loadUrl(String url) {
        mAppView.loadUrl(url);
    }

    public void refresh() {
        mAppView.reload();
    }

    @Override
    public Object onMessage(String id, Object data) {
        ((SystemWebView) mAppView.getView()).sendMessage(id, data);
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

    /** Told when the fragment's page becomes visible or hidden to the user. */
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChangedToUser(!hidden);
    }

    @Override
    public void startActivityForResult(AbsPlugin plugin, Intent intent, int requestCode) {
        resultPlugin = plugin;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultPlugin != null) {
            resultPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (mAppView != null) {
            ((SystemWebView) mAppView.getView()).destroy();
        }
        super.onDestroy();
    }
}
