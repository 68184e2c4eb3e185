/*
 * Hosts an offline H5 package inside the base EJS web fragment. initView sets up the loading view,
 * tags the WebView user agent, reads the "epth5bean" argument and installs an offline loader
 * control, which then drives this fragment through the loading, progress and error callbacks.
 * Navigation bar colours and visibility come from a NavStyleConfig. The two nested holders bind
 * the error and loading layouts that subclasses assign to the protected fields.
 */
package com.quaralia.ejs.epth5.view;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5DetailBean;
import com.quaralia.ejs.epth5.bean.IEpth5DetailBean;
import com.quaralia.ejs.epth5.control.IEpth5LoaderControl;
import com.quaralia.ejs.epth5.control.OfflineEjsloaderControl;
import com.quaralia.ejs.epth5.updater.UpdateChecker;
import com.quaralia.ejs.h5applets.bean.NavStyleConfig;
import com.quaralia.ejs.restapi.IEpth5Api;
import com.quaralia.ejs.view.EJSFragment;
import com.quaralia.ui.baseactivity.control.IErrorControl;
import com.quaralia.ui.baseactivity.control.INbControl;
import com.quaralia.ui.baseactivity.control.NbControl;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * title 基于离线H5实现EJSFragment
 */
public abstract class OfflineEjsFragment extends EJSFragment implements IEpth5Fragment {
    /**
     * Holds the same object as the base class's control field, kept with its concrete type so
     * reload and content-state calls need no cast.
     */
    protected OfflineEjsloaderControl offlineEjsloaderControl;

    /**
     * Resolved lazily in initNavigator, so it is null until that runs.
     */
    protected INbControl nbBar;

    /**
     * 加载loading界面
     */
    protected IEjsLoadingView loadingViewHolder;

    /**
     * 错误提示布局视图
     */
    protected LoadErrorViewHolder loadErrorViewHolder;

    /**
     * 初始化自定义视图
     */
    public void initLoadingView() {

    }

    /**
     * initLoadingView runs before super.initView so a subclass can assign loadingViewHolder before
     * the base view setup runs.
     */
    @Override
    protected void initView() {
        initLoadingView();
        super.initView();
        WebSettings settings = wv.getSettings();
        if (settings != null) {
            String def = settings.getUserAgentString();
            // Appends a fixed marker token to the default user agent so pages can tell they run in
            // this offline container.
            String s = def + " EpointMiniH5/M7_4.2.2.233-sp1";
            settings.setUserAgentString(s);
        }

        pb.setVisibility(View.GONE);

        Bundle arguments = getArguments();
        Epth5Bean epth5Bean = null;
        if (arguments != null) {
            epth5Bean = (Epth5Bean) arguments.getSerializable("epth5bean");
        }

        // The loader is built here, after super.initView, so the WebView it receives already
        // exists.
        control = offlineEjsloaderControl = initLoaderControl(epth5Bean);

        // A tap on the status page's reload hides any error status, then makes the loader reload
        // the package even if it has one cached.
        getPageControl().getStatusPage().setReloadListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showEpth5Loading();
                offlineEjsloaderControl.forceReloadEpth5();
            }
        });
    }

    /**
     * The icon comes only from an Epth5DetailBean, and other detail types load an empty URL. The
     * detail must be non-null whenever a loading view is set.
     */
    public void showLoadingInfo(IEpth5DetailBean detail) {
        String icon = "";
        if (detail instanceof Epth5DetailBean) {
            icon = ((Epth5DetailBean) detail).getIcon();
        }
        if (loadingViewHolder != null) {
            loadingViewHolder.showLoadingInfo(detail.getName(), icon);
        }
    }

    /**
     * Overridable factory, so subclasses can supply their own loader for the given package bean.
     */
    public OfflineEjsloaderControl initLoaderControl(Epth5Bean epth5Bean) {
        return new OfflineEjsloaderControl(this, bean, epth5Bean, wv);
    }

    /**
     * Runs the onPreLoadPage hook before the base class starts loading.
     */
    @Override public void loadPage() {
        onPreLoadPage();
        super.loadPage();
    }

    protected void onPreLoadPage() {

    }

    /**
     * Reuses a bar already held by the page control and creates and registers an NbControl only
     * when there is none. The base navigator setup is not called here.
     */
    @Override public void initNavigator() {
        if (nbBar == null) {
            nbBar = pageControl.getNbBar();
        }
        if (nbBar == null) {
            nbBar = new NbControl(getContext(), this);
            pageControl.setNbBar(nbBar);
        }
    }

    @Override public void setEpth5NavStyle(NavStyleConfig navStyle) {
        setEpth5NavStyle(navStyle, true);
    }

    /**
     * A null config is swapped for the default from NavStyleConfig.from(null). The bar is hidden
     * and base navigator setup runs, then styling goes on with that default.
     */
    @Override public void setEpth5NavStyle(NavStyleConfig navStyleConfig, boolean useApplicationTheme) {
        if (navStyleConfig == null) {
            navStyleConfig = NavStyleConfig.from(null);
            if (nbBar != null) {
                nbBar.hide();
            }
            super.initNavigator();
        }

        String navigationStyle = navStyleConfig.getNavigationStyle();

        // Style "custom" means the page draws its own header, so the native bar is hidden. Any
        // other value shows it.
        if (TextUtils.equals("custom", navigationStyle) && !TextUtils.isEmpty(navigationStyle)) {
            if (nbBar != null) {
                nbBar.hide();
            }
        } else {
            if (nbBar != null) {
                nbBar.show();
            }
        }

        String navigationBarTextStyle = navStyleConfig.getNavigationBarTextStyle();

        // Text style "blue" gives a white title, light status-bar icons and a white back arrow,
        // and "white" gives a black title, dark icons and a blue arrow. Status-bar icons change
        // only when cardView is null. Other values leave colours unchanged.
        if ("blue".equalsIgnoreCase(navigationBarTextStyle)) {
            nbBar.setNbTitleColor(R.color.white);
            if (pageControl != null && cardView == null) {
                pageControl.setStatusBarFontIconDark(false);
            }
            nbBar.getViewHolder().nbBack.setColorFilter(
                    ContextCompat.getColor(EpointUtil.getApplication(), R.color.white));
        } else if ("white".equalsIgnoreCase(navigationBarTextStyle)) {
            nbBar.setNbTitleColor(R.color.black);
            if (pageControl != null && cardView == null) {
                pageControl.setStatusBarFontIconDark(true);
            }
            nbBar.getViewHolder().nbBack.setColorFilter(
                    ContextCompat.getColor(EpointUtil.getApplication(), R.color.text_blue));
        }

        String navigationBarBackgroundColor = navStyleConfig.getNavigationBarBackgroundColor();

        String barTextStyle = navStyleConfig.getNavigationBarTextStyle();

        // With no explicit colour, the background follows the text style, blue for "blue" and
        // white for "white". Otherwise it is left alone.
        if (TextUtils.isEmpty(navigationBarBackgroundColor)) {
            if ("blue".equalsIgnoreCase(barTextStyle)) {
                nbBar.setNbBackground(R.color.text_blue);
            } else if ("white".equalsIgnoreCase(barTextStyle)) {
                nbBar.setNbBackground(R.color.white);
            }
        } else {
            // A bare six-digit hex colour gets its '#' added, so "1E88E5" becomes "#1E88E5".
            // Values of any other length are passed unchanged.
            if (navigationBarBackgroundColor.length() == 6) {
                navigationBarBackgroundColor = "#" + navigationBarBackgroundColor;
            }
            nbBar.setNbBackground(navigationBarBackgroundColor);
        }
    }

    @Override public IEpth5LoaderControl getLoaderControl() {
        return offlineEjsloaderControl;
    }

    /**
     * Showing the loading state here only clears a previous error status.
     */
    @Override public void showEpth5Loading() {
        hideEpth5LoadError();
    }

    /**
     * Marks the content as not showing before hiding the loading view.
     */
    @Override public void showEpth5LoadError() {
        offlineEjsloaderControl.setContentShowing(false);
        hideEpth5Loading();
    }

    @Override public void hideEpth5LoadError() {
        if (pageControl != null) {
            IErrorControl statusPage = pageControl.getStatusPage();
            if (statusPage != null) {
                statusPage.hideStatus();
            }
        }
    }

    /**
     * Known error codes fill the error layout with a matching image and message. The reload button
     * is kept only for the data-mismatch case, where a retry can help. INVISIBLE keeps the
     * button's space in the layout. Unknown codes fall back to the general load error.
     */
    public void showEpth5ErrorStatus(int loadError) {
        offlineEjsloaderControl.setContentShowing(false);
        switch (loadError) {
            case IEpth5Api.EPTH5_DOWN://当前服务未发布ejs或者被取消发布
                if (loadErrorViewHolder != null) {
                    loadErrorViewHolder.ivError.setImageResource(R.drawable.ic_epth5_down);
                    loadErrorViewHolder.tvError.setText(R.string.epth5_load_server_removed);
                    loadErrorViewHolder.btnReload.setVisibility(View.INVISIBLE);
                    loadErrorViewHolder.setVisibility(View.VISIBLE);
                }
                hideEpth5Loading();
                break;
            case UpdateChecker.ERROR_EJS_INCOMPATIBLE://EJS版本与系统版本不匹配
                if (loadErrorViewHolder != null) {
                    loadErrorViewHolder.ivError.setImageResource(R.mipmap.img_load_failed);
                    loadErrorViewHolder.tvError.setText(R.string.epth5_ejs_version_incompatible);
                    loadErrorViewHolder.btnReload.setVisibility(View.INVISIBLE);
                    loadErrorViewHolder.setVisibility(View.VISIBLE);
                }
                hideEpth5Loading();
                break;
            case UpdateChecker.ERROR_DATA_UNMATCH://离线资源不匹配
                if (loadErrorViewHolder != null) {
                    loadErrorViewHolder.ivError.setImageResource(R.mipmap.img_load_failed);
                    loadErrorViewHolder.tvError.setText(R.string.epth5_server_data_unmatch);
                    loadErrorViewHolder.btnReload.setVisibility(View.VISIBLE);
                    loadErrorViewHolder.setVisibility(View.VISIBLE);
                }
                hideEpth5Loading();
                break;
            default:
                showEpth5LoadError();
                break;
        }

    }

    /**
     * 更新加载进度
     */
    public void updateLoadingProgress(int progress) {
        // Does nothing when no loading view is set, as with the empty initLoadingView.
        if (loadingViewHolder != null) {
            loadingViewHolder.updateProgress(progress);
        }
    }

    /**
     * 显示隐藏进度
     */
    public void showProgress(boolean show) {
        if (loadingViewHolder != null) {
            loadingViewHolder.showProgress(show);
        }
    }

    /**
     * 错误提示布局管理器示例
     */
    public static class LoadErrorViewHolder {
        public View rootView;
        public ImageView ivError;
        public TextView tvError;
        public Button btnReload;

        public LoadErrorViewHolder(View rootView) {
            this.rootView = rootView;
            ivError = (ImageView) rootView.findViewById(R.id.imageView);
            tvError = (TextView) rootView.findViewById(R.id.tv_error_tip);
            btnReload = (Button) rootView.findViewById(R.id.btn_reload);
        }

        public void setVisibility(int visibility) {
            rootView.setVisibility(visibility);
        }

        /**
         * Reports whether the error layout is on screen, by the root view's visibility.
         */
        public boolean showing() {
            return rootView.getVisibility() == View.VISIBLE;
        }
    }

    /**
     * 加载进度视图管理器示例
     */
    public static class LoadingViewHolder implements IEjsLoadingView {
        public View rootView;
        public RoundedImageView logo;
        public ImageView ivTitle;
        public TextView tvTitle;
        public ImageView gifView;
        public TextView tvLoadPregress;
        public AnimationDrawable loadingAnimation;
        /**
         * Tracks whether the loading screen is up, so the animation start and progress reset
         * happen only on a hidden-to-visible change.
         */
        protected boolean visible = false;

        public LoadingViewHolder(View rootView) {
            this.rootView = rootView;
            this.logo = (RoundedImageView) rootView.findViewById(R.id.riv_logo);
            this.ivTitle = (ImageView) this.rootView.findViewById(R.id.iv_title);
            this.tvTitle = (TextView) this.rootView.findViewById(R.id.tv_title);
            this.gifView = (ImageView) this.rootView.findViewById(R.id.gif_img_loading);
            this.tvLoadPregress = (TextView) this.rootView.findViewById(R.id.tv_load_progress);
        }

        /**
         * The animation starts and the progress resets to 0 only on the change from hidden to
         * visible, so a second VISIBLE call leaves the progress as it is. Hiding stops the
         * animation if it is running.
         */
        @Override public void setVisibility(int visibility) {
            rootView.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                if (!visible) {
                    // Setting the drawable again on each show gives a fresh AnimationDrawable to
                    // start.
                    gifView.setImageResource(R.drawable.epth5_loading);
                    Drawable drawable = gifView.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        loadingAnimation = (AnimationDrawable) drawable;
                        loadingAnimation.start();
                    }
                    updateProgress(0);
                }
                visible = true;
            } else {
                visible = false;
                if (loadingAnimation != null && loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
            }
        }

        /**
         * Shows the root directly instead of through setVisibility, so the animation and the
         * visible flag are untouched. An empty title shows the title image in place of the text,
         * and INVISIBLE keeps both views' space.
         */
        @Override public void showLoadingInfo(String title, String icon) {
            rootView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(title)) {
                ivTitle.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.INVISIBLE);
            } else {
                ivTitle.setVisibility(View.INVISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
            showLoadingIcon(icon);
        }

        @Override public void updateProgress(int progress) {
            // Formats the percentage through a string resource, for example 40 fills its
            // placeholder with 40.
            tvLoadPregress.setText(
                    tvLoadPregress.getContext().getString(R.string.epth5_loading_progress, progress));
        }

        @Override public void showProgress(boolean show) {
            if (show) {
                tvLoadPregress.setVisibility(View.VISIBLE);
            } else {
                tvLoadPregress.setVisibility(View.INVISIBLE);
            }
        }

        @Override public void showLoadingIcon(String iconUrl) {
            // Loads the icon as a centre-cropped bitmap into the rounded logo view. The app logo
            // is both the placeholder and the error image, so a missing or failed icon, including
            // an empty URL, ends on the logo.
            Glide.with(rootView.getContext())
                    .asBitmap()
                    .apply(RequestOptions.centerCropTransform()
                            .error(R.mipmap.img_logo)
                            .placeholder(R.mipmap.img_logo))
                    .load(iconUrl)
                    .into(logo);
        }
    }
}
