/*
 * Shows the login-unit setting screen, made of a switch and a list of units filled by the
 * presenter's load. The view stays hidden until the first result reaches displayViewData. That
 * method sets the switch and the list from the bean, or shows an error status that can be tapped
 * to reload. Turning the switch off, or tapping a unit in the adapter, sends the change back
 * through the presenter.
 */
package com.quaralia.app.v820.main.usercenter.setting.login_setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.databinding.FrmLoginSettingActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;

public class LoginSettingActivity extends FrmBaseActivity {

    private FrmLoginSettingActivityBinding binding;
    private LoginSettingPresenter presenter;
    private PartInfoAdapter partInfoAdapter;

    public FrmLoginSettingActivityBinding getBinding() {
        return binding;
    }

    public LoginSettingPresenter getPresenter() {
        return presenter;
    }

    public PartInfoAdapter getPartInfoAdapter() {
        return partInfoAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FrmLoginSettingActivityBinding.inflate(LayoutInflater.from(getContext()), null, false);
        setLayout(binding.getRoot());
        // initView runs first so that the status page, the adapter and the listeners exist before
        // the presenter's first load starts and later calls back into displayViewData.
        initView();
        initPresenter();
    }

    public void initPresenter() {
        presenter = new LoginSettingPresenter(this, pageControl);
        presenter.getDefaultSecondOuListV8();
    }

    public void initView() {
        setTitle(getString(R.string.setting_login));
        pageControl.getNbBar().hideLine();
        // Stays hidden until displayViewData runs, so the empty layout is not seen while the first
        // load is in flight.
        binding.getRoot().setVisibility(View.GONE);
        pageControl.setStatusPage(new NonFullStatusControl(pageControl, binding.flStatus, binding.llBaseContent));
        RecyclerView rvFullOuname = binding.rvFullOuname;
        rvFullOuname.setLayoutManager(new LinearLayoutManager(this));
        // Built through the factory by name and cast; its bean starts out null, so the list has no
        // rows until displayViewData supplies one.
        partInfoAdapter = (PartInfoAdapter) F.adapter.newInstance("PartInfoAdapter",getContext(),null);
        rvFullOuname.setAdapter(partInfoAdapter);
        binding.tbNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                binding.rvFullOuname.setVisibility(View.VISIBLE);
            else {
                binding.rvFullOuname.setVisibility(View.GONE);
                // Switching off clears the default unit by sending a null id.
                presenter.updateDefaultSecondOuV8(null);
            }
        });

        partInfoAdapter.setListener((v) -> {
            // The adapter passes the tapped row view, whose tag onBindViewHolder set to the unit's
            // ouguid; a row without a String tag sends nothing.
            Object tag = v.getTag();
            if (tag instanceof String) {
                presenter.updateDefaultSecondOuV8((String) tag);
            }
        });
        // Tapping the error status retries the load; the presenter ignores the tap while a load is
        // still running.
        binding.flStatus.setOnClickListener(
                v -> presenter.getDefaultSecondOuListV8()
        );
    }

    /**
     * 绘制信息
     *
     * @param bean bean
     */
    public void displayViewData(LoginSettingBean bean) {
        binding.getRoot().setVisibility(View.VISIBLE);
        // A null bean covers both a failed call and a null result from the presenter.
        if (bean == null) {
            pageControl.getStatusPage().showStatus(R.mipmap.load_icon_shibai, getString(R.string.setting_data_error));
        } else {
            pageControl.getStatusPage().hideStatus();
            // Only the exact string "1" counts as enabled; null or any other value leaves the
            // switch off and the list hidden.
            boolean isopendefault = TextUtils.equals(bean.getIsopendefault(), "1");
            binding.tbNotification.setChecked(isopendefault);
            RecyclerView rvFullOuname = binding.rvFullOuname;
            if (isopendefault)
                rvFullOuname.setVisibility(View.VISIBLE);
            else
                rvFullOuname.setVisibility(View.GONE);
            if (partInfoAdapter != null) {
                partInfoAdapter.setBean(bean);
                partInfoAdapter.notifyDataSetChanged();
            }
        }
    }

}
