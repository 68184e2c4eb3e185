/*
 * Gives typed access to a QMUITabSegment tab strip and a ViewPager held in the chat-group
 * fragment's LinearLayout root. Both inflate overloads end in bind. bind resolves tabSegment first
 * and vp_group second, throwing a NullPointerException for the first one missing. Only when both
 * are found does it build an instance, and its final fields then stay fixed to that view tree.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.QMUITabSegment;

/**
 * 聊天群组Fragment的ViewBinding类
 *
 * 父布局: LinearLayout
 *
 * 控件列表:
 * - tabSegment: QMUITabSegment - 标签页
 * - vp_group: ViewPager - 群组页面容器
 */
public final class WplChatgroupFragmentBinding implements ViewBinding {

    /**
     * Returned by getRoot with its concrete type. It is the view that bind searched and then cast.
     */
    @NonNull
    private final LinearLayout rootView;

    // ==================== 控件视图 ====================

    /** 标签页 */
    @NonNull
    public final QMUITabSegment tabSegment;

    /** 群组页面容器 */
    @NonNull
    public final ViewPager vpGroup;

    // ==================== 构造函数 ====================

    private WplChatgroupFragmentBinding(
            @NonNull LinearLayout rootView,
            @NonNull QMUITabSegment tabSegment,
            @NonNull ViewPager vpGroup) {
        this.rootView = rootView;
        this.tabSegment = tabSegment;
        this.vpGroup = vpGroup;
    }

    // ==================== ViewBinding接口实现 ====================

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    // ==================== 静态工厂方法 ====================

    @NonNull
    public static WplChatgroupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with the parent but attach set to false gives the root view suitable LayoutParams
     * while keeping the returned view the layout root. The manual addView then performs the
     * attach. This step needs a non-null parent.
     */
    @NonNull
    public static WplChatgroupFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.wpl_chatgroup_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WplChatgroupFragmentBinding bind(@NonNull View rootView) {
        // 绑定控件视图
        int id;
        // Assigning id inside the call lets the shared error message name the view that failed. If
        // both views are missing, only tabSegment is reported because it is checked first.
        QMUITabSegment tabSegment = rootView.findViewById(id = R.id.tabSegment);
        if (tabSegment == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        ViewPager vpGroup = rootView.findViewById(id = R.id.vp_group);
        if (vpGroup == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The cast happens after both lookups. A root of another type raises ClassCastException
        // rather than the missing-view error.
        return new WplChatgroupFragmentBinding(
                (LinearLayout) rootView,
                tabSegment,
                vpGroup);
    }
}
