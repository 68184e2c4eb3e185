/*
 * Declares the contracts for the start-up screen, which leads to login, the main page, the
 * security settings or a web page. The model reports stored state such as the last platform URL,
 * app key and login flags, loads launch-image settings and app configuration, and runs start-up
 * requests through SimpleCallBack. The presenter picks the launch picture, handles the skip
 * button, asks for privacy consent through PrivacyCallBack, and routes the view to goMain,
 * goLogin, goStatus or goEJSPage.
 */
package com.quaralia.app.impl;

import com.quaralia.app.bean.DefaultLanuchBean;
import com.quaralia.app.bean.FestivalLanuchBean;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

public interface IInit {

    interface IView extends IBaseView {
        /**
         * 设置跳过按钮的倒计时
         */
        void setJumpText(int second);

        /**
         * 设置跳过是否可见
         *
         * @param visibility 是否可见
         */
        void setJumpVisibility(int visibility);

        /**
         * 跳转到个人中心安全设置页面
         */
        void goStatus();

        /**
         * 隐私协议
         */
        void showTip(String tip1, String tip2);

        /**
         * 显示警告
         */
        void showWarning(String warning);

        /**
         * 显示警告窗口去除安全设置及退出登录按钮
         */
        void showWarningStatus();

        /**
         * 跳转到首页
         */
        void goMain();

        /**
         * 跳转到登录页
         */
        void goLogin();

        void goEJSPage(String params);
    }

    interface IModel {

        /**
         * Directories holding the default and festival launch images, used together with the beans
         * returned by getDefaultLanuchBean and getFestivalLanuchBeans.
         */
        String getDefaultLanuchDir();

        String getFesLanuchDir();

        String getLastPlatformURL();

        String getLastAppKey();

        String getLastSecurityType();

        String getLastPlatformType();

        boolean getIsFirst();

        boolean getIsLogin();

        void initData();

        void clearCommonInfo();

        /**
         * 请求应用配置
         */
        void requestAppConfig(SimpleCallBack callBack);

        void getTabList(SimpleCallBack<Void> callBack);

        void startMultiChannel();

        void uploadErrorLog();

        void uploadErrorLog2();

        void checkIsEnableGesturePassword(SimpleCallBack<Void> callBack);

        List<FestivalLanuchBean> getFestivalLanuchBeans();

        DefaultLanuchBean getDefaultLanuchBean();

        /**
         * 校验版本号
         */
        void checkMobileVersion(SimpleCallBack callBack);

        void appHotStart(SimpleCallBack<JsonObject> callBack);

        String getJunmUrl();

    }

    /**
     * Passed to showPrivacy, whose two strings label the refuse and accept choices that lead to
     * noAgree and agree.
     */
    interface PrivacyCallBack {
        void agree();

        void noAgree();
    }

    interface IPresenter extends IBasePresenter {
        /**
         * Gives the launch picture to display; getIsFull tells the page whether to lay it out full
         * screen.
         */
        File getLanuchPicFile();

        void appHotStart();

        /**
         * 当前是否为全屏
         */
        boolean getIsFull();

        /**
         * 显示隐私信息
         */
        void showPrivacy(PrivacyCallBack privacyCallBack, String noAgree, String agree);

        /**
         * Handles a tap on the skip button, whose countdown setJumpText shows and whose visibility
         * setJumpVisibility sets.
         */
        void clickOnJump();

        void onDestroy();

    }
}
