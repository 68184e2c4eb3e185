/*
 * Wraps the chat-device fragment layout, exposing its LinearLayout root and the single ll_computer
 * container. Both inflate overloads delegate to bind, which finds that container by id and throws
 * a NullPointerException naming the id if it is missing.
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

/**
 * 聊天设备Fragment的ViewBinding类
 *
 * 父布局: LinearLayout
 *
 * 控件列表:
 * - ll_computer: LinearLayout - 电脑项布局
 */
public final class WplChatdeviceFragmentBinding implements ViewBinding {

    /**
     * Returned by getRoot with its concrete LinearLayout type, so callers need no cast. It is the
     * same object that was passed to bind.
     */
    @NonNull
    private final LinearLayout rootView;

    // ==================== 控件视图 ====================

    /** 电脑项布局 */
    @NonNull
    public final LinearLayout llComputer;

    // ==================== 构造函数 ====================

    private WplChatdeviceFragmentBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout llComputer) {
        this.rootView = rootView;
        this.llComputer = llComputer;
    }

    // ==================== ViewBinding接口实现 ====================

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    // ==================== 静态工厂方法 ====================

    @NonNull
    public static WplChatdeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies LayoutParams here. Attaching is done by hand so that bind always
     * receives the layout root. attachToParent set to true with a null parent fails in addView.
     */
    @NonNull
    public static WplChatdeviceFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.wpl_chatdevice_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WplChatdeviceFragmentBinding bind(@NonNull View rootView) {
        // 绑定控件视图
        int id;
        // With only one required view, the only possible error is the prefix followed by a
        // resource name ending in id/ll_computer.
        LinearLayout llComputer = rootView.findViewById(id = R.id.ll_computer);
        if (llComputer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The root is cast only after the lookup succeeds. A non-LinearLayout root throws
        // ClassCastException instead.
        return new WplChatdeviceFragmentBinding(
                (LinearLayout) rootView,
                llComputer);
    }
}
