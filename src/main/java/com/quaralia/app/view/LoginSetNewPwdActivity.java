/*
 * Lets the user enter a new password twice and submits it, with the login id and code from the
 * launching intent, through a presenter that F.presenter builds by name. The confirm button checks
 * both fields before calling presenter.changePassword. The presenter answers through
 * changePasswordSuccess, which closes the page with result 100, or changePasswordFail, which
 * leaves it open. The exit icon in the navigation bar closes it with result 101 instead.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.databinding.WplLoginSetNewPasswordActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.ILoginSetNewPwd;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

public class LoginSetNewPwdActivity extends FrmBaseActivity implements ILoginSetNewPwd.IView {

    protected WplLoginSetNewPasswordActivityBinding binding;
    protected ILoginSetNewPwd.IPresenter presenter;

    protected String loginId = "";
    /**
     * The code from the intent is passed unchanged to changePassword together with the login id.
     */
    private String code = "";

    public String getLoginId() {
        return loginId;
    }

    public String getCode() {
        return code;
    }

    public ILoginSetNewPwd.IPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = WplLoginSetNewPasswordActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());

        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);

        // getStringExtra returns null when an extra is absent, which replaces the empty-string
        // defaults.
        loginId = getIntent().getStringExtra("loginid");
        code = getIntent().getStringExtra("code");
        // 初始化UI控件
        initView();
        // The presenter starts only after initView has wired the listeners.
        presenter = initPresenter();
        presenter.start();
    }

    public ILoginSetNewPwd.IPresenter initPresenter() {
        // Unlike the password page, no login id is given to the factory; it is passed with each
        // changePassword call.
        return (ILoginSetNewPwd.IPresenter) F.presenter.newInstance("LoginSetNewPwdPresenter", pageControl, this);
    }

    @Override
    public void initView() {
        pageControl.getNbBar().hideLine();
        pageControl.getNbBar().hideNbBack();
        // The standard back button is hidden and replaced by an exit icon that returns result 101.
        pageControl.getNbBar().getViewHolder().nbLeftIv2.setVisibility(View.VISIBLE);
        pageControl.getNbBar().getViewHolder().nbLeftIv2.setImageResource(com.quaralia.app.R.mipmap.img_exit_nav_btn);
        pageControl.getNbBar().getViewHolder().nbLeftIv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(101);
                finish();
            }
        });

        binding.btnConfirm.setChangeAlphaWhenPress(true);
        binding.btnConfirm.setOnClickListener(view -> changePwd());
        binding.ivShowPwd.setOnClickListener(v -> onClickShowPwd());
        binding.ivShowPwdAgain.setOnClickListener(v -> onClickShowPwdSecond());
    }



    public void changePwd() {
        // Both entries are trimmed, so "ab " and "ab" count as the same password.
        String newPwd = binding.etPwd.getText().toString().trim();
        String newPwdAgain = binding.etPwdAgain.getText().toString().trim();


        // Checks run in order: empty new password, empty confirmation, mismatch; the first failure
        // shows a tip and returns, and the empty checks also focus the field with the cursor at
        // its end.
        if (TextUtils.isEmpty(newPwd)) { // 判断输入的新密码
            toast(getString(com.quaralia.app.R.string.pwd_input_new));
            binding.etPwd.requestFocus();
            binding.etPwd.setSelection(binding.etPwd.getText().length());
            return;
        }
        if (TextUtils.isEmpty(newPwdAgain)) {
            toast(getString(com.quaralia.app.R.string.pwd_confirm_new));
            binding.etPwdAgain.requestFocus();
            binding.etPwdAgain.setSelection(binding.etPwdAgain.getText().length());
            return;
        }
        // The comparison is case-sensitive, and a mismatch moves no focus.
        if (!TextUtils.equals(newPwd, newPwdAgain)) {// 前后输入的密码不同
            toast(getString(com.quaralia.app.R.string.pwd_notsame_error));
            return;
        }
        presenter.changePassword(loginId, code, newPwd);
    }

    @Override
    public void changePasswordSuccess() {
        toast(getString(com.quaralia.app.R.string.modify_pwd_success));
        // LoginPasswordActivity shows its reset notice when it receives result 100.
        setResult(100);
        finish();
    }

    @Override
    public void changePasswordFail() {
        // The page stays open so the user can try again.
        toast(getString(com.quaralia.app.R.string.modify_pwd_fail));
    }

    //显示密码事件
    public void onClickShowPwd() {
        // Same hidden/shown toggle as the login page, but the typeface is not set again here.
        if (binding.etPwd.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            binding.etPwd.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.ivShowPwd.setImageResource(com.quaralia.app.R.mipmap.login_btn_open);
        } else {
            binding.etPwd.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivShowPwd.setImageResource(com.quaralia.app.R.mipmap.login_btn_closed);
        }

        Editable ea = binding.etPwd.getText();
        Selection.setSelection(ea, ea.length());
    }

    //显示密码事件
    public void onClickShowPwdSecond() {
        // Toggles the confirmation field on its own, without changing the first field.
        if (binding.etPwdAgain.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            binding.etPwdAgain.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.ivShowPwdAgain.setImageResource(com.quaralia.app.R.mipmap.login_btn_open);
        } else {
            binding.etPwdAgain.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivShowPwdAgain.setImageResource(com.quaralia.app.R.mipmap.login_btn_closed);
        }

        Editable ea = binding.etPwdAgain.getText();
        Selection.setSelection(ea, ea.length());
    }

}
