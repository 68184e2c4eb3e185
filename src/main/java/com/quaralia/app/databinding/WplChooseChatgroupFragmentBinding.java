/*
 * Gives typed access to an ExpandableListView and a FrameLayout status area inside the
 * choose-chat-group fragment's LinearLayout root. Both inflate overloads end in bind. bind finds
 * elv and then fl_status, throwing on the first one absent, before building an instance whose
 * final fields stay fixed to that view tree.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * 选择聊天群组Fragment的ViewBinding类
 *
 * 父布局: LinearLayout
 *
 * 控件列表:
 * - elv: ExpandableListView - 可展开列表视图
 * - fl_status: FrameLayout - 状态显示区域
 */
public final class WplChooseChatgroupFragmentBinding implements ViewBinding {

    /**
     * Returned by getRoot with its concrete LinearLayout type. It is the view bind searched and
     * cast.
     */
    @NonNull
    private final LinearLayout rootView;

    // ==================== 控件视图 ====================

    /** 可展开列表视图 */
    @NonNull
    public final ExpandableListView elv;

    /** 状态显示区域 */
    @NonNull
    public final FrameLayout flStatus;

    // ==================== 构造函数 ====================

    private WplChooseChatgroupFragmentBinding(
            @NonNull LinearLayout rootView,
            @NonNull ExpandableListView elv,
            @NonNull FrameLayout flStatus) {
        this.rootView = rootView;
        this.elv = elv;
        this.flStatus = flStatus;
    }

    // ==================== ViewBinding接口实现 ====================

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    // ==================== 静态工厂方法 ====================

    @NonNull
    public static WplChooseChatgroupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the attach is done by an
     * explicit addView.
     */
    @NonNull
    public static WplChooseChatgroupFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies LayoutParams only. Passing false keeps the return value as the
        // layout root, which bind then searches for children.
        View view = inflater.inflate(R.layout.wpl_choose_chatgroup_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WplChooseChatgroupFragmentBinding bind(@NonNull View rootView) {
        // 绑定控件视图
        int id;
        // id is set inside the call so the error names the failing view. If both views are
        // missing, only elv is reported because it is looked up first.
        ExpandableListView elv = rootView.findViewById(id = R.id.elv);
        if (elv == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        FrameLayout flStatus = rootView.findViewById(id = R.id.fl_status);
        if (flStatus == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The root is cast after both lookups succeed. A non-LinearLayout root throws
        // ClassCastException instead of the missing-view error.
        return new WplChooseChatgroupFragmentBinding(
                (LinearLayout) rootView,
                elv,
                flStatus);
    }
}
