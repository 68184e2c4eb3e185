/*
 * Declares the contracts for a contact's detail page. The model loads the user's data from the
 * server or from local storage, each delivered as a JsonObject through a SimpleCallBack, and
 * exposes it as string maps and lists. The presenter binds that data into widgets handed over by
 * the page and builds the shortcut menu, while the view only receives showUserInfo and
 * showShortcutMenu.
 */
package com.quaralia.app.impl;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.quaralia.ui.widget.DrawableText;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * 通讯录详细信息
 */
public interface IContactDetail {

    interface IView extends IBaseView {
        /**
         * 显示用户信息
         */
        void showUserInfo();

        /**
         * 显示快捷菜单
         */
        void showShortcutMenu();
    }

    interface IModel {
        /**
         * 获取网络数据
         */
        void getServerData(SimpleCallBack<JsonObject> callBack);

        /**
         * 获取本地数据
         */
        void getLocalData(SimpleCallBack<JsonObject> callBack);

        /**
         * 添加当前联系人
         */
        void addCurrentContact();

        /**
         * 判断当前网络状态
         */
        boolean isOffline();

        /**
         * 二级单位列表，用于切换
         */
        List<Map<String, String>> getSecondOUList();
        /**
         * 获取第二个单位的路径
         */
        String getAllOuPath();

        /**
         * 获取用户基本信息
         */
        Map<String, String> getUserDetailInfo();

        /**
         * Strings the presenter needs for the mail and instant-messaging shortcuts.
         */
        String getMailSendUrl();

        String getIMPluginName();
    }

    /**
     * This presenter receives the page's Android widgets directly and fills them itself, instead
     * of handing data back to the view.
     */
    interface IPresenter extends IBasePresenter {
        /**
         * 给用户的信息
         */
        void addUserInfo(DrawableText tel, DrawableText phone, ImageView head, TextView status, LinearLayout status_parent);

        /**
         * 添加快捷方式
         */
        void addShortcutMenu(LinearLayout menu);

        /**
         * 该页面不能finish，需要判断
         */
        boolean finishPage();

        /**
         * 返回用户头像完整url
         */
        String getHeadUrl();

        /**
         * 销毁
         */
        void onDestroy();
    }

}
