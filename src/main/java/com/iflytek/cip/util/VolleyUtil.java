/*
 * Each call is split across threads. request builds the JSON body and reads the url on the
 * caller's thread, then a shared pool runs the blocking HTTP exchange in post. The result is
 * posted to the main looper, where the dialog closes and the caller's handler gets the SoapResult.
 * init sends the stored user's token, and initNoAuth sends an empty one.
 */
package com.iflytek.cip.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.cip.BuildConfig;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.mobilex.uniform.ServerAPI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls a service of the CIP route server: POSTs {"serviceId", "params", "token"} as JSON to the
 * route url and hands a SoapResult to the handler with msg.what. The route url is the
 * "route_url" setting, else the one the Application gave ServerAPI, else BuildConfig.ROUTE_URL.
 */
public class VolleyUtil {
    /** errorCode when the server can't be reached or answers no JSON */
    public static final String NET_ERROR = "-1";
    /**
     * The pool is shared by every instance, so at most three calls run at once and any more wait
     * in its queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private final Context context;
    private final Handler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;
    /**
     * -1 means nothing was cancelled; a cancelled request still completes and is delivered.
     */
    private int mCancelWhat = -1;

    public VolleyUtil(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public static String getRouteUrl(Context context) {
        String url = ServerAPI.getInstance().getServerUrl();
        // The saved "route_url" setting is read with ServerAPI's url as its default, or with the
        // build constant when that url is null.
        return ((CIPApplication) context.getApplicationContext()).getString("route_url",
                url != null ? url : BuildConfig.ROUTE_URL);
    }

    public void init(String serviceId, Map<String, String> params, int what, boolean showDlg, boolean cancelable, String msg) {
        init(serviceId, params, what, showDlg, cancelable, msg, "");
    }

    public void init(String serviceId, Map<String, String> params, int what, boolean showDlg, boolean cancelable, String msg, String jsMethod) {
        request(serviceId, params, what, showDlg, cancelable, msg, jsMethod, token());
    }

    /** Same call without the user's token. */
    public void initNoAuth(String serviceId, Map<String, String> params, int what, boolean showDlg, boolean cancelable, String msg, String jsMethod) {
        request(serviceId, params, what, showDlg, cancelable, msg, jsMethod, "");
    }

    private String token() {
        CIPApplication application = (CIPApplication) context.getApplicationContext();
        try {
            // The stored userId is decoded before the lookup, and a decode or database failure, a
            // missing account or a missing token all give "".
            CIPAccount account = new CIPAccountDao(context).getAccountByUserId(AESEncryptorUtils.decode(application.getString("userId")));
            return account == null || account.getToken() == null ? "" : account.getToken();
        } catch (Exception e) {
            return "";
        }
    }

    private void request(final String serviceId, Map<String, String> params, final int what, boolean showDlg, boolean cancelable,
                         String msg, final String jsMethod, String token) {
        if (showDlg) {
            // An earlier dialog of this instance is closed first, so none is left on screen once
            // its reference is replaced.
            dismiss();
            dialog = new ProgressDialog(context);
            dialog.setMessage(msg);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // Cancelling only records which request was dropped; the network call goes on.
                    mCancelWhat = what;
                }
            });
            dialog.show();
        }
        JsonObject body = new JsonObject();
        body.addProperty("serviceId", serviceId);
        // Gson turns the string map into a JSON object, e.g. {areaId=34} becomes
        // "params":{"areaId":"34"}.
        body.add("params", new Gson().toJsonTree(params));
        body.addProperty("token", token);
        final String json = body.toString();
        final String url = getRouteUrl(context);
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final SoapResult result = post(url, json, jsMethod);
                // The result goes back to the main looper so the dialog is dismissed on the UI
                // thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        handler.sendMessage(Message.obtain(handler, what, result));
                    }
                });
            }
        });
    }

    private static SoapResult post(String url, String json, String jsMethod) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each get ten seconds, and a timeout lands in the catch as a
            // network error.
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // A status of 400 or above reads the error body, so a JSON error answer still reaches
            // the parser; a null stream leaves the body empty.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] buf = new byte[8192];
                int n;
                while (in != null && (n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
            }
            // An empty or non-JSON body throws here and becomes the NET_ERROR result.
            JsonObject answer = new JsonParser().parse(bytes.toString("UTF-8")).getAsJsonObject();
            // A missing flag counts as failure.
            return new SoapResult(answer.has("flag") && answer.get("flag").getAsBoolean(),
                    text(answer, "data"), text(answer, "errorCode"), text(answer, "errorName"), jsMethod);
        } catch (Exception e) {
            // Any exception, from opening the url to parsing, gives this one result with a fixed
            // message and keeps the caller's jsMethod.
            return new SoapResult(false, "", NET_ERROR, "网络连接失败，请稍后重试", jsMethod);
        }
    }

    private static String text(JsonObject o, String key) {
        // An absent key or JSON null gives "", and a primitive gives its plain text; an object or
        // array keeps its JSON text, e.g. {"point":5}.
        if (!o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        return o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : o.get(key).toString();
    }

    public int getmCancelWhat() {
        return mCancelWhat;
    }

    public void setmCancelWhat(int mCancelWhat) {
        this.mCancelWhat = mCancelWhat;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
