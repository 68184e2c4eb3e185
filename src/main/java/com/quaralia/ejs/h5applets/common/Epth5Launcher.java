/*
 * Opens mini-program pages from an app id, a URI string or an already parsed `Epth5UriBean`. Every
 * public overload ends in `openAppletsByEpth5UriBean`. That method asks `getOpenAppletsIntent` for
 * a launch intent, attaches the page bean and an `EJSBean` that can resolve template parameters,
 * and then starts the page or hands workflow-tagged URIs to `WorkflowHelper`. A null intent stops
 * the launch, because it means the URI did not parse or a running task for that applet was brought
 * to the front instead. The class also keeps one static business REST base URL, with resource and
 * platform fallbacks.
 */
package com.quaralia.ejs.h5applets.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.epth5.view.Epth5CardDebugActivity;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.service.IEpth5LauncherServiceProvider;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.Map;
import java.util.Objects;

/**
 * 功能描述：小程序启动器
 */
public class Epth5Launcher {

    /**
     * May be null when no provider is registered; when present, its `openALive` answer replaces
     * the alive decision made from the debug flags in `getOpenAppletsIntent`.
     */
    private static final IEpth5LauncherServiceProvider epth5LauncherServiceProvider = EpointServiceLoader.getNullable(IEpth5LauncherServiceProvider.class);
    /**
     * Static and shared by every caller until `setEptH5BusinessUrl` or `clearEptH5BusinessUrl`
     * changes it; while it is empty, `getEptH5BusinessUrl` uses its fallbacks.
     */
    private static String _epthBusinessRestUrl = "";


    public static void openApplets(Context context, String appid) {
        openApplets(context, appid, false);
    }

    public static void openApplets(Context context, String appid, boolean isDebug) {
        openApplets(context, appid, isDebug, "", null);
    }


    public static void openApplets(Context context, String appid, String path, String extraData) {
        openApplets(context, appid, false, path, extraData);
    }

    public static void openApplets(Context context, String appid, boolean isDebug, String path, String extraData) {
        // The app id is used as the whole URI string, so it goes through the same
        // `Epth5UriBean.parse` as a full URI.
        openAppletsByUri(context, "" + appid, isDebug, path, extraData);
    }


    public static void openAppletsByUri(Context context, String uri) {
        openAppletsByUri(context, uri, false);
    }

    public static void openAppletsByUri(Context context, String uri, boolean isDebug) {
        openAppletsByUri(context, uri, isDebug, null, null);
    }

    public static void openAppletsByUri(Context context, String uri, String path, String extraData) {
        openAppletsByUri(context, uri, false, path, extraData);
    }

    public static void openAppletsByUri(Context context, String uri, boolean isDebug, String path, String extraData) {
        openAppletsByUri(context, uri, isDebug, path, extraData, null, null);
    }

    public static void openAppletsByUri(Context context, String uri, boolean isDebug, String path, String extraData, Bundle extraParams, Integer requestCode) {
        // If parsing yields null, the call returns without opening anything or reporting an error.
        Epth5UriBean epth5UriBean = Epth5UriBean.parse(uri);
        if (epth5UriBean != null) {
            openAppletsByEpth5UriBean(context, epth5UriBean, isDebug, path, extraData, extraParams, requestCode);
        }
    }


    public static void openAppletsByEpth5UriBean(Context context, Epth5UriBean epth5UriBean) {
        openAppletsByEpth5UriBean(context, epth5UriBean, false, "", "", null, null);
    }

    public static void openAppletsByEpth5UriBean(Context context, Epth5UriBean epth5UriBean, boolean isDebug) {
        openAppletsByEpth5UriBean(context, epth5UriBean, isDebug, "", "", null, null);
    }

    public static void openAppletsByEpth5UriBean(Context context, Epth5UriBean epth5UriBean, boolean isDebug, String path, String extraData, Bundle extraParams, Integer requestCode) {
        // Null means either the URI could not be handled or an alive task for this applet was
        // brought to the front, so nothing new is started.
        Intent appletsIntent = getOpenAppletsIntent(context, epth5UriBean, null, isDebug);
        if (appletsIntent == null) {
            return;
        }
        Epth5Bean epth5Bean = new Epth5Bean();
        epth5Bean.epth5UriBean = epth5UriBean;
        // Empty path or extraData leave the bean's own defaults untouched.
        if (!TextUtils.isEmpty(path)) {
            epth5Bean.path = path;
        }
        if (!TextUtils.isEmpty(extraData)) {
            epth5Bean.extraData = extraData;
        }
        appletsIntent.putExtra("", epth5Bean);

        EJSBean ejsBean = new EJSBean(epth5UriBean.getRawUri());
        if (extraParams != null) {
            // Template parameters are read only from a Map stored under "extraParams"; its
            // "templateParams" entry may be a JSON string or a Map, and any other type registers
            // no lookup.
            Object objExtraParams = extraParams.get("extraParams");
            if (objExtraParams != null && objExtraParams instanceof Map) {
                Map<String, Object> fields = ((Map) objExtraParams);
                //数字保持模板参数JSON中的原文（如5而非5.0）
                Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
                Object objTemplateMap = fields.get("templateParams");
                if (objTemplateMap instanceof String) {
                    // The JSON is parsed once at launch time, and the resulting map is captured by
                    // the callback for every later lookup.
                    Map templateMap = gson.fromJson((String) objTemplateMap, Map.class);
                    ejsBean.registerTemplateParamsFunc(new StorageApi.Epth5PlatformParamTemplateFun() {
                        @Override
                        public String onGetEpth5PriParam(String paramName) {
                            // Tries the exact name first and then the name with all braces
                            // stripped; for example, with templates {"id": 5}, a request for
                            // "{{id}}" misses, is retried as "id", and returns "5" thanks to the
                            // number policy above. A name found under neither key comes back
                            // brace-stripped rather than unchanged.
                            String result = Objects.toString(templateMap.get(paramName), null);
                            if (TextUtils.isEmpty(result)) {
                                String regex = "\\{\\{";
                                if (paramName.contains("{{")) {
                                    paramName = paramName.replaceAll(regex, "");
                                }
                                regex = "\\}\\}";
                                if (paramName.contains("}}")) {
                                    paramName = paramName.replaceAll(regex, "");
                                }
                                result = Objects.toString(templateMap.get(paramName), null);
                            }
                            if (!TextUtils.isEmpty(result)) {
                                paramName = result;
                            }
                            return paramName;
                        }
                    });
                } else if (objTemplateMap instanceof Map) {
                    ejsBean.registerTemplateParamsFunc(new StorageApi.Epth5PlatformParamTemplateFun() {
                        @Override
                        public String onGetEpth5PriParam(String paramName) {
                            // Same two-step lookup as the JSON branch, applied to the Map instance
                            // passed in.
                            String result = Objects.toString(((Map) objTemplateMap).get(paramName), null);
                            if (TextUtils.isEmpty(result)) {
                                String regex = "\\{\\{";
                                if (paramName.contains("{{")) {
                                    paramName = paramName.replaceAll(regex, "");
                                }
                                regex = "\\}\\}";
                                if (paramName.contains("}}")) {
                                    paramName = paramName.replaceAll(regex, "");
                                }
                                result = Objects.toString(((Map) objTemplateMap).get(paramName), null);
                            }
                            if (!TextUtils.isEmpty(result)) {
                                paramName = result;
                            }
                            return paramName;
                        }
                    });
                }
            }
        }
        appletsIntent.putExtra("bean", ejsBean);

        if (extraParams != null) {
            // Every entry of the bundle is added to the intent, and keys that match extras set
            // above replace them.
            appletsIntent.putExtras(extraParams);
        }

        // Workflow URIs open through `WorkflowHelper` with a clone whose URI app id is switched to
        // the configured workflow id, while the unmodified bean is passed as the applet
        // environment; if anything there throws, the launch falls through to the normal path
        // below.
        if (TextUtils.equals(".workflow", epth5UriBean.getEpth5Tag())) {
            try {
                Epth5Bean updateEpth5Bean = (Epth5Bean) epth5Bean.clone();
                updateEpth5Bean.epth5UriBean.setAppid(WorkflowHelper.getWorkflowAppid());
                WorkflowHelper.openWorkflow(context, appletsIntent, updateEpth5Bean, epth5Bean);
                WorkflowHelper.checkWorkflowUpdateWhenOpen(updateEpth5Bean);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // `requestCode` is honoured only for an Activity context; other contexts need
        // `FLAG_ACTIVITY_NEW_TASK`, because Android refuses to start an activity from a
        // non-Activity context without it.
        boolean isActivity = context instanceof Activity;
        if (isActivity) {
            if (requestCode != null) {
                ((Activity) context).startActivityForResult(appletsIntent, requestCode);
            } else {
                ((Activity) context).startActivity(appletsIntent);
            }
        } else {
            appletsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(appletsIntent);
            if (appletsIntent.getBooleanExtra("", false)) {
                if (isActivity) {
                    ((Activity) context).moveTaskToBack(true);
                }
            }
        }
    }

    public static Intent getOpenAppletsIntent(Context context, String uri, Intent intent) {
        return getOpenAppletsIntent(context, uri, intent, false);
    }

    /**
     * Returns null when the URI cannot be parsed.
     */
    public static Intent getOpenAppletsIntent(Context context, String uri, Intent intent, boolean isDebug) {
        Epth5UriBean epth5UriBean = Epth5UriBean.parse(uri);
        if (epth5UriBean != null) {
            return getOpenAppletsIntent(context, epth5UriBean, intent, isDebug);
        }
        return null;
    }

    /**
     * Reuses the caller's intent or creates one, and picks the target activity: the card debug
     * screen or the web loader. Debug launches, from either the URI or the flag, are stored under
     * the app id plus "_debug" and are not alive, so any existing task under that key is closed.
     * Alive launches either bring an existing task forward and return null, or get new-document
     * and multiple-task flags so that each applet runs in its own task.
     */
    public static Intent getOpenAppletsIntent(Context context, Epth5UriBean epth5UriBean, Intent intent, boolean isDebug) {
        if (intent == null) {
            intent = new Intent();
        }
        String tempAppid = epth5UriBean.getAppid();
        boolean isAlive = !epth5UriBean.isDebug() && !isDebug;

        if (!isAlive) {
            tempAppid = "" + tempAppid + "_debug";//debug在存储时增加_debug的标识
        }

        if (epth5LauncherServiceProvider != null) {
            // The provider overrides only the alive decision; the storage key computed above still
            // follows the debug flags.
            isAlive = epth5LauncherServiceProvider.openALive(epth5UriBean);
        }
        if (isAlive) {
            // Alive-time tracking starts before the intent is built, even when the call later
            // returns null because an existing task was brought forward.
            Epth5AppletAliveTimeManager.checkAliveStart(epth5UriBean);
        }

        if (epth5UriBean.isCardDebug()) {
            intent.setClass(context, Epth5CardDebugActivity.class);
        } else {
            intent.setClass(context, Epth5AppletsWebLoader.class);
            intent.putExtra("", isAlive);
        }

        if (!isAlive) {
            // The existing task is kept for workflow pages and when the launch comes from inside
            // an applet page.
            if (!TextUtils.equals(".workflow", epth5UriBean.getEpth5Tag())
                    && !(context instanceof Epth5AppletsWebLoader)//从小程序页面内跳转时不移除其任务
            ) {
                Epth5AppletsPageManager.finishAndRemoveTask(tempAppid);
            }
        } else {
            // When an existing task is reused, a calling applet page that is not killed sends its
            // own task back, and null tells callers not to start anything.
            if (Epth5AppletsPageManager.broughtFrontIfAlive(tempAppid)) {
                if (context instanceof Activity
                        && context instanceof Epth5AppletsWebLoader
                        && !((Epth5AppletsWebLoader) context).isKilled
                ) {
                    ((Activity) context).moveTaskToBack(true);
                }
                return null;
            } else {
                // The document-task flags exist only from API 21, so older devices launch without
                // them.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);//以新的文档任务打开
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);//当本Activity启动时，系统如果发现已有属性相同的Activity实例，就创建该Activity的新实例
                }
            }
        }

        return intent;
    }


    public static void setEptH5BusinessUrl(String epthBusinessRestUrl) {
        _epthBusinessRestUrl = epthBusinessRestUrl;
    }

    /**
     * Resolution order is the value that was set, then the string resource, then the platform REST
     * URL. A non-empty result always ends with "/", so "api" becomes "api/", while an empty result
     * is returned as is.
     */
    public static String getEptH5BusinessUrl() {
        String prefixUrl = _epthBusinessRestUrl;
        if (TextUtils.isEmpty(prefixUrl)) {
            prefixUrl = EpointUtil.getApplication().getString(R.string.epointcode_host);
        }
        if (TextUtils.isEmpty(prefixUrl)) {
            prefixUrl = EpointServiceLoader.get(ICommonInfoProvider.class).getPlatformRestUrl();
        }
        //校正地址
        if (!TextUtils.isEmpty(prefixUrl)) {
            if (!prefixUrl.endsWith("/")) {
                prefixUrl += "/";
            }
        }
        return prefixUrl;
    }

    /**
     * Makes the next `getEptH5BusinessUrl` call fall back again.
     */
    public static void clearEptH5BusinessUrl() {
        _epthBusinessRestUrl = "";
    }
}
