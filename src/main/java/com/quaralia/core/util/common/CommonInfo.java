/*
 * Holds the app's environment and session settings in one lazily created instance, loaded from the
 * local key-value store and string resources when it is first built. The constructor fills fields
 * in a fixed order: the change-environment flag is read first because the platform URL, client id,
 * app key, platform type and security type loaders check it to decide whether stored overrides win
 * over resource defaults, and initEMPParams runs last so securityParam is built from the loaded
 * securityType. Setters for login state, password and user info write through to the store, and
 * setToken does so for non-empty text, while the other setters change only memory. URL helpers
 * derive server prefixes from the loaded addresses.
 */
package com.quaralia.core.util.common;

import android.text.TextUtils;
import android.util.Base64;

import com.quaralia.core.db.FrmDbOpenHelper;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.platform.business.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用内部环境配置
 * 这是旧版，已弃用
 */
@Deprecated
public class CommonInfo {
    /**
     * Filled at construction from a stored override or the platform_url resource; the image URL
     * helpers build their prefixes from it.
     */
    private String platformRestUrl;//服务器地址
    private String businessRestUrl;
    /**
     * Held in memory and written to the store under key_userPwd by setUserPwd.
     */
    private String userPwd;
    private JSONObject userInfo;

    private String platformVersion; //服务器版本
    private String platformType; //服务器类型
    @Deprecated
    public static final String PLATFORM_URL = "platform_url";
    @Deprecated
    public static final String APP_KEY = "app_key";
    @Deprecated
    public static final String JKS_MD5 = "jks_md5";
    private static final String OAUTH_CLIENT_SECRET = "oauth_client_secret";
    private String appKey;
    private String securityType;//加密类型
    private SecurityParam securityParam;
    /**
     * Keyed by the first argument of addPhotoUrlCache; getPhotoUrlCache returns this map itself,
     * so callers can change it.
     */
    private Map<String, String> photoUrlCache = new HashMap<>();
    private boolean isLogin;
    private boolean isMainActivityAlive = false;
    private boolean isLocalNotifyEnable = true;//是否开启本地通知

    /**
     * Set once in the constructor; true only when the show_change_platform resource exists and
     * equals "1".
     */
    private boolean showChangeEnv = false;//是否支持切换环境
    private int taskId = 0;

    private static CommonInfo instance;
    /**
     * Null means not loaded or cleared; getToken rebuilds it from the store on the next call.
     */
    private JSONObject token;//用户token

    /**
     * The class lock makes concurrent first calls construct only one instance.
     */
    public static CommonInfo getInstance() {
        synchronized (CommonInfo.class) {
            if (instance == null) {
                instance = new CommonInfo();
            }
            return instance;
        }
    }

    /**
     * initChangeEnvParam must run first because the loaders after it read showChangeEnv, and
     * initEMPParams must run after initSecurityType because it builds securityParam from that
     * type.
     */
    private CommonInfo() {
        initChangeEnvParam();
        initToken();
        initPlatformUrl();
        initOauthClientId();
        initPlatformVersion();
        initAppKey();
        initPlatformType();
        initSecurityType();
        initLoginState();
        initUser();
        initUserPwd();
        initEMPParams();
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isMainActivityAlive() {
        return isMainActivityAlive;
    }

    public void setMainActivityAlive(boolean mainActivityAlive) {
        isMainActivityAlive = mainActivityAlive;
    }

    public String getPlatformRestUrl() {
        return platformRestUrl;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public void setBusinessRestUrl(String businessRestUrl) {
        this.businessRestUrl = businessRestUrl;
    }

    public String getBusinessRestUrl() {
        return businessRestUrl;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public Map<String, String> getPhotoUrlCache() {
        return photoUrlCache;
    }

    public void addPhotoUrlCache(String failUrl, String peplePhotoUrl) {
        photoUrlCache.put(failUrl, peplePhotoUrl);
    }

    public void setIsLocalNotifyEnable(boolean isLocalNotifyEnable) {
        this.isLocalNotifyEnable = isLocalNotifyEnable;
    }

    public boolean isLocalNotifyEnable() {
        return isLocalNotifyEnable;
    }

    /**
     * 设置登录状态
     *
     * @param isLogin true 表示登录成功，false 表示退出登录或登录失败
     */
    public void setLoginState(boolean isLogin) {
        this.isLogin = isLogin;
        // Stored as "1" or "0"; initLoginState counts only "1" as logged in.
        LocalKVUtil.INSTANCE.setConfigValue("key_isLogin", isLogin ? "1" : "0");
    }

    private void initUserPwd() {
        this.userPwd = LocalKVUtil.INSTANCE.getConfigValue("key_userPwd");
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
        LocalKVUtil.INSTANCE.setConfigValue("key_userPwd", userPwd);
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(String userInfo) {
        // A null argument is stored as "", and text that is not valid JSON is still stored raw
        // while memory gets an empty object.
        LocalKVUtil.INSTANCE.setConfigValue("key_userInfo", userInfo == null ? "" : userInfo);
        JSONObject obj;
        if (TextUtils.isEmpty(userInfo)) {
            obj = new JSONObject();
        } else {
            try {
                obj = new JSONObject(userInfo);
            } catch (JSONException e) {
                e.printStackTrace();
                obj = new JSONObject();
            }
        }
        this.userInfo = obj;
    }

    /**
     * 获取用户信息
     */
    public JSONObject getUserInfo() {
        // Never returns null; an empty object is put in place on first need.
        if (userInfo == null) {
            userInfo = new JSONObject();
        }
        return userInfo;
    }

    /**
     * 获取安全信息
     */
    public SecurityParam getSecurityParam() {
        return securityParam;
    }

    /**
     * 设置安全信息
     */
    public void setSecurityParam(SecurityParam securityParam) {
        this.securityParam = securityParam;
    }

    /**
     * 清理登录状态和token，同时清理sp中存储的token和cookie
     */
    public void clearToken() {
        // Memory is cleared first, then the store, so the next getToken finds no stored token and
        // returns an empty object.
        this.isLogin = false;
        this.token = null;

        LocalKVUtil.INSTANCE.setConfigValue("key_isLogin", "0");
        LocalKVUtil.INSTANCE.deleteConfigValue("key_userToken");
        LocalKVUtil.INSTANCE.deleteConfigValue("key_userGetTokenTime");
        // Web view cookies are cleared as well, so a login held in cookies is dropped along with
        // the token.
        EJSUtil.clearCookie(EpointUtil.getApplication());
    }

    /**
     * 清理平台信息，保留隐私协议同意状态和平台地址列表
     */
    public void clearPlatformConfig() {
        // These two values are read before clearDb and written back after it, so they keep their
        // earlier values across the clear.
        String isAgree = LocalKVUtil.INSTANCE.getConfigValue("PrivacyisAgree");
        String urlBeans = LocalKVUtil.INSTANCE.getConfigValue("platformurls");
        FrmDbOpenHelper.getInstance().clearDb();
        LocalKVUtil.INSTANCE.setConfigValue("PrivacyisAgree", isAgree);
        LocalKVUtil.INSTANCE.setConfigValue("platformurls", urlBeans);
        // Changes only the in-memory business URL; nothing is written to the store here.
        setBusinessRestUrl("");
    }

    public JSONObject getToken() {
        // Unlike initToken, the stored text is not parsed but kept as a string under
        // key_userToken, so stored {"a":1} becomes {"key_userToken":"{\"a\":1}"}.
        if (this.token == null) {
            this.token = new JSONObject();
            String tokenStr = LocalKVUtil.INSTANCE.getConfigValue("key_userToken");
            if (!TextUtils.isEmpty(tokenStr)) {
                try {
                    this.token.put("key_userToken", tokenStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return this.token;
    }

    public void setToken(JSONObject token) {
        // Memory is set first; the string form of any JSONObject is at least "{}", so the
        // emptiness check skips nothing for an object.
        this.token = token;

        String jsonStr = token.toString();
        if (!TextUtils.isEmpty(jsonStr)) {
            LocalKVUtil.INSTANCE.setConfigValue("key_userToken", jsonStr);
        }
    }

    public String getMyHeadUrl() {
        String photoUrl = getUserInfo().optString("photourl");

        return getHeadUrl(photoUrl);
    }

    public String getHeadUrl(String photoUrl) {
        if (!TextUtils.isEmpty(photoUrl) && !TextUtils.isEmpty(businessRestUrl) && !photoUrl.startsWith("http://") && !photoUrl.startsWith("https://")) {
            String prefix;
            if (businessRestUrl.contains("/rest/")) {
                prefix = businessRestUrl.substring(0, businessRestUrl.indexOf("/rest/") + 1);
            } else {
                prefix = businessRestUrl;
            }
            // A slash is added only when neither side supplies one; when both do, both are kept.
            if (prefix.endsWith("/") || photoUrl.startsWith("/")) {
            } else {
                photoUrl = "/" + photoUrl;
            }
            photoUrl = prefix + photoUrl;
        }


        return photoUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getEMPImageUrl(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return imagePath;
        }
        // The slash is added before the /rest/ search, so a base ending in "/rest" also matches:
        // "h/app/rest" becomes "h/app/rest/", then prefix "h/app/".
        String url = platformRestUrl;
        if (!url.endsWith("/")) {
            url = url + "/";
        }

        String prefix = url.contains("/rest/") ? url.substring(0, url.indexOf("/rest/") + 1) : url;

        return prefix + imagePath;
    }

    public String getV7EMPImageUrl(String imagePath) {
        String mPlatformRestUrl = platformRestUrl;
        // Drops the last seven characters of platformRestUrl, so "h/app/abcdefg" gives "h/app/"; a
        // shorter URL makes substring throw.
        String pre = mPlatformRestUrl.substring(0, mPlatformRestUrl.length() - 7);
        return pre + "file/getFile?fileName=" + imagePath + "&outname=";
    }

    public boolean pluginEnable(String pluginName) {
        boolean pluginEnable;
        // "a|b" is enabled when either part is; each part is checked recursively and the loop
        // stops at the first enabled one.
        if (pluginName.contains("|")) {
            String[] split = pluginName.split("\\|");
            pluginEnable = false;
            for (String str : split) {
                pluginEnable = pluginEnable(str);
                if (pluginEnable) {
                    return pluginEnable;
                }
            }
        } else {
            // A plugin counts as enabled only when the string resource "<name>_enable" exists and
            // equals "1"; a missing resource reads as "".
            pluginEnable = "1".equals(getAppStringValue(pluginName + "_enable"));
        }
        return pluginEnable;
    }

    /**
     * 是否启用消息访问控制
     */
    public Boolean isMsgAccessControl() {
        // True only when the stored value is exactly "1"; a missing value gives false.
        return TextUtils.equals("1", LocalKVUtil.INSTANCE.getConfigValue("msg-access-control"));
    }

    public String getAppStringValue(String stringValue) {
        // An id of 0 means no such string resource, reported as "".
        int id = ResManager.getStringInt(stringValue);
        return id != 0 ? EpointUtil.getApplication().getString(id) : "";
    }

    public String getPluginConfigValue(String stringValue) {
        return PluginConfig.getConfig(stringValue);
    }


    public void initEMPParams() {
        initBusinessRestUrl();
        initSecurityParam();
    }

    private void initChangeEnvParam() {

        int stringInt = ResManager.getStringInt("show_change_platform");
        if (stringInt == 0) {
            showChangeEnv = false;
        } else {
            showChangeEnv = TextUtils.equals(EpointUtil.getApplication().getString(stringInt), "1");
        }
    }

    private void initPlatformUrl() {

        // The field is null during construction, so this branch always runs then; the stored
        // key_PlatformURL wins only when environment switching is on and the value is non-empty.
        if (this.platformRestUrl == null || this.platformRestUrl.isEmpty() || showChangeEnv) {
            String platformRestUrl = "";
            if (showChangeEnv) {
                platformRestUrl = LocalKVUtil.INSTANCE.getConfigValue("key_PlatformURL");
            }
            this.platformRestUrl = TextUtils.isEmpty(platformRestUrl) ? EpointUtil.getApplication().getString(R.string.platform_url) : platformRestUrl;
        }
    }

    private void initOauthClientSecret() {
        int stringInt = ResManager.getStringInt(OAUTH_CLIENT_SECRET);
        if (stringInt != 0) {
            String OAUTH_CLIENT_SECRET = EpointUtil.getApplication().getString(stringInt);

            LocalKVUtil.INSTANCE.setConfigValue("oauth-client-secret", OAUTH_CLIENT_SECRET);
        }
    }

    private void initOauthClientId() {
        // Written to oauth-client-id on every construction, from stored key_AppKey when switching
        // is on and it is non-empty, otherwise from the app_key resource.
        String platformRestUrl = "";
        if (showChangeEnv) {
            platformRestUrl = LocalKVUtil.INSTANCE.getConfigValue("key_AppKey");
        }
        platformRestUrl = TextUtils.isEmpty(platformRestUrl) ? EpointUtil.getApplication().getString(R.string.app_key) : platformRestUrl;
        LocalKVUtil.INSTANCE.setConfigValue("oauth-client-id", platformRestUrl);
    }

    public void setPlatformUrl(String platformRestUrl) {
        this.platformRestUrl = platformRestUrl;
    }

    public String getPlatformType() {
        return this.platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getSecurityType() {
        return this.securityType;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;

        initSecurityParam();
    }

    private void initPlatformVersion() {
        this.platformVersion = LocalKVUtil.INSTANCE.getConfigValue("key_PlatformVersion");
    }

    private void initAppKey() {
        // With no stored override and no app_key resource, the key ends up as "".
        if ((this.appKey == null || this.appKey.isEmpty()) || showChangeEnv) {
            String appKey = "";
            if (showChangeEnv) {
                appKey = LocalKVUtil.INSTANCE.getConfigValue("key_AppKey");
            }
            if (TextUtils.isEmpty(appKey)) {
                int stringInt = ResManager.getStringInt(APP_KEY);
                if (stringInt != 0) {
                    appKey = EpointUtil.getApplication().getString(stringInt);
                }
            }

            this.appKey = appKey;
        }
    }

    private void initPlatformType() {
        // The same pattern as the platform URL: stored key_PlatformType when switching is on and
        // non-empty, else the platform resource.
        if ((this.platformType == null || this.platformType.isEmpty()) || showChangeEnv) {
            String platformType = "";
            if (showChangeEnv) {
                platformType = LocalKVUtil.INSTANCE.getConfigValue("key_PlatformType");
            }
            this.platformType = TextUtils.isEmpty(platformType) ? EpointUtil.getApplication().getString(R.string.platform) : platformType;
        }

    }

    private void initSecurityType() {
        if ((this.securityType == null || this.securityType.isEmpty()) || showChangeEnv) {
            String securityType = "";
            if (showChangeEnv) {
                securityType = LocalKVUtil.INSTANCE.getConfigValue("key_SecurityType");
            }
            this.securityType = TextUtils.isEmpty(securityType) ? EpointUtil.getApplication().getString(R.string.security_type) : securityType;
        }

    }


    /**
     * Comes only from the store, so it holds whatever was last saved under business-rest-url.
     */
    private void initBusinessRestUrl() {
        this.businessRestUrl = LocalKVUtil.INSTANCE.getConfigValue("business-rest-url");
    }

    private void initLoginState() {
        this.isLogin = "1".equals(LocalKVUtil.INSTANCE.getConfigValue("key_isLogin"));
    }

    private void initUser() {
        // The field is null during construction, so stored user info is always read here; a parse
        // failure leaves it null and getUserInfo then supplies an empty object.
        if (this.userInfo == null || TextUtils.isEmpty(this.userInfo.toString())) {
            String userData = LocalKVUtil.INSTANCE.getConfigValue("key_userInfo");
            try {
                this.userInfo = TextUtils.isEmpty(userData) ? new JSONObject() : new JSONObject(userData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initToken() {
        // Text that fails to parse leaves the token null, and getToken later rebuilds it in its
        // own string-wrapping form.
        String tokenStr = LocalKVUtil.INSTANCE.getConfigValue("key_userToken");
        if (!TextUtils.isEmpty(tokenStr)) {
            try {
                this.token = new JSONObject(tokenStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initSecurityParam() {
        // Type 1 yields two parameters, type 2 one, and any other value null parameters.
        int securityIntType = StringUtil.parse2int(securityType);
        String[] paramValue = null;
        if (securityIntType == 1) {
            paramValue = new String[2];
            try {
                String key1Str = new String(Base64.decode(LocalKVUtil.INSTANCE.getConfigValue("key1"), Base64.DEFAULT));
                StringBuilder stringBuffer = new StringBuilder(key1Str);
                // The Base64-decoded key1 text is reversed, so a decoded "cba" gives "abc".
                paramValue[0] = stringBuffer.reverse().toString();
                String exponent = new String(Base64.decode(LocalKVUtil.INSTANCE.getConfigValue("key2"), Base64.DEFAULT));
                // Decoded key2 text "2030" gives "12"; any failure above, such as a missing key,
                // bad Base64 or a non-number, sets both parameters to "".
                paramValue[1] = String.valueOf(Long.parseLong(exponent) - 2018);
            } catch (Exception e) {
                e.printStackTrace();
                paramValue[0] = "";
                paramValue[1] = "";
            }
        } else if (securityIntType == 2) {
            paramValue = new String[1];
            paramValue[0] = LocalKVUtil.INSTANCE.getConfigValue("sm2-public-key");
        }

        // Rebuilt on every call, which is how setSecurityType's new type takes effect.
        securityParam = new SecurityParam(securityIntType, paramValue);
    }

    public String getOauthMobileAuthorize() {
        String authorize = LocalKVUtil.INSTANCE.getConfigValue("oauth-mobile-authorize");
        // Falls back to "cookie" when nothing is stored.
        return TextUtils.isEmpty(authorize) ? "cookie" : authorize;
    }

    public String getOauthMobileAuthorizeUrl() {
        return LocalKVUtil.INSTANCE.getConfigValue("oauth-mobile-authorize-url");
    }

    public String[] getEjsAuthorizeDomains() {
        String ejsAuthorizeDomains = LocalKVUtil.INSTANCE.getConfigValue("ejs-authorize-domains");
        // Stored "a;b" gives ["a", "b"]; a missing or empty value gives null instead of an empty
        // array.
        return TextUtils.isEmpty(ejsAuthorizeDomains) ? null : ejsAuthorizeDomains.split(";");
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }
}
