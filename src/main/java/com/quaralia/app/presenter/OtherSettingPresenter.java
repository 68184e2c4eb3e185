/*
 * Drives the other-settings screen: it shows the cache value reported by the model and, after the
 * user confirms, wipes several caches and stored web data, then shows the refreshed value. The
 * model is built from the page's context at construction, and both start and the confirm callback
 * read it through getCache.
 */
package com.quaralia.app.presenter;

import com.quaralia.app.R;
import com.quaralia.app.impl.IOtherSetting;
import com.quaralia.app.model.OtherSettingModel;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.core.util.io.GlideUtil;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class OtherSettingPresenter implements IOtherSetting.IPresenter {

    public final IPageControl pageControl;
    public final IOtherSetting.IView view;
    public final IOtherSetting.IModel model;

    public IPageControl getPageControl() {
        return pageControl;
    }

    public IOtherSetting.IView getView() {
        return view;
    }

    public IOtherSetting.IModel getModel() {
        return model;
    }

    public OtherSettingPresenter(IPageControl pageControl, IOtherSetting.IView view) {
        this.pageControl = pageControl;
        this.view = view;
        // The model is created here from the page context, so pageControl must be non-null when
        // the presenter is constructed.
        model = new OtherSettingModel(pageControl.getContext());
    }

    @Override
    public void start() {
        if (view != null) {
            view.refreshCache(model.getCache());
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void clearCahce() {
        // The dialog message is the model's current cache value, and the final null passes no
        // listener for the other button.
        DialogUtil.showConfirmDialog(pageControl.getContext(), pageControl.getActivity()
                        .getString(R.string.wpl_setting_clear_cache_now), model.getCache(),
                (dialogInterface, i) -> {
                    // Clearing runs only on confirm: image-loader disk and memory caches, temp
                    // files, the whole app cache directory, the two web view databases, then Glide
                    // caches, in that order.
                    ImageLoader.getInstance().clearDiskCache();
                    ImageLoader.getInstance().clearMemoryCache();
                    FileSavePath.clearTempFile();
                    FileUtil.deleteFile(new File(pageControl.getContext().getCacheDir().getAbsolutePath()));
                    pageControl.getContext().deleteDatabase("webview.db");
                    pageControl.getContext().deleteDatabase("webviewCache.db");
                    GlideUtil.getInstance().clearImageDiskCache();
                    GlideUtil.getInstance().clearImageMemoryCache();
                    pageControl.toast(pageControl.getContext().getString(R.string.set_clear_cache_success));
                    // getCache is read again after clearing so the view shows whatever value is
                    // left.
                    if (view != null) {
                        view.refreshCache(model.getCache());
                    }
                }, null);
    }

}
