/*
 * A full-page offline EJS fragment that draws its own loading and error layers over the content
 * root. newInstance resolves the page style from the URL, initView registers for EventBus events
 * matched against this page's URL, and onDestroyView unregisters. Events can restyle the status
 * bar or trigger one automatic reload after a network error on the first load.
 */
package com.quaralia.ejs.epth5.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * epth5离线化ejs封装
 *
 */
public class Epth5OfflineEjsFragment extends OfflineEjsFragment {

    private boolean isFirstLoad = true;

    private String pageUrl = "";

    public static Epth5OfflineEjsFragment newInstance(EJSBean bean) {
        return newInstance(bean, true);
    }

    public static Epth5OfflineEjsFragment newInstance(EJSBean bean, boolean hideBack) {
        Epth5OfflineEjsFragment epth5OfflineEjsFragment = new Epth5OfflineEjsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        // The bean's style is the default; an ejs_pagestyle query parameter overrides it, looked
        // up first in the main query and, if absent there, in a query inside the part after "#".
        // For "index.html#/home?ejs_pagestyle=2" the main query has none, the fragment
        // "/home?ejs_pagestyle=2" is parsed, and pageStyle becomes 2.
        int pageStyle = bean.pageStyle;
        Uri uri = Uri.parse(bean.pageUrl);
        if (uri != null && uri.isHierarchical()) {
            String methodStr = uri.getQueryParameter("ejs_pagestyle");
            if (TextUtils.isEmpty(methodStr) && bean.pageUrl.contains("#")) {
                uri = Uri.parse(uri.getFragment());
                if (uri.isHierarchical()) {
                    methodStr = uri.getQueryParameter("ejs_pagestyle");
                }
            }
            if (!TextUtils.isEmpty(methodStr)) {
                // A value that does not parse keeps the style already chosen, since it is passed
                // as the fallback.
                pageStyle = StringUtil.parse2int(methodStr, pageStyle);
            }
        }
        bundle.putInt("pageStyle", pageStyle);
        bundle.putBoolean("hideNbBack", hideBack);
        epth5OfflineEjsFragment.setArguments(bundle);
        return epth5OfflineEjsFragment;
    }


    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroyView, so events are only handled while the
        // view exists.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            EJSBean bean = (EJSBean) getArguments().getSerializable("bean");
            if (bean != null) {
                // pageUrl is kept so status-bar events can be matched to this page; it stays empty
                // when there is no bean.
                pageUrl = bean.pageUrl;
            }
        }
        super.initView();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        // Only events whose "minih5" entry equals this page's URL change the status bar; a
        // bartxtcolor of 0, which is also the fallback when it does not parse, gives light icons,
        // and any other value gives dark ones.
        if (4097 == event.type && event.data != null) {
            String url = String.valueOf(event.data.get("minih5"));
            if (TextUtils.equals(url, pageUrl)) {
                int barTextColor = StringUtil.parse2int(event.data.get("bartxtcolor"), 0);
                pageControl.setStatusBarFontIconDark(barTextColor != 0);
            }
        }
        if (MessageEvent.TYPE_NET_CHANGE == event.type) {
            // 初次加载出现网络错误时，网络恢复后重新加载一次
            if (offlineEjsloaderControl.gotNetworkError && isFirstLoad &&
                    DeviceUtil.getNetWorkType(EpointUtil.getApplication()) != -1) {
                showEpth5Loading();
                offlineEjsloaderControl.forceReloadEpth5();
                isFirstLoad = false;
            }
        }
    }

    @Override
    public void initLoadingView() {
        // The base implementation is not called; both layers are inflated into the content root,
        // which is cast to RelativeLayout, and start hidden.
        final Context context = getContext();
        if (context != null) {
            final RelativeLayout contentRoot = (RelativeLayout) pageControl.getContentRoot();
            View loadingView = LayoutInflater.from(context).inflate(R.layout.ejs_epth5_loading, contentRoot, false);
            contentRoot.addView(loadingView);
            loadingViewHolder = new LoadingViewHolder(loadingView);

            View loadErrorView = LayoutInflater.from(context).inflate(R.layout.ejs_epth5_loading_fail, contentRoot, false);
            contentRoot.addView(loadErrorView);
            loadErrorViewHolder = new LoadErrorViewHolder(loadErrorView);

            loadingViewHolder.setVisibility(View.GONE);
            loadErrorViewHolder.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPreLoadPage() {
        super.onPreLoadPage();
        if (loadErrorViewHolder != null) {
            // The reload button shows the loading layer before forcing the loader to fetch again.
            loadErrorViewHolder.btnReload.setOnClickListener(v -> {
                showEpth5Loading();
                offlineEjsloaderControl.forceReloadEpth5();
            });
        }
    }

    @Override
    public void showEpth5Loading() {
        super.showEpth5Loading();
        if (loadingViewHolder != null) {
            loadingViewHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEpth5Loading() {
        // Unlike showEpth5Loading, hiding does not call the base implementation.
        if (loadingViewHolder != null) {
            loadingViewHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEpth5LoadError() {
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
}
