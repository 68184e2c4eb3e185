/*
 * Lets the user type a phone number, requests an SMS code for it through the presenter, and routes
 * to the next login screen based on the presenter's callback. The send button is enabled only
 * while the whole text passes RegularUtil.isMobile. Both send callbacks open the SMS validation
 * screen with the phone and isphonelogin=true, and unBindPhone opens the ways tip screen with
 * ways=3, all under request code 1002. A 101 result returning under 1002 is passed to this
 * screen's caller and closes it. The verify and login callbacks are empty here.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;

import com.quaralia.app.databinding.WplLoginSmsinputActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.ILoginSmsValidate;
import com.quaralia.core.util.common.RegularUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

public class LoginSmsInputActivity extends FrmBaseActivity implements ILoginSmsValidate.IView {

    /**
     * Assigned at the end of onCreate, after initView; the send click listener only reads it at
     * click time, when it is already set.
     */
    private ILoginSmsValidate.IPresenter presenter;
    private String phone;

    protected WplLoginSmsinputActivityBinding binding;

    public ILoginSmsValidate.IPresenter getPresenter() {
        return presenter;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplLoginSmsinputActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);

        initView();
        presenter = initPresenter();
    }

    public ILoginSmsValidate.IPresenter initPresenter() {
        return (ILoginSmsValidate.IPresenter) F.presenter
                .newInstance("LoginSmsValidatePresenter", pageControl, this);
    }

    @Override
    public void initView() {
        pageControl.getNbBar().hideLine();
        binding.etLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit against the full current text, so the button follows it, e.g.
                // deleting one digit from a valid number disables sending again.
                if (RegularUtil.isMobile(s.toString())) {
                    binding.btnSend.setEnabled(true);
                } else {
                    binding.btnSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.btnSend.setOnClickListener(v -> {
            // The loading indicator shown here is closed by hideLoading in whichever send or
            // unbind callback the presenter fires.
            showLoading();
            // The number is kept in the field at click time because sendSmsSuccess forwards this
            // stored value rather than rereading the input.
            phone = binding.etLoginPhone.getText().toString();
            presenter.getSmsCodeByPhoneNumber(phone);
        });

    }

    @Override
    public void sendSmsSuccess() {
        hideLoading();
        PageRouter.getsInstance().build("/activity/loginsmsvalidate")
                .withString("phone", phone)
                .withBoolean("isphonelogin", true).navigation(getContext(), 1002);
    }

    @Override
    public void sendSmsFail() {
        hideLoading();
        PageRouter.getsInstance().build("/activity/loginsmsvalidate")
                .withString("phone", phone)
                .withBoolean("isphonelogin", true).navigation(getContext(), 1002);
    }

    @Override
    public void sendSmsFail(String errorInfo) {
        hideLoading();
        // The presenter's message is shown and the screen stays open, so the user can correct the
        // number and send again.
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
        // ways=3 makes LoginWaysTipActivity show the phone_unbind title with its two entries.
        PageRouter.getsInstance().build("/activity/loginwaystip")
                .withInt("ways", 3).navigation(getContext(), 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 101 under 1002 is forwarded; any other result leaves this screen open.
        if (requestCode == 1002) {
            if (resultCode == 101) {
                //退出登录
                setResult(resultCode);
                finish();
            }
        }
    }
}
