/*
 * Holds typed references to the twelve required children of the password-login layout and to its
 * ConstraintLayout root: a round button, an edit field, a head image, an image view, six text
 * views and two plain views. inflate hands the freshly inflated root to bind. bind resolves all
 * twelve children one after another by id and builds the binding only once every lookup has
 * succeeded. All fields are final and set once in the private constructor, so the references stay
 * the same for the binding's lifetime.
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
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.quaralia.app.R;
import com.quaralia.app.v820.widget.view.head.HeadImageView;
import com.quaralia.ui.widget.NbEditText;

/**
 * Binding for R.layout.wpl_login_password_activity: password login of a known user.
 */
public final class WplLoginPasswordActivityBinding implements ViewBinding {

    /**
     * Private and reachable only through getRoot, which returns it with the narrower
     * ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final QMUIRoundButton btnLogin;

    @NonNull
    public final NbEditText etLoginPassword;

    @NonNull
    public final HeadImageView ivHeader;

    @NonNull
    public final ImageView ivShowpwd;

    @NonNull
    public final TextView tvChangeLogin;

    @NonNull
    public final TextView tvFaceLogin;

    @NonNull
    public final TextView tvLoginForgetpwd;

    @NonNull
    public final TextView tvLoginPwd;

    @NonNull
    public final TextView tvLoginid;

    @NonNull
    public final TextView tvPhoneLogin;

    /**
     * vLinePassword and viewLine are typed as plain View, so without a cast callers can change
     * only generic properties such as visibility or background.
     */
    @NonNull
    public final View vLinePassword;

    @NonNull
    public final View viewLine;

    /**
     * Private: instances come only from bind, which has already checked every argument for null,
     * so the constructor does no checks of its own.
     */
    private WplLoginPasswordActivityBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull QMUIRoundButton btnLogin,
            @NonNull NbEditText etLoginPassword,
            @NonNull HeadImageView ivHeader,
            @NonNull ImageView ivShowpwd,
            @NonNull TextView tvChangeLogin,
            @NonNull TextView tvFaceLogin,
            @NonNull TextView tvLoginForgetpwd,
            @NonNull TextView tvLoginPwd,
            @NonNull TextView tvLoginid,
            @NonNull TextView tvPhoneLogin,
            @NonNull View vLinePassword,
            @NonNull View viewLine) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.etLoginPassword = etLoginPassword;
        this.ivHeader = ivHeader;
        this.ivShowpwd = ivShowpwd;
        this.tvChangeLogin = tvChangeLogin;
        this.tvFaceLogin = tvFaceLogin;
        this.tvLoginForgetpwd = tvLoginForgetpwd;
        this.tvLoginPwd = tvLoginPwd;
        this.tvLoginid = tvLoginid;
        this.tvPhoneLogin = tvPhoneLogin;
        this.vLinePassword = vLinePassword;
        this.viewLine = viewLine;
    }

    /**
     * A covariant override of the ViewBinding method: it returns ConstraintLayout instead of View,
     * so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload with no parent: the root gets no parent-derived layout params and is
     * attached nowhere.
     */
    @NonNull
    public static WplLoginPasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplLoginPasswordActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed on. The view is inflated with false and added by hand,
        // which keeps bind as the only place that resolves children. A true flag with a null
        // parent throws at addView.
        View view = inflater.inflate(R.layout.wpl_login_password_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WplLoginPasswordActivityBinding bind(@NonNull View view) {
        // Lookups run in declaration order, and the first missing id aborts with a
        // NullPointerException whose message carries the full resource name from getResourceName.
        int id;

        id = R.id.btn_login;
        QMUIRoundButton btnLogin = view.findViewById(id);
        if (btnLogin == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.et_login_password;
        // The generic findViewById result is assigned straight to the declared class, so the
        // layout must declare exactly these view types or the assignment throws
        // ClassCastException.
        NbEditText etLoginPassword = view.findViewById(id);
        if (etLoginPassword == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.iv_header;
        HeadImageView ivHeader = view.findViewById(id);
        if (ivHeader == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.iv_showpwd;
        ImageView ivShowpwd = view.findViewById(id);
        if (ivShowpwd == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.tv_change_login;
        TextView tvChangeLogin = view.findViewById(id);
        if (tvChangeLogin == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.tv_face_login;
        TextView tvFaceLogin = view.findViewById(id);
        if (tvFaceLogin == null) {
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

        id = R.id.tv_loginid;
        TextView tvLoginid = view.findViewById(id);
        if (tvLoginid == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.tv_phone_login;
        TextView tvPhoneLogin = view.findViewById(id);
        if (tvPhoneLogin == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.v_line_password;
        View vLinePassword = view.findViewById(id);
        if (vLinePassword == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.view_line;
        View viewLine = view.findViewById(id);
        if (viewLine == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The root cast to ConstraintLayout comes last, so a different root type fails only after
        // all twelve lookups have passed.
        return new WplLoginPasswordActivityBinding((ConstraintLayout) view, btnLogin, etLoginPassword, ivHeader, ivShowpwd, tvChangeLogin, tvFaceLogin, tvLoginForgetpwd, tvLoginPwd, tvLoginid, tvPhoneLogin, vLinePassword, viewLine);
    }
}
