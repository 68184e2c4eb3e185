/*
 * Confirmation screen that shows the number as "+86-" plus the phone and lets the user either
 * request an SMS code by login id or open a screen of other ways to proceed. initData reads phone,
 * loginid and isphonelogin from the launching intent, picks the request code and creates the
 * presenter with the login id, before initView and the click listeners use them. After a 500 ms
 * RxJava delay, initAnim fades and slides in the title icon, tip and number one after another,
 * then both buttons together. A successful send opens the SMS validation screen with the same
 * three extras. Results 100 and 101 returning under 1001 are passed to the caller and close this
 * screen.
 */
package com.quaralia.app.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.databinding.WplLoginSmstipActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.ILoginSmsValidate;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LoginSmsTipActivity extends FrmBaseActivity implements ILoginSmsValidate.IView {

    protected WplLoginSmstipActivityBinding binding;

    /**
     * These start empty but are replaced in initData by the launching intent's extras.
     */
    protected String phone = "", loginId = "";
    protected boolean isPhoneLogin = false;
    protected Disposable disposable;
    private ILoginSmsValidate.IPresenter presenter;
    /**
     * Request code for every screen opened from here. It is 1001 on the account path; on the phone
     * path it keeps the int default 0, which onActivityResult does not act on.
     */
    private int requestcode;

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

    public int getRequestcode() {
        return requestcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplLoginSmstipActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);

        initData();
        initView();
        setOnClickListeners();
    }

    public void initData() {
        if (pageControl.getActivity().getIntent() != null) {
            phone = getIntent().getStringExtra("phone");
            loginId = getIntent().getStringExtra("loginid");
            isPhoneLogin = getIntent().getBooleanExtra("isphonelogin", false);
            //区分调用源
        }
        // Only the account path gets 1001, which is the code onActivityResult checks.
        if (!isPhoneLogin) {
            requestcode = 1001;
        }
        presenter = (ILoginSmsValidate.IPresenter) F.presenter
                .newInstance("LoginSmsValidatePresenter", pageControl, this);
        // getSmsCodeByLoginId takes no argument, so the presenter must hold the login id before
        // btnOk can be clicked.
        presenter.setLoginId(loginId);
    }

    public void setOnClickListeners() {
        binding.btnOk.setOnClickListener(v -> {
            showLoading();
            presenter.getSmsCodeByLoginId();
        });
        binding.btnNotOk.setOnClickListener(v -> {
            // The account path sends ways=5 and the phone path ways=4; LoginWaysTipActivity titles
            // them choose_deal_ways_findpwd and choose_deal_ways respectively.
            if (!isPhoneLogin) {
                //帐号验证登录
                PageRouter.getsInstance().build("/activity/loginwaystip")
                        .withInt("ways", 5).navigation(getContext(), requestcode);
            } else {
                //手机验证登录
                PageRouter.getsInstance().build("/activity/loginwaystip")
                        .withInt("ways", 4).navigation(getContext(), requestcode);
            }
        });
    }

    @Override
    public void initView() {
        pageControl.getNbBar().hideLine();
        pageControl.getNbBar().getViewHolder().nbLeftIv2.setVisibility(View.VISIBLE);
        pageControl.getNbBar().getViewHolder().nbLeftIv2.setImageResource(com.quaralia.app.R.mipmap.img_exit_nav_btn);
        pageControl.getNbBar().getViewHolder().nbLeftIv2.setOnClickListener(view -> {
            //退出登录界面
            setResult(101);
            finish();
        });
        binding.tvMobileNum.setText("+86-" + phone);
        // The buttons start fully transparent so they stay invisible until the last animation
        // stage reaches them.
        binding.btnOk.setAlpha(0);
        binding.btnNotOk.setAlpha(0);
        // The timer is delivered on the main thread because animators touch views. Its Disposable
        // is kept so onDestroy can cancel it if the screen closes within the 500 ms.
        disposable = Observable.just(1)
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> initAnim());
    }

    public void initAnim() {
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet buttonAnim = new AnimatorSet();
        // Both buttons animate at the same time, as one final stage.
        buttonAnim.playTogether(getAnimatorSet(binding.btnOk, 500), getAnimatorSet(binding.btnNotOk, 500));
        // Each stage lasts 500 ms and starts when the previous one ends, so the buttons are fully
        // shown about 2000 ms after start, or 2500 ms after initView.
        animatorSet.playSequentially(
                getAnimatorSet(binding.ivTitleIcon, 500),
                getAnimatorSet(binding.tvMobilenumTip, 500),
                getAnimatorSet(binding.tvMobileNum, 500),
                buttonAnim
        );
        animatorSet.start();
    }

    public AnimatorSet getAnimatorSet(View v, int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Alpha goes 0 to 0.5 to 1 while translationY goes from 20 to 0 over the same duration, so
        // the view fades in as it slides 20 pixels up into place.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(v, "alpha", 0, 0.5f, 1f).setDuration(duration),
                ObjectAnimator.ofFloat(v, "translationY", 20, 0).setDuration(duration)
        );
        return animatorSet;
    }

    @Override
    public void sendSmsSuccess() {
        hideLoading();
        PageRouter.getsInstance().build("/activity/loginsmsvalidate")
                .withString("phone", phone)
                .withString("loginid", loginId)
                .withBoolean("isphonelogin", isPhoneLogin).navigation(getContext(), requestcode);
    }

    @Override
    public void sendSmsFail() {
        hideLoading();
        // A failure with no message falls back to the app's send_fail string.
        toast(getString(com.quaralia.app.R.string.send_fail));
    }

    @Override
    public void sendSmsFail(String errorInfo) {
        hideLoading();
        toast(errorInfo);
    }

    @Override
    public void verifySmsSuccess(String validCode) {

    }

    @Override
    public void verifySmsFail() {

    }

    @Override
    public void smsLoginSuccess() {

    }

    @Override
    public void smsLoginFail() {

    }

    @Override
    public void unBindPhone() {
        hideLoading();
        //跳转到处理方式界面
        PageRouter.getsInstance().build("/activity/loginwaystip")
                .withInt("ways", 4).navigation(getContext(), requestcode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Under 1001, result 100 is forwarded with its data intent and 101 without it. Any other
        // code keeps this screen open.
        if (requestCode == 1001) {
            if (resultCode == 100) {
                //登录信息已配置
                setResult(resultCode, data);
                finish();
            } else if (resultCode == 101) {
                //退出登录
                setResult(resultCode);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending animation start so initAnim never runs after the screen is
        // destroyed. Nulling the field also stops a second dispose.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }
}
