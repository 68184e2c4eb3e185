/*
 * Shows the account and security screen: the login id, the phone stored for it, and rows whose
 * work the presenter does. The fingerprint, pattern-reset and face rows start hidden. The
 * presenter reveals the fingerprint row through showLockfingerSetting and toggles the reset row
 * through showLockpatternSetting. The device code text and button are driven by the presenter
 * through showDeviceCode and changeGetDeviceCodeBtnStyle. Results with RESULT_OK are forwarded to
 * the presenter. The presenter is made in onCreate, started after initView and released in
 * onDestroy.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplSecuritysetActivityBinding;
import com.quaralia.app.impl.ISecuritySetting;
import com.quaralia.app.presenter.SecuritySettingPresenter;
import com.quaralia.app.util.Constants;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workplatform.util.WplOpenUtil;

/**
 * 账号与安全 (/activity/securitysetting): change password, gesture and fingerprint lock, device
 * code for a new device, the bound phone and the device management page.
 */
public class SecuritySettingActivity extends FrmBaseActivity implements ISecuritySetting.IView {
    protected WplSecuritysetActivityBinding binding;
    protected ISecuritySetting.IPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplSecuritysetActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        presenter = new SecuritySettingPresenter(pageControl, this);
        initView();
        presenter.start();
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.set_account_save));
        // The login id is read from the user info of the common info provider; optString returns a
        // default instead of throwing when the key is missing.
        String loginId = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        binding.tvLoginid.setText(loginId);
        // The bound phone is kept in local config under the login id plus "_mobile", so login id
        // "u01" reads the key "u01_mobile".
        binding.tvPhone.setText(LocalKVUtil.INSTANCE.getConfigValue(loginId + "_mobile"));
        // These rows stay hidden until the presenter shows them, and nothing here ever makes the
        // face row visible.
        binding.llLockfinger.setVisibility(View.GONE);
        binding.rlResetlockpattern.setVisibility(View.GONE);
        binding.rlFace.setVisibility(View.GONE);
        binding.rlPwd.setOnClickListener(v -> presenter.changePwd());
        // The click listener sits on tbLockpatternBtn, but the state passed is read from
        // tbLockpattern. showLockpatternSetting later sets that switch to the presenter's answer.
        binding.tbLockpatternBtn.setOnClickListener(v -> presenter.setLockpattern(binding.tbLockpattern.isChecked()));
        binding.rlResetlockpattern.setOnClickListener(v -> presenter.resetLockpattern());
        binding.tbLockfingerBtn.setOnClickListener(v -> presenter.setLockfinger());
        binding.btnGetDeviceCode.setOnClickListener(v -> presenter.getDeviceCode());
        binding.rlPhone.setOnClickListener(v -> PageRouter.getsInstance().build("/activity/bindPhoneActivity").navigation(this));
        // The device management page is the URL from Constants.getDeviceSafe, opened through the
        // platform's URL opener.
        binding.rlDevice.setOnClickListener(v -> WplOpenUtil.INSTANCE.openUrl(this, Constants.getDeviceSafe()));
    }

    @Override
    public void showLockfingerSetting(boolean isOpen) {
        // Besides setting the switch, this reveals the fingerprint row that initView hid.
        binding.llLockfinger.setVisibility(View.VISIBLE);
        binding.tbLockfinger.setChecked(isOpen);
    }

    @Override
    public void showLockpatternSetting(boolean isOpen) {
        binding.tbLockpattern.setChecked(isOpen);
        // The reset row is offered only while the pattern lock is on.
        binding.rlResetlockpattern.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDeviceCode(String deviceCode) {
        binding.tvDeviceCode.setText(deviceCode);
    }

    @Override
    public void changeGetDeviceCodeBtnStyle(boolean isTimesUp, String msg) {
        // isTimesUp true disables the button and false enables it, and msg replaces the label in
        // both cases.
        binding.btnGetDeviceCode.setEnabled(!isTimesUp);
        binding.btnGetDeviceCode.setText(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach the presenter, with their request code and an intent that
        // may be null.
        if (resultCode == RESULT_OK) {
            presenter.onActivityResult(requestCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
