package com.quaralia.platform.service.providers;

import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.platform.service.providers.base.IProvider;

import org.json.JSONObject;

import java.util.Map;

/**
 * @description 公共信息相关 Provider
 * <p>Java getters and setters, so Kotlin callers may use either property or method syntax.
 */
public interface ICommonInfoProvider extends IProvider {

    //请求的TaskId
    int getTaskId();

    void setTaskId(int taskId);

    //用户密码
    String getUserPwd();

    void setUserPwd(String userPwd);

    //是否登录
    boolean isLogin();

    void setLogin(boolean isLogin);

    //平台类型
    String getPlatformType();

    void setPlatformType(String platformType);

    //平台版本
    String getPlatformVersion();

    void setPlatformVersion(String platformVersion);

    //业务URL
    String getBusinessRestUrl();

    void setBusinessRestUrl(String businessRestUrl);

    //平台URL
    String getPlatformRestUrl();

    void setPlatformRestUrl(String platformRestUrl);

    //安全类型
    String getSecurityType();

    void setSecurityType(String securityType);

    //安全参数
    SecurityParam getSecurityParam();

    void setSecurityParam(SecurityParam securityParam);

    /** 获取移动端 OAuth 授权 */
    String getOauthMobileAuthorize();

    /** 获取移动端 OAuth 授权地址 */
    String getOauthMobileAuthorizeUrl();

    /** 授权登录使用 */
    String getAppKey();

    void setAppKey(String appKey);

    /** 获取用户头像 */
    String getMyHeadUrl();

    /** 是否开启消息访问控制 */
    boolean isMsgAccessControl();

    /** ejs 授权域名列表 */
    String[] getEjsAuthorizeDomains();

    /** 插件配置信息 */
    String getPluginConfigValue(String key);

    /** 头像URL缓存 */
    Map<String, String> getPhotoUrlCache();

    void setPhotoUrlCache(Map<String, String> photoUrlCache);

    /** 获取用户信息 */
    JSONObject getUserInfo();

    /**
     * 获取EMP图片url
     *
     * @param fileName
     * @return
     */
    String getEMPImageUrl(String fileName);

    /**
     * 获取v7图片url
     *
     * @param fileName
     * @return
     */
    String getV7EMPImageUrl(String fileName);

    /** 插件是否开启 */
    boolean pluginEnable(String pluginName);

    /** 新增或修改图片url */
    void addPhotoUrlCache(String key, String url);

    /** 获取头像URL */
    String convertHeadUrl(String photoUrl);

    /** 清除平台配置缓存 */
    void clearPlatformConfig();

    /** 初始化EMP参数 */
    void initEMPParams();

    /**
     * clearToken is the separate call for clearing it.
     */
    JSONObject getToken();

    void setToken(JSONObject token);

    /** 清除token */
    void clearToken();

    /**
     * 通过key取APPconfig中的值
     *
     * @param key
     * @return
     */
    String getAppStringValue(String key);

    /** 是否开启本地通知 */
    boolean isLocalNotifyEnable();

    void setLocalNotifyEnable(boolean isLocalNotifyEnable);

    boolean isMainActivityAlive();

    void setMainActivityAlive(boolean isMainActivityAlive);

    /**
     * Takes the user info as a string, while getUserInfo returns it as a JSONObject or null.
     */
    void setUserInfo(String userInfo);

    /**
     * Declared beside setLogin, so the interface exposes two ways to set the login state.
     */
    void setLoginState(boolean isLogin);
}
