package com.quaralia.ejs.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.DelegatorUtil;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.core.util.io.StreamUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.epth5.bean.PluginJsonBean;
import com.quaralia.ejs.epth5.control.IEpth5LoaderControl;
import com.quaralia.ejs.epth5.control.OfflineEjsloaderControl;
import com.quaralia.ejs.epth5.view.Epth5CardEJSFragment;
import com.quaralia.ejs.epth5.view.Epth5OfflineEjsFragment;
import com.quaralia.ejs.epth5.view.IEpth5Fragment;
import com.quaralia.ejs.h5applets.bean.NavStyleConfig;
import com.quaralia.ejs.h5applets.view.Epth5AppletsFragment;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.service.IPageLoadServiceProvider;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.webview.IFileChooser;
import com.quaralia.ejs.view.webview.ILoadPage;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.IErrorControl;
import com.quaralia.ui.baseactivity.control.INbControl;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * webview页面加载控制
 */
public class PageLoad implements ILoadPage {
    /**
     * Resolved once when the object is created. It supplies the sso plugin check, the
     * authorization mode ("cookie" or "token") and the session token used by setCookies.
     */
    private final ICommonInfoProvider mCommonInfoProvider = EpointServiceLoader
            .get(ICommonInfoProvider.class);
    /**
     * May be null; every use below checks for null before calling it.
     */
    private final IPageLoadServiceProvider mPageLoadServiceProvider = EpointServiceLoader
            .getNullable(IPageLoadServiceProvider.class);
    private IEJSFragment fragment;
    private ImageView ivLoading;
    private IFileChooser fileChooser;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Context context;
    /**
     * Suffixes that isLoadImage compares against the lowercased URL; shouldInterceptRequest only
     * handles localhost URLs that end in one of these.
     */
    private String[] imgeSuffix = {".bmp", ".dib", ".gif", ".jfif", ".jpe", ".jpeg", ".jpg", ".png", ".tif", ".tiff"};
    /**
     * Ordered URLs visited within this page. It is cleared whenever the WebView can no longer go
     * back, and resetNbLeft reads its second-to-last entry.
     */
    private List<String> historyUrl = new ArrayList<>();
    private Timer timer;
    /**
     * Milliseconds that setTimeKeeper waits before treating a load as timed out.
     */
    private int TIME_OUT = 20000;
    /**
     * SSO service base with any trailing "rest/" or "rest" removed. It stays empty unless the sso
     * plugin is enabled, and while empty the OAuth branches of forwardUrl and the SSO filter in
     * addHistoryUrl are skipped.
     */
    private String oauthRestUrl = "";
    /**
     * Last authorize URL seen by forwardUrl; after a token refresh the WebView reloads this URL
     * instead of the fragment's page URL.
     */
    private String oauthWebUrl = "";
    private String cookieJsessionid = "";
    private String cookieSid = "";
    /**
     * 加载页面开始
     */
    public static final int LOAD_PAGE_START = 0;
    /**
     * 加载页面结束
     */
    public static final int LOAD_PAGE_END = 1;

    //代表是否显示返回按钮的默认状态，初始为null
    protected Boolean showback = null;
    /**
     * Optional listener that receives LOAD_PAGE_START from onPageStarted and LOAD_PAGE_END from
     * onPageFinished.
     */
    private LoadPageStatusInterface pageStatusInterface;

    /**
     * Each message carries a progress value in arg1. setProgress keeps posting -1 every 100 ms to
     * nudge the bar forward, and onProgressChanged removes pending messages before it applies a
     * real value. The no-argument constructor binds the Handler to the Looper of the thread that
     * builds this object.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setProgress(msg.arg1);
        }
    };

    public void setPageStatusInterface(LoadPageStatusInterface pageStatusInterface) {
        this.pageStatusInterface = pageStatusInterface;
    }

    public interface LoadPageStatusInterface {
        void loadPageStatus(int status);
    }

    /**
     * Prefers a file chooser from the optional provider and falls back to FileChooser when none is
     * offered. The application context is kept because Glide, resources and cookie sync use it
     * later.
     */
    public PageLoad(IEJSFragment fragment) {

        this.fragment = fragment;
        //先尝试获取外部文件选择器，如果没有则使用默认的
        if (mPageLoadServiceProvider != null
                && mPageLoadServiceProvider.hasFileChooser()) {
            fileChooser = mPageLoadServiceProvider.setFileChooser(fragment);
        }
        if (fileChooser == null) {
            fileChooser = new FileChooser(fragment);
        }
        context = fragment.getPageControl().getContext().getApplicationContext();

        if (mCommonInfoProvider.pluginEnable("sso")) {
            oauthRestUrl = LocalKVUtil.INSTANCE.getConfigValue("oauth-rest-url");
            if (oauthRestUrl.endsWith("rest/")) {
                oauthRestUrl = oauthRestUrl.substring(0, oauthRestUrl.length() - "rest/".length());
            } else if (oauthRestUrl.endsWith("rest")) {
                oauthRestUrl = oauthRestUrl.substring(0, oauthRestUrl.length() - "rest".length());
            }
        }
        String oauthRestPath = LocalKVUtil.INSTANCE.getConfigValue("oauth-rest-path");
        // Cookies are written up front only in "cookie" mode, with a bean present and an
        // oauth-rest-path configured. The rewritten URL that setCookies returns is discarded here;
        // only its cookie side effect is used.
        if (TextUtils.equals("cookie", mCommonInfoProvider.getOauthMobileAuthorize()) && fragment.getEJSBean() != null && !TextUtils.isEmpty(oauthRestPath)) {
            setCookies(fragment.getEJSBean().pageUrl);
        }
        //离线小程序配置导航栏布局为auto时预留状态栏
        if (fragment != null && fragment instanceof IEpth5Fragment) {
            IEpth5Fragment epth5Fragment = (IEpth5Fragment) fragment;
            IEpth5LoaderControl epth5LoaderControl = epth5Fragment.getLoaderControl();
            if (epth5LoaderControl != null && epth5LoaderControl instanceof OfflineEjsloaderControl) {
                OfflineEjsloaderControl control = (OfflineEjsloaderControl) epth5LoaderControl;
                PluginJsonBean jsonBean = control.getEpth5FileManager().getEpth5Config();

                if (epth5Fragment != null && epth5Fragment instanceof Epth5OfflineEjsFragment && jsonBean != null) {
                    Epth5OfflineEjsFragment offlineEjsFragment = (Epth5OfflineEjsFragment) epth5Fragment;
                    if (TextUtils.equals("auto", jsonBean.getWindow().getNavigationBarLayoutFromStatusBar()) && offlineEjsFragment != null) {
                        offlineEjsFragment.ejsReserveStatusbar = "1";
                        offlineEjsFragment.reserveStatusbar(true);
                    }
                }
            }
        }
    }

    @Override
    public IEJSFragment getFragment() {
        return fragment;
    }

    @Override
    public IFileChooser getFileChooser() {
        return fileChooser;
    }

    /**
     * 判断url是否为图片
     *
     * @param url
     * @return
     */
    @Override
    public boolean isLoadImage(String url) {
        // Matches on the suffix only, ignoring case, so "a.PNG" matches but "a.png?x=1" returns
        // false because the query follows the extension.
        for (String string : imgeSuffix) {
            if (url.toLowerCase().endsWith(string)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      String url) {
        if (isLoadImage(url) && url.startsWith("http://localhost/")) {
            try {
                String path = url.replace("http://localhost/", "");

                if (path.startsWith("file/")) {
                    path = path.replace("file/", "file:///");
                } else if (path.startsWith("assets/")) {
                    path = path.replace("assets/", "assets://");
                }
                // The response is returned at once with the read end of a pipe while Glide fills
                // the write end asynchronously. Closing the writer after writing, on a null bitmap
                // or on a load failure ends the stream, so the reader gets end-of-data instead of
                // blocking.
                final PipedOutputStream out = new PipedOutputStream();
                PipedInputStream inputStream = new PipedInputStream(out);
                Glide.with(context).asBitmap().load(path)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                if (bitmap != null) {
                                    try {
                                        out.write(StreamUtil.bitmap2Bytes(bitmap));
                                        out.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    closeQuietly(out);
                                }
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                closeQuietly(out);
                            }
                        });
                // Declared as image/png for every intercepted suffix; the bytes come from
                // StreamUtil.bitmap2Bytes.
                return new WebResourceResponse("image/png", "UTF-8", inputStream);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Closing the writer signals end-of-stream to the paired PipedInputStream; an exception during
     * close is only printed.
     */
    private static void closeQuietly(PipedOutputStream out) {
        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The listener call, the event post and hiding the Epth5 loading view also run for the
        // blank page, which the timeout handler loads itself. Every step after the BLANK check is
        // skipped for that page.
        if (pageStatusInterface != null) {
            pageStatusInterface.loadPageStatus(LOAD_PAGE_END);
        }
        EventBus.getDefault().post(new MessageEvent(24592));

        if (fragment != null && fragment instanceof IEpth5Fragment) {
            ((IEpth5Fragment) fragment).hideEpth5Loading();
        }

        if (WebloaderControl.BLANK.equals(url)) {
            return;
        }

        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }

        // Disposes the pending timeout from onPageStarted so a page that has finished is not later
        // reported as timed out.
        cancelTimeKeeper();

        showCardLoading(false);
    }

    @Override
    public void onPageStarted(WebView webView, String url,
                              Bitmap favicon) {
        if (pageStatusInterface != null) {
            pageStatusInterface.loadPageStatus(LOAD_PAGE_START);
        }

        // 空白页直接返回，不启动超时器
        if (WebloaderControl.BLANK.equals(url)) {
            return;
        }

        // Hides any status page left by an earlier error or timeout before the new load begins.
        if (fragment.getPageControl() != null) {
            fragment.getPageControl().getStatusPage().hideStatus();
        }

        // 启动超时器
        setTimeKeeper(webView);
        // Even for other fragments, showCardLoading returns early unless the resource flag is "1"
        // and the fragment has a card view.
        if (!(fragment instanceof Epth5CardEJSFragment)) {
            showCardLoading(true);
        }
    }

    /**
     * 收到网页标题时设置页面标题，标题为链接形式时不设置
     *
     * @param url
     * @param title
     */
    @Override
    public void onReceivedTitle(String url, String title) {
        try {
            boolean isUrl = false;
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String scheme = uri.getScheme();
            if ((!TextUtils.isEmpty(host) && title.startsWith(host))
                    || title.startsWith(scheme + "://" + host)) {
                isUrl = true;
            }
            if (url != null && !WebloaderControl.BLANK.equals(url)
                    && !TextUtils.equals(url, title) && !isUrl) {
                String pageUrl = fragment.getEJSBean().pageUrl;
                if (!(url.contains("ejs_pagetitle") || pageUrl
                        .contains("ejs_pagetitle"))
                        && !TextUtils.isEmpty(title)) {
                    if (fragment instanceof Epth5CardEJSFragment) {
                        return;
                    }
                    fragment.getPageControl().setTitle(title);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        // Once progress reaches 80, network images are unblocked if they were blocked, so they
        // load after most of the page is in.
        if (progress >= 80) {
            if (webView.getSettings().getBlockNetworkImage()) {
                webView.getSettings().setBlockNetworkImage(false);
            }
        }
        // Dropping the queued -1 ticks lets the real progress value take over from the simulated
        // one and keeps a single tick loop running.
        handler.removeCallbacksAndMessages(null);
        setProgress(progress);
    }

    /**
     * Returns an empty string for URLs handled here (tel, sms and the SSO login endpoint). Any
     * other URL is returned for loading, encoded with StringUtil.encode when URLUtil.isValidUrl
     * accepts it.
     */
    @Override
    public String forwardUrl(WebView view, String url) {
        /* 拨打电话 */
        if ((url.startsWith("tel:"))) {
            // substring(4) strips the four-character "tel:" or "sms:" prefix; "tel:123" gives
            // "123".
            String telNumber = url.substring(4);
            DelegatorUtil.INSTANCE.getDeviceFun().callPhone(view.getContext(), telNumber);
            return "";
        }
        /* 发送短信 */
        else if (url.startsWith("sms:")) {
            String smsNumber = url.substring(4);
            DelegatorUtil.INSTANCE.getDeviceFun().sendSMS(view.getContext(), smsNumber, "");
            return "";
        } else if (!"".equals(oauthRestUrl) && url.startsWith(oauthRestUrl + "login/oauth2login")) {
            Map<String, String> param = new HashMap<>();
            param.put("method", "refreshToken");
            param.put("isautologout", "0");
            param.put("isforce", "1");
            PluginRouter.getInstance().route(context, "sso.provider.serverOperation", param, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject obj) {
                    if (TextUtils.isEmpty(oauthWebUrl)) {
                        view.loadUrl(StringUtil.encode(setCookies(fragment.getEJSBean().pageUrl)));
                    } else {
                        view.loadUrl(StringUtil.encode(setCookies(oauthWebUrl)));
                    }
                }

                @Override
                public void onFailure(int code, String msg, JsonObject data) {
                    IPageControl pageControl = fragment.getPageControl();
                    if (pageControl != null) {
                        IErrorControl statusPage = pageControl.getStatusPage();
                        if (statusPage != null) {
                            statusPage.showStatus(1);
                        }
                    }
                }
            });
            return "";
        } else if (!"".equals(oauthRestUrl) && url.startsWith(oauthRestUrl + "rest/oauth2/authorize")) {
            // Authorize requests are remembered for the reload after a token refresh and rewritten
            // by setCookies to carry the session id. The rewritten URL then goes through the
            // normal encode step below.
            this.oauthWebUrl = url;
            url = setCookies(url);
        }
        if (URLUtil.isValidUrl(url)) {
            return StringUtil.encode(url);
        }
        return url;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url,
                                       boolean isReload) {
        // When the WebView cannot go back, the page is at its root. The first such call records
        // the back button's current visibility without changing it, later calls restore that
        // recorded state, and historyUrl is reset each time.
        if (!view.canGoBack()) {
            if (fragment != null) {
                IPageControl pageControl = fragment.getPageControl();
                if (pageControl != null) {
                    INbControl nbControl = pageControl.getNbBar();
                    // 没有nb的界面不处理返回键
                    if (nbControl != null) {
                        // 首次记录返回键的显示状态，之后按记录的状态显示或隐藏
                        if (showback == null) {
                            INbControl.ViewHolder viewHolder = nbControl.getViewHolder();
                            if (viewHolder != null && viewHolder.nbBack != null) {
                                showback = viewHolder.nbBack.getVisibility() == View.VISIBLE;
                            }

                        } else {
                            if (showback) {
                                nbControl.showNbBack();
                            } else {
                                nbControl.hideNbBack();
                            }
                        }
                    }
                }
            }
            historyUrl.clear();
        }

        // 记录历史url
        if (!isReload && url.contains("#")) {
            addAnchorHistoryUrl(url);
        } else {
            addHistoryUrl(url);
        }
        resetNbLeft();
    }

    /**
     * 覆写网络错误页
     *
     * @param view
     * @param failingUrl
     * @param errorCode
     * @param description
     */
    @Override
    public void onReceivedError(WebView view, String failingUrl, int errorCode,
                                String description) {

        // A 404 on favicon.ico returns before any error handling, so a missing icon never shows an
        // error page.
        if (failingUrl.toLowerCase(Locale.getDefault()).endsWith("favicon.ico")
                && errorCode == 404) {
            return;
        }

        // 误报网络错误过滤器
        if (mPageLoadServiceProvider != null && mPageLoadServiceProvider.ignoreReceivedError(view, failingUrl, errorCode, description)) {
            return;
        }

        if (fragment == null) {
            return;
        }

        // A net::ERR with code -1 for the URL currently shown in the WebView only shows the Epth5
        // load error for Epth5 fragments and logs the description. Progress and the status page
        // are left as they are.
        if (errorCode == -1 && description.contains("net::ERR") && TextUtils.equals(fragment.getEjsWebView().getUrl(), failingUrl)) {
            if (fragment != null && fragment instanceof IEpth5Fragment) {
                ((IEpth5Fragment) fragment).showEpth5LoadError();
            }
            EpointLogger.eTag("onReceivedError", () -> description);
            return;
        }
        // For other errors the progress bar is zeroed, loading is hidden, and the error is passed
        // to the page's JavaScript through Callback.applyNativeError, keyed by the error code.
        fragment.getProgressBar().setProgress(0);
        if (fragment.getPageControl() != null) {
            fragment.getPageControl().hideLoading();
        }
        final Callback callback = new Callback(String.valueOf(errorCode),
                fragment.getEjsWebView());
        callback.applyNativeError(failingUrl, description);
        // Only an error on the fragment's main page URL, compared after decoding with and without
        // a trailing slash, replaces the page with an error view; errors on other resources stop
        // at the JavaScript callback. This if has no braces and governs only the if/else that
        // follows.
        if (Uri.decode(failingUrl).equals(fragment.getEJSBean().pageUrl)
                || Uri.decode(failingUrl).equals(fragment.getEJSBean().pageUrl + "/"))
            if (fragment != null && fragment instanceof IEpth5Fragment) {

                ((IEpth5Fragment) fragment).showEpth5LoadError();
            } else {
                IPageControl pageControl = fragment.getPageControl();
                if (pageControl != null && pageControl.getStatusPage() != null) {
                    IErrorControl statusPage = pageControl.getStatusPage();
                    statusPage.showStatus(3);
                }
                showCardLoading(false);
            }

        // Runs for every error that gets past the early returns above.
        cancelTimeKeeper();
    }

    /*
     * 证书校验失败时取消加载
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Any SSL error cancels the request; certificates are never accepted past an error.
        handler.cancel();
    }

    @Override
    public List<String> getHistoryUrl() {
        // Returns the live list, not a copy, so callers see later additions and any change they
        // make alters the history used here.
        return historyUrl;
    }

    /**
     * 显示和隐藏卡片页面的加载小动画
     */
    private void showCardLoading(boolean visible) {
        // The animation is shown only when the ejs_show_card_loading string resource is "1" and
        // the fragment has both a card view and a page control.
        if (context == null) {
            return;
        }
        Boolean isShowCardLoading = Boolean.valueOf("1".equals(context.getResources().getString(R.string.ejs_show_card_loading)));
        // 卡片页面才显示loding动画
        if (!isShowCardLoading) {
            return;
        }
        if (fragment.getCardView() == null || fragment.getPageControl() == null) {
            return;
        }
        // The ImageView is created once, 37 by 36 dp and centred in the llContent RelativeLayout,
        // then reused. Its drawable is cast to AnimationDrawable, so frm_loading_first must be an
        // animation-list drawable.
        if (ivLoading == null) {
            ivLoading = new ImageView(context);
            ivLoading.setImageResource(R.drawable.frm_loading_first);
            ivLoading.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(context, 37.0f),
                    DensityUtil.dip2px(context, 36.0f));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout relativeLayout = (RelativeLayout) fragment.getPageControl()
                    .findViewById(R.id.llContent);
            relativeLayout.addView(ivLoading, params);
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading
                .getDrawable();
        if (ivLoading == null || animationDrawable == null)
            return;
        if (visible) {
            ivLoading.setVisibility(View.VISIBLE);
            animationDrawable.start();
        } else {
            animationDrawable.stop();
            ivLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 记录带锚点的历史url，仅当与上一条url去掉锚点后相同时记录
     *
     * @param url
     */
    private void addAnchorHistoryUrl(String url) {
        // Example: with last entry "p.html#a", the URL "p.html#b" simplifies to the same "p.html"
        // and is appended, while "q.html#b" is dropped. When the history is empty the URL is
        // always dropped.
        if (historyUrl != null && historyUrl.size() > 0
                && !TextUtils.isEmpty(url)
                && !WebloaderControl.BLANK.equals(url)) {
            String lastUrl = historyUrl.get(historyUrl.size() - 1);
            if (!TextUtils.equals(url, lastUrl)) {
                String simpleUrl = simplifyAnchorUrl(url);
                lastUrl = simplifyAnchorUrl(lastUrl);
                if (TextUtils.equals(simpleUrl, lastUrl)) {
                    historyUrl.add(url);
                }
            }
        }
    }

    /**
     * 记录历史url
     *
     * @param url
     */
    private void addHistoryUrl(String url) {
        if (TextUtils.isEmpty(url) || WebloaderControl.BLANK.equals(url))
            return;

        // 对于mobileauthorize 不添加到history
        if ((!TextUtils.isEmpty(oauthRestUrl) && url.startsWith(oauthRestUrl)) || url.contains(";jsessionid=")) {
            return;
        }
        if (!historyUrl.isEmpty()) {
            //simplifyUrl去除分号和问号之间的内容后再去重
            String newUrl = simplifyUrl(url);
            String oldUrl = simplifyUrl(historyUrl.get(historyUrl.size() - 1));
            // Prefix comparison after simplifyUrl: with last entry "a/b?x=1", the new URL
            // "a/b?x=1&y=2" starts with it and is not recorded.
            if (newUrl.startsWith(oldUrl)) {
                return;
            }
        }

        // 新SSO去除参数后再去重
        if (TextUtils.equals("token", mCommonInfoProvider.getOauthMobileAuthorize()) && historyUrl.size() > 0) {
            if (simlifyUrlByNewSSO(url).startsWith(simlifyUrlByNewSSO(historyUrl.get(historyUrl.size() - 1)))) {
                return;
            }
        }
        historyUrl.add(url);
    }

    /**
     * 根据能否返回处理返回按钮的显示
     */
    protected void resetNbLeft() {
        // The back control shows when the WebView can go back and the previous history entry is
        // not a mobileoauth2login page. For applets, the left nav view follows navStyleConfig, and
        // a "hidden" style makes it INVISIBLE.
        if (fragment != null) {
            // 能返回且上一页不是登录页时显示返回
            if (fragment.getEjsWebView().canGoBack()
                    && (historyUrl.size() <= 1
                    || !historyUrl.get(historyUrl.size() - 2).contains("/mobileoauth2login"))) {
                if (fragment instanceof Epth5AppletsFragment) {
                    // 小程序的导航栏风格是hidden时隐藏
                    Epth5AppletsFragment appletsFragment = ((Epth5AppletsFragment) fragment);
                    NavStyleConfig navStyleConfig = appletsFragment.getEpth5Control().getEpth5Bean().navStyleConfig;
                    if (navStyleConfig != null && TextUtils.equals(navStyleConfig.getNavigationBarToolBarStyle(), "hidden")) {
                        appletsFragment.getEpth5NavLeftView().setVisibility(View.INVISIBLE);
                    } else {
                        appletsFragment.getEpth5NavLeftView().setVisibility(View.VISIBLE);
                    }
                } else if (fragment.getPageControl() != null && fragment.getPageControl().getNbBar() != null) {
                    fragment.getPageControl().getNbBar().showNbBack();
                }
                return;
            }
            // When back is not possible, only applets change here: their left view is hidden for
            // the "hidden" style or on the applet index page. Other fragments keep their current
            // back state.
            if (fragment instanceof Epth5AppletsFragment) {
                // 小程序的导航栏风格是hidden时隐藏
                Epth5AppletsFragment appletsFragment = ((Epth5AppletsFragment) fragment);
                NavStyleConfig navStyleConfig = appletsFragment.getEpth5Control().getEpth5Bean().navStyleConfig;
                if (navStyleConfig != null && TextUtils.equals(navStyleConfig.getNavigationBarToolBarStyle(), "hidden")) {
                    appletsFragment.getEpth5NavLeftView().setVisibility(View.INVISIBLE);
                }
                // 小程序首页隐藏返回
                if (!appletsFragment.isNotEpth5IndexPage()) {
                    appletsFragment.getEpth5NavLeftView().setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 设置进度条加载
     *
     * @param newProgress
     */
    private void setProgress(int newProgress) {
        // Card pages skip progress updates entirely.
        if (fragment.getCardView() != null) {
            return;
        }
        ProgressBar progressBar = fragment.getProgressBar();
        int progres = progressBar.getProgress();
        // Handles -1 ticks and values at or below the bar. Below 90 the bar gains 2, from 90 to 95
        // it gains 1, and above 95 the loop stops. For example, a bar at 88 goes 90, 91, and so on
        // up to 96, then ticking ends.
        if (newProgress == -1 || newProgress <= progres) {
            if (progres >= 90 && progres <= 95) {
                progres++;
                progressBar.setProgress(progres);
            } else if (progres >= 90) {
                return;
            } else {
                progres += 2;
                progressBar.setProgress(progres);
            }

            Message message = handler.obtainMessage();
            message.arg1 = -1;
            handler.sendMessageDelayed(message, 100);
        } else {
            // A real value of 100 or more resets and hides the bar. Below 95 the bar gains 3 over
            // its own value rather than jumping to the reported value; from 95 to 99 it is left
            // alone. In both of those cases ticking continues.
            if (newProgress >= 100) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
            } else {
                if (newProgress < 95) {
                    progres += 3;
                    progressBar.setProgress(progres);
                }
                Message message = handler.obtainMessage();
                message.arg1 = -1;
                handler.sendMessageDelayed(message, 100);
            }
        }
    }

    private void setTimeKeeper(final View view) {
        cancelTimeKeeper();
        // Emits once after TIME_OUT on the io scheduler and observes on the main thread. On
        // timeout it hides loading, shows status 2, completes the progress bar and loads BLANK to
        // stop the page; onPageStarted returns early for that URL, so no new timeout is armed.
        // Errors in the stream are ignored.
        Disposable disposable = Observable
                .just(0)
                .delay(TIME_OUT, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    // 关闭"正在加载..." 并显示"加载超时"
                    IPageControl pageControl = fragment
                            .getPageControl();

                    if (pageControl != null) {
                        pageControl.hideLoading();
                        IErrorControl statusPage = pageControl.getStatusPage();
                        statusPage.showStatus(2);
                    }
                    setProgress(100);
                    // 停止加载
                    ((WebView) view).loadUrl(WebloaderControl.BLANK);
                    showCardLoading(false);
                }, throwable -> {
                });
        // Kept in the composite so cancelTimeKeeper can dispose it before it fires.
        compositeDisposable.add(disposable);
    }

    // 取消计时器
    private void cancelTimeKeeper() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        // clear() disposes every pending timeout but leaves the composite usable for the next
        // setTimeKeeper call, unlike dispose().
        compositeDisposable.clear();
    }

    private String setCookies(String oauthUrl) {
        // Acts only in "cookie" mode with a non-empty URL; otherwise the URL comes back unchanged.
        // The session id is read from the token's "jsessionid" field.
        if (!TextUtils.isEmpty(oauthUrl) && TextUtils.equals("cookie", mCommonInfoProvider.getOauthMobileAuthorize())) {
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(context);
            }
            String jsessionid = mCommonInfoProvider.getToken().optString("jsessionid");
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            String path = LocalKVUtil.INSTANCE.getConfigValue("oauth-rest-path");
            if (TextUtils.isEmpty(path)) {
                cookieJsessionid = "JSESSIONID=" + jsessionid;
                cookieSid = "sid=" + jsessionid;
            } else {
                // Normalises the configured path so it starts and ends with "/"; "sso" becomes
                // "/sso/", giving "JSESSIONID=S;Path=/sso/".
                if (!path.startsWith("/")) {
                    path = "/" + path;
                }
                if (!path.endsWith("/")) {
                    path = path + "/";
                }
                cookieJsessionid = "JSESSIONID=" + jsessionid + ";Path=" + path;
                cookieSid = "sid=" + jsessionid + ";Path=" + path;
            }
            cookieManager.setCookie(oauthUrl, cookieJsessionid);
            cookieManager.setCookie(oauthUrl, cookieSid);
            // From API 21 the cookie store is flushed directly; older versions sync through
            // CookieSyncManager, created on first use.
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.flush();
            } else {
                CookieSyncManager.createInstance(EpointUtil.getApplication());
                CookieSyncManager.getInstance().sync();
            }
            // Example: ".../oauth2/authorize?client=x" becomes
            // ".../oauth2/authorize;jsessionid=S?client=x&sid=S".
            if (oauthUrl.contains("authorize")) {
                oauthUrl = oauthUrl.replace("authorize", "authorize;jsessionid=" + jsessionid)
                        + "&sid="+ jsessionid;
            }
        }
        return oauthUrl;
    }

    /**
     * Removes the text between the first ';' and the first '?', so "a/p;jsessionid=S?x=1" becomes
     * "a/p?x=1". The URL comes back unchanged when either character is missing or ';' comes after
     * '?'.
     */
    private String simplifyUrl(String url) {
        int index1 = 0;
        int index2 = 0;
        if (url.contains(";")) {
            index1 = url.indexOf(";");
        }
        if (url.contains("?")) {
            index2 = url.indexOf("?");
        }
        if (index1 != 0 && index2 != 0 && index1 < index2) {
            url = url.substring(0, index1) + url.substring(index2, url.length());
        }
        return url;
    }

    /**
     * 得到除去#号之后的url
     *
     * @param url
     * @return
     */
    protected String simplifyAnchorUrl(String url) {
        // A null or empty URL is returned as given; otherwise everything from the first '#' onward
        // is dropped.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("#")) {
                url = url.substring(0, url.indexOf("#"));
            }
        }
        return url;
    }

    /**
     * 新SSO 去除 ? 之后的参数
     *
     * @param url
     * @return
     */
    private String simlifyUrlByNewSSO(String url) {
        // Drops everything from the first '?' onward, so "p.html?token=1" becomes "p.html"; a URL
        // without '?' is unchanged.
        int index2 = 0;
        if (url.contains("?")) {
            index2 = url.indexOf("?");
        }
        if (index2 != 0) {
            url = url.substring(0, index2);
        }
        return url;
    }
}
