/*
 * Binds the twenty-one required views of the account login layout to final fields, rooted at a
 * ConstraintLayout. inflate creates the view detached, attaches it to the parent only when asked,
 * and passes it to bind. bind looks each id up in turn and throws on the first absent one, with a
 * throw at each check instead of a shared labeled block. A returned binding therefore holds no
 * null field and keeps no other state.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;

/**
 * Binding for R.layout.wpl_login_account_activity: the account login form.
 */
public final class WplLoginAccountActivityBinding implements ViewBinding {

    /**
     * The view bind was given. getRoot returns it, typed narrowly so callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as QMUIRoundButton. If a view of another class sits under btn_login, the implicit
     * cast in bind throws ClassCastException rather than the missing-view NullPointerException.
     */
    @NonNull
    public final QMUIRoundButton btnLogin;

    /**
     * Declared as NbEditText, so et_login_account and et_login_password must be that widget class
     * in the layout or bind throws ClassCastException.
     */
    @NonNull
    public final NbEditText etLoginAccount;

    @NonNull
    public final NbEditText etLoginPassword;

    @NonNull
    public final ImageView ivAgreement;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final ImageView ivPullDown;

    @NonNull
    public final ImageView ivShowpwd;

    @NonNull
    public final RecyclerView rvAccount;

    /**
     * A ConstraintLayout Group draws nothing itself and sets the visibility of the views it
     * references. It is still a View, so bind finds it by id like any other child.
     */
    @NonNull
    public final Group groupPrompt;

    @NonNull
    public final TextView tvAppVersion;

    @NonNull
    public final TextView tvLoginAccount;

    @NonNull
    public final TextView tvLoginForgetpwd;

    @NonNull
    public final TextView tvLoginPwd;

    @NonNull
    public final TextView tvLoginTitle;

    @NonNull
    public final TextView tvLoginWelcome;

    @NonNull
    public final TextView tvPhoneLogin;

    @NonNull
    public final TextView tvPlatformConfig;

    @NonNull
    public final TextView tvPrivacyTip;

    /**
     * Typed as plain View, so a widget of any class under v_line_account passes bind.
     */
    @NonNull
    public final View vLineAccount;

    @NonNull
    public final View vLinePassword;

    @NonNull
    public final View viewLine;

    /**
     * Private and reached only from bind after all twenty-one lookups succeed. The parameter order
     * must match the call at the end of bind.
     */
    private WplLoginAccountActivityBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull QMUIRoundButton btnLogin,
            @NonNull NbEditText etLoginAccount,
            @NonNull NbEditText etLoginPassword,
            @NonNull ImageView ivAgreement,
            @NonNull ImageView ivClear,
            @NonNull ImageView ivPullDown,
            @NonNull ImageView ivShowpwd,
            @NonNull RecyclerView rvAccount,
            @NonNull Group groupPrompt,
            @NonNull TextView tvAppVersion,
            @NonNull TextView tvLoginAccount,
            @NonNull TextView tvLoginForgetpwd,
            @NonNull TextView tvLoginPwd,
            @NonNull TextView tvLoginTitle,
            @NonNull TextView tvLoginWelcome,
            @NonNull TextView tvPhoneLogin,
            @NonNull TextView tvPlatformConfig,
            @NonNull TextView tvPrivacyTip,
            @NonNull View vLineAccount,
            @NonNull View vLinePassword,
            @NonNull View viewLine) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.etLoginAccount = etLoginAccount;
        this.etLoginPassword = etLoginPassword;
        this.ivAgreement = ivAgreement;
        this.ivClear = ivClear;
        this.ivPullDown = ivPullDown;
        this.ivShowpwd = ivShowpwd;
        this.rvAccount = rvAccount;
        this.groupPrompt = groupPrompt;
        this.tvAppVersion = tvAppVersion;
        this.tvLoginAccount = tvLoginAccount;
        this.tvLoginForgetpwd = tvLoginForgetpwd;
        this.tvLoginPwd = tvLoginPwd;
        this.tvLoginTitle = tvLoginTitle;
        this.tvLoginWelcome = tvLoginWelcome;
        this.tvPhoneLogin = tvPhoneLogin;
        this.tvPlatformConfig = tvPlatformConfig;
        this.tvPrivacyTip = tvPrivacyTip;
        this.vLineAccount = vLineAccount;
        this.vLinePassword = vLinePassword;
        this.viewLine = viewLine;
    }

    /**
     * Fulfils ViewBinding, and the narrowed return type spares callers a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params derived from a container.
     */
    @NonNull
    public static WplLoginAccountActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplLoginAccountActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the layout root, which bind casts to
        // ConstraintLayout. With true, inflate would return parent instead and that cast would
        // fail.
        View view = inflater.inflate(R.layout.wpl_login_account_activity, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WplLoginAccountActivityBinding bind(@NonNull View view) {
        // Each lookup assigns id first, and its throw reads id back to name the missing view.
        int id;

        // Checks run in this fixed order and stop at the first miss, so with both btn_login and
        // view_line absent, only btn_login is reported.
        id = R.id.btn_login;
        QMUIRoundButton btnLogin = view.findViewById(id);
        if (btnLogin == null) {
            // getResourceName yields the package:type/entry form, so the message ends in
            // id/btn_login.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.et_login_account;
        NbEditText etLoginAccount = view.findViewById(id);
        if (etLoginAccount == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.et_login_password;
        NbEditText etLoginPassword = view.findViewById(id);
        if (etLoginPassword == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.iv_agreement;
        ImageView ivAgreement = view.findViewById(id);
        if (ivAgreement == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.iv_clear;
        ImageView ivClear = view.findViewById(id);
        if (ivClear == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.iv_pull_down;
        ImageView ivPullDown = view.findViewById(id);
        if (ivPullDown == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.iv_showpwd;
        ImageView ivShowpwd = view.findViewById(id);
        if (ivShowpwd == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // rv_account is checked before group_prompt, outside the alphabetical run the other ids
        // follow. When both are missing, rv_account is the one reported.
        id = R.id.rv_account;
        RecyclerView rvAccount = view.findViewById(id);
        if (rvAccount == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // Group is a View subclass, so findViewById can return it even though it has no drawing of
        // its own.
        id = R.id.group_prompt;
        Group groupPrompt = view.findViewById(id);
        if (groupPrompt == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.tv_app_version;
        TextView tvAppVersion = view.findViewById(id);
        if (tvAppVersion == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.tv_login_account;
        TextView tvLoginAccount = view.findViewById(id);
        if (tvLoginAccount == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.tv_login_forgetpwd;
        TextView tvLoginForgetpwd = view.findViewById(id);
        if (tvLoginForgetpwd == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.tv_login_pwd;
        TextView tvLoginPwd = view.findViewById(id);
        if (tvLoginPwd == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.tv_login_title;
        TextView tvLoginTitle = view.findViewById(id);
        if (tvLoginTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.tv_login_welcome;
        TextView tvLoginWelcome = view.findViewById(id);
        if (tvLoginWelcome == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.tv_phone_login;
        TextView tvPhoneLogin = view.findViewById(id);
        if (tvPhoneLogin == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.tv_platform_config;
        TextView tvPlatformConfig = view.findViewById(id);
        if (tvPlatformConfig == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.tv_privacy_tip;
        TextView tvPrivacyTip = view.findViewById(id);
        if (tvPrivacyTip == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.v_line_account;
        View vLineAccount = view.findViewById(id);
        if (vLineAccount == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.v_line_password;
        View vLinePassword = view.findViewById(id);
        if (vLinePassword == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The last lookup. Getting past it means every one of the twenty-one views was found.
        id = R.id.view_line;
        View viewLine = view.findViewById(id);
        if (viewLine == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The cast assumes the inflated root is a ConstraintLayout. A different root type throws
        // ClassCastException here, after all lookups have passed.
        return new WplLoginAccountActivityBinding((ConstraintLayout) view, btnLogin, etLoginAccount, etLoginPassword, ivAgreement, ivClear, ivPullDown, ivShowpwd, rvAccount, groupPrompt, tvAppVersion, tvLoginAccount, tvLoginForgetpwd, tvLoginPwd, tvLoginTitle, tvLoginWelcome, tvPhoneLogin, tvPlatformConfig, tvPrivacyTip, vLineAccount, vLinePassword, viewLine);
    }
}
