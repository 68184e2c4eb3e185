/*
 * Contract for a message list that combines tip messages and IM conversations. The model fetches
 * both lists either through callbacks or as RxJava Observables, and it keeps cached copies of
 * them. It also changes each message's top, no-disturb, ignore and delete state, answering through
 * SimpleCallBack<JsonObject>. The view receives whole lists, single-item updates and IM login
 * states. The presenter routes clicks, received MessageEvents and menu actions between the two.
 */
package com.quaralia.app.impl;

import android.content.Context;
import android.util.Pair;

import com.quaralia.app.bean.QuickBean;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface IMainMessage {
    interface IModel {

        void requestHeadUrl(boolean isNeedDownloadHead, SimpleCallBack callBack);

        /**
         * requestTipMsg and getLocalIMMsg each come as an Observable form and a callback form with
         * the same List<Map<String, Object>> result, so callers choose by whether they compose
         * with RxJava.
         */
        Observable<List<Map<String, Object>>> requestTipMsg();

        void requestTipMsg(SimpleCallBack<List<Map<String, Object>>> callBack);

        void getLocalIMMsg(SimpleCallBack<List<Map<String, Object>>> callBack);

        Observable<List<Map<String, Object>>> getLocalIMMsg();

        /**
         * The cached getters return lists directly, without a callback or Observable.
         */
        List<Map<String, Object>> getCachedTipMsgList();

        List<Map<String, Object>> getCachedImMsgList();

        /**
         * Messages are untyped Map<String, Object> records throughout, so the keys read by model,
         * presenter and view must agree.
         */
        void setTipMsgTopOrNot(Map<String, Object> msg, SimpleCallBack<JsonObject> callback);

        void setIMMsgTopOrNot(Map<String, Object> msg, SimpleCallBack<JsonObject> callback);

        void setTipMsgNoDisturb(Map<String, Object> msg, SimpleCallBack<JsonObject> callback);

        void ignoreIM(Map<String, Object> msg, SimpleCallBack<JsonObject> callback);

        void deleteIM(Map<String, Object> msg, SimpleCallBack<JsonObject> callback);

        void getLoginStatus(Context context, SimpleCallBack<JsonObject> callback);

        void loginIM(Context context, SimpleCallBack<JsonObject> callback);

        void getPCStatus(Context context, SimpleCallBack<JsonObject> callback);

        void deleteTipMsg(Map<String, Object> msg, SimpleCallBack<JsonObject> callback);

        /**
         * Each pair maps an int message type to a String. getTypePair takes one int type and
         * returns a single pair.
         */
        List<Pair<Integer, String>> getMessageTypes();

        Pair<Integer, String> getTypePair(int type);

        List<QuickBean> getAppQuickStart();
    }

    interface IView extends IBaseView {

        void refreshTip(int tips);

        void refreshItems(List<Map<String, Object>> result);

        void stopSwipeRefresh();

        void refreshTopItems(List<Map<String, Object>> tipMsgList);

        void refreshListItem(Map<String, Object> item);

        /**
         * isTop gives the view the item's new pinned state, so one method covers both pinning and
         * unpinning.
         */
        void refreshTopItem(Map<String, Object> item, boolean isTop);

        void removeListItem(Map<String, Object> item);

        void updateIMHeadPhoto();

        void showIMLoginState();

        void showIMErrorState();

        void loginError();

        void loginSuccess();

        void dealPCStatus(JsonObject result);

        void showAppQuickStart(List<QuickBean> quickBeans);
    }

    interface IPresenter extends IBasePresenter {
        void updateTipMsg();

        void updateIMMsg();

        void dealReceivedMessage(MessageEvent event);

        void updateHeadPhoto(boolean needLocalDownload);

        void onClickMessageItem(Map<String, Object> messageItem);

        void onLongClickMessageItem(Map<String, Object> messageItem);

        void onDestroy();

        void onClickMenu(Map<String, Object> menuItem, int position);

        void validateIm();

        void onImAuthChange();

        int getTips();

        void loginIM();

        void getPCStatus();

        List<Pair<Integer, String>> getMessageTypes();

        Pair<Integer, String> getTypePair(int type);

        void updateAppQuickStart();

    }
}
