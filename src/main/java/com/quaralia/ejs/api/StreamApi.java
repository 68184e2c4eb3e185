/*
 * Serves the page's "stream" bridge calls, which send HTTP requests. fetch builds a GET or POST
 * from url, method, headers and body. uploadMultipartFile builds a multipart POST with one file
 * part, first recompressing the file to PNG when its name is not already ".png", and adds optional
 * text fields. Both pass the headers and the request builder to
 * StreamRequestManager.okhttpRequest, whose SimpleCallBack forwards the response map or failure
 * message to the bridge Callback. uploadFile always fails.
 */
package com.quaralia.ejs.api;

import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.DateUtil;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.io.BitmapUtil;
import com.quaralia.ejs.control.StreamRequestManager;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.log.EpointLogger;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 描述：流数据，用于与服务器通信
 */

public class StreamApi implements IBridgeImpl {
    public static String RegisterName = "stream";

    /**
     * 功能:向服务器发送请求，并返回数据
     */
    public void fetch(IEJSFragment webLoader, EJSWebView mWebView, final JSONObject param, final Callback callback) {
        String url = param.optString("url");
        String method = param.optString("method");
        String offlineMode = param.optString("offlineMode");
        // Any casing of "true" enables offline handling, so "TRUE" counts and "yes" does not.
        boolean offline = Boolean.TRUE.toString().equalsIgnoreCase(offlineMode);
        // 300 is the fallback passed to parse2int. The interval is saved before the method is
        // checked, so a request rejected below still stores it.
        int integer = StringUtil.parse2int(param.optString("offlineInterval"), 300);
        StreamRequestManager.saveOfflineInterval(integer);
        final JSONObject header = param.optJSONObject("headers");
        String body = param.optString("body");

        // 数据的处理
        if (!(method.equals("GET") || method.equals("POST"))) {
            if (callback != null) {
                callback.applyFail("method必须是GET或者POST");
            }
            return;
        }

        Request.Builder builder = new Request.Builder().url(url);
        if (method.equals("GET")) {
            builder.get();
        } else if (method.equals("POST")) {
            // The body is URL-decoded before sending, so "a%3D1" is sent as "a=1". The content
            // type comes from the headers, with the form type as the fallback passed in.
            RequestBody requestBody = RequestBody.create(StreamRequestManager.getMediaType(header, OkHttpUtil.CONTENT_TYPE_FORM), URLDecoder.decode(body));
            builder.post(requestBody);
        }

        // 数据的请求
        StreamRequestManager.okhttpRequest(header, builder, new SimpleCallBack<Map<String, Object>>() {
            @Override
            public void onResponse(Map<String, Object> res) {
                if (callback != null) {
                    callback.applySuccess(res);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject res) {
                // When judgeAddOffline returns true, the failure is handled there and the page's
                // callback is not called from this path.
                if (!StreamRequestManager.judgeAddOffline(code, offline, param)) {
                    if (callback != null) {
                        callback.applyFail(msg);
                    }
                }
            }

        });
    }

    /**
     * 功能:支持流的友好格式
     */
    public void uploadMultipartFile(IEJSFragment webLoader, EJSWebView mWebView, final JSONObject param, final Callback callback) {

        // Logs the whole request param, including headers and the file path.
        EpointLogger.e(() -> param);

        String url = param.optString("url");
        JSONObject headers = param.optJSONObject("headers");
        JSONObject file = param.optJSONObject("file");
        JSONObject dataForm = param.optJSONObject("dataForm");
        // param must contain a "file" object, because its fields are read without a null check.
        String name = file.optString("name");
        String path = file.optString("path");
        String mediaType = file.optString("mediaType");
        String fileName = file.optString("fileName");
        // Replaces every occurrence of fileName in the URL with its URI-encoded form, so "a b.jpg"
        // becomes "a%20b.jpg".
        url = url.replace(fileName,Uri.encode(fileName));
        File saveFile = new File(path);

        // Only the original path is checked; the recompressed copy is checked separately below.
        if(!saveFile.exists()){
            callback.applyFail("file path is not exist");
            return;
        }

        if(!TextUtils.isEmpty(fileName)){
            // Only the exact endings ".png" and ".PNG" skip recompression, so "photo.Png" is
            // converted again.
            if(!fileName.endsWith(".png") && !fileName.endsWith(".PNG")){
                // The temp file name is built from the current time with the "yyyyMMddHHmss"
                // pattern and ends in "s.png".
                String saveName = DateUtil.convertDate(new Date(),"yyyyMMddHHmss") + "s.png";
                File saveFolder = new File(FileSavePath.getTempFolder());
                if (!saveFolder.exists()) {
                    saveFolder.mkdirs();
                }
                // quality defaults to 70. Only values from 1 to 99 recompress, so "100" or "0"
                // uploads the original file unchanged.
                int quality =  StringUtil.parse2int(param.optString("quality", "70"), 70);
                if(quality > 0 && quality < 100){
                    File tmp = BitmapUtil.decodeFile(path, new File(saveFolder, saveName).getPath(), 720, quality);
                    // If decodeFile returns null or a missing file, the original file is uploaded.
                    saveFile = tmp != null && tmp.exists() ? tmp : saveFile;
                }
                File finalSaveFile = saveFile;
                EpointLogger.e(()-> finalSaveFile.getPath());
            }
        }

        Request.Builder builder = new Request.Builder().url(url);
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        // Takes the multipart type from the headers, with the form type as the fallback passed in.
        bodyBuilder.setType(StreamRequestManager.getMediaType(headers, MultipartBody.FORM));
        // Part and file names are URI-encoded. The part keeps the page's fileName and mediaType
        // even when the content is the recompressed PNG.
        bodyBuilder.addFormDataPart(Uri.encode(name), Uri.encode(fileName), RequestBody.create(MediaType.parse(mediaType),
                saveFile));
        // dataForm is optional; each of its keys becomes a text part, and non-string values are
        // turned into text by optString.
        if (dataForm != null) {
            Iterator<String> dataKeys = dataForm.keys();
            while (dataKeys.hasNext()) {
                String key = dataKeys.next();
                bodyBuilder.addFormDataPart(key, dataForm.optString(key));
            }
        }
        builder.post(bodyBuilder.build());
        // 数据的请求
        StreamRequestManager.okhttpRequest(headers, builder, new SimpleCallBack<Map<String, Object>>() {
            @Override
            public void onResponse(Map<String, Object> res) {
                if (callback != null) {
                    callback.applySuccess(res);
                }
            }

            // Unlike fetch, a failure here is always reported to the page, with no offline
            // queueing.
            @Override
            public void onFailure(int code, String msg, JsonObject res) {
                if (callback != null) {
                    callback.applyFail(msg);
                }
            }

        });
    }

    /**
     * 功能:上传文件
     */
    @Deprecated
    public void uploadFile(IEJSFragment webLoader, EJSWebView mWebView, final JSONObject param, final Callback callback) {
        // Always fails with a fixed message, and no request is sent.
        callback.applyFail("此上传功能已废弃！");
    }

    /**
     * Unknown names fall to default, and no callback is called.
     */
    @Override
    public void callMethod(String methodName, IEJSFragment webLoader, EJSWebView mWebView, JSONObject param, Callback callback) {
        switch (methodName) {
            case "fetch":
                fetch(webLoader, mWebView, param, callback);
                break;
            case "uploadMultipartFile":
                uploadMultipartFile(webLoader, mWebView, param, callback);
                break;
            case "uploadFile":
                uploadFile(webLoader, mWebView, param, callback);
                break;
            default:
                break;
        }
    }

    /**
     * The same three names the switch handles.
     */
    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> methodNames = new ArrayList<>();
        methodNames.add("fetch");
        methodNames.add("uploadMultipartFile");
        methodNames.add("uploadFile");
        return methodNames;
    }
}
