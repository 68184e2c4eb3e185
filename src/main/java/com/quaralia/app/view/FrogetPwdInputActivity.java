/*
 * Takes an account name, keeps the find button disabled until the field has non-blank text, and on
 * a tap shows a loading state and hands the trimmed text to ForgetPwdInputPresenter. The presenter
 * answers through checkFail or checkSuccess, and both end the loading state. On success one of two
 * tip pages opens for a result with the same request code, and onActivityResult closes this page
 * when that page returns 101.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;

import com.quaralia.app.databinding.WplForgetpwdInputActivityBinding;
import com.quaralia.app.presenter.ForgetPwdInputPresenter;
import com.quaralia.app.util.Constants;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * Forgotten password, first step: the account is typed and checked on the server. A bound phone
 * leads to the SMS tip page, otherwise the login-ways tip page lists the other ways. Opened by
 * LoginAccountActivity for a result; result 101 (exit login) is passed up.
 */
public class FrogetPwdInputActivity extends FrmBaseActivity {

    protected WplForgetpwdInputActivityBinding binding;
    private ForgetPwdInputPresenter presenter;
    /**
     * Trimmed account from the last tap on the find button, kept so checkSuccess can pass it to
     * the SMS tip page once the asynchronous check answers.
     */
    private String loginId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplForgetpwdInputActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);
        // initView's click handler calls this presenter, so it is created before initView wires
        // the button.
        presenter = new ForgetPwdInputPresenter(pageControl, this);
        initView();
    }

    public void initView() {
        pageControl.getNbBar().hideLine();
        binding.btnFind.setEnabled(false);
        binding.etForgetAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace counts as empty, so "  " leaves the button disabled. The click
                // handler trims the same way, so the presenter never gets a blank account.
                binding.btnFind.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.btnFind.setOnClickListener(v -> {
            showLoading();
            loginId = binding.etForgetAccount.getText().toString().trim();
            presenter.checkLoginId(loginId);
        });
    }

    public void checkFail(String errorInfo) {
        hideLoading();
        toast(errorInfo);
    }

    /**
     * isPhone picks the route. True sends cellphone and the saved loginId to the SMS tip page.
     * False opens the login-ways tip page without the account.
     */
    public void checkSuccess(boolean isPhone, String cellphone) {
        hideLoading();
        if (isPhone) {
            PageRouter.getsInstance().build("/activity/loginsmstip")
                    .withString("phone", cellphone)
                    .withString("loginid", loginId)
                    .withBoolean("isphonelogin", false)
                    .navigation(getContext(), Constants.REQUESTCODE_LOGIN_FORGETPWD);
        } else {
            PageRouter.getsInstance().build("/activity/loginwaystip")
                    .withInt("ways", 4)
                    .navigation(getContext(), Constants.REQUESTCODE_LOGIN_FORGETPWD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result from the tip pages is ignored, and this page stays open for another
        // try.
        if (requestCode == Constants.REQUESTCODE_LOGIN_FORGETPWD && resultCode == 101) {
            setResult(resultCode);
            finish();
        }
    }
}
