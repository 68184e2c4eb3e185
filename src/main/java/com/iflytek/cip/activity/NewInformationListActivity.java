/*
 * Shows an information list page from locally stored H5 files inside a hybrid web view, and picks
 * an area-specific copy when one exists. onCreate reads the decoded user id and keeps the matching
 * account's token, then initWebView wires the retry status view and calls refreshHtml to load the
 * page. VolleyUtil posts results to a Handler that calls back into handleMessage: a success is
 * passed to the page as a JavaScript call, error code "100004" replaces the web view with a
 * no-network view, and other errors show a toast. The registered InformationPlugin hands the
 * "params" intent extra to the page through its getTitle action.
 */
package com.iflytek.cip.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.customview.CustomDataStatusView;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;
import com.iflytek.croods.cross.core.webcore.SystemWebView;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.IFlyPreferences;
import com.iflytek.mobilex.hybrid.PluginEntry;
import com.iflytek.mobilex.hybrid.base.BaseWebActivity;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import java.io.File;
import java.util.List;

import org.json.JSONException;

/**
 * 加载信息列表页面
 */
public class NewInformationListActivity extends BaseWebActivity implements View.OnClickListener,Handler.Callback {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_list);
        // View初始化
        webLayout = (LinearLayout) findViewById(R.id.web_view);
        // The activity is the Handler's callback, so messages that VolleyUtil posts to mHandler
        // reach handleMessage on the thread that ran onCreate.
        mHandler = new Handler(this);
        mVolleyUtil = new VolleyUtil(this, mHandler);
        gson = new Gson();
        cipAccountDao = new CIPAccountDao(this);
        application = (CIPApplication) getApplication();
        // The page gets this extra back unchanged through InformationPlugin's getTitle action, and
        // it is null if the intent lacks it.
        params = getIntent().getStringExtra("params");
        String id = "";

        // If decoding fails, id stays "" and the check below leaves token empty.
        try {
            id = AESEncryptorUtils.decode(application.getString("userId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        CIPAccount cipAccount = cipAccountDao.getAccountByUserId(id);
        // The token is kept only when there is a non-empty id and an account exists for it.
        if (!TextUtils.isEmpty(id) && cipAccount != null)
            token = cipAccount.getToken();
        

        initWebView();
    }

    /**
     * 说明：基类Activity调用该方法取 ViewGroup，并将其加入WebView
     *
     * @return ViewGroup 实例
     */
    @Override
    protected ViewGroup buildWebContainer() {
        return (ViewGroup) findViewById(R.id.web_view);
    }
    private CIPApplication application;
    private LinearLayout webLayout;

    private VolleyUtil mVolleyUtil;
    private CIPAccountDao cipAccountDao;
    private String token = "";
    private Gson gson;
    private CustomDataStatusView statusView;
    private String params;

    @Override
    protected void onPageStarted(String url) {
        super.onPageStarted(url);

        // 设置网页字体大小
        CommUtil.getInstance(this);
        float sizeChange = CommUtil.getFontSize();
        if (sizeChange != 0) {
            ((SystemWebView) mAppView.getView()).getSettings().setTextZoom(CommUtil.exchangeFontSize(sizeChange));
        }
    }

    /**
     * 初始化状态视图（点击重试）并加载页面
     */
    private void initWebView() {
        statusView = findViewById(R.id.cdsv_data);
        // This is the retry path after the no-network state set in handleMessage: tapping hides
        // the status view, shows the web layout again and reloads the page.
        statusView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                statusView.setVisibility(View.GONE);
                webLayout.setVisibility(View.VISIBLE);
                refreshHtml();
            }
        });
        refreshHtml();
    }

    private Handler mHandler;
    private String isAuth;
    /**
     * Picks the list page under filesDir/cip/public/wcportal/0.0.1. For area code "abc", if the
     * directory .../0.0.1/abc exists, .../0.0.1/abc/page/list-common-news.html is loaded;
     * otherwise, or when no area code is stored, the shared .../0.0.1/page/list-common-news.html
     * is loaded.
     */
    private void refreshHtml() {
        // 有本地区页面时加载本地区页面，否则加载通用页面
        String areaCode = application.getString("area_encode", "");
        if (!TextUtils.isEmpty(areaCode)) {
            File file = new File(getApplicationContext().getFilesDir().getAbsolutePath() +
                    "/cip/public/wcportal/0.0.1/" + areaCode);
            if (file.exists()) {
                loadUrl("file://" + getApplicationContext().getFilesDir().getAbsolutePath() +
                        "/cip/public/wcportal/0.0.1/" + areaCode + "/page/list-common-news.html");
            } else {
                loadUrl("file://" + getApplicationContext().getFilesDir().getAbsolutePath() +
                        "/cip/public/wcportal/0.0.1/page/list-common-news.html");
            }
        } else {
            loadUrl("file://" + getApplicationContext().getFilesDir().getAbsolutePath()+
                    "/cip/public/wcportal/0.0.1/page/list-common-news.html");
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        // Every message posted to this handler must carry a SoapResult in obj; the cast fails for
        // anything else.
        SoapResult result = (SoapResult) msg.obj;
        if (result.isFlag()) {
            // 成功
            mAppView.loadUrl(CommUtil.formatJsMethod(result.getJsMethod(), result.getData()));
        } else {
            // "100004" is treated as no network. The web layout stays hidden until the user taps
            // the status view.
            if ("100004".equals(result.getErrorCode())) {
                statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
                statusView.setTextViewTextTwo("轻点屏幕重试");

                statusView.setImageViewResource(R.drawable.no_network);
                statusView.setVisibility(View.VISIBLE);
                webLayout.setVisibility(View.GONE);
            } else {
                // This parses the error code as JSON and reads it as an int, then discards the
                // value; a code that is not numeric throws here before any toast is shown.
                new JsonParser().parse(result.getErrorCode()).getAsInt();
                String errorMsg = result.getErrorName();
                // When the error name is blank, a generic server-error text is shown instead.
                if (StringUtils.isNotBlank(errorMsg)) {
                    BaseToast.showToastNotRepeat(this, errorMsg, SysCode.TOAST_TIME);
                } else {
                    BaseToast.showToastNotRepeat(this, "服务端错误", SysCode.TOAST_TIME);
                }
            }

        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    /**
     * This is an inner, non-static class, so it reads the activity's current params field.
     */
    public class InformationPlugin extends AbsPlugin {
        @Override
        public boolean execute(String action, String rawArgs, CallbackContext callbackContext)
                throws JSONException {
            boolean hit = false;
            if (StringUtils.isEquals("getTitle", action)) {
                hit = true;
                callbackContext.success(params);
            }
            // hit stays false for any action other than "getTitle", and execute returns it as is.
            return hit;
        }
    }

    @Override
    protected void loadConfig(IFlyPreferences preferences, List<PluginEntry> entries) {
        super.loadConfig(preferences, entries);
        // The plugin is added after the base configuration has loaded, under the name
        // "InformationPlugin".
        entries.add(new PluginEntry("InformationPlugin", new InformationPlugin()));
    }


    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before onCreate assigned mVolleyUtil; the
        // dismiss runs before the base class tears down.
        if (mVolleyUtil != null) {
            mVolleyUtil.dismiss();
        }
        super.onDestroy();
    }
}
