/*
 * Same flow as AboutActivity, except that the page file name comes from the "linkUrl" intent extra
 * instead of a fixed about page. refreshHtml appends that name after "/page/" in either the
 * area-specific tree or the generic tree. The font-size text zoom is applied again on every page
 * start.
 */
package com.iflytek.cip.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.croods.cross.core.webcore.SystemWebView;
import com.iflytek.mobilex.hybrid.base.BaseWebActivity;

import java.io.File;

/**
 * 关于本地H5
 */
public class AboutForH5Activity extends BaseWebActivity {

    private static final String TAG = AboutActivity.class.getSimpleName();
    private LinearLayout backbutton;
    private Gson gson;
    private CIPApplication application;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        gson = new Gson();
        application = (CIPApplication) getApplication();
        // Read once in onCreate and used as-is. A missing extra is null, and string concatenation
        // turns it into the text "null" in the path.
        url = getIntent().getStringExtra("linkUrl");

        refreshHtml();
    }


    @Override
    protected ViewGroup buildWebContainer() {
        return (ViewGroup) findViewById(R.id.about_webview);
    }

    private void refreshHtml() {
        String area_encode = application.getString("area_encode", "");
        if (!TextUtils.isEmpty(area_encode)) {
            File file = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/" + area_encode);

            if (file.exists()) {
                this.loadUrl("file://" + getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/" + area_encode + "/page/" + url);
            } else {
                this.loadUrl("file://" + getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/" + url);
            }
        } else {
            this.loadUrl("file://" + getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/" + url);
        }
    }

    @Override
    protected void onPageStarted(String url) {
        super.onPageStarted(url);
        CommUtil.getInstance(AboutForH5Activity.this);
        // The zoom is set only for a nonzero size. exchangeFontSize converts the stored size into
        // the value passed to setTextZoom.
        float fontSize = CommUtil.getFontSize();
        if (fontSize != 0) {
            ((SystemWebView) mAppView.getView()).getSettings().setTextZoom(CommUtil.exchangeFontSize(fontSize));
        }
    }
}
