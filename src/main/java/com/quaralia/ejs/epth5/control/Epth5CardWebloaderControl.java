/*
 * Specializes the offline mini-program loader for card display. It marks itself as a card,
 * rewrites the parsed index page after the parent's checkBean, and hides the navigation bar once
 * the index page is shown. refreshEpth5 and onUpdateCheckSuccess work as a pair: the
 * content-showing flag set before a reload decides whether a finished update check shows the page
 * again. A download problem while content is visible first rebuilds the web environment with
 * resetEjsEnv.
 */
package com.quaralia.ejs.epth5.control;

import android.text.TextUtils;

import com.quaralia.core.net.CallbackTransformResult;
import com.quaralia.core.util.device.PhotoSelector;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.control.AutoCallbackEvent;
import com.quaralia.ejs.control.EventManager;
import com.quaralia.ejs.control.PageLoad;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.IEpth5DetailBean;
import com.quaralia.ejs.epth5.updater.UpdateChecker;
import com.quaralia.ejs.epth5.view.OfflineEjsFragment;
import com.quaralia.ejs.jsbridge.JSBridgeAuth;
import com.quaralia.ejs.view.webview.EJSWebChromeClient;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ejs.view.webview.EJSWebviewClient;

public class Epth5CardWebloaderControl extends OfflineEjsloaderControl {

    public Epth5CardWebloaderControl(OfflineEjsFragment fragment, EJSBean bean, Epth5Bean epth5Bean, EJSWebView wv) {
        super(fragment, bean, epth5Bean, wv);
        // Runs after the parent constructor, which sets the flag to false, so card mode is what
        // getServerEpth5Detail passes on.
        setCard(true);
    }

    @Override
    protected void checkBean(String pageUrl) {
        super.checkBean(pageUrl);
        if (epth5Bean != null && epth5Bean.epth5UriBean != null) {
            // Fallback used when the configured page has no query or anchor: "#/detail" gives pos
            // 0 and becomes "index.html#/detail", "main.html?a=1" gives pos 9 and is kept,
            // "main.html" leaves pos at -1 and "index.html" is used.
            String indexPage = "index.html";

            String rawIndexPage = epth5Bean.epth5UriBean.getIndexPage();
            if (!TextUtils.isEmpty(rawIndexPage)) {
                //自定义首页链接中的参数或锚点定位处理
                int firstIdx = rawIndexPage.indexOf("#");
                int secondIdx = rawIndexPage.indexOf("?");
                int pos = -1;
                if (firstIdx > -1 && secondIdx > -1) {
                    pos = Math.min(firstIdx, secondIdx);
                } else if (firstIdx > -1) {
                    pos = firstIdx;
                } else if (secondIdx > -1) {
                    pos = secondIdx;
                }
                if (pos > 0) {
                    indexPage = rawIndexPage;
                } else if (pos == 0) {
                    indexPage += rawIndexPage;
                }
            }
            // Index page and path get the same value, overriding what super.checkBean parsed.
            epth5Bean.epth5UriBean.setIndexPage(indexPage);
            epth5Bean.epth5UriBean.setPath(indexPage);
        }

    }

    @Override
    public void showEpth5IndexPage(String indexPagePath) {
        super.showEpth5IndexPage(indexPagePath);
        if (offlineEjsFragment != null && offlineEjsFragment.getPageControl() != null && offlineEjsFragment.getPageControl().getNbBar() != null) {
            offlineEjsFragment.getPageControl().getNbBar().hide();
        }
    }

    public void refreshEpth5(boolean hasNetwork) {
        // With a network the flag is cleared, so the loader may show its loading overlay and a
        // successful check shows the page; offline it is set, so a local or just-extracted result
        // leaves the current page alone.
        if (hasNetwork) {
            setContentShowing(false);
        } else {
            setContentShowing(true);
        }
        loadEpth5();
    }

    @Override
    protected void onUpdateCheckSuccess(CallbackTransformResult<? extends IEpth5DetailBean, Void> baseResult) {
        // Also true once loadUrl has run, so after any load these two codes return without
        // reloading the page.
        if (isContentShowing()) {   //处理下刷新按钮的情况
            switch (baseResult.code) {
                case UpdateChecker.LOAD_LOCAL:     //无最新版本
                case UpdateChecker.LOAD_THEN_DOWNLOAD_COMPRESS:     //下载完解压完毕
                    return;
                default:    //下载出现问题
                    // Other success codes rebuild bridges and WebView state before the parent
                    // shows the index page, which it does only when isLasted is false.
                    resetEjsEnv();
                    break;
            }
        }
        super.onUpdateCheckSuccess(baseResult);
    }

    public void resetEjsEnv() {
        autoCallbackEvent = new AutoCallbackEvent(wv, portMap);
        photoSelector = new PhotoSelector();
        authBridge = new JSBridgeAuth();
        // Created before the two clients, which are both built around it.
        pageLoad = new PageLoad(ejsFragment);
        wv.setWebViewClient(new EJSWebviewClient(pageLoad));
        wv.setWebChromeClient(new EJSWebChromeClient(pageLoad));
        wv.clearHistory();
        wv.clearCache(true);
        portMap.clear();
        EventManager.unbindOnDestroy(ejsFragment);
        ejsApiParams.clear();
    }
}
