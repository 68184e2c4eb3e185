/*
 * Gives typed access to the three NbEditText password fields of the change-password screen and to
 * their LinearLayout root. Both inflate overloads end in bind, which looks up each field by id and
 * throws on the first one that is absent; only then does it call the private constructor. As a
 * result, an instance exists only when all three fields were found. Every reference is final, so
 * an instance stays tied to the single view tree it was built from.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;

/**
 * 修改密码页面Binding类
 * 
 * 该类为 wpl_changedpwd_activity.xml 布局文件提供类型安全的View访问
 */
public final class WplChangedpwdActivityBinding implements ViewBinding {

    /** 根布局视图 */
    @NonNull
    private final LinearLayout rootView;

    // ==================== 控件字段 ====================
    /** 新密码确认 */
    @NonNull
    public final NbEditText etConfirmnewpwd;
    
    /** 新密码 */
    @NonNull
    public final NbEditText etNewpwd;
    
    /** 旧密码 */
    @NonNull
    public final NbEditText etOldpwd;

    // ==================== 构造方法 ====================
    /**
     * 私有构造函数
     */
    private WplChangedpwdActivityBinding(@NonNull LinearLayout rootView,
                                         @NonNull NbEditText etConfirmnewpwd,
                                         @NonNull NbEditText etNewpwd,
                                         @NonNull NbEditText etOldpwd) {
        // The constructor only stores references. All null checks happen in bind before it is
        // reached, which is why every field can be declared NonNull.
        this.rootView = rootView;
        this.etConfirmnewpwd = etConfirmnewpwd;
        this.etNewpwd = etNewpwd;
        this.etOldpwd = etOldpwd;
    }

    // ==================== ViewBinding实现 ====================
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    // ==================== Inflate方法 ====================
    /**
     * 通过LayoutInflater生成Binding实例
     *
     * @param inflater LayoutInflater
     * @return Binding实例
     */
    @NonNull
    public static WplChangedpwdActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater builds no LayoutParams for the root view, so whoever
        // later adds the root to a container must supply them.
        return inflate(inflater, null, false);
    }

    /**
     * 通过LayoutInflater生成Binding实例
     *
     * @param inflater LayoutInflater
     * @param parent   父容器
     * @param attachToParent 是否添加到父容器
     * @return Binding实例
     */
    @NonNull
    public static WplChangedpwdActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The parent is passed only so the inflater can build matching LayoutParams. Passing false
        // keeps the inflater from attaching, because with true it would return the parent rather
        // than the layout root that bind needs.
        View root = inflater.inflate(R.layout.wpl_changedpwd_activity, parent, false);
        // When attachToParent is true, parent must be non-null, or addView fails with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // ==================== Bind方法 ====================
    /**
     * 将Binding绑定到根视图
     *
     * @param rootView 根视图
     * @return Binding实例
     * @throws NullPointerException 当必需的视图未找到时抛出
     */
    @NonNull
    public static WplChangedpwdActivityBinding bind(@NonNull View rootView) {
        // id is reassigned inside each lookup so the error names the view that failed. Lookups run
        // confirm, new, old, so if several are missing only the first in that order is reported.
        int id;
        NbEditText etConfirmnewpwd = rootView.findViewById(id = R.id.et_confirmnewpwd);
        if (etConfirmnewpwd == null) {
            // For example, if et_newpwd is absent, the message is the prefix followed by the
            // resource name, which ends in id/et_newpwd.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        NbEditText etNewpwd = rootView.findViewById(id = R.id.et_newpwd);
        if (etNewpwd == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        NbEditText etOldpwd = rootView.findViewById(id = R.id.et_oldpwd);
        if (etOldpwd == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The cast runs only after all lookups succeed. A root that is not a LinearLayout gives a
        // ClassCastException, not the missing-view message.
        return new WplChangedpwdActivityBinding(
                (LinearLayout) rootView,
                etConfirmnewpwd,
                etNewpwd,
                etOldpwd
        );
    }
}
