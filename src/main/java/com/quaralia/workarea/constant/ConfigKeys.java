/*
 * Holds string constants: configuration key names and three record-flag values kept as strings. As
 * static final strings they are inlined into callers at compile time, so changing a value means
 * recompiling every class that uses it.
 */
package com.quaralia.workarea.constant;

public class ConfigKeys {
    public static final String EJS_CST_SEARCH_URL = "ejs_cst_search_url"; // 配置项key值 应用搜索URL
    public static final String Key_Epoint_WebUrl = "ejs_epoint_web_url"; // 配置项key值 默认系统H5RootURL
    public static final String Epoint_Application_Url = "ejs_epoint_application_url"; // 配置项key值 申报事项列表URL,及前url+接口
    /**
     * The key string does not follow the field name, so search by the value when tracing where it
     * is set.
     */
    public static final String CST_APPLICATION_URL = "ejs_custom_app_url"; // 收藏列表获取
    public static final String EJS_CST_MESSAGE_URL = "ejs_cst_message_url"; // 消息推送开关配置URL
    /**
     * The only key here without the ejs_ prefix.
     */
    public static final String CST_NOTIFICATION_STATUS = "cst_notification_status"; //系统通知开关
    public static final String LOGIN_REGISTER_URL = "ejs_login_register_url"; // 配置项 用户注册URL
    public static final String FORGET_LOGIN_PASSWORD_URL = "ejs_forget_login_password_url"; // 配置项 忘记登录密码
    public static final String WSSB_Area = "ejs_WSSB_Area"; //申报所属地区编码
    public static final String WSSB_Area_Name = "ejs_WSSB_Area_Name"; //申报所属地区名称

    /**
     * 上报登录用户所属地区编码
     */
    public final static String RECORD_FLAG_NEW_MP = "9";
    /**
     * These flags are strings, not numbers, so compare them with equals.
     */
    public final static String RECORD_FLAG_NEW_H5 = "10";
    public final static String RECORD_FLAG_NEW_LOGIN = "11";
}
