/*
 * Gives typed access to the choose-group fragment's views under a RelativeLayout root. These are a
 * select-all CheckBox with its TextView, a FrameLayout status area, a top divider, the
 * RelativeLayout around the checkbox, and a RecyclerView list. Both inflate overloads end in bind.
 * bind looks up the six views in declaration order, throws a NullPointerException naming the first
 * missing id, and only then calls the private constructor. Every field is final and non-null, so
 * an instance always refers to views of one inflated tree.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * 选择群组Fragment的ViewBinding类
 *
 * 该类为 wpl_choose_group_fragment.xml 布局提供类型安全的视图访问
 */
public final class WplChooseGroupFragmentBinding implements ViewBinding {

    // ==================== 字段 ====================

    /** 根布局 */
    @NonNull
    private final RelativeLayout rootView;

    /** 全选复选框 */
    @NonNull
    public final CheckBox choosePersonAllCb;

    /** 全选文本 */
    @NonNull
    public final TextView choosePersonAllCbTv;

    /** 状态页面容器 */
    @NonNull
    public final FrameLayout flStatus;

    /** 顶部分隔线 */
    @NonNull
    public final View lineTop;

    /** 全选区域布局 */
    @NonNull
    public final RelativeLayout rlCheckbox;

    /** 列表视图 */
    @NonNull
    public final RecyclerView rv;

    // ==================== 构造方法 ====================

    /**
     * 私有构造函数，仅由静态工厂方法调用
     */
    private WplChooseGroupFragmentBinding(
            @NonNull RelativeLayout rootView,
            @NonNull CheckBox choosePersonAllCb,
            @NonNull TextView choosePersonAllCbTv,
            @NonNull FrameLayout flStatus,
            @NonNull View lineTop,
            @NonNull RelativeLayout rlCheckbox,
            @NonNull RecyclerView rv) {
        // No checks happen here. The NonNull guarantees rest on bind having verified each view
        // before calling this constructor.
        this.rootView = rootView;
        this.choosePersonAllCb = choosePersonAllCb;
        this.choosePersonAllCbTv = choosePersonAllCbTv;
        this.flStatus = flStatus;
        this.lineTop = lineTop;
        this.rlCheckbox = rlCheckbox;
        this.rv = rv;
    }

    // ==================== ViewBinding接口实现 ====================

    /**
     * 获取根布局
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the root with its concrete RelativeLayout type, so callers need no cast.
        return rootView;
    }

    // ==================== 静态方法 ====================

    /**
     * 生成Binding实例（不附加到父布局）
     *
     * @param inflater LayoutInflater
     * @return Binding实例
     */
    @NonNull
    public static WplChooseGroupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the inflater creates no LayoutParams for the root view; a later
        // container must supply them.
        return inflate(inflater, null, false);
    }

    /**
     * 生成Binding实例
     *
     * @param inflater LayoutInflater
     * @param parent 父布局
     * @param attachToParent 是否附加到父布局
     * @return Binding实例
     */
    @NonNull
    public static WplChooseGroupFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed for LayoutParams, and false makes the inflater return the layout
        // root rather than the parent. The addView below attaches the root and needs a non-null
        // parent when attachToParent is true.
        View view = inflater.inflate(R.layout.wpl_choose_group_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * 绑定已存在的视图
     *
     * @param rootView 根视图
     * @return Binding实例
     */
    @NonNull
    public static WplChooseGroupFragmentBinding bind(@NonNull View rootView) {
        // id is reassigned at every lookup so the shared message names the view that failed. For
        // example, if line_top and rv are both missing, only line_top is reported, since it is
        // checked fourth and rv sixth.
        int id;
        CheckBox choosePersonAllCb = rootView.findViewById(id = R.id.choose_person_all_cb);
        if (choosePersonAllCb == null) {
            // getResourceName gives the full name of the missing id, ending in
            // id/choose_person_all_cb here, and concat appends it to the prefix.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        TextView choosePersonAllCbTv = rootView.findViewById(id = R.id.choose_person_all_cb_tv);
        if (choosePersonAllCbTv == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        FrameLayout flStatus = rootView.findViewById(id = R.id.fl_status);
        if (flStatus == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Declared as plain View, so any widget with the id line_top passes the check.
        View lineTop = rootView.findViewById(id = R.id.line_top);
        if (lineTop == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // This wrapper is checked separately from the checkbox inside it. A layout that keeps the
        // checkbox but drops the wrapper still fails here.
        RelativeLayout rlCheckbox = rootView.findViewById(id = R.id.rl_checkbox);
        if (rlCheckbox == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        RecyclerView rv = rootView.findViewById(id = R.id.rv);
        if (rv == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The cast to RelativeLayout runs only after all six views are found. A root of another
        // type throws ClassCastException rather than the missing-view message.
        return new WplChooseGroupFragmentBinding(
                (RelativeLayout) rootView,
                choosePersonAllCb,
                choosePersonAllCbTv,
                flStatus,
                lineTop,
                rlCheckbox,
                rv);
    }
}
