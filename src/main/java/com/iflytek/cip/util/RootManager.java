package com.iflytek.cip.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.cip.activity.CrossActivity;
import com.iflytek.cip.activity.HomeActivity;
import com.iflytek.cip.activity.LoginActivity;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.domain.AppInfo;
import com.iflytek.cip.plugins.CIPRoutePlugin;
import com.iflytek.mobilex.hybrid.ActivityInterface;
import com.iflytek.mobilex.hybrid.IFlyWebView;

import java.util.Map;

/**
 * Opens the target of a page's route: a web address in CrossActivity, a local page (*.html) of the
 * bundle in CrossActivity, or a screen of the program by class name ("SomeActivity?key=value",
 * in com.iflytek.cip.activity unless the name has a package). The query and the call's
 * parameters go into the intent's extras. A route of page type "1" needs a signed-in user: without
 * one the route is kept on HomeActivity and the login screen opens for request 100, after which
 * HomeActivity runs the route again.
 */
public class RootManager {
    public static final String NEED_LOGIN = "1";

    public static void routeUrl(CIPRoutePlugin cipRoutePlugin, ActivityInterface activityInterface, String url, AppInfo appInfo,
                                String type, IFlyWebView webView) throws Exception {
        Activity activity = activityInterface.getActivity();
        CIPApplication application = (CIPApplication) activity.getApplication();
        if (NEED_LOGIN.equals(type) && !application.isLogin()) {
            if (activity instanceof HomeActivity) {
                HomeActivity home = (HomeActivity) activity;
                home.cipRoutePlugin = cipRoutePlugin;
                home.activityInterface = activityInterface;
                home.url = url;
                home.appInfo = appInfo;
                home.type = type;
                home.webView = webView;
            }
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 100);
            return;
        }
        Intent intent;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            intent = new Intent(activity, CrossActivity.class).putExtra("extra_url", url);
        } else if (url.split("\\?")[0].endsWith(".html")) {
            String page = url.startsWith("file://") ? url
                    : "file://" + activity.getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/" + url;
            intent = new Intent(activity, CrossActivity.class).putExtra("extra_url", page);
        } else {
            Uri uri = Uri.parse("route://cip/" + url);
            String name = uri.getLastPathSegment();
            intent = new Intent(activity, Class.forName(name.contains(".") ? name : "com.iflytek.cip.activity." + name));
            for (String key : uri.getQueryParameterNames()) {
                intent.putExtra(key, uri.getQueryParameter(key));
            }
        }
        if (appInfo != null && appInfo.getIntnetParams() != null) {
            for (Map.Entry<String, String> e : appInfo.getIntnetParams().entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        activity.startActivity(intent);
    }
}
