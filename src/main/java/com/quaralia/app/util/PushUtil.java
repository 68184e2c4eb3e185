/*
 * Opens the page for a push message and clears the three stored push config values once a page is
 * opened. The one-argument overload reads those values and hands them to the four-argument one.
 * That method chooses between opening a named activity class and opening the url through
 * WplOpenUtil. getUrlParams splits a query string into key/value pairs.
 */
package com.quaralia.app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.ec.ECHelper;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workplatform.util.WplOpenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送的帮助类,已废弃
 */
@Deprecated
public class PushUtil {

    /**
     * 打开推送消息详情页
     *
     * @param context   上下文
     * @param url       访问地址
     * @param enterUrl 页面类名
     */
    public static void openPushMessageDetailPage(Context context, String url, String enterUrl, String urlType) {
        // Both url and enterUrl must be non-null, since isEmpty is called on them. The method
        // returns early only when both are empty.
        if(url.isEmpty() && enterUrl.isEmpty()){
            return;
        }
        EpointLogger.e(()->"openPushMessageDetailPage："+url);
        LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
        if(context instanceof FrmBaseActivity){
            FrmBaseActivity base = (FrmBaseActivity) context;
            lifecycleOwner = base;
        }

        // 首先判断是否为小程序的地址,其次通过类型自定义进行解析
        if(!ECHelper.INSTANCE.isApplet(url) && !TextUtils.equals("custom", urlType)){
            // 按页面类名打开
            if (!TextUtils.isEmpty(enterUrl)) {
                // This is reached when url is not an applet address, the type is not "custom" and
                // enterUrl is set. It starts the class only when url is also non-empty, and
                // otherwise opens nothing and keeps the stored push info.
                try {
                    Class<?> enterUrlClass = Class.forName(enterUrl);
                    if (enterUrlClass != null && !TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(context, enterUrlClass);
                        intent.putExtra("url", url);
                        // The stored push info is cleared before the activity starts, and only on
                        // this successful route.
                        clearPushInfoInDb();
                        context.startActivity(intent);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }else if(URLUtil.isValidUrl(url)){
                // With no class name, only a url that URLUtil accepts opens. Any other url falls
                // through and leaves the stored info in place.
                WplOpenUtil.INSTANCE.openUrl(lifecycleOwner, url);
                clearPushInfoInDb();
            }
        }else{
            // Applet addresses and the "custom" type always open by url, whatever enterUrl holds.
            WplOpenUtil.INSTANCE.openUrl(lifecycleOwner, url);
            clearPushInfoInDb();
        }
    }

    public static void openPushMessageDetailPage(Context context){
        // Reads the same three keys that clearPushInfoInDb resets.
        String pushDetailUrl = LocalKVUtil.INSTANCE.getConfigValue(Constants.PUSH_DETAIL_URL);
        String pushEnterUrl = LocalKVUtil.INSTANCE.getConfigValue(Constants.PUSH_ENTER_URL);
        String pushUrlType = LocalKVUtil.INSTANCE.getConfigValue(Constants.PUSH_URL_TYPE);
        openPushMessageDetailPage(context, pushDetailUrl, pushEnterUrl, pushUrlType);
    }


    /**
     * 清除本地记录的推送信息
     */
    public static void clearPushInfoInDb() {
        // The keys are overwritten with empty strings rather than removed.
        LocalKVUtil.INSTANCE.setConfigValue(Constants.PUSH_DETAIL_URL, "");
        LocalKVUtil.INSTANCE.setConfigValue(Constants.PUSH_ENTER_URL, "");
        LocalKVUtil.INSTANCE.setConfigValue(Constants.PUSH_URL_TYPE, "");
    }

    /**
     * 把携带的参数分离出来,按"&"和"="进行参数分割
     * @param qs   格式 appId=<APP_ID>&isLogin=true
     */
    public static Map<String, Object> getUrlParams(String qs) {
        // Only pieces with exactly one "=" are kept, so "a=1&b&c=2=3&d=" gives {a=1}. A later
        // duplicate key overwrites an earlier one, and values stay undecoded strings. qs must not
        // be null.
        Map<String, Object> mapRequest = new HashMap(0);

        String[] arrSplit;
        arrSplit = qs.split("&");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual;
            arrSplitEqual = strSplit.split("=");

            if (arrSplitEqual.length == 2) {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            }
        }
        return mapRequest;
    }
}
