/*
 * Takes a verification code from an already trusted device and asks the presenter to add the
 * current device as trusted. `initData` must read the login id before `initPresenter`, because the
 * presenter is constructed with it; `start` is called last. When the code input is complete, the
 * code goes to the presenter. Success saves the password carried in this activity's intent, marks
 * the login state, opens the main page and finishes. Failure shows a message and clears the input.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quaralia.app.databinding.WplLoginDeviceCodeActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.ILoginDeviceCode;
import com.quaralia.app.widget.verifycode.VerifyCodeView;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workplatform.helper.WplLoginHelper;

/**
 * 老设备验证码
 */
public class LoginDeviceCodeActivity extends FrmBaseActivity implements ILoginDeviceCode.IView {

    protected WplLoginDeviceCodeActivityBinding binding;
    protected ILoginDeviceCode.IPresenter presenter;
    protected String loginId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplLoginDeviceCodeActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);
        initData();
        initView();
        presenter = initPresenter();
        presenter.start();
    }

    public ILoginDeviceCode.IPresenter initPresenter() {
        return (ILoginDeviceCode.IPresenter) F.presenter.newInstance("LoginDeviceCodePresenter", pageControl, this,
            loginId);
    }

    public ILoginDeviceCode.IPresenter getPresenter() {
        return presenter;
    }

    public String getLoginId() {
        return loginId;
    }

    @Override
    public void initView() {
        pageControl.getNbBar().hideLine();
        pageControl.getNbBar().getViewHolder().nbLeftIv2.setVisibility(View.VISIBLE);
        pageControl.getNbBar().getViewHolder().nbLeftIv2.setImageResource(com.quaralia.app.R.mipmap.img_exit_nav_btn);
        pageControl.getNbBar().getViewHolder().nbLeftIv2.setOnClickListener(v -> {
            // Result 101 tells `LoginDeviceCheckActivity`, which opened this page with request
            // 1003, to finish as well.
            setResult(101);
            finish();
        });
        // The error prompt stays hidden until a failure is reported.
        binding.tvPrompt.setVisibility(View.GONE);
        String tipStr1 = getString(com.quaralia.app.R.string.wpl_login_device_code_tip1);
        String tipStr2 = getString(com.quaralia.app.R.string.wpl_login_device_code_tip2);
        String tipStr3 = getString(com.quaralia.app.R.string.wpl_login_device_code_tip3);
        SpannableStringBuilder builder = new SpannableStringBuilder(tipStr1);
        builder.append(tipStr2);
        builder.append(tipStr3);
        // The span covers only `tipStr2`. For example, if tip1 has 5 characters and tip2 has 4,
        // characters 5 to 9 turn blue. With inclusive-inclusive flags, text inserted at either
        // edge takes the colour too.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(EpointUtil.getApplication(),
                com.quaralia.app.R.color.blue_408ff7)),
            tipStr1.length(), tipStr1.length() + tipStr2.length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tvDeviceCodeTip.setText(builder);

        // 验证码输入框
        binding.verifycode.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void invalidContent() {

            }

            @Override
            public void inputComplete() {
                String content = binding.verifycode.getEditContent();
                // An empty entry is ignored, so no request is sent.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // The prompt is hidden again because a previous failure may have shown it.
                binding.tvPrompt.setVisibility(View.GONE);
                // Both presenter callbacks call `hideLoading`, which closes this loading state.
                showLoading();
                presenter.addReliableDevice(content);
            }
        });
    }

    public void initData() {
        if (pageControl.getActivity().getIntent() != null) {
            loginId = pageControl.getActivity().getIntent().getStringExtra("loginid");
        }
    }

    // 加入可信设备成功
    @Override
    public void addReliableDeviceSuccess() {
        // The password comes straight from this page's intent, which the check page filled under
        // "pwd".
        WplLoginHelper.INSTANCE.savePWD(getIntent().getStringExtra("pwd"));
        hideLoading();
        // The keyboard is closed before navigating away from the input.
        DeviceUtil.hideInputKeyboard(binding.verifycode);
        EpointServiceLoader.get(ICommonInfoProvider.class).setLoginState(true);
        PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 1).navigation();
        finish();
    }

    // 加入可信设备失败
    @Override
    public void addReliableDeviceFail(String msg) {
        hideLoading();
        binding.tvPrompt.setVisibility(View.VISIBLE);
        // When `msg` is null or empty, a generic device-authorisation failure text is shown
        // instead.
        binding.tvPrompt.setText(TextUtils.isEmpty(msg) ? getString(com.quaralia.app.R.string.accredit_new_device_fail) : msg);
        // Clearing the boxes lets the user type a new code, which fires `inputComplete` again.
        binding.verifycode.setText(this, "");
    }
}
