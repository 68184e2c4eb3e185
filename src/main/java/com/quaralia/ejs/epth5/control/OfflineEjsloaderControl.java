/*
 * Loads an offline mini-program package into the WebView and keeps it current. loadPage resolves
 * the URL, and checkBean parses it and builds the file manager and update checker. loadNormalEpth5
 * then reads the stored detail on the io scheduler, settles isLasted to decide whether the local
 * copy is shown at once, and only then asks the server through the update checker.
 * onGetUpdateCheckResult vets the result against the EJS version and routes success to
 * onUpdateCheckSuccess, which leads to showNormalEpth5, showEpth5IndexPage and loadUrl. isLasted
 * and isContentShowing are shared by these steps and pick the UI each callback shows.
 */
package com.quaralia.ejs.epth5.control;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.fragment.app.FragmentActivity;

import com.quaralia.constants.ApiError;
import com.quaralia.core.net.CallbackTransformResult;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.control.WebloaderControl;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5DetailBean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.epth5.bean.IEpth5DetailBean;
import com.quaralia.ejs.epth5.bean.PluginJsonBean;
import com.quaralia.ejs.epth5.common.Epth5FileManager;
import com.quaralia.ejs.epth5.db.Epth5PriDbUtil;
import com.quaralia.ejs.epth5.updater.UpdateChecker;
import com.quaralia.ejs.epth5.view.OfflineEjsFragment;
import com.quaralia.ejs.h5applets.bean.NavStyleConfig;
import com.quaralia.ejs.restapi.IEpth5Api;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.plugin.router.PluginRouter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;

public class OfflineEjsloaderControl extends WebloaderControl implements IEpth5LoaderControl {

    /**
     * Set in both error handlers to whether DeviceUtil reports network type -1 at the time of
     * failure; nothing in this class resets it.
     */
    public boolean gotNetworkError;

    public NavStyleConfig pageNavStyle;
    protected Epth5FileManager epth5FileManager;
    protected UpdateChecker updateChecker;
    /**
     * Holds every subscription made here; after onDestroyView disposes it, RxJava disposes any
     * newly added subscription at once.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Becomes true in loadUrl; while false, onGetDetailBeanOnMain shows the loading overlay.
     */
    protected boolean isContentShowing = false;
    protected Epth5Bean epth5Bean;
    protected final OfflineEjsFragment offlineEjsFragment;
    /**
     * Volatile because getLocalEpth5Detail writes it on the io scheduler and the main thread reads
     * it. When true the local copy is already shown, so success callbacks skip showing it again
     * and most server errors are ignored.
     */
    protected volatile boolean isLasted = false;//是否是最新版本
    protected boolean isCard;

    public OfflineEjsloaderControl(OfflineEjsFragment offlineEjsFragment, EJSBean bean, Epth5Bean epth5Bean, EJSWebView wv) {
        super(offlineEjsFragment, bean, wv);
        this.epth5Bean = epth5Bean;
        this.offlineEjsFragment = offlineEjsFragment;
        setCard(false);
    }

    @Override
    public boolean isContentShowing() {
        return isContentShowing;
    }

    public void setContentShowing(boolean contentShowing) {
        isContentShowing = contentShowing;
    }

    @Override
    public UpdateChecker getUpdateChecker() {
        return updateChecker;
    }

    public boolean isCard() {
        return isCard;
    }

    public void setCard(boolean card) {
        isCard = card;
    }

    @Override
    public String getAppid() {
        if (epth5Bean != null) {
            return epth5Bean.getAppid();
        }
        return "";
    }

    @Override
    public boolean isDebug() {
        if (epth5Bean != null) {
            return epth5Bean.isDebug();
        }
        return true;
    }

    @Override
    public Epth5Bean getEpth5Bean() {
        return epth5Bean;
    }

    public Epth5FileManager getEpth5FileManager() {
        return epth5FileManager;
    }

    @Override
    public void loadPage() {
        offlineEjsFragment.setEpth5NavStyle(pageNavStyle);
        if (bean == null) {
            offlineEjsFragment.showEpth5LoadError();
            return;
        }
        String realPageUrl = bean.pageUrl;
        if (realPageUrl == null) {
            offlineEjsFragment.showEpth5LoadError();
            return;
        }
        // Absolute network, file or asset URLs are loaded at once; there is no return, so
        // checkBean and one branch below still run.
        if (epth5Bean != null && (URLUtil.isNetworkUrl(realPageUrl) || URLUtil.isFileUrl(realPageUrl)
                || URLUtil.isAssetUrl(realPageUrl))) {//目前判断兼容epth5的打开方式
            String pageUrl = dealLoadUrl(bean.pageUrl);
            loadUrl(pageUrl);
        }
        checkBean(bean.pageUrl);//不处理相对路径
        // epth5Bean is non-null here because checkBean creates it when missing; uriBean is set
        // only if the URL parsed as an epth5 URI.
        if (epth5Bean.epth5UriBean != null) {//epth5格式的网址
            loadEpth5();
        } else {
            //加载普通页面
            loadNormalUrl(realPageUrl);
        }
    }

    /**
     * 解析页面地址，并初始化epth5的文件管理和更新检查
     */
    protected void checkBean(String url) {
        if (epth5Bean == null) {
            epth5Bean = new Epth5Bean();
        }
        if (epth5Bean.epth5UriBean == null) {
            Epth5UriBean uriBean = Epth5UriBean.parse(url);//uri不合法时返回null
            if (uriBean != null) {
                epth5Bean.epth5UriBean = uriBean;
            }
        }

        // Both objects are rebuilt on every call for the current app id and the URI's debug flag;
        // forceReloadEpth5 and getServerEpth5Detail need updateChecker to exist.
        if (epth5Bean.epth5UriBean != null) {
            String appid = getAppid();
            epth5FileManager = new Epth5FileManager(appid, epth5Bean.epth5UriBean.isDebug());
            updateChecker = new UpdateChecker(appid, epth5Bean.epth5UriBean.isDebug(), epth5FileManager);
            // Both listeners hop to the UI thread before touching the fragment and do nothing once
            // getActivity returns null.
            updateChecker.setCompareResultListener((integer, preGetDetail) -> {
                FragmentActivity activity = offlineEjsFragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> offlineEjsFragment.showProgress(integer == 3));
                }
            });
            updateChecker.addProgressListener(percent -> {
                FragmentActivity activity = offlineEjsFragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> offlineEjsFragment.updateLoadingProgress(percent));
                }
            });
        }
    }
    /**
     * 已确定是epth5了在执行
     */
    protected void loadEpth5() {
        loadNormalEpth5();
    }
    /**
     * 强制重新下载
     */
    public void forceReloadEpth5() {
        // Clearing both flags lets onGetDetailBeanOnMain show the loading overlay and
        // onUpdateCheckSuccess show the page after the forced download.
        isContentShowing = false;
        isLasted = false;
        Observable<IEpth5DetailBean> serverObservable = getServerEpth5Detail();
        if (serverObservable != null) {
            Observable<CallbackTransformResult<? extends IEpth5DetailBean, Void>> downloadObservable = updateChecker.forceDownload(serverObservable);
            onGetUpdateCheckResult(downloadObservable);
        } else {
            offlineEjsFragment.showEpth5LoadError();
        }
    }

    /**
     * 加载普通EPTH5网址
     */
    protected void loadNormalEpth5() {
        // The server check starts only after the local stage has settled isLasted and shown any
        // latest local copy.
        Disposable disposable = getLocalEpth5Detail().subscribe((IEpth5DetailBean bean) -> {  // bean 本地的epth数据实体
            Observable<IEpth5DetailBean> serverObservable = getServerEpth5Detail();
            if (serverObservable != null) {
                Observable<CallbackTransformResult<? extends IEpth5DetailBean, Void>> checkObservable = updateChecker.check(serverObservable);
                onGetUpdateCheckResult(checkObservable);
            } else {
                offlineEjsFragment.showEpth5LoadError();
            }
        }, throwable -> {
            // A failure in the local stage ends the flow here: no server check is made and only
            // the network flag changes.
            gotNetworkError = DeviceUtil.getNetWorkType(EpointUtil.getApplication()) == -1;
            throwable.printStackTrace();
        });
        disposables.add(disposable);
    }

    protected void onGetUpdateCheckResult(Observable<CallbackTransformResult<? extends IEpth5DetailBean, Void>> checkObservable) {
        // The config is read inside the steps below, after the check has run.
        Disposable disposable = checkObservable.map(baseResult -> {
            PluginJsonBean localConfig = epth5FileManager.getEpth5Config();
            if (baseResult.isSuccess() && localConfig != null) {
                boolean acceptVersion = updateChecker.checkEjsVersion(localConfig);
                if (!acceptVersion) {
                    baseResult.error(UpdateChecker.ERROR_EJS_INCOMPATIBLE, EpointUtil.getApplication().getString(com.quaralia.ejs.R.string.epth5_ejs_version_incompatible), null);
                }
            }
            return baseResult;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResult -> {
            if (baseResult.isSuccess()) {
                onUpdateCheckSuccess(baseResult);
            } else {
                // Throwing from onNext makes RxJava dispose the subscription and pass the ApiError
                // to the error consumer below, so failed results and stream errors share one
                // handler.
                throw new ApiError(baseResult.code, baseResult.message, baseResult.errorData);
            }
        }, throwable -> {
            if (throwable instanceof ApiError) {
                int errorCode = (((ApiError) throwable).getCode());
                // With a latest local copy shown, only EJS incompatibility and EPTH5_DOWN are
                // surfaced; otherwise every API error code is shown.
                if (isLasted) {
                    if (errorCode == UpdateChecker.ERROR_EJS_INCOMPATIBLE || errorCode == IEpth5Api.EPTH5_DOWN) {//当判断接入EJS和epth5是否适合最新的时候
                        offlineEjsFragment.showEpth5ErrorStatus(errorCode);
                    }
                } else {
                    offlineEjsFragment.showEpth5ErrorStatus(errorCode);
                }
            } else if (!isLasted) {
                if (epth5FileManager.getEpth5Config() == null) {
                    offlineEjsFragment.showEpth5LoadError();
                } else {
                    onUpdateCheckSuccess(null);
                }
            }
            gotNetworkError = DeviceUtil.getNetWorkType(EpointUtil.getApplication()) == -1;
            throwable.printStackTrace();
        });
        disposables.add(disposable);
    }

    //更新下载完成之后显示网址或者无更新存在显示网址，其中有一个统一的入口
    protected void onUpdateCheckSuccess(CallbackTransformResult<? extends IEpth5DetailBean, Void> baseResult) {
        // When isLasted is true, onGetDetailBeanOnMain has already shown the local copy.
        if (!isLasted) {
            showNormalEpth5();
        }
    }

    protected Observable<IEpth5DetailBean> getLocalEpth5Detail() {
        // just(1) only starts the chain; the database read and file checks run on the io
        // scheduler, and a missing stored detail becomes an empty Epth5DetailBean so later steps
        // never get null.
        return Observable.just(1).map(input -> {
            Epth5PriDbUtil priDbUtil = Epth5PriDbUtil.getEpth5PriDbUtil(getAppid(), isDebug());
            IEpth5DetailBean epth5Detail = priDbUtil.getEpth5Detail();
            if (epth5Detail == null) {
                epth5Detail = new Epth5DetailBean();
            }
            return epth5Detail;
        }).map(epth5Detail -> {//当  本地无效而且下载完成，这个就设置为true了
            // A freshly extracted package is renamed into place first; if that works, the local
            // copy counts as latest unless updateNow() is true.
            if (epth5FileManager.localEpth5DeCompressedResourceAvailable()) {
                boolean lastedRename = epth5FileManager.renameDeCompressedDir();//解压后修改为地址 判断本地还是需要用这个最新的
                if (lastedRename) {
                    isLasted = !epth5Detail.updateNow();//更新之后是不是马上生效？
                }
            }
            // Checked again against whatever is now in place: resources present with updateNow()
            // false give isLasted true and the page shows without waiting for the server; no
            // resources leave isLasted unchanged.
            if (epth5FileManager.localEpth5ResourceAvailable()) {//当  文件内有资源
                isLasted = !epth5Detail.updateNow();//依然会判断一下是否是最新的  这个是已经本地化的了
            }
            return epth5Detail;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Function<IEpth5DetailBean, IEpth5DetailBean>() {
            //当  每次第一次getLocalEpth5Detail的时候会执行这个方法 过滤返回值给后面使用
            @Override
            public IEpth5DetailBean apply(IEpth5DetailBean epth5DetailBean) throws Exception {
                // Main thread, fromServer false: this call is where a latest local copy gets
                // shown.
                onGetDetailBeanOnMain(epth5DetailBean, false);
                return epth5DetailBean;
            }
        });
    }

    /**
     * 请求服务器的小程序详情
     */
    protected Observable<IEpth5DetailBean> getServerEpth5Detail() {
        // A null result makes callers show the load error.
        Observable<BaseData<IEpth5DetailBean>> serverDetail = updateChecker.getServerDetailObservable(isCard,epth5Bean);
        if (serverDetail != null) {
            return serverDetail.compose(Transformer.switchSchedulers()).map(iEpth5DetailBeanBaseData -> {
                BaseData.StatusBean statusBean = iEpth5DetailBeanBaseData.getStatus();
                // A missing status, codes other than 1 or 200, and a non-network download URL all
                // become ApiError, code -1 for the first and last, and reach the handler in
                // onGetUpdateCheckResult.
                if (statusBean == null) {
                    throw new ApiError(-1, EpointUtil.getApplication().getString(com.quaralia.ejs.R.string.epth5_load_server_error));
                }
                int code = statusBean.getCode();
                if (code == 1 || code == 200) {
                    IEpth5DetailBean server = iEpth5DetailBeanBaseData.getCustom();
                    if (!URLUtil.isNetworkUrl(server.getDownloadUrl())) {
                        throw new ApiError(-1, EpointUtil.getApplication().getString(com.quaralia.ejs.R.string.epth5_load_server_download_url_error));
                    }
                    onGetDetailBeanFromServer(server);
                    return server;
                } else {
                    throw new ApiError(code, statusBean.getText());
                }
            }).observeOn(AndroidSchedulers.mainThread()).map(iEpth5DetailBean -> {
                // fromServer true: with isLasted only the overlays are hidden and the page is not
                // reloaded.
                onGetDetailBeanOnMain(iEpth5DetailBean, true);
                return iEpth5DetailBean;
            });

        } else {
            return null;
        }
    }

    public void onGetDetailBeanOnMain(IEpth5DetailBean epth5Detail, boolean fromServer) {// 当  本地无效而且下载完成  这个就设置为true了   每次第一次getLocalEpth5Detail就会执行这个方法
        // With a latest local copy, overlays are hidden and, for the local detail only, app info
        // and the index page are shown; otherwise the detail is stored and, unless content is
        // showing, the loading overlay and app info appear.
        if (isLasted) {
            offlineEjsFragment.hideEpth5LoadError();
            offlineEjsFragment.hideEpth5Loading();//首先让加载哥悬浮窗消失
            if (!fromServer) {//是给getLocalEpth5Detail的showLoadingInfo
                epth5Bean.epth5Detail = epth5Detail;
                offlineEjsFragment.showLoadingInfo(epth5Detail);//再  让appname发生变化
                showNormalEpth5();
            }
        } else {
            epth5Bean.epth5Detail = epth5Detail;
            if (!isContentShowing) {
                offlineEjsFragment.showEpth5Loading();
                offlineEjsFragment.showLoadingInfo(epth5Detail);// 当  本地无效而且下载完成  这个就设置为true了  appname发生变化
            }
        }

        // Writes a record keyed by appguid through the plugin router; this runs for both local and
        // server details.
        if (!TextUtils.isEmpty(epth5Detail.getAppguid())) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "write");
            params.put("log", epth5Detail.getAppguid());
            params.put("type", "1");
            PluginRouter.getInstance().route(EpointUtil.getApplication(), "dailyrecords.provider.localOperation", params, null);
        }

    }

    public void onGetDetailBeanFromServer(IEpth5DetailBean epth5Detail) {
        // The server detail replaces the bean's detail and is saved; non-empty platform params are
        // saved per app.
        epth5Bean.epth5Detail = epth5Detail;
        Epth5PriDbUtil.saveEpth5Detail(epth5Detail, isDebug());

        HashMap<String, String> params = epth5Detail.getParams();
        EpointLogger.iTag("ejs", () -> "接口获取到的小程序详情:");
        EpointLogger.dTag("ejs", ()->epth5Detail);
        if (params != null && !params.isEmpty()) {
            Epth5PriDbUtil.getEpth5PriDbUtil(getAppid(), isDebug()).savePlatformPrivateParams(params);
        }
    }

    public void showNormalEpth5() {
        // Needs the file manager that checkBean creates.
        String indexPath = epth5FileManager.appendEpth5Path(epth5Bean);
        showEpth5IndexPage(indexPath);
    }

    public void showEpth5IndexPage(String indexPath) {
        if (wv != null) {
            if (!TextUtils.isEmpty(indexPath)) {
                indexPath = StringsKt.trimStart(indexPath, new char[]{'/'});
                String fullUrl = "file:///" + indexPath;
                PluginJsonBean epth5PathBean = epth5FileManager.getEpth5Config();
                if (epth5PathBean != null) {
                    //设置了epth小程序的设置
                    PluginJsonBean.WindowConfig windowConfig = epth5PathBean.getWindow();
                    // With a package config, its window section sets the bean's nav style and
                    // pageNavStyle before the navigator is rebuilt.
                    epth5Bean.navStyleConfig = NavStyleConfig.from(windowConfig);
                    pageNavStyle = epth5Bean.navStyleConfig.copy();

                    offlineEjsFragment.initNavigator();
                    offlineEjsFragment.setEpth5NavStyle(pageNavStyle);
                }
                loadUrl(fullUrl);
            } else {
                // An empty path shows the load error; a null WebView does nothing at all.
                offlineEjsFragment.showEpth5LoadError();
            }
        }
    }

    protected void loadUrl(String fullUrl) {
        wv.loadUrl(fullUrl);
        // Marked as shown as soon as the URL is handed to the WebView, not when it finishes
        // loading.
        isContentShowing = true;

        // 页面地址在checkBean之前加载时文件管理尚未创建
        Epth5FileManager fileManager = getEpth5FileManager();
        PluginJsonBean epth5PathBean = fileManager != null ? fileManager.getEpth5Config() : null;
        // For "auto" layout from the status bar, the fragment reserves status bar space and stores
        // "1" in ejsReserveStatusbar.
        if (epth5PathBean != null && epth5PathBean.getWindow() != null &&
                TextUtils.equals("auto", epth5PathBean.getWindow().getNavigationBarLayoutFromStatusBar()) && offlineEjsFragment != null) {
            offlineEjsFragment.ejsReserveStatusbar = "1";
            offlineEjsFragment.reserveStatusbar(true);
        }
    }

    @Override
    public void setDomContentLoaded(boolean val) {
        super.setDomContentLoaded(val);
        // setDomContentLoaded and onResume both try this, so the callback fires once both flags
        // hold, whichever comes last, and on each later call while they still hold.
        tryCallbackMiniResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        tryCallbackMiniResume();
    }

    @Override
    protected void tryCallbackPageCreate() {
        if (domContentLoaded && pageCreated) {
            boolean isRegist = autoCallbackEvent.isRegist("OnPageCreated");
            if (isRegist) {
                autoCallbackEvent.onPageCreated();
            }
        }
    }

    protected void tryCallbackMiniResume() {
        if (domContentLoaded && pageResumedOnce) {
            boolean isRegist = autoCallbackEvent.isRegist("OnMiniPageResume");
            if (isRegist) {
                autoCallbackEvent.onMiniPageResume();
            }
        }
    }

    @Override
    public void domUnloaded() {
        // isCloseAll suppresses one unload: the flag is consumed and the parent's handling is
        // skipped for that call only.
        if (isCloseAll) {
            isCloseAll = false;
        } else {
            super.domUnloaded();
        }
    }

    @Override
    public boolean onDestroyView() {
        // Disposed before the parent tears down the view, so pending local, server and update
        // callbacks no longer reach the fragment.
        disposables.dispose();
        return super.onDestroyView();
    }
}
