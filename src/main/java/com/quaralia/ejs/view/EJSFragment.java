/*
 * Shows a web page inside a fragment and connects it to the navigation bar, search bar,
 * pull-to-refresh and fragment lifecycle. newInstance settles the page style from URL parameters
 * and stores the bean in the arguments. onViewCreated reads the bean back, logs page entry, and
 * then runs initNavigator, initView and loadPage in that order; the WebloaderControl exists only
 * after initView has found a web view. Lifecycle, navigation-bar, search and permission callbacks
 * are passed to that control, and its autoCallbackEvent decides whether the page handles them. The
 * isDark flag set by initNavigator is read later by loadEpth5Menu.
 */
package com.quaralia.ejs.view;

import com.quaralia.core.rxjava.bean.BaseData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.control.WebloaderControl;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.h5applets.widget.Epth5IntroduceDialog;
import com.quaralia.ejs.restapi.Epth5Api;
import com.quaralia.ejs.service.IEPTH5NavRightProvider;
import com.quaralia.ejs.service.IEjsUrlProvider;
import com.quaralia.ejs.util.UrlUtil;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.FrmSearchBar;
import com.quaralia.ui.baseactivity.control.INbControl;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.baseactivity.control.NbControl_Search;
import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.quaralia.ui.baseactivity.control.ThemeControl;
import com.quaralia.ui.widget.card.ICardView;
import com.quaralia.ui.widget.epth5.EPTH5ClickListener;
import com.quaralia.ui.widget.epth5.EPTH5NavMoreView;
import com.quaralia.ui.widget.epth5.EPTH5NavRightView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EJSFragment extends FrmBaseFragment implements IEJSFragment {


    /**
     * Created lazily by showDialog's success callback, reused on later calls, and destroyed in
     * onDestroyView.
     */
    public Epth5IntroduceDialog introduceDialog;
    /**
     * When non-null, the fragment runs in card mode: no swipe refresh, no search bar and no
     * navigation styling, and right-button clicks go to the card callback.
     */
    public ICardView cardView;
    /**
     * Set only by the card factory as plain fields, so they are not part of the saved arguments;
     * initView applies minHeight as the content root's minimum height.
     */
    public int minHeight;
    public int maxHeight;
    /**
     * Raw value of the ejs_reserve_statusbar URL parameter; reserveStatusbar does anything only
     * when it equals "1".
     */
    public String ejsReserveStatusbar = null;
    protected WebloaderControl control;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected EJSWebView wv;
    protected ProgressBar pb;
    protected RelativeLayout rlRoot;
    protected EJSBean bean;
    protected FrmSearchBar searchBar;
    /**
     * Ensures the status-bar height is added to the root's top padding at most once and removed
     * only after it was added.
     */
    protected boolean reservedStatusbar = false;//标记是否在ejs_reserve_statusbar为1情况下调用过该接口。
    /**
     * Set in onAttach when the host context is that loader; onNbBack uses it only when there is no
     * control and no activity.
     */
    protected Epth5AppletsWebLoader epth5AppletsWebLoader = null;
    private EPTH5NavMoreView epth5NavRightView;
    public static final String HIDE_NBBACK = "hideNbBack";
    /**
     * Looked up once when the class loads and may be null, so the click handler checks it before
     * use.
     */
    private static final IEPTH5NavRightProvider iepth5NavRightProvider = EpointServiceLoader.getNullable(IEPTH5NavRightProvider.class);

    public static EJSFragment newInstance(EJSBean bean) {
        return newInstance(bean, false);
    }

    public static EJSFragment newInstance(EJSBean bean, boolean hideNbBack) {
        EJSFragment EJSFragment = new EJSFragment();
        Bundle bundle = new Bundle();
        int type = bean.pageStyle;

        // The provider is optional; when present it rewrites the URL before any parsing, so the
        // style and all later navigator parameters come from the rewritten URL.
        IEjsUrlProvider iEjsUrlProvider = EpointServiceLoader.getNullable(IEjsUrlProvider.class);
        if (iEjsUrlProvider != null) {
            bean.pageUrl = iEjsUrlProvider.interceptPageUrl(bean.pageUrl);
        }

        Uri uri = Uri.parse(bean.pageUrl);
        //通过url参数ejs_pagestyle接管页面样式
        if (uri != null && uri.isHierarchical()) {
            String style = uri.getQueryParameter("ejs_pagestyle");
            if (TextUtils.isEmpty(style) && bean.pageUrl.contains("#")) {//参数可能位于#之后
                Uri newUri = Uri.parse(uri.getFragment());
                if (newUri.isHierarchical()) {
                    style = newUri.getQueryParameter("ejs_pagestyle");
                }
            }
            if (!TextUtils.isEmpty(style)) {
                type = StringUtil.parse2int(style, bean.pageStyle);
            }
        }
        // The resolved style goes into both the bundle and the bean, so readers of either see the
        // same value.
        bundle.putInt("pageStyle", type);
        bean.pageStyle = type;
        bundle.putSerializable("bean", bean);
        bundle.putBoolean(HIDE_NBBACK, hideNbBack);
        EJSFragment.setArguments(bundle);
        return EJSFragment;
    }

    public static EJSFragment newInstance(EJSBean bean, int minHeight, int maxHeight, ICardView cardView) {
        EJSFragment ejsFragment = newInstance(bean);
        ejsFragment.cardView = cardView;
        ejsFragment.minHeight = minHeight;
        ejsFragment.maxHeight = maxHeight;
        return ejsFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must be set before initView looks up its views.
        setLayout(R.layout.ejs_fragment);
        bean = (EJSBean) getArguments().getSerializable("bean");
        if (bean != null) {
            // Only when the bean has no app guid: the "ejs-dr-appinfo" config is read as a JSON
            // object mapping URL substrings to guids, and the first key found in pageUrl supplies
            // the guid. Malformed JSON is only printed and leaves the guid empty.
            if (TextUtils.isEmpty(bean.h5appguid) && !TextUtils.isEmpty(bean.pageUrl)) {
                String appInfo = LocalKVUtil.INSTANCE.getConfigValue("ejs-dr-appinfo");
                if (!TextUtils.isEmpty(appInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(appInfo);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if (bean.pageUrl.contains(key)) {
                                bean.h5appguid = jsonObject.optString(key);
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Writes two local log records through the plugin route: type "2" carrying the guid,
            // and type "8" carrying a JSON timing event.
            if (!TextUtils.isEmpty(bean.h5appguid)) {
                Map<String, String> params = new HashMap<>();
                params.put("method", "write");
                params.put("log", bean.h5appguid);
                params.put("type", "2");
                PluginRouter.getInstance().route(EpointUtil.getApplication(), "dailyrecords.provider.localOperation", params, null);
                Map<String, String> h5timeEvent = new HashMap<>();
                // hashCode identifies this fragment instance, so this event can be matched with
                // the one written in onDestroyView.
                h5timeEvent.put("actionguid", String.valueOf(hashCode()));
                h5timeEvent.put("action", "enter");
                h5timeEvent.put("appid", bean.h5appguid);
                h5timeEvent.put("time", String.valueOf(System.currentTimeMillis()));
                Map<String, String> logParams = new HashMap<>();
                logParams.put("method", "write");
                logParams.put("log", new Gson().toJson(h5timeEvent));
                logParams.put("type", "8");
                PluginRouter.getInstance().route(EpointUtil.getApplication(), "dailyrecords.provider.localOperation", logParams, null);
            }
        }
        // initNavigator runs before the control exists and uses only the bean and pageControl;
        // loadPage does nothing if initView returned early.
        initNavigator();
        initView();
        loadPage();
    }


    /**
     * Asks the control, in order, to load the page, report creation and report initialisation; it
     * is a no-op when no control was created.
     */
    public void loadPage() {
        if (control == null) {
            return;
        }
        //加载页面
        control.loadPage();
        //页面创建
        control.onPageCreated();
        //页面初始化
        control.onPageInit();
    }

    //页面加载
    protected void initView() {
        this.pb = findViewById(R.id.pb);

        // A custom user agent is appended directly to the default string with no separator, so the
        // bean's value must include any leading space it needs.
        try {//WebView初始化可能报错
            this.wv = findViewById(R.id.wv);
            if (bean != null && !TextUtils.isEmpty(bean.customUserAgent) && wv != null) {
                WebSettings webSettings = wv.getSettings();
                if (webSettings != null) {
                    String userAgentStr = webSettings.getUserAgentString();
                    webSettings.setUserAgentString(userAgentStr + bean.customUserAgent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning here leaves control null, so every later callback that checks control does
        // nothing.
        if (wv == null) {
            return;
        }
        rlRoot = findViewById(R.id.llContent);
        //获取刷新引用
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Card mode takes the web view out of the swipe layout, removes that layout from the
        // content root, and adds the web view straight to the root, whose minimum height becomes
        // minHeight.
        if (cardView != null) {
            swipeRefreshLayout.removeAllViews();
            rlRoot.removeView(swipeRefreshLayout);
            rlRoot.setMinimumHeight(minHeight);
            ViewGroup.LayoutParams layoutParams = wv.getLayoutParams();
            layoutParams.height = minHeight;
            wv.setLayoutParams(layoutParams);
            rlRoot.addView(wv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Refresh stays off until setSwipeRefreshEnable is called; the listener reads control
            // when a swipe happens, and by then control has been assigned below.
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // 执行刷新的具体操作
                    control.autoCallbackEvent.onSwipeRefresh();
                }
            });
        }
        // Created only after the web view lookup has succeeded.
        control = new WebloaderControl(this, bean, wv);
        if (cardView == null) {
            // A separate search bar is created only outside card mode and when the nav bar is not
            // the search variant; it starts hidden.
            if (pageControl != null && !(pageControl.getNbBar() instanceof NbControl_Search)) {
                searchBar = new FrmSearchBar(pageControl);
                searchBar.hideSearch();
            }
        }
        INbControl nbBar = pageControl.getNbBar();
        if (nbBar != null) {
            nbBar.hideLine();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The default of true applies only when the key is absent; newInstance always writes
            // it. With a search nav bar the back button stays hidden either way.
            boolean hideNbBack = bundle.getBoolean(HIDE_NBBACK, true);
            if (nbBar != null) {
                if (hideNbBack) {
                    nbBar.hideNbBack();
                } else {
                    if (nbBar instanceof NbControl_Search) {
                        nbBar.hideNbBack();
                    } else {
                        nbBar.showNbBack();
                    }
                }
            }
        }
    }

    @Override
    public ICardView getCardView() {
        return cardView;
    }

    @Override
    public IPageControl getPageControl() {
        return pageControl;
    }

    @Override
    public WebloaderControl getWebloaderControl() {
        return control;
    }

    @Override
    public EJSWebView getEjsWebView() {
        return wv;
    }

    @Override
    public void setEJSBean(EJSBean bean) {
        this.bean = bean;
    }

    @Override
    public FrmSearchBar getSearchBar() {
        return searchBar;
    }

    @Override
    public EJSBean getEJSBean() {
        return bean;
    }

    @Override
    public ProgressBar getProgressBar() {
        return pb;
    }

    @Override
    public void setSwipeRefreshEnable(boolean enable) {
        // Requires initView to have found the swipe layout; in card mode that layout has been
        // removed from the view tree, so changing it has no visible effect.
        swipeRefreshLayout.setEnabled(enable);
    }

    @Override
    public void setSwipeRefreshColor(int color) {
        swipeRefreshLayout.setColorSchemeColors(color);
    }

    @Override
    public void setSwipeRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (control != null) {
            control.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the control's own request code is handled by the control, and only if the control
        // exists; everything else goes to the base class.
        if (requestCode == WebloaderControl.REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (control != null) {
                control.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (control != null) {
            control.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (control != null) {
            control.onStart();
        }
    }

    @Override
    public void onPause() {
        // The control is paused before the base class, the reverse of the order used in onResume
        // and onStart.
        if (control != null) {
            control.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Writes a second type "8" event with the same actionguid as onViewCreated, timestamped
        // when the view is torn down.
        if (bean != null && !TextUtils.isEmpty(bean.h5appguid)) {
            Map<String, String> h5timeEvent = new HashMap<>();
            h5timeEvent.put("actionguid", String.valueOf(hashCode()));
            h5timeEvent.put("action", "enter");
            h5timeEvent.put("appid", bean.h5appguid);
            h5timeEvent.put("time", String.valueOf(System.currentTimeMillis()));
            Map<String, String> logParams = new HashMap<>();
            logParams.put("method", "write");
            logParams.put("log", new Gson().toJson(h5timeEvent));
            logParams.put("type", "8");
            PluginRouter.getInstance().route(EpointUtil.getApplication(), "dailyrecords.provider.localOperation", logParams, null);
        }
        //清除WebView中的子视图
        if (wv != null) {
            wv.removeAllViews();
        }
        if (introduceDialog != null) {
            introduceDialog.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The control is destroyed before the base class, and the references are cleared
        // afterwards.
        if (control != null) {
            control.onDestroy();
        }
        super.onDestroy();

        if (pageControl != null) {
            pageControl = null;
        }
        if (control != null) {
            control = null;
        }
    }

    @Override
    public void onNbRight(View view, int index) {
        super.onNbRight(view, index);
        // In card mode the click is reported through the card-specific callback; otherwise through
        // the page callback, in both cases with the button index.
        if (cardView != null) {
            control.autoCallbackEvent.onCardClickNbRight(index);
        } else {
            control.autoCallbackEvent.onClickNbRight(index);
        }
    }


    public void setFixedHeight(int height) {
        ViewGroup.LayoutParams layoutParams = wv.getLayoutParams();
        layoutParams.height = height;
        wv.setLayoutParams(layoutParams);
        wv.setScrollContainer(false); // 禁用滚动容器
        wv.setHorizontalScrollBarEnabled(false); // 禁用水平滚动条
        wv.setVerticalScrollBarEnabled(false); // 禁用垂直滚动条
    }

    @Override
    public void onNbLeft(View view) {
        super.onNbLeft(view);
        // A left button tagged "close" bypasses the page callback and exits through the base back
        // handling.
        if (view.getTag() != null && "close".equals(view.getTag().toString())) {
            super.onNbBack();
        } else {
            control.autoCallbackEvent.onClickNbLeft();
        }
    }

    @Override
    public void onNbTitle(View view) {
        super.onNbTitle(view);
        control.autoCallbackEvent.onClickNbTitle(0);
    }

    @Override
    public void onNbBack() {
        // If the page registered OnClickNbBack, it handles the click; otherwise onDoBack applies
        // the default rules. With no control, the click is forwarded to the applets loader only
        // when no activity is attached.
        if (control != null) {
            if (control.autoCallbackEvent.isRegist("OnClickNbBack")) {
                control.autoCallbackEvent.onClickNbBack();
            } else {
                onDoBack();
            }
        } else if (getActivity() == null) {
            //处理小程序返回键事件
            if (epth5AppletsWebLoader != null) {
                epth5AppletsWebLoader.onBackPressed();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Epth5AppletsWebLoader) {
            epth5AppletsWebLoader = (Epth5AppletsWebLoader) context;
        }
    }

    /*
     * 子类通过重写此函数可以定义自己的返回规则
     * */
    public void onDoBack() {//单点登录为token形式时，若历史中有 mobileoauth2login 跳转，直接关闭页面。

        // The service loader must return a common-info provider here. With token sign-on, any
        // history URL containing "/mobileoauth2login" makes the page close instead of navigating
        // back into that login step.
        if (TextUtils.equals("token", EpointServiceLoader.get(ICommonInfoProvider.class).getOauthMobileAuthorize())) {
            boolean isBackPage = false;
            for (String s : control.pageLoad.getHistoryUrl()) {
                if (s.contains("/mobileoauth2login")) {
                    isBackPage = true;
                    break;
                }
            }
            if (isBackPage) {
                super.onNbBack();
                return;
            }
        }
        if (wv != null) {
            // Skips blank history entries first; afterwards the web view goes back one step if it
            // can, and otherwise the page is closed.
            while (wv.canGoBack()) {//跳过空白页
                if (TextUtils.equals(WebloaderControl.BLANK, wv.getUrl())) {
                    wv.goBack();
                } else {
                    break;
                }
            }

            if (wv.canGoBack()) {
                wv.goBack();
            } else {
                //退出页面
                super.onNbBack();
            }
        }
    }


    @Override
    public void onNbSearchClear() {
        super.onNbSearchClear();
        Map<String, Object> map = new HashMap<String, Object>();
        // Clearing the search sends an empty keyword through the same callback as a normal search.
        map.put("keyword", "");
        control.autoCallbackEvent.onSearch(map);
    }

    @Override
    public void onNbSearch(String key) {
        super.onNbSearch(key);
        // Backslashes are escaped before single quotes; in the reverse order the backslash added
        // before each quote would be doubled. For example, it's becomes it\'s and a\b becomes
        // a\\b.
        key = key.replace("\\", "\\\\").replace("'", "\\'");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("keyword", key);
        control.autoCallbackEvent.onSearch(map);
    }


    @Override
    public void initNavigator() {
        // When the URL has a non-empty part after #, that part replaces the whole URI, so
        // parameters before # are not read here.
        if (bean.pageUrl == null) {
            return;
        }
        Uri uri = Uri.parse(bean.pageUrl);
        if (!TextUtils.isEmpty(bean.pageUrl) && bean.pageUrl.contains("#") && !TextUtils.isEmpty(uri.getFragment())) {
            uri = Uri.parse(uri.getFragment());
        }
        // Card mode skips navigation styling and status-bar reservation, but the background colour
        // is still applied.
        if (getCardView() == null) {
            if (pageControl != null) {
                if ((uri != null && uri.isHierarchical()) && pageControl.getNbBar() != null) {
                    UrlUtil urlUtil = new UrlUtil();
                    String color = urlUtil.getUriParam(uri,"ejs_nav_bgcolor");
                    if (!TextUtils.isEmpty(color)) {
                        // Quotes are stripped and only 6 (RGB) or 8 (ARGB) hex digits are
                        // accepted. The theme reuses the selected theme's images and uses pageUrl
                        // as its id.
                        String mNavgationColor = color.replace("\"", "");
                        int length = mNavgationColor.length();
                        if (length == 6 || length == 8) {//仅支持RGB\ARGB
                            ThemeBean mTheme = ThemeControl.getInstance().getSelectedTheme();
                            ThemeBean theme = new ThemeBean();
                            theme.otherImage = mTheme.otherImage;
                            theme.otherImage2 = mTheme.otherImage2;
                            theme.themeId = bean.pageUrl;
                            theme.topbarBackground = "#" + mNavgationColor;
                            // A dark bar gets white back icon and text plus light status-bar
                            // icons; the result is also stored in the isDark field for
                            // loadEpth5Menu.
                            if (isDark(mNavgationColor)) {
                                theme.topbarBackImage = R.drawable.ic_nav_back;
                                theme.topbarButtonTextColor = R.color.white;
                                theme.topbarTitleTextColor = R.color.white;
                                pageControl.setStatusBarFontIconDark(false);
                                isDark = true;
                            } else {
                                theme.topbarBackImage = mTheme.topbarBackImage;
                                theme.topbarButtonTextColor = mTheme.topbarButtonTextColor;
                                theme.topbarTitleTextColor = mTheme.topbarTitleTextColor;
                                pageControl.setStatusBarFontIconDark(true);
                                isDark = false;
                            }
                            pageControl.getNbBar().setTheme(theme);
                        }
                    }

                    // When the parameter is "1", the speech plugin is enabled and the nav bar is
                    // the search variant, the voice button is clicked 200 ms later.
                    boolean voice = "1".equals(uri.getQueryParameter("ejs_show_speech"));
                    if (voice && EpointServiceLoader.get(ICommonInfoProvider.class).pluginEnable("speech")
                            && pageControl.getNbBar() instanceof NbControl_Search) {

                        ((NbControl_Search) pageControl.getNbBar()).ivVoice.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Build.VERSION.SDK_INT >= 15) {
                                    ((NbControl_Search) pageControl.getNbBar()).ivVoice.callOnClick();
                                }
                            }
                        }, 200);
                    }

                    // "0" hides the bottom line of the navigation bar.
                    if (TextUtils.equals("0", uri.getQueryParameter("ejs_nav_line"))) {
                        pageControl.getNbBar().hideLine(); // defined by URL param
                    }

                    String titleStr = uri.getQueryParameter("ejs_pagetitle");
                    if (!TextUtils.isEmpty(titleStr)) {
                        pageControl.setTitle(titleStr);
                    }

                    // "1" makes the navigation bar transparent.
                    boolean transparent = TextUtils.equals("1", uri.getQueryParameter("ejs_nav_istransparent"));

                    if (transparent) {
                        pageControl.setNavigationBarTransparent();
                    }

                }
            }
            initUriReserveStatusbar(uri);
        }
        initWvBgColor(uri);


    }

    /**
     * Stores the reserve parameter; padding is reserved at once only for pageStyle -1, and
     * otherwise reserveStatusbar must be called later.
     */
    protected void initUriReserveStatusbar(Uri uri) {
        if (uri != null && uri.isHierarchical()) {
            ejsReserveStatusbar = uri.getQueryParameter("ejs_reserve_statusbar");
            if (bean.pageStyle == -1) {
                reserveStatusbar(true);
            }
        }
    }

    /**
     * 根据url参数ejs_wv_bgcolor设置wv的background颜色，即网页加载出来之前看到的背景颜色
     */
    protected void initWvBgColor(Uri uri) {
        // Only 6-digit colours are used. The colour is applied to the parent of the page root
        // rather than to the web view, and any exception, such as invalid hex, is only printed.
        try {
            String color = uri.getQueryParameter("ejs_wv_bgcolor");
            if (color != null && color.length() == 6) {
                String colorvalue = "#" + color;
                ViewParent viewParent = pageControl.getRootView().getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).setBackgroundColor(Color.parseColor(colorvalue));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reserveStatusbar(boolean iReserve) {
        // Example with a 24 px status bar and top padding 0: reserve(true) makes the padding 24
        // and sets the flag; a second reserve(true) does nothing; reserve(false) sees 24 ≥ 24 with
        // the flag set, restores 0 and clears the flag.
        if (TextUtils.equals(ejsReserveStatusbar, "1") && pageControl != null) {
            int statusBarHeight = pageControl.getStatusBarHeight();
            View rootView = pageControl.getRootView();
            boolean isNeedReverseStatusBar = iReserve && !reservedStatusbar;
            if (isNeedReverseStatusBar) {
                rootView.setPadding(rootView.getPaddingLeft(),
                        statusBarHeight + rootView.getPaddingTop(), rootView.getPaddingRight(),
                        rootView.getPaddingBottom());
                reservedStatusbar = true;
            } else {
                if (!iReserve && rootView.getPaddingTop() >= statusBarHeight && reservedStatusbar) {
                    rootView.setPadding(rootView.getPaddingLeft(),
                            rootView.getPaddingTop() - statusBarHeight, rootView.getPaddingRight(),
                            rootView.getPaddingBottom());
                    reservedStatusbar = false;
                }
            }
        }
    }

    @Override
    public boolean pullRefresh() {
        // Returns false when there is no control, so no pull-refresh is reported.
        if (control != null) {
            return control.onPullRefresh();
        }
        return false;
    }

    @Override
    public void loadEpth5Menu() {
        // Built only once, so later changes to isDark do not restyle it. The host must be a
        // FrmBaseActivity whose content root is a RelativeLayout. The menu is placed top-right, 50
        // dp tall, below the status bar and 10 dp from the right edge. The close callback does
        // nothing.
        if (epth5NavRightView == null) {
            epth5NavRightView = new EPTH5NavMoreView(getActivity(), isDark, new EPTH5ClickListener() {
                @Override
                public void onClickMore() {
                    if (iepth5NavRightProvider != null) {
                        iepth5NavRightProvider.onEPTH5NavRightClick(getActivity(), LocalKVUtil.INSTANCE.getConfigValue("showh5detailfromappkey"), getChildFragmentManager());
                    }
                }

                @Override
                public void onClickClose() {

                }
            });
            FrmBaseActivity frmBaseActivity = (FrmBaseActivity) getPageControl().getActivity();
            FrameLayout frameLayout = new FrameLayout(frmBaseActivity);
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayoutParams.gravity = Gravity.CENTER;
            frameLayout.addView(epth5NavRightView, frameLayoutParams);
            RelativeLayout.LayoutParams menuLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(50));
            menuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            menuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            menuLayoutParams.topMargin = DeviceUtil.getStatusBarHeight(frmBaseActivity);
            menuLayoutParams.rightMargin = DensityUtil.dip2px(frmBaseActivity, 10f);


            ((RelativeLayout) (frmBaseActivity.pageControl.getContentRoot())).addView(frameLayout, menuLayoutParams);

        }
    }

    @Override
    public EPTH5NavRightView getEpth5NavRightView() {
        return epth5NavRightView;
    }

    public void showDialog() {
        // Fetches the detail for the configured app id off the main thread. The first successful
        // response builds the dialog, later calls show that same dialog, and errors are ignored.
        String appId = LocalKVUtil.INSTANCE.getConfigValue("showh5detailfromappkey");
        if (!TextUtils.isEmpty(appId) && !TextUtils.equals(appId, "")) {
            Observable<BaseData<JsonObject>> appDetail = Epth5Api.getH5ApplicationDetail(appId);
            if (appDetail != null) {
                appDetail.compose(Transformer.switchSchedulers()).subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (introduceDialog == null) {
                            introduceDialog = Epth5IntroduceDialog.newInstance(data);
                        }
                        if (introduceDialog != null) {
                            introduceDialog.show(getChildFragmentManager(), "epth_introduce_dialog");
                        }
                    }

                    @Override
                    protected void onError(int code, String msg, JsonObject data) {
                    }
                });
            }
        }
    }

    /**
     * This field is separate from the local variable inside isDark(String); it is set by
     * initNavigator and read by loadEpth5Menu.
     */
    private boolean isDark = false;

    /**
     * Uses the last six characters, so an ARGB value is judged by its RGB part. The weighted
     * channel sum is compared with 192; for example, 1E88E5 gives 30*0.299 + 136*0.578 + 229*0.114
     * ≈ 113.7, which counts as dark. Non-hex text or input shorter than six characters returns
     * false.
     */
    protected boolean isDark(String colorStr) {
        boolean isDark = false;
        if (colorStr.length() >= 6) {
            //根据RGB表达式取得RGB
            String tempColorStr = colorStr.substring(colorStr.length() - 6);
            String r = tempColorStr.substring(0, 2);
            String g = tempColorStr.substring(2, 4);
            String b = tempColorStr.substring(4, 6);

            try {
                //根据RGB值判断颜色深浅
                isDark = Integer.parseInt(r, 16) * 0.299 + Integer.parseInt(g, 16) * 0.578
                        + Integer.parseInt(b, 16) * 0.114 < 192;
            } catch (Exception exx) {
                isDark = false;
            }
        }
        return isDark;
    }
}
