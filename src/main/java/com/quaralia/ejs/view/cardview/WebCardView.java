/*
 * Places an EJSFragment inside a CardView's body so a web page renders as a card. initBody gives
 * the body container a generated view id; fragment transactions use it as the container, and
 * joined with the page URL it forms the fragment tag. getEjsFragment or getEpth5CardEJSFragment
 * builds the fragment and stores it in ejsFragment. addContent then commits it into the body, and
 * refreshData works through the stored reference.
 */
package com.quaralia.ejs.view.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.view.Epth5CardEJSFragment;
import com.quaralia.ejs.view.EJSFragment;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.ui.widget.card.CardView;
import com.quaralia.ui.widget.card.ICardView;

/**
 * web容器card
 */
public class WebCardView extends CardView implements ICardView {
    /**
     * The most recent fragment built by getEjsFragment or getEpth5CardEJSFragment; null until one
     * is built.
     */
    protected EJSFragment ejsFragment;
    /**
     * 50 dp in pixels, set in initAttrs; the smallest body height that addContent(View, int)
     * allows.
     */
    protected int contentHeightUnit;

    public WebCardView(Context context) {
        super(context);
    }

    public WebCardView(Context context, int mode) {
        super(context, mode);
    }

    public WebCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EJSFragment getEjsFragment() {
        return ejsFragment;
    }

    @Override
    public void initAttrs(Context context, AttributeSet attrs) {
        super.initAttrs(context, attrs);
        contentHeightUnit = DensityUtil.dip2px(context, 50.0F);
    }

    @Override
    public void initBody(Context cxt) {
        super.initBody(cxt);
        // A generated id gives each card's body its own container id for fragment transactions and
        // tags.
        rlCardBody.setId(generateViewId());
    }

    /**
     * Builds the fragment with card index 0 and adds it under the URL-based tag, replacing any
     * fragment with that tag. Nothing is added if the bean is null or the body is missing.
     */
    public void addEJSContent(FragmentManager fm, EJSBean eJSBean, int cardHeight) {
        EJSFragment eJSFragment = getEjsFragment(fm, eJSBean, cardHeight, /*cardIndex*/0);
        if (eJSFragment != null) {
            addContent(fm, eJSBean, eJSFragment, getFragmentTag(eJSBean));
        }
    }

    /**
     * Follows the same steps as addEJSContent, but builds an Epth5CardEJSFragment.
     */
    public void addEpth5EJSContent(FragmentManager fm, EJSBean eJSBean, int cardHeight) {
        Epth5CardEJSFragment eJSFragment = getEpth5CardEJSFragment(fm, eJSBean, cardHeight, /*cardIndex*/0);
        if (eJSFragment != null) {
            addContent(fm, eJSBean, eJSFragment, getFragmentTag(eJSBean));
        }
    }

    /**
     * Example: a body id of 42 and a pageUrl of "a.html" give "42:a.html".
     */
    protected String getFragmentTag(EJSBean eJSBean) {
        return rlCardBody.getId() + ":" + eJSBean.pageUrl;
    }

    /**
     * Returns false when no fragment has been built; otherwise returns the fragment's pullRefresh
     * result.
     */
    public boolean refreshData() {
        if (ejsFragment != null) {
            return ejsFragment.pullRefresh();
        }
        return false;
    }

    /**
     * Sets pageStyle to -1 on the caller's own bean object before creating the fragment. The
     * fragment is created with this card passed in, and it is also kept in ejsFragment.
     */
    protected EJSFragment getEjsFragment(FragmentManager fm, EJSBean eJSBean, int cardHeight, int cardIndex) {
        if (eJSBean != null && rlCardBody != null) {
            eJSBean.pageStyle = -1;
            ejsFragment = EJSFragment.newInstance(eJSBean, cardHeight, cardIndex, this);
            return ejsFragment;
        }
        return null;
    }

    protected Epth5CardEJSFragment getEpth5CardEJSFragment(FragmentManager fm, EJSBean eJSBean, int cardHeight, int cardIndex) {
        if (eJSBean != null && rlCardBody != null) {
            eJSBean.pageStyle = -1;
            ejsFragment = Epth5CardEJSFragment.newInstance(eJSBean, cardHeight, cardIndex, this);
            return (Epth5CardEJSFragment) ejsFragment;
        }
        return null;
    }

    /**
     * Only an EJSFragment is added, through the tag-only addContent, which removes no earlier
     * fragment. Any other fragment is logged as an error and not added, and a null activity does
     * nothing.
     */
    @Override
    public void addContent(AppCompatActivity appCompatActivity, Fragment fragment, int contentHeight, String tag) {
        if (appCompatActivity != null) {
            FragmentManager fm = appCompatActivity.getSupportFragmentManager();
            if (fragment instanceof EJSFragment) {
                addContent(fm, (EJSFragment) fragment, tag);
            } else {
                EpointLogger.e(() -> "fragment not a instance of com.quaralia.ejs.view.EJSFragment");
            }
        }
    }

    /**
     * 添加，并移除同tag的旧fragment
     */
    public void addContent(FragmentManager fm, EJSBean eJSBean, EJSFragment fragment, String tag) {
        // The body is cleared even when fm or fragment is null and nothing gets added.
        rlCardBody.removeAllViews();
        if (fm == null || fragment == null) return;
        FragmentTransaction trans = fm.beginTransaction();
        // The old fragment is looked up by the bean's tag, while the new one is added under tag.
        // In addEJSContent the two are the same, so the page replaces its earlier copy in a single
        // transaction.
        Fragment srcFragment = fm.findFragmentByTag(getFragmentTag(eJSBean));
        if (srcFragment != null) {
            trans.remove(srcFragment);
        }
        // commitAllowingStateLoss lets the commit go ahead after the host has saved its state, but
        // the change can be lost if that state is later restored.
        trans.add(rlCardBody.getId(), fragment, tag).commitAllowingStateLoss();
        // On every start of the fragment, the web view's parent blocks focus for its descendants,
        // so the web view inside the card does not take focus.
        fragment.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onStart() {
                EJSWebView webView = fragment.getEjsWebView();
                if (webView != null) {
                    ViewParent viewParent = webView.getParent();
                    if (viewParent instanceof ViewGroup) {
                        ((ViewGroup) viewParent).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    }
                }
            }
        });
    }

    /**
     * 添加
     */
    public void addContent(FragmentManager fm, EJSFragment fragment, String tag) {
        // Works like the overload above, except that no existing fragment with the same tag is
        // removed.
        rlCardBody.removeAllViews();
        if (fm == null || fragment == null) return;
        fm.beginTransaction().add(rlCardBody.getId(), fragment, tag).commitAllowingStateLoss();
        fragment.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onStart() {
                EJSWebView webView = fragment.getEjsWebView();
                if (webView != null) {
                    ViewParent viewParent = webView.getParent();
                    if (viewParent instanceof ViewGroup) {
                        ((ViewGroup) viewParent).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    }
                }
            }
        });
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Uses GONE, so the hidden card takes no layout space.
     */
    public void hihe() {
        setVisibility(View.GONE);
    }

    public void showTitleBar() {
        headerViewHolder.setVisibility(View.VISIBLE);
    }

    public void hideTitleBar() {
        headerViewHolder.setVisibility(View.GONE);
    }

    public void showActionBar() {
        this.footerViewHolder.setVisibility(View.VISIBLE);
    }

    public void hideActionBar() {
        this.footerViewHolder.setVisibility(View.GONE);
    }

    /**
     * The icon goes to the first left header slot and the title text to the second left button.
     */
    public void setTitle(String title, int iconResId) {
        setHeadLeft1Icon(iconResId);//图标左文字右
        setHeadBtnLeft2Text(title);
    }

    /**
     * The first argument becomes the header text and the second the icon source.
     */
    @Override
    public void setTitle(String url, String iconUrl) {
        setHeadBtnLeft2Text(url);
        setHeadLeft1Icon(iconUrl);
    }

    @Override
    public void addTitleBtn(String btnUrl, View.OnClickListener btnClickListener) {
        // The text and the listener both go on the right second header button, beside the title.
        setHeadBtnRight2Text(btnUrl);
        if (btnClickListener != null) {
            headerViewHolder.qbtnRight2.setOnClickListener(btnClickListener);
        }
    }

    /**
     * Only the top-right marker is shown. The text is not displayed; a short toast says instead
     * that setting tip text is not yet supported.
     */
    @Override
    public void showTip(String url) {
        ivRightTop.setVisibility(View.VISIBLE);
        ToastUtil.toastShort("暂不支持设置tip文字");
    }

    @Override
    public void hideTip() {
        // INVISIBLE keeps the marker's space in the layout.
        ivRightTop.setVisibility(View.INVISIBLE);
    }

    @Override
    public ViewGroup getContentContainer() {
        return rlCardBody;
    }

    /**
     * Heights from 0 up to just under contentHeightUnit, and any value below -2, are raised to
     * contentHeightUnit. The values -1 and -2 (MATCH_PARENT and WRAP_CONTENT) pass through
     * unchanged. Example at density 2: the unit is 100 px, so 40 becomes 100, -5 becomes 100, and
     * 300 stays 300. A null view only clears the body.
     */
    @Override
    public void addContent(View contentView, int contentHeight) {
        if (rlCardBody != null) {
            rlCardBody.removeAllViews();
            if ((contentHeight >= 0 && contentHeight < contentHeightUnit) || contentHeight < -2) {
                contentHeight = contentHeightUnit;
            }
            if (contentView != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, contentHeight);
                rlCardBody.addView(contentView, layoutParams);
            }
        }
    }
}
