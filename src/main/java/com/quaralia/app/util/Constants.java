/*
 * Holds the shared storage keys, request and result codes, event codes, relative H5 page paths and
 * permission lists, and builds full page URLs from the platform REST address. getBaseUrl reads the
 * REST URL from the ICommonInfoProvider that EpointServiceLoader returns at each call, and trims
 * it back to the part before its "/rest/" segment. Each URL getter appends one relative path to
 * that base, and getAppShare also appends the app key. The card keys are likewise built at each
 * call from the current loginid, so their results follow whoever is logged in when they are
 * called.
 */
package com.quaralia.app.util;

import android.Manifest;

import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

/**
 * Every field and method here is static, so callers reach them through the class name.
 */
public class Constants {

    public final static String               CURRENT_VERSION                  = "current_version";//本地已经安装的最新版本
    public final static String MULTI_CHANNEL_TAG  ="multi_channel_tag";//渠道号
    /**
     * Ends with the "appguid=" query key and no value, because getAppShare appends the app key
     * right after it. It is not final, so reassigning it changes every later getAppShare result.
     */
    public static       String               AppShare                         = "h5/mobileapp/pages/shareAPP/d.html?appguid=";//分享H5
    /**
     * COMPLEXPASSWORD and CLASSIC, like the other non-final strings here, can be reassigned at run
     * time, and every later read then sees the new key.
     */
    public static       String               COMPLEXPASSWORD                  = "complexpassword"; //是否启用复杂密码
    public static       String               CLASSIC                          = "classic"; //是否展示传统门户  1：不传统  0：传统（默认）

    public final static String               USER_APP_KEY                     = "current-env-app-name";//用户上一次登录所输入的appkey
    /**
     * Built at each call from the loginid the provider holds then, so each user who logs in has
     * his own key.
     */
    public static String                     getLoginHideCards() {
        return EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid") + "_hiddedcards";//用户隐藏的快捷功能应用
    }
    /**
     * Built at each call, like getLoginHideCards, from the loginid of the user logged in then.
     */
    public static String                     getLoginDisplayCards() {
        return EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid") + "_displaycards";//用户展示的快捷功能应用
    }
    public static final String               LAST_TIME                        = "last_time_";//用于检查Token是否过期的参数
    public static final String               SHOWING_PORTALGUID_KEY_PREFIX    = "showing_protalguid_";//头部跳转应用列表
    /**
     * String.format fills the two %s slots in order after the prefix. The values "a" and "b" give
     * the prefix, then "a_b", then the trailing character, which ends up in every key built from
     * this template.
     */
    public static final String PORTAL_CARDS_KEY_TEMPLATE = SHOWING_PORTALGUID_KEY_PREFIX + "%s_%s？";
    public static final String               SHOWING_PORTALBackground_KEY_PREFIX = "showing_protalbackground_";    //头部跳转背景图片key值
    public static final String               SHOWING_PORTALTitle_KEY_PREFIX      = "showing_protaltitle_";    //头部跳转背景金额名称key值
    public static final String               PLATFORM_ENVIRONMENT_MYSELEF     = "platform-environment-myself";//登录页面自定义环境的key
    public static final String               PLATFORM_ENVIRONMENT_LOCAL       = "platform-environment-local";//当前所选环境的key
    public static final String               PLATFORM_ENVIRONMENT_LIST        = "platform-environment-list";//上次登录所输的环境列表的key
    public final static int                  CHANGE_OU_SUCCESS                = 3134;//切换机构成功
    public final static int                  REFRESH_CONTACT_USER_DATA        = 3132;//刷新通讯录策略数据
    public final static int                  REFRESH_STAR_USER                = 3131;//刷新星标用户数据
    public final static int                  RESULRCODE_CLOSE                 = 101;//配置锁屏结束
    public final static int                  RESULRCODE_SETPWD_SUCCESS        = 100;//设置锁屏成功
    public static final int                  REQUESTCODE_LOGIN_FORGETPWD      = 1001;//忘记密码跳转requestcode
    public static final int                  REQUESTCODE_LOGIN_PHONE          = 1002;//手机登录跳转requestcode
    public static final int                  REQUESTCODE_LOGIN_NEW_DEVICE     = 1003;//新的设备登录是的验证页面 requestCode
    /**
     * Hex and decimal literals share one int space in these codes: 0x1006 is 4102, 0xcc6 is 3270
     * and 0xcd0 is 3280. A new code has to be checked against the decimal value of each hex one to
     * stay distinct.
     */
    public final static int                  TYPE_MAIN_FROMLOGIN_SHOW         = 0x1006;//主框架监听登录成功的通知标识
    public final static int                  TYPE_IM_SHOW_HIDE                = 0x6001;//显示隐藏消息界面
    public final static int                  TYPE_MESSAGE_TRANSPARENT         = 0x5001;//透穿消息（appbridge的notifycation
    public final static int                  TYPE_MESSAGE_NORIFICATIONBAR_ARRIVE = 0x5002;//推送消息到达(appbridge的notifycation
    public final static int                  TYPE_MESSAGE_NORIFICATIONBAR_CLICK  = 0x5003;//推送消息点击(appbridge的notifycation
    public final static int                  TYPE_MESSAGE_TOKEN_GET           = 0x6004;//获取Token
    public final static int                  TYPE_UPDATE_SHORTCUTVIEW         = 0x4102;//更新快捷功能
    public final static int                  TYPE_USER_HEADER_CHANGE          = 0x7001;//更换用户头像
    public final static int APP_BACKGROUND_FOREGROUND = 0xcc6;//app后台切到前台
    public final static int APP_COLD_START = 0xcd0;//冷启动
    public final static int SEARCH_REFRESH_APPLICATION_STATE = 3271;   //应用置顶 取消置顶  应用详情刷新
    /**
     * app版本更新检测
     **/
    public static final String               MBFRAME_VERSION_CONTACT          = "mbframe-version-contact";

    public static final String               MBFRAME_VERSION_USER_CENTER      = "mbframe-version-usercenter";

    public static final String               MBFRAME_VERSION_SOA              = "mbframe-version-soa";

    public static final String               MBFRAME_CHECK_GESTURE_LOCAL      = "mbframe-check-gesture-local";

    public static final int                  CONTACT_VERSION_7                = 7;

    public static final int                  CONTACT_VERSION_8                = 8;
    /**
     * APP 启动页跳转
     */
    public final static String               APP_INIT_ADVERTISE_URL           = "app-advertise-url";
    public static final String               APP_INIT_JUMP_URL                = "app-init-jump-url";
    /**
     * 隐私政策
     *
     */
    public static final String               SERVICE_PRIVACY_URL              = "service_privacy_url";
    public static final String               SERVICE_PRIVACY_REFUSE_URL       = "service_privacy_refuse_url";
    public static final String kEY_PRIVACY_AGREE_PATH       = "key_privacy_agree_path";
    /**
     * 其他几个网址集合
     **/
    public static String                     SearchPageUrl                    = "ejs_fulltextsearch-url";

    /**
     * Relative paths like this one start without a slash because getBaseUrl returns a base that
     * ends in "/". A leading slash here would put "//" in the joined URL.
     */
    public static String                     VersionUpdate                    = "h5/mobileapp/pages/versionupdate/version_update.html";

    public static String                     CodeGuide                        = "h5/mobileapp/pages/equipments/equipments_operation_guide.html";

    public static String                     FeedbackIndex                    = "h5/mobileapp/pages/feedback/feedback_index.html";

    /**
     * Already carries the query "?isHidden=1", so any further parameter appended to
     * getBusinessCard's result needs "&" rather than "?".
     */
    public static String                     BusinessCard                     = "h5/mobileapp/pages/brand/business_card.html?isHidden=1";//电子名片

    public static String                     DeviceSafe                       = "h5/mobileapp/pages/equipments/equipments_index.html";//设备安全控制

    public final static String               GRAY_UPDATE                      = "grayupdate";

    public final static String               PORTAL_ALL_KEY                   = "portal_all_";//本地存储门户列表的key

    public final static String               TAB_LIST_KEY                     = "tab_list_";//本地存储底部tab类型的key

    public final static String               PORTAL_SINGLE_KEY                = "portal_single_";//本地存储门户列表的key

    public final static String               ENABLE_SMS                       = "smsenable";//短信验证码登录是否可用

    public final static String               ENABLE_WATERMARK                = "enable_watermark";//是否开启水印功能

    /**
     * Reads the platform REST URL anew at each call, so the base follows whatever the provider
     * reports at that moment.
     */
    public static String                     getBaseUrl() {
        String platformUrl = EpointServiceLoader.get(ICommonInfoProvider.class).getPlatformRestUrl();
        // The slash is added first so that a URL ending in "/rest" still contains "/rest/" for the
        // search below; "x/app/rest" becomes "x/app/rest/".
        if (!platformUrl.endsWith("/")) {
            platformUrl += "/";
        }
        // Keeps everything up to and including the slash before the last "/rest/", so
        // "x/app/rest/v1/" gives "x/app/". With no "/rest/" at all, lastIndexOf yields -1, the end
        // index is 0 and the result is an empty string, so each URL getter then returns just its
        // relative path.
        platformUrl = platformUrl.substring(0, platformUrl.lastIndexOf("/rest/") + 1);
        return platformUrl;
    }

    public final static String               SMS_EXPIRE_TIME                  = "sms-expire-time";

    public static String                     getBusinessCard() {
        return getBaseUrl() + BusinessCard;
    }

    /**
     * 权限申请编码
     */
    public static int                        REQUESTCODE_PERMISSION_CALL      = 10001;
    public static String[]                   PERMISSION_COMING_CALL           = new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG};
    public static final String[]             PERMISSIONS                      = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * A fully qualified class name kept as a string, so this class holds no compile-time reference
     * to it.
     */
    public final static String               EJS_PLUGIN                       = "com.quaralia.ejs.plugin.ApplicationLogic";

    public static String                     EJS_IS_H5DEBUG                   = "ejs_isDebugPanel";//EJS是否开启debug模式

    public static String                     getVersionUpdate() {
        return getBaseUrl() + VersionUpdate;
    }

    public static String                     getCodeGuide() {
        return getBaseUrl() + CodeGuide;
    }

    @Deprecated
    public static String                     getFeedbackIndex() {
        return getBaseUrl() + FeedbackIndex;
    }

    public static String                     getAppShare() {
        // The app key becomes the appguid value. With base "x/app/" and key k, the result is
        // "x/app/h5/mobileapp/pages/shareAPP/d.html?appguid=k".
        return getBaseUrl() + AppShare + EpointServiceLoader.get(ICommonInfoProvider.class).getAppKey();
    }

    public static String                     getDeviceSafe() {
        return getBaseUrl() + DeviceSafe;
    }

    public static String                     PUSH_ENTER_URL                   = "androidenter";

    public static String                     PUSH_DETAIL_URL                  = "pageUrl";

    public static String                     PUSH_PAGE_PARAM                  = "url";

    public static String                     PUSH_URL_TYPE                    = "urltype";


    /**
     * 用于判断是否已经显示过密码以及是否需要隐私权限更改提示
     */
    public static final String SHOWING_CHECK_PAW_KEY        = "showing_check_paw_key";

    public static final String SHOW_RELOGIN_DIALOG_KEY      = "Token401-showRelogin";//记录debug下用于避免多次弹出重复登录对话框的Key
    /**
     * okhttpclient connect超时时间
     */
    public final static Long                 okConnectTimeout                 = 60L;

    /**
     * okhttpclient 读取超时时间
     */
    public final static Long                 okReadTimeout                    = okConnectTimeout;//overtime

}
