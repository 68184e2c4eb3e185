/*
 * Gives typed access to the check-password screen's views under a ConstraintLayout root. These are
 * a confirm QMUIButton, an NbEditText for the password, an eye ImageView, a divider, and two
 * TextViews. Both inflate overloads end in bind. bind finds the six views in declaration order and
 * throws a NullPointerException naming the first missing id. Only after that does it build the
 * instance, whose final fields stay tied to that tree.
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

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;
import com.qmuiteam.qmui.layout.QMUIButton;

/**
 * 检查密码Activity ViewBinding类
 */
public final class WplCheckPwdActivityBinding implements ViewBinding {

    /**
     * Typed as ConstraintLayout so getRoot can return it without a cast. bind enforces this type
     * with its final cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final QMUIButton btConfirm;

    @NonNull
    public final NbEditText etNewPwd;

    @NonNull
    public final ImageView ivEye1;

    /**
     * Declared as plain View, so whatever widget carries the id line1 is accepted without a type
     * requirement.
     */
    @NonNull
    public final View line1;

    @NonNull
    public final TextView tvPwd;

    @NonNull
    public final TextView tvTitle;

    private WplCheckPwdActivityBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull QMUIButton btConfirm,
            @NonNull NbEditText etNewPwd,
            @NonNull ImageView ivEye1,
            @NonNull View line1,
            @NonNull TextView tvPwd,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btConfirm = btConfirm;
        this.etNewPwd = etNewPwd;
        this.ivEye1 = ivEye1;
        this.line1 = line1;
        this.tvPwd = tvPwd;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplCheckPwdActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent leaves the root without LayoutParams until something adds it to
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplCheckPwdActivityBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with false gives the root matching LayoutParams but returns the root
        // itself. The explicit addView below attaches it, and that step needs a non-null parent.
        View view = inflater.inflate(R.layout.wpl_check_pwd_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WplCheckPwdActivityBinding bind(@NonNull View rootView) {
        // 获取视图ID并绑定
        int id;
        // id is set inside each call so the error message reports the lookup that just failed. The
        // order is bt_confirm, et_new_pwd, iv_eye1, line1, tv_pwd, tv_title.
        QMUIButton btConfirm = rootView.findViewById(id = R.id.bt_confirm);
        if (btConfirm == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        NbEditText etNewPwd = rootView.findViewById(id = R.id.et_new_pwd);
        if (etNewPwd == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        ImageView ivEye1 = rootView.findViewById(id = R.id.iv_eye1);
        if (ivEye1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Any view with this id satisfies the check, since the result is only required to be a
        // View.
        View line1 = rootView.findViewById(id = R.id.line1);
        if (line1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        TextView tvPwd = rootView.findViewById(id = R.id.tv_pwd);
        if (tvPwd == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        TextView tvTitle = rootView.findViewById(id = R.id.tv_title);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The cast runs after all six lookups. A root of another type throws ClassCastException
        // rather than the missing-view error.
        return new WplCheckPwdActivityBinding(
                (ConstraintLayout) rootView,
                btConfirm,
                etNewPwd,
                ivEye1,
                line1,
                tvPwd,
                tvTitle
        );
    }
}
