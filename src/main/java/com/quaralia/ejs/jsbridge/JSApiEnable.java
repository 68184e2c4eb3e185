/*
 * Decides whether a JS bridge API may be called from a given page and, if not, why.
 * getApiConfigList turns string-array resources into maps from a key to a set of names, and the
 * is* helpers test membership in them. canIUse runs these tests in a fixed order against the
 * fragment's card view, its auth bridge and its applet environment. It returns AVAILABLE_CODE or a
 * negative code, which getUnavailableReason turns into text.
 */
package com.quaralia.ejs.jsbridge;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.ejs.view.IEJSFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * @class JSApiEnable
 * @description api可用性
 */
public class JSApiEnable {

    // 可用
    public static final int AVAILABLE_CODE = 1;
    // 不可用
    public static final int UNAVAILABLE_CODE_UNKNOW = 0;
    /**
     * Each negative code names one refusal reason from canIUse; getUnavailableReason has text for
     * all of them except UNAVAILABLE_CODE_UNKNOW, which falls to the default message.
     */
    public static final int UNAVAILABLE_CODE_EPTH5_UNABLE = -1;
    public static final int UNAVAILABLE_CODE_EPTH5_SPECIFIC = -2;
    public static final int UNAVAILABLE_CODE_ISV_UNSUPPORT = -3;
    public static final int UNAVAILABLE_CODE_SYSTEM_LEVEL = -4;
    public static final int UNAVAILABLE_CODE_AUTH_NEED = -5;
    public static final int UNAVAILABLE_CODE_CARD_UNABLE = -6;
    public static final int UNAVAILABLE_CODE_DATA_ERROR = -11;
    public static final int UNAVAILABLE_API_MOT_EXISTS = -10;
    public static final int UNAVAILABLE_CODE_API_DEPRECATED = -12;
    public static final int UNAVAILABLE_CODE_ANDROID_UNSUPPORT = -13;

    //通配符
    public static final String METHOD_NAME_ALL_PATTERN = "*";

    // 公开方案
    public static final Map<String, Set<String>> PUBLIC_EXPOSED_API = getApiConfigList(R.array.public_exposed_api);

    // epth5 模版不可用
    public static final Map<String, Set<String>> EPTH5_UNABLE_LIST = getApiConfigList(R.array.epth5_unable_list);

    // 卡片模版不可用
    public static final Map<String, Set<String>> CARD_UNABLE_LIST = getApiConfigList(R.array.card_unable_list);

    // epth5 小程序可用
    public static final Map<String, Set<String>> EPTH5_SPECIFIC_LIST = getApiConfigList(R.array.epth5_specific_list);

    // 系统级api
    public static final Map<String, Set<String>> SYSTEM_LEVEL_LIST = getApiConfigList(R.array.system_level_list);

    // 已废弃
    public static final Map<String, Set<String>> DEPRECATED_LIST = getApiConfigList(R.array.deprecated_list);

    // 安卓暂不支持
    public static final Map<String, Set<String>> ANDROID_UNSUPPORT_LIST = getApiConfigList(R.array.android_unsupport_list);

    // 安卓特有
    public static final Map<String, Set<String>> ANDROID_SPECIFIC_LIST = getApiConfigList(R.array.android_specific_list);

    // 隐藏
    public static final Map<String, Set<String>> HIDDEN_LIST = getApiConfigList(R.array.hidden_list);

    /**
     * description
     * 1.参数为null 数据异常
     * 2.是否废弃 废弃
     * 3.是否安卓暂不支持 安卓暂不支持
     * 4.卡片模版不可用列表 不可用
     * 5.api是否注册  未注册
     * 6.epth5中 特别可用 可用(系统方法检验是否可用)
     * 7.epth5中 模版不可用列表 不可用，系统api校验是否可用
     * 8.未开启鉴权、公开api或系统域名 可用
     * 9.系统级api 不可用
     * 10.是否鉴权过 未鉴权 -5
     *
     * @param fragment
     * @param methodName
     * @param obj
     * @return
     */
    public static int canIUse(IEJSFragment fragment, String methodName, String obj) {
        // Checks run in order and the first match wins, so a deprecated entry reports -12 even if
        // it is also unregistered or card-unable.
        if (fragment == null || methodName == null || obj == null) {
            return UNAVAILABLE_CODE_DATA_ERROR;
        }
        if (isDeprecated(methodName, obj)) {
            return UNAVAILABLE_CODE_API_DEPRECATED;
        }
        if (isAndroidUnsupport(methodName, obj)) {
            return UNAVAILABLE_CODE_ANDROID_UNSUPPORT;
        }
        if (isAndroidUnsupport(methodName, obj)) {
            return UNAVAILABLE_CODE_ANDROID_UNSUPPORT;
        }

        // The card-unable list applies only when the fragment has a card view.
        if (fragment.getCardView() != null) {
            if (isCardUnableApi(methodName, obj)) {
                return UNAVAILABLE_CODE_CARD_UNABLE;
            }
        }

        //detect method exists
        JSBridgeAuth jsBridgeAuth = fragment.getWebloaderControl().getAuthBridge();
        // A null auth bridge makes this return false, so every later jsBridgeAuth call runs on a
        // non-null bridge.
        if (!isJsApiExists(jsBridgeAuth, methodName, obj)) {
            return UNAVAILABLE_API_MOT_EXISTS;
        }
        // Entries in the applet-specific list are settled here and skip the auth checks below.
        // Inside an applet they are available unless they are also system-level and the applet is
        // an ISV one; outside an applet they give -2.
        if (isEpth5Specific(methodName, obj)) {
            Epth5Bean webView = Epth5AppletsPageManager.getAppletEnvBean(fragment);
            if (webView != null && isSysLevel(methodName, obj)) {
                return isSysApiCanUseInEpth5(webView);
            }

            return webView != null ? AVAILABLE_CODE : UNAVAILABLE_CODE_EPTH5_SPECIFIC;
        }
        // A non-null applet bean means the page runs as an applet; that branch also skips the auth
        // switch, the public list and the domain check.
        Epth5Bean epth5 = Epth5AppletsPageManager.getAppletEnvBean(fragment);
        if (epth5 != null) { //epth下

            if (isEpth5UnableApi(methodName, obj)) {
                return UNAVAILABLE_CODE_EPTH5_UNABLE;
            }
            if (isSysLevel(methodName, obj)) {
                return isSysApiCanUseInEpth5(epth5);
            }

            return AVAILABLE_CODE;

        } else {

            // Outside an applet, any one of these grants access, tested in order: auth disabled,
            // public API, or a URL the bridge counts as a system domain; only after that are
            // system-level entries refused.
            if (!jsBridgeAuth.isAuthEnable()) {
                return AVAILABLE_CODE;
            }

            if (isPublicApi(methodName, obj)) {
                return AVAILABLE_CODE;
            }

            if (jsBridgeAuth.isSysDomain(fragment.getEjsWebView().getUrl())) {
                return AVAILABLE_CODE;
            }
            if (isSysLevel(methodName, obj)) {
                return UNAVAILABLE_CODE_SYSTEM_LEVEL;
            }

            // Remaining entries depend on whether authorization has already succeeded.
            return jsBridgeAuth.isAuthSuccess() ? AVAILABLE_CODE : UNAVAILABLE_CODE_AUTH_NEED;//是否鉴权过
        }
    }

    /**
     * ISV applets may not use system-level APIs; a null detail counts as non-ISV and passes, and
     * an exception while reading the flag yields the data-error code.
     */
    protected static int isSysApiCanUseInEpth5(Epth5Bean epth) {//epth5系统api保护
        try {
            if (epth.epth5Detail != null && epth.epth5Detail.getIsisv()) {
                return UNAVAILABLE_CODE_ISV_UNSUPPORT;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return UNAVAILABLE_CODE_DATA_ERROR;
        }

        return AVAILABLE_CODE;
    }

    /**
     * 检测传入的方法是否已注册
     *
     * @param jsBridgeAuth
     * @param methodName
     * @return
     */
    public static boolean isJsApiExists(JSBridgeAuth jsBridgeAuth, String methodName, String obj) {
        if (jsBridgeAuth == null) {
            return false;
        }
        Map<String, IBridgeImpl> methodMap = jsBridgeAuth.getCustomRegisteredApiMap();
        // A custom registration for the key takes precedence: if it has a name list, its answer is
        // final and JSBridge.registeredApiMap is not consulted.
        if (methodMap != null && methodMap.get(methodName) != null && methodMap.get(methodName).provideMethodNames() != null) {
            return methodMap.get(methodName).provideMethodNames().contains(obj);
        }

        // Without a usable custom entry, the key is looked up in the global registry.
        IBridgeImpl bridgeImpl = JSBridge.registeredApiMap.get(methodName);
        if (bridgeImpl != null) {
            return bridgeImpl.provideMethodNames().contains(obj);
        }

        return false;
    }

    protected static boolean isApiInList(Map<String, Set<String>> apiMap, String methodName, String obj) {
        boolean result = false;
        // A key absent from the map, or mapped to null, is never in the list.
        if (apiMap.containsKey(methodName)) {
            Set<String> set = apiMap.get(methodName);
            if (set == null) {
                return false;
            }

            // The wildcard matches every obj under that key, e.g. a set {"*"} under key a makes
            // isApiInList(map, "a", "anything") true.
            if (set.contains(obj) || set.contains(METHOD_NAME_ALL_PATTERN)) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isPublicApi(String methodName, String obj) {
        return isApiInList(PUBLIC_EXPOSED_API, methodName, obj);
    }

    public static boolean isEpth5UnableApi(String methodName, String obj) {
        return isApiInList(EPTH5_UNABLE_LIST, methodName, obj);
    }

    public static boolean isEpth5Specific(String methodName, String obj) {
        return isApiInList(EPTH5_SPECIFIC_LIST, methodName, obj);
    }

    public static boolean isCardUnableApi(String methodName, String obj) {
        return isApiInList(CARD_UNABLE_LIST, methodName, obj);
    }

    public static boolean isSysLevel(String methodName, String obj) {
        return isApiInList(SYSTEM_LEVEL_LIST, methodName, obj);
    }

    public static boolean isDeprecated(String methodName, String obj) {
        return isApiInList(DEPRECATED_LIST, methodName, obj);
    }

    public static boolean isAndroidUnsupport(String methodName, String obj) {
        return isApiInList(ANDROID_UNSUPPORT_LIST, methodName, obj);
    }

    public static Map<String, Set<String>> getApiConfigList(int resId) {
        // Reads the resource through the application instance; the static lists above call this
        // when the class is initialized.
        String[] strings = EpointUtil.getApplication().getResources().getStringArray(resId);

        // 配置数组按 key、空格分隔的方法名 成对排列
        Map<String, Set<String>> map = new HashMap<>();
        // Items are taken in pairs, key then space-separated names; e.g. ["net", "get post"] maps
        // net to {get, post}. A trailing odd item is ignored because length / 2 rounds down, and a
        // repeated key keeps only its last pair.
        for (int i = 0; i < strings.length / 2; i++) {
            map.put(strings[i * 2].trim(), SetsKt.hashSetOf(strings[i * 2 + 1].trim().split(" ")));
        }

        return map;
    }

    /**
     * Turns a canIUse code into a message; AVAILABLE_CODE and unlisted codes get the default text.
     */
    public static String getUnavailableReason(int errorCode) {
        switch (errorCode) {
            case UNAVAILABLE_CODE_API_DEPRECATED:
                return "方法不支持";
            case UNAVAILABLE_CODE_CARD_UNABLE:
                return "卡片不可用";
            case UNAVAILABLE_CODE_ANDROID_UNSUPPORT:
                return "Android平台不支持此api";
            case UNAVAILABLE_CODE_EPTH5_SPECIFIC:
                return "仅小程序可用";
            case UNAVAILABLE_CODE_DATA_ERROR:
                return "数据异常";
            case UNAVAILABLE_CODE_EPTH5_UNABLE:
                return "当前不可用";
            case UNAVAILABLE_API_MOT_EXISTS:
                return "api未注册";
            case UNAVAILABLE_CODE_AUTH_NEED:
                return "api未鉴权";
            case UNAVAILABLE_CODE_ISV_UNSUPPORT:
                return "isv不可调用此api";
            case UNAVAILABLE_CODE_SYSTEM_LEVEL:
                return "系统级api";
            default:
                return "未知错误";
        }
    }
}
