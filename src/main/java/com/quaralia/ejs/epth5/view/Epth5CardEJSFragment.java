/*
 * A card-sized variant of the offline EJS fragment that hosts a page inside an ICardView.
 * newInstance rewrites the page URL through an optional provider and stores the owning card and
 * height limits. initLoaderControl then creates the card loader control, whose isContentShowing
 * state decides whether loading and error overlays cover the card. When the ejs_show_card_loading
 * resource is "1", an animated spinner and an error view are added to the card's content
 * container.
 */
package com.quaralia.ejs.epth5.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.IEpth5DetailBean;
import com.quaralia.ejs.epth5.control.Epth5CardWebloaderControl;
import com.quaralia.ejs.epth5.control.OfflineEjsloaderControl;
import com.quaralia.ejs.service.IEjsUrlProvider;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.ui.widget.card.ICardView;

/**
 * 卡片ejsfragment
 *
 */
public class Epth5CardEJSFragment extends OfflineEjsFragment {

    protected Epth5CardWebloaderControl cardWebloaderControl;

    /**
     * 动画视图容器
     */
    protected FrameLayout flLoadingContainer;

    /**
     * 动画视图
     */
    protected ImageView ivLoading;

    public static Epth5CardEJSFragment newInstance(EJSBean bean, int minHeight, int maxHeight, ICardView cardView) {
        Epth5CardEJSFragment ejsFragment = new Epth5CardEJSFragment();
        Bundle bundle = new Bundle();
        //ejs路径拦截
        IEjsUrlProvider urlProvider = EpointServiceLoader.getNullable(IEjsUrlProvider.class);
        if(urlProvider != null && bean != null){
            bean.pageUrl= urlProvider.interceptPageUrl(bean.pageUrl);
        }
        bundle.putSerializable("bean", bean);
        bundle.putInt("pageStyle", -1);

        ejsFragment.setArguments(bundle);
        // 保存所属卡片管理类
        ejsFragment.cardView = cardView;
        ejsFragment.minHeight = minHeight;
        ejsFragment.maxHeight = maxHeight;
        return ejsFragment;
    }

    @Override
    public OfflineEjsloaderControl initLoaderControl(Epth5Bean epth5Bean) {
        // The control is kept in a typed field as well as returned, so this class can query
        // isContentShowing and forward refreshEpth5.
        cardWebloaderControl = new Epth5CardWebloaderControl(this, bean, epth5Bean, wv);
        //设置加载管理类
        return cardWebloaderControl;
    }

    @Override
    protected void initView() {
        super.initView();
        final WebSettings wvSettings = wv.getSettings();
        if(wvSettings != null){
            // A fixed marker is appended to the web view's current user agent rather than
            // replacing it.
            wvSettings.setUserAgentString(wvSettings.getUserAgentString() + " EpointMiniH5/M7_4.2.2.233-sp1 webcard");
        }
    }

    /**
     * 初始化卡片加载动画及加载失败视图
     */
    @Override
    public void initLoadingView() {
        super.initLoadingView();
        final Context context = getContext();
        // Everything below runs only when the resource string is exactly "1"; otherwise ivLoading
        // stays null and showCardLoading does nothing.
        if (context != null && "1".equals(context.getResources().getString(R.string.ejs_show_card_loading))) {
            ivLoading = new ImageView(context);
            ivLoading.setImageResource(R.drawable.frm_loading_first);
            ivLoading.setVisibility(View.GONE);
            flLoadingContainer = new FrameLayout(context);
            // The spinner is a fixed 37 by 36 dp image centred in a container that fills the
            // card's content area.
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 37), DensityUtil.dip2px(context, 36));
            params.gravity = Gravity.CENTER;
            flLoadingContainer.addView(ivLoading, params);
            if (cardView != null) {
                ViewGroup contentContainer = cardView.getContentContainer();
                //替换动画视图
                contentContainer.addView(flLoadingContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                //替换加载失败界面
                View errorView = LayoutInflater.from(context).inflate(R.layout.ejs_epth5_loading_fail, contentContainer, false);
                errorView.setPadding(0, 0, 0, 0);
                contentContainer.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The card's error view replaces the inherited error holder, so anything using
                // loadErrorViewHolder afterwards works on the view inside the card; both spinner
                // and error view start hidden.
                super.loadErrorViewHolder = new LoadErrorViewHolder(errorView);
                loadErrorViewHolder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载ejs页面
     */
    @Override
    protected void onPreLoadPage() {
        super.onPreLoadPage();
        //设置点击重新加载
        pageControl.getStatusPage().setReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEpth5Loading();
                offlineEjsloaderControl.forceReloadEpth5();
            }
        });
    }

    @Override
    public void showEpth5Loading() {
        super.showEpth5Loading();
        if (cardWebloaderControl != null && cardWebloaderControl.isContentShowing()) {
            // 在加载过一次的基础上，展示详情时不进行遮盖
            showCardLoading(false);
        } else {
            showCardLoading(true);
        }
    }

    @Override
    public void hideEpth5Loading() {
        // Hiding skips the base implementation and only stops the card spinner.
        showCardLoading(false);
    }

    @Override
    public void showEpth5LoadError() {
        // An error after content was shown is ignored so the card keeps its last content;
        // otherwise the status page switches to status 3.
        if (cardWebloaderControl != null && cardWebloaderControl.isContentShowing()) {
            // 在加载过一次的基础上，展示详情时不进行遮盖
            return;
        }
        super.showEpth5LoadError();
        getPageControl().getStatusPage().showStatus(3);
    }

    @Override
    public void hideEpth5LoadError() {
        super.hideEpth5LoadError();
    }

    // 卡片不展示页面遮盖信息
    @Override
    public void showLoadingInfo(IEpth5DetailBean detailBean) {
    }

    protected void showCardLoading(final boolean show){
        if (ivLoading != null) {
            if (null != getCardView()) {
                // The cast expects the image set in initLoadingView to be an AnimationDrawable;
                // ivLoading being non-null also means flLoadingContainer was built alongside it.
                AnimationDrawable anim = (AnimationDrawable) ivLoading.getDrawable();
                if (null != anim) {
                    if (show) {
                        ivLoading.setVisibility(View.VISIBLE);
                        flLoadingContainer.setVisibility(View.VISIBLE);
                        anim.start();
                    } else {
                        anim.stop();
                        ivLoading.setVisibility(View.GONE);
                        flLoadingContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 刷新加载
     *
     * @param forceRefresh
     */
    public void refreshEpth5(final boolean forceRefresh) {
        // Does nothing until initLoaderControl has created the card control.
        if (cardWebloaderControl != null) {
            cardWebloaderControl.refreshEpth5(forceRefresh);
        }
    }
}
