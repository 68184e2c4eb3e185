/*
 * Screen for entering the SMS code. It serves phone login and, when isphonelogin is false, account
 * verification before setting a new password. onCreate reads phone, loginid and isphonelogin,
 * creates the presenter and gives it the login id; initParams then picks the countdown length
 * before initView starts the countdown. A completed code goes to smsLoginByPhone or
 * smsLoginByLoginId for phone login, or to verifySms otherwise, whose success opens the
 * set-new-password screen under 1001. The countdown disposable is shared by the resend flow, the
 * tick handler and onDestroy.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.databinding.WplLoginSmsvalidateActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.ILoginSmsValidate;
import com.quaralia.app.widget.verifycode.VerifyCodeView;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workplatform.helper.WplLoginHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LoginSmsValidateActivity extends FrmBaseActivity implements ILoginSmsValidate.IView {

    public static final String SMS_LAST_SEND_TIME = "SMS_LAST_SEND_TIME";
    public static final int DEFAULT_EXPIRE_TIME = 60;
    public static final int DEFAULT_EXPIRE_MIN_TIME = 30;

    protected WplLoginSmsvalidateActivityBinding binding;

    protected String phone = "", loginId = "";
    protected boolean isPhoneLogin = false;

    protected ILoginSmsValidate.IPresenter presenter;

    /**
     * Handle to the running countdown. Each countDownSendSmsTime call replaces it, and it is
     * disposed in sendSmsSuccess and onDestroy so no old timer keeps updating the views.
     */
    protected Disposable countDownDisposable;
    /**
     * Number of seconds the countdown starts from. The map step reads it on every tick, so
     * changing it while a timer runs shifts the values that timer shows.
     */
    public int smsCountDownCount;

    public String getPhone() {
        return phone;
    }

    public String getLoginId() {
        return loginId;
    }

    public boolean getIsPhoneLogin() {
        return isPhoneLogin;
    }

    public ILoginSmsValidate.IPresenter getPresenter() {
        return presenter;
    }

    public Disposable getCountDownDisposable() {
        return countDownDisposable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplLoginSmsvalidateActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);

        phone = getIntent().getStringExtra("phone");
        loginId = getIntent().getStringExtra("loginid");
        isPhoneLogin = getIntent().getBooleanExtra("isphonelogin", false);
        presenter = initPresenter();
        // Set before initParams and initView so any later presenter call made by login id has it.
        presenter.setLoginId(loginId);
        initParams();
        initView();
    }

    public void initParams() {
        // The presenter's per-phone value wins and the platform value is the fallback, e.g.
        // smsTimeLag returning 42 starts the countdown at 42, while null with a platform value of
        // 60 starts it at 60.
        Integer minue = presenter.smsTimeLag(phone);
        if (minue == null) {
            smsCountDownCount = presenter.smsTimeLagPlat();
        } else {
            smsCountDownCount = minue;
        }
    }

    public ILoginSmsValidate.IPresenter initPresenter() {
        return (ILoginSmsValidate.IPresenter) F.presenter.newInstance("LoginSmsValidatePresenter", pageControl, this);
    }

    @Override
    public void initView() {
        pageControl.getNbBar().hideLine();
        pageControl.getNbBar().getViewHolder().nbLeftIv2.setVisibility(View.VISIBLE);
        pageControl.getNbBar().getViewHolder().nbLeftIv2.setImageResource(com.quaralia.app.R.mipmap.img_exit_nav_btn);
        pageControl.getNbBar().getViewHolder().nbLeftIv2.setOnClickListener(view -> {
            setResult(101);
            finish();
        });
        binding.tvMobileNum.setText("+86-" + phone);
        binding.verifycode.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void invalidContent() {

            }

            @Override
            public void inputComplete() {
                String verifyCode = binding.verifycode.getEditContent();
                // Empty content makes no call and shows no loading.
                if (!TextUtils.isEmpty(verifyCode)) {
                    if (isPhoneLogin) {
                        showLoading();
                        // For phone login, an empty login id means login by phone number and code.
                        // Otherwise the login id already given to the presenter in onCreate is
                        // used.
                        if (TextUtils.isEmpty(loginId)) {
                            presenter.smsLoginByPhone(phone, verifyCode);
                        } else {
                            presenter.smsLoginByLoginId(verifyCode);
                        }
                    } else {
                        showLoading();
                        presenter.verifySms(verifyCode);
                    }
                }
            }
        });
        countDownSendSmsTime();
        setOnClickListeners();
    }

    @Override
    public void sendSmsSuccess() {
        toast(getString(com.quaralia.app.R.string.send_success));
        // Restarts the countdown from the platform value. The old timer is disposed first so two
        // timers never write to the tip views.
        smsCountDownCount = presenter.smsTimeLagPlat();
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        countDownSendSmsTime();
    }

    @Override
    public void sendSmsFail() {
        hideLoading();
        toast(getString(com.quaralia.app.R.string.send_fail));
    }

    @Override
    public void sendSmsFail(String errorInfo) {
        hideLoading();
        toast(errorInfo);
    }

    @Override
    public void verifySmsSuccess(String validCode) {
        hideLoading();
        // The validated code is forwarded as "code" together with the login id, under 1001, so
        // onActivityResult handles what the password screen returns.
        PageRouter.getsInstance().build("/activity/loginsetnewpwd")
                .withString("loginid", loginId).withString("code", validCode)
                .navigation(getContext(), 1001);
    }

    @Override
    public void verifySmsFail() {
        hideLoading();
        binding.tvCodeErrorTip.setVisibility(View.VISIBLE);
        // Clears the code boxes for a new attempt, while the error tip stays visible.
        binding.verifycode.setText(getActivity(), "");
    }

    @Override
    public void smsLoginSuccess() {
        // Saves the launching intent's "pwd" extra, then closes the keyboard, marks the login
        // state and opens the main screen with fromlogin=1, in that order.
        WplLoginHelper.INSTANCE.savePWD(getIntent().getStringExtra("pwd"));
        hideLoading();
        //关闭键盘
        DeviceUtil.hideInputKeyboard(binding.verifycode);
        //更新登录信息
        EpointServiceLoader.get(ICommonInfoProvider.class).setLoginState(true);
        //主页
        PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 1).navigation();
    }

    @Override
    public void smsLoginFail() {
        hideLoading();
        toast(getString(com.quaralia.app.R.string.login_fail));
    }

    @Override
    public void unBindPhone() {

    }

    public void countDownSendSmsTime() {
        // intervalRange(1, n, 0, 1 s) emits 1 to n, the first value at once and then one per
        // second, and map turns these into n-1 down to 0. E.g. n=60 shows 59, 58 … and reaches 0
        // after 59 s, which reveals resend. With n=0 nothing is emitted.
        countDownDisposable = Observable.intervalRange(1, smsCountDownCount, 0, 1, TimeUnit.SECONDS)
                .map(currentTime -> (smsCountDownCount - currentTime))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setCountDownCount, Throwable::printStackTrace);
    }

    public void setOnClickListeners() {
        binding.btnResend.setOnClickListener(v -> {
            // Clears any partly typed code before asking for a new one.
            binding.verifycode.setText(getActivity(), "");

            // Chooses the request the same way login does. No loading is shown here, and a success
            // restarts the countdown through sendSmsSuccess.
            if (TextUtils.isEmpty(loginId)) {
                presenter.getSmsCodeByPhoneNumber(phone);
            } else {
                presenter.getSmsCodeByLoginId();
            }

        });

    }

    public void setCountDownCount(long count) {
        // Zero ends the wait: the timer text is hidden and the cant_receive tip and resend button
        // are shown.
        if (count <= 0) {
            binding.tvCountDownTip.setVisibility(View.GONE);
            binding.tvSendCodeTip.setText(getString(com.quaralia.app.R.string.cant_receive_tip));
            binding.btnResend.setVisibility(View.VISIBLE);
        } else {
            binding.btnResend.setVisibility(View.INVISIBLE);
            binding.tvSendCodeTip.setText(getString(com.quaralia.app.R.string.send_code_again_later));
            // E.g. count 75 gives min 1 and sec 15. Each is passed through
            // StringUtil.formatLengthOf2, and the two are joined with a colon.
            int min = (int) (count / 60);
            int sec = (int) (count % 60);
            String time = StringUtil.formatLengthOf2(min) + ":" + StringUtil.formatLengthOf2(sec);
            binding.tvCountDownTip.setText(time);
            binding.tvCountDownTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so setCountDownCount never touches views after destroy.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result under 1001 closes this screen. Only 100 and 101 are set as this screen's
        // result; other codes close it without setting one here.
        if (requestCode == 1001) {
            if (resultCode == 100) {
                //登录信息已配置
                setResult(resultCode, data);
            } else if (resultCode == 101) {
                //退出登录
                setResult(resultCode);
            }
            finish();
        }

    }
}
