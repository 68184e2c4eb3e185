/*
 * Binds the new-password layout: a LinearLayout root holding a confirm button, two password fields
 * and two toggle images. inflate delegates to bind, which resolves the five children by id and
 * throws naming the first one that is absent. The returned binding therefore has every view set,
 * and its final fields are assigned once in the private constructor.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;

/**
 * Binding for R.layout.wpl_login_set_new_password_activity: new password after SMS verification.
 */
public final class WplLoginSetNewPasswordActivityBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final QMUIRoundButton btnConfirm;

    @NonNull
    public final NbEditText etPwd;

    /**
     * A second field separate from etPwd; the binding itself never compares the two entries.
     */
    @NonNull
    public final NbEditText etPwdAgain;

    @NonNull
    public final ImageView ivShowPwd;

    @NonNull
    public final ImageView ivShowPwdAgain;

    /**
     * Private, so bind is the only way to build an instance, and bind null-checks every argument
     * before passing it in.
     */
    private WplLoginSetNewPasswordActivityBinding(
            @NonNull LinearLayout rootView,
            @NonNull QMUIRoundButton btnConfirm,
            @NonNull NbEditText etPwd,
            @NonNull NbEditText etPwdAgain,
            @NonNull ImageView ivShowPwd,
            @NonNull ImageView ivShowPwdAgain) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.etPwd = etPwd;
        this.etPwdAgain = etPwdAgain;
        this.ivShowPwd = ivShowPwd;
        this.ivShowPwdAgain = ivShowPwdAgain;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Narrows the return type to LinearLayout so callers need no cast.
        return rootView;
    }

    @NonNull
    public static WplLoginSetNewPasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root gets default layout params and is attached nowhere, so the caller
        // must add it, for example through setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplLoginSetNewPasswordActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent's layout params still apply; a true attachToParent
        // then adds the view by hand and needs a non-null parent.
        View view = inflater.inflate(R.layout.wpl_login_set_new_password_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WplLoginSetNewPasswordActivityBinding bind(@NonNull View view) {
        // The shared id variable lets each failure message name the missing resource through
        // getResourceName.
        int id;

        id = R.id.btn_confirm;
        QMUIRoundButton btnConfirm = view.findViewById(id);
        if (btnConfirm == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.et_pwd;
        NbEditText etPwd = view.findViewById(id);
        if (etPwd == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.et_pwd_again;
        NbEditText etPwdAgain = view.findViewById(id);
        if (etPwdAgain == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.iv_show_pwd;
        ImageView ivShowPwd = view.findViewById(id);
        if (ivShowPwd == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.iv_show_pwd_again;
        ImageView ivShowPwdAgain = view.findViewById(id);
        if (ivShowPwdAgain == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The cast assumes the layout root is a LinearLayout; any other root throws
        // ClassCastException here, after all five lookups have passed.
        return new WplLoginSetNewPasswordActivityBinding((LinearLayout) view, btnConfirm, etPwd, etPwdAgain, ivShowPwd, ivShowPwdAgain);
    }
}
