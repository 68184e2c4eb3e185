/*
 * Hosts a web portal page inside a hybrid WebView and signs the user in by loading a login URL
 * that carries their id and account type. The id is decoded from app storage and the type is read
 * from the locally saved account. BsdtPlugin hands both back to page scripts and answers their
 * appInfo, userInfo and exit calls. The stored font size is reapplied as text zoom at every page
 * start. FileChooserPlugin answers web file inputs by offering a gallery pick or a camera shot,
 * and returns the chosen image, or null, through the WebView's callback.
 */
package com.iflytek.cip.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.customview.slideScroll.XCMoveView;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.LogUtil;
import com.iflytek.croods.cross.core.webcore.SystemCookieManager;
import com.iflytek.croods.cross.core.webcore.SystemWebView;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.PluginResult;
import com.iflytek.mobilex.hybrid.base.BaseWebActivity;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.mobilex.hybrid.plugin.CrossFileChooser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class HallWebActivity extends BaseWebActivity {
    private CIPApplication application;
    private String userType = "";
    private String userId = "";
    private String reUrl = "";
    /**
     * Static so the camera callback can find the file it asked the camera to write; each new
     * capture overwrites it.
     */
    public static String photoPath;
    public static final int GET_USER_INFO = 13;
    private SystemCookieManager mCookieManager;
    private CIPAccountDao cipAccountDao;
    private CIPAccount cipAccount;
    private XCMoveView moveiv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_hall);
        moveiv = (XCMoveView) findViewById(R.id.moveback_iv);
        application = (CIPApplication) getApplication();
        cipAccountDao = new CIPAccountDao(HallWebActivity.this);
        try {
            userId = AESEncryptorUtils.decode(application.getString("userId"));
            cipAccount = cipAccountDao.getAccountByUserId(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a saved account, userType stays empty and is sent as an empty parameter.
        if (cipAccount != null) {
            userType = cipAccount.getUSER_TYPE();
        }
        try {
            // The redirect path is URL-encoded so its own ? and = stay inside the redirectUrl
            // parameter instead of splitting the outer query; e.g. "ywt-hall?mode=app" becomes
            // "ywt-hall%3Fmode%3Dapp".
            reUrl = URLEncoder.encode("ywt-hall?mode=app", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String loadUrl = "http://portal.example/bsdt-h5/user/appLogin.do?" +
                "userId=" + userId +
                "&userType=" + userType +
                "&redirectUrl=" + reUrl;
        // The "userId=<id>&" segment is removed from the logged URL, so the id is not written to
        // the log.
        LogUtil.getInstance().i("网上办事大厅需要load的URL==" + loadUrl.replace("userId=" + userId + "&", ""));
        loadUrl(loadUrl);
        // 获取webview中的cookie
        SystemCookieManager cookieManager = ((SystemCookieManager) mAppView.getCookieManager());
        cookieManager.getCookie("http://portal.example/bsdt-h5/user/appLogin.do?" +
                "userId=" + userId +
                "&userType=" + userType +
                "&redirectUrl=" + reUrl);
    }

    @Override
    protected ViewGroup buildWebContainer() {
        // The web view is placed inside this view from the layout rather than in a container built
        // in code.
        return (ViewGroup) findViewById(R.id.hall_web_view);
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // Errors are routed to displayError, whose body is empty here, so no error content is
        // shown.
        displayError("", "", "", false);
    }

    @Override
    public void displayError(String string, String string2, String string3, boolean save) {
    }

    @Override
    protected void onPageStarted(String url) {
        super.onPageStarted(url);
        //恢复webview字体大小设置
        CommUtil.getInstance(this);
        // A size of 0 means none is stored and the WebView's default zoom is kept; any other value
        // is converted by exchangeFontSize into a text-zoom percentage.
        float fontSize = CommUtil.getFontSize();
        if (fontSize == 0f) {
        } else {
            ((SystemWebView) mAppView.getView()).getSettings()
                    .setTextZoom(CommUtil.exchangeFontSize(fontSize));
        }
    }

        /**
         * Actions are matched by exact name; returning false for an unknown one tells the hybrid
         * layer it was not handled.
         */
        private class BsdtPlugin extends AbsPlugin {
            private static final String APP = "appInfo";
            private static final String HALL = "userInfo";
            private static final String EXIT = "exit";
    
            @Override
            public boolean execute(final String action, String rawargs, final CallbackContext callbackContext) throws JSONException {
                boolean ret = true;
                if (APP.equals(action)) {
                    Map<String, String> jsonMap = new HashMap<String, String>();
                    jsonMap.put("loadtype", "2");
                    jsonMap.put("color", "#ff7f29");
                    String json = new Gson().toJson(jsonMap);
                    if (null != json) {
                        PluginResult r = new PluginResult(10000, json);
                        // Keeping the callback lets the script's callback stay registered after
                        // this result, so later results can reach it.
                        r.setKeepCallback(true);
                        callbackContext.sendPluginResult(r);
                    }
                } else if (HALL.equals(action)) {
                    Map<String, String> jsonMap = new HashMap<String, String>();
                    // userInfo adds to the appInfo fields the same type and id that were used in
                    // the login URL.
                    jsonMap.put("usertype", userType);
                    jsonMap.put("userId", userId);
                    jsonMap.put("loadtype", "2");
                    jsonMap.put("color", "#ff7f29");
                    String json = new Gson().toJson(jsonMap);
                    if (null != json) {
                        PluginResult r = new PluginResult(10000, json);
                        r.setKeepCallback(true);
                        callbackContext.sendPluginResult(r);
                    }
                } else if (EXIT.equals(action)) {
                    Log.d("dxw", "rawArgs: " + rawargs);
                    // rawargs must be a JSON object with an "exit" field; only the string "true"
                    // closes the activity, and any other value leaves it open.
                    String exit = ((JsonObject) new JsonParser().parse(rawargs)).getAsJsonPrimitive("exit").getAsString();
                    if ("true".equals(exit)) {
                        HallWebActivity.this.finish();
                    }
                } else {
                    ret = false;
                }
                return ret;
            }
        }
    
        private class FileChooserPlugin extends CrossFileChooser {
            @Override
            public void openFileChooser(final ValueCallback<Uri> valueCallback, String s, String s1) {
            }
    
            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams params) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(HallWebActivity.this);
                // Cancelling the dialog still answers the callback with null, because the WebView
                // waits for an answer before it offers the file chooser again.
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        valueCallback.onReceiveValue(null);
                    }
                });
                alertDialog.setTitle(R.string.options);
                alertDialog.setItems(R.array.options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Item 0 picks an existing image; parseResult turns the result into an
                            // array of URIs, or null when the pick was cancelled.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            try {
                                activityInterface.startActivityForResult(new AbsPlugin() {
                                    @Override
                                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                        Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                                        valueCallback.onReceiveValue(results);
                                    }
                                }, intent, 1);
                            } catch (Exception e) {
                                // If the picker cannot be started, the callback is answered with
                                // null so the page is not left waiting.
                                valueCallback.onReceiveValue(null);
                            }
                        } else if (which == 1) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                            // Item 1 has the camera write a full image to a file named after the
                            // current time in milliseconds in the public Pictures folder, e.g.
                            // 1234567890123.jpg.
                            File file = new File(path, System.currentTimeMillis() + ".jpg");
                            photoPath = file.getAbsolutePath();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                            try {
                                activityInterface.startActivityForResult(new AbsPlugin() {
                                    @Override
                                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                        // With EXTRA_OUTPUT set, the image is at photoPath rather
                                        // than in data, so on RESULT_OK the URI is built from that
                                        // path.
                                        if (resultCode != Activity.RESULT_OK) {
                                            valueCallback.onReceiveValue(null);
                                            return;
                                        }
                                        Uri uri = Uri.fromFile(new File(photoPath));
                                        valueCallback.onReceiveValue(new Uri[]{uri});
                                    }
                                }, intent, 1);
                            } catch (Exception e) {
                                valueCallback.onReceiveValue(null);
                            }
                        }
                    }
                });
                alertDialog.show();
                // Returning true tells the WebView this chooser request is handled here.
                return true;
            }
        }
}
