/*
 * Contract for a portal page made of cards. The model returns portals, cards and card applications
 * as RxJava Observables and keeps cached portal and card beans. The presenter tracks the current
 * portal, loads its cards and pushes them to the view. The view also extends ILoadingView and
 * shows empty, sort, cache and quick-start states.
 */
package com.quaralia.app.impl;

import android.util.Pair;
import android.util.SparseIntArray;

import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.PortalChildrenBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.view.ChangePortalFragment;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.interfaces.ILoadingView;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

import io.reactivex.Observable;

import java.util.List;

public interface IMainModule {
    interface IView extends IBaseView, ILoadingView {

        void setTitle(String portalTitle);

        void setBackground(String background);

        void showCards(List<CardDetailBean> cards);

        /**
         * The SparseIntArray maps int keys to int values without boxing. requestLatestData is
         * passed alongside the cards so the view knows whether fresh data is wanted.
         */
        void updateCards(SparseIntArray refreshScrollStates, List<CardDetailBean> cards, boolean requestLatestData);

        void showNoCardStatus(boolean isCustomPortal);

        void showCardSortView(boolean show);

        void currentProtalDeleted();

        void obtainPortalCard();

        void obtainPortalCard(boolean showLoading);

        void showPortalDatas();

        void stopSwipeRefresh();

        void updateApplicationCards(List<CardDetailBean> cards);

        void showTabNoDataStatus();

        void showInnerCache();

        void showAppQuickStart(List<QuickBean> quickBeans);
    }

    interface IModel {
        List<QuickBean> getAppQuickStart();

        List<PortalBean> getCachedPortalBeans();

        List<CardDetailBean> getCachedCardDetailBeans();

        void setCachedPortalBeans(List<PortalBean> portalBeans);

        Observable<List<PortalBean>> getPortal(String portalGuid, String ouGuid);

        /**
         * Each card query emits a Pair: the first item is the card list and the second is a
         * Boolean flag. The three sources differ in taking a card style, an OU guid, or only a
         * portal guid.
         */
        Observable<Pair<List<CardDetailBean>, Boolean>> getPortalInfo(String portalGuid, String cardStyle);

        Observable<Pair<List<CardDetailBean>, Boolean>> getCardByProtalGuid(String portalGuid, String ouGuid);

        Observable<Pair<List<CardDetailBean>, Boolean>> getLocalCardByProtalGuid(String portalGuid);

        List<CardDetailBean> getLastCardDetailBeans();

        Observable<List<ApplicationBean>> getCardApplications(String guid, CardDetailBean card);
    }

    interface IPresenter extends IBasePresenter {
        void clickPortalChange(ChangePortalFragment changePortalFragment);

        List<PortalBean> getCachedPortalBeans();

        void setTitle(String portalTitle);

        void setBackground(String background);

        void getCards(String portalGuid);

        /**
         * This is the widest getCards overload. The shorter ones drop showLoading, then
         * isFilterCardList, then isRefresh and the callback, and the callback reports an Integer.
         */
        void getCards(String portalGuid, boolean isRefresh, boolean isFilterCardList, boolean showLoading, SimpleCallBack<Integer> callBack);

        void getCards(String portalGuid, boolean isRefresh, boolean isFilterCardList, SimpleCallBack<Integer> callBack);

        void getCards(String portalGuid, boolean isRefresh, SimpleCallBack<Integer> callBack);

        String getCurrentProtalGuid();

        PortalChildrenBean getCurrentPortal();

        /**
         * needSwitchProtal and refresh are separate flags, so a portal can be reloaded without
         * switching to it. The ChangePortalFragment is passed along with them.
         */
        void getPortal(String portalGuid, boolean needSwitchProtal, ChangePortalFragment changePortalFragment, boolean refresh);

        void refreshCardIfChange();

        void onDestroy();

        void obtainPortal(boolean showLoading);

        void refreshApplicationCards(List<CardDetailBean> cards);

        void updateAppQuickStart();

        void refreshAppQuickStart();
    }
}
