/*
 * Shows the other-settings screen and hands its work to a presenter. A tap on the cache row goes
 * to the presenter. The four other rows each open a router page. The presenter reports the cache
 * size text back through refreshCache. The presenter is made in onCreate, started after initView
 * and released in onDestroy.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplOtherSettingActivityBinding;
import com.quaralia.app.impl.IOtherSetting;
import com.quaralia.app.presenter.OtherSettingPresenter;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * 其他设置 (/activity/othersetting): clear the cache (its size shown), language, new-message
 * notification, notices and the caller-ID setting.
 */
public class OtherSettingActivity extends FrmBaseActivity implements IOtherSetting.IView {
    protected WplOtherSettingActivityBinding binding;
    protected IOtherSetting.IPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplOtherSettingActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        // The presenter gets this activity as its view, so its callbacks land on the methods
        // below.
        presenter = new OtherSettingPresenter(pageControl, this);
        initView();
        // start runs after initView, so every row already has its listener when the presenter
        // first calls back.
        presenter.start();
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.wpl_other_setting));
        // The presenter does the clearing, and the size text changes only when it calls
        // refreshCache.
        binding.llClearCache.setOnClickListener(v -> presenter.clearCahce());
        binding.llLanguage.setOnClickListener(v -> go("/activity/languages"));
        binding.llMsg.setOnClickListener(v -> go("/activity/notice_setting"));
        binding.llNotice.setOnClickListener(v -> go("/activity/multiplenotice"));
        binding.llPhone.setOnClickListener(v -> go("/activity/commingcallsetting"));
    }

    private void go(String path) {
        // Each tap builds a fresh router request from the path and starts it from this activity.
        PageRouter.getsInstance().build(path).navigation(this);
    }

    @Override
    public void refreshCache(String cache) {
        binding.tvCache.setText(cache);
    }

    @Override
    public void refreshItemView(boolean isCheckUpdate) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released only after the activity's own teardown has run.
        presenter.onDestroy();
    }
}
