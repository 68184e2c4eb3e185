/*
 * Shows a full-screen intro pager. On creation it inflates the binding, hides the status bar and
 * the navigation bar, and, when urls holds entries, builds an IntroAdapter through the adapter
 * factory and attaches it to the pager, with this activity as its page-click listener. A click on
 * the last page finishes the activity when the common-info provider reports a login, and otherwise
 * routes to the account login page with needCheckUpdate set.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.adapter.IntroAdapter;
import com.quaralia.app.databinding.WplIntroActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.IBaseView;

/**
 * 引导页面
 *
 */
public class IntroActivity extends FrmBaseActivity implements IBaseView, IntroAdapter.PageClick {

    protected WplIntroActivityBinding binding;

    protected String[] urls;

    public String[] getUrls() {
        return urls;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplIntroActivityBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        initView();
    }

    @Override
    public void initView() {
        // Hides the status bar and the page's navigation bar before filling the pager, so the
        // intro uses the whole screen.
        DeviceUtil.setStatusBarVisibility(this, false);
        pageControl.getNbBar().hide();
        showImages();
    }

    public void showImages() {
        // Nothing in this class assigns urls, so it must be set before onCreate reaches initView;
        // null or empty leaves the pager without an adapter.
        if (urls != null && urls.length > 0) {
            IntroAdapter adapter = (IntroAdapter) F.adapter.newInstance("IntroAdapter",
                    pageControl.getContext(), urls);
            adapter.setPageClick(this);
            binding.vp.setAdapter(adapter);
        }
    }

    /**
     * 引导页点击事件处理
     */
    @Override
    public void onPageClickListener(View v, int index) {
        //点击最后一页跳转
        if (index == urls.length - 1) {
            // Only the last index acts, e.g. index 2 when urls has three entries; clicks on every
            // other page are ignored.
            if (EpointServiceLoader.get(ICommonInfoProvider.class).isLogin()) {
                finish();
            } else {
                PageRouter.getsInstance().build("/activity/loginaccount").withBoolean("needCheckUpdate", true).navigation();
            }
        }
    }

    /**
     * Turns off the base activity's slide-to-close for this page.
     */
    @Override
    public boolean enableSlidClose() {
        return false;
    }
}
