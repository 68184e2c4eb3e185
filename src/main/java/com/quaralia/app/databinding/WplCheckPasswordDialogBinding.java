/*
 * Binds the password-check dialog layout. The layout has a title and message text, a password
 * EditText, positive and negative buttons, and the LinearLayout containers around them. Instances
 * come either from inflate, which always ends in bind, or from bind on an existing tree. bind
 * checks all eight child ids in a fixed order and throws a NullPointerException on the first
 * absent one. Because of that check, every field of a constructed instance refers to a found view.
 * The containers are exposed next to the views they hold, so callers can reach either the area or
 * the widget itself.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * 检查密码弹窗ViewBinding类
 *
 * 该布局用于密码验证弹窗，父布局为LinearLayout
 *
 * 控件列表:
 * - btnNegativeCustomDialog: 取消按钮
 * - btnPositiveCustomDialog: 确定按钮
 * - etPassword: 密码输入框
 * - llBottomBtnContainer: 底部按钮容器
 * - llContent: 内容区域容器
 * - llNegative: 取消按钮区域
 * - tvMessage: 说明文字
 * - tvTitle: 标题
 */
public final class WplCheckPasswordDialogBinding implements ViewBinding {

    /**
     * Returned by getRoot as a LinearLayout. It is the same view that bind received and cast.
     */
    @NonNull
    private final LinearLayout rootView;

    // ==================== 控件视图 ====================

    /** 取消按钮 */
    @NonNull
    public final Button btnNegativeCustomDialog;

    /** 确定按钮 */
    @NonNull
    public final Button btnPositiveCustomDialog;

    /** 密码输入框 */
    @NonNull
    public final EditText etPassword;

    /** 底部按钮容器 */
    @NonNull
    public final LinearLayout llBottomBtnContainer;

    /** 内容区域容器 */
    @NonNull
    public final LinearLayout llContent;

    /** 取消按钮区域 */
    @NonNull
    public final LinearLayout llNegative;

    /** 说明文字 */
    @NonNull
    public final TextView tvMessage;

    /** 标题 */
    @NonNull
    public final TextView tvTitle;

    // ==================== 构造函数 ====================

    private WplCheckPasswordDialogBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button btnNegativeCustomDialog,
            @NonNull Button btnPositiveCustomDialog,
            @NonNull EditText etPassword,
            @NonNull LinearLayout llBottomBtnContainer,
            @NonNull LinearLayout llContent,
            @NonNull LinearLayout llNegative,
            @NonNull TextView tvMessage,
            @NonNull TextView tvTitle) {
        // The constructor performs no checks of its own. It relies on bind having verified each of
        // the eight views first, so it must not be reachable by another path.
        this.rootView = rootView;
        this.btnNegativeCustomDialog = btnNegativeCustomDialog;
        this.btnPositiveCustomDialog = btnPositiveCustomDialog;
        this.etPassword = etPassword;
        this.llBottomBtnContainer = llBottomBtnContainer;
        this.llContent = llContent;
        this.llNegative = llNegative;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    // ==================== ViewBinding接口实现 ====================

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    // ==================== 静态工厂方法 ====================

    @NonNull
    public static WplCheckPasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the inflater creates no LayoutParams for the root. The dialog or
        // container that later hosts the view has to provide them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplCheckPasswordDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given only for LayoutParams. Attaching is left to the explicit addView so
        // the inflater returns the layout root, not the parent.
        View view = inflater.inflate(R.layout.wpl_check_password_dialog, parent, false);
        // If attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WplCheckPasswordDialogBinding bind(@NonNull View rootView) {
        // 绑定控件视图
        int id;
        // Each lookup writes its id into the shared variable before the null check. The message
        // therefore always names the id that was just searched. For example, if both tv_message
        // and tv_title are missing, only tv_message is reported, since it is checked seventh and
        // tv_title eighth.
        Button btnNegativeCustomDialog = rootView.findViewById(id = R.id.btn_negative_custom_dialog);
        if (btnNegativeCustomDialog == null) {
            // getResourceName returns the full resource name, which ends in
            // id/btn_negative_custom_dialog here, and concat appends it to the fixed prefix.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        Button btnPositiveCustomDialog = rootView.findViewById(id = R.id.btn_positive_custom_dialog);
        if (btnPositiveCustomDialog == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        EditText etPassword = rootView.findViewById(id = R.id.et_password);
        if (etPassword == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The container lookups follow the same pattern as the widgets. A layout that drops a
        // wrapper fails here even if the buttons inside it still exist.
        LinearLayout llBottomBtnContainer = rootView.findViewById(id = R.id.ll_bottom_btn_container);
        if (llBottomBtnContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        LinearLayout llContent = rootView.findViewById(id = R.id.ll_content);
        if (llContent == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        LinearLayout llNegative = rootView.findViewById(id = R.id.ll_negative);
        if (llNegative == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        TextView tvMessage = rootView.findViewById(id = R.id.tv_message);
        if (tvMessage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        TextView tvTitle = rootView.findViewById(id = R.id.tv_title);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The root is cast only once all eight views are found. If the root is not a LinearLayout,
        // the error is a ClassCastException instead of the missing-view message.
        return new WplCheckPasswordDialogBinding(
                (LinearLayout) rootView,
                btnNegativeCustomDialog,
                btnPositiveCustomDialog,
                etPassword,
                llBottomBtnContainer,
                llContent,
                llNegative,
                tvMessage,
                tvTitle);
    }
}
