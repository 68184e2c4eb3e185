/*
 * Builds the multipart upload of one log file: a JSON "params" part describing the app, device and
 * user, and the file itself under the current randomKey. The Observable comes from the
 * token-carrying api, and Retrofit's Rx adapter sends nothing until it is subscribed.
 */
package com.quaralia.dailyrecords.restapi;

import android.os.Build;

import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 日志文件上传
 */
public class UploadApiCall {

    /**
     * Names the uploaded file; renewed after every upload so that no two uploads share a name.
     */
    private static String randomKey = UUID.randomUUID().toString();

    public static void updateRandomKey() {
        randomKey = UUID.randomUUID().toString();
    }

    public static Observable<BaseData<JsonObject>> uploaderrorlog(String url, File file) {
        // A missing trailing slash is added, so "a/rest" and "a/rest/" end up the same.
        if (!url.endsWith("/")) {
            url += "/";
        }
        ICommonInfoProvider commonInfo = EpointServiceLoader.get(ICommonInfoProvider.class);
        JsonObject params = new JsonObject();
        params.addProperty("appguid", commonInfo.getAppKey());
        params.addProperty("systemversion", Build.VERSION.RELEASE);
        params.addProperty("devicemodel", Build.MODEL);
        params.addProperty("manufacturer", Build.MANUFACTURER);
        JSONObject userInfo = commonInfo.getUserInfo();
        // Without user info the userguid is sent empty.
        params.addProperty("userguid", userInfo == null ? "" : userInfo.optString("userguid"));
        params.addProperty("filename", randomKey + ".log");
        params.addProperty("contenttype", ".log");
        // OkHttp reads the file when the body is written, so the file must still exist when the
        // request runs.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return OkHttpUtil.getApiWithToken(url, IUploadApi.class).uploaderrorlog(
                RequestBody.create(MediaType.parse("text/plain"), params.toString()),
                MultipartBody.Part.createFormData(randomKey, randomKey + ".log", fileBody));
    }
}
