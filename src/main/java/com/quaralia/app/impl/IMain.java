/*
 * Contract for the main screen that hosts tab pages. The model holds the tab list, the main pages
 * and a default index, keeps the OU list and changes OU, and runs token, user, IM and startup
 * checks through callbacks. The presenter exposes these to the view, which shows the page
 * fragments and the drawer. IDrawerListener hands out an IDrawerParent, and the main view itself
 * is one, because IView extends IDrawerParent.
 */
package com.quaralia.app.impl;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public interface IMain {

    interface IView extends IBaseView, IDrawerParent {

        void goModifyPwd(String msg, boolean isInitPwd);

        void setTips(Fragment main, int tips);

        /**
         * defaultindex selects which entry of tabsBeans is shown first, so it should be a valid
         * position in that list.
         */
        void showPageFragment(List<TabsBean> tabsBeans, int defaultindex);
    }

    interface IModel {
        void checkToken(Context context, SimpleCallBack callBack);

        void requestUserInfo(Context context, SimpleCallBack<JsonObject> callBack);

        /**
         * The callback carries no data, so the resulting tabs have to be read afterwards through
         * getTabsBean.
         */
        void getTabList(SimpleCallBack<Void> callBack);
        void dealSecondOuList();
        void checkIsEnableGesturePassword(SimpleCallBack<Void> callBack);

        List<TabsBean> getTabsBean();

        void addMainPage(List<TabsBean> mainPage);

        List<TabsBean> getMainPage();

        int getDefaultIndex();

        void setDefaultIndex(int index);

        /**
         * 判断是第一次切换到消息模块,也就是说是否是从登陆页面或选择账号页面发"TAB_SELECT_INDEX",
         * 用于标识 显示底部栏动画效果
         */
        boolean isFirstSetNot();

        boolean isFromLogin();

        void checkEMP(Context context, SimpleCallBack callBack);

        /**
         * isFrist is a boxed Boolean and may be null. The four-argument overload adds an int type
         * and types its callback result as JsonObject, while this one uses a raw SimpleCallBack.
         */
        void loginIM(Context context, Boolean isFrist, SimpleCallBack callBack);

        void loginIM(Context context, Boolean isFrist, int type, SimpleCallBack<JsonObject> callBack);

        void logoutIM(Context context);

        List<Map<String, String>> getChangeOuList();

        void changeOU(final int which, final SimpleCallBack callBack);

        void requestSecondOuList(SimpleCallBack callBack);

        void getAppQuickStart(SimpleCallBack<List<QuickBean>> callBack);
        void checkLoginId(SimpleCallBack<JsonObject> callBack);
        void appHotStart(SimpleCallBack<JsonObject> callBack);
    }

    interface IDrawerParent {
        void openDrawer();

        void closeDrawer();

        boolean isOpen();
    }

    interface IDrawerListener {

        void showDrawParent();

        IDrawerParent getDrawerParent();
    }

    interface IPresenter extends IBasePresenter {
        void showTipDialog();

        void onDestroy();

        void checkUpdateApp();

        List<TabsBean> getTabsBean();

        void setPageList(List<TabsBean> mainPage);

        void showPageFragment();

        TabsBean getMainPage(int index);

        /**
         * Exposes the presenter's model so other code can read the same tab and OU state the
         * presenter works with.
         */
        IModel getMainModel();

        void setSelectTabGuid(String guid);

        void checkModifyInitPwd();

        void checkLoginId();

        void checkUser();

        void getAppQuickStart();

        void onReceiveMsg(MessageEvent event);
        void appHotStart();
    }
}
