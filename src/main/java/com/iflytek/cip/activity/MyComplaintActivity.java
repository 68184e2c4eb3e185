/*
 * Opens the user's complaint list from a remote portal in a web view. It logs in through the
 * portal's app login URL, passing the decoded user id, the account's user type and a URL-encoded
 * redirect target. The app's font size is applied each time a page starts.
 */
package com.iflytek.cip.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.customview.slideScroll.XCMoveView;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.croods.cross.core.webcore.SystemWebView;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.base.BaseWebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 我的投诉
 */

public class MyComplaintActivity extends BaseWebActivity{
    /**
     * Also assigned with findViewById in onCreate.
     */
    @ViewInject(id = R.id.moveback_iv)
    private XCMoveView moveiv;
    private CIPApplication application;
    private CIPAccount cipAccount;
    private CIPAccountDao cipAccountDao;
    private String userId = "";
    private String userType = "";
    private String reUrl = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_transaction);
        application = (CIPApplication) getApplication();
        cipAccountDao = new CIPAccountDao(this);
        // If decoding throws, userId stays "" and the lookup runs with it; userType stays "" when
        // no account is found.
        try {
            userId = AESEncryptorUtils.decode(application.getString("userId"));
        }catch (Exception e) {
            e.printStackTrace();
        }
        cipAccount = cipAccountDao.getAccountByUserId(userId);
        if (cipAccount != null) {
            userType = cipAccount.getUSER_TYPE();
        }
        moveiv = (XCMoveView) findViewById(R.id.moveback_iv);
        try {
            // The redirect is encoded so its "?" and "=" travel as one parameter value:
            // "bsdt-complaint-list?mode=app" becomes "bsdt-complaint-list%3Fmode%3Dapp".
            reUrl=URLEncoder.encode("bsdt-complaint-list?mode=app","utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        loadUrl("http://portal.example/bsdt-h5/user/appLogin.do?userId="+userId+"&userType="+userType+"&redirectUrl="+reUrl);
        // The logged URL leaves out the userId parameter.
        UnicLog.i("appdebug", "我的投诉==http://portal.example/bsdt-h5/user/appLogin.do?userType="+userType+"&redirectUrl="+reUrl);

    }

    @Override
    protected ViewGroup buildWebContainer() {
        return (ViewGroup) findViewById(R.id.transaction_web_view);
    }

    @Override
    protected void onPageStarted(String url) {
        // Same font rule as the page load: a stored size of 0 keeps the web view's default zoom.
        super.onPageStarted(url);
        CommUtil.getInstance(this);
        float currentFontSize = CommUtil.getFontSize();//获取当前字体大小设置
        //判断用户是否 设置过 字体保持与APP设置一致
        if (currentFontSize != 0) {
            ((SystemWebView) mAppView.getView()).getSettings().setTextZoom(CommUtil.exchangeFontSize(currentFontSize));
        }
    }
}
