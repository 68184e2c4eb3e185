/*
 * Hosts one mini-program page on top of the offline EJS fragment. It packs the page bean into
 * arguments and builds the applet loader control. It adds loading and error overlays plus two
 * floating capsule menus to the host activity's content root, and styles the navigation bar from
 * query parameters in the page URL. It also drives the about dialog and sets the task name and
 * icon. The flag notEpth5IndexPage, computed in onPreLoadPage, controls the overlays and the left
 * capsule. Every menu and dialog method dereferences epth5Control, so initLoaderControl must run
 * before them.
 */
package com.quaralia.ejs.h5applets.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.easythread.AsyncCallback;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5DetailBean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.epth5.bean.IEpth5DetailBean;
import com.quaralia.ejs.epth5.control.OfflineEjsloaderControl;
import com.quaralia.ejs.epth5.updater.Epth5DownLoad;
import com.quaralia.ejs.epth5.view.OfflineEjsFragment;
import com.quaralia.ejs.h5applets.bean.AboutActionBean;
import com.quaralia.ejs.h5applets.bean.AppletsBean;
import com.quaralia.ejs.h5applets.bean.NavStyleConfig;
import com.quaralia.ejs.h5applets.common.Epth5AppletsAboutActionsManager;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.ejs.h5applets.control.Epth5AppletsLoaderControl;
import com.quaralia.ejs.h5applets.widget.Epth5AboutDialog2;
import com.quaralia.ejs.restapi.Epth5Api;
import com.quaralia.ejs.service.IEjsLoadingViewProvider;
import com.quaralia.ejs.service.IEjsUrlProvider;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.INbControl;
import com.quaralia.ui.baseactivity.control.NbControl;
import com.quaralia.ui.widget.epth5.EPTH5ClickListener;
import com.quaralia.ui.widget.epth5.EPTH5NavLeftView;
import com.quaralia.ui.widget.epth5.EPTH5NavRightView;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * 小程序页面容器
 */
public class Epth5AppletsFragment extends OfflineEjsFragment implements IEpth5AppletsFragment {


    /**
     * May be null. When it is, or when it returns no view, initLoadingView inflates the bundled
     * loading layout instead.
     */
    private final IEjsLoadingViewProvider ejsLoadingViewProvider = EpointServiceLoader.getNullable(IEjsLoadingViewProvider.class);
    /**
     * 控制类 Epth5AppletsLoaderControl
     */
    private Epth5AppletsLoaderControl epth5Control;

    /**
     * Taken from the page control or created in initNavigator. setEpth5NavStyle uses it without a
     * null check, so initNavigator must run first.
     */
    protected INbControl nbBar;

    /**
     * 不是小程序主页
     */
    protected boolean notEpth5IndexPage = false;

    /**
     * Both capsule views are created once, lazily, by loadEpth5Menu. updateEpth5Menu dereferences
     * both, so it needs loadEpth5Menu to have built them.
     */
    protected EPTH5NavLeftView epth5NavLeftView;
    protected EPTH5NavRightView epth5NavRightView;

    /**
     * Created by showMore on the first tap of the right capsule's "more" button, then reused for
     * later taps.
     */
    public Epth5AboutDialog2 aboutDialog;

    /**
     * Holds the "added" value from the application-detail response. While it is empty and no
     * dialog exists, tapping "more" builds the dialog and queries the server.
     */
    private String isAddedCommon;
    /**
     * Set by the icon download in setTaskNameIcon and recycled in onDestroyView.
     */
    protected Bitmap iconBitmap;
    public boolean isforcerefresh = false;
    /**
     * Makes updateEpth5Menu add the extra title padding only once, so repeated calls don't keep
     * widening it.
     */
    private boolean titlePaddingAdded = false;

    /**
     * Same as the two-argument factory with no epth5 bean, so the "epth5bean" argument is left
     * out.
     */
    public  static Epth5AppletsFragment newInstance( EJSBean ejsBean) {
        return newInstance(ejsBean,null);
    }
    /**
     * A registered URL provider may rewrite pageUrl before the bean is serialized. "pageStyle" is
     * stored only for a non-null bean, and "epth5bean" only when one is given.
     */
    public  static Epth5AppletsFragment newInstance( EJSBean ejsBean,Epth5Bean epth5Bean) {
        Epth5AppletsFragment fragment = new Epth5AppletsFragment();
        Bundle args = new Bundle();


        IEjsUrlProvider ejsUrlProvider = EpointServiceLoader.getNullable(IEjsUrlProvider.class);
        if (ejsUrlProvider!=null&&ejsBean!=null){
            // Assigns to the caller's bean object, so the caller also sees the intercepted URL.
            ejsBean.pageUrl=ejsUrlProvider.interceptPageUrl(ejsBean.pageUrl);
        }
        args.putSerializable("bean", ejsBean);
        if (ejsBean!=null){
            args.putInt("pageStyle", ejsBean.pageStyle);
        }
        if (epth5Bean!=null){
            args.putSerializable("epth5bean",epth5Bean);

        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isNotEpth5IndexPage() {
        return notEpth5IndexPage;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    @Override
    public OfflineEjsloaderControl initLoaderControl(Epth5Bean epth5Bean) {
        // Wraps the epth5 bean in an AppletsBean and keeps the control in epth5Control for this
        // class's menu, dialog and navigation code.
        epth5Control = new Epth5AppletsLoaderControl(this, bean, AppletsBean.fromEpth5Bean(epth5Bean), wv);
        return epth5Control;
    }

    @Override
    public void initLoadingView() {
        // Casts the host activity to FrmBaseActivity and its content root to RelativeLayout; any
        // other host type fails here with a ClassCastException.
        FrmBaseActivity activity = (FrmBaseActivity) pageControl.getActivity();

        RelativeLayout contentRoot = (RelativeLayout) activity.pageControl.getContentRoot();

        // A provided custom loading view is used as is and is not added to the content root here;
        // only the bundled layout is inflated and attached.
        if (ejsLoadingViewProvider!=null&&ejsLoadingViewProvider.provideCustomLoadingView()!=null){
            loadingViewHolder = ejsLoadingViewProvider.provideCustomLoadingView();
        }else {
            View view = LayoutInflater.from(activity).inflate(R.layout.ejs_epth5_loading2, contentRoot, false);
            contentRoot.addView(view);
            loadingViewHolder = new LoadingViewHolder(view);
        }

        // The error view always comes from the bundled layout. Both overlays start hidden until
        // the show methods reveal them.
        View view = LayoutInflater.from(activity).inflate(R.layout.ejs_epth5_loading_fail, contentRoot, false);
        contentRoot.addView(view);
        loadErrorViewHolder = new LoadErrorViewHolder(view);
        loadingViewHolder.setVisibility(View.GONE);
        loadErrorViewHolder.setVisibility(View.GONE);
    }

    @Override
    protected void onPreLoadPage() {
        FragmentActivity fragmentActivity = getActivity();
        // Needs a live activity, a bean and a page URL. Without all three it shows a data-error
        // toast and finishes the activity.
        if (fragmentActivity != null && bean != null && bean.pageUrl != null) {

            try {
                // The page counts as non-index when the page manager's entry for this task is an
                // Epth5AppletsWebLoader and this page's URL does not parse as an epth5 URI. Any
                // exception makes it count as the index page.
                notEpth5IndexPage = Epth5AppletsPageManager.getTaskSecondActivity(fragmentActivity.getTaskId()) instanceof Epth5AppletsWebLoader
                        && Epth5UriBean.parse(getEJSBean().pageUrl) == null;
            } catch (Exception e) {
                e.printStackTrace();
                notEpth5IndexPage=false;
            }

            // The flag is set before the base pre-load runs, so anything the base reaches through
            // the overridden show and hide methods sees its final value.
            super.onPreLoadPage();

            if (loadErrorViewHolder!=null){
                // Reload shows the loading overlay first, then forces the control to reload the
                // applet.
                loadErrorViewHolder.btnReload.setOnClickListener(v -> {
                    showEpth5Loading();
                    offlineEjsloaderControl.forceReloadEpth5();
                });
            }
            return;
        }

        // Reached only when the check above fails; the toast text comes from the page control's
        // context.
        getPageControl().toast(getPageControl().getContext().getString(R.string.status_data_error));

        if (fragmentActivity!=null){
            fragmentActivity.finish();
        }
    }

    @Override
    public void showLoadingInfo(IEpth5DetailBean epth5DetailBean) {
        super.showLoadingInfo(epth5DetailBean);
        // Only the concrete Epth5DetailBean has an icon; other implementations pass an empty
        // string. For minih5type "base", the app key alias stands in for the appid, so an alias of
        // "x" is what isRAMAlive checks.
        String icon = epth5DetailBean instanceof Epth5DetailBean?((Epth5DetailBean) epth5DetailBean).getIcon():"";
        String appid = epth5DetailBean.getAppid();
        setTaskNameIcon("base".equals(epth5DetailBean.getMinih5type())?epth5DetailBean.getAppkeyalias():appid, epth5DetailBean.getName(), icon);
    }

    public void setTaskNameIcon(String appid,String appName,String icon){
        // A blank app name falls back to the application's app_name string.
        if (TextUtils.isEmpty(appName)){
            appName = EpointUtil.getApplication().getString(R.string.app_name);
        }
        Activity activity = getActivity();



        // A final copy so the anonymous callback can capture it.
        final String taskName = appName;

        // Changes the task description only on Lollipop or later, and only when the page manager
        // reports the appid alive; otherwise nothing changes. A failed download still sets the
        // label without an icon.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP&&Epth5AppletsPageManager.isRAMAlive(appid)){
            Epth5DownLoad.getIconBitmap(icon, new AsyncCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // Kept so getIconBitmap can return it and onDestroyView can recycle it.
                    iconBitmap=bitmap;
                    if (activity!=null){
                        activity.setTaskDescription(new ActivityManager.TaskDescription(taskName, bitmap));
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {
                    if (activity!=null){
                        activity.setTaskDescription(new ActivityManager.TaskDescription(taskName));
                    }
                }
            });
        }
    }

    @Override
    public void showEpth5Loading() {
        super.showEpth5Loading();

        // The base method still runs, but non-index pages never show this fragment's own loading
        // overlay.
        if (this.notEpth5IndexPage) {
            return;
        }

        if (loadingViewHolder != null) {
            loadingViewHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEpth5Loading() {
        if (loadingViewHolder != null) {
            loadingViewHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEpth5LoadError() {
        // Non-index pages skip both the base error handling and this fragment's error view.
        if (this.notEpth5IndexPage) {
            return;
        }

        super.showEpth5LoadError();
        if (loadErrorViewHolder != null) {

            loadErrorViewHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEpth5LoadError() {
        super.hideEpth5LoadError();
        if (loadErrorViewHolder != null) {
            loadErrorViewHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public Epth5AppletsLoaderControl getEpth5Control() {
        return epth5Control;
    }

    @Override
    public void initNavigator() {

        // Reuses the page control's bar when one exists; otherwise creates an NbControl and
        // registers it, so later calls find the same bar.
        if (nbBar == null) {
            nbBar = pageControl.getNbBar();
        }

        if (nbBar == null) {

            nbBar = new NbControl(getContext(), this);
            pageControl.setNbBar(nbBar);
        }


        // A null URL returns here and skips the status-bar and web-view background setup below.
        if (bean.pageUrl==null){
            return;
        }

        // With a "#" and a non-empty fragment, the fragment is parsed on its own. For
        // "index.html#/pages/a?ejs_nav_style=blue", the query comes from
        // "/pages/a?ejs_nav_style=blue".
        Uri uri = Uri.parse(bean.pageUrl);
        if (!TextUtils.isEmpty(bean.pageUrl)&&bean.pageUrl.contains("#")&&!TextUtils.isEmpty(uri.getFragment())) {
            uri = Uri.parse(uri.getFragment());
        }


        // Writes into the control's shared pageNavStyle, creating a default one when absent. Only
        // the background color is checked for emptiness; style, title and page style are passed
        // through even when the parameter is missing.
        if (pageControl != null && uri != null && uri.isHierarchical()) {
            if (pageControl.getNbBar() != null) {
                if (getEpth5Control() != null) {
                    NavStyleConfig pageNavStyle = getEpth5Control().pageNavStyle;
                    if (pageNavStyle == null) {
                        pageNavStyle=NavStyleConfig.from(null);
                        getEpth5Control().pageNavStyle = pageNavStyle;
                    }
                    pageNavStyle.setNavigationBarTextStyle(uri.getQueryParameter("ejs_nav_style"));

                    String ejs_nav_bgcolor = uri.getQueryParameter("ejs_nav_bgcolor");

                    if (!TextUtils.isEmpty(ejs_nav_bgcolor)) {
                        pageNavStyle.setNavigationBarBackgroundColor(ejs_nav_bgcolor);
                    }
                    // Runs whenever a control exists, whatever the parameters say.
                    pageControl.getNbBar().hideLine();

                    pageNavStyle.setNavigationBarTitleText(uri.getQueryParameter("ejs_pagetitle"));

                    pageNavStyle.setNavigationStyle(uri.getQueryParameter("ejs_pagestyle"));
                }
            }
        }

        // Runs even when the URI is not hierarchical or no control exists yet.
        initUriReserveStatusbar(uri);

        initWvBgColor(uri);
    }

    public EPTH5NavLeftView getEpth5NavLeftView() {
        return epth5NavLeftView;
    }

    @Override
    public void setEpth5NavStyle(NavStyleConfig navStyleConfig) {
        setEpth5NavStyle(navStyleConfig,true);
    }

    /**
     * @param handleTitle 是否处理标题,标题处理好了，再次触发就不处理了
     */
    @Override
    public void setEpth5NavStyle(NavStyleConfig navStyleConfig, boolean handleTitle) {

        // A null config is replaced by the default from NavStyleConfig.from(null), so the calls
        // below never see null.
        if (navStyleConfig==null){
            navStyleConfig=NavStyleConfig.from(null);
        }

        if (handleTitle) {
            nbBar.setNbTitle(navStyleConfig.getNavigationBarTitleText());
        }

        String navigationBarTextStyle = navStyleConfig.getNavigationBarTextStyle();
        // "blue" gives a white title, light status-bar icons and a white back arrow. "white" gives
        // a black title, dark icons and a blue back arrow. Any other value leaves these colors
        // unchanged.
        if ("blue".equalsIgnoreCase(navigationBarTextStyle)) {

            nbBar.setNbTitleColor(R.color.white);
            if (pageControl != null) {
                pageControl.setStatusBarFontIconDark(false);
            }
            nbBar.getViewHolder().nbBack.setColorFilter(ContextCompat.getColor(EpointUtil.getApplication(), R.color.white));
        } else if ("white".equalsIgnoreCase(navigationBarTextStyle)) {

            nbBar.setNbTitleColor(R.color.black);
            if (pageControl != null) {
                pageControl.setStatusBarFontIconDark(true);
            }
            nbBar.getViewHolder().nbBack.setColorFilter(ContextCompat.getColor(EpointUtil.getApplication(), R.color.text_blue));
        }

        String navigationBarBackgroundColor = navStyleConfig.getNavigationBarBackgroundColor();
        String navigationBarTextStyle1 = navStyleConfig.getNavigationBarTextStyle();
        // An explicit color wins. Exactly six characters get a "#" prefix, so "1E90FF" becomes
        // "#1E90FF", and other lengths pass unchanged. With no color, the background follows the
        // text style.
        if (TextUtils.isEmpty(navigationBarBackgroundColor)) {
            if ("blue".equalsIgnoreCase(navigationBarTextStyle1)) {
                nbBar.setNbBackground(R.color.text_blue);
            } else if ("white".equalsIgnoreCase(navigationBarTextStyle1)) {
                nbBar.setNbBackground(R.color.white);
            }
        } else {

            if (navigationBarBackgroundColor.length() == 6) {
                navigationBarBackgroundColor = "#" + navigationBarBackgroundColor;
            }
            nbBar.setNbBackground(navigationBarBackgroundColor);
        }


        // True only for the "blue" text style; both capsules take the same flag.
        boolean b = "blue".equalsIgnoreCase(navStyleConfig.getNavigationBarTextStyle());

        if (epth5NavRightView != null) {
            epth5NavRightView.setStyle(b);
        }
        if (epth5NavLeftView != null) {
            epth5NavLeftView.setStyle(b);
        }

        // "custom" hides the bar. Status-bar reservation is decided only while ejsReserveStatusbar
        // is still null, and recording "1" or "0" stops later calls from overriding it.
        if ("custom".equalsIgnoreCase(navStyleConfig.getNavigationStyle())) {
            nbBar.hide();
            if (ejsReserveStatusbar==null) {
                if (navStyleConfig.layoutFromStatusBar()) {
                    ejsReserveStatusbar="1";
                    reserveStatusbar(true);
                } else {
                    ejsReserveStatusbar="0";
                    reserveStatusbar(false);
                }
            }
        } else {
            nbBar.show();
        }

        // Back-arrow visibility is set on every call, whatever the navigation style.
        if (navStyleConfig.showNavigationBarBack()) {
            nbBar.showNbBack();
        } else {
            nbBar.hideNbBack();
        }
    }

    @Override
    public EPTH5NavRightView getEpth5NavRightView() {
        return epth5NavRightView;
    }



    @Override
    public void reserveStatusbar(boolean isReserve) {
        super.reserveStatusbar(isReserve);
    }


    @Override
    public void loadEpth5Menu() {

        // The initial capsule style comes from the applet bean's config, not the per-page style,
        // and defaults to non-blue when that config is absent.
        NavStyleConfig navStyleConfig = epth5Control.appletsBean.navStyleConfig;
        boolean blueStyle= false;
        if (navStyleConfig != null) {
            blueStyle="blue".equalsIgnoreCase(navStyleConfig.getNavigationBarTextStyle());
        }

        // Built once. It sits centered in a wrapper FrameLayout pinned top-right of the content
        // root, below the status bar, 50dp tall with a 10dp right margin.
        if (epth5NavRightView == null) {
            epth5NavRightView = new EPTH5NavRightView(getActivity(),blueStyle, new EPTH5ClickListener() {
                @Override
                public void onClickMore() {
                    // The first tap, with no "added" value and no dialog, builds and shows the
                    // dialog with an empty JSON object, then fetches details to fill it in. Later
                    // taps only reshow the existing dialog, and only while content is showing.
                    if (TextUtils.isEmpty(isAddedCommon)&&aboutDialog==null) {

                        JsonObject jsonObject = new JsonObject();

                        showMore(jsonObject);
                        queryApplets();
                    } else {

                        if (!epth5Control.isContentShowing()) {
                            return;
                        }

                        if (aboutDialog!=null){
                            aboutDialog.show(getChildFragmentManager(), "epth_about_dialog");
                        }
                    }
                }

                @Override
                public void onClickClose() {
                    epth5Control.onClickCloseMenu();
                }
            });


            FrmBaseActivity activity = (FrmBaseActivity) getPageControl().getActivity();
            FrameLayout frameLayout = new FrameLayout(activity);
            FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            l.gravity= Gravity.CENTER;
            frameLayout.addView(epth5NavRightView,l);


            RelativeLayout contentRoot = (RelativeLayout) activity.pageControl.getContentRoot();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(50));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);


            layoutParams.topMargin= DeviceUtil.getStatusBarHeight(activity);
            layoutParams.rightMargin= DensityUtil.dip2px(activity,10);
            contentRoot.addView(frameLayout, layoutParams);
        }


        if (epth5NavLeftView == null) {
            // On the left capsule, "more" acts as back and "close" tries to leave the applet's
            // inner pages.
            epth5NavLeftView =   new EPTH5NavLeftView(getActivity(),blueStyle, new EPTH5ClickListener() {
                @Override
                public void onClickMore() {
                    onNbBack();
                }

                @Override
                public void onClickClose() {

                    // The page manager tries to close the page when it is not the index page. A
                    // result of 0 makes the web view go back while it reports it can, firing
                    // OnClickNbBack on each step if that event is registered.
                    int i = Epth5AppletsPageManager.closeEpth5PageIfNotIndexPage(epth5Control.getAppid());
                    if (i==0){
                        EJSWebView ejsWebView = getEjsWebView();
                        while (ejsWebView.canGoBack()){
                            ejsWebView.goBack();//后退到首页
                            if (control!=null&& control.autoCallbackEvent.isRegist("OnClickNbBack")){
                                control.autoCallbackEvent.onClickNbBack();
                            }
                        }
                    }
                }
            });

            // Starts invisible; updateEpth5Menu sets its real visibility.
            epth5NavLeftView.setVisibility(View.INVISIBLE);

            FrmBaseActivity activity = (FrmBaseActivity) getPageControl().getActivity();
            FrameLayout frameLayout = new FrameLayout(activity);
            FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            l.gravity= Gravity.CENTER;
            frameLayout.addView(epth5NavLeftView,l);


            RelativeLayout contentRoot = (RelativeLayout) activity.pageControl.getContentRoot();
            // Mirrors the right capsule: 50dp tall, pinned top-left, below the status bar, with a
            // 10dp left margin.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(activity,50));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin= DeviceUtil.getStatusBarHeight(activity);
            layoutParams.leftMargin= DensityUtil.dip2px(activity,10);
            contentRoot.addView(frameLayout, layoutParams);
        }

        // Applies the visibility rules at once, so both capsules are correct after creation.
        updateEpth5Menu();
    }

    /**
     * Needs the applet detail; an Epth5Api that returns null for the request means no call is
     * made. Schedulers are switched by the shared transformer.
     */
    private void queryApplets() {


        IEpth5DetailBean epth5Detail = epth5Control.appletsBean.epth5Detail;
        if (epth5Detail!=null) {

            Observable applicationDetail = Epth5Api.getApplicationDetail(epth5Detail.getAppguid());
            if (applicationDetail!=null) {

                applicationDetail.compose(Transformer.switchSchedulers()).subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onSuccess(JsonObject jsonObject) {

                        // Stores "added" as a string only when present. On error, the dialog gets
                        // the extra JSON and the previously known "added" value.
                        if (jsonObject!=null&&jsonObject.has("added")){
                            isAddedCommon = jsonObject.get("added").getAsString();
                        }

                        if (aboutDialog!=null){
                            aboutDialog.setApplicationDetailJson(jsonObject);
                            aboutDialog.updateAdapterWhenAddToCommon(isAddedCommon);
                        }
                    }

                    @Override
                    protected void onError(int code, String msg, JsonObject extra) {
                        if (aboutDialog!=null){
                            aboutDialog.setApplicationDetailJson(extra);
                            aboutDialog.updateAdapterWhenAddToCommon(isAddedCommon);
                        }
                    }
                });
            }
        }
    }

    /**
     * Requires aboutDialog to already exist, which showMore ensures; it updates the adapter
     * locally without another request.
     */
    public void updateAddCommon(String isAdded) {//本地更新一下common,以免再次请求
        aboutDialog.updateAdapterWhenAddToCommon(isAdded);
    }

    /**
     * The dialog is built once from the first JSON and refreshed with the given JSON on every
     * call. It is built even when content isn't showing, but shown only when it is.
     */
    public void showMore(JsonObject jsonObject) {
        if (this.aboutDialog == null) {

            this.aboutDialog = Epth5AboutDialog2.newInstance(epth5Control,jsonObject);
            this.aboutDialog.setOnClickUserActionListener(actionBean -> clickAboutAction(actionBean));
        }

        if (!epth5Control.isContentShowing()) {
            return;
        }

        if (this.aboutDialog != null) {
            aboutDialog.setApplicationDetailJson(jsonObject);
            this.aboutDialog.show(getFragmentManager(), "epth_about_dialog");
        }
    }

    @Override
    public void updateEpth5Menu() {
        // The workflow tag hides the right menu, and the left capsule follows notEpth5IndexPage.
        // Otherwise, on a non-index page or with content showing, toolbar style "hidden" hides
        // both. For example, an index page with content showing and "hidden" shows neither
        // capsule.
        NavStyleConfig navStyleConfig=null;

        if (epth5Control.appletsBean != null) {
            navStyleConfig = epth5Control.appletsBean.navStyleConfig;
        }

        boolean canShowMenu = epth5Control.isContentShowing();
        boolean showLeftNow = notEpth5IndexPage;
        boolean showRightMenu = true;

        // Reads the tag through the web loader's epth5 bean, checking each step for null.
        if (epth5AppletsWebLoader.getEpth5Bean()!=null&&epth5AppletsWebLoader.getEpth5Bean().epth5UriBean!=null&& TextUtils.equals(".workflow", epth5AppletsWebLoader.getEpth5Bean().epth5UriBean.getEpth5Tag())) {



            showRightMenu = false;

        }else if (notEpth5IndexPage || canShowMenu) {
            if (showRightMenu && navStyleConfig != null && TextUtils.equals(navStyleConfig.getNavigationBarToolBarStyle(), "hidden")) {
                showLeftNow = false;
                showRightMenu = false;
            } else {
                showLeftNow = notEpth5IndexPage;
            }
        }


        epth5NavLeftView.setVisibility(showLeftNow ? View.VISIBLE : View.INVISIBLE);
        epth5NavRightView.setVisibility(showRightMenu ? View.VISIBLE : View.INVISIBLE);

        INbControl pageNbBar = pageControl.getNbBar();

        if (pageNbBar != null) {
            View findViewById = pageNbBar.getRootView().findViewById(R.id.rl_title);
            // Adds 12dp of padding on each side of the title at most once per fragment, whichever
            // bar later calls pass.
            if (findViewById != null && !titlePaddingAdded) {
                titlePaddingAdded = true;
                findViewById.setPadding(findViewById.getPaddingLeft() + DensityUtil.dp2px(12), findViewById.getPaddingTop(), findViewById.getPaddingRight() + DensityUtil.dp2px(12), findViewById.getPaddingBottom());
            }
        }
    }

    /**
     * The registered listener may be absent; the dialog is dismissed either way, which assumes the
     * dialog exists.
     */
    public void clickAboutAction(AboutActionBean bean) {

        Epth5AppletsAboutActionsManager.onActionClickListener onActionClickListener = Epth5AppletsAboutActionsManager.getOnActionClickListener();
        if (onActionClickListener != null) {
            onActionClickListener.onActionClick(this, epth5Control.getEpth5Bean(), bean);
        }

        aboutDialog.dismiss();
    }

    @Override
    public void onDestroyView() {

        // The icon is recycled before the base teardown. The executor is static on Epth5DownLoad,
        // so shutdownNow stops its queued and running work for every caller, and the field is
        // cleared.
        if (iconBitmap!=null&&!iconBitmap.isRecycled()){
            iconBitmap.recycle();
        }
        super.onDestroyView();

        if (Epth5DownLoad.easyThread!=null){
            Epth5DownLoad.easyThread.getExecutor().shutdownNow();
            Epth5DownLoad.easyThread=null;
        }
    }
}
