/*
 * Drives one tab's card home screen. It loads the portal list from the key-value cache or the
 * network and tracks which portal is showing. It then fetches that portal's cards and pushes the
 * results to the view. start() shows the quick-start apps, then calls obtainPortal, which falls
 * back to getPortal when nothing is cached. Every getCards overload ends in one worker that
 * fetches cards remotely and, on error, locally. Both paths feed a shared consumer that compares
 * the new cards with the model's last list. Cache keys are a prefix plus tabGuid plus the user's
 * loginid. onDestroy disposes the held subscriptions and drops view and control.
 */
package com.quaralia.app.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;

import com.quaralia.app.R;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.PortalChildrenBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.impl.IMain;
import com.quaralia.app.impl.IMainModule;
import com.quaralia.app.impl.IMainModule.IPresenter;
import com.quaralia.app.impl.IMainModule.IView;
import com.quaralia.app.model.MainModuleModel;
import com.quaralia.app.v820.util.CacheUtil;
import com.quaralia.app.view.ChangePortalFragment;
import com.quaralia.app.view.MainActivity;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.interfaces.ILoadingView;
import com.quaralia.core.rxjava.observer.TObserver;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.workplatform.helper.WplEmpVersionHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MainModulePresenter implements IPresenter {
    protected IView view;
    protected IPageControl control;
    protected IMainModule.IModel model;
    protected String tabGuid;
    /**
     * Guid of the portal whose cards are shown. getCards(String) and the five-argument overload
     * with showLoading set it, and getCurrentPortal and refreshCardIfChange read it. The overloads
     * that take an ILoadingView only shadow it with a parameter.
     */
    protected String currentProtalGuid = "";
    /**
     * Holds the subscriptions made by obtainPortal and refreshApplicationCards so that onDestroy
     * can dispose them together.
     */
    protected CompositeDisposable compositeDisposable;

    public IView getView() {
        return view;
    }

    public IPageControl getControl() {
        return control;
    }

    public IMainModule.IModel getModel() {
        return model;
    }

    public String getTabGuid() {
        return tabGuid;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public MainModulePresenter(IPageControl control, IView view, String tabGuid) {
        compositeDisposable = new CompositeDisposable();
        this.control = control;
        this.view = view;
        this.tabGuid = tabGuid;
        // cardGetDataSuccessDeal casts the model to MainModuleModel to read showCacheTitle, so the
        // model must stay of that class.
        this.model = new MainModuleModel();
    }

    @Override
    public String getCurrentProtalGuid() {
        return currentProtalGuid;
    }

    /**
     * Searches two levels, portal groups and then their children. It returns the first child whose
     * portalguid equals currentProtalGuid, or null when nothing is cached or nothing matches.
     */
    @Override
    public PortalChildrenBean getCurrentPortal() {
        List<PortalBean> portalBeanList = model.getCachedPortalBeans();
        if (portalBeanList != null) {
            for (int i = 0; i < portalBeanList.size(); i++) {
                PortalBean item = portalBeanList.get(i);
                if (item.children != null) {
                    for (int j = 0; j < item.children.size(); j++) {
                        PortalChildrenBean children = item.children.get(j);
                        if (TextUtils.equals(children.portalguid, currentProtalGuid)) {
                            return children;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void setTitle(String title) {
        // An empty title is ignored, so the title already shown stays in place; a null view after
        // onDestroy is skipped too.
        if (!TextUtils.isEmpty(title) && view != null) {
            view.setTitle(title);
        }
    }

    @Override
    public void setBackground(String background) {
        // Unlike setTitle, an empty or null background is passed on to the view.
        if (view != null) {
            view.setBackground(background);
        }
    }

    @Override
    public void start() {
        view.showAppQuickStart(model.getAppQuickStart());
        // Passing false loads portals from cache or network without switching to a following
        // portal.
        obtainPortal(false);
    }

    @Override
    public void refreshAppQuickStart() {
        // Runs only when the helper reports a version not above 831. The request goes through the
        // main activity's presenter and model. The response is ignored here, and only a failure
        // shows up, as a toast.
        if (!WplEmpVersionHelper.INSTANCE.isBigThan831()) {
            if (control.getActivity() instanceof MainActivity) {
                IMain.IPresenter mainPresenter = ((MainActivity) control.getActivity()).getMainPresenter();
                if (mainPresenter != null) {
                    IMain.IModel mainModel = mainPresenter.getMainModel();
                    if (mainModel != null) {
                        mainModel.getAppQuickStart(new SimpleCallBack<List<QuickBean>>() {
                            @Override
                            public void onResponse(List<QuickBean> quickBeans) {

                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                                ToastUtil.toastShort(errorMsg);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public List<PortalBean> getCachedPortalBeans() {
        return model.getCachedPortalBeans();
    }

    @Override
    public void getCards(String portalGuid) {
        currentProtalGuid = portalGuid;
        // No loading indicator, not a refresh, remote fetch first, and no title callback.
        getCards(portalGuid, view, false, null);
    }

    @Override
    public void getCards(String portalGuid, boolean isRefresh, SimpleCallBack<Integer> callBackChangePortalTitle) {
        // Same as the next overload with the loading indicator shown.
        getCards(portalGuid, isRefresh, true, callBackChangePortalTitle);
    }

    @Override
    public void getCards(String portalGuid, boolean isRefresh, boolean showLoading, SimpleCallBack<Integer> callBackChangePortalTitle) {
        getCards(portalGuid, isRefresh, showLoading, false, callBackChangePortalTitle);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getCards(String portalGuid, boolean isRefresh, boolean showLoading, boolean useLocal, SimpleCallBack<Integer> callBackChangePortalTitle) {
        // The field is set before the request, so getCurrentPortal already reports the new portal
        // while cards load.
        currentProtalGuid = portalGuid;
        if (control != null) {
            if (showLoading) {
                control.showLoading();
            }
        }
        getCards(portalGuid, view, isRefresh, useLocal, callBackChangePortalTitle);
    }

    @Override
    public void refreshCardIfChange() {
        // isRefresh is true, so even an unchanged set of cards goes to updateCards with false as
        // its last argument.
        getCards(currentProtalGuid, view, true, null);
    }

    @SuppressLint("CheckResult")
    public void getCards(String currentProtalGuid, ILoadingView view, boolean isRefresh, SimpleCallBack<Integer> callBackChangePortalTitle) {
        getCards(currentProtalGuid, view, isRefresh, false, callBackChangePortalTitle);
    }

    @SuppressLint("CheckResult")
    public void getCards(String currentProtalGuid, ILoadingView view, boolean isRefresh, boolean useLocal, SimpleCallBack<Integer> callBackChangePortalTitle) {

        // Shared by the remote and local paths. first is the card list and second is passed to
        // showCardSortView as whether sort data exists. An empty list with a null second means the
        // portal was deleted. An empty list whose second is not TRUE shows the no-card status and
        // stops here.
        Consumer<Pair<List<CardDetailBean>, Boolean>> dataSetCosumer = new Consumer<Pair<List<CardDetailBean>, Boolean>>() {
            @Override
            public void accept(Pair<List<CardDetailBean>, Boolean> listBooleanPair) {
                List<CardDetailBean> lastdata = listBooleanPair.first;
                if (listBooleanPair.first != null && listBooleanPair.first.isEmpty() && listBooleanPair.second == null) {
                    MainModulePresenter.this.view.currentProtalDeleted();
                }

                if (lastdata.isEmpty() && !Boolean.TRUE.equals(listBooleanPair.second)) {
                    MainModulePresenter.this.view.showNoCardStatus(true);
                    return;
                }
                MainModulePresenter.this.view.showNoCardStatus(false);
                boolean haveSortData = listBooleanPair.second;
                MainModulePresenter.this.view.showCardSortView(haveSortData);

                // Compares with the model's last cards. Sizes [A,B] to [A,B,C] differ, so
                // updateCards gets false. Old [A,B,C] to new [C,A,B] maps {0:2,1:0,2:1}: same size
                // and no -1, so it passes true unless refreshing. Old [A,B] to new [A,D] maps
                // {0:0,1:-1}, and the -1 forces false.
                List<CardDetailBean> datas = model.getLastCardDetailBeans();
                if (datas == null) {
                    MainModulePresenter.this.view.showCards(lastdata);
                } else {
                    SparseIntArray change = getIndexDiffMapping(datas, lastdata);
                    if (datas.size() != lastdata.size() || change.indexOfValue(-1) != -1) {
                        MainModulePresenter.this.view.updateCards(change, lastdata, false);
                    } else {
                        if (isRefresh) {
                            MainModulePresenter.this.view.updateCards(change, lastdata, false);
                        } else {
                            MainModulePresenter.this.view.updateCards(change, lastdata, true);
                        }
                    }
                }
            }
        };

        // useLocal skips the network and goes straight to stored cards.
        if (useLocal) {
            getLocalCardByProtalGuid(currentProtalGuid, callBackChangePortalTitle, dataSetCosumer);
        } else {
            // Scheduler switching is tied to the given loading view. Any error falls back to the
            // local cards with the same consumer and callback, so both paths end in
            // cardGetDataSuccessDeal.
            model.getCardByProtalGuid(currentProtalGuid, tabGuid).compose(Transformer.switchSchedulers(view)).subscribe(new TObserver<Pair<List<CardDetailBean>, Boolean>>() {
                @Override
                protected void onSuccess(Pair<List<CardDetailBean>, Boolean> listBooleanPair) {
                    // onDestroy sets view to null; a late response is then dropped.
                    if (MainModulePresenter.this.view == null) {
                        return;
                    }
                    cardGetDataSuccessDeal(dataSetCosumer, listBooleanPair, callBackChangePortalTitle);
                    // After the cards are handled, the cached background and title for this tab
                    // and user are reapplied. They go straight to the view, so an empty cached
                    // title reaches it without setTitle's empty check.
                    String lastBgData = CacheUtil.readCache("showing_protalbackground_" + tabGuid + EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
                    String lastTitleData = CacheUtil.readCache("showing_protaltitle_" + tabGuid + EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
                    MainModulePresenter.this.view.setBackground(lastBgData);
                    MainModulePresenter.this.view.setTitle(lastTitleData);
                }

                @Override
                protected void onError(int errorCode, String errorMsg, JsonObject errorData) {
                    getLocalCardByProtalGuid(currentProtalGuid, callBackChangePortalTitle, dataSetCosumer);
                }
            });
        }

    }

    /**
     * Results are observed on the main thread. Success hides the view's loading and runs the
     * shared handling, which also hides the control's loading. Failure shows the no-card status
     * and reports null to the title callback.
     */
    @SuppressLint("CheckResult")
    public void getLocalCardByProtalGuid(String currentProtalGuid, SimpleCallBack<Integer> callBackChangePortalTitle, Consumer<Pair<List<CardDetailBean>, Boolean>> dataSetCosumer) {
        model.getLocalCardByProtalGuid(currentProtalGuid).observeOn(AndroidSchedulers.mainThread()).subscribe(new TObserver<Pair<List<CardDetailBean>, Boolean>>() {
            @Override
            protected void onSuccess(Pair<List<CardDetailBean>, Boolean> s) {
                if (MainModulePresenter.this.view != null) {
                    MainModulePresenter.this.view.hideLoading();
                }
                cardGetDataSuccessDeal(dataSetCosumer, s, callBackChangePortalTitle);
            }

            @Override
            protected void onError(int errorCode, String errorMsg, JsonObject errorData) {
                if (control != null) {
                    control.hideLoading();
                }
                // This is the field view, not a parameter, because this method takes no view.
                view.showNoCardStatus(true);
                if (callBackChangePortalTitle != null)
                    callBackChangePortalTitle.onResponse(null);
            }
        });
    }

    /**
     * Hides loading, then runs the consumer. The title callback gets 1 when the model's
     * showCacheTitle is set, else 0. Any exception thrown while the consumer updates the view is
     * caught and logged, and the callback then gets onFailure(0, null, null) instead of a
     * response.
     */
    public void cardGetDataSuccessDeal(Consumer<Pair<List<CardDetailBean>, Boolean>> dataSetCosumer, Pair<List<CardDetailBean>, Boolean> listBooleanPair, SimpleCallBack<Integer> callBackChangePortalTitle) {
        if (control != null) {
            control.hideLoading();
        }
        try {
            dataSetCosumer.accept(listBooleanPair);
            if (callBackChangePortalTitle != null) {
                callBackChangePortalTitle.onResponse(((MainModuleModel) model).showCacheTitle ? 1 : 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callBackChangePortalTitle != null) {
                callBackChangePortalTitle.onFailure(0,null,null);
            }
        }
    }

    /**
     * For each target index, stores the index of an equal item in source, using equals through
     * indexOf, or -1 when it is absent. Duplicates map to their first match in source. The cost is
     * target size times source size.
     */
    public <T> SparseIntArray getIndexDiffMapping(List<T> source, List<T> target) {
        SparseIntArray result = new SparseIntArray(target.size());
        for (int i = 0; i < target.size(); i++) {
            int sourceIndex = source.indexOf(target.get(i));
            result.append(i, sourceIndex);
        }
        return result;
    }

    @SuppressLint("CheckResult")
    @Override
    public void obtainPortal(boolean hasCard) {
        // The map runs on the io scheduler because it reads the local key-value store and parses
        // JSON.
        Disposable disposable = Observable.just(1).map(integer -> {
            String lodinId = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
            List<PortalBean> portalBeans = new ArrayList<>();
            // hasCard true moves to the next portal. The showing guid is removed from the
            // single-portal cache, which is rewritten, and the first remaining child becomes the
            // showing guid. Example: cache [[A,B]] showing A becomes [[B]] showing B. Cache [[A]]
            // becomes [[]], nothing is left, so type "1" portals are fetched from the network with
            // cards requested.
            if (hasCard) {
                String allName = "showing_protalguid_" + tabGuid + lodinId;
                String currentProtal = LocalKVUtil.INSTANCE.getConfigValue(allName);
                String singKey = "portal_single_" + tabGuid + lodinId;
                List<PortalBean> singlePortal = obtainCatchPortalRemoveCurrentPortal(singKey, currentProtal);
                boolean next = obtainNextDisplayPortalGuid(allName, singlePortal);
                if (next) {
                    portalBeans.addAll(singlePortal);
                } else {
                    // Nothing is added to portalBeans here, so the subscriber below does nothing
                    // and getPortal's callbacks update the screen.
                    getPortal("1", true, null, true);
                }
            } else {
                //判断全部内存中是否有缓存，如果有不走网络。
                String allKey = "portal_all_" + tabGuid + lodinId;
                portalBeans = obtainCatchPortal(allKey);
                //再判断单个缓存中是否有缓存。如果有不走网络。
                if (portalBeans == null || portalBeans.isEmpty()) {
                    String singKey = "portal_single_" + tabGuid + lodinId;
                    portalBeans = obtainCatchPortal(singKey);
                    if (portalBeans == null || portalBeans.isEmpty()) {
                        //都没有，从网络获取门户
                        getPortal("1", true, null, false);
                        // An empty list tells the subscriber to skip; the network request started
                        // above updates the view when it returns.
                        return new ArrayList<PortalBean>();
                    }
                }
            }
            return portalBeans;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(portalBeanList -> {
            // Only a non-empty list replaces the model's cached portals. The card reload is
            // requested only when moving to the next portal.
            if (portalBeanList != null && !portalBeanList.isEmpty()) {
                model.setCachedPortalBeans(portalBeanList);
                view.showPortalDatas();
                if (hasCard) {
                    view.obtainPortalCard(false);
                }
            }
        }, throwable -> {
            // Errors are only logged; the view is not told.
            EpointLogger.d(throwable::getMessage);
        });
        compositeDisposable.add(disposable);
    }

    /**
     * Returns null when the key holds nothing or when the JSON does not parse.
     */
    public List<PortalBean> obtainCatchPortal(String key) {
        String json = LocalKVUtil.INSTANCE.getConfigValue(key);
        if (!TextUtils.isEmpty(json)) {
            return gPortalBeanHelp(json);
        }
        return null;
    }


    /**
     * Only the first group's first child is checked. A first group with no children left returns
     * false even if later groups still have children. On success the chosen guid is written as the
     * showing portal.
     */
    public boolean obtainNextDisplayPortalGuid(String allName, List<PortalBean> singlePortal) {
        if (singlePortal == null || singlePortal.isEmpty()) {
            return false;
        }
        PortalBean portalBean = singlePortal.get(0);
        if (portalBean == null) {
            return false;
        }
        List<PortalChildrenBean> children = portalBean.children;
        if (children == null || children.isEmpty()) {
            return false;
        }
        PortalChildrenBean portalChildrenBean = children.get(0);
        if (portalChildrenBean == null) {
            return false;
        }
        CacheUtil.writeCache(allName, portalChildrenBean.portalguid);
        return true;
    }

    /**
     * In each group, removes the first child matching the guid. The trimmed list is written back
     * to the cache, so each call with hasCard true removes one more portal. Nothing is written
     * when nothing is cached or parsing fails.
     */
    public List<PortalBean> obtainCatchPortalRemoveCurrentPortal(String singKey, String portalguid) {
        List<PortalBean> singlePortal;
        String portalSingleCatch = LocalKVUtil.INSTANCE.getConfigValue(singKey);
        singlePortal = gPortalBeanHelp(portalSingleCatch);
        if (singlePortal != null) {
            for (PortalBean portalBean : singlePortal) {
                PortalChildrenBean chile = null;
                List<PortalChildrenBean> children = portalBean.children;
                if (children != null) {
                    for (PortalChildrenBean portalChildrenBean : children) {
                        if (TextUtils.equals(portalChildrenBean.portalguid, portalguid)) {
                            chile = portalChildrenBean;
                            break;
                        }
                    }
                    if (chile != null) {
                        children.remove(chile);
                    }
                }
            }
            Gson gson = new Gson();
            CacheUtil.writeCache(singKey, gson.toJson(singlePortal));
        }
        return singlePortal;
    }

    /**
     * Gson returns null for null or empty input. Parse exceptions are caught and logged, so null
     * also means malformed JSON.
     */
    public List<PortalBean> gPortalBeanHelp(String portalJson) {
        Gson gson = new Gson();
        List<PortalBean> singlePortal = null;
        try {
            singlePortal = gson.fromJson(portalJson, new TypeToken<List<PortalBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return singlePortal;
    }

    @SuppressLint("CheckResult")
    @Override
    public void refreshApplicationCards(List<CardDetailBean> cardData) {
        if (cardData == null || cardData.isEmpty()) {
            return;
        }
        // Each card's application list for the current portal is fetched and stored into that
        // card. flatMap merges results as they complete, so the list given to the view may not
        // keep the input order.
        Disposable disposable = Observable.fromIterable(cardData).flatMap(cardDetailBean ->
                model.getCardApplications(currentProtalGuid, cardDetailBean).map(items -> {
                    cardDetailBean.setApplicationlist(items);
                    return cardDetailBean;
                })
        ).compose(Transformer.switchSchedulers()).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<CardDetailBean>>() {
            @Override
            public void accept(List<CardDetailBean> cardDetailBeans) throws Exception {
                view.updateApplicationCards(cardDetailBeans);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
        compositeDisposable.add(disposable);
    }

    @Override
    public void updateAppQuickStart() {
        if (view != null) {
            view.showAppQuickStart(model.getAppQuickStart());
        }
    }

    @Override
    public void clickPortalChange(final ChangePortalFragment changePortalFragment) {
        // With a parsable all-portals cache, the list shows at once, the fragment is toggled, and
        // a background refresh runs with no fragment. Its success then will not toggle the
        // fragment again.
        String lodinId = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        String allName = "portal_all_" + tabGuid + lodinId;
        String cache = LocalKVUtil.INSTANCE.getConfigValue(allName);
        boolean useCatch = true;
        if (!TextUtils.isEmpty(cache)) {
            List<PortalBean> portalBeans = gPortalBeanHelp(cache);
            if (portalBeans != null) {
                useCatch = false;
                model.setCachedPortalBeans(portalBeans);
                view.showPortalDatas();
                changePortalFragment.setShowView(!changePortalFragment.getShowView());
                getPortal(MainModuleModel.GET_PORTAL_ALL, false, null, false);
            }
        }

        // Without that cache, loading is shown and the fragment is passed along, so it toggles
        // only when the network returns portals.
        if (useCatch) {
            view.showLoading();
            getPortal(MainModuleModel.GET_PORTAL_ALL, false, changePortalFragment, false);
        }
    }

    @Override
    public void getPortal(String portaltype, boolean ismain, ChangePortalFragment portalFragment, boolean isNeedGetCard) {
        // Type "1" fetches the single portal list and may pick the portal whose cards to load. Any
        // other type only refreshes the list and drives the change-portal fragment.
        if (TextUtils.equals("1", portaltype)) {
            if (WplEmpVersionHelper.INSTANCE.isBigThan831()) {
                // On versions above 831 the response is not used. The portals are read back from
                // the single-portal cache, and cards are requested with obtainPortalCard(true)
                // rather than false.
                model.getPortalInfo("", tabGuid).compose(Transformer.switchSchedulers(view)).subscribe(new TObserver<Pair<List<CardDetailBean>, Boolean>>() {
                    @Override
                    protected void onSuccess(Pair<List<CardDetailBean>, Boolean> listBooleanPair) {
                        List<PortalBean> portalBeans = obtainCatchPortal("portal_single_" + tabGuid + EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
                        // Usable only when the first group has at least one child. That child's
                        // guid becomes the showing portal before cards are requested.
                        if (!portalBeans.isEmpty() && portalBeans.get(0).children != null && !portalBeans.get(0).children.isEmpty()) {
                            view.showPortalDatas();
                            if (isNeedGetCard) {
                                CacheUtil.writeCache("showing_protalguid_" + tabGuid + EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"), portalBeans.get(0).children.get(0).portalguid);
                                view.obtainPortalCard(true);
                            }
                        } else {
                            view.showTabNoDataStatus();
                            // A card request with no usable portal counts as a failed portal
                            // change and falls back to loading all portals.
                            if (isNeedGetCard) {
                                portalChangeFail();
                                getPortal(MainModuleModel.GET_PORTAL_ALL, false, null, false);
                            } else {
                                if (view != null) {
                                    view.showTabNoDataStatus();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg, JsonObject errorData) {
                        // ismain marks calls from obtainPortal. With a card request pending it
                        // reports the failure and loads all portals; otherwise the view shows its
                        // inner cache. Calls from elsewhere only toast the error.
                        if (ismain) {
                            if (isNeedGetCard) {
                                portalChangeFail();
                                getPortal(MainModuleModel.GET_PORTAL_ALL, false, null, false);
                            } else {
                                if (view != null) {
                                    view.showInnerCache();
                                }
                            }
                        } else {
                            ToastUtil.toastShort(errorMsg);
                        }
                    }
                });
            } else {
                // On older versions the returned list is used directly instead of the cache.
                model.getPortal(tabGuid, portaltype).compose(Transformer.switchSchedulers(view)).subscribe(new TObserver<List<PortalBean>>() {
                    @Override
                    protected void onSuccess(List<PortalBean> listBooleanPair) {
                        if (view != null) {
                            if (!listBooleanPair.isEmpty() && listBooleanPair.get(0).children != null && !listBooleanPair.get(0).children.isEmpty()) {
                                view.showPortalDatas();
                                if (isNeedGetCard) {
                                    CacheUtil.writeCache("showing_protalguid_" + tabGuid + EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"), listBooleanPair.get(0).children.get(0).portalguid);
                                    view.obtainPortalCard(false);
                                }
                            } else {
                                view.showTabNoDataStatus();
                                if (isNeedGetCard) {
                                    portalChangeFail();
                                    getPortal(MainModuleModel.GET_PORTAL_ALL, false, null, false);
                                } else {
                                    if (view != null) {
                                        view.showTabNoDataStatus();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg, JsonObject errorData) {
                        if (ismain) {
                            if (isNeedGetCard) {
                                portalChangeFail();
                                getPortal(MainModuleModel.GET_PORTAL_ALL, false, null, false);
                            } else {
                                view.showInnerCache();
                            }
                        } else {
                            ToastUtil.toastShort(errorMsg);
                        }
                    }
                });
            }

        } else {
            model.getPortal(tabGuid, portaltype).compose(Transformer.switchSchedulers(view)).subscribe(new TObserver<List<PortalBean>>() {
                @Override
                protected void onSuccess(List<PortalBean> listBooleanPair) {
                    if (view != null)
                        view.hideLoading();
                    // Without a fragment, success only hides loading. With one, a non-empty result
                    // shows the portals and toggles the fragment, and an empty result shows a
                    // failure toast.
                    if (!listBooleanPair.isEmpty()) {
                        if (portalFragment != null) {
                            if (view != null) {
                                view.showPortalDatas();
                            }
                            portalFragment.setShowView(!portalFragment.getShowView());
                        }
                    } else {
                        if (portalFragment != null) {
                            ToastUtil.toastShort(control.getContext().getString(R.string.module_portal_fail));
                        }
                    }
                }

                @Override
                protected void onError(int errorCode, String errorMsg, JsonObject errorData) {
                    if (view != null)
                        view.hideLoading();
                    // On error the fragment is not toggled; a toast appears only when a fragment
                    // is given.
                    if (portalFragment != null) {
                        ToastUtil.toastShort(control.getContext().getString(R.string.module_portal_fail));
                    }
                }
            });
        }
    }

    /**
     * Shows the no-card status and the portal change failure message.
     */
    public void portalChangeFail() {
        view.showNoCardStatus(true);
        ToastUtil.toastShort(control.getContext().getString(R.string.module_portal_change_fail));
    }


    @Override
    public void onDestroy() {
        // Disposing first stops the held subscriptions. Callbacks from the card and portal
        // requests are not held here, and the null checks on view guard them.
        compositeDisposable.dispose();
        if (view != null) {
            view = null;
        }
        if (control != null) {
            control = null;
        }
    }
}
