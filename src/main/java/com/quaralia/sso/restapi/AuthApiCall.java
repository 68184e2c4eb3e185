/*
 * Builds Retrofit calls for the mobile login endpoints: login by password, token refresh, logout
 * and a one-time password request. Each resolves its base URL from the platform REST URL and fills
 * a form map from the SSO client config and the stored token. When the app version and security
 * setting allow, the whole map is replaced by one encrypted params field. Calls are returned
 * unexecuted, or null when the config (where taken) or the API instance is missing.
 */
package com.quaralia.sso.restapi;

import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.util.reflect.ReflectUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.platform.service.providers.ISecurityProvider;
import com.quaralia.sso.bean.SsoConfigBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AuthApiCall {

    /**
     * Lowest app version whose requests may be encrypted; compared part by part in checkCrypt.
     */
    private final static String checkcrypt = "7.3.8";


    private static final ICommonInfoProvider sCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    private static final ISecurityProvider sSecurityProvider = EpointServiceLoader.get(ISecurityProvider.class);


    /**
     * Adds a slash when missing so Retrofit resolves the relative paths under it, e.g. base a/rest
     * becomes a/rest/mobilelogin/.
     */
    private static String getOAuthUrl() {
        String apiUrl = sCommonInfoProvider.getPlatformRestUrl();
        if (!apiUrl.endsWith("/")) {
            apiUrl += "/";
        }
        return apiUrl + "mobilelogin/";
    }

    public static Call<ResponseBody> getToken(SsoConfigBean ssoConfigBean, String loginId, String password) {
        return getToken(ssoConfigBean, loginId, password, null);
    }

    public static Call<ResponseBody> getToken(SsoConfigBean ssoConfigBean, String loginId, String password, Map<String, String> extraParams) {

        if (ssoConfigBean == null) {
            return null;
        }

        // Unlike the refresh, logout and code calls, login builds its API without the token
        // variant.
        IAuthApi api = OkHttpUtil.getApi(getOAuthUrl(), IAuthApi.class);
        if (api == null) {
            return null;
        }
        Map<String, String> param = new HashMap<>();
        param.put("client_id", ssoConfigBean.oauthclientid);
        param.put("client_secret", ssoConfigBean.oauthclientsecret);
        param.put("scope", ssoConfigBean.oauthscope);
        param.put("grant_type", "password");
        param.put("username", loginId);
        param.put("password", password);
        param.put("platform", "mobile");
        // Extras are added after the fixed fields, so an extra with the same key, such as
        // platform, replaces it.
        if (extraParams != null && !extraParams.isEmpty()) {
            param.putAll(extraParams);
        }
        Map<String, String> fieldMap = new HashMap<>();
        // Encrypted mode sends a single params field holding the whole map as encrypted JSON;
        // otherwise each entry is its own form field.
        if (checkCrypt()) {
            fieldMap.put("params", sSecurityProvider.encrypt(new Gson().toJson(param), sCommonInfoProvider.getSecurityParam()));
        } else {
            fieldMap.putAll(param);
        }


        return api.getToken(fieldMap);
    }

    public static Call<ResponseBody> refreshToken(SsoConfigBean ssoConfigBean) {
        return refreshToken(ssoConfigBean, null);
    }

    public static Call<ResponseBody> refreshToken(SsoConfigBean ssoConfigBean, Map<String, String> extraParams) {

        if (ssoConfigBean == null) {
            return null;
        }

        IAuthApi api = OkHttpUtil.getApiWithToken(getOAuthUrl(), IAuthApi.class);
        if (api == null) {
            return null;
        }

        Map<String, String> param = new HashMap<>();
        param.put("client_id", ssoConfigBean.oauthclientid);
        param.put("client_secret", ssoConfigBean.oauthclientsecret);
        // The refresh token comes from the stored token, not from the config.
        param.put("refresh_token", sCommonInfoProvider.getToken().optString("refresh_token"));
        param.put("grant_type", "refresh_token");
        if (extraParams != null && !extraParams.isEmpty()) {
            param.putAll(extraParams);
        }

        Map<String, String> fieldMap = new HashMap<>();
        if (checkCrypt()) {
            fieldMap.put("params", sSecurityProvider.encrypt(new Gson().toJson(param), sCommonInfoProvider.getSecurityParam()));
        } else {
            fieldMap.putAll(param);
        }

        return api.refreshToken(fieldMap);
    }


    public static Call<ResponseBody> cancelAuthorize(SsoConfigBean ssoConfigBean) {

        if (ssoConfigBean == null) {
            return null;
        }

        IAuthApi api = OkHttpUtil.getApiWithToken(getOAuthUrl(), IAuthApi.class);
        if (api == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();

        // Logout sends only the access token; the config is checked for null but not read.
        params.put("access_token", sCommonInfoProvider.getToken().optString("access_token"));

        Map<String, String> param = new HashMap<>();
        if (checkCrypt()) {
            param.put("params", sSecurityProvider.encrypt(new Gson().toJson(params), sCommonInfoProvider.getSecurityParam()));
        } else {
            param.putAll(params);
        }

        return api.cancelAuthorize(param);
    }

    /**
     * Unlike the others this takes no config and sends an empty, unencrypted form.
     */
    public static Call<ResponseBody> getAuthCode() {

        IAuthApi api = OkHttpUtil.getApiWithToken(getOAuthUrl(), IAuthApi.class);
        if (api == null) {
            return null;
        }
        return api.getAuthCode(new HashMap<>());
    }

    private static boolean checkCrypt() {
        // Reads VERSION_NAME from the host app's BuildConfig by reflection, so the check follows
        // the app version, not this library's.
        String versionName = ReflectUtil.getField("com.quaralia.app.BuildConfig", "VERSION_NAME").toString();
        // Example: 7.3.10 against 7.3.8 compares 10 with 8 and passes, so the security setting
        // decides; 7.3.7 always gets plain fields.
        if (compareVersion(versionName, checkcrypt) >= 0) {
            return sCommonInfoProvider.getSecurityParam().isSecurityEnable();
        } else {
            return false;
        }

    }

    /**
     * Returns -1, 0 or 1; missing parts count as zero, so 7.3 equals 7.3.0.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = versionPart(x, i);
            long q = versionPart(y, i);
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        // Keeps only leading digits, so 4-beta gives 4 and beta, with none, gives 0.
        String digits = i < parts.length ? parts[i].replaceAll("^(\\d*).*$", "$1") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

}
