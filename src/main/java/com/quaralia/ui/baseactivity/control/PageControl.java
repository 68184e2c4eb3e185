/*
 * Page frame shared by activities and fragments. The constructor fixes the owner and reads
 * pageStyle once. initBaseView must run before the layout, content, watermark and status calls,
 * which use its binding. It inflates frm_base, puts the chosen nav bar at the top of rootLayout
 * and lays a hidden StatusControl over rlBaseContent. For an activity it also sets the content
 * view. The loading dialog and the last toast are kept in fields so they can be replaced and then
 * released in onDestroy.
 */
package com.quaralia.ui.baseactivity.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quaralia.core.structure.databinding.FrmBaseBinding;
import com.quaralia.ui.R;
import com.quaralia.ui.widget.WaterMarkDrawable;
import com.quaralia.ui.widget.dialog.loading.ProgressHUD;

/**
 * 页面控制 built on frm_base: the nav bar chosen by the extra/argument "pageStyle" (1 normal, the
 * default; 2 search; any other value none) above the page content, with the status page and the
 * watermark laid over the content.
 */
public class PageControl implements IPageControl {

    /**
     * Exactly one of activity and fragment is set, depending on the constructor; many methods
     * branch on fragment being null.
     */
    private final Activity activity;
    private final Fragment fragment;
    private final INbControl.INbOnClick nbOnClick;
    /**
     * Fixed at construction; a later change to the extra or argument does not rebuild the nav bar.
     */
    private final int pageStyle;

    private FrmBaseBinding binding;
    private INbControl nbBar;
    private IErrorControl statusPage;
    private Dialog loading;
    private Toast toast;
    private boolean slidClose;
    private boolean enterAnim = true;
    private boolean exitAnim = true;
    /**
     * Set only by setNavigationBarTransparent and reported by checkImmersive.
     */
    private boolean immersive;

    public PageControl(Activity activity, INbControl.INbOnClick nbOnClick) {
        this.activity = activity;
        this.fragment = null;
        this.nbOnClick = nbOnClick;
        // No intent, or no "pageStyle" extra, gives style 1, the normal nav bar.
        this.pageStyle = activity.getIntent() == null ? NbControl.STYLE
                : activity.getIntent().getIntExtra("pageStyle", NbControl.STYLE);
    }

    public PageControl(Fragment fragment, INbControl.INbOnClick nbOnClick) {
        this.activity = null;
        this.fragment = fragment;
        this.nbOnClick = nbOnClick;
        Bundle args = fragment.getArguments();
        this.pageStyle = args == null ? NbControl.STYLE : args.getInt("pageStyle", NbControl.STYLE);
    }

    @Override
    public Activity getActivity() {
        // For a fragment this is null before attach and after detach, which the loading and status
        // bar methods check.
        return fragment != null ? fragment.getActivity() : activity;
    }

    @Override
    public Context getContext() {
        return fragment != null ? fragment.getContext() : activity;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public INbControl getNbBar() {
        return nbBar;
    }

    @Override
    public void setNbBar(INbControl nbBar) {
        // Removes the old bar's view first, so replacing the bar never leaves two bars on screen.
        if (this.nbBar != null && this.nbBar.getRootView() != null) {
            binding.rootLayout.removeView(this.nbBar.getRootView());
        }
        this.nbBar = nbBar;
        // A view that already has a parent cannot be added again, as addView would throw. Index 0
        // keeps the bar above the content.
        if (nbBar != null && nbBar.getRootView() != null && nbBar.getRootView().getParent() == null) {
            binding.rootLayout.addView(nbBar.getRootView(), 0);
        }
    }

    @Override
    public INbControl.INbOnClick getNbOnClick() {
        return nbOnClick;
    }

    @Override
    public IErrorControl getStatusPage() {
        return statusPage;
    }

    @Override
    public void setStatusPage(IErrorControl statusPage) {
        this.statusPage = statusPage;
    }

    @Override
    public View getRootView() {
        // Null until initBaseView has run.
        return binding == null ? null : binding.getRoot();
    }

    @Override
    public View getContentRoot() {
        return binding.rlBaseContent;
    }

    @Override
    public View getBaseContent() {
        return binding.baseContent;
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return binding == null ? null : binding.getRoot().findViewById(id);
    }

    @Override
    public void initBaseView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false so a fragment can return the root from onCreateView and let the
        // container attach it.
        binding = FrmBaseBinding.inflate(inflater, container, false);
        Context context = inflater.getContext();
        // Any other pageStyle leaves nbBar null, so the page has no nav bar.
        if (pageStyle == NbControl.STYLE) {
            setNbBar(new NbControl(context, nbOnClick));
        } else if (pageStyle == NbControl_Search.STYLE) {
            setNbBar(new NbControl_Search(context, nbOnClick));
        }
        StatusControl status = new StatusControl(this, binding.rlBaseContent);
        // The status page starts hidden so the content shows first.
        status.hideStatus();
        statusPage = status;
        if (fragment == null) {
            // Only an activity sets its content view here; a fragment's root is attached by the
            // fragment manager.
            activity.setContentView(binding.getRoot());
        }
    }

    @Override
    public void setLayout(int layout) {
        // attachToRoot true appends the inflated layout to baseContent; calling it twice stacks
        // two layouts.
        LayoutInflater.from(getContext()).inflate(layout, binding.baseContent, true);
    }

    @Override
    public void setLayout(View layout) {
        binding.baseContent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setTitle(String title) {
        if (nbBar != null) {
            nbBar.setNbTitle(title);
        }
    }

    @Override
    public void toast(String msg) {
        // Empty messages and a page without a context are ignored.
        if (TextUtils.isEmpty(msg) || getContext() == null) {
            return;
        }
        if (toast != null) {
            // Cancelling the previous toast makes a new message replace it instead of queueing
            // behind it.
            toast.cancel();
        }
        // Uses the application context, so the toast does not hold on to the page.
        toast = Toast.makeText(getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void toastInfo(String msg) {
        toast(msg);
    }

    @Override
    public void showLoading() {
        // Uses the default loading text, and like the one-argument form it is cancelable.
        showLoading(getContext().getString(R.string.loading));
    }

    @Override
    public void showLoading(String text) {
        showLoading(text, true);
    }

    @Override
    public void showLoading(String text, Boolean isCancel) {
        Activity a = getActivity();
        // No dialog is shown for a finishing or detached activity, whose window may be gone.
        if (a == null || a.isFinishing()) {
            return;
        }
        // A dialog already on screen is reused, with its message and cancelability updated, rather
        // than stacking a second one.
        if (loading instanceof ProgressHUD && loading.isShowing()) {
            ((ProgressHUD) loading).setMessage(text);
            // A null isCancel counts as cancelable.
            loading.setCancelable(isCancel == null || isCancel);
            return;
        }
        loading = new ProgressHUD(a, R.style.ProgressHUD, text, isCancel == null || isCancel, null);
        loading.show();
    }

    @Override
    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoading builds a new one.
        loading = null;
    }

    @Override
    public void enableSlidClose(boolean enable) {
        slidClose = enable;
    }

    @Override
    public void setEnterAnimEnable(boolean enable) {
        enterAnim = enable;
    }

    @Override
    public void setExitAnimEnable(boolean enable) {
        exitAnim = enable;
    }

    @Override
    public int getStatusBarHeight() {
        Context context = getContext();
        // Looks up the platform dimen "status_bar_height". When it is not found the id is 0 and
        // the height reported is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public boolean checkImmersive() {
        return immersive;
    }

    @Override
    public void setStatusBarFontIconDark(boolean dark) {
        Activity a = getActivity();
        // The light status bar flag exists from API 23 (M); below that the call does nothing.
        if (a == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = a.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // dark sets the flag, giving dark icons on a light bar, and false clears it. The other
        // system UI flags are kept.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    @Override
    public void setNavigationBarTransparent() {
        Activity a = getActivity();
        if (a == null) {
            return;
        }
        a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        a.getWindow().setStatusBarColor(Color.TRANSPARENT);
        View decor = a.getWindow().getDecorView();
        // The layout flags let the page draw under the now transparent status bar; checkImmersive
        // reports true after this.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        immersive = true;
    }

    @Override
    public void showWaterMark(String content) {
        // The watermark is drawn as the background of the baseWater overlay, which lies over the
        // content.
        binding.baseWater.setBackground(new WaterMarkDrawable(getContext(), content));
        binding.baseWater.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWaterMark() {
        binding.baseWater.setBackground(null);
        binding.baseWater.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Releases the dialog and the pending toast so neither outlives the page.
        hideLoading();
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void finish() {
        if (!exitAnim && fragment == null) {
            // overridePendingTransition applies to the transition just started, so this only
            // removes the animation if called right after Activity.finish(). It does not finish
            // the activity itself.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void startActivity() {
        if (!enterAnim && fragment == null) {
            // As with finish, this takes effect only if called right after startActivity.
            // Fragments are left alone.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
