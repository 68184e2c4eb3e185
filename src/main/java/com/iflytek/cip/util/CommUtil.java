package com.iflytek.cip.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.cip.application.CIPApplication;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Helpers shared by the screens: page font size, page callbacks, score requests, image files. */
public class CommUtil {
    private static CommUtil instance;
    private static Context context;

    public static CommUtil getInstance(Context c) {
        context = c.getApplicationContext();
        if (instance == null) {
            instance = new CommUtil();
        }
        return instance;
    }

    /** the font size the user chose for pages ("font_size" setting); 0 means the default */
    public static float getFontSize() {
        String size = ((CIPApplication) context).getString("font_size", "0");
        try {
            return Float.parseFloat(size);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** font size (sp, 16 = normal) to the WebView's text zoom percent */
    public static int exchangeFontSize(float fontSize) {
        return Math.round(fontSize * 100f / 16f);
    }

    /** "javascript: method(data)" */
    public static String formatJsMethod(String method, String data) {
        return "javascript: " + method + "(" + data + ")";
    }

    /** the page callback of a plugin call, with the data as JSON */
    public static String formatCrossJsMethod(String callbackId, Object data) {
        String json = data instanceof String ? (String) data : new Gson().toJson(data);
        return "javascript: cross.callback(" + JSONObject.quote(callbackId) + ", 10000, " + JSONObject.quote(json) + ")";
    }

    /**
     * Asks the route server for the score of an action; a score gained is kept as "scorePoint"
     * and the screens are told to show it ("showScorePop", or "showScorePopInfo" for type 1).
     */
    public static void requestScore(final Activity activity, String scoreCode, String token, final int type) {
        Map<String, String> params = new HashMap<>();
        params.put("scoreCode", scoreCode);
        params.put("token", token == null ? "" : token);
        new VolleyUtil(activity, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                SoapResult result = (SoapResult) msg.obj;
                if (result.isFlag()) {
                    JsonObject data = new JsonParser().parse(result.getData()).getAsJsonObject();
                    String point = data.has("point") ? data.get("point").getAsString() : "";
                    if (!"".equals(point) && !"0".equals(point)) {
                        ((CIPApplication) activity.getApplicationContext()).setString("scorePoint", point);
                        activity.sendBroadcast(new Intent(type == 1 ? "showScorePopInfo" : "showScorePop"));
                    }
                }
                return false;
            }
        })).init(SysCode.REQUEST_CODE.GET_SCORE, params, SysCode.HANDLE_MSG.GETSCORE, false, true, "");
    }

    /** Adds the common parameters of a page's route call (the area) to its parameters. */
    public static void requestData(boolean showDlg, String serviceCode, Map<String, String> params, Context c) {
        CIPApplication application = (CIPApplication) c.getApplicationContext();
        if (!params.containsKey("areaId")) {
            params.put("areaId", application.getString("area_code"));
        }
    }

    /** Same as requestData, and adds the user (id and token) for services that need one. */
    public static void requestDataUser(boolean showDlg, String serviceCode, Map<String, String> params, Context c) {
        requestData(showDlg, serviceCode, params, c);
        CIPApplication application = (CIPApplication) c.getApplicationContext();
        try {
            String userId = AESEncryptorUtils.decode(application.getString("userId"));
            com.iflytek.cip.domain.CIPAccount account = application.cipAccountDao.getAccountByUserId(userId);
            params.put("userId", userId);
            params.put("token", account == null ? "" : account.getToken());
        } catch (Exception e) {
            params.put("userId", "");
        }
    }

    /** the folder for the program's images */
    public static String getImgFilePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "iFlytek_SQCIP/img/");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** makes sure the file is there (its folder and an empty file are made); false if it can't be */
    public static boolean checkFile(String path) {
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** the rotation that the photo's EXIF data asks for, in degrees */
    public static int readPictureDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
