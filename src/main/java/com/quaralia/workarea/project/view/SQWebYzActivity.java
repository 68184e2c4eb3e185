/*
 * Shows a mobile cloud-signing web page in a WebView and exposes this activity to its scripts as
 * the "signet" bridge. The start URL comes from the "url" intent extra, or from a config value
 * when that extra is empty. Each page load records its host in pageHost. The signing, user-info,
 * page-opening and download calls compare pageHost with the start URL's host before acting.
 * Results go back to the page by loading a "javascript:callback(...)" URL on the UI thread, with
 * the value quoted as a JSON string. File inputs open the system picker, and onActivityResult
 * hands the chosen Uri back to the WebView's pending callback.
 */
package com.quaralia.workarea.project.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.LifecycleOwner;

import cn.org.bjca.signet.mobile.android.synergysignature.api.BJCASynergySignatureApi;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.DispatchResultCallBack;

import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.scan.CaptureHelper;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workarea.R;
import com.quaralia.workarea.view.CstMainActivity;
import com.quaralia.workplatform.util.WplOpenUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动云签
 */
public class SQWebYzActivity extends FrmBaseActivity
{

    /**
     * Created in onCreate; every bridge reply is loaded into it from the UI thread.
     */
    private WebView webView;

    /**
     * Resolved once for the class and shared by getuserinfo and getinfobytype.
     */
    private static final ICommonInfoProvider sCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    /**
     * appId and serverUrl are read from config when the activity object is built, and are passed
     * to every signetDispatch call.
     */
    private String appId = LocalKVUtil.INSTANCE.getConfigValue("ejs_yzappid");

    private String serverUrl = LocalKVUtil.INSTANCE.getConfigValue("ejs_yzserverUrl");

    /**
     * Host of this start URL is what fromStartPage checks pages against.
     */
    public String url = "";

    /**
     * Volatile because onPageStarted writes it on the UI thread while bridge methods read it on
     * the WebView's JavaScript thread.
     */
    private volatile String pageHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_webyz);
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = LocalKVUtil.INSTANCE.getConfigValue("ejs_qzmodel_url");
        }
        webView = (WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach every @JavascriptInterface method below through window.signet.
        webView.addJavascriptInterface(SQWebYzActivity.this, "signet");
        webView.setWebChromeClient(new WebChromeClient()
        {

            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // Held until onActivityResult or clearUploadMessage answers it; returning true
                // tells the WebView the app will deliver the result.
                mUploadCallBackAboveL = filePathCallback;
                SQWebYzActivity.this.showFileChooser();
                return true;
            }

            // Older WebChromeClient overloads, left empty.
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                // 该方法属性@hide，所以不加注解
            }

            public void openFileChooser(ValueCallback uploadFile, String acceptType) {
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile) {
            }
        });
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                // Updated on every navigation, so a page that moves to another host loses bridge
                // access until it returns; a URL with no host stores null.
                pageHost = Uri.parse(pageUrl).getHost();
            }
        });
        webView.loadUrl(url);

        webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                try
                {
                    // 指定下载地址
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Here url is the download parameter, not the activity's start URL field.
                    Uri contentUrl = Uri.parse(url);
                    intent.setData(contentUrl);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    // Any failure, including no app able to view the link, is only logged.
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web history and only leaves the screen when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * signet 只回应与起始页同一站点的页面
     */
    private boolean fromStartPage() {
        // Example: start URL host h1 and current page host h1 gives true; page host h2 gives
        // false, and the calling bridge method returns without invoking the page callback.
        return TextUtils.equals(pageHost, Uri.parse(url).getHost());
    }

    @JavascriptInterface
    public void transmit(final String method, final String params, final String callbackName) {
        if (!fromStartPage()) return;
        // method and params go to the signing SDK unchanged; the callback below turns its result
        // into a page call.
        BJCASynergySignatureApi.signetDispatch(SQWebYzActivity.this, serverUrl, appId, method, params,
                new DispatchResultCallBack()
                {
                    @Override
                    public void onResult(final String result) {
                        System.out.println("--" + method + ": " + result);
                        // The WebView may only be driven from the UI thread, so the reply is
                        // posted there.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run() {
                                // For callbackName "cb" and result {"a":1} this loads
                                // javascript:cb("{\"a\":1}"); a null result becomes the text
                                // "null".
                                webView.loadUrl("javascript:" + callbackName + "("
                                        + JSONObject.quote(String.valueOf(result)) + ")");
                            }
                        });
                    }
                });
    }

    @JavascriptInterface
    public void getuserinfo(final String callbackName) {
        if (!fromStartPage()) return;
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                JSONObject userInfo;
                try
                {
                    // Parsing the provider's JSON text builds a new object, so the removals below
                    // do not change the provider's own object; on a parse error the page callback
                    // is never called.
                    userInfo = new JSONObject(sCommonInfoProvider.getUserInfo().toString());
                }
                catch (JSONException e)
                {
                    return;
                }
                // These three keys are dropped before the data reaches the page.
                userInfo.remove("backgroundcolor");
                userInfo.remove("complexpassword");
                userInfo.remove("complexpasswordmsg");
                webView.loadUrl("javascript:" + callbackName + "(" + JSONObject.quote(userInfo.toString()) + ")");
            }
        });
    }

    @JavascriptInterface
    public void getinfobytype(final String type, final String callbackName) {
        if (!fromStartPage()) return;
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                JSONObject userInfo = sCommonInfoProvider.getUserInfo();
                // optString yields "" for an absent key, so an unknown type still calls back with
                // an empty string.
                webView.loadUrl("javascript:" + callbackName + "(" + JSONObject.quote(userInfo.optString(type)) + ")");
            }
        });
    }

    @JavascriptInterface
    public void scan(final String callbackName) {

        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                //  开启扫码并将数据回传
                CaptureHelper.INSTANCE.startScan(false, null, new Function1<String, Unit>()
                {
                    @Override
                    public Unit invoke(String result) {
                        // The scanned text is quoted as a JS string literal in the same way as the
                        // other replies.
                        webView.loadUrl("javascript:" + callbackName + "("
                                + JSONObject.quote(String.valueOf(result)) + ")");
                        return null;
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void close() {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                SQWebYzActivity.this.finish();
            }
        });

    }

    @JavascriptInterface
    public void goMainPage() {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                // Opens the main screen and then closes this one.
                Intent intent = new Intent(pageControl.getContext(), CstMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @JavascriptInterface
    public void openPage(final String url, final boolean close) {
        if (!fromStartPage()) return;
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                // url is the parameter given by the page; when close is true this screen finishes
                // after handing the URL off.
                WplOpenUtil.INSTANCE.openUrl((LifecycleOwner)pageControl.getActivity(), url);
                if (close)
                {
                    finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void downLoad(final String url) {
        if (!fromStartPage()) return;
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                // 指定下载地址
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Same viewing intent as the download listener, but only a missing handler is
                // caught here.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri contentUrl = Uri.parse(url);
                intent.setData(contentUrl);
                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Links the picker started in showFileChooser to the result handled in onActivityResult.
     */
    public final static int REQUEST_CODE_FILE_CHOOSER = 10001;

    ValueCallback mUploadCallBackAboveL;

    ValueCallback mUploadCallBack;

    private void showFileChooser() {
        // 调用系统文件管理器
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is allowed, limited to content that can be opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try
        {
            // If no app can pick files, the exception is swallowed and no result arrives.
            startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE_FILE_CHOOSER);
        }
        catch (ActivityNotFoundException ex)
        {
            // 没有文件管理器的界面
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILE_CHOOSER && resultCode == RESULT_OK && data != null)
        {
            // The page receives one Uri, the one in data.getData().
            mUploadCallBackAboveL.onReceiveValue(new Uri[] {
                    data.getData()
            });
            mUploadCallBackAboveL = null;
        }
        // Runs after every activity result, whatever the request code; a callback still pending
        // gets null, which the WebView treats as a cancelled pick.
        clearUploadMessage();
    }

    /**
     * 清除mUploadCallBackAboveL / mUploadCallBack回传内容
     */
    private void clearUploadMessage() {
        // Each callback is answered once and then dropped, so it is never called twice.
        if (null != mUploadCallBackAboveL)
        {
            mUploadCallBackAboveL.onReceiveValue(null);
            mUploadCallBackAboveL = null;
        }
        if (null != mUploadCallBack)
        {
            mUploadCallBack.onReceiveValue(null);
            mUploadCallBack = null;
        }
    }
}
