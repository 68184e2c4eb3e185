/*
 * Sends app, device and user details to the platform REST service and returns each reply as an
 * Observable of BaseData. Each public method builds a Gson JsonObject of parameters, gets an
 * IEmpApi service object from OkHttpUtil and passes the object's string form as the single form
 * field "params". The shared ICommonInfoProvider supplies the base URL, the app key and the user
 * info. Some calls use the platform URL as it is, and others go to a sibling "frame/" path. The
 * crash-log upload first writes the log text to a local file, then sends that file as one
 * multipart part next to the JSON parameters.
 */
package com.quaralia.app.restapi;

import android.os.Build;

import com.quaralia.app.bean.UpdateBean;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.app.v820.util.UrlParse;
import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class EmpApiCall {
    /**
     * Looked up once when the class loads and shared by every method, so all URLs, app keys and
     * user details come from this one provider.
     */
    private static ICommonInfoProvider sCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    /**
     * Adds a trailing slash if it is missing, so relative endpoint paths such as "feedback"
     * resolve under the REST path. For example, "x/rest" becomes "x/rest/".
     */
    private static String getBaseUrl() {
        String baseUrl = sCommonInfoProvider.getPlatformRestUrl();
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        return baseUrl;
    }

    /**
     * Replaces the last path segment of the platform URL with "frame". For example, "x/api/rest/"
     * becomes "x/api/rest", then "x/api", then "x/api/frame/". The URL must contain a slash before
     * its last segment, because otherwise lastIndexOf returns -1 and substring throws.
     */
    private static String getBaseUrlToken() {
        String baseUrl = sCommonInfoProvider.getPlatformRestUrl();
        if (baseUrl.endsWith("/")) {
            // At this point the last slash is the final character, so this only removes it. The
            // next step can then remove the real last segment instead of an empty one.
            baseUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/"));
        }
        baseUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/"));
        baseUrl += "/frame/";
        return baseUrl;
    }

    //检查用户，获取token
    public static Observable<BaseData<JsonObject>> checkUser(String loginid) {
        /*
        | 参数名              | 类型   | 说明     |
        | :------------------ | :----- | ------- |
        | appguid             | String | 应用标识 |
        | appversion          | String | 应用版本 |
        | deviceid            | String | 设备ID   |
        | deviceinfo          | String | 设备信息 |
        | displayname         | String | 登录名称 |
        | devicedetailinfo    | String | 设备详情 |
         */
        IEmpApi empApi = OkHttpUtil.getApiWithToken(getBaseUrlToken(), IEmpApi.class);
        // When no service object is available, this method and every other one in the class
        // returns null instead of an Observable, so callers must check before subscribing.
        if (empApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        // Manufacturer, model and OS release are joined with spaces, and the same string is sent
        // as both devicedetailinfo and deviceinfo.
        String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
        params.addProperty("devicedetailinfo", deviceInfo);
        params.addProperty("displayname", loginid);
        params.addProperty("deviceid", DeviceUtil.getDeviceId(EpointUtil.getApplication()));
        params.addProperty("appguid", sCommonInfoProvider.getAppKey());
        params.addProperty("appversion", RuntimeUtil.getVersionName(EpointUtil.getApplication()));
        params.addProperty("deviceinfo", deviceInfo);
        return empApi.checkUser(params.toString());
    }

    //获取客户模块
    public static Observable<BaseData<JsonObject>> getModuleList() {
        // Like checkUser, this goes to the "frame/" base URL, while feedback, error logs and app
        // config use the plain platform URL.
        IEmpApi empApi = OkHttpUtil.getApiWithToken(getBaseUrlToken(), IEmpApi.class);
        if (empApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("appguid", sCommonInfoProvider.getAppKey());
        params.addProperty("platform", sCommonInfoProvider.getPlatformType());
        return empApi.modulelist(params.toString());
    }

    //提交意见反馈
    public static Observable<BaseData<JsonObject>> feedback(String content) {
        /*
        | 参数名       | 类型   | 说明              |
        | :----------- | :----- | :---------------- |
        | userid      | String | 用户ID              |
        | content   | String | 反馈内容      |
         */
        IEmpApi empApi = OkHttpUtil.getApiWithToken(getBaseUrl(), IEmpApi.class);
        if (empApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        // optString returns an empty string when the stored user info has no such key, so a
        // missing ID is sent as "" rather than omitted.
        params.addProperty("userid", sCommonInfoProvider.getUserInfo().optString("userguid"));
        params.addProperty("content", content);
        params.addProperty("appguid", sCommonInfoProvider.getAppKey());
        params.addProperty("deviceinfo", DeviceUtil.getDeviceInfo());
        params.addProperty("displayname", sCommonInfoProvider.getUserInfo().optString("displayname"));
        return empApi.feedback(params.toString());
    }

    /*
| 参数名            | 类型   | 说明         |
| :--------------- | :------| :----------- |
| appguid          | String | 应用标识      |
| appversion       | String | 应用版本      |
| createdate       | Long   | 错误创建时间   |
| filename         | String | 文件名称      |
| systemversion    | String | 手机系统版本   |
| devicemodel      | String | 手机型号      |
| manufacturer     | String | 手机制造商    |
| userguid         | String |Guid    |
| loginid          | String |登录名    |
| displayname      | String | 显示名      |
| contenttype      | String | 文件后缀名   |
*/
    //上传错误日志
    public static Observable<BaseData<JsonObject>> uploaderrorlog(Map<String, String> map) {
        IEmpApi empApi = OkHttpUtil.getApiWithToken(getBaseUrl(), IEmpApi.class);
        if (empApi == null) {
            return null;
        }
        // 文件名要按规则拼写，文件应用是注意文件访问所需权限
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date = new Date();
        String strKey = format.format(date);
        // 拼装样例
        JSONObject userObj = sCommonInfoProvider.getUserInfo();
        JsonObject params = new JsonObject();
        params.addProperty("appguid", sCommonInfoProvider.getAppKey());
        params.addProperty("appversion", VersionUtil.getWorkAreaVersion(EpointUtil.getApplication()));
        params.addProperty("systemversion", Build.VERSION.RELEASE);
        params.addProperty("devicemodel", Build.MODEL);
        params.addProperty("manufacturer", Build.MANUFACTURER);
        params.addProperty("userguid", userObj.optString("userguid"));
        params.addProperty("loginid", userObj.optString("loginid"));
        params.addProperty("displayname", userObj.optString("displayname"));
        params.addProperty("filename", strKey + ".crash");
        params.addProperty("contenttype", ".crash");
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The map must hold "time" in yyyy-MM-dd HH:mm:ss form. This ParsePosition variant reports
        // a mismatch by returning null instead of throwing.
        Date mDate = dataFormat.parse(map.get("time"), new ParsePosition(0));
        // Sent as epoch milliseconds, with the parsed wall-clock time read in the device's default
        // time zone.
        params.addProperty("createdate", mDate.getTime());

        // The log text goes to disk before the upload. An empty or failed write returns null here,
        // and the whole call then returns null.
        File file = errorLogFilePath(strKey, map.get("log"));
        if (file == null) {
            return null;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The JSON travels as a text/plain part named "params". The crash file is a binary part
        // whose form name and file name are both the file's name.
        return empApi.uploaderrorlog(RequestBody.create(MediaType.parse("text/plain"), params.toString()), MultipartBody.Part.createFormData(file.getName(), file.getName(), requestBody));
    }

    /**
     * 获取app参数(如logo,跳转域名，跳转地址)
     */
    public static Observable<BaseData<JsonObject>> getAppConfig() {
        IEmpApi empApi = OkHttpUtil.getApiWithToken(getBaseUrl(), IEmpApi.class);
        if (empApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("appguid", sCommonInfoProvider.getAppKey());
        return empApi.getAppParams(params.toString());
    }

    //检查手机最新版本，获取下载链接
    public static Observable<BaseData<JsonObject>> checkMobileVersion(String mobileVersion) {
        /*
        | 参数名  | 类型   | 说明   |
        | :----------- | :----- | :-------------  |
        | mobileversion      | String | 手机版本号        |
         */
        IEmpApi empApi = OkHttpUtil.getApi(getBaseUrl(), IEmpApi.class);
        // Both version checks get their service through getApi instead of getApiWithToken.
        if (empApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("mobileversion", mobileVersion);
        return empApi.checkMobileVersion(params.toString());
    }

    //检查版本更新
    public static Observable<BaseData<UpdateBean>> update() {
        /*
        | 参数名      | 类型    | 说明 |
        | :-----      | :---- | --- |
        | appguid         | String        | app标识 |
        | platform     | String | 平台
         */
        IEmpApi empApi = OkHttpUtil.getApi(getBaseUrl(), IEmpApi.class);
        if (empApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("appguid", sCommonInfoProvider.getAppKey());
        params.addProperty("platform", sCommonInfoProvider.getPlatformType());
        // Unlike the other calls, the reply data is deserialized into UpdateBean instead of a raw
        // JsonObject.
        return empApi.update(params.toString());
    }

    /**
     * 保存可靠设备
     */
    public static Observable<BaseData<JsonObject>> addReliableDevice(String sn) {
        // Uses the "frame/" base URL like checkUser, but sends camel-case keys deviceId and
        // deviceInfo, and its device string omits the OS release.
        IEmpApi empApi = OkHttpUtil.getApiWithToken(getBaseUrlToken(), IEmpApi.class);
        if (empApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("code", sn);
        params.addProperty("appversion", RuntimeUtil.getVersionName(EpointUtil.getApplication()));
        params.addProperty("devicedetailinfo", Build.MANUFACTURER + " " + Build.MODEL);
        params.addProperty("appguid", sCommonInfoProvider.getAppKey());
        params.addProperty("deviceId", DeviceUtil.getDeviceId(EpointUtil.getApplication()));
        params.addProperty("deviceInfo", Build.MANUFACTURER + " " + Build.MODEL);
        return empApi.addReliableDevice(params.toString());
    }

    /**
     * Writes the message bytes to Crash/<key>.crash under the storage path and returns that file.
     * It returns null for an empty message and for any exception, including a null message, which
     * fails inside the try block.
     */
    private static File errorLogFilePath(String key, String message) {
        // If mkdirs fails, opening the output stream below throws, and the catch block turns that
        // into a null result.
        File exceptionDir = new File(FileSavePath.getStoragePath() + "Crash/");
        if (!exceptionDir.exists()) {
            exceptionDir.mkdirs();
        }

        try {
            // getBytes uses the platform default charset, so non-ASCII log text is encoded with
            // it.
            byte[] buffStr = message.getBytes();
            // 文件大小为0时不做缓存
            if (buffStr.length == 0) {
                return null;
            }
            // The same key always maps to the same file, and FileOutputStream truncates any
            // earlier content instead of appending.
            File exceptionfile = new File(exceptionDir.getPath() + "/" + key + ".crash");
            if (!exceptionfile.exists()) {
                exceptionfile.createNewFile();
            }
            FileOutputStream output = new FileOutputStream(exceptionfile);
            try {
                output.write(buffStr);
            } finally {
                // Closing in finally releases the file handle even when write throws. That
                // exception still reaches the outer catch and yields null.
                output.close();
            }

            return exceptionfile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * UrlParse splits the full URL into a base for the service object and a query map. Retrofit
     * sends that map as query parameters on "getUserPictureNew?".
     */
    public static Observable<BaseData<JsonObject>> getHeadPicOrBackgroundColor(String url) {
        IEmpApi mEmpApi = OkHttpUtil.getApiWithToken(UrlParse.getBaseUrl(url), IEmpApi.class);
        if (mEmpApi == null) {
            return null;
        }
        return mEmpApi.getHeadPicOrBackgroundColor(UrlParse.getUrlParams(url));
    }

}
