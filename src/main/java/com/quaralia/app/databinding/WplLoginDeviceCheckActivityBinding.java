/*
 * Keeps a typed reference to the layout's LinearLayout root and to its one required child
 * container, so callers need no lookups of their own. Both inflate overloads inflate the layout
 * and pass the root to bind. bind finds the child by id and throws straight away when it is
 * absent. getRoot then returns the root for the caller to show.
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
 * Binding for R.layout.wpl_login_device_check_activity: the list of new-device verification ways.
 */
public final class WplLoginDeviceCheckActivityBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llOtherWaysContainer;

    private WplLoginDeviceCheckActivityBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout llOtherWaysContainer) {
        this.rootView = rootView;
        this.llOtherWaysContainer = llOtherWaysContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplLoginDeviceCheckActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplLoginDeviceCheckActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent supply layout params without attaching the view, which the
        // explicit addView below does instead; a true attachToParent therefore needs a non-null
        // parent.
        View view = inflater.inflate(R.layout.wpl_login_device_check_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WplLoginDeviceCheckActivityBinding bind(@NonNull View view) {
        int id;

        id = R.id.ll_other_ways_container;
        LinearLayout llOtherWaysContainer = view.findViewById(id);
        if (llOtherWaysContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        return new WplLoginDeviceCheckActivityBinding((LinearLayout) view, llOtherWaysContainer);
    }
}
